/*
 * Shows the sign-up form with a back arrow. onCreate inflates the layout, looks up its views
 * through initViews, then colours the status bar on API 21 and later. Tapping the back image goes
 * through onBackPressed, which closes the screen.
 */
package com.pritavia.redvision.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.ViewHelper;

public class UserSignupActivity extends Activity {

    private ImageView backImage;
    private Button createAccountButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_signup);
        initViews();

        if (Build.VERSION.SDK_INT >= 21)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.btn_blue_color));
        }
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
     /**
      * The four text fields are held only in locals, so nothing keeps a reference to them after
      * this method returns. Only the back image and the create button are stored in fields.
      */
     private void initViews() {

        backImage = findViewById(R.id.back_img);
        EditText userPanNo = findViewById(R.id.et_user_pan_number);
        EditText userMobile = findViewById(R.id.et_user_mobile);
        EditText userEmail = findViewById(R.id.et_user_email);
        EditText userAccName = findViewById(R.id.et_acc_holder_name);
        createAccountButton = findViewById(R.id.btn_create_account);

        // Applies the font helper to the create account button only.
        ViewHelper.applyNewsFont(this, createAccountButton);
     }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
