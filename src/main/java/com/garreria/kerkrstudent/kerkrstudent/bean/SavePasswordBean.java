package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * The answer to resetting a password.
 */
public class SavePasswordBean extends BaseResp {
}
