package com.garreria.kerkrstudent.kerkrstudent.bean.event;

/**
 * Posted when the homework's status may have changed (photos uploaded, a push about marking), so
 * the status is loaded again.
 */
public class CheckStatusEvent {
}
