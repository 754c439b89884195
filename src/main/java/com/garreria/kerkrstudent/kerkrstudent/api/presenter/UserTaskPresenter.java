/*
 * Gives UserTaskActivity's screen SignPresenter's calls unchanged; the super call compiles only
 * because UserTaskContract.TaskView is also a SignContract.TaskView.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.UserTaskContract;

/**
 * The sign-in calls for UserTaskActivity, made as {@link SignPresenter} makes them.
 */
public class UserTaskPresenter extends SignPresenter implements UserTaskContract.TaskPresenter {

    public UserTaskPresenter(UserTaskContract.TaskView view) {
        super(view);
    }
}
