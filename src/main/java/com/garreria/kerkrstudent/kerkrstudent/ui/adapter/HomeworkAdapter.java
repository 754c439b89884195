/*
 * Serves a fixed list of fragments to a ViewPager by index, with the count and each page taken
 * straight from the list given at construction. FragmentPagerAdapter keeps the fragments it has
 * created in the manager, so getItem is asked only for pages not yet made.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages fragments: the homework tab's, one subject's SubjectWorkFragment each.
 */
public class HomeworkAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public HomeworkAdapter(FragmentManager manager, List<? extends Fragment> fragments) {
        super(manager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
