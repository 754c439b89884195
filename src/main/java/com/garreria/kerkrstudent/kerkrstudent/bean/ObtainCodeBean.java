package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * The answer to a request for a verification code sent to a phone.
 */
public class ObtainCodeBean extends BaseResp {
}
