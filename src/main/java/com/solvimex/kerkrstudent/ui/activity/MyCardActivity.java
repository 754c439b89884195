/*
 * Shows a two-tab screen in which each tab holds a UserCardFragment created with a different type
 * argument. initData builds the fragments and the title array, wraps them in a
 * BaseTabLayoutAdapter and links the pager to the tabs; the overflow menu opens a rules dialog.
 */
package com.solvimex.kerkrstudent.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.util.DialogHelper;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.BaseTabLayoutAdapter;
import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.BaseFragment;
import com.solvimex.kerkrstudent.ui.fragment.UserCardFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Des：卡券页面
 */
public class MyCardActivity extends BaseActivity {
    /**
     * Both views are injected by MyCardActivity_ViewBinding, so they stay null until the layout
     * set in initContentView has been bound.
     */
    @BindView(R.id.tabLayout) TabLayout mTabLayout;
    @BindView(R.id.viewpager) ViewPager mViewPager;

    private String[] titles;
    private List<BaseFragment> fragments;

    private BaseTabLayoutAdapter tabAdapter;

    @Override protected int getMenuID() {
        return R.menu.menu_card;
    }

    @Override protected void initContentView() {
        setContentView(R.layout.activity_my_card);
    }

    @Override protected void initData() {
        setTitle("我的卡券");

        // Fragments and titles are added in the same order, so index 0 of each list belongs to the
        // first tab and index 1 to the second.
        fragments = new ArrayList<>();
        fragments.add(UserCardFragment.newInstance(1));//卡券
        fragments.add(UserCardFragment.newInstance(3));//礼品
        titles = new String[] {"卡券", "礼品"};

        tabAdapter = new BaseTabLayoutAdapter(getSupportFragmentManager(), fragments, titles);

        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(tabAdapter);
    }

    @Override protected void initEvents() {
    }

    // Overflow的点击事件
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the rule item to mark it as handled. Any other item falls through to
        // BaseActivity.
        boolean flag = true;

        switch (item.getItemId()) {
            case R.id.menu_action_rule:
                DialogHelper.showRuleDialog(this, 1, null);
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }
}
