/*
 * Hosts the forum behind a navigation drawer: the toolbar toggle opens the NavigationView, and
 * this activity receives the chosen item and turns it into a fragment in the single content
 * container. Every switch goes through showFragment, which replaces whatever fragment is there,
 * and the chosen item's title becomes the toolbar title.
 */
package com.zalbemex.genreapps.activities.forum;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.appsflyer.AppsFlyerLib;
import com.zalbemex.genreapps.R;
import com.zalbemex.genreapps.fragments.forum.CategoryFragment;
import com.zalbemex.genreapps.fragments.user.MessageUserFragment;
import com.zalbemex.genreapps.fragments.user.MyProfileUserFragment;

/**
 * The signed-in forum. The left menu, opened from the toolbar's top-left corner, switches the
 * content between the categories, the messages and the user's own profile.
 */
public class CategoryActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout mDrawerLayout;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        AppsFlyerLib.sendTracking(getApplicationContext());

        mToolbar = (Toolbar) findViewById(R.id.activity_category_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Forum");

        mDrawerLayout = (DrawerLayout) findViewById(R.id.activity_category_drawer);
        // The toggle draws the drawer indicator on the toolbar and opens or closes the drawer when
        // tapped. Added as a drawer listener, it keeps the indicator in step while the drawer is
        // dragged.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.activity_category_navigation);
        navigationView.setNavigationItemSelectedListener(this);

        // On re-creation the fragment manager brings back whichever fragment was showing. The
        // categories are therefore placed only on a first start, so a rotation does not reset the
        // content.
        if (savedInstanceState == null) {
            showFragment(new CategoryFragment());
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Any item other than messages and profile, including the categories item, falls to the
        // default and shows the categories.
        switch (item.getItemId()) {
            case R.id.menu_category_drawer_messages:
                showFragment(new MessageUserFragment());
                break;
            case R.id.menu_category_drawer_profile:
                showFragment(new MyProfileUserFragment());
                break;
            default:
                showFragment(new CategoryFragment());
                break;
        }
        getSupportActionBar().setTitle(item.getTitle());
        mDrawerLayout.closeDrawers();
        // Returning true lets the NavigationView mark the tapped item as selected.
        return true;
    }

    /**
     * The replacement is not put on the back stack, so Back leaves the activity instead of
     * stepping back through earlier choices.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_category_content, fragment).commit();
    }
}
