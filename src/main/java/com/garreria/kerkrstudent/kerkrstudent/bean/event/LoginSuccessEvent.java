package com.garreria.kerkrstudent.kerkrstudent.bean.event;

/**
 * Posted when a login has finished, so the login screens close.
 */
public class LoginSuccessEvent {
}
