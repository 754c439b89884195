/*
 * A single callback taking the target step's number; the meaning of each number rests with the
 * implementer.
 */
package com.garreria.kerkrstudent.kerkrstudent.common.listener;

/**
 * Implemented by the sign-up screen: a step fragment asks it to move to another step.
 */
public interface OnStepChangeListener {

    void onStepChange(int step);
}
