/*
 * Abstract base for a drawing step on an Android Canvas. A subclass gets its start point, colour
 * and size when it is built, moves its end point through onMove as the finger drags, and paints
 * itself in onDraw.
 */
package com.solvimex.kerkrstudent.module.doodle.action;

import android.graphics.Canvas;
import android.graphics.Color;

public abstract class Action {
    protected int color = Color.BLACK;

    protected float startX, startY, stopX, stopY;
    protected int size;

    /**
     * Start and stop begin at the same point, so a new action has zero extent until onMove moves
     * its end.
     */
    protected Action(float x, float y, int color, int size) {
        startX = x;
        startY = y;
        stopX = x;
        stopY = y;
        this.color = color;
        this.size = size;
    }

    /**
     * 开始绘制时调用，一般加入到一个移动Action之前
     */
    public void onStart(Canvas canvas) {

    }

    /**
     * 手指拖动时调用，参数为当前的x，y位置
     */
    public abstract void onMove(float stopX, float stopY);

    public abstract void onDraw(Canvas canvas);

    /**
     * 是否为连续执行的动作，如果是的话，执行完毕之后马上执行下一个，而不用等待鼠标/手指抬起后
     */
    public boolean isSequentialAction() {
        return false;
    }

}
