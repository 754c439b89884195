/*
 * One event class for three requests, told apart by the final type; the constructor chosen decides
 * which of photoId, score and titles are set. Fields that a constructor does not take stay null or
 * 0. The teacher fields and photoUrl are the only ones with setters, so they alone can be filled
 * after the event is made.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean.event;

/**
 * What is asked of a day's marking: type 0 report a photo, 1 ask its teacher, 2 rate the marked
 * photos (the score, their titles and their ids, each followed by "/").
 */
public class DailyDetailEvent {

    private final int type;
    private String photoId;
    private int score;
    private String[] titles;
    private String teacherId;
    private String teacherName;
    private String teacherAvatar;
    private String photoUrl;

    /**
     * Only the type is set here; every other field stays null or 0 until a setter fills it.
     */
    public DailyDetailEvent(int type) {
        this.type = type;
    }

    public DailyDetailEvent(int type, String photoId) {
        this.type = type;
        this.photoId = photoId;
    }

    /**
     * photoIds is stored in photoId. Example: score 5, titles {"a","b"} and photoIds "p1/p2/" rate
     * two photos.
     */
    public DailyDetailEvent(int type, int score, String[] titles, String photoIds) {
        this.type = type;
        this.score = score;
        this.titles = titles;
        this.photoId = photoIds;
    }

    public int getType() {
        return type;
    }

    /** The photo's id; for a rating, the rated photos' ids, each followed by "/". */
    public String getPhotoId() {
        return photoId;
    }

    public int getScore() {
        return score;
    }

    public String[] getTitles() {
        // Gives the array itself, not a copy, so a change to it shows in the event.
        return titles;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public void setTeacherAvatar(String teacherAvatar) {
        this.teacherAvatar = teacherAvatar;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
