/*
 * Shows one subject's marked homework for one day and handles what the user does with it. initData
 * reads the subject and day from the intent and builds the title and the presenter, and onRefresh
 * asks the presenter for the day. The presenter answers through onDailyDetail, which rebuilds the
 * list's DailyDetailAdapter and shows the rating card when any photo is finished. Row actions
 * arrive over EventBus as DailyDetailEvents and lead to a report dialog, a rating dialog or a
 * teacher session. A successful rating posts CheckStatusEvent, which reloads the day here.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.PictureUploadContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.PictureUploadPresenter;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.DailyDetailBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.TeacherInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.event.CheckStatusEvent;
import com.garreria.kerkrstudent.kerkrstudent.bean.event.DailyDetailEvent;
import com.garreria.kerkrstudent.kerkrstudent.common.util.FileUtils;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.DailyDetailAdapter;
import com.garreria.kerkrstudent.kerkrstudent.util.DialogHelper;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.garreria.kerkrstudent.kerkrstudent.util.callback.DialogActionListener;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.solvimex.kerkrstudent.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A day's marking of a subject ("subject" "01" to "04", "create_time" the day): the wrong answers
 * and the grade, each photo with the teacher's marks, comment and voice notes, and for today's
 * marked photos the rating row. What is asked of a photo (report it, ask its teacher) and the
 * rating come back as DailyDetailEvents; the share button shares the page as a picture.
 */
public class DailyDetailActivity extends BaseActivity implements PictureUploadContract.TicketView,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.cv_card)
    CardView cv_card;
    @BindView(R.id.iv_share_btn)
    ImageView iv_share_btn;

    /**
     * A two-character code from the intent, "01" to "04"; its number picks the subject name, and
     * the code itself is sent with each load.
     */
    protected String subject;
    /**
     * The last day loaded; it stays null until the first answer, and share checks for that before
     * using it.
     */
    protected DailyDetailBean dailyDetail;
    private String createTime;
    private DailyDetailAdapter adapter;
    private PictureUploadContract.Presenter presenter;
    private UserManager userManager;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_daily_detail);
    }

    @Override
    protected void initData() {
        subject = getIntent().getStringExtra("subject");
        createTime = getIntent().getStringExtra("create_time");
        // The code is parsed as a number less one to index the names: "03" gives 3, so index 2,
        // the third name.
        setTitle(getResources().getStringArray(R.array.subject_names)[Integer.parseInt(subject) - 1] + " " + createTime);
        userManager = UserManager.getInstance();
        // Created before the onRefresh call below, which uses it at once.
        presenter = new PictureUploadPresenter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        onRefresh();
    }

    @Override
    protected void initEvents() {
        iv_share_btn.setOnClickListener(v -> share());
        // Both subscriptions are keyed by TAG.
        EventBus.subscribe(TAG, DailyDetailEvent.class, this::onDailyEvent);
        // Photos uploaded again, or a rating given, change what the day shows.
        EventBus.subscribe(TAG, CheckStatusEvent.class, event -> onRefresh());
    }

    @Override
    public void onRefresh() {
        presenter.loadDailyDetail(userManager.getUserId(), subject, createTime);
    }

    @Override
    public void showLoading() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onError(int code, String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onDailyDetail(DailyDetailBean bean) {
        // The old adapter is released before it is replaced, so its audio does not outlive it.
        if (adapter != null) adapter.release();
        dailyDetail = bean;
        adapter = new DailyDetailAdapter(this, bean, subject, true);
        // showDetail lets a subclass wrap the rows in another adapter; dailyDetail is already set
        // when it runs.
        mRecyclerView.setAdapter(showDetail(adapter));
        boolean marked = false;
        // A single "FINISH" among the results is enough to show the card; an empty result list
        // hides it.
        for (DailyDetailBean.PhotoResult result : bean.getPhotoResults()) {
            marked |= "FINISH".equals(result.getTaskStatus());
        }
        cv_card.setVisibility(marked ? View.VISIBLE : View.GONE);
    }

    /** The list's adapter for the day's rows. */
    protected RecyclerView.Adapter showDetail(DailyDetailAdapter rows) {
        return rows;
    }

    private void onDailyEvent(DailyDetailEvent event) {
        // Type 0 reports the photo, 1 asks its teacher and 2 rates; any other type is ignored.
        switch (event.getType()) {
            case 0:
                report(event.getPhotoId());
                break;
            case 1:
                askTeacher(event);
                break;
            case 2:
                rate(event);
                break;
        }
    }

    private void report(final String photoId) {
        new MaterialDialog.Builder(this)
                .title(R.string.report_title)
                .items(R.array.report_reasons)
                .itemsCallback((dialog, view, which, text) ->
                        presenter.report(userManager.getUserId(), photoId, text.toString()))
                .show();
    }

    @Override
    public void onReportSuccess(BaseResp resp) {
        ToastUtils.show(resp.getMessage());
    }

    /**
     * The rated photos can be narrowed down before the rating is sent; each is rated with the
     * stars given.
     */
    private void rate(DailyDetailEvent event) {
        // The event carries the photo ids joined by "/", in the same order as its titles, so a
        // checked title's index picks its id.
        final String[] ids = event.getPhotoId().split("/");
        Integer[] all = new Integer[event.getTitles().length];
        // Every title starts checked, so by default all the photos are rated.
        for (int i = 0; i < all.length; i++) all[i] = i;
        new MaterialDialog.Builder(this)
                .title(getString(R.string.rate_title, event.getScore()))
                .items((CharSequence[]) event.getTitles())
                .itemsCallbackMultiChoice(all, (dialog, which, text) -> {
                    StringBuilder chosen = new StringBuilder();
                    // The chosen ids are joined back with a trailing "/": ids "a/b/c" with the
                    // first and third checked give "a/c/", and nothing checked gives an empty
                    // string.
                    for (Integer index : which) chosen.append(ids[index]).append("/");
                    presenter.rate(userManager.getUserId(), chosen.toString(), event.getScore());
                    return true;
                })
                .positiveText(R.string.rate_send)
                .show();
    }

    @Override
    public void onRateSuccess(BaseResp resp) {
        ToastUtils.show(resp.getMessage());
        // This screen's own CheckStatusEvent subscription reloads the day, so the new rating
        // shows.
        EventBus.post(new CheckStatusEvent());
    }

    /**
     * A whiteboard session with the photo's teacher about the day's homework, as long as the oil
     * left lasts (30 seconds a litre).
     */
    private void askTeacher(DailyDetailEvent event) {
        // The remaining oil is read from preferences. With none left, the recharge dialog is shown
        // instead, and its action opens OilPayActivity.
        int oil = PrefUtils.get("my_remain_oil", 0);
        if (oil < 1) {
            DialogHelper.showRechargeDialog(this, new DialogActionListener() {
                @Override
                public void onClick(View view, int id) {
                    startActivity(new Intent(DailyDetailActivity.this, OilPayActivity.class));
                }
            });
            return;
        }
        String photoId = null;
        // Finds the photo id by matching the photo URL. When several photos match, the last one
        // wins; when none matches, null is passed on.
        for (DailyDetailBean.PhotoResult result : dailyDetail.getPhotoResults()) {
            if (result.getPhotoUrl().equals(event.getPhotoUrl())) photoId = result.getPhotoId();
        }
        // The session length is oil times 30, so 4 oil left gives 120.
        DoodleActivity.launch(this, event.getTeacherId(), dailyDetail.getGroupId(), oil * 30, event.getPhotoUrl(),
                photoId, new TeacherInfoBean(event.getTeacherId(), event.getTeacherName(), event.getTeacherAvatar()));
    }

    /** The session's answer: 2110 with the oil it spent, 2111 when it spent none. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 211 is handled. The oil spent is taken off the stored balance, never
        // going below zero: 5 left and 8 spent store 0.
        if (requestCode == 211 && resultCode == 2110) {
            long cost = data.getLongExtra("costOilCount", 0);
            PrefUtils.put("my_remain_oil", (int) Math.max(0, PrefUtils.get("my_remain_oil", 0) - cost));
            ToastUtils.show(getString(R.string.ask_cost_oil, cost));
        } else if (requestCode == 211 && resultCode == 2111) {
            ToastUtils.show(getString(R.string.ask_cost_none));
        }
    }

    /** Shares what the list shows as a picture. */
    private void share() {
        // Nothing is shared before the day has loaded, or when no share file can be made.
        File file = dailyDetail == null ? null : FileUtils.createShareFile(dailyDetail.getGroupId());
        if (file == null) {
            ToastUtils.show(getString(R.string.share_failed));
            return;
        }
        // Only the list's visible area is drawn, at its current size.
        Bitmap bitmap = Bitmap.createBitmap(mRecyclerView.getWidth(), mRecyclerView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is painted first because JPEG keeps no transparency, so blank areas would
        // otherwise come out black.
        canvas.drawColor(Color.WHITE);
        mRecyclerView.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Compresses at quality 80 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            ToastUtils.show(getString(R.string.share_failed));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The file goes out as a file URI with the JPEG type, so the chooser offers apps that
        // accept images.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.setType("image/jpeg");
        startActivity(Intent.createChooser(intent, "学伴"));
    }

    @Override
    protected void onPause() {
        // Voice notes stop as soon as the screen leaves the foreground.
        if (adapter != null) adapter.stopAudio();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both the adapter and the presenter are let go before the activity itself is torn down.
        if (adapter != null) adapter.release();
        presenter.detach();
        super.onDestroy();
    }
}
