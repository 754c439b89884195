package com.garreria.kerkrstudent.kerkrstudent.manager;

import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;

/**
 * The logged-in user, kept in the app's preferences across starts.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return PrefUtils.getString("user_id", "");
    }

    public String getToken() {
        return PrefUtils.getString("user_token", "");
    }
}
