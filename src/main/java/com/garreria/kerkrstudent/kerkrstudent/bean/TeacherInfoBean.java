/*
 * A teacher record with no setters, so its three values stay as the constructor set them; being
 * Serializable, it can travel as an Intent or Bundle extra.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

import java.io.Serializable;

/**
 * The teacher a whiteboard session calls, as the server names them.
 */
public class TeacherInfoBean implements Serializable {

    private String teacherId;
    private String teacherName;
    private String teacherAvatar;

    /**
     * Takes the values as given; none is checked, and nulls are kept.
     */
    public TeacherInfoBean(String teacherId, String teacherName, String teacherAvatar) {
        this.teacherId = teacherId;
        this.teacherName = teacherName;
        this.teacherAvatar = teacherAvatar;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }
}
