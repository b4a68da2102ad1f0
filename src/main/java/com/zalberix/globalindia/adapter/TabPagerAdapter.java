package com.zalberix.globalindia.adapter;

import android.support.v4.app.i;
import android.support.v4.app.n;
import android.support.v4.app.r;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds fragments and titles in two parallel lists, kept aligned by adding to both in addFragment.
 */
public class TabPagerAdapter extends r {
    private final List<i> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(n fm) {
        super(fm);
    }

    @Override
    public i a(int position) {
        return fragments.get(position);
    }

    /**
     * Add in display order: position n shows the nth fragment with the nth title.
     */
    public void addFragment(i fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int b() {
        return fragments.size();
    }

    @Override
    public CharSequence c(int position) {
        return titles.get(position);
    }
}
