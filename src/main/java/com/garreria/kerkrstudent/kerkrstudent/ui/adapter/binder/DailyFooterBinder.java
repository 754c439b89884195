/*
 * Shows the rating bar under a list of photo results. When the rating changes, it posts a
 * DailyDetailEvent with the rating, one label per finished photo, and those photos' ids. The bar
 * is made clickable only when the source has photo results.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.bean.DailyDetailBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.event.DailyDetailEvent;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder.model.DailyPhotoSource;
import com.garreria.kerkrstudent.kerkrstudent.widget.MyRatingBar;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 描述：每日详情列表底部评分栏的Binder
 */

public class DailyFooterBinder extends ItemViewBinder<DailyPhotoSource, DailyFooterBinder.FooterHolder> {

    @NonNull
    @Override
    protected FooterHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_daily_footer,parent,false);
        return new FooterHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull FooterHolder holder, @NonNull DailyPhotoSource source) {
        // 图片数据为空时不让点击评分
        if (source.getPhotoResults().isEmpty()){
            holder.ratingBarScore.setClickable(false);
        } else {
            holder.ratingBarScore.setmClickable(true);
        }
        // The listener reads source.getPhotoResults() when the rating changes, not at bind time.
        // It therefore sees the list as it is at that moment.
        holder.ratingBarScore.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(int rating) {
                // 获取当前各张照片的数据
                ArrayList<DailyDetailBean.PhotoResult> photoResults = source.getPhotoResults();
                List<String> titles = new ArrayList<>();
                StringBuilder photoIds = new StringBuilder();
                // Labels use the position in the full list, not in the finished subset. For
                // example, statuses FINISH, other, FINISH give titles "第1张" and "第3张" and ids
                // "a/c/", with a trailing slash after the last id.
                for (int i = 0; i < photoResults.size(); i++){
                    if (photoResults.get(i).getTaskStatus().equals("FINISH")){
                        photoIds.append(photoResults.get(i).getPhotoId()).append("/");
                        titles.add("第" + (i + 1) + "张");
                    }
                }
                // The titles are converted to an array sized exactly to the finished-photo count,
                // which is empty if no photo is finished.
                EventBus.post(new DailyDetailEvent(2, rating, titles.toArray(new String[titles.size()]), photoIds.toString()));
            }
        });
    }

    static class FooterHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.ratingBarScore)
        MyRatingBar ratingBarScore;

        public FooterHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
