/*
 * Adds tab titles to HomeworkAdapter's paging of fragments.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter;

import android.support.v4.app.FragmentManager;

import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.BaseFragment;

import java.util.List;

/**
 * Pages fragments under a TabLayout: the i-th fragment with the i-th title.
 */
public class BaseTabLayoutAdapter extends HomeworkAdapter {

    private final String[] titles;

    public BaseTabLayoutAdapter(FragmentManager fm, List<BaseFragment> fragments, String[] titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs an entry for every fragment position; the array is used as given.
        return titles[position];
    }
}
