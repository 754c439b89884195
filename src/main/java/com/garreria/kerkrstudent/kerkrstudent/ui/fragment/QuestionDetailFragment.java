/*
 * Shows four QuestionListFragment tabs for one question type, in a TabLayout over a ViewPager.
 * newInstance puts the type in the "qType" argument and createContentView reads it. initView then
 * builds the tabs with that type, so createContentView has to run first.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.QuestionDetailAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题详情界面，以四个标签页显示问题列表
 *
 */

public class QuestionDetailFragment extends BaseFragment {

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    private QuestionDetailAdapter adapter;
    private List<QuestionListFragment> tabFragments;
    /**
     * Copied from the arguments in createContentView; Bundle.getInt gives 0 if the key is missing.
     */
    private int questionType;

    public static QuestionDetailFragment newInstance(int questionType) {
        Bundle bundle = new Bundle();
        bundle.putInt("qType", questionType);
        QuestionDetailFragment fragment = new QuestionDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        questionType = getArguments().getInt("qType");
        return inflater.inflate(R.layout.fragment_question_detail, container, false);
    }

    @Override
    protected void initView(boolean isFirst) {
        tabFragments = new ArrayList<>();
        // Tabs follow list order, so left to right they get the second arguments 2, 3, 1, 4.
        tabFragments.add(QuestionListFragment.newInstance(questionType, 2));

        tabFragments.add(QuestionListFragment.newInstance(questionType, 3));
        tabFragments.add(QuestionListFragment.newInstance(questionType, 1));
        tabFragments.add(QuestionListFragment.newInstance(questionType, 4));

        adapter = new QuestionDetailAdapter(getChildFragmentManager(), tabFragments);
        mViewPager.setAdapter(adapter);
        // With four pages and a limit of 2, pages within two positions of the current one stay
        // created. From the first tab, the second and third stay alive and the fourth is created
        // when it is reached.
        mViewPager.setOffscreenPageLimit(2);
        // Tabs are generated from the adapter's pages, so their titles come from
        // QuestionDetailAdapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void bindListeners() {

    }
}
