/*
 * Sends the homework calls and answers one view slot for each: status, notices, upload tokens,
 * uploads, re-uploads, daily details, rating and reports. All of them pass only code 1000 except
 * loadNotices, which passes every answer.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.PictureUploadContract;

/**
 * The homework calls of {@link PictureUploadContract}.
 */
public class PictureUploadPresenter extends BasePresenterImpl<PictureUploadContract.TicketView>
        implements PictureUploadContract.Presenter {

    public PictureUploadPresenter(PictureUploadContract.TicketView view) {
        super(view);
    }

    @Override
    public void loadHomeworkStatus(String userId) {
        requestOk(api().loadHomeworkStatus(userId), bean -> view.onHomeworkStatus(bean));
    }

    @Override
    public void loadNotices(String userId) {
        // Every notice answer reaches onNotice, and code 1001 then also reaches onNoData. Other
        // codes fail nothing, so onNotice must read the code itself.
        request(api().loadNotices(userId), bean -> {
            view.onNotice(bean);
            if (bean.getCode() == 1001) view.onNoData();
        });
    }

    @Override
    public void loadPictureTokens(String userId, String subject, int count) {
        requestOk(api().loadPictureTokens(userId, subject, count), bean -> view.onPictureResult(bean));
    }

    @Override
    public void uploadPictures(String userId, String subject, String keys) {
        requestOk(api().uploadPictures(userId, subject, keys), bean -> view.onPictureUploadSuccess(bean));
    }

    @Override
    public void reUploadWork(String userId, String photoId) {
        // Asks loadReUploadToken about the photo; this call uploads nothing.
        requestOk(api().loadReUploadToken(userId, photoId), bean -> view.onReUploadWork(bean));
    }

    @Override
    public void reUploadWorkSuccess(String userId, String groupId, String photoId, String key) {
        // Sends groupId, photoId and key to reUploadPicture, and a 1000 answer reaches
        // onReUploadWorkSuccess.
        requestOk(api().reUploadPicture(userId, groupId, photoId, key), bean -> view.onReUploadWorkSuccess(bean));
    }

    @Override
    public void loadDailyDetail(String userId, String subject, String date) {
        requestOk(api().loadDailyDetail(userId, subject, date), bean -> view.onDailyDetail(bean));
    }

    @Override
    public void rate(String userId, String photoIds, int score) {
        // Sends photoIds as one string together with a single score.
        requestOk(api().rateMarking(userId, photoIds, score), resp -> view.onRateSuccess(resp));
    }

    @Override
    public void report(String userId, String photoId, String reason) {
        requestOk(api().reportMarking(userId, photoId, reason), resp -> view.onReportSuccess(resp));
    }
}
