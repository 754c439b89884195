/*
 * Hosts the homework home screen: a four-page ViewPager of SubjectWorkFragment children (math,
 * English, Chinese, article), a scrolling NoticeView of server notices, a fast-pay banner, and
 * help entry points. Each resume asks the ticket presenter for homework status, and
 * onHomeworkStatus pushes each subject's status and remaining counts into the matching child page.
 * Notices and new-user data are fetched only while the IS_MESSAGE_REFRESH preference is true:
 * onNotice clears it after handling a response, and onDestroy sets it again. Presenter callbacks
 * arrive through the ApiView and TicketView interfaces; most are empty here because this screen
 * only consumes status, notices, new-user and receive results.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.ApiContract;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.PictureUploadContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.ApiPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.PictureUploadPresenter;
import com.garreria.kerkrstudent.kerkrstudent.bean.AliPayBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.CourseBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.FidPayBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.HomeworkStatusBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.MyOilBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.NewUserBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.NoticeBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.PayLevelBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.PayRecordBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.PictureResultBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.PictureUploadSucBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.ReUploadWorkBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.ReUploadWorkSucBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserCardBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.VerifySaleBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.WXPayBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.event.CheckStatusEvent;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.CourseCenterActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.CpkEventActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.GoodsListActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.HelpActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.HotsEventActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.MyCreditActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.MyOilActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.OilPayActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.VideoPlayActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.WebViewActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.HomeworkAdapter;
import com.garreria.kerkrstudent.kerkrstudent.util.DialogHelper;
import com.garreria.kerkrstudent.kerkrstudent.util.callback.DialogActionListener;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.widget.NoticeView.NoticeView;
import com.rd.PageIndicatorView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class HomeworkFragment extends BaseFragment implements ApiContract.ApiView, PictureUploadContract.TicketView {

    /**
     * Turns a WeChat pay result broadcast into a toast. The result code is read from the
     * "weixin_pay_code" extra, with -1 used when the extra is absent, and any pending pay dialog
     * is dismissed first whatever the outcome.
     */
    public class WXPayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (payDialog != null) {
                payDialog.dismiss();
            }

            int result = intent.getIntExtra("weixin_pay_code", -1);
            String result_msg;

            // Code 0 is a success and also hides the fast-pay banner. -2 maps to the cancel
            // message and -3 to the failure message. Anything else, including the -1 default for a
            // missing extra, falls to the generic error message.
            switch (result) {

                case 0:
                    iv_fast_pay.setVisibility(View.GONE);
                    result_msg = getString(R.string.label_pay_success);
                    break;

                case -2:
                    result_msg = getString(R.string.label_pay_cancel);
                    break;
                case -3:
                    result_msg = getString(R.string.label_pay_fail);
                    break;
                default:
                    result_msg = getString(R.string.label_pay_error);
                    break;
            }

            ToastUtils.show(result_msg);
        }

    }

    /**
     * Fast-pay banner; onNewUser decides whether it is visible and what it opens, and a successful
     * WeChat payment hides it.
     */
    @BindView(R.id.iv_fast_pay)
    ImageView iv_fast_pay;

    private IWXAPI wxApi;
    private ApiContract.ApiPresenter apiPresenter;
    private MaterialDialog payDialog;
    private PictureUploadContract.Presenter ticketPresenter;
    private UserManager userManager;
    private HomeworkAdapter adapter;

    /**
     * The four subject pages are kept as separate fields so onHomeworkStatus can address each
     * subject directly, and also in the fragments list for the pager and for onStop.
     */
    private SubjectWorkFragment chineseFragment;

    private SubjectWorkFragment mathFragment;

    private SubjectWorkFragment englishFragment;

    private SubjectWorkFragment articleFragment;

    private List<SubjectWorkFragment> fragments;

    /**
     * Creates the fragment with an empty arguments Bundle; nothing is read back from it in this
     * class.
     */
    public static HomeworkFragment newInstance() {

        Bundle data = new Bundle();
        HomeworkFragment fragment = new HomeworkFragment();
        //将数据传递给fragment
        fragment.setArguments(data);
        return fragment;
    }

    private View rootView;

    @BindView(R.id.vp_homework)
    ViewPager mHomeViewPager;

    @BindView(R.id.pageIndicator)
    PageIndicatorView mIndicatorView;

    @BindView(R.id.tv_help)
    TextView tv_help;

    @BindView(R.id.iv_help)
    ImageView iv_help;

    /**
     * Host activity, set in onAttach and cleared in onDetach; onNotice uses a null value to drop
     * responses that arrive after detach.
     */
    private Activity activity;

    /**
     * Builds or recovers the four subject pages before inflating the layout, so initView can
     * always add four non-null fields to the pager list.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On a fresh start each page is created with its subject number (1 Chinese, 2 math, 3
        // English, 4 article). After a restore, new instances would duplicate the pages the child
        // FragmentManager already recreated, so the existing ones are reused instead, by index.
        if (savedInstanceState == null) {
            englishFragment = SubjectWorkFragment.newInstance(3);
            mathFragment = SubjectWorkFragment.newInstance(2);
            chineseFragment = SubjectWorkFragment.newInstance(1);
            articleFragment = SubjectWorkFragment.newInstance(4);
        } else {
            // restored child fragments come back in pager order
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            mathFragment = (SubjectWorkFragment) fragments.get(0);
            englishFragment = (SubjectWorkFragment) fragments.get(1);
            chineseFragment = (SubjectWorkFragment) fragments.get(2);
            articleFragment = (SubjectWorkFragment) fragments.get(3);
        }

        rootView = inflater.inflate(R.layout.fragment_homework, container, false);

        return rootView;
    }

    /**
     * Creates both presenters with this fragment as their view, then wires the pager. The list
     * order here (math, English, Chinese, article) sets the page order and must stay in step with
     * the index order used on restore in createContentView.
     */
    @Override
    protected void initView(boolean isFirst) {

        ticketPresenter = new PictureUploadPresenter(this);
        apiPresenter = new ApiPresenterImpl(this);

        userManager = UserManager.getInstance();

        fragments = new ArrayList<>();
        fragments.add(mathFragment);
        fragments.add(englishFragment);
        fragments.add(chineseFragment);
        fragments.add(articleFragment);

        adapter = new HomeworkAdapter(getChildFragmentManager(), fragments);
        mHomeViewPager.setAdapter(adapter);
        // With four pages, a limit of three keeps every subject page alive from any position, so
        // swiping never recreates one and status updates always reach a live fragment.
        mHomeViewPager.setOffscreenPageLimit(3);
        mIndicatorView.setViewPager(mHomeViewPager);
    }

    /**
     * Help text opens the help screen and the help icon plays the intro video.
     */
    @Override
    protected void bindListeners() {

        tv_help.setOnClickListener(view -> openHelpActivity(view));
        iv_help.setOnClickListener(view -> playHelpVideo(view));


        // Any CheckStatusEvent triggers a fresh homework status load for the current user. The
        // subscription is keyed by TAG, and onDestroy removes it with the same key.
        EventBus.subscribe(TAG, CheckStatusEvent.class, new EventBus.EventCallback<CheckStatusEvent>() {
            @Override
            public void onEvent(CheckStatusEvent event) {
                ticketPresenter.loadHomeworkStatus(userManager.getUserId());
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Applies one status response to all four pages. The remaining oil is also saved under
     * "my_remain_oil" so other screens can read it.
     */
    @Override
    public void onHomeworkStatus(HomeworkStatusBean homeworkStatusBean) {

        PrefUtils.put("my_remain_oil", homeworkStatusBean.getRemainOil());

        // A subject with an empty status is skipped, so its page keeps whatever status it last
        // showed. Each preference flag key matches the subject number passed to newInstance ("03"
        // English, "02" math, "01" Chinese, "04" article). When that flag is true, the server
        // status is replaced with "NOTUPLOAD" before the page is updated.
        if (!TextUtils.isEmpty(homeworkStatusBean.getStatusEnglish())) {

            if (PrefUtils.get("03", false)) {
                homeworkStatusBean.setStatusEnglish("NOTUPLOAD");
            }


            englishFragment.updateStatus(homeworkStatusBean.getStatusEnglish(), homeworkStatusBean.getRemainEnglish(), homeworkStatusBean.getRemainOil());
        }


        if (!TextUtils.isEmpty(homeworkStatusBean.getStatusMath())) {

            if (PrefUtils.get("02", false)) {
                homeworkStatusBean.setStatusMath("NOTUPLOAD");
            }


            mathFragment.updateStatus(homeworkStatusBean.getStatusMath(), homeworkStatusBean.getRemainMath(), homeworkStatusBean.getRemainOil());
        }

        if (!TextUtils.isEmpty(homeworkStatusBean.getStatusChinese())) {

            if (PrefUtils.get("01", false)) {
                homeworkStatusBean.setStatusChinese("NOTUPLOAD");

            }

            chineseFragment.updateStatus(homeworkStatusBean.getStatusChinese(), homeworkStatusBean.getRemainChinese(), homeworkStatusBean.getRemainOil());
        }


        if (!TextUtils.isEmpty(homeworkStatusBean.getStatusArticle())) {


            if (PrefUtils.get("04", false)) {
                homeworkStatusBean.setStatusArticle("NOTUPLOAD");
            }

            articleFragment.updateStatus(homeworkStatusBean.getStatusArticle(), homeworkStatusBean.getRemainArticle(), homeworkStatusBean.getRemainOil());
        }
    }

    @Override
    public void onTickets(List<UserCardBean.Ticket> tickets) {

    }

    @Override
    public void onPictureUploadSuccess(PictureUploadSucBean bean) {

    }

    @Override
    public void onCourse(CourseBean bean) {

    }

    @Override
    public void onPayRecord(PayRecordBean bean) {

    }

    /**
     * Result of apiPresenter.receive, which the notice dialog triggers for secondary action 1006.
     */
    @Override
    public void onReceiveSuccess(BaseResp bean) {

        ToastUtils.show("领取成功");
    }

    @Override
    public void onPictureResult(PictureResultBean bean) {

    }

    /**
     * Errors from both presenters are shown as their raw message; the code is ignored.
     */
    @Override
    public void onError(int code, String message) {

        ToastUtils.show(message);
    }

    @Override
    public void onWeChatPayResult(WXPayBean bean) {

    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onComplete() {


    }

    /**
     * Detaches both presenters and drops the event subscription before the fragment goes away.
     * Setting IS_MESSAGE_REFRESH back to true makes the next instance's onResume fetch notices and
     * new-user data again.
     */
    @Override
    public void onDestroy() {

        ticketPresenter.detach();
        apiPresenter.detach();
        EventBus.getInstance().unsubscribe(TAG);

        PrefUtils.put("IS_MESSAGE_REFRESH", true);
        super.onDestroy();

    }

    @Override
    public void onDetach() {

        super.onDetach();
        activity = null;
    }

    /**
     * Stops the notice scroller while this fragment is hidden, for example behind another tab, and
     * restarts it when it is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        if (hidden) {

            noticeView.stop();
            Log.d(TAG, "onHiddenChanged:  noticeView.stop();");

        } else {

            noticeView.start();
            Log.d(TAG, "onHiddenChanged:  noticeView.start();");
        }
    }

    /**
     * Pauses the notice scroller; the null check covers a pause before the view was bound.
     */
    @Override
    public void onPause() {

        super.onPause();
        if (noticeView != null) {
            noticeView.stop();
        }
    }

    @BindView(R.id.viewKonfetti)
    KonfettiView viewKonfetti;

    /**
     * The scroller is restarted only once onNotice has called init on it, so a resume before any
     * notice data arrives does not start an empty scroller.
     */
    @Override
    public void onResume() {

        super.onResume();
        if (noticeView != null && noticeView.isInitialized()) {
            noticeView.start();
        }

        // Homework status is reloaded on every resume. Notices and new-user data are reloaded only
        // while the refresh flag is true; the flag defaults to true, so the first launch always
        // loads them.
        ticketPresenter.loadHomeworkStatus(userManager.getUserId());
        if (PrefUtils.get("IS_MESSAGE_REFRESH", true)) {
            ticketPresenter.loadNotices(userManager.getUserId());
            apiPresenter.loadNewUser(userManager.getUserId());
        }
    }


    /**
     * Clears the loading state on every subject page so none is left showing progress when the
     * screen returns.
     */
    @Override
    public void onStop() {

        super.onStop();
        for (SubjectWorkFragment fragment : fragments) {
            fragment.setLoading(false);
        }
    }

    @BindView(R.id.noticeView)
    NoticeView noticeView;

    /**
     * Code 1000 fills the scroller with each notice's comment text and installs the logo and click
     * handlers. Code 1001 clears it, and any other code leaves it unchanged. If the fragment is
     * detached, the response is dropped before the refresh flag is cleared, so the next resume
     * fetches notices again.
     */
    @Override
    public void onNotice(NoticeBean noticeBean) {

        if (activity == null) {
            return;
        }

        if (noticeBean.getCode() == 1000) {

            // The handlers below index the same notices list by scroller position, so titles must
            // be added in list order, one per notice.
            List<NoticeBean.Notice> notices = noticeBean.getNotice();
            List<String> titles = new ArrayList<>();
            for (NoticeBean.Notice notice : notices) {
                titles.add(notice.getComment());
            }

            noticeView.setData(titles);

            // Swaps the leading logo as each notice scrolls into view, chosen by the notice's
            // motion stair. Stair 1 is a notice, 2 an article, 3 an event and 4 welfare; any other
            // stair leaves the previous logo in place.
            noticeView.setOnItemSelectedListener(new NoticeView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, TextView textView) {

                    switch (notices.get(position).getMotion().getStair()) {

                        case 1:
                            noticeView.setLogo(R.drawable.ic_msg_notice);

                            break;
                        case 2:
                            // the first three items get numbered logos
                            switch (position) {
                                // For example, an article at position 1 gets ic_msg_article2,
                                // while one at position 5 gets the plain article logo.
                                case 0:
                                    noticeView.setLogo(R.drawable.ic_msg_article1);
                                    break;

                                case 1:
                                    noticeView.setLogo(R.drawable.ic_msg_article2);
                                    break;

                                case 2:
                                    noticeView.setLogo(R.drawable.ic_msg_article3);
                                    break;
                                default:
                                    noticeView.setLogo(R.drawable.ic_msg_article);
                                    break;

                            }

                            break;

                        case 3:
                            noticeView.setLogo(R.drawable.ic_msg_event);

                            break;

                        case 4:
                            noticeView.setLogo(R.drawable.ic_msg_welfare);

                            break;
                    }
                }
            });

            // Routes a tapped notice by its motion stair, then its secondary code. Every branch
            // that breaks out of the switch leaves a built intent for the startActivity call at
            // the end. Stair 1 and unknown codes return instead, so no activity is started for
            // them.
            noticeView.setOnItemClickListener(new NoticeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView view) {

                    Intent intent;
                    final NoticeBean.Notice notice = notices.get(position);

                    switch (notice.getMotion().getStair()) {

                        case 1:


                            // Stair 1 plays a short confetti burst and opens a notice dialog. The
                            // emitter runs along a line just above the view, extending 50 px past
                            // each side, and streams about 400 particles a second for 1.5 seconds;
                            // each particle fades out within 2 seconds.
                            viewKonfetti.build()
                                    .addColors(new int[]{Color.YELLOW, Color.GREEN, Color.MAGENTA})
                                    .setDirection(0.0, 359.0)
                                    .setSpeed(1f, 5f)
                                    .setFadeOutEnabled(true)
                                    .setTimeToLive(2000L)
                                    .addShapes(new Shape[]{Shape.RECT, Shape.CIRCLE})
                                    .addSizes(new Size[]{new Size(6, 5f)})
                                    .setPosition(-50f, viewKonfetti.getWidth() + 50f, -50f, -50f)
                                    .stream(400, 1500L);
                            DialogHelper.showNoticeDialog(activity, notice, new DialogActionListener() {
                                @Override
                                public void onCancel() {


                                }

                                @Override
                                public void onAction(View view, int position) {

                                    Intent intent;
                                    // The dialog's action button routes by secondary code
                                    // 1001–1008. 1004 passes remain_credit -1 to the goods list,
                                    // 1005 opens the notice URL with JavaScript enabled, and 1006
                                    // claims a reward through the presenter instead of opening a
                                    // screen. Any other code does nothing.
                                    switch (notice.getMotion().getSecondary()) {
                                        case 1001:
                                            startActivity(new Intent(getContext(), MyOilActivity.class));
                                            break;
                                        case 1002:
                                            startActivity(new Intent(getContext(), OilPayActivity.class));
                                            break;
                                        case 1003:
                                            startActivity(new Intent(getContext(), MyCreditActivity.class));
                                            break;
                                        case 1004:
                                            intent = new Intent(getContext(), GoodsListActivity.class);
                                            intent.putExtra("remain_credit", -1);
                                            startActivity(intent);
                                            break;
                                        case 1005:
                                            intent = new Intent(getContext(), WebViewActivity.class);
                                            intent.putExtra("title", "");
                                            intent.putExtra("url", notice.getUrl());
                                            intent.putExtra("enable_js", true);
                                            startActivity(intent);
                                            break;
                                        case 1006:
                                            apiPresenter.receive(userManager.getUserId());
                                            break;
                                        case 1007:
                                            intent = new Intent(getContext(), CpkEventActivity.class);
                                            intent.putExtra("cid", Integer.valueOf(notice.getCid()));
                                            startActivity(intent);
                                            break;
                                        case 1008:
                                            intent = new Intent(getContext(), CourseCenterActivity.class);
                                            startActivity(intent);
                                            break;
                                    }


                                }
                            });
                            // Return rather than break: the dialog handles navigation itself, so
                            // the shared startActivity below must not run.
                            return;

                        case 2:
                            intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtra("title", notice.getComment());
                            intent.putExtra("enable_js", true);
                            boolean isRedirect = notice.getMotion().getSecondary() == 2002;
                            intent.putExtra("advanced_web", isRedirect);
                            intent.putExtra("url", isRedirect ?
                                    notice.getUrl() +
                                            "?userId=" +
                                            UserManager.getInstance().getUserId() :
                                    notice.getUrl());
                            break;

                        case 3:

                            // Stair 3 maps secondary codes 3001–3006 to in-app screens; 3005 also
                            // passes the notice's cid. An unknown code returns, so no intent is
                            // started.
                            switch (notice.getMotion().getSecondary()) {

                                case 3001:
                                    intent = new Intent(getContext(), MyOilActivity.class);
                                    break;
                                case 3002:
                                    intent = new Intent(getContext(), OilPayActivity.class);
                                    break;
                                case 3003:
                                    intent = new Intent(getContext(), MyCreditActivity.class);
                                    break;
                                case 3004:
                                    intent = new Intent(getContext(), GoodsListActivity.class);
                                    break;
                                case 3005:
                                    intent = new Intent(getContext(), CpkEventActivity.class);
                                    intent.putExtra("cid", Integer.valueOf(notice.getCid()));
                                    break;
                                case 3006:
                                    intent = new Intent(getContext(), CourseCenterActivity.class);
                                    break;
                                default:
                                    return;
                            }

                            break;

                        case 4:
                            intent = new Intent(activity, HotsEventActivity.class);
                            break;

                        default:
                            return;
                    }

                    startActivity(intent);
                }
            });

            // init(true) runs only after data and listeners are set. Its effect is what makes
            // isInitialized true for the restart check in onResume.
            noticeView.init(true);
        } else if (noticeBean.getCode() == 1001) {

            if (noticeView != null) {
                noticeView.clear();
            }
        }


        // Cleared for every response that reaches this point, including codes other than 1000 and
        // 1001, so notices are not refetched on later resumes until onDestroy sets the flag again.
        PrefUtils.put("IS_MESSAGE_REFRESH", false);

    }

    @Override
    public void onMyOil(MyOilBean myOilBean) {

    }

    @Override
    public void onFidPay(FidPayBean fidPayBean) {

    }

    @Override
    public void onAliPay(AliPayBean aliPayBean) {

    }

    /**
     * Copies the server's prepay fields into a WeChat PayReq and sends it through wxApi.
     */
    @Override
    public void sendWeChatPay(WXPayBean wxPayBean) {
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = wxPayBean.getPartnerid();
        req.prepayId = wxPayBean.getPrepayid();
        req.nonceStr = wxPayBean.getNoncestr();
        req.timeStamp = wxPayBean.getTimestamp();
        req.packageValue = wxPayBean.getPackageValue();
        req.sign = wxPayBean.getSign();
        wxApi.sendReq(req);
    }

    @Override
    public void onNoData() {

    }

    @Override
    public void onPayLevel(PayLevelBean payLevelBean) {

    }

    @Override
    public void onReUploadWorkSuccess(ReUploadWorkSucBean reUploadWorkSucBean) {

    }

    @Override
    public void onVerifySale(VerifySaleBean verifySaleBean) {

    }

    @Override
    public void onReUploadWork(ReUploadWorkBean reUploadWorkBean) {

    }

    /**
     * Shows the fast-pay banner only when the response code is 1000 or 1001 and the flag is false.
     * A true flag hides it, and so does any other code.
     */
    @Override
    public void onNewUser(NewUserBean newUserBean) {

        if (newUserBean.getCode() == 1000) {

            if ("app-android-garreria1".equals("app-android-daxiong-t")) {
                iv_fast_pay.setVisibility(View.GONE);
                return;
            }

            // While visible, a tap opens the annual-card page in a web view with the user id
            // appended to the query, JavaScript enabled, and a "799" TAG extra.
            if (!newUserBean.isFlag()) {
                iv_fast_pay.setVisibility(View.VISIBLE);

                iv_fast_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String url = "http://share.example/Course/index/channel/main?userId=";
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        intent.putExtra("url", url + userManager.getUserId());
                        intent.putExtra("title", "作业检查年卡");
                        intent.putExtra("enable_js", true);
                        intent.putExtra("TAG", "799");

                        startActivity(intent);

                    }
                });
            } else {

                iv_fast_pay.setVisibility(View.GONE);
            }
        } else if (newUserBean.getCode() == 1001) {

            // Code 1001 gets exactly the same banner handling as code 1000.
            if (!newUserBean.isFlag()) {
                iv_fast_pay.setVisibility(View.VISIBLE);

                iv_fast_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String url = "http://share.example/Course/index/channel/main?userId=";
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        intent.putExtra("url", url + userManager.getUserId());
                        intent.putExtra("title", "作业检查年卡");
                        intent.putExtra("enable_js", true);
                        intent.putExtra("TAG", "799");

                        startActivity(intent);

                    }
                });
            } else {

                iv_fast_pay.setVisibility(View.GONE);
            }

        } else {

            iv_fast_pay.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the remote intro video; the title and duration strings are only passed to the player
     * for display.
     */
    private void playHelpVideo(View view) {

        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra("VIDEO_PATH", "http://video.example/video/mp4/homework_app_intro.mp4");
        intent.putExtra("VIDEO_TITLE", "使用帮助");
        intent.putExtra("VIDEO_TIME", "4:40");
        startActivity(intent);
    }

    private void openHelpActivity(View view) {

        startActivity(new Intent(activity, HelpActivity.class));
    }
}
