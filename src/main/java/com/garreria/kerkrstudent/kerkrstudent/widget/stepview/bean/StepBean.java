/*
 * A plain holder whose name is fixed and whose state can be changed with setState. The view reads
 * both each time it draws.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget.stepview.bean;

/**
 * One step of a {@link com.garreria.kerkrstudent.kerkrstudent.widget.stepview.HorizontalStepView}:
 * its label and state (-1 not reached, 0 the one in progress, 1 done).
 */
public class StepBean {

    private final String name;
    private int state;

    public StepBean(String name, int state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
