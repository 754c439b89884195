package com.garreria.kerkrstudent.kerkrstudent.bean.event;

/**
 * Posted when a payment has gone through, so the oil balance is loaded again.
 */
public class PaySuccessEvent {
}
