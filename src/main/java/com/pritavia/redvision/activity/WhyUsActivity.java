/*
 * Runs a four-page introduction pager, then marks the first run done and opens the dashboard.
 * onCreate builds three parallel lists of images, titles and descriptions, matched by index, and
 * gives them to WhyUsPagerAdapter. A page-change listener keeps currentPage in step with the
 * pager. Next advances one page until the last one. Both Next on the last page and Skip store the
 * first-run flag as No before starting DashboardActivity and finishing.
 */
package com.pritavia.redvision.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pritavia.redvision.R;
import com.pritavia.redvision.adapters.WhyUsPagerAdapter;
import com.pritavia.redvision.utils.LightRegularText;
import com.pritavia.redvision.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class WhyUsActivity extends Activity {

    private List<String> descriptions = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ArrayList<Integer> imageIds = new ArrayList<>();
    WhyUsPagerAdapter pagerAdapter;
    private ViewPager pager;
    TabLayout tabDots;
    private LightRegularText skipText;
    private LightRegularText nextText;
    /**
     * Four pages. Index i of this array pairs with the title and description at the same index, so
     * adding a page means adding to all three lists.
     */
    private static final Integer[] pagerImages = {R.drawable.pager_one, R.drawable.pager_two, R.drawable.pager_three,R.drawable.pager_four};
    /**
     * Zero-based index of the page on screen, updated by onPageSelected and read by the Next
     * handler.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_why_us);
        initViews();
        if (Build.VERSION.SDK_INT >= 21)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.btn_blue_color));
        }

        for(int i = 0; i< pagerImages.length; i++)
            imageIds.add(pagerImages[i]);
        titles.add("Track Your Financial Goals!");
        titles.add("Family Portfolio Tracker!");
        titles.add("Invest Online!");
        titles.add("Boost Your Returns!");
        descriptions.add("Take a Bigger Picture of Your Life's Goal & Track The Achievement Status every day.");
        descriptions.add("Get Consolidated View of Family's Portfolio, Gain/Loss, CAGR & More…");
        descriptions.add("Now Starting a Mutual Fund SIP is a 5 Seconds Task.");
        descriptions.add("Always Invest In Winning Fund, Get Insight of Your Portfolio.");

        tabDots.setupWithViewPager(pager,true);

        pagerAdapter = new WhyUsPagerAdapter(WhyUsActivity.this, imageIds, titles, descriptions);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Fires after swipes as well as after the Next handler's setCurrentItem call, so
                // the index follows both.
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the last page leads on to the dashboard
                if (currentPage == 3){
                    // With the flag at No, the splash screen's first-run branch no longer sends
                    // the user to login.
                    AppPreferences.setFirstRun(WhyUsActivity.this,"No");
                    Intent intent = new Intent(WhyUsActivity.this, DashboardActivity.class);
                    startActivity(intent);
                    WhyUsActivity.this.finish();
                }
                else
                    pager.setCurrentItem(nextPage(currentPage), true);
            }
        });
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip does the same as pressing Next on the last page.
                AppPreferences.setFirstRun(WhyUsActivity.this,"No");
                Intent intent = new Intent(WhyUsActivity.this, DashboardActivity.class);
                startActivity(intent);
                WhyUsActivity.this.finish();
            }
        });
    }
    private void initViews() {
        pager=(ViewPager)findViewById(R.id.pager);
        tabDots=(TabLayout)findViewById(R.id.tabDots);
        skipText = (LightRegularText) findViewById(R.id.tv_skip);
        nextText = (LightRegularText) findViewById(R.id.tv_next);
    }
    /**
     * Returns the following index, so page 1 gives 2. The caller only uses it below page 3, which
     * keeps the result within 0 to 3.
     */
    private int nextPage(int currentPage){
        currentPage+=1;
        return currentPage;
    }
}
