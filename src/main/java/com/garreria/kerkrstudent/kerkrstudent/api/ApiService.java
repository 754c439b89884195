package com.garreria.kerkrstudent.kerkrstudent.api;

import com.garreria.kerkrstudent.kerkrstudent.bean.AddCreditBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.CallStatusBean;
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
import com.garreria.kerkrstudent.kerkrstudent.bean.WXAccessTokenBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.WXUserInfoBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app server's calls. Calls that act on an account are sent with the session token of the
 * logged-in user (see {@link ApiClient}); their "user" field names whose data is meant, by user
 * id or by token.
 */
public interface ApiService {

    /**
     * Sends a verification code to a phone; purpose is "register" or "reset".
     */
    @FormUrlEncoded
    @POST("user/code")
    Observable<ObtainCodeBean> sendCode(@Field("phone") String phone, @Field("purpose") String purpose);

    @FormUrlEncoded
    @POST("user/code/verify")
    Observable<VerifyCodeBean> verifyCode(@Field("phone") String phone, @Field("code") String code);

    @FormUrlEncoded
    @POST("user/register")
    Observable<UserInfoBean> register(@Field("phone") String phone, @Field("password") String password,
                                      @Field("deviceId") String deviceId, @Field("clientType") int clientType,
                                      @Field("grade") String grade, @Field("cityCode") String cityCode,
                                      @Field("provinceCode") String provinceCode, @Field("longitude") String longitude,
                                      @Field("latitude") String latitude, @Field("address") String address);

    @FormUrlEncoded
    @POST("user/login")
    Observable<UserInfoBean> login(@Field("phone") String phone, @Field("password") String password,
                                   @Field("deviceId") String deviceId, @Field("clientType") int clientType);

    @FormUrlEncoded
    @POST("user/password")
    Observable<SavePasswordBean> resetPassword(@Field("phone") String phone, @Field("password") String password,
                                               @Field("code") String code);

    @GET("user/info")
    Observable<UserInfoBean> getUserInfo(@Query("phone") String phone);

    @FormUrlEncoded
    @POST("user/name")
    Observable<BaseResp> updateUserName(@Field("user") String user, @Field("userName") String userName);

    @FormUrlEncoded
    @POST("user/grade")
    Observable<BaseResp> updateGrade(@Field("user") String user, @Field("grade") String grade);

    @FormUrlEncoded
    @POST("user/location")
    Observable<BaseResp> updateLocation(@Field("user") String user, @Field("cityCode") String cityCode,
                                        @Field("provinceCode") String provinceCode);

    /**
     * A key and an upload token for a new avatar file.
     */
    @GET("user/avatar/token")
    Observable<UploadAvatarBean> getUploadToken(@Query("user") String user);

    /**
     * Makes an uploaded file the avatar, shown at width x height (0 for the size uploaded).
     */
    @FormUrlEncoded
    @POST("user/avatar")
    Observable<UploadAvatarResult> updateAvatar(@Field("user") String user, @Field("key") String key,
                                                @Field("width") int width, @Field("height") int height);

    /**
     * Logs in with a QQ openid or a WeChat unionid; 1001 when no account has it yet.
     */
    @FormUrlEncoded
    @POST("user/third/login")
    Observable<UserInfoBean> thirdPartyLogin(@Field("openId") String openId, @Field("deviceId") String deviceId,
                                             @Field("clientType") int clientType);

    @FormUrlEncoded
    @POST("user/third/register")
    Observable<UserInfoBean> thirdPartyRegister(@Field("openId") String openId, @Field("grade") String grade,
                                                @Field("userName") String userName, @Field("headUrl") String headUrl,
                                                @Field("cityCode") String cityCode, @Field("provinceCode") String provinceCode,
                                                @Field("deviceId") String deviceId, @Field("clientType") int clientType,
                                                @Field("longitude") String longitude, @Field("latitude") String latitude,
                                                @Field("address") String address);

    @GET("credit")
    Observable<CreditBean> loadCredit(@Query("user") String user);

    /**
     * Adds count (spends when negative) to the credit balance.
     */
    @FormUrlEncoded
    @POST("credit")
    Observable<AddCreditBean> updateCredit(@Field("user") String user, @Field("count") int count);

    @FormUrlEncoded
    @POST("wish")
    Observable<SendWishBean> sendWish(@Field("user") String user, @Field("content") String content);

    @FormUrlEncoded
    @POST("feedback")
    Observable<BaseResp> sendFeedback(@Field("user") String user, @Field("content") String content,
                                      @Field("type") String type);

    /**
     * count questions from the start-th, newest first.
     */
    @GET("feedback")
    Observable<FeedbackBean> loadFeedback(@Query("user") String user, @Query("start") int start,
                                          @Query("count") int count);

    @FormUrlEncoded
    @POST("feedback/delete")
    Observable<DeleteFeedbackBean> deleteFeedback(@Field("user") String user, @Field("numb") int numb);

    /**
     * WeChat's oauth: an access token and the user's ids for the code WeChat gave the app.
     */
    @GET("sns/oauth2/access_token")
    Observable<WXAccessTokenBean> getWxAccessToken(@Query("appid") String appId, @Query("secret") String secret,
                                                   @Query("code") String code, @Query("grant_type") String grantType);

    /**
     * WeChat's oauth: the profile of the user the access token was given for.
     */
    @GET("sns/userinfo")
    Observable<WXUserInfoBean> getWxUserInfo(@Query("access_token") String accessToken, @Query("openid") String openId);

    // ---- whiteboard session ----

    /**
     * How a call to a teacher went (see SessionApi.SessionReporter for the statuses).
     */
    @FormUrlEncoded
    @POST("session/status")
    Observable<CallStatusBean> reportCallStatus(@Field("user") String user, @Field("teacherId") String teacherId,
                                                @Field("status") int status, @Field("recordId") String recordId);

    /**
     * A session with a teacher ended after seconds; the server spends its oil.
     */
    @FormUrlEncoded
    @POST("session/end")
    Observable<BaseResp> reportSessionEnd(@Field("teacherId") String teacherId, @Field("user") String user,
                                          @Field("recordId") String recordId, @Field("seconds") String seconds);
}
