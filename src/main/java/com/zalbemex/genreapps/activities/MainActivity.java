/*
 * Hosts the main screen: a toolbar used as the action bar with its title shown, and a view pager
 * whose pages come from FragmentMainPagerAdapter, linked to a tab strip. onCreate finds the three
 * views, gives the pager its adapter, then connects the tabs to the pager.
 */
package com.zalbemex.genreapps.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.appsflyer.AppsFlyerLib;
import com.zalbemex.genreapps.R;
import com.zalbemex.genreapps.adapters.FragmentMainPagerAdapter;

public class MainActivity extends AppCompatActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AppsFlyerLib.sendTracking(getApplicationContext());

        // initial components
        mToolbar = (Toolbar) findViewById(R.id.activity_main_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        mTabLayout = (TabLayout) findViewById(R.id.activity_main_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.activity_main_viewpager);

        mViewPager.setAdapter(new FragmentMainPagerAdapter(getSupportFragmentManager()));
        // Keeps up to two pages on each side of the current one alive instead of recreating their
        // fragments when they scroll away.
        mViewPager.setOffscreenPageLimit(2);
        // Posting defers setupWithViewPager to the tab layout's message queue, so it runs after
        // onCreate returns and after the pager has its adapter; the tabs are then built from the
        // adapter's page titles.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                mTabLayout.setupWithViewPager(mViewPager);
            }
        });

    }
}
