package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * The server's answer to a call report.
 */
public class CallStatusBean extends BaseResp {
}
