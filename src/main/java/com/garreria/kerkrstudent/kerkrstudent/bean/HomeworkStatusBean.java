/*
 * Holds one status String and one waiting count per subject (Chinese, math, English, article),
 * plus the oil balance. Only the four statuses have setters, so a screen can move a subject on,
 * say from NOTUPLOAD to UNCORRECTED, without a new answer. The counts and the oil are read-only.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * Today's homework of each subject: its status (NOTUPLOAD, UNCORRECTED, CORRECTING, FINISH once
 * every photo is marked, CORRECTED once the marking is rated), the photos still waiting to be
 * marked, and the oil left for new photos.
 */
public class HomeworkStatusBean extends BaseResp {

    /**
     * Each status is one of the five names in the class comment, compared as text.
     */
    private String statusChinese;
    private String statusMath;
    private String statusEnglish;
    private String statusArticle;
    private int remainChinese;
    /**
     * Photos of the subject still waiting to be marked: remainMath 2 means two math photos are not
     * marked yet.
     */
    private int remainMath;
    private int remainEnglish;
    private int remainArticle;
    /**
     * An int here, while MyOilBean holds the balance as a float.
     */
    private int remainOil;

    public String getStatusChinese() {
        return statusChinese;
    }

    public void setStatusChinese(String statusChinese) {
        this.statusChinese = statusChinese;
    }

    public String getStatusMath() {
        return statusMath;
    }

    public void setStatusMath(String statusMath) {
        this.statusMath = statusMath;
    }

    public String getStatusEnglish() {
        return statusEnglish;
    }

    public void setStatusEnglish(String statusEnglish) {
        this.statusEnglish = statusEnglish;
    }

    public String getStatusArticle() {
        return statusArticle;
    }

    public void setStatusArticle(String statusArticle) {
        this.statusArticle = statusArticle;
    }

    public int getRemainChinese() {
        return remainChinese;
    }

    public int getRemainMath() {
        return remainMath;
    }

    public int getRemainEnglish() {
        return remainEnglish;
    }

    public int getRemainArticle() {
        return remainArticle;
    }

    public int getRemainOil() {
        return remainOil;
    }
}
