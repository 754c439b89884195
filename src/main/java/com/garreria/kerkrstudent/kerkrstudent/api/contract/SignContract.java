/*
 * Declares the sign-in screen and its five calls. Each answer reaches the view through one slot
 * method, which passes it on in a fixed order to the empty-default names that screens override.
 * One slot therefore serves screens written against either name.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.contract;

import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.SignInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SignToTaskBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.TopSignBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserTaskBean;

/**
 * The daily sign-in, the sign-in ranking and the user's tasks.
 */
public interface SignContract {

    /**
     * The answers a screen gets. The presenter calls one slot method per answer; the slot passes
     * it on to every name the screens gave that callback.
     */
    interface TaskView extends BaseView {

        /** loadSignInfo: the sign-in strip (otherwise failed). */
        default void signInfoLoaded(SignInfoBean bean) {
            // Only one name hears the sign-in strip.
            onSignInfo(bean);
        }

        default void onSignInfo(SignInfoBean bean) {}

        /** signIn: today is signed (otherwise failed, as when it was signed already). */
        default void signedIn(SignToTaskBean bean) {
            // onSignToTask hears the sign-in before onSignIn; a refusal, such as a second sign-in
            // on the same day, reaches neither.
            onSignToTask(bean);
            onSignIn(bean);
        }

        default void onSignToTask(SignToTaskBean bean) {}
        default void onSignIn(SignToTaskBean bean) {}

        /** getTopSigns: a page of the ranking (otherwise failed). */
        default void topSignsLoaded(TopSignBean bean) {
            // onTopSigns hears each ranking page before onTopSign.
            onTopSigns(bean);
            onTopSign(bean);
        }

        default void onTopSigns(TopSignBean bean) {}
        default void onTopSign(TopSignBean bean) {}

        /** getUserTasks: a page of tasks (otherwise failed). */
        default void userTasksLoaded(UserTaskBean bean) {
            onUserTasks(bean);
            onUserTask(bean);
        }

        default void onUserTasks(UserTaskBean bean) {}
        default void onUserTask(UserTaskBean bean) {}

        /** receiveTaskReward: whatever the server answered; 1000 means the reward was taken. */
        default void rewardAnswered(BaseResp resp) {
            // Unlike the other slots, this one is also the failure path. Both names receive
            // refusals too, so each must read the code before it shows a reward.
            onBaseResult(resp);
            onResponse(resp);
        }

        default void onBaseResult(BaseResp resp) {}
        default void onResponse(BaseResp resp) {}
    }

    /**
     * The calls. "user" is the caller's user id or session token; the server answers only for the
     * logged-in user. The user name and source the sign-in screen passes stay on the phone: the
     * server knows the account.
     */
    interface TaskPresenterContract extends BasePresenter {

        void loadSignInfo(String user);

        void signIn(String user, String userName, String source);

        /**
         * The ranking takes no user argument: the same page is asked for whoever calls.
         */
        void getTopSigns(int start, int count);

        /** taskType 0 daily, 1 growth. */
        void getUserTasks(String user, int taskType, int start, int count);

        void receiveTaskReward(String user, String userName, int taskId);
    }
}
