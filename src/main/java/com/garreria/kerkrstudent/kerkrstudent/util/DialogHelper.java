/*
 * Builds and shows AlertDialogs and returns each one already showing. Confirm dialogs go through
 * ask and image dialogs through showImage. Both share a one-element acted flag with onClose and
 * set it when the action runs, so the dismiss that follows reports closed only when the user left
 * without acting. createSharePosterView instead returns a detached view laid out at 720 by 960
 * pixels, ready to draw.
 */
package com.garreria.kerkrstudent.kerkrstudent.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garreria.kerkrstudent.kerkrstudent.bean.NoticeBean;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.WebViewActivity;
import com.garreria.kerkrstudent.kerkrstudent.util.callback.DialogActionListener;
import com.solvimex.kerkrstudent.R;

/**
 * The app's small dialogs. Each tells its listener (which may be null) when its action is taken
 * or when it is closed without it.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /** Asks to exchange the oil earned by inviting; the action carries the amount. */
    public static AlertDialog showExchangeDialog(Context context, int oil, DialogActionListener listener) {
        // The amount appears in the message and comes back as which, so the listener need not keep
        // it.
        return ask(context, "兑换油量", "把邀请得到的 " + oil + " L 油量兑换到我的油量？", "兑换", oil, listener);
    }

    /** Tells that the oil has run out; the action (0) is going to buy oil. */
    public static AlertDialog showRechargeDialog(Activity activity, DialogActionListener listener) {
        return ask(activity, "油量不足", "油量不足，加油后才能继续检查作业", "去加油", 0, listener);
    }

    /** A notice of the homework tab; the action (0) is what the notice offers. */
    public static AlertDialog showNoticeDialog(Activity activity, NoticeBean.Notice notice, DialogActionListener listener) {
        return ask(activity, "通知", notice.getComment(), "去看看", 0, listener);
    }

    /** Shows the rules of a kind of card (1: the cards and tickets). */
    public static AlertDialog showRuleDialog(Context context, int type, DialogActionListener listener) {
        // type is 1-based, so type 1 reads the first entry of dialog_rules; 0 or a value past the
        // array's end throws.
        String rules = context.getResources().getStringArray(R.array.dialog_rules)[type - 1];
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("使用规则").setMessage(rules)
                .setPositiveButton("知道了", null).create();
        // A fresh flag that is never set means every close reports closed, since this dialog has
        // no action of its own. The button's null listener only dismisses the dialog.
        onClose(dialog, listener, new boolean[1]);
        dialog.show();
        return dialog;
    }

    /** Shows an image; tapping it is the action (0), the close button closes. */
    public static AlertDialog showImageDialog(Activity activity, int imageRes, boolean cancelable,
                                              DialogActionListener listener) {
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        image.setImageResource(imageRes);
        // No page to open, so the listener alone handles the tap.
        return showImage(activity, image, cancelable, listener, null);
    }

    /**
     * The once-only message: its image from imageUrl; tapping it opens url (when there is one) in
     * the web page screen.
     */
    public static AlertDialog showOnceMessage(Activity activity, String imageUrl, @Nullable String url,
                                              String oid, @Nullable DialogActionListener listener) {
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        // 240 dp converted to pixels gives the dialog height while the remote image loads; at
        // density 3 that is 720 px, and the cast truncates any fraction.
        image.setMinimumHeight((int) (240 * activity.getResources().getDisplayMetrics().density));
        Glide.with(activity).load(imageUrl).into(image);
        // Without a url, a tap only dismisses the dialog and calls the listener. With one, the
        // page gets an empty title and JavaScript enabled.
        Intent page = url == null ? null : new Intent(activity, WebViewActivity.class)
                .putExtra("url", url).putExtra("title", "").putExtra("enable_js", true);
        // Always cancelable, unlike showImageDialog where the caller chooses.
        return showImage(activity, image, true, listener, page);
    }

    /**
     * The poster of the user's year card, laid out ready to be drawn; onReady once the avatar has
     * loaded (or failed to).
     */
    public static View createSharePosterView(Activity activity, String userId, String userName, String infoTime,
                                             String headUrl, final DialogActionListener listener) {
        // Inflated with no parent and never attached to a window, so layOut has to give it a size
        // by hand.
        final View poster = LayoutInflater.from(activity).inflate(R.layout.view_share_poster, null, false);
        ((TextView) poster.findViewById(R.id.tv_name)).setText(userName);
        ((TextView) poster.findViewById(R.id.tv_time)).setText(activity.getString(R.string.poster_card_time, infoTime));
        ((TextView) poster.findViewById(R.id.tv_user_id)).setText(activity.getString(R.string.poster_user_id, userId));
        // Laid out now so the poster can be drawn even before the avatar arrives.
        layOut(poster);
        Glide.with(activity).load(headUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                        boolean isFirstResource) {
                // A failed avatar still reports ready, so the caller is not left waiting. listener
                // is called without a null check here, so it must not be null, unlike in the
                // dialogs.
                listener.onReady();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide set the drawable itself. The posted runnable runs
                // after that, so the second layout and onReady see the avatar in place.
                poster.post(() -> {
                    layOut(poster);
                    listener.onReady();
                });
                return false;
            }
        }).into((ImageView) poster.findViewById(R.id.iv_avatar));
        return poster;
    }

    private static void layOut(View poster) {
        // EXACTLY fixes the poster at 720 by 960 pixels whatever its layout asks for; layout then
        // places it at the origin with the same size.
        int width = View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY);
        poster.measure(width, height);
        poster.layout(0, 0, 720, 960);
    }

    private static AlertDialog ask(Context context, String title, String message, String action, final int which,
                                   final DialogActionListener listener) {
        // An array so the lambda can change it; onClose reads the same array.
        final boolean[] acted = {false};
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(action, (d, button) -> {
                    acted[0] = true;
                    // The listener gets the positive button's view and the fixed which value.
                    // AlertDialog still dismisses after the click, and the flag set above keeps
                    // that dismiss from reporting closed.
                    if (listener != null) listener.action(((AlertDialog) d).getButton(button), which);
                })
                .setNegativeButton("取消", null).create();
        // Set before show, so even an immediate cancel reports closed.
        onClose(dialog, listener, acted);
        dialog.show();
        return dialog;
    }

    private static AlertDialog showImage(Activity activity, ImageView image, boolean cancelable,
                                         final DialogActionListener listener, final Intent page) {
        final boolean[] acted = {false};
        // With cancelable false, back and outside taps do not close the dialog; the close button
        // still does.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(image).setCancelable(cancelable)
                .setNegativeButton("关闭", null).create();
        onClose(dialog, listener, acted);
        image.setOnClickListener(v -> {
            // The flag is set before dismiss so the dismiss listener sees the action as taken.
            acted[0] = true;
            dialog.dismiss();
            // The page starts from the image's context, which is the activity passed in; the
            // listener is told after the page starts.
            if (page != null) v.getContext().startActivity(page);
            if (listener != null) listener.action(v, 0);
        });
        dialog.show();
        return dialog;
    }

    /** The listener hears closed() when the dialog goes away without its action taken. */
    private static void onClose(AlertDialog dialog, final DialogActionListener listener, final boolean[] acted) {
        dialog.setOnDismissListener(d -> {
            // Runs on every dismissal, whether by button, back, outside tap or code; the flag
            // tells these apart from a dismissal caused by the action.
            if (!acted[0] && listener != null) listener.closed();
        });
    }
}
