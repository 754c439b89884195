/*
 * Declares the course screens' callbacks and two loadCourses overloads, which Java tells apart by
 * argument count. Each overload answers through its own callback.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.contract;

import com.garreria.kerkrstudent.kerkrstudent.bean.CourseListBean;

import java.util.List;

/**
 * The course centre's courses on sale and the user's bought courses.
 */
public interface CourseContract {

    /** Each screen overrides the answer it lists. */
    interface CourseView extends BaseView {

        /** loadCourses(token, type, start, count): a page of the courses on sale (otherwise failed). */
        default void onCoursesLoaded(List<CourseListBean.Course> courses) {}

        /** loadCourses(userId, start, count): a page of the user's bought courses (otherwise failed). */
        default void showCourses(List<CourseListBean.Course> courses) {}
    }

    interface CoursePresenter extends BasePresenter {

        /** type 0: every course. */
        void loadCourses(String token, int type, int start, int count);

        /**
         * Calling the wrong overload sends the page to the other callback. A screen that overrides
         * only one callback then sees nothing.
         */
        void loadCourses(String userId, int start, int count);
    }
}
