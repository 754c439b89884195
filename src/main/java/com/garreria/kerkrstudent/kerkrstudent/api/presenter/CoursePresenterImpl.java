/*
 * Two overloads of loadCourses ask for different lists and answer different slots; the argument
 * count chooses between them.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.CourseContract;

/**
 * The course calls of {@link CourseContract}.
 */
public class CoursePresenterImpl extends BasePresenterImpl<CourseContract.CourseView> implements CourseContract.CoursePresenter {

    public CoursePresenterImpl(CourseContract.CourseView view) {
        super(view);
    }

    @Override
    public void loadCourses(String token, int type, int start, int count) {
        // With a type, it asks for the course list by type and answers onCoursesLoaded.
        requestOk(api().loadCourses(token, type, start, count), bean -> view.onCoursesLoaded(bean.getCourses()));
    }

    @Override
    public void loadCourses(String userId, int start, int count) {
        // Without a type, it asks for the user's own courses and answers showCourses.
        requestOk(api().loadMyCourses(userId, start, count), bean -> view.showCourses(bean.getCourses()));
    }
}
