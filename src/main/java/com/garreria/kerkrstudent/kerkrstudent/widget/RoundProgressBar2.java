/*
 * Draws a circular progress indicator: a filled disc, a full ring over it, optional centred text,
 * then a progress arc or pie slice starting at twelve o'clock. Colors, sizes, text, max and style
 * come from RoundProgressBar attributes with fallbacks. setProgress clamps the value and requests
 * a redraw, while the other setters only store values that show on the next draw.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.solvimex.kerkrstudent.R;

public class RoundProgressBar2 extends View {
    private Paint paint;

    private int circleColor;
    private int circleProgressColor;
    private int textColor;
    private float textSize;
    private String text;
    private float roundWidth;
    private int max;
    private int progress;
    private boolean textDisplayable;
    /**
     * 0 draws a stroked arc and allows the text; 1 draws a filled pie slice and hides the text;
     * other values draw only the disc and ring.
     */
    private int style;
    private int centerColor;

    public RoundProgressBar2(Context context) {
        this(context, null);
    }

    public RoundProgressBar2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setAntiAlias(true);
        //获得自定义样式属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);
        //从自定义属性里面拿值，如果找不到就用设置的值
        circleColor = typedArray.getColor(R.styleable.RoundProgressBar_rpbRoundColor, 0xFFFF0000);//不透明的红色
        circleProgressColor = typedArray.getColor(R.styleable.RoundProgressBar_rpbRoundProgressColor, 0xFF00FF00);
        textColor = typedArray.getColor(R.styleable.RoundProgressBar_rpbTextColor, 0xFF00FF00);
        centerColor = typedArray.getColor(R.styleable.RoundProgressBar_rpbCenterColor, 0xFF00FF00);
        // Fallbacks 15 and 5 are raw pixels, since getDimension returns a plain default without
        // scaling it.
        textSize = typedArray.getDimension(R.styleable.RoundProgressBar_rpbTextSize, 15);
        text = typedArray.getString(R.styleable.RoundProgressBar_rpbText);
        if (text == null) {
            text = "";
        }
        roundWidth = typedArray.getDimension(R.styleable.RoundProgressBar_rpbRoundWidth, 5);
        max = typedArray.getInteger(R.styleable.RoundProgressBar_rpbMax, 100);
        textDisplayable = typedArray.getBoolean(R.styleable.RoundProgressBar_rpbTextIsDisplayable, true);
        style = typedArray.getInt(R.styleable.RoundProgressBar_rpbStyle, 0);
        typedArray.recycle();
    }

    public int getCircleColor() {
        return circleColor;
    }

    public int getCircleProgressColor() {
        return circleProgressColor;
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //得到中心x,y
        int centre = getWidth() / 2;
        // Pulls the radius in by half the stroke so the ring fits inside the view: width 100 and
        // roundWidth 10 give centre 50, radius 45.
        int radius = (int) (centre - roundWidth / 2);//半径
        paint.setColor(centerColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centre, centre, radius, paint);
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);//设置圆弧宽度
        canvas.drawCircle(centre, centre, radius, paint);//画个空白圆环
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);//加粗
        // Float division keeps small ratios until the cast: progress 1 of max 200 gives 0.5,
        // truncated to 0, which hides the text.
        int percent = (int) (((float) progress / (float) max) * 100);//算出百分比
        float textWidth = paint.measureText(text);//获得当前文字的宽度

        //将文字上移一定高度，设为一半
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Offset from the centre line to the baseline that centres the glyph box vertically: top
        // -30 and bottom 8 give (-8-30)/2+30 = 11.
        int shiftToTop = (-fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        if (textDisplayable && percent != 0 && style == 0) {
            canvas.drawText(text, centre - textWidth / 2, centre + shiftToTop, paint);
        }
        // Text drawing set the stroke width to 0, so the ring width is restored before the arc.
        paint.setStrokeWidth(roundWidth);
        paint.setColor(circleProgressColor);
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
        switch (style) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                // Sweep uses integer math, multiplying before dividing: progress 25 of max 100
                // gives 9000/100 = 90 degrees.
                canvas.drawArc(oval, -90, progress * 360 / max, false, paint);
                break;
            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0) {
                    //扇形
                    canvas.drawArc(oval, -90, progress * 360 / max, true, paint);
                }
                break;
        }

    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setCircleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
    }

    public synchronized void setMax(int max) {
        // Zero and negative values are rejected because onDraw divides by max.
        if (max <= 0) {
            throw new IllegalArgumentException("max not less than 1");
        }
        this.max = max;
    }

    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are lowered to max, so the following check always passes and every
        // non-negative call stores the value and redraws.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            //可在非UI线程中调用
            postInvalidate();
        }
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
