// Stand-in for the me.popup.menu ActionSheet widget: a small working replacement, a bottom sheet listing the actions with their icons and a cancel row.
package me.popup.menu;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Actions offered about a view: each is a row with an icon and a title; tapping one closes the
 * sheet and runs its callback, "取消" closes it.
 */
public class ActionSheet {

    private final Context context;
    private final List<TextView> rows = new ArrayList<>();

    private ActionSheet(View anchor) {
        context = anchor.getContext();
    }

    public static ActionSheet from(View anchor) {
        return new ActionSheet(anchor);
    }

    public ActionSheet addItem(String title, int iconRes, ActionCallback callback) {
        TextView row = row(title);
        row.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        row.setTag(callback);
        rows.add(row);
        return this;
    }

    public void show() {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        rows.add(row("取消"));
        for (final TextView row : rows) {
            row.setOnClickListener(v -> {
                dialog.dismiss();
                if (row.getTag() != null) ((ActionCallback) row.getTag()).onAction();
            });
            list.addView(row);
        }
        dialog.setContentView(list);
        dialog.show();
    }

    private TextView row(String title) {
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        TextView row = new TextView(context);
        row.setText(title);
        row.setTextSize(16);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCompoundDrawablePadding(padding);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }
}
