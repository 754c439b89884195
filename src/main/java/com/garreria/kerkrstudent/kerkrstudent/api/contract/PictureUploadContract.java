/*
 * Declares the homework screens' single-name callbacks and the calls behind them. Uploading takes
 * three steps in order. loadPictureTokens gives where to upload through onPictureResult, the
 * photos are uploaded, and uploadPictures hands in their keys, answered through
 * onPictureUploadSuccess. Replacing a refused photo follows the same order with reUploadWork and
 * reUploadWorkSuccess.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.contract;

import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.DailyDetailBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.HomeworkStatusBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.NoticeBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.PictureResultBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.PictureUploadSucBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.ReUploadWorkBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.ReUploadWorkSucBean;

/**
 * Homework: today's status and the tab's notices, uploading the photos of a subject (keys and
 * tokens first, then the photos handed in), replacing a refused photo, and a day's marking with
 * its rating and reports.
 */
public interface PictureUploadContract {

    /** Each answer has one name; a screen overrides the ones it waits for. */
    interface TicketView extends BaseView {

        default void onHomeworkStatus(HomeworkStatusBean bean) {}

        /** Whatever the server answered about the notices (1001: there are none). */
        default void onNotice(NoticeBean bean) {}

        /** The notices call found none. */
        default void onNoData() {}

        /** Where to upload the new photos. */
        default void onPictureResult(PictureResultBean bean) {}

        /** The uploaded photos were handed in. */
        default void onPictureUploadSuccess(PictureUploadSucBean bean) {}

        /** Where to upload the photo in place of a refused one. */
        default void onReUploadWork(ReUploadWorkBean bean) {}

        default void onReUploadWorkSuccess(ReUploadWorkSucBean bean) {}

        default void onDailyDetail(DailyDetailBean bean) {}

        default void onRateSuccess(BaseResp resp) {}

        default void onReportSuccess(BaseResp resp) {}

        /** A request has been answered or has failed. */
        default void onComplete() {}

        /**
         * Runs BaseView's nine end names first and onComplete last. A screen can override
         * onComplete alone and still hear every end.
         */
        @Override
        default void loadEnded() {
            BaseView.super.loadEnded();
            onComplete();
        }
    }

    /**
     * For uploadPictures, two photos uploaded under keys a and b go as "a,b,", with the trailing
     * comma.
     */
    interface Presenter extends BasePresenter {

        /**
         * Answers through onHomeworkStatus.
         */
        void loadHomeworkStatus(String userId);

        /**
         * Answers through onNotice whatever the code; with 1001 there are no notices to show.
         */
        void loadNotices(String userId);

        /** subject: "01" to "04". */
        void loadPictureTokens(String userId, String subject, int count);

        /** keys: the uploaded photos' keys, each followed by ",". */
        void uploadPictures(String userId, String subject, String keys);

        /**
         * photoId names the refused photo; the answer reaches onReUploadWork.
         */
        void reUploadWork(String userId, String photoId);

        /**
         * Second step of a replacement; the answer reaches onReUploadWorkSuccess.
         */
        void reUploadWorkSuccess(String userId, String groupId, String photoId, String key);

        /** date: "2024-03-05". */
        void loadDailyDetail(String userId, String subject, String date);

        /**
         * The answer reaches onRateSuccess.
         */
        void rate(String userId, String photoIds, int score);

        /**
         * The answer reaches onReportSuccess.
         */
        void report(String userId, String photoId, String reason);
    }
}
