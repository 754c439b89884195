/*
 * Pages through a list of image URLs, giving each page an ImageView that Glide fills from the URL
 * at that position. Created ImageViews are cached per position in an array sized from the URL list
 * at construction, so a page that is destroyed and later re-instantiated reuses its view and only
 * reloads the image. Because getItemPosition returns POSITION_NONE, the pager treats every page as
 * changed after a data-set change and rebuilds it.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AlbumAdapter extends PagerAdapter {

    /**
     * The context is held weakly so this adapter does not keep it reachable.
     */
    private WeakReference<Context> contextRef;
    private ArrayList<String> imageUrls;
    private ImageView[] imageViews;

    public AlbumAdapter(Context context, ArrayList<String> imageUrls) {
        contextRef = new WeakReference<>(context);
        this.imageUrls = imageUrls;
        imageViews = new ImageView[imageUrls.size()];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Once the context has been collected, null is returned and no view is added for this
        // page.
        if (contextRef == null || contextRef.get() == null) {
            return null;
        }
        if (imageViews[position] == null) {
            imageViews[position] = new ImageView(contextRef.get());
        }
        Glide.with(contextRef.get()).load(imageUrls.get(position)).into(imageViews[position]);
        container.addView(imageViews[position]);
        return imageViews[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
