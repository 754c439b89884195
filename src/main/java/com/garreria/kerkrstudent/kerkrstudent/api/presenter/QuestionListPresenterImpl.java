/*
 * Sends the week's and the history's question calls. Both answer showQuestions, so the screen
 * cannot tell which call a list came from.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.QuestionListContract;

/**
 * The calls of {@link QuestionListContract}.
 */
public class QuestionListPresenterImpl extends BasePresenterImpl<QuestionListContract.QuestionListView>
        implements QuestionListContract.QuestionListPresenter {

    public QuestionListPresenterImpl(QuestionListContract.QuestionListView view) {
        super(view);
    }

    @Override
    public void loadQuestions(String userId, String subject) {
        requestOk(api().loadWeekQuestions(userId, subject), bean -> view.showQuestions(bean));
    }

    @Override
    public void loadQuestionPage(String userId, String subject, int start, int end) {
        // Passes start and end unchanged to loadHistoryQuestions, and only a 1000 answer is shown.
        requestOk(api().loadHistoryQuestions(userId, subject, start, end), bean -> view.showQuestions(bean));
    }
}
