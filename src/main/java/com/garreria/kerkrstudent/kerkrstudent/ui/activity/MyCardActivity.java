/*
 * Shows the user's cards in a two-tab pager, each tab a UserCardFragment, plus a menu item that
 * opens a rule dialog. initData builds the fragment list and the title array in matching order,
 * hands both to BaseTabLayoutAdapter, and links the TabLayout to the ViewPager. Menu selections
 * other than the rule item fall through to the base activity.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.util.DialogHelper;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.BaseTabLayoutAdapter;
import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.BaseFragment;
import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.UserCardFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCardActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private List<BaseFragment> fragments;
    private String[] tabTitles;
    private BaseTabLayoutAdapter adapter;

    @Override
    protected int getMenuID() {
        return R.menu.menu_card;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_my_card);
    }

    @Override
    protected void initData() {
        setTitle("我的卡券");
        fragments = new ArrayList<>();
        // Fragments are added in the same order as tabTitles so that each fragment lines up with
        // its title by index: position 0 is "卡券" and position 1 is "礼品".
        fragments.add(UserCardFragment.newInstance(1));
        fragments.add(UserCardFragment.newInstance(3));
        tabTitles = new String[]{"卡券", "礼品"};
        adapter = new BaseTabLayoutAdapter(getSupportFragmentManager(), fragments, tabTitles);
        // The TabLayout is linked before the pager gets its adapter; it builds its tabs from the
        // adapter once one is set.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true consumes the rule item; every other item goes to the base handling.
        if (item.getItemId() == R.id.menu_action_rule) {
            DialogHelper.showRuleDialog(this, 1, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
