/*
 * Stands in for the account screens in presenter tests by recording every CreditContract callback.
 * Each callback appends its own name to calls and its argument to answers at the same index, so
 * the two lists stay parallel. Tests wait on count and then read the matching argument back with
 * last. showError records one string of code and message, which tests match with answers.contains.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.CreditContract;
import com.garreria.kerkrstudent.kerkrstudent.bean.AddCreditBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.CreditBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.DeleteFeedbackBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.FeedbackBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.ObtainCodeBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SavePasswordBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SendWishBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UploadAvatarBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UploadAvatarResult;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.VerifyCodeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that overrides the callback names the account screens use and records each answer:
 * the callback's name and what it was given.
 */
class RecordingCreditView implements CreditContract.CreditView {

    /**
     * Kept in step with answers: index i of both lists describes the same callback.
     */
    final List<String> calls = new ArrayList<>();
    final List<Object> answers = new ArrayList<>();

    private void record(String call, Object answer) {
        calls.add(call);
        answers.add(answer);
    }

    /** The answer given to the last call of that name. */
    @SuppressWarnings("unchecked")
    <T> T last(String call) {
        // lastIndexOf gives -1 for a name never recorded, so get throws IndexOutOfBoundsException.
        // The cast is unchecked, so a wrong T fails only where the caller assigns the result.
        return (T) answers.get(calls.lastIndexOf(call));
    }

    int count(String call) {
        // A linear scan over every recorded call; for example, calls [showLoading, showError,
        // showError] give 2 for showError.
        int n = 0;
        for (String c : calls) if (c.equals(call)) n++;
        return n;
    }

    /**
     * Loading callbacks carry no value, so they record null, which last would return.
     */
    @Override public void showLoading() { record("showLoading", null); }
    @Override public void hideLoading() { record("hideLoading", null); }
    /**
     * Code and message are joined with one space; for example, code 1002 with message 年级不正确
     * records "1002 年级不正确".
     */
    @Override public void showError(int code, String message) { record("showError", code + " " + message); }
    @Override public void onCodeRequested(ObtainCodeBean bean) { record("onCodeRequested", bean); }
    @Override public void onResetCodeRequested(ObtainCodeBean bean) { record("onResetCodeRequested", bean); }
    @Override public void onCodeVerified(VerifyCodeBean bean) { record("onCodeVerified", bean); }
    @Override public void handleRegisterSuccess(UserInfoBean bean) { record("handleRegisterSuccess", bean); }
    @Override public void onUserInfoLoaded(UserInfoBean bean) { record("onUserInfoLoaded", bean); }
    @Override public void onUserInfoUpdated(UserInfoBean bean) { record("onUserInfoUpdated", bean); }
    @Override public void onPasswordSaved(SavePasswordBean bean) { record("onPasswordSaved", bean); }
    @Override public void onUserNameSaved(BaseResp resp) { record("onUserNameSaved", resp); }
    @Override public void onGradeSaved(BaseResp resp) { record("onGradeSaved", resp); }
    @Override public void onLocationSaved(BaseResp resp) { record("onLocationSaved", resp); }
    /**
     * Tests read the upload key and token from the bean kept here.
     */
    @Override public void onAvatarTokenReceived(UploadAvatarBean bean) { record("onAvatarTokenReceived", bean); }
    @Override public void onAvatarUploaded(UploadAvatarResult result) { record("onAvatarUploaded", result); }
    @Override public void onCreditLoaded(CreditBean bean) { record("onCreditLoaded", bean); }
    @Override public void onAddCreditSuccess(AddCreditBean bean) { record("onAddCreditSuccess", bean); }
    @Override public void onSendWish(SendWishBean bean) { record("onSendWish", bean); }
    @Override public void onSubmitResult(BaseResp resp) { record("onSubmitResult", resp); }
    @Override public void onFeedbackResult(FeedbackBean bean) { record("onFeedbackResult", bean); }
    @Override public void onDeleteFeedbackResult(DeleteFeedbackBean bean) { record("onDeleteFeedbackResult", bean); }
}
