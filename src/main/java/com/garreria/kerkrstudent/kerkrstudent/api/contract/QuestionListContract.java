/*
 * Declares the question-list screen and its presenter. The screen has one slot, showQuestions, and
 * both the week's call and the history page call answer into it.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.contract;

import com.garreria.kerkrstudent.kerkrstudent.bean.QuestionListBean;

/**
 * The question lists of a subject: this week's at once, the history a page at a time.
 */
public interface QuestionListContract {

    interface QuestionListView extends BaseView {

        void showQuestions(QuestionListBean questions);
    }

    interface QuestionListPresenter extends BasePresenter {

        /** This week's questions; subject "01" to "04". */
        void loadQuestions(String userId, String subject);

        /** The history's questions from the start-th to before the end-th. */
        void loadQuestionPage(String userId, String subject, int start, int end);
    }
}
