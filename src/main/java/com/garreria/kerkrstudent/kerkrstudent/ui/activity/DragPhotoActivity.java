/*
 * Shows one photo from the "photoUrl" intent extra: Glide loads that address into the
 * DragPhotoView. When the view reports that the user dragged it out, the activity finishes.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.content.Intent;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.solvimex.kerkrstudent.R;
import com.wingsofts.dragphotoview.DragPhotoView;

public class DragPhotoActivity extends BaseActivity {

    @BindView(R.id.pv_photo)
    DragPhotoView pv_photo;
    private String photoUrl;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_photo);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        photoUrl = intent.getStringExtra("photoUrl");
        Glide.with(this)
                .load(photoUrl)
                .into(pv_photo);
    }

    @Override
    protected void initEvents() {
        pv_photo.setOnExitListener(new DragPhotoView.OnExitListener() {
            @Override
            public void onExit(DragPhotoView dragPhotoView, float translateX, float translateY, float scaleX, float scaleY) {
                // The translation and scale values passed to the exit callback are not used;
                // closing the screen is the only response.
                finish();
            }
        });
    }
}
