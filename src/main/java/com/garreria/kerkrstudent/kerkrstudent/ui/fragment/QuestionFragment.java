/*
 * Switches between a current-week and a history QuestionDetailFragment inside fl_content, using
 * two header text views. initView creates both children, with types 0 and 1. showTab restyles the
 * two switches, adds the chosen child the first time it is shown, then hides the other child and
 * shows the chosen one in a single transaction. createContentView must run before initView,
 * because showTab uses the child fragment manager it stores. Clicks on either switch reach showTab
 * through onClick.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.util.ui.DensityUtils;

public class QuestionFragment extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.tv_switch_week)
    TextView mSwitchWeek;
    @BindView(R.id.tv_switch_history)
    TextView mSwitchHistory;
    /**
     * Kept across initView calls; the null checks there reuse the same instances, so a re-run adds
     * no second copy.
     */
    private QuestionDetailFragment weekFragment;
    private QuestionDetailFragment historyFragment;
    /**
     * The child fragment manager, so both detail fragments are nested in this fragment and follow
     * its lifecycle.
     */
    private FragmentManager fragmentManager;

    public static QuestionFragment newInstance() {
        Bundle bundle = new Bundle();
        QuestionFragment fragment = new QuestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // 0 显示本周，1 显示历史
    private void showTab(int type) {
        // One transaction per switch: the styling applies at once, but the fragment change waits
        // for the commit below.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (type) {
            case 0:
                // The selected switch gets the selected background and white text; the other gets
                // the normal background and colorPrimary text.
                mSwitchWeek.setBackgroundDrawable(getResources().getDrawable(R.drawable.question_switch_bg_selected));
                mSwitchWeek.setTextColor(getResources().getColor(R.color.white));
                mSwitchHistory.setBackgroundDrawable(getResources().getDrawable(R.drawable.question_switch_bg_normal));
                mSwitchHistory.setTextColor(getResources().getColor(R.color.colorPrimary));
                // setElevation exists only from API 21 (Lollipop), so older devices keep flat
                // switches; the selected one is raised by 2 dp converted to pixels.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mSwitchWeek.setElevation(DensityUtils.dpToPx(getActivity(), 2));
                    mSwitchHistory.setElevation(DensityUtils.dpToPx(getActivity(), 0));
                }
                // Each child is added only on its first show. After that it stays added and is
                // toggled with hide and show, keeping its tabs and pages.
                if (!weekFragment.isAdded()) {
                    transaction.add(R.id.fl_content, weekFragment);
                }
                transaction.hide(historyFragment).show(weekFragment);
                break;
            case 1:
                mSwitchWeek.setBackgroundDrawable(getResources().getDrawable(R.drawable.question_switch_bg_normal));
                mSwitchWeek.setTextColor(getResources().getColor(R.color.colorPrimary));
                mSwitchHistory.setBackgroundDrawable(getResources().getDrawable(R.drawable.question_switch_bg_selected));
                mSwitchHistory.setTextColor(getResources().getColor(R.color.white));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mSwitchWeek.setElevation(DensityUtils.dpToPx(getActivity(), 0));
                    mSwitchHistory.setElevation(DensityUtils.dpToPx(getActivity(), 2));
                }
                if (!historyFragment.isAdded()) {
                    transaction.add(R.id.fl_content, historyFragment);
                }
                transaction.hide(weekFragment).show(historyFragment);
                break;
        }
        // commit is asynchronous, so the switch happens on a later pass of the main thread rather
        // than at once.
        transaction.commit();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored here so that it exists before initView calls showTab.
        fragmentManager = getChildFragmentManager();
        return inflater.inflate(R.layout.fragment_question, container, false);
    }

    @Override
    protected void initView(boolean isFirst) {
        // Created only when missing, passing 0 for week and 1 for history as the question type.
        if (weekFragment == null) {
            weekFragment = QuestionDetailFragment.newInstance(0);
        }
        if (historyFragment == null) {
            historyFragment = QuestionDetailFragment.newInstance(1);
        }
        // Starts on the week tab every time initView runs.
        showTab(0);
    }

    @Override
    protected void bindListeners() {
        mSwitchWeek.setOnClickListener(this);
        mSwitchHistory.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Starts at 0, so any id other than tv_switch_history shows the week tab.
        int type = 0;
        switch (v.getId()) {
            case R.id.tv_switch_week:
                break;
            case R.id.tv_switch_history:
                type = 1;
                break;
        }
        showTab(type);
    }
}
