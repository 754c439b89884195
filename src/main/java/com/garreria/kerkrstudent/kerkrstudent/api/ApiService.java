/*
 * Declares the app server's endpoints as Retrofit methods, which ApiClient turns into an
 * implementation against AppConfig's base URL. Each method returns a cold RxJava Observable, so no
 * request is sent until something subscribes. FormUrlEncoded POSTs send their @Field values as a
 * form body, GETs put their @Query values in the URL, and Gson parses the JSON answer into the
 * named bean. Retrofit leaves out any parameter whose value is null. Paths are relative and
 * resolve against the base URL; only download takes a full address.
 */
package com.garreria.kerkrstudent.kerkrstudent.api;

import com.garreria.kerkrstudent.kerkrstudent.bean.AddCreditBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.AliPayBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.CourseBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.CallStatusBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.CreditBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.DeleteFeedbackBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.FeedbackBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.FidPayBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.MyOilBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.NewUserBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.ObtainCodeBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.QQGroupBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.PayLevelBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.PayRecordBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SavePasswordBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SendWishBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.ShareHeroInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.ShareHeroRecordBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SignInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SignToTaskBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.TopSignBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UploadAvatarBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UploadAvatarResult;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserCardBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserTaskBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.VerifyCodeBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.VerifySaleBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.WXAccessTokenBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.WXPayBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.WXUserInfoBean;
import com.solvimex.kerkrstudent.bean.OnceMessageBean;
import com.solvimex.kerkrstudent.bean.VersionBean;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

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

    /**
     * Checks a code that sendCode sent to the same phone, posting phone and code as a form. It
     * answers with a VerifyCodeBean, not the UserInfoBean that register and login return. register
     * has no code field, so when registering, verifyCode is the only call that carries the code.
     */
    @FormUrlEncoded
    @POST("user/code/verify")
    Observable<VerifyCodeBean> verifyCode(@Field("phone") String phone, @Field("code") String code);

    /**
     * Creates an account from phone and password, with the device, client type and grade. It also
     * sends both a place (city and province codes) and coordinates with an address. longitude and
     * latitude are Strings, so the caller formats the numbers; clientType goes out as its decimal
     * text. A null argument drops its field from the form. It answers with the same UserInfoBean
     * as login.
     */
    @FormUrlEncoded
    @POST("user/register")
    Observable<UserInfoBean> register(@Field("phone") String phone, @Field("password") String password,
                                      @Field("deviceId") String deviceId, @Field("clientType") int clientType,
                                      @Field("grade") String grade, @Field("cityCode") String cityCode,
                                      @Field("provinceCode") String provinceCode, @Field("longitude") String longitude,
                                      @Field("latitude") String latitude, @Field("address") String address);

    /**
     * Logs in by phone and password, with the same deviceId and clientType fields that register
     * and thirdPartyLogin send. ApiClient's interceptor adds the token header only when
     * UserManager already holds a token, so a first login goes out without one.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<UserInfoBean> login(@Field("phone") String phone, @Field("password") String password,
                                   @Field("deviceId") String deviceId, @Field("clientType") int clientType);

    /**
     * Sets a new password for the phone. The code travels in this same request, so this call pairs
     * with sendCode's "reset" purpose; when registering, the code goes through verifyCode instead.
     * It answers with a SavePasswordBean rather than a user.
     */
    @FormUrlEncoded
    @POST("user/password")
    Observable<SavePasswordBean> resetPassword(@Field("phone") String phone, @Field("password") String password,
                                               @Field("code") String code);

    /**
     * Reads a user's data by phone number as a query parameter, unlike the update calls below,
     * which name the user through the "user" field. A null phone leaves the parameter out of the
     * URL.
     */
    @GET("user/info")
    Observable<UserInfoBean> getUserInfo(@Query("phone") String phone);

    /**
     * Changes the display name, sending the "user" value and the new userName as a form. Like the
     * other simple updates it answers only with BaseResp, so a screen that shows the name must
     * keep the new value itself or read it again, for example through getUserInfo.
     */
    @FormUrlEncoded
    @POST("user/name")
    Observable<BaseResp> updateUserName(@Field("user") String user, @Field("userName") String userName);

    /**
     * Changes the grade. The grade is a String field here, as in register and thirdPartyRegister.
     * The answer is a plain BaseResp.
     */
    @FormUrlEncoded
    @POST("user/grade")
    Observable<BaseResp> updateGrade(@Field("user") String user, @Field("grade") String grade);

    /**
     * Changes only the city and province codes. Unlike register, this call sends no longitude,
     * latitude or address.
     */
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

    /**
     * Creates an account for the same openId field that thirdPartyLogin sends. The caller supplies
     * userName and headUrl, and no phone or password is sent. The remaining fields match
     * register's. Like both logins, it answers with UserInfoBean. All eleven values go in one form
     * body, and any null String is left out.
     */
    @FormUrlEncoded
    @POST("user/third/register")
    Observable<UserInfoBean> thirdPartyRegister(@Field("openId") String openId, @Field("grade") String grade,
                                                @Field("userName") String userName, @Field("headUrl") String headUrl,
                                                @Field("cityCode") String cityCode, @Field("provinceCode") String provinceCode,
                                                @Field("deviceId") String deviceId, @Field("clientType") int clientType,
                                                @Field("longitude") String longitude, @Field("latitude") String latitude,
                                                @Field("address") String address);

    /**
     * Reads the credit balance with a GET on the same "credit" path that updateCredit posts to.
     * The HTTP method alone decides whether the balance is read or changed.
     */
    @GET("credit")
    Observable<CreditBean> loadCredit(@Query("user") String user);

    /**
     * Adds count (spends when negative) to the credit balance.
     */
    @FormUrlEncoded
    @POST("credit")
    Observable<AddCreditBean> updateCredit(@Field("user") String user, @Field("count") int count);

    /**
     * Posts the text of a wish for the user. It answers with a SendWishBean, not the plain
     * BaseResp that sendFeedback returns.
     */
    @FormUrlEncoded
    @POST("wish")
    Observable<SendWishBean> sendWish(@Field("user") String user, @Field("content") String content);

    /**
     * Posts a feedback question; the type is a String field, sent as given. Entries come back in
     * pages through loadFeedback and are removed one at a time through deleteFeedback.
     */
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

    /**
     * Removes one of the user's feedback entries. The entry is picked by the int numb, not by its
     * place in a start and count page from loadFeedback.
     */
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

    // ---- home: version, once-only message, splash advert, QQ group ----

    /**
     * The latest release when it is newer than versionCode, and the splash advert.
     */
    @GET("app/version")
    Observable<VersionBean> loadVersion(@Query("clientType") int clientType, @Query("versionCode") int versionCode);

    /**
     * 1000 with the message window this user has not been shown yet; the free-card links always.
     */
    @GET("message/once")
    Observable<OnceMessageBean> loadOnceMessage(@Query("user") String user, @Query("type") int type);

    /**
     * A file at a full address, such as the advert's image.
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);

    /**
     * Reads a QQ group for the user, selected by the int clientType and type sent as query
     * parameters. Together with loadOnceMessage, it is one of the home calls that needs a user.
     */
    @GET("qq/group")
    Observable<QQGroupBean> getQQGroup(@Query("user") String user, @Query("clientType") int clientType,
                                       @Query("type") int type);

    // ---- credits: goods and their exchange ----

    /**
     * count of the goods on offer from the start-th.
     */
    @GET("goods")
    Observable<com.garreria.kerkrstudent.kerkrstudent.bean.GoodsBean> loadGoods(@Query("start") int start, @Query("count") int count);

    /**
     * Exchanges credit (the goods' price times how many) for goods; refused past the balance.
     */
    @FormUrlEncoded
    @POST("goods/exchange")
    Observable<BaseResp> exchangeGoods(@Field("goodsId") String goodsId, @Field("user") String user,
                                       @Field("credit") String credit, @Field("realmoney") int realmoney);

    /**
     * count of the user's exchanges from the start-th, newest first.
     */
    @GET("goods/records")
    Observable<com.garreria.kerkrstudent.kerkrstudent.bean.GoodsRecordBean> loadGoodsRecords(
            @Query("user") String user, @Query("start") int start, @Query("count") int count);

    // ---- oil and payments ----

    /** The user's oil balance. */
    @GET("oil")
    Observable<MyOilBean> loadOil(@Query("user") String user);

    /** The oil on sale, by price level, with the advert when there is one. */
    @GET("oil/levels")
    Observable<PayLevelBean> loadPayLevels(@Query("user") String user);

    /** The user's money-off tickets, each marked usable or not on the price of level oid. */
    @GET("oil/tickets")
    Observable<UserCardBean> loadTickets(@Query("user") String user, @Query("oid") String oid,
                                         @Query("start") int start, @Query("count") int count);

    /** Checks a sale code: one of the user's tickets, or a sale paid with oil. */
    @FormUrlEncoded
    @POST("oil/sale")
    Observable<VerifySaleBean> verifySale(@Field("user") String user, @Field("sid") String sid);

    /** Pays the sale sid with oil of the user's balance. */
    @FormUrlEncoded
    @POST("oil/fid")
    Observable<FidPayBean> fidPay(@Field("user") String user, @Field("type") String type,
                                  @Field("oil") int oil, @Field("sid") String sid);

    /** An unpaid order for level oid at price (after the ticket sid, if any), to pay with WeChat. */
    @FormUrlEncoded
    @POST("pay/wx")
    Observable<WXPayBean> wxPay(@Field("user") String user, @Field("oid") String oid, @Field("payType") String payType,
                                @Field("price") double price, @Field("sid") String sid);

    /** The same order, to pay with Alipay. */
    @FormUrlEncoded
    @POST("pay/ali")
    Observable<AliPayBean> aliPay(@Field("user") String user, @Field("oid") String oid, @Field("payType") String payType,
                                  @Field("price") double price, @Field("sid") String sid);

    /** count of the user's pay records from the start-th, newest first. */
    @GET("pay/records")
    Observable<PayRecordBean> loadPayRecords(@Query("user") String user, @Query("start") int start,
                                             @Query("count") int count);

    /** Whether the user has received the new-user gift. */
    @GET("oil/gift")
    Observable<NewUserBean> loadNewUser(@Query("user") String user);

    /** Receives the new-user gift of oil; once only. */
    @FormUrlEncoded
    @POST("oil/gift")
    Observable<BaseResp> receiveGift(@Field("user") String user);

    /**
     * Reads one course for the user by its int cid. The same cid is the field that wxPayCourse and
     * payCourseByPoints send when that course is paid for.
     */
    @GET("course")
    Observable<CourseBean> loadCourse(@Query("user") String user, @Query("cid") int cid);

    /** An unpaid order for course cid, to pay with WeChat. */
    @FormUrlEncoded
    @POST("pay/wx/course")
    Observable<WXPayBean> wxPayCourse(@Field("channel") String channel, @Field("cid") int cid, @Field("oid") String oid,
                                      @Field("price") double price, @Field("payType") String payType,
                                      @Field("phone") String phone, @Field("sid") String sid,
                                      @Field("user") String user, @Field("remark") String remark,
                                      @Field("extra") String extra);

    // ---- sign-in, tasks, ranking and share hero ----

    /** Today's place in the seven-day sign-in round. */
    @GET("sign")
    Observable<SignInfoBean> loadSignInfo(@Query("user") String user);

    /** Signs today in; refused when today is signed already. */
    @FormUrlEncoded
    @POST("sign")
    Observable<SignToTaskBean> signIn(@Field("user") String user);

    /** count users from the start-th, longest sign-in streak first. */
    @GET("sign/top")
    Observable<TopSignBean> loadTopSigns(@Query("start") int start, @Query("count") int count);

    /** count tasks of a type (0 daily, 1 growth) from the start-th, with their state. */
    @GET("task")
    Observable<UserTaskBean> loadUserTasks(@Query("user") String user, @Query("type") int type,
                                           @Query("start") int start, @Query("count") int count);

    /** Takes a done task's reward; refused when not done or taken already. */
    @FormUrlEncoded
    @POST("task/reward")
    Observable<BaseResp> receiveTaskReward(@Field("user") String user, @Field("taskId") int taskId);

    /**
     * Reads the user's share-hero summary with a GET on share_hero. Its records come page by page
     * from share_hero/records, and the reward is claimed with a POST to share_hero/exchange.
     */
    @GET("share_hero")
    Observable<ShareHeroInfoBean> loadShareHeroInfo(@Query("user") String user);

    /** count friends who joined through the user's share, from the start-th, newest first. */
    @GET("share_hero/records")
    Observable<ShareHeroRecordBean> loadShareHeroRecords(@Query("user") String user, @Query("start") int start,
                                                         @Query("count") int count);

    /** Adds the share reward's oil to the balance; refused when there is none. */
    @FormUrlEncoded
    @POST("share_hero/exchange")
    Observable<BaseResp> exchangeShareHeroOil(@Field("user") String user);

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

    // ---- cards, tickets and the wallet ----

    /** count of the user's cards from the start-th: type 3 prizes, else tickets; invalid 1 the used or expired. */
    @GET("card")
    Observable<UserCardBean> loadCards(@Query("user") String user, @Query("type") int type, @Query("start") int start,
                                       @Query("count") int count, @Query("invalid") int invalid);

    /** Converts a usable card: an oil ticket into oil, a prize into a delivery to name, phone and address. */
    @FormUrlEncoded
    @POST("card/convert")
    Observable<BaseResp> convertTicket(@Field("user") String user, @Field("ticketId") String ticketId,
                                       @Field("lotteryType") int lotteryType, @Field("lotteryNumber") int lotteryNumber,
                                       @Field("name") String name, @Field("phone") String phone,
                                       @Field("address") String address);

    /** The scholarship wallet: income, what can be withdrawn, the year card. */
    @GET("wallet")
    Observable<com.garreria.kerkrstudent.kerkrstudent.bean.GoldShipBean> loadGoldShip(@Query("user") String user);

    /** The page-th page of size wallet records, newest first; 1003 past the last page. */
    @GET("wallet/records")
    Observable<com.garreria.kerkrstudent.kerkrstudent.bean.WalletRecordBean> loadWalletRecords(
            @Query("user") String user, @Query("page") int page, @Query("size") int size);

    /** Withdraws money from the wallet; refused past what can be withdrawn. */
    @FormUrlEncoded
    @POST("wallet/withdraw")
    Observable<BaseResp> withdraw(@Field("user") String user, @Field("money") double money);

    /** Pays course cid with point credits. */
    @FormUrlEncoded
    @POST("pay/points/course")
    Observable<BaseResp> payCourseByPoints(@Field("user") String user, @Field("type") String type,
                                           @Field("point") int point, @Field("phone") String phone,
                                           @Field("oil") int oil, @Field("cid") int cid,
                                           @Field("channel") String channel, @Field("oid") String oid,
                                           @Field("remark") String remark, @Field("extra") String extra);

    // ---- courses and events ----

    /** count of the courses on sale from the start-th (type 0: every course), as the user sees them. */
    @GET("course/list")
    Observable<com.garreria.kerkrstudent.kerkrstudent.bean.CourseListBean> loadCourses(
            @Query("user") String user, @Query("type") int type, @Query("start") int start, @Query("count") int count);

    /** count of the courses the user has bought, from the start-th. */
    @GET("course/mine")
    Observable<com.garreria.kerkrstudent.kerkrstudent.bean.CourseListBean> loadMyCourses(
            @Query("user") String user, @Query("start") int start, @Query("count") int count);

    /** count of the events from the start-th, newest first, with the user's likes. */
    @GET("event")
    Observable<com.garreria.kerkrstudent.kerkrstudent.bean.EventListBean> loadEvents(
            @Query("user") String user, @Query("start") int start, @Query("count") int count);

    /** Likes an event (likesStatus 1; once per user) or takes the like back (0). */
    @FormUrlEncoded
    @POST("event/like")
    Observable<BaseResp> updateLikes(@Field("user") String user, @Field("actNumber") String actNumber,
                                     @Field("likesStatus") int likesStatus);

    /** Applies num people to an event; where it costs, the places count once its order is paid. */
    @FormUrlEncoded
    @POST("event/apply")
    Observable<BaseResp> applyEvent(@Field("phone") String phone, @Field("name") String name,
                                    @Field("num") String num, @Field("actNumber") String actNumber);

    // ---- homework: status, notices, photo uploads, the day's marking, questions ----

    /** Today's status of each subject's homework, and the oil left. */
    @GET("homework/status")
    Observable<com.garreria.kerkrstudent.kerkrstudent.bean.HomeworkStatusBean> loadHomeworkStatus(
            @Query("user") String user);

    /** The homework tab's notices; 1001 when there are none. */
    @GET("homework/notices")
    Observable<com.garreria.kerkrstudent.kerkrstudent.bean.NoticeBean> loadNotices(
            @Query("user") String user);

    /** Keys and upload tokens for count new photos of a subject; refused past the oil left. */
    @GET("homework/upload/token")
    Observable<com.garreria.kerkrstudent.kerkrstudent.bean.PictureResultBean> loadPictureTokens(
            @Query("user") String user, @Query("subject") String subject, @Query("count") int count);

    /** Hands the uploaded photos (their keys, each followed by ",") in as today's homework; 1 oil each. */
    @FormUrlEncoded
    @POST("homework/upload")
    Observable<com.garreria.kerkrstudent.kerkrstudent.bean.PictureUploadSucBean> uploadPictures(
            @Field("user") String user, @Field("subject") String subject, @Field("keys") String keys);

    /** A key and an upload token for a new photo in place of today's refused photo. */
    @GET("homework/reupload/token")
    Observable<com.garreria.kerkrstudent.kerkrstudent.bean.ReUploadWorkBean> loadReUploadToken(
            @Query("user") String user, @Query("photoId") String photoId);

    /** Puts the uploaded photo in place of the refused one, to be marked again. */
    @FormUrlEncoded
    @POST("homework/reupload")
    Observable<com.garreria.kerkrstudent.kerkrstudent.bean.ReUploadWorkSucBean> reUploadPicture(
            @Field("user") String user, @Field("groupId") String groupId, @Field("photoId") String photoId,
            @Field("key") String key);

    /** A day's ("2024-03-05") homework of a subject as it was marked; 1001 when there is none. */
    @GET("homework/daily")
    Observable<com.garreria.kerkrstudent.kerkrstudent.bean.DailyDetailBean> loadDailyDetail(
            @Query("user") String user, @Query("subject") String subject, @Query("date") String date);

    /** Rates the marking of photos (their ids, each followed by "/") with 1 to 5 stars. */
    @FormUrlEncoded
    @POST("homework/rate")
    Observable<BaseResp> rateMarking(
            @Field("user") String user, @Field("photoIds") String photoIds, @Field("score") int score);

    /** Reports the marking of a photo; once per photo. */
    @FormUrlEncoded
    @POST("homework/report")
    Observable<BaseResp> reportMarking(
            @Field("user") String user, @Field("photoId") String photoId, @Field("reason") String reason);

    /** This week's marked photos of a subject with wrong answers. */
    @GET("question/week")
    Observable<com.garreria.kerkrstudent.kerkrstudent.bean.QuestionListBean> loadWeekQuestions(
            @Query("user") String user, @Query("subject") String subject);

    /** The earlier ones, newest first, from the start-th to before the end-th. */
    @GET("question/history")
    Observable<com.garreria.kerkrstudent.kerkrstudent.bean.QuestionListBean> loadHistoryQuestions(
            @Query("user") String user, @Query("subject") String subject, @Query("start") int start,
            @Query("end") int end);
}
