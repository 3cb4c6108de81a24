/*
 * Supplies the three pages of the main pager. Positions 0, 1 and 2 map to the knowledge, games and
 * forum fragments and to the same index in tabTitles.
 */
package com.zalbemex.genreapps.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalbemex.genreapps.fragments.ForumFragment;
import com.zalbemex.genreapps.fragments.GamesFragment;
import com.zalbemex.genreapps.fragments.KnowledgeFragment;

public class FragmentMainPagerAdapter extends FragmentPagerAdapter {

    /**
     * This must equal both tabTitles.length and the number of switch cases, or the pager asks for
     * a page that has no fragment or no title.
     */
    private final int PAGE_COUNT = 3;
    private String tabTitles[] = new String[] {"KNOWLEDGE", "GAMES", "FORUM"};

    public FragmentMainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: return new KnowledgeFragment();
            case 1: return new GamesFragment();
            case 2: return new ForumFragment();
            default: return null;
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

}
