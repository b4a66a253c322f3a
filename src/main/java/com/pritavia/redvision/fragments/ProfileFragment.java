/*
 * Shows the signed-in user's stored profile. onCreateView inflates the layout, and bindViews looks
 * up the widgets. The profile read from DatabaseHelper is then passed to showProfile, which fills
 * the text fields, draws a letter avatar and formats the birth date. When no profile is stored,
 * showProfile is skipped and the fields keep their layout defaults. The back button starts
 * DashboardActivity through an Intent.
 */
package com.pritavia.redvision.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.DashboardActivity;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.model.UserProfile;
import com.pritavia.redvision.utils.LightRegularText;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.TextHeading;
import com.pritavia.redvision.utils.ViewHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProfileFragment extends Fragment {
    private TextHeading nameText;
    private LightRegularText addressText;
    private MyText phoneText;
    private MyText emailText;
    private MyText panText;
    private MyText dateOfBirthText;
    private MyText headerText;
    private ImageView backButton;
    private ImageView profileImage;

    private View rootView;
    private DatabaseHelper sessionManager;
    private UserProfile userProfile;
    private String dateOfBirth;


    /**
     * Must run before showProfile and before the back listener is attached, because both use the
     * fields assigned here. The header title is fixed to "My Profile" at bind time.
     */
    private void bindViews(View rootView) {
        nameText = rootView.findViewById(R.id.tv_profile_name);
        addressText = rootView.findViewById(R.id.tv_profile_address);
        phoneText = rootView.findViewById(R.id.tv_profile_phone);
        emailText = rootView.findViewById(R.id.tv_profile_email);
        panText = rootView.findViewById(R.id.tv_profile_pan_number);
        dateOfBirthText = rootView.findViewById(R.id.tv_profile_date_of_birth);
        MyText genderText = rootView.findViewById(R.id.tv_profile_gender);
        headerText = rootView.findViewById(R.id.nav_header_text);
        headerText.setText("My Profile");
        backButton = rootView.findViewById(R.id.nav_back);
        profileImage = rootView.findViewById(R.id.user_profile_image);
        ScrollView scrollView = rootView.findViewById(R.id.scroll_profile);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        bindViews(rootView);

        // The helper is built from the host activity, so this must run after the fragment is
        // attached.
        sessionManager = new DatabaseHelper(getActivity());
        userProfile = sessionManager.getUserProfile();
        if (userProfile != null) {
            showProfile(userProfile);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                startActivity(intent);
            }
        });
        return rootView;
    }

    /**
     * Every text field takes its model value as is. Only the avatar and the birth date get extra
     * checks.
     */
    private void showProfile(UserProfile userProfile) {
        nameText.setText(userProfile.getUserName());
        try {
            // The avatar letter is the first character of the name as shown in nameText, so "xyz"
            // gives "x". A null or empty name, or the literal text "null" in any case, skips the
            // avatar.
            if (userProfile.getUserName() != null && !userProfile.getUserName().equalsIgnoreCase("") && !userProfile.getUserName().equalsIgnoreCase("null"))
                ViewHelper.setLetterImage(getActivity(), String.valueOf(nameText.getText().toString().charAt(0)), profileImage);
        } catch (Exception e) {
            // the letter image is optional; failures are ignored
        }
        addressText.setText(userProfile.getUserAddress());
        phoneText.setText(userProfile.getUserMobile());
        emailText.setText(userProfile.getUserEmail());
        panText.setText(userProfile.getUserPan());

        // The date row is hidden for null, empty, "null", the all-zero date "0000-00-00", or text
        // that fails to parse as yyyy-MM-dd. Only a parsed date is shown.
        if (userProfile.getUserDob() != null) {
            if (userProfile.getUserDob().equalsIgnoreCase("") || userProfile.getUserDob().equalsIgnoreCase("null")) {
                dateOfBirthText.setVisibility(View.GONE);
            } else {
                dateOfBirth = userProfile.getUserDob();
                Log.e("dateOfBirth", dateOfBirth);
                if (dateOfBirth.equalsIgnoreCase("0000-00-00")) {
                    dateOfBirthText.setVisibility(View.GONE);
                } else {
                    // Converts from the stored yyyy-MM-dd form to day, short month and year. For
                    // example, "1990-04-15" becomes "15 Apr 1990". Month abbreviations follow the
                    // device's default locale, since no Locale is passed.
                    DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                    DateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy");
                    Date date = null;
                    try {
                        date = originalFormat.parse(dateOfBirth);
                        String formattedDate = targetFormat.format(date);
                        dateOfBirthText.setText(formattedDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        dateOfBirthText.setVisibility(View.GONE);
                    }
                }
            }
        } else
            dateOfBirthText.setVisibility(View.GONE);

    }


}
