/*
 * Pulls only the status out of Alipay's answer string; the memo and result parts are ignored.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * Alipay's answer string, "resultStatus={9000};memo={...};result={...}", read for its status:
 * 9000 means paid, 8000 still being confirmed; anything else failed.
 */
public class PayResult {

    private String resultStatus;

    public PayResult(String answer) {
        String key = "resultStatus={";
        // With "resultStatus={9000};memo={};result={}", the key is found at 0. Its 14 characters
        // end at 13, the first } after it is at 18, and the substring from 14 to 18 gives "9000".
        int start = answer == null ? -1 : answer.indexOf(key);
        int end = start < 0 ? -1 : answer.indexOf('}', start);
        // If the answer is null, or lacks the key or the closing brace, resultStatus stays null,
        // which matches neither 9000 nor 8000.
        if (end > 0) resultStatus = answer.substring(start + key.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
