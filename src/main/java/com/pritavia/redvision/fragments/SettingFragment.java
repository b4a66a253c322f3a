/*
 * Shows the settings screen with a back arrow and two actions. The back arrow and the change-pin
 * action each start a new activity. Change password swaps ChangePasswordFragment into the hosting
 * activity's content frame. onCreateView inflates the layout, binds the views through initViews
 * and then wires the three click listeners.
 */
package com.pritavia.redvision.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.DashboardActivity;
import com.pritavia.redvision.activity.LoginActivity;
import com.pritavia.redvision.utils.MyText;

public class SettingFragment extends Fragment {

    private View rootView;
    private MyText headerText;
    private Button changePinButton;
    private Button changePasswordButton;
    private ImageView backButton;


    /**
     * Sets the header title during binding, so it is in place before the view is returned.
     */
    private void initViews(View view) {

        headerText = (MyText) view.findViewById(R.id.nav_header_text);
        headerText.setText("Settings");
        changePinButton =view.findViewById(R.id.btn_setting_change_pin);
        changePasswordButton =view.findViewById(R.id.btn_setting_change_password);
        backButton =view.findViewById(R.id.nav_back);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView=inflater.inflate(R.layout.fragment_setting, container, false);
        initViews(rootView);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back by starting the dashboard activity anew, not by popping a back stack.
                Intent i=new Intent(getActivity(), DashboardActivity.class);
                startActivity(i);
            }
        });
        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //navigate to change password layout

                Fragment fragment=new ChangePasswordFragment();
                // The replace is committed without addToBackStack, so the back key does not return
                // to this settings fragment afterwards.
                FragmentTransaction fragmentTransaction= getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.commit();


            }
        });

        changePinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i=new Intent(getActivity(), LoginActivity.class);
                // This extra is the only thing that sets this launch apart from an ordinary start
                // of LoginActivity.
                i.putExtra("forgot_pattern","ForgotPattern");
                startActivity(i);
            }
        });



        return rootView;
    }

}
