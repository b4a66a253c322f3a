/*
 * Hosts the portfolio screen: a tabbed pager of four report fragments under a header that shows
 * the stored user name and a letter avatar. onCreate inflates the layout, fills in the views,
 * builds the pager adapter and then binds the tab strip to the pager. Both the system back action
 * and the header back button replace the whole task with a fresh DashboardActivity.
 */
package com.pritavia.redvision.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pritavia.redvision.R;
import com.pritavia.redvision.fragments.MfReportFragment;
import com.pritavia.redvision.fragments.TransactionFlowFragment;
import com.pritavia.redvision.fragments.UpcomingEventsFragment;
import com.pritavia.redvision.fragments.WealthReportFragment;
import com.pritavia.redvision.utils.AppPreferences;
import com.pritavia.redvision.utils.CustomTabLayout;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class PortFolioActivity extends AppCompatActivity {

    ViewPager viewPager;
    private CustomTabLayout tabLayout;
    private ImageView backButton,profileIcon;
    private MyText headerText;
    int initialTab = 0;

    /**
     * Tab order follows the order of the addFragment calls, so index 0 is MF Reports and index 3
     * is Upcoming Events. The titles come from the same calls.
     */
    private void setupViewPager(ViewPager viewPager, int tabName) {
        PortFolioActivity.PortFolioPagerAdapter adapter = new PortFolioActivity.PortFolioPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MfReportFragment(), "MF Reports");
        adapter.addFragment(new WealthReportFragment(), "Wealth Reports");
        adapter.addFragment(new TransactionFlowFragment(), "Transactions");
        adapter.addFragment(new UpcomingEventsFragment(), "Upcoming Events");
        viewPager.setAdapter(adapter);

    }

    private void initViews() {
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setTabMode(0);

        backButton = findViewById(R.id.back);
        profileIcon = findViewById(R.id.profile_icon);
        headerText = findViewById(R.id.header_text);

        headerText.setText(AppPreferences.getUserName(this));

        try{
            // The avatar is drawn only when the name is non-null, non-empty and not the literal
            // text "null"; for example, the name "abc" gives the letter "a". Any exception leaves
            // the icon unchanged.
            if(AppPreferences.getUserName(this) != null && !AppPreferences.getUserName(this).equalsIgnoreCase("") && !AppPreferences.getUserName(this).equalsIgnoreCase("null")){
                String name = String.valueOf(AppPreferences.getUserName(this).charAt(0));
                ViewHelper.setLetterImage(this, name, profileIcon);
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, a new DashboardActivity is started with NEW_TASK and
        // CLEAR_TASK, and finishAffinity closes the remaining activities, so the dashboard starts
        // in a fresh task.
        super.onBackPressed();
        Intent intent = new Intent(PortFolioActivity.this, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_port_folio);
        initViews();
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.btn_blue_color));
        }
        // The adapter is set before setupWithViewPager, so the tabs are built from its page
        // titles; ViewHelper.setupTabs then works on the bound pager and tabs.
        setupViewPager(viewPager, initialTab);
        tabLayout.setupWithViewPager(viewPager);
        ViewHelper.setupTabs(PortFolioActivity.this,viewPager,tabLayout);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same task reset as onBackPressed, but without the default back handling first.
                Intent intent = new Intent(PortFolioActivity.this, DashboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                finishAffinity();
            }
        });
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFragment always grows together, so
     * one position indexes matching entries in both.
     */
    class PortFolioPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public PortFolioPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int pos) {
            Log.e("Fragment", "" + pos);
            // Returns the same instance that was added in setupViewPager. A position outside
            // 0..size-1 throws IndexOutOfBoundsException.
            return fragments.get(pos);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
