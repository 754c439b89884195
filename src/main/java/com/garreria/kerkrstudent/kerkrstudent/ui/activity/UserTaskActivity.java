/*
 * Shows the user's task screen: three tab pages of task lists, a seven-day sign-in step bar and a
 * sign-in button. initData builds the fragments, tab headers and step list, then asks the
 * presenter for sign-in info. The presenter answers through the TaskView callbacks, where
 * onSignInfo and onSignIn rewrite step states in the shared stepItems list and pass it back to the
 * step view. Tapping the sign-in label sends a sign-in request, and the menu item opens the
 * ranking screen.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.UserTaskContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.UserTaskPresenter;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.SignInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SignToTaskBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.TopSignBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserTaskBean;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.TaskAdapter;
import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.BaseFragment;
import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.UserTaskFragment;
import com.garreria.kerkrstudent.kerkrstudent.widget.stepview.HorizontalStepView;
import com.garreria.kerkrstudent.kerkrstudent.widget.stepview.bean.StepBean;

import java.util.ArrayList;
import java.util.List;

public class UserTaskActivity extends BaseActivity implements UserTaskContract.TaskView {

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tv_sign)
    TextView tv_sign;
    @BindView(R.id.step_view)
    HorizontalStepView mStepView;

    /**
     * Page fragments in tab order; the adapter is built over this list, so index i here is tab i.
     */
    private List<BaseFragment> fragments;
    private TaskAdapter pagerAdapter;
    private UserTaskContract.TaskPresenter presenter;
    private UserManager userSession;

    @Override
    protected void initData() {
        setTitle("任务");
        fragments = new ArrayList<>();
        userSession = UserManager.getInstance();
        presenter = new UserTaskPresenter(this);
        // The argument given to each fragment is not its tab index: tab 0 gets 2, tab 1 gets 0 and
        // tab 2 gets 1.
        fragments.add(UserTaskFragment.newInstance(2));   //活动任务
        fragments.add(UserTaskFragment.newInstance(0));   //每日任务
        fragments.add(UserTaskFragment.newInstance(1));   //成长任务
        // createTabView indexes titles and icons by tab position, so both arrays must keep the
        // same order and length as fragments.
        tabTitles = new String[]{"活动任务", "每日任务", "成长任务"};
        tabIcons = new int[]{R.drawable.ic_task_event, R.drawable.ic_task_daily, R.drawable.ic_task_growth};

        pagerAdapter = new TaskAdapter(getSupportFragmentManager(), fragments, tabTitles);

        // initTabs has to run after the adapter is set, because the tabs that getTabAt returns are
        // created from the adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(pagerAdapter);
        initTabs();

        // The answer arrives in onSignInfo, which updates the stepItems list built below.
        presenter.loadSignInfo(userSession.getUserId());

        stepItems = new ArrayList<>();

        // One step per day of a seven-day sign-in run; each starts in state -1 until onSignInfo or
        // onSignIn moves it to 1 or 0.
        StepBean stepItem1 = new StepBean("1天", -1);
        StepBean stepItem2 = new StepBean("2天", -1);
        StepBean stepItem3 = new StepBean("3天", -1);
        StepBean stepItem4 = new StepBean("4天", -1);
        StepBean stepItem5 = new StepBean("5天", -1);
        StepBean stepItem6 = new StepBean("6天", -1);
        StepBean stepItem7 = new StepBean("7天", -1);

        stepItems.add(stepItem1);
        stepItems.add(stepItem2);
        stepItems.add(stepItem3);
        stepItems.add(stepItem4);
        stepItems.add(stepItem5);
        stepItems.add(stepItem6);
        stepItems.add(stepItem7);
        // Each setter returns the step view, so the styling calls chain; the same list is passed
        // again after every state change to redraw it.
        mStepView
                .setSteps(stepItems)//总的步骤
                .setTextSize(12)//步骤描述文字大小
                .setCompletedLineColor(ContextCompat.getColor(this, android.R.color.white))//已经完成的步骤的线的颜色和atuNextText的字体颜色
                .setUncompletedLineColor(ContextCompat.getColor(this, R.color.uncompleted_text_color))//未完成的步骤的线的颜色
                .setCompletedStepColor(ContextCompat.getColor(this, android.R.color.white))//已经完成的步骤底部正确图标的背景颜色
                .setUncompletedStepColor(ContextCompat.getColor(this, R.color.uncompleted_text_color))//未完成的步骤颜色
                .setCompleteIcon(ContextCompat.getDrawable(this, R.drawable.complted))//完成的步骤底部正确图标
                .setDefaultIcon(ContextCompat.getDrawable(this, R.drawable.default_icon))//未完成的步骤底部的资源图片
                .setAttentionIcon(ContextCompat.getDrawable(this, R.drawable.attention));//正在进行中的步骤底部的资源图片
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_user_task);
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter from this view before the activity is torn down.
        presenter.detach();
        super.onDestroy();
    }

    @Override
    protected void initEvents() {
        tv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the user id, user name and the source label "App"; the result comes back
                // through onSignIn, or through onError, which shows the message as a toast.
                presenter.signIn(userSession.getUserId(), userSession.getUser().getUserName(), "App");
            }
        });


    }

    @Override
    protected int getMenuID() {
        return R.menu.menu_ranking;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_ranking) {
            startActivity(new Intent(this, RankingActivity.class));
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onUserTask(UserTaskBean userTaskBean) {

    }

    /**
     * Filled in initData and read by createTabView.
     */
    private String[] tabTitles;
    private int[] tabIcons;

    private void initTabs() {
        // Assumes exactly three tabs exist; each gets an inflated header view in place of the
        // default title.
        mTabLayout.getTabAt(0).setCustomView(createTabView(0));
        mTabLayout.getTabAt(1).setCustomView(createTabView(1));
        mTabLayout.getTabAt(2).setCustomView(createTabView(2));
    }

    public View createTabView(int position) {
        // Inflated without a parent, since TabLayout attaches the custom view itself.
        View v = LayoutInflater.from(this).inflate(R.layout.item_task_tab, null);
        TextView tv_title = v.findViewById(R.id.tv_title);
        tv_title.setText(tabTitles[position]);
        ImageView iv_icon = v.findViewById(R.id.iv_icon);
        iv_icon.setImageResource(tabIcons[position]);
        return v;
    }

    @Override
    public void onTopSign(TopSignBean topSignBean) {

    }

    /**
     * Shared by initData, onSignInfo and onSignIn; it holds seven steps, and index i is day i+1.
     */
    private List<StepBean> stepItems;

    @Override
    public void onSignInfo(SignInfoBean signInfoBean) {
        // Marks steps before finishCount as state 1; at the first step not yet finished it sets
        // the button label from isSign and stops. Example: finishCount 3 and isSign 0 mark steps 0
        // to 2 as 1 and step 3 as 0, and the label shows "签到". With isSign 1, step 3 keeps its
        // state and the label reads "已签到". With finishCount 7 or more the loop never breaks, and
        // the label stays as it was.
        SignInfoBean.TaskInfo taskInfo = signInfoBean.getTaskInfo();
        for (int i = 0; i < stepItems.size(); i++) {
            try {
                if (i >= taskInfo.getFinishCount()) {
                    if (taskInfo.getIsSign() == 0) {
                        stepItems.get(i).setState(0);
                        tv_sign.setText("签到");
                    } else {
                        tv_sign.setText("已签到");
                    }
                    break;
                } else {
                    stepItems.get(i).setState(1);
                }
            } catch (IndexOutOfBoundsException e) {
                continue;
            }
        }
        mStepView.setSteps(stepItems);
    }

    @Override
    public void onError(int resultCode, String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onResponse(BaseResp baseResp) {
    }


    @Override
    public void onSignIn(SignToTaskBean signToTaskBean) {
        // The credit shown depends on the streak count: days 1 to 3 give 1, days 4 to 6 give 2 and
        // day 7 gives 3; any other count shows no toast.
        switch (signToTaskBean.getFinishCount()) {
            case 1:
            case 2:
            case 3:
                ToastUtils.show("签到成功,获得1学分");
                break;
            case 4:
            case 5:
            case 6:
                ToastUtils.show("签到成功,获得2学分");
                break;
            case 7:
                ToastUtils.show("签到成功,获得3学分");
                break;
        }
        try {
            // The count is one-based, so a finishCount of 4 marks index 3, the "4天" step; an index
            // outside the seven steps is ignored.
            stepItems.get(signToTaskBean.getFinishCount() - 1).setState(1);
        } catch (IndexOutOfBoundsException ex) {

        }
        mStepView.setSteps(stepItems);
        tv_sign.setText("已签到");
    }
}
