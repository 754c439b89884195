package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * The answer to checking a verification code.
 */
public class VerifyCodeBean extends BaseResp {
}
