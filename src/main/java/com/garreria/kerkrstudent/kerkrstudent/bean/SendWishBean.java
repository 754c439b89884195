package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * The answer to sending a wish for a gift.
 */
public class SendWishBean extends BaseResp {
}
