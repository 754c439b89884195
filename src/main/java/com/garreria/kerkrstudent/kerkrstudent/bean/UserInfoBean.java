/*
 * The account the server answers, with a few setters that let the phone change it in place: name,
 * grade, avatar, and the province and city names looked up from the codes. The user name stays
 * URL-encoded in its field, and getDecodeUserName gives it readable. isEmpty picks out the
 * signed-out blank user by its missing id.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * A user's account as the server answers it on login, registration and profile requests. The
 * province and city names are filled in on the phone from the codes.
 */
public class UserInfoBean extends BaseResp {

    private String userId;
    private String token;
    private String kekeId;
    private String phone;
    /** URL-encoded, so names with emoji survive the server. */
    private String userName;
    private String grade;
    private String provinceCode;
    private String cityCode;
    private String provinceName;
    private String cityName;
    private String headUrl;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getKekeId() {
        return kekeId;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The name as typed, or the stored text as it is when it is not URL-encoded.
     */
    public String getDecodeUserName() {
        // A null name gives an empty string instead of null.
        if (userName == null) return "";
        try {
            // Example: "a%2B1" decodes to "a+1", and "a+b" decodes to "a b", because a plus sign
            // becomes a space.
            return URLDecoder.decode(userName, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return userName;
        }
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Province and city names together, as the profile shows them.
     */
    public String getLocation() {
        // The names are joined with no separator, and a missing part counts as empty: province "A"
        // and city "B" give "AB", province "A" with a null city gives "A", and both null give "".
        return (provinceName == null ? "" : provinceName) + (cityName == null ? "" : cityName);
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * True for the blank user kept while nobody is logged in.
     */
    public boolean isEmpty() {
        // An empty id counts as blank too, not only a null one.
        return userId == null || userId.isEmpty();
    }
}
