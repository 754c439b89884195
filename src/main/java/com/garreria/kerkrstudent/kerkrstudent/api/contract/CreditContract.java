/*
 * Declares the account screens' callbacks and the presenter calls behind them. Each presenter
 * call's answer reaches a single slot method, such as codeSent or creditLoaded. That slot calls
 * every alias of the answer in a fixed order. The aliases are empty, so a screen picks one name
 * and ignores the rest. Some answers come through whatever code the server sent; others come only
 * on success, with refusals going to BaseView's failed. The avatar takes two calls in order:
 * getUploadToken gives the key and token, and updateAvatar then makes the uploaded file the
 * avatar.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.contract;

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

/**
 * The account: verification codes, sign-up, login, password reset, profile, avatar, credit,
 * wishes and feedback.
 */
public interface CreditContract {

    /**
     * The answers a screen gets. The presenter calls one slot method per answer (the first method
     * of each group below); the slot passes the answer on to every name the screens gave that
     * callback, so a screen overrides the one name it uses and the others stay empty.
     */
    interface CreditView extends BaseView {

        /** sendRegisterCode: whatever the server answered; 1000 means the code was sent. */
        default void codeSent(ObtainCodeBean bean) {
            // Six aliases in this order, all given the same bean. Overriding two of them handles
            // one answer twice.
            onCodeRequested(bean);
            onObtainCode(bean);
            onObtainCodeLoaded(bean);
            onObtainCodeResult(bean);
            onCodeObtained(bean);
            handleObtainCode(bean);
        }

        /**
         * Empty defaults, so a screen that overrides none of the six gets no sign that the code
         * was requested.
         */
        default void onCodeRequested(ObtainCodeBean bean) {}
        default void onObtainCode(ObtainCodeBean bean) {}
        default void onObtainCodeLoaded(ObtainCodeBean bean) {}
        default void onObtainCodeResult(ObtainCodeBean bean) {}
        default void onCodeObtained(ObtainCodeBean bean) {}
        default void handleObtainCode(ObtainCodeBean bean) {}

        /** sendResetCode: whatever the server answered; 1000 means the code was sent. */
        default void resetCodeSent(ObtainCodeBean bean) {
            // The bean comes through even when the server refused, so an override reads its code.
            // 1000 means sent; anything else means the code did not go out.
            onResetCodeRequested(bean);
            onObtainCodeRetry(bean);
            onObtainCodeVerified(bean);
            onObtainCodeFailed(bean);
            onObtainCodeAgain(bean);
            onObtainCodeSent(bean);
            onResetCodeLoaded(bean);
            onCodeResent(bean);
            handleObtainCodeRetry(bean);
        }

        /**
         * Nine empty aliases; only the one a screen overrides does anything.
         */
        default void onResetCodeRequested(ObtainCodeBean bean) {}
        default void onObtainCodeRetry(ObtainCodeBean bean) {}
        default void onObtainCodeVerified(ObtainCodeBean bean) {}
        default void onObtainCodeFailed(ObtainCodeBean bean) {}
        default void onObtainCodeAgain(ObtainCodeBean bean) {}
        default void onObtainCodeSent(ObtainCodeBean bean) {}
        default void onResetCodeLoaded(ObtainCodeBean bean) {}
        default void onCodeResent(ObtainCodeBean bean) {}
        default void handleObtainCodeRetry(ObtainCodeBean bean) {}

        /** verifyCode: the code was right (otherwise failed). */
        default void codeVerified(VerifyCodeBean bean) {
            // Reached only when the code matched, so no override needs to check the bean's code.
            onCodeVerified(bean);
            onVerifyCode(bean);
            onVerifyCodeLoaded(bean);
            onVerifyCodeResult(bean);
            onVerifyCodeReceived(bean);
            handleVerifyCode(bean);
        }

        default void onCodeVerified(VerifyCodeBean bean) {}
        default void onVerifyCode(VerifyCodeBean bean) {}
        default void onVerifyCodeLoaded(VerifyCodeBean bean) {}
        default void onVerifyCodeResult(VerifyCodeBean bean) {}
        default void onVerifyCodeReceived(VerifyCodeBean bean) {}
        default void handleVerifyCode(VerifyCodeBean bean) {}

        /** register: the new account (otherwise failed). */
        default void registered(UserInfoBean bean) {
            // Hands the new account to these four aliases in this order.
            handleRegisterSuccess(bean);
            onUserInfoRefreshed(bean);
            onUserInfoSaved(bean);
            onUserInfoRetry(bean);
        }

        default void handleRegisterSuccess(UserInfoBean bean) {}
        default void onUserInfoRefreshed(UserInfoBean bean) {}
        default void onUserInfoSaved(UserInfoBean bean) {}
        default void onUserInfoRetry(UserInfoBean bean) {}

        /** login: the account (otherwise failed). */
        default void loggedIn(UserInfoBean bean) {
            // Three aliases get the logged-in account in this order.
            onUserInfoLoaded(bean);
            onUserInfo(bean);
            handleUserInfo(bean);
        }

        /**
         * LoginContract's LoginView also declares a default onUserInfoLoaded(UserInfoBean). A
         * class that implements both views must override it itself, since Java rejects two
         * unrelated defaults with one signature.
         */
        default void onUserInfoLoaded(UserInfoBean bean) {}
        default void onUserInfo(UserInfoBean bean) {}
        default void handleUserInfo(UserInfoBean bean) {}

        /** getUserInfo: the account as the server has it now. */
        default void userInfoLoaded(UserInfoBean bean) {
            // A separate slot from loggedIn, reached through getUserInfo. Refreshing the profile
            // therefore does not run a screen's login handling.
            onUserInfoUpdated(bean);
            onUserInfoUpdate(bean);
        }

        default void onUserInfoUpdated(UserInfoBean bean) {}
        default void onUserInfoUpdate(UserInfoBean bean) {}

        /** getUserInfo: the server's refusal (failed is told too). */
        default void userInfoRefused(UserInfoBean bean) {
            // A refusal reaches two places: these aliases get the refused bean, and failed is told
            // as well. A screen that overrides both reacts twice.
            onUserInfoFailed(bean);
            onUserInfoError(bean);
        }

        default void onUserInfoFailed(UserInfoBean bean) {}
        default void onUserInfoError(UserInfoBean bean) {}

        /** resetPassword: the password was changed (otherwise failed). */
        default void passwordSaved(SavePasswordBean bean) {
            // Five aliases in this order, reached only after the password was changed.
            onPasswordSaved(bean);
            onSavePassword(bean);
            onSavePasswordLoaded(bean);
            onSavePasswordResult(bean);
            handleSavePassword(bean);
        }

        default void onPasswordSaved(SavePasswordBean bean) {}
        default void onSavePassword(SavePasswordBean bean) {}
        default void onSavePasswordLoaded(SavePasswordBean bean) {}
        default void onSavePasswordResult(SavePasswordBean bean) {}
        default void handleSavePassword(SavePasswordBean bean) {}

        /** updateUserName: the new name was stored (otherwise failed). */
        default void userNameSaved(BaseResp resp) {
            // Ten aliases share this answer, and the same bean reaches each of them in order.
            onUserNameSaved(resp);
            onUpdateResult(resp);
            onRespSuccess(resp);
            onBaseResponseOk(resp);
            onBaseRespPending(resp);
            onSaveResult(resp);
            onBaseRespSaved(resp);
            onBaseRespSuccess(resp);
            onSaveDone(resp);
            onWxAuthResponse(resp);
        }

        /**
         * All empty, so the name update passes silently unless a screen overrides one of them.
         */
        default void onUserNameSaved(BaseResp resp) {}
        default void onUpdateResult(BaseResp resp) {}
        default void onRespSuccess(BaseResp resp) {}
        default void onBaseResponseOk(BaseResp resp) {}
        default void onBaseRespPending(BaseResp resp) {}
        default void onSaveResult(BaseResp resp) {}
        default void onBaseRespSaved(BaseResp resp) {}
        default void onBaseRespSuccess(BaseResp resp) {}
        default void onSaveDone(BaseResp resp) {}
        default void onWxAuthResponse(BaseResp resp) {}

        /** updateGrade: the new grade was stored (otherwise failed). */
        default void gradeSaved(BaseResp resp) {
            // To hear about a grade, a screen must override one of these ten, not a userNameSaved
            // alias. Each update call has its own slot.
            onGradeSaved(resp);
            onModifyResult(resp);
            onRespFailure(resp);
            onBaseResponseFailed(resp);
            onBaseRespFailed(resp);
            onBindResult(resp);
            onBaseRespUpdated(resp);
            onLogoutResult(resp);
            onCommitDone(resp);
            onWxPayResponse(resp);
        }

        default void onGradeSaved(BaseResp resp) {}
        default void onModifyResult(BaseResp resp) {}
        default void onRespFailure(BaseResp resp) {}
        default void onBaseResponseFailed(BaseResp resp) {}
        default void onBaseRespFailed(BaseResp resp) {}
        default void onBindResult(BaseResp resp) {}
        default void onBaseRespUpdated(BaseResp resp) {}
        default void onLogoutResult(BaseResp resp) {}
        default void onCommitDone(BaseResp resp) {}
        default void onWxPayResponse(BaseResp resp) {}

        /** updateLocation: the new city and province were stored (otherwise failed). */
        default void locationSaved(BaseResp resp) {
            // The location answer has its own ten aliases. Overriding a userNameSaved or
            // gradeSaved alias does not catch it.
            onLocationSaved(resp);
            onCommitResult(resp);
            onDeleteResult(resp);
            onRespUnknown(resp);
            onBaseResponseEmpty(resp);
            onBaseRespError(resp);
            onBaseRespRetry(resp);
            onBaseRespReceived(resp);
            onDeleteDone(resp);
            onWxShareResponse(resp);
        }

        default void onLocationSaved(BaseResp resp) {}
        default void onCommitResult(BaseResp resp) {}
        default void onDeleteResult(BaseResp resp) {}
        default void onRespUnknown(BaseResp resp) {}
        default void onBaseResponseEmpty(BaseResp resp) {}
        default void onBaseRespError(BaseResp resp) {}
        default void onBaseRespRetry(BaseResp resp) {}
        default void onBaseRespReceived(BaseResp resp) {}
        default void onDeleteDone(BaseResp resp) {}
        default void onWxShareResponse(BaseResp resp) {}

        /** sendFeedback: whatever the server answered; 1000 means it was received. */
        default void feedbackSent(BaseResp resp) {
            // The bean arrives whatever its code, so an override checks for 1000 before telling
            // the user the feedback was received.
            onSubmitResult(resp);
            onInfoSaved(resp);
            onRespOther(resp);
            onBaseResponse(resp);
            onBaseResp(resp);
            onBaseRespCancel(resp);
            onBaseRespLoaded(resp);
            onRefund(resp);
            onUnbindResult(resp);
            onWxOtherResponse(resp);
        }

        default void onSubmitResult(BaseResp resp) {}
        default void onInfoSaved(BaseResp resp) {}
        default void onRespOther(BaseResp resp) {}
        default void onBaseResponse(BaseResp resp) {}
        /**
         * CardContract's CardView also declares a default onBaseResp(BaseResp). A class that
         * implements both views must override it itself, as Java rejects two unrelated defaults
         * with the same signature.
         */
        default void onBaseResp(BaseResp resp) {}
        default void onBaseRespCancel(BaseResp resp) {}
        default void onBaseRespLoaded(BaseResp resp) {}
        default void onRefund(BaseResp resp) {}
        default void onUnbindResult(BaseResp resp) {}
        default void onWxOtherResponse(BaseResp resp) {}

        /** getUploadToken: the key and token to upload the avatar with (otherwise failed). */
        default void uploadTokenLoaded(UploadAvatarBean bean) {
            // Eight aliases in this order. The bean carries the key that updateAvatar needs after
            // the upload.
            onAvatarTokenReceived(bean);
            onUploadTokenReceived(bean);
            onUploadAvatarToken(bean);
            onUploadAvatar(bean);
            onUploadAvatarLoaded(bean);
            onUploadAvatarResult(bean);
            onAvatarUploaded(bean);
            handleUploadAvatar(bean);
        }

        /**
         * onAvatarUploaded and onUploadAvatarResult here take an UploadAvatarBean and overload the
         * same names in avatarUpdated's group. An override's parameter type therefore decides
         * whether it hears the token or the final result.
         */
        default void onAvatarTokenReceived(UploadAvatarBean bean) {}
        default void onUploadTokenReceived(UploadAvatarBean bean) {}
        default void onUploadAvatarToken(UploadAvatarBean bean) {}
        default void onUploadAvatar(UploadAvatarBean bean) {}
        default void onUploadAvatarLoaded(UploadAvatarBean bean) {}
        default void onUploadAvatarResult(UploadAvatarBean bean) {}
        default void onAvatarUploaded(UploadAvatarBean bean) {}
        default void handleUploadAvatar(UploadAvatarBean bean) {}

        /** updateAvatar: the uploaded file is the avatar now (otherwise failed). */
        default void avatarUpdated(UploadAvatarResult result) {
            // Eight aliases in this order. onAvatarUploaded and onUploadAvatarResult here are the
            // UploadAvatarResult overloads, chosen by the argument's type.
            onAvatarUploaded(result);
            onUploadAvatarSuccess(result);
            onUploadAvatarResult(result);
            onUploadAvatarResultLoaded(result);
            onUploadAvatarReturned(result);
            onUploadAvatarFileResult(result);
            onAvatarResult(result);
            handleUploadAvatarResult(result);
        }

        default void onAvatarUploaded(UploadAvatarResult result) {}
        default void onUploadAvatarSuccess(UploadAvatarResult result) {}
        default void onUploadAvatarResult(UploadAvatarResult result) {}
        default void onUploadAvatarResultLoaded(UploadAvatarResult result) {}
        default void onUploadAvatarReturned(UploadAvatarResult result) {}
        default void onUploadAvatarFileResult(UploadAvatarResult result) {}
        default void onAvatarResult(UploadAvatarResult result) {}
        default void handleUploadAvatarResult(UploadAvatarResult result) {}

        /** loadCredit: the balance (otherwise failed). */
        default void creditLoaded(CreditBean bean) {
            // Five aliases get the balance in this order.
            onCreditLoaded(bean);
            onCredit(bean);
            showCredit(bean);
            onCreditResult(bean);
            handleCredit(bean);
        }

        /**
         * CreditBean here and AddCreditBean in creditUpdated are different types. A handler
         * written for one balance answer does not receive the other.
         */
        default void onCreditLoaded(CreditBean bean) {}
        default void onCredit(CreditBean bean) {}
        default void showCredit(CreditBean bean) {}
        default void onCreditResult(CreditBean bean) {}
        default void handleCredit(CreditBean bean) {}

        /** updateCredit: the balance after the change (otherwise failed). */
        default void creditUpdated(AddCreditBean bean) {
            // Six aliases in this order, all given the same bean.
            onAddCredit(bean);
            onAddCreditLoaded(bean);
            onAddCreditResult(bean);
            onAddCreditSuccess(bean);
            onCreditAdded(bean);
            handleAddCredit(bean);
        }

        default void onAddCredit(AddCreditBean bean) {}
        default void onAddCreditLoaded(AddCreditBean bean) {}
        default void onAddCreditResult(AddCreditBean bean) {}
        default void onAddCreditSuccess(AddCreditBean bean) {}
        default void onCreditAdded(AddCreditBean bean) {}
        default void handleAddCredit(AddCreditBean bean) {}

        /** sendWish: the wish was received (otherwise failed). */
        default void wishSent(SendWishBean bean) {
            // Five aliases in this order, reached only when the wish was received.
            onWishSent(bean);
            onSendWish(bean);
            onSendWishLoaded(bean);
            onSendWishResult(bean);
            handleSendWish(bean);
        }

        default void onWishSent(SendWishBean bean) {}
        default void onSendWish(SendWishBean bean) {}
        default void onSendWishLoaded(SendWishBean bean) {}
        default void onSendWishResult(SendWishBean bean) {}
        default void handleSendWish(SendWishBean bean) {}

        /** loadFeedback: whatever the server answered; 1000 with a page of questions. */
        default void feedbackLoaded(FeedbackBean bean) {
            // Reached whatever the server answered, so an override checks for 1000 before reading
            // the page.
            onFeedbackResult(bean);
            onFeedback(bean);
            onFeedbackLoaded(bean);
            handleFeedback(bean);
        }

        default void onFeedbackResult(FeedbackBean bean) {}
        default void onFeedback(FeedbackBean bean) {}
        default void onFeedbackLoaded(FeedbackBean bean) {}
        default void handleFeedback(FeedbackBean bean) {}

        /** deleteFeedback: the question was deleted (otherwise failed). */
        default void feedbackDeleted(DeleteFeedbackBean bean) {
            // Five aliases in this order, reached only on a successful delete.
            onDeleteFeedbackResult(bean);
            onDeleteFeedback(bean);
            onDeleteFeedbackLoaded(bean);
            onFeedbackDeleted(bean);
            handleDeleteFeedback(bean);
        }

        default void onDeleteFeedbackResult(DeleteFeedbackBean bean) {}
        default void onDeleteFeedback(DeleteFeedbackBean bean) {}
        default void onDeleteFeedbackLoaded(DeleteFeedbackBean bean) {}
        default void onFeedbackDeleted(DeleteFeedbackBean bean) {}
        default void handleDeleteFeedback(DeleteFeedbackBean bean) {}
    }

    /**
     * The calls. "user" is the caller's user id or session token: it names whose data is meant,
     * and the server answers only for the logged-in user's own.
     */
    interface CreditPresenter extends BasePresenter {

        /**
         * The answer reaches codeSent, whatever its code.
         */
        void sendRegisterCode(String phone);

        /**
         * The answer reaches resetCodeSent, a different slot from sendRegisterCode's, so the two
         * flows never share callbacks.
         */
        void sendResetCode(String phone);

        /**
         * A right code reaches codeVerified; a wrong one reaches failed.
         */
        void verifyCode(String code, String phone);

        /** Password as the phone encrypted it; clientType 1 is Android. */
        void register(String phone, String password, String deviceId, int clientType, String grade, String cityCode,
                      String provinceCode, String longitude, String latitude, String address);

        /**
         * Success reaches loggedIn. clientType uses the same numbering as register's.
         */
        void login(String phone, String password, String deviceId, int clientType);

        /**
         * Success reaches passwordSaved; a refusal reaches failed.
         */
        void resetPassword(String phone, String password, String code);

        /**
         * Takes the phone rather than a user id. The account reaches userInfoLoaded; a refusal
         * reaches both userInfoRefused and failed.
         */
        void getUserInfo(String phone);

        /**
         * Each of the three update calls answers through its own slot: userNameSaved, gradeSaved
         * and locationSaved.
         */
        void updateUserName(String user, String userName);

        void updateGrade(String user, String grade);

        /**
         * Both codes go in one call, so the city and the province are stored together.
         */
        void updateLocation(String user, String cityCode, String provinceCode);

        /**
         * First of the two avatar steps: the key and token reach uploadTokenLoaded. updateAvatar
         * must come after the file has been uploaded with them.
         */
        void getUploadToken(String user);

        /**
         * Forwards the user unchanged, so both names send the same request and get the same
         * answer.
         */
        default void requestUploadToken(String user) { getUploadToken(user); }

        /** key: where the file was uploaded; width and height: the size to show it at, 0 for as uploaded. */
        void updateAvatar(String user, String key, int width, int height);

        /**
         * The balance reaches creditLoaded. After updateCredit with count -20 on a balance of 100,
         * creditUpdated gets a balance of 80.
         */
        void loadCredit(String user);

        /** Adds count to the balance; a negative count spends. */
        void updateCredit(String user, int count);

        /**
         * Success reaches wishSent.
         */
        void sendWish(String user, String content);

        /**
         * The answer reaches feedbackSent, whatever its code.
         */
        void sendFeedback(String user, String content, String type);

        /**
         * The page reaches feedbackLoaded, whatever its code.
         */
        void loadFeedback(String user, int start, int count);

        /**
         * Success reaches feedbackDeleted.
         */
        void deleteFeedback(String user, int numb);
    }

    /** The same answers, under the names G GoodsListActivity uses. */
    interface View extends CreditView {
    }

    /** The same calls, under the name G GoodsListActivity uses. */
    interface Presenter extends CreditPresenter {
    }
}
