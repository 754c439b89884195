/*
 * Supplies a toolbar menu item made of an icon with a small badge dot. onCreateActionView inflates
 * view_badge_menu, sizes it to a square the height of the default action bar, and keeps the icon
 * and badge views in fields. Tapping the item hides the badge and opens MessageActivity. showBadge
 * reads v_badge, so it must not be called before onCreateActionView or setBadgeView has set it.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.ui.activity.MessageActivity;

/**
 * Toolbar的带未读消息提醒红点的菜单项
 */
public class BadgeMenuProvider extends ActionProvider {
    // 图标
    private ImageView iv_icon;
    //提醒红点
    private  View v_badge;

    public BadgeMenuProvider(Context context) {
        super(context);
    }


    public View getBadgeView() {
        return v_badge;
    }

    public ImageView getIcon() {
        return iv_icon;
    }

    /**
     * 生成菜单的View
     * @return
     */
    @Override
    public View onCreateActionView() {
        // The same default action bar height is used for both width and height, so the item is
        // square.
        int toolbarSize =
                getContext().getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        ViewGroup.LayoutParams lp =
                new ViewGroup.LayoutParams(
                        toolbarSize,
                        toolbarSize);
        View v_action_view = LayoutInflater.from(getContext()).inflate(R.layout.view_badge_menu, null, false);
        v_action_view.setLayoutParams(lp);
        iv_icon = v_action_view.findViewById(R.id.iv_icon);
        v_badge = v_action_view.findViewById(R.id.v_badge);
        // The badge is hidden before MessageActivity starts, so the dot is already gone when the
        // user returns to the toolbar.
        v_action_view.setOnClickListener((View view)->{
            //清除未读角标
            v_badge.setVisibility(View.INVISIBLE);
            //跳转到消息列表Activity
            Context c = getContext();
            Intent intent = new Intent(c, MessageActivity.class);
            c.startActivity(intent);
        });
        return v_action_view;
    }

    public void setBadgeView(View v_badge) {
        this.v_badge = v_badge;
    }

    public void setIcon(ImageView iv_icon) {
        this.iv_icon = iv_icon;
    }

    /**
     * INVISIBLE rather than GONE keeps the dot's space in the layout, so the icon does not shift
     * when the badge toggles.
     */
    public void showBadge(boolean show) {
        this.v_badge.setVisibility(show?View.VISIBLE:View.INVISIBLE);
    }


}
