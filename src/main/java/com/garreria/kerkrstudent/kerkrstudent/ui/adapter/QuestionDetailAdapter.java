/*
 * Reuses HomeworkAdapter's paging and adds tab titles read from each fragment's "subject"
 * argument.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.solvimex.kerkrstudent.BaseAppLike;
import com.solvimex.kerkrstudent.R;

import java.util.List;

/**
 * The question lists' tabs, one subject's QuestionListFragment each, titled with the subject's
 * name.
 */
public class QuestionDetailAdapter extends HomeworkAdapter {

    public QuestionDetailAdapter(FragmentManager manager, List<? extends Fragment> fragments) {
        super(manager, fragments);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each fragment needs arguments with a 1-based int "subject": subject 1 reads the first
        // entry of subject_names. Missing arguments throw here, and a missing key reads as 0,
        // which fails the array lookup.
        int subject = getItem(position).getArguments().getInt("subject");
        return BaseAppLike.getAppContext().getResources().getStringArray(R.array.subject_names)[subject - 1];
    }
}
