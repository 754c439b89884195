/*
 * Renames SignContract's view and presenter without adding a member, so a sign-in presenter serves
 * UserTaskActivity as it is.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.contract;

/**
 * The sign-in and task contract under the names UserTaskActivity uses: the same answers and calls
 * as {@link SignContract}.
 */
public interface UserTaskContract {

    interface TaskView extends SignContract.TaskView {
    }

    interface TaskPresenter extends SignContract.TaskPresenterContract {
    }
}
