/*
 * Shows an About Us screen: it inflates the layout and sets the header title, then reads one
 * stored user profile from the local database. If a profile exists, it loads the agent logo kept
 * in preferences into the image view with Glide and fills the description from the profile. The
 * back arrow starts the dashboard activity rather than popping this fragment off a back stack.
 */
package com.pritavia.redvision.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.DashboardActivity;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.model.UserProfile;
import com.pritavia.redvision.utils.LightRegularText;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.RedvisionPreferences;

public class AboutUsFragment extends Fragment {

    private MyText headerText;
    private ImageView backButton;
    private View rootView;
    private ImageView logoImageView;
    private LightRegularText descriptionText;

    private DatabaseHelper aboutUsData;
    private UserProfile aboutUsInfo;

    /**
     * Binds the header, back arrow, logo and description views; it must run before showInfo and
     * before the back listener is set, because both use these fields.
     */
    private void initViews(View view){

        headerText = (MyText) view.findViewById(R.id.nav_header_text);
        headerText.setText("About Us");

        backButton = (ImageView) view.findViewById(R.id.nav_back);
        logoImageView = (ImageView) view.findViewById(R.id.logo_image_view);
        descriptionText = (LightRegularText) view.findViewById(R.id.tv_about_us_description);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_about_us, container, false);

        initViews(rootView);

        aboutUsData = new DatabaseHelper(getActivity());
        aboutUsInfo = aboutUsData.getUserProfile();

        // With no stored profile the logo and description keep whatever the layout defines.
        if (aboutUsInfo != null){
            showInfo(aboutUsInfo);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new DashboardActivity instead of returning to a previous screen.
                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                startActivity(intent);
            }
        });

        return rootView;
    }

    /**
     * The logo comes from preferences, not from the profile; only the description text is read
     * from userProfile.
     */
    private void showInfo(UserProfile userProfile) {

        com.bumptech.glide.Glide.with(getActivity()).load(RedvisionPreferences.getAgentLogo(getActivity())).into(logoImageView);

        descriptionText.setText(userProfile.getAboutUs());

    }
}
