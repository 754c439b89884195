/*
 * Shows one message whose text and time arrive as intent extras, then marks it read through
 * MessageService using the mid extra. The layout is set in initContentView before initData fills
 * the two bound text views.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.BaseAppLike;
import com.garreria.kerkrstudent.kerkrstudent.module.message.MessageService;

public class MessageDetailActivity extends BaseActivity {

    MessageService messageService;

    @BindView(R.id.tv_content)
    TextView tv_content;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_message_detail);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        setTitle(R.string.label_message_center);

        messageService = new MessageService(BaseAppLike.getAppContext());

        Intent intent = getIntent();
        // getStringExtra returns null when an extra is missing, and setText then shows empty text.
        tv_content.setText(intent.getStringExtra("message"));
        tv_time.setText(intent.getStringExtra("time"));
        messageService.read(intent.getStringExtra("mid"));
    }
}
