/*
 * Shows the user's courses as a paged list on top of BaseListActivity. onRefresh resets the page
 * to 0 and loadMore requests the current page. Both pass an offset of page * 20 with a page size
 * of 20 to CoursePresenter. The presenter answers through showCourses, which replaces or appends
 * items, decides whether more pages exist and advances the page. An empty result is shown as a
 * single Integer item drawn by EmptyBinder.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.CourseContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.CoursePresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.bean.CourseListBean;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder.CourseListBinder;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder.EmptyBinder;

import java.util.List;

public class MyCourseActivity extends BaseListActivity implements CourseContract.CourseView,
        CourseListBinder.CourseListener {

    private CourseContract.CoursePresenter presenter;
    private UserManager userManager;

    @Override
    protected void registerBinders() {
        // The adapter's items list can hold Course entries and the Integer placeholder, so both
        // types need a binder.
        adapter.register(CourseListBean.Course.class, new CourseListBinder(this));
        adapter.register(Integer.class, new EmptyBinder());
    }

    @Override
    protected void setupEmptyView() {

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_course_center);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle("我的课程");
        presenter = new CoursePresenterImpl(this);
        userManager = UserManager.getInstance();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 also makes showCourses clear the old items when the reply arrives.
        page = 0;
        presenter.loadCourses(
                userManager.getUserId(),
                (page * 20),
                20);
    }

    @Override
    protected void loadMore() {
        // page counts pages already loaded, so after two successful loads page is 2 and the offset
        // is 40.
        presenter.loadCourses(userManager.getUserId(), page * 20, 20);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base teardown so that a late reply does not reach
        // this finished activity.
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showCourses(List<CourseListBean.Course> list) {
        // A page of 0 means this reply answers a refresh, so it replaces the list instead of
        // extending it.
        if (page == 0) {
            items.clear();
        }
        items.addAll(list);
        if (items.isEmpty()) {
            // placeholder item rendered by the empty binder
            items.add(1);
        }
        // A short page marks the end of the list: 13 results give loadFinish true, while exactly
        // 20 leave it false so another page may be requested.
        loadFinish = list.size() < 20;
        adapter.notifyDataSetChanged();
        // page advances only on success; showError leaves it unchanged, so a retry asks for the
        // same offset again.
        page++;
    }

    @Override
    public void showError(int code, String message) {
        ToastUtils.show(message);
    }
}
