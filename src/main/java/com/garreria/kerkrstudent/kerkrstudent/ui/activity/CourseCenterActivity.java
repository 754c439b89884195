/*
 * Loads courses from the presenter in pages of 20 into the shared list of the base list activity.
 * onRefresh resets the page to 0, and each result then either replaces the list or extends it
 * before the page counter advances. An empty result list is replaced by a single Integer item,
 * which is drawn by the empty binder. A menu item opens the user's own courses.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.content.Intent;
import android.view.MenuItem;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.CourseContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.CoursePresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.bean.CourseListBean;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder.CourseListBinder;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder.EmptyBinder;

import java.util.List;

public class CourseCenterActivity extends BaseListActivity implements CourseContract.CourseView, CourseListBinder.CourseListener {

    private CourseContract.CoursePresenter presenter;
    private UserManager dataManager;

    @Override
    public void showLoading() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void showError(int code, String e) {
        ToastUtils.show(e);
    }

    @Override
    public void onCoursesLoaded(List<CourseListBean.Course> data) {
        // Page 0 means a refresh, so the old rows are dropped before the new ones are added.
        if (page == 0) {
            items.clear();
        }
        items.addAll(data);
        if (items.isEmpty()) {
            // placeholder item shown as the empty view
            items.add(Integer.valueOf(1));
        }
        // A page shorter than 20 marks the end. Example: loading page 2 asks for offset 40, and 15
        // results set loadFinish to true.
        loadFinish = data.size() < 20;
        adapter.notifyDataSetChanged();
        // Advanced after every result, so the next loadMore asks for offset page * 20.
        page++;
    }

    @Override
    public void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void registerBinders() {
        adapter.register(CourseListBean.Course.class, new CourseListBinder(this));
        adapter.register(Integer.class, new EmptyBinder());
    }

    @Override
    protected void loadMore() {
        // Requests 20 courses starting at offset page * 20; the second argument is always passed
        // as 0 here.
        presenter.loadCourses(dataManager.getToken(), 0, page * 20, 20);
    }

    @Override
    protected int getMenuID() {
        return R.menu.menu_my_course;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_course_center);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle("提分课广场");
        presenter = new CoursePresenterImpl(this);
        dataManager = UserManager.getInstance();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy so no presenter callback reaches the list once teardown
        // begins.
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_my_course) {
            startActivity(new Intent(this, MyCourseActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Resetting the page makes the offset 0 and makes onCoursesLoaded clear the list before
        // adding the results.
        page = 0;
        presenter.loadCourses(dataManager.getToken(), 0, page * 20, 20);
    }
}
