/*
 * Gives the task screen a tab pager by passing its fragments and titles unchanged to
 * BaseTabLayoutAdapter, which pairs titles with fragments by position.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter;

import android.support.v4.app.FragmentManager;

import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.BaseFragment;

import java.util.List;

/**
 * Pages the task screen's fragments, each under the title at its position: the tab pager under
 * the name the task screen uses.
 */
public class TaskAdapter extends BaseTabLayoutAdapter {

    public TaskAdapter(FragmentManager fm, List<BaseFragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
