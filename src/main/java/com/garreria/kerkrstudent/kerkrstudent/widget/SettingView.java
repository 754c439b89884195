/*
 * Builds a settings row by inflating a layout into this RelativeLayout and keeping references to
 * its logo, title, hint, arrow and marker views. The constructor applies HSettingView attributes
 * once, and afterwards the setters change the child views directly. The hint is hidden whenever it
 * is empty, and the marker toggles between visible and invisible so it keeps its space.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvimex.kerkrstudent.R;

public class SettingView extends RelativeLayout {
    private LinearLayout contentLayout;
    private ImageView logoView;
    private TextView titleView;
    private TextView extraHintView;
    private ImageView arrowView;
    private View newView;

    public SettingView(Context context) {
        this(context, null);
    }

    public SettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the row's children directly, so the findViewById
        // calls below find them.
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_setting_item, this);
        contentLayout = findViewById(R.id.ll_content);
        logoView = findViewById(R.id.iv_logo);
        titleView = findViewById(R.id.tv_title);
        newView = findViewById(R.id.v_new);
        arrowView = findViewById(R.id.iv_go);
        extraHintView = findViewById(R.id.tv_extra_hint);

        // The indices are positions in the HSettingView styleable array. The typed array is
        // recycled once read.
        TypedArray typedArray=context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.HSettingView,
                defStyleAttr,
                0);
        //自定义属性
        logoView.setImageResource(typedArray.getResourceId(R.styleable.HSettingView_hsvLogo,R.drawable.ic_score_num));
        titleView.setText(typedArray.getString(R.styleable.HSettingView_hsvTitle));
        // The default color applies when hsvHintColor is absent; setExtraHintColor can replace it
        // later.
        extraHintView.setTextColor(typedArray.getColor(R.styleable.HSettingView_hsvHintColor,0xee000000));
        //需确认hhint是否设置了
        String hintstr=typedArray.getString(R.styleable.HSettingView_hsvHint);
        // GONE rather than INVISIBLE, so an absent hint frees its space; a null and an empty
        // hsvHint both count as absent.
        if (TextUtils.isEmpty(hintstr)){
            extraHintView.setVisibility(GONE);
        }else {
            extraHintView.setVisibility(VISIBLE);
            extraHintView.setText(hintstr);
        }
        newView.setVisibility(typedArray.getBoolean(R.styleable.HSettingView_hsvNew, false) ? VISIBLE : INVISIBLE);
        typedArray.recycle();
        initExtras();

    }

    private void initExtras() {
    }

    public String getExtraHint() {
        // Returns the stored text even when the hint is hidden, so it may be empty or a value no
        // longer shown.
        return extraHintView.getText().toString();
    }

    public void setExtraHint(@StringRes int extraHint) {
        // Unlike the String overload, this sets text only and leaves visibility alone, so a hint
        // hidden in the constructor stays hidden.
        extraHintView.setText(extraHint);
    }

    public void setExtraHint(String extraHint) {
        // Empty or null text hides the hint but keeps the old text in place; non-empty text is set
        // and shown.
        boolean extraHintVisible = false;
        if (!TextUtils.isEmpty(extraHint)) {
            extraHintView.setText(extraHint);
            extraHintVisible = true;
        }
        setExtraHintVisible(extraHintVisible);
    }

    public void setExtraHintColor(@ColorInt int extraHintColor) {
        extraHintView.setTextColor(extraHintColor);
    }

    public void setExtraHintVisible(boolean extraHintVisible) {
        extraHintView.setVisibility(extraHintVisible ? VISIBLE : GONE);
    }

    public void setLogo(@DrawableRes int logoResource) {
        logoView.setImageResource(logoResource);
    }

    public void setNewColor(@ColorInt int newColor) {
        newView.setBackgroundColor(newColor);
    }

    public void setNewVisible(boolean newVisible) {
        newView.setVisibility(newVisible ? VISIBLE : INVISIBLE);
    }

    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
