/*
 * Draws the steps list in one row. The content width is split into count equal slots, and each
 * step's icon sits at its slot's centre. A line runs from the previous icon to this one, and the
 * label goes below. Setters return this for chaining; the colour and icon setters take effect on
 * the next draw.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.garreria.kerkrstudent.kerkrstudent.widget.stepview.bean.StepBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of steps joined by lines, each with its label below: a done step shows the complete icon,
 * the step in progress the attention icon, a step not reached the default icon. The line into a
 * done step, and the label of a done or current step, take the completed colours.
 */
public class HorizontalStepView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * setSteps replaces this list rather than copying it, so later changes to the caller's list
     * show up at the next draw.
     */
    private List<StepBean> steps = new ArrayList<>();
    private int completedLineColor = 0xFFFFFFFF;
    private int uncompletedLineColor = 0x80FFFFFF;
    private int completedStepColor = 0xFFFFFFFF;
    private int uncompletedStepColor = 0x80FFFFFF;
    private Drawable completeIcon;
    private Drawable defaultIcon;
    private Drawable attentionIcon;

    public HorizontalStepView(Context context) {
        this(context, null);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // Sets 12 sp as the default label size here, so measuring works before any setter is
        // called.
        setTextSize(12);
    }

    public HorizontalStepView setSteps(List<StepBean> steps) {
        this.steps = steps;
        invalidate();
        return this;
    }

    /** Label size in sp. */
    public HorizontalStepView setTextSize(int sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        requestLayout();
        return this;
    }

    public HorizontalStepView setCompletedLineColor(int color) {
        completedLineColor = color;
        return this;
    }

    public HorizontalStepView setUncompletedLineColor(int color) {
        uncompletedLineColor = color;
        return this;
    }

    public HorizontalStepView setCompletedStepColor(int color) {
        completedStepColor = color;
        return this;
    }

    public HorizontalStepView setUncompletedStepColor(int color) {
        uncompletedStepColor = color;
        return this;
    }

    public HorizontalStepView setCompleteIcon(Drawable icon) {
        completeIcon = icon;
        return this;
    }

    public HorizontalStepView setDefaultIcon(Drawable icon) {
        defaultIcon = icon;
        return this;
    }

    public HorizontalStepView setAttentionIcon(Drawable icon) {
        attentionIcon = icon;
        return this;
    }

    private int iconSize() {
        // Icons are 20 dp square; the line thickness and label position scale from this size.
        return (int) (20 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one and a half icons plus one line of text: the icon takes its own size, and
        // half an icon of space separates it from the label.
        int height = getPaddingTop() + iconSize() * 3 / 2 + (int) paint.getFontSpacing() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = steps.size();
        if (count == 0) return;
        int size = iconSize();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float cy = getPaddingTop() + size / 2f;
        paint.setStrokeWidth(size / 8f);
        for (int i = 0; i < count; i++) {
            // Slot centres sit at odd multiples of width / (2 count). With 3 steps over 300 px,
            // the centres fall at 50, 150 and 250, plus the left padding.
            float cx = getPaddingLeft() + width * (2 * i + 1) / (2 * count);
            StepBean step = steps.get(i);
            if (i > 0) {
                float previous = getPaddingLeft() + width * (2 * i - 1) / (2 * count);
                // A line takes the colour of the step it leads into, so it is drawn in the
                // completed colour only when its right-hand step is done.
                paint.setColor(step.getState() == 1 ? completedLineColor : uncompletedLineColor);
                canvas.drawLine(previous + size / 2f, cy, cx - size / 2f, cy, paint);
            }
            // State 1 picks completeIcon, 0 picks attentionIcon and anything else picks
            // defaultIcon. A null icon leaves an empty gap between the lines.
            Drawable icon = step.getState() == 1 ? completeIcon : step.getState() == 0 ? attentionIcon : defaultIcon;
            if (icon != null) {
                icon.setBounds((int) (cx - size / 2f), (int) (cy - size / 2f), (int) (cx + size / 2f), (int) (cy + size / 2f));
                icon.draw(canvas);
            }
            paint.setColor(step.getState() == -1 ? uncompletedStepColor : completedStepColor);
            // Subtracting the ascent, which is negative, puts the top of the text half an icon
            // below the icon's bottom edge.
            canvas.drawText(step.getName(), cx, cy + size - paint.ascent(), paint);
        }
    }
}
