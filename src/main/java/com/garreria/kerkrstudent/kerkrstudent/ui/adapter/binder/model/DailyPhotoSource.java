/*
 * Wraps a day's photo results so the rating row can take them as one item; the same list is held
 * and returned, not copied.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder.model;

import com.garreria.kerkrstudent.kerkrstudent.bean.DailyDetailBean;

import java.util.ArrayList;

/**
 * The photos of a day's marking, as the rating row below them reads them.
 */
public class DailyPhotoSource {

    private final ArrayList<DailyDetailBean.PhotoResult> photoResults;

    public DailyPhotoSource(ArrayList<DailyDetailBean.PhotoResult> photoResults) {
        this.photoResults = photoResults;
    }

    public ArrayList<DailyDetailBean.PhotoResult> getPhotoResults() {
        return photoResults;
    }
}
