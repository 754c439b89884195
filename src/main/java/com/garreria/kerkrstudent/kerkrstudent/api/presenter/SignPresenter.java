/*
 * Covers the sign-in summary, signing in, the sign-in ranking, the user's tasks and claiming a
 * task's reward. Each answer goes to its own method on the view held by BasePresenterImpl.
 * UserTaskPresenter inherits all of these unchanged.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.SignContract;

/**
 * The sign-in, ranking and task calls of {@link SignContract}.
 */
public class SignPresenter extends BasePresenterImpl<SignContract.TaskView>
        implements SignContract.TaskPresenterContract {

    public SignPresenter(SignContract.TaskView view) {
        super(view);
    }

    @Override
    public void loadSignInfo(String user) {
        requestOk(api().loadSignInfo(user), bean -> view.signInfoLoaded(bean));
    }

    @Override
    public void signIn(String user, String userName, String source) {
        requestOk(api().signIn(user), bean -> view.signedIn(bean));
    }

    @Override
    public void getTopSigns(int start, int count) {
        // No user is sent, so the ranking page is the same whoever asks; start and count only pick
        // the slice.
        requestOk(api().loadTopSigns(start, count), bean -> view.topSignsLoaded(bean));
    }

    @Override
    public void getUserTasks(String user, int taskType, int start, int count) {
        // taskType picks which kind of task is listed, and start and count page the list as in
        // getTopSigns.
        requestOk(api().loadUserTasks(user, taskType, start, count), bean -> view.userTasksLoaded(bean));
    }

    @Override
    public void receiveTaskReward(String user, String userName, int taskId) {
        // The whole answer, code and message, goes to rewardAnswered. Nothing here checks the
        // code, so the view decides what a refusal means.
        request(api().receiveTaskReward(user, taskId), resp -> view.rewardAnswered(resp));
    }
}
