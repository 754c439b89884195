/*
 * Checks a mobile number against one regular expression that must match the whole text; null gives
 * false.
 */
package com.garreria.kerkrstudent.kerkrstudent.common.util;

import java.util.regex.Pattern;

/**
 * Mainland China mobile numbers: 11 digits, a 1 and then 3 to 9, with no country code, spaces
 * or dashes.
 */
public class PhoneValidator {

    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    public static boolean isPhoneNumber(String phone) {
        // matches() takes the whole string, so "13812345678" passes but "+8613812345678" and "138
        // 1234 5678" fail.
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
