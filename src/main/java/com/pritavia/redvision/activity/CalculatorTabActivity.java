/*
 * Hosts the calculator screens in a swipeable pager with a tab strip and closes on the back icon.
 * onCreate builds the pager adapter from the intent extra, links the tab strip to the pager, then
 * hands both to ViewHelper.setupTabs.
 */
package com.pritavia.redvision.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pritavia.redvision.R;
import com.pritavia.redvision.fragments.CalculatorFragment;
import com.pritavia.redvision.fragments.MfResearchFragment;
import com.pritavia.redvision.utils.CustomTabLayout;
import com.pritavia.redvision.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Calculators, as a tab. The extra "AddTab" = 1 (from the dashboard, for a signed-in client) adds
 * the MF Research tab; the screens before sign-in show the calculators alone.
 */
public class CalculatorTabActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private CustomTabLayout tabLayout;
    private ImageView backButton;

    /**
     * Calculators is always tab 0; only AddTab equal to 1 adds a second tab, and a missing extra
     * reads as 0.
     */
    private void setupViewPager(ViewPager viewPager, int addTab) {
        CalculatorPagerAdapter adapter = new CalculatorPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new CalculatorFragment(), "Calculators");
        if (addTab == 1) {
            adapter.addFragment(new MfResearchFragment(), "MF Research");
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator_tab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (CustomTabLayout) findViewById(R.id.tabs);
        backButton = (ImageView) findViewById(R.id.back);
        // From API 21 the status bar takes the blue colour; the two flag changes are needed for
        // setStatusBarColor to show.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.btn_blue_color));
        }
        // The adapter must be set before setupWithViewPager so the tabs take their titles from it.
        setupViewPager(viewPager, getIntent().getIntExtra("AddTab", 0));
        tabLayout.setupWithViewPager(viewPager);
        ViewHelper.setupTabs(CalculatorTabActivity.this, viewPager, tabLayout);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fragments and titles sit in parallel lists indexed by tab position.
     */
    class CalculatorPagerAdapter extends FragmentPagerAdapter {
        /**
         * Both lists grow only through addFragment, so they keep the same length and getCount,
         * getItem and getPageTitle agree on positions.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public CalculatorPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int pos) {
            // Returns the instance added in setupViewPager; FragmentPagerAdapter calls this only
            // when the fragment manager holds no fragment for that position yet.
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
