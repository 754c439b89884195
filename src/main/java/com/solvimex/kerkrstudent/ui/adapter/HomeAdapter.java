/*
 * Supplies the main screen's four pages to a ViewPager, creating a new fragment for each position
 * the pager asks for.
 */
package com.solvimex.kerkrstudent.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.EventFragment;
import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.HomeworkFragment;
import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.MineFragment;
import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.QuestionFragment;

/**
 * The main screen's pages, in the order of its navigation menu: homework, questions, events and
 * mine.
 */
public class HomeAdapter extends FragmentPagerAdapter {

    public HomeAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions must match the navigation menu's item order, or a tap opens the wrong page.
        switch (position) {
            case 0:
                return HomeworkFragment.newInstance();
            case 1:
                return QuestionFragment.newInstance();
            case 2:
                return new EventFragment();
            // Any position from 3 up gets the mine page, though getCount keeps the pager from
            // asking for more than 0 to 3.
            default:
                return MineFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        // Must match the number of pages built in getItem.
        return 4;
    }
}
