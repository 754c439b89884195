/*
 * Builds one poster page per slogan, each paired with the background at the same index, and keeps
 * the live pages by position so share can draw one of them. share renders that page into a bitmap
 * on the calling thread. It then writes the JPEG inside an Observable with RxSchedulers'
 * schedulers applied, and passes the file path to ShareHeroView or shows a toast on any error.
 * instantiateItem and destroyItem keep the page map in step with what the pager holds.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.api.common.rx.RxSchedulers;
import com.garreria.kerkrstudent.kerkrstudent.common.util.FileUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.callback.ShareHeroView;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import io.reactivex.Observable;

/**
 * The share posters, one a page, each with the user's invite number (the kekeId less 15000000,
 * as the share link gives it). Sharing a page saves its poster as an image and hands it to the
 * share screen.
 */
public class ShareHeroAdapter extends PagerAdapter {

    /**
     * BACKGROUNDS and SLOGANS are read at the same position, so they need the same length; the
     * page count follows SLOGANS.
     */
    private static final int[] BACKGROUNDS = {R.color.share_hero_poster1, R.color.share_hero_poster2,
            R.color.share_hero_poster3};
    private static final int[] SLOGANS = {R.string.share_hero_slogan1, R.string.share_hero_slogan2,
            R.string.share_hero_slogan3};

    private final Context context;
    private final String kekeId;
    private final ShareHeroView view;
    /**
     * Pages the pager currently holds, keyed by position. share reads from this map, so a page the
     * pager has destroyed cannot be shared.
     */
    private final SparseArray<View> pages = new SparseArray<>();

    public ShareHeroAdapter(Context context, String kekeId, ShareHeroView view) {
        this.context = context;
        this.kekeId = kekeId;
        this.view = view;
    }

    @Override
    public int getCount() {
        return SLOGANS.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with the container only for layout params and not attached; the
        // container.addView below attaches it.
        View page = LayoutInflater.from(context).inflate(R.layout.item_share_hero_poster, container, false);
        // The invite line parses kekeId with Integer.parseInt, which throws NumberFormatException
        // for a non-numeric id and so fails page creation. A kekeId of "15000123" shows as 123.
        page.setBackgroundResource(BACKGROUNDS[position]);
        ((TextView) page.findViewById(R.id.tv_slogan)).setText(SLOGANS[position]);
        ((TextView) page.findViewById(R.id.tv_invite_code)).setText(
                context.getString(R.string.share_hero_invite_code, Integer.parseInt(kekeId) - 15000000));
        container.addView(page);
        // Registered so share can find the page; destroyItem removes it again.
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        pages.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is its own key object, so an identity check is all that is needed.
        return view == object;
    }

    /**
     * Saves the poster of the page at position as a JPEG picture, then offers it to the share
     * sheet. A page that is not laid out has nothing to share.
     */
    public void share(int position) {
        View page = pages.get(position);
        // A zero width or height means the page has not been laid out. Bitmap.createBitmap throws
        // for a zero size, so the method returns without sharing.
        if (page == null || page.getWidth() == 0 || page.getHeight() == 0) {
            return;
        }
        // The view is drawn into the bitmap here, before the callable; only the file work happens
        // inside the Observable.
        final Bitmap poster = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(poster));
        Observable.fromCallable(() -> {
            // A null file means FileUtils could not create one. Throwing sends this to the error
            // branch, which shows the toast.
            File file = FileUtils.createImageFile("shareHero");
            if (file == null) {
                throw new FileNotFoundException("no storage");
            }
            // try-with-resources closes the stream even when compress throws; quality 100 is
            // JPEG's highest setting.
            try (FileOutputStream out = new FileOutputStream(file)) {
                poster.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            // This absolute path is what showShareDialog receives.
            return file.getAbsolutePath();
        }).compose(RxSchedulers.<String>applySchedulers())
                .subscribe(path -> view.showShareDialog(path), error -> ToastUtils.show("分享出了点问题，请重试"));
    }
}
