/*
 * Lists every phone number in the device contacts, sorted by name, and opens the dialler with the
 * tapped number. The list loads at once when READ_CONTACTS is already granted, otherwise after the
 * permission prompt returns a grant; a refusal shows a message and leaves the list empty.
 */
package com.pritavia.redvision.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pritavia.redvision.R;
import com.pritavia.redvision.adapters.ContactAdapter;
import com.pritavia.redvision.model.ContactEntry;
import com.pritavia.redvision.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * For a client who has an adviser but whose account was not found: lists the phone's contacts so
 * the client can pick the adviser and call them to have the account enabled.
 */
public class AdvisorContactActivity extends Activity {

    private ImageView backButton;
    private ListView contactListView;
    /**
     * Shared by loadContacts and the click listener; the adapter gets this same list, so a row
     * position indexes it directly.
     */
    private List<ContactEntry> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_advisor_contact);
        backButton = (ImageView) findViewById(R.id.back);
        contactListView = (ListView) findViewById(R.id.contact_list_view);
        // From API 21 the status bar is coloured; the window must draw system bar backgrounds and
        // not be translucent for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.btn_blue_color));
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A tap opens the dialler with the number filled in; the client places the call.
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contacts.get(position).getNumber()));
                startActivity(dialIntent);
            }
        });
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            // Request code 1; onRequestPermissionsResult handles the reply without checking it, as
            // this is the only request the screen makes.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is empty when the prompt was interrupted, which is treated as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            ViewHelper.showMessageDialog("Allow access to your contacts to find your adviser.", this);
        }
    }

    private void loadContacts() {
        // Cleared so a later load does not duplicate rows.
        contacts.clear();
        // Queries phone-number rows, not contacts, so a contact with two numbers gives two
        // entries; the projection order fixes columns 0 and 1 read below.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        // A null cursor leaves the list empty, and an empty adapter is still set.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContactEntry entry = new ContactEntry();
                entry.setName(cursor.getString(0));
                entry.setNumber(cursor.getString(1));
                contacts.add(entry);
            }
            cursor.close();
        }
        contactListView.setAdapter(new ContactAdapter(this, contacts));
    }
}
