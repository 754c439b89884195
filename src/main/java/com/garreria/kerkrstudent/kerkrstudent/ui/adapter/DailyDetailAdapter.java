/*
 * Drives a RecyclerView that shows one day's detail: a header with the error count and level, one
 * row per photo result, and a footer with a rating bar when countResults allows it. getItemCount
 * recomputes the status counts on every call, and those counts decide whether the footer position
 * exists, so getItemViewType and onBindViewHolder rely on that count having run. Each photo row
 * loads its image with Glide and lays correction stickers over it at points scaled to the image
 * size. Taps, long presses and the rating bar report back through EventBus events or start other
 * screens. Voice stickers share one AudioPlayer and one ValueAnimator, which this adapter listens
 * to and stops through stopAudio and release.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableObserver;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flyco.labelview.LabelView;
import com.solvimex.kerkrstudent.BaseAppLike;
import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.api.common.rx.RxSchedulers;
import com.garreria.kerkrstudent.kerkrstudent.util.audio.AudioPlayer;
import com.garreria.kerkrstudent.kerkrstudent.common.util.FileUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.garreria.kerkrstudent.kerkrstudent.bean.DailyDetailBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.event.DailyDetailEvent;
import com.garreria.kerkrstudent.kerkrstudent.module.camera.CameraActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.DragPhotoActivity;
import com.garreria.kerkrstudent.kerkrstudent.widget.MyRatingBar;
import com.solvimex.kerkrstudent.widget.StickerLayout.StickerLayout;
import com.solvimex.kerkrstudent.widget.StickerLayout.model.StickerItem;
import com.solvimex.kerkrstudent.widget.StickerLayout.listener.OnStickerClickListener;
import com.garreria.kerkrstudent.kerkrstudent.widget.popup.TipPopup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import me.popup.menu.ActionCallback;
import me.popup.menu.ActionSheet;

/**
 * Listens to playback events and sticker clicks itself, and both callbacks work on the shared
 * audioPlayer and animator fields.
 */
public class DailyDetailAdapter extends RecyclerView.Adapter implements AudioPlayer.AudioListener, OnStickerClickListener {

    /**
     * Header is always position 0, and the footer is the position right after the last photo.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private TipPopup popup;
    private DailyDetailBean dailyDetail;
    private Context context;
    private boolean editable;
    /**
     * Size used to scale sticker points. Each finished image load overwrites it, so it holds
     * whatever the most recently loaded row reported.
     */
    private float imageWidth = 0.0f;
    private float imageHeight = 0.0f;
    private String subject;
    /**
     * Recomputed by countResults on every getItemCount call.
     */
    private int correctCount = 0;
    private int invalidCount = 0;
    /**
     * 1 adds nothing beyond the header and photos, 2 adds the footer row. It starts at 1 so
     * getPhotoItemCount has a value before the first count.
     */
    private int extraCount = 1;
    /**
     * Animates the text of the voice sticker that is playing. It is replaced on each voice tap and
     * cancelled by stopAudio, the playback callbacks and release.
     */
    private ValueAnimator animator;
    private AudioPlayer audioPlayer;

    /**
     * Registers this adapter as the listener of the AudioPlayer returned for this context, which
     * release detaches again. The popup shows the content of tip stickers.
     */
    public DailyDetailAdapter(Context context, DailyDetailBean dailyDetailBean, String subject, boolean editable) {
        this.context = context;
        this.dailyDetail = dailyDetailBean;
        this.editable = editable;
        this.subject = subject;
        audioPlayer = AudioPlayer.getInstance(this.context);
        audioPlayer.setListener(this);
        popup = new TipPopup(this.context, false);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_header, parent, false);
            return new HeaderHolder(header);
        } else if (viewType == TYPE_ITEM) {
            View item;
            // Subject "04" gets its own row layout, and the same subject check also changes image
            // sizing, sticker construction, share error text and re-upload capture count further
            // down.
            if ("04".equals(subject)) {
                item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_item, parent, false);
            } else {
                item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_item_nomal, parent, false);
            }
            return new PhotoHolder(item);
        } else if (viewType == TYPE_FOOTER) {
            View footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_footer, parent, false);
            return new FooterHolder(footer);
        } else {
            // Only the three types returned by getItemViewType are expected here; any other value
            // is rejected.
            throw new InvalidParameterException("you have get a worry viewType.");
        }
    }

    /**
     * Counts FINISH and INVALID results; other statuses add to neither count. The footer is added
     * only when the day is today, not every photo is invalid, and at least one is finished.
     * Example: today with FINISH, INVALID, FINISH gives correct 2 and invalid 1, so extraCount is
     * 2; with INVALID, INVALID it is 1. With no list it returns early and keeps the previous
     * extraCount.
     */
    private void countResults() {
        correctCount = 0;
        invalidCount = 0;
        if (dailyDetail.getPhotoResults() == null) {
            return;
        }
        for (DailyDetailBean.PhotoResult result : dailyDetail.getPhotoResults()) {
            if (result.getTaskStatus().equals("FINISH")) {
                correctCount++;
            } else if (result.getTaskStatus().equals("INVALID")) {
                invalidCount++;
            }
        }
        if (dailyDetail.isToday() && (invalidCount != dailyDetail.getPhotoResults().size()) && (correctCount > 0)) {
            extraCount = 2;
        } else {
            extraCount = 1;
        }
    }

    /**
     * Without a photo list only the header row exists. Otherwise the count is header plus photos
     * plus the footer when extraCount is 2: 3 photos give 4 rows, or 5 with the footer.
     */
    @Override
    public int getItemCount() {
        countResults();
        return this.dailyDetail.getPhotoResults() == null ? 1 : this.dailyDetail.getPhotoResults().size() + extraCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else if (dailyDetail.getPhotoResults() == null) {
            return TYPE_ITEM;
        } else {
            // Position size + 1 only exists when extraCount is 2. With 3 photos, rows 1 to 3 are
            // photos and row 4 is the footer.
            if (position == this.dailyDetail.getPhotoResults().size() + 1) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).wrongCountView.setText(dailyDetail.getCountError());
            ((HeaderHolder) holder).gradeView.setText(dailyDetail.getLevel());
        } else if (holder instanceof PhotoHolder) {
            // Row 0 is the header, so the photo index is the adapter position minus one.
            int photoPosition = holder.getAdapterPosition() - 1;
            final ArrayList<DailyDetailBean.PhotoResult> photoResults = dailyDetail.getPhotoResults();
            if (null == photoResults || photoResults.isEmpty()) {
                return;
            }
            final DailyDetailBean.PhotoResult photoResult = photoResults.get(photoPosition);
            final ArrayList<DailyDetailBean.PhotoResult.PointsList> pointsLists = photoResult.getPointsLists();
            // When getPhotoFile returns a local copy of the photo, it is loaded instead of the
            // URL, and the enlarge action opens it too.
            final File file = FileUtils.getPhotoFile(photoResult.getPhotoId());
            if (context == null) {
                return;
            }
            Log.d("IMG", "IMAGE:" + photoResult.getPhotoUrl());
            Glide.with(context).load(file != null ? (Object) file : (Object) photoResult.getPhotoUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.report_loading))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(new DrawableImageViewTarget(((PhotoHolder) holder).picView) {
                // Stickers are rebuilt only once the image is ready because their positions depend
                // on the loaded size. Old stickers are cleared first so a recycled row does not
                // keep the previous photo's marks.
                @Override
                public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    super.onResourceReady(resource, transition);
                    // Subject 04 uses the drawable's own pixel size; other subjects use the
                    // ImageView's laid-out size.
                    if ("04".equals(subject)) {
                        imageWidth = resource.getIntrinsicWidth();
                        imageHeight = resource.getIntrinsicHeight();
                    } else {
                        imageWidth = ((PhotoHolder) holder).picView.getWidth();
                        imageHeight = ((PhotoHolder) holder).picView.getHeight();
                    }
                    ((PhotoHolder) holder).stickerLayout.clearStickers();
                    List<StickerItem> items = new ArrayList<>();
                    ((PhotoHolder) holder).stickerLayout.setShow(editable);
                    for (DailyDetailBean.PhotoResult.PointsList pointsList : pointsLists) {
                        // Points are scaled by the image size, so a pointx of 0.25 on an image 800
                        // wide places the sticker at x 200.
                        float positionX = imageWidth * pointsList.getPointx();
                        float positionY = imageHeight * pointsList.getPointy();
                        if ("04".equals(subject)) {
                            // Direction "0" maps to 0; any other value, null included, maps to 1.
                            items.add(new StickerItem(positionX, positionY, imageWidth, imageHeight, !"0".equals(pointsList.getDirection()) ? 1 : 0,
                                    pointsList.getContent(), pointsList.getResult(), pointsList.getVoiceId(), pointsList.getVoiceLength()));
                        } else {
                            items.add(new StickerItem(positionX, positionY, pointsList.getResult(), pointsList.getContent()));
                        }
                    }
                    ((PhotoHolder) holder).stickerLayout.addStickers(items, DailyDetailAdapter.this);
                }
            });
            ((PhotoHolder) holder).commentView.setText(photoResult.getComment());
            ((PhotoHolder) holder).indexLabel.setText(BaseAppLike.getAppContext().getString(R.string.photo_index, position));
            ((PhotoHolder) holder).shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plays the share icon's animation on Lollipop and newer, when its drawable is
                    // animatable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (((PhotoHolder) holder).shareButton.getDrawable() instanceof Animatable) {
                            Animatable animatedVectorDrawable = (Animatable) ((PhotoHolder) holder).shareButton.getDrawable();
                            animatedVectorDrawable.start();
                        }
                    }
                    ((PhotoHolder) holder).itemView.setDrawingCacheEnabled(true);
                    // An existing share file for this photo is reused. Otherwise the row bitmap is
                    // written to a new file first.
                    File shareFile = FileUtils.getShareFile(photoResult.getPhotoId());
                    if (null == shareFile) {
                        final Bitmap bitmap = ((PhotoHolder) holder).itemView.getDrawingCache();
                        // Writes the bitmap as JPEG at quality 80 and emits the file. A null
                        // bitmap or a failed write ends in onError instead, with no file emitted.
                        Observable.create((ObservableOnSubscribe<File>) e -> {
                            if (null != bitmap) {
                                File shareFile1 = FileUtils.createShareFile(photoResult.getPhotoId());
                                try {
                                    FileOutputStream out = new FileOutputStream(shareFile1.getAbsolutePath());
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                                    out.flush();
                                    out.close();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    e.onError(ex);
                                    return;
                                }
                                e.onNext(shareFile1);
                                e.onComplete();
                            } else {
                                e.onError(new FileNotFoundException("failed to create directory"));
                            }
                        }).compose(RxSchedulers.applySchedulers()).subscribe(new DisposableObserver<File>() {
                            // Runs after onNext, so the chooser has already been started by the
                            // time the bitmap is recycled and the drawing cache is turned off.
                            @Override
                            public void onComplete() {
                                if (null != bitmap) {
                                    bitmap.recycle();
                                }
                                ((PhotoHolder) holder).itemView.setDrawingCacheEnabled(false);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // The failure message differs for subject 04.
                                ToastUtils.show("04".equals(subject) ? "作文图片过大，暂无法分享:(" : "分享出了点问题，请重试");
                            }

                            @Override
                            public void onNext(File file) {
                                if (null == context) {
                                    return;
                                }
                                // Shares the JPEG through the system chooser as a file Uri stream.
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                intent.setType("image/jpeg");
                                context.startActivity(Intent.createChooser(intent, "学伴"));
                            }
                        });
                    } else {
                        // Same share intent as onNext, using the file already on disk.
                        if (null == context)
                            return;
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
                        intent.setType("image/jpeg");
                        context.startActivity(Intent.createChooser(intent, "学伴"));
                    }
                }
            });
            // Set when any sticker point has result 0; it decides whether the question button
            // stays visible.
            boolean hasError = false;
            // Rows not marked INVALID show the photo with its actions. INVALID rows show the error
            // panel instead.
            if (!photoResult.getTaskStatus().equals("INVALID")) {
                ((PhotoHolder) holder).errorPicLayout.setVisibility(View.INVISIBLE);
                ((PhotoHolder) holder).stickerLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The long-press sheet has three actions. Report posts an event with code
                        // 0 and the photo id. Ask teacher posts code 1 with the teacher's details.
                        // Enlarge opens DragPhotoActivity.
                        ActionSheet.from(v).addItem("举报", R.drawable.ic_report, new ActionCallback() {
                            @Override
                            public void onAction() {
                                EventBus.post(new DailyDetailEvent(0, photoResult.getPhotoId()));
                            }
                        }).addItem("问问老师", R.drawable.ic_ask_teacher, new ActionCallback() {
                            @Override
                            public void onAction() {
                                DailyDetailEvent event = new DailyDetailEvent(1);
                                event.setTeacherId(photoResult.getTeacherId());
                                event.setPhotoUrl(photoResult.getPhotoUrl());
                                event.setTeacherId(photoResult.getTeacherId());
                                event.setTeacherName(photoResult.getTeacherName());
                                event.setTeacherAvatar(photoResult.getTeacherHeadUrl());
                                EventBus.post(event);
                            }
                        }).addItem("放大", R.drawable.ic_photo_view, new ActionCallback() {
                            @Override
                            public void onAction() {
                                if (null == context) return;
                                Intent i = new Intent(context, DragPhotoActivity.class);
                                i.putExtra("photoUrl", file != null ? file.getAbsolutePath() : photoResult.getPhotoUrl());
                                // The sticker layout's on-screen position and size are passed
                                // along with the image source.
                                int location[] = new int[2];
                                ((PhotoHolder) holder).stickerLayout.getLocationOnScreen(location);
                                i.putExtra("left", location[0]);
                                i.putExtra("top", location[1]);
                                i.putExtra("height", ((PhotoHolder) holder).stickerLayout.getHeight());
                                i.putExtra("width", ((PhotoHolder) holder).stickerLayout.getWidth());
                                context.startActivity(i);
                            }
                        }).show();
                        return true;
                    }
                });
                ((PhotoHolder) holder).stickerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A plain tap only shows the long-press hint and stops any voice playback.
                        ToastUtils.show(BaseAppLike.getAppContext().getString(R.string.long_press_hint));
                        stopAudio();
                    }
                });
                // A single point with result 0 is enough, so the loop stops at the first one.
                for (DailyDetailBean.PhotoResult.PointsList pointsList : photoResult.getPointsLists()) {
                    if (pointsList.getResult() == 0) {
                        hasError = true;
                        break;
                    }
                }
                ((PhotoHolder) holder).commentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null == context) {
                            return;
                        }
                        new MaterialDialog.Builder(context)
                                .title("老师寄语")
                                .content(photoResult.getComment())
                                .cancelable(true)
                                .positiveText(R.string.got_it)
                                .canceledOnTouchOutside(true)
                                .show();
                    }
                });

                // The badge shows only in editable mode with a non-empty organisation name. A name
                // matching none of the listed cases falls back to the default badge.
                if (editable && !TextUtils.isEmpty(photoResult.getOrgName())) {
                    switch (photoResult.getOrgName()) {
                        case "北京大学学霸":
                            ((PhotoHolder) holder).eliteTeacherIcon.setImageResource(R.drawable.elite_teacher_beijing);
                            break;
                        case "浙江大学学霸":
                            ((PhotoHolder) holder).eliteTeacherIcon.setImageResource(R.drawable.elite_teacher_zheda);
                            break;
                        case "复旦大学学霸":
                            ((PhotoHolder) holder).eliteTeacherIcon.setImageResource(R.drawable.elite_teacher_fudan);
                            break;
                        case "上海交通大学学霸":
                            ((PhotoHolder) holder).eliteTeacherIcon.setImageResource(R.drawable.elite_teacher_shangjiao);
                            break;
                        case "南京大学学霸":
                            ((PhotoHolder) holder).eliteTeacherIcon.setImageResource(R.drawable.elite_teacher_nanda);
                            break;
                        case "清华大学学霸":
                            ((PhotoHolder) holder).eliteTeacherIcon.setImageResource(R.drawable.elite_teacher_qinghua);
                            break;
                        case "四川大学学霸":
                            ((PhotoHolder) holder).eliteTeacherIcon.setImageResource(R.drawable.elite_teacher_sichuan);
                            break;
                        case "武汉大学学霸":
                            ((PhotoHolder) holder).eliteTeacherIcon.setImageResource(R.drawable.elite_teacher_wuda);
                            break;
                        case "华中科技大学学霸":
                            ((PhotoHolder) holder).eliteTeacherIcon.setImageResource(R.drawable.elite_teacher_huake);
                            break;
                        default:
                            ((PhotoHolder) holder).eliteTeacherIcon.setImageResource(R.drawable.elite_teacher_garreria);
                            break;
                    }
                    ((PhotoHolder) holder).eliteTeacherIcon.setVisibility(View.VISIBLE);
                } else {
                    ((PhotoHolder) holder).eliteTeacherIcon.setVisibility(View.GONE);
                }

                // Returning here is what keeps questionView visible; every other path for this row
                // reaches the line below that hides it.
                if (hasError) {
                    ((PhotoHolder) holder).questionView.setVisibility(View.VISIBLE);
                    ((PhotoHolder) holder).questionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DailyDetailEvent event = new DailyDetailEvent(1);
                            event.setTeacherId(photoResult.getTeacherId());
                            event.setPhotoUrl(photoResult.getPhotoUrl());
                            event.setTeacherId(photoResult.getTeacherId());
                            event.setTeacherName(photoResult.getTeacherName());
                            event.setTeacherAvatar(photoResult.getTeacherHeadUrl());
                            EventBus.post(event);
                        }
                    });
                    return;
                }
            } else {
                // Only today's invalid photos can be re-uploaded by tapping. Older ones show the
                // not-uploaded image. A recycled row drops the handlers of the photo it showed.
                ((PhotoHolder) holder).stickerLayout.setOnLongClickListener(null);
                ((PhotoHolder) holder).commentView.setOnClickListener(null);
                if (dailyDetail.isToday()) {
                    ((PhotoHolder) holder).causeView.setText(photoResult.getCause() + "\n点击重新上传");
                    ((PhotoHolder) holder).errorImage.setImageResource(R.drawable.report_pic_reupload);
                    ((PhotoHolder) holder).stickerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) { // re-upload
                            if (null == context) {
                                return;
                            }
                            Intent intent = new Intent(context, CameraActivity.class);
                            intent.putExtra("re_upload_photo", true);
                            intent.putExtra("subject", subject);
                            intent.putExtra("photoId", photoResult.getPhotoId());
                            intent.putExtra("groupId", dailyDetail.getGroupId());
                            // Re-upload allows up to two pictures for subject 04 and one for other
                            // subjects.
                            intent.putExtra("max_picture_capture", "04".equals(subject) ? 2 : 1);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    ((PhotoHolder) holder).stickerLayout.setOnClickListener(null);
                    ((PhotoHolder) holder).causeView.setText(photoResult.getCause());
                    ((PhotoHolder) holder).errorImage.setImageResource(R.drawable.report_pic_notuploaded);
                }
                ((PhotoHolder) holder).errorPicLayout.setVisibility(View.VISIBLE);
            }
            ((PhotoHolder) holder).questionView.setVisibility(View.GONE);
        } else if (holder instanceof FooterHolder) {
            // The footer type is only returned when the photo list exists, so the list is non-null
            // here.
            if (dailyDetail.getPhotoResults().isEmpty()) {
                ((FooterHolder) holder).ratingBarScore.setClickable(false);
            } else {
                ((FooterHolder) holder).ratingBarScore.setmClickable(true);
            }

            ((FooterHolder) holder).ratingBarScore.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(int score) {
                    // Collects finished photos only. Their ids are joined with a trailing slash,
                    // and each gets a title from its 1-based position. For FINISH, INVALID, FINISH
                    // with ids 11, 12, 13, the id string is 11/13/ and the titles name photos 1
                    // and 3. It then posts code 2 with the score, titles and ids.
                    final ArrayList<DailyDetailBean.PhotoResult> photoResults = dailyDetail.getPhotoResults();
                    List<String> titles = new ArrayList<>();
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < photoResults.size(); i++) {
                        if (photoResults.get(i).getTaskStatus().equals("FINISH")) {
                            sb.append(photoResults.get(i).getPhotoId());
                            sb.append("/");
                            titles.add("第" + (i + 1) + "张");
                        }
                    }
                    EventBus.post(new DailyDetailEvent(2, score, titles.toArray(new String[titles.size()]), sb.toString()));
                }
            });
        }
    }

    /**
     * Start and stop need no handling here, because the animator is managed from onStickerClick
     * and stopAudio.
     */
    @Override
    public void onPlayStart(long audioId, String path) {

    }

    @Override
    public void onPlayStop(long audioId, String path) {

    }

    /**
     * Ends the waveform animation when playback finishes. The cancel listener resets the sticker
     * to its final frame.
     */
    @Override
    public void onPlayComplete() {
        if (null != animator && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Cancels only when the player is no longer playing, so an error does not stop the animation
     * of a clip that is still playing. The failure toast is shown in every case.
     */
    @Override
    public void onPlayError(Exception e) {
        if (!audioPlayer.isPlaying() && null != animator && animator.isRunning()) {
            animator.cancel();
        }
        ToastUtils.show("语音加载失败");
    }

    class HeaderHolder extends RecyclerView.ViewHolder {

        private TextView wrongCountView;
        private TextView gradeView;

        public HeaderHolder(View itemView) {
            super(itemView);
            wrongCountView = itemView.findViewById(R.id.tv_wrong_count);
            gradeView = itemView.findViewById(R.id.tv_grade);
        }
    }

    /**
     * Views are looked up once per row view and used for both normal and invalid results. Both
     * layouts chosen in onCreateViewHolder need these ids, or findViewById leaves the field null.
     */
    class PhotoHolder extends RecyclerView.ViewHolder {

        private LabelView indexLabel;
        private StickerLayout stickerLayout;
        private TextView commentView;
        private ImageView shareButton;
        private RelativeLayout bottomLayout;
        private LinearLayout errorPicLayout;
        private TextView causeView;
        private ImageView errorImage;
        private TextView questionView;
        private ImageView picView;
        private ImageView eliteTeacherIcon;

        public PhotoHolder(View itemView) {
            super(itemView);
            stickerLayout = itemView.findViewById(R.id.stl_photo);
            indexLabel = itemView.findViewById(R.id.lv_index);
            commentView = itemView.findViewById(R.id.tv_teacher_comment);
            shareButton = itemView.findViewById(R.id.iv_share);

            bottomLayout = itemView.findViewById(R.id.rl_bottom);

            errorPicLayout = itemView.findViewById(R.id.ll_error_pic);

            causeView = itemView.findViewById(R.id.tv_cause);
            errorImage = itemView.findViewById(R.id.errorImage);

            questionView = itemView.findViewById(R.id.tv_question_show);
            picView = itemView.findViewById(R.id.iv_pic);
            eliteTeacherIcon = itemView.findViewById(R.id.iv_elite_teacher);
        }
    }

    /**
     * ratingBarScore is assigned by the generated ViewBinding class through ButterKnife.bind,
     * which is why the field is not private.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ratingBarScore)
        MyRatingBar ratingBarScore;

        public FooterHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Same formula as getItemCount but without recounting, so it uses the extraCount from the last
     * getItemCount call.
     */
    public int getPhotoItemCount() {
        return dailyDetail.getPhotoResults() == null ? 1 : dailyDetail.getPhotoResults().size() + extraCount;
    }

    /**
     * Rebinds every row, because editable controls sticker visibility and the teacher badge.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    /**
     * Tip stickers open the popup with their content, correct and wrong stickers show a toast, and
     * voice stickers play their clip. Any other type does nothing.
     */
    @Override
    public void onStickerClick(View view, StickerItem item) {
        switch (item.getType()) {
            case TIPS:
                popup.setSticker(item.getContent(), item);
                popup.showAt(view);
                break;
            case CORRECT:
                ToastUtils.show("做对啦 :)");
                break;
            case WRONG:
                ToastUtils.show("仔细检查 :(");
                break;
            case VOICE:
                // Stopping first also cancels the previous animator, before the field is pointed
                // at a new one.
                if (audioPlayer.isPlaying()) {
                    stopAudio();
                }
                audioPlayer.play(item.getVoiceId());
                // Values 0 to 3 over 3 seconds, repeated until cancelled, pick a frame. Index 3 is
                // reached at the end of each cycle, which is why the array below has four entries.
                animator = ValueAnimator.ofInt(0, 3);
                animator.setDuration(3000);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    // The frames are built once per tap: the clip length followed by a quote mark.
                    String duration = item.getVoiceLength() + "\"";
                    final String[] frames = {"•   " + duration, "•)  " + duration, "•)) " + duration, "•   " + duration};

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int index = (int) animation.getAnimatedValue();
                        item.setText(frames[index]);
                        // Redraws the sticker view so the new text appears.
                        if (animator.isStarted() && null != view) {
                            view.invalidate();
                        }
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        // A cancelled animation leaves the sticker showing the full-waves frame.
                        item.setText("•)) " + item.getVoiceLength() + "\"");
                        if (null != view) {
                            view.invalidate();
                        }
                    }
                });
                animator.start();
                break;
        }
    }

    /**
     * Stops playback and the animation independently, each only if it is active. It runs before a
     * new voice clip and on a plain tap of the photo.
     */
    public void stopAudio() {
        if (null != audioPlayer && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        if (null != animator && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Detaches this adapter from the player and drops the animator so later playback callbacks
     * find nothing to cancel. It does not call stopAudio, so playback itself is left as it is.
     */
    public void release() {
        if (null != audioPlayer) {
            audioPlayer.setListener(null);
        }
        if (null != animator) {
            animator.cancel();
            animator = null;
        }
    }
}
