package com.solvimex.kerkrstudent.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.solvimex.kerkrstudent.BaseAppLike;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.module.message.MessageService;

public class MessageDetailActivity extends BaseActivity {

    @BindView(R.id.tv_content)
    TextView tv_content;

    @BindView(R.id.tv_time)
    TextView tv_time;

    MessageService service;
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_message_detail);
    }

    @Override
    protected void initData() {
        setTitle(R.string.label_message_center);

        service = new MessageService(BaseAppLike.getAppContext());

        Intent intent = getIntent();

        tv_content.setText(intent.getStringExtra("message"));
        tv_time.setText(intent.getStringExtra("time"));

        service.read(intent.getStringExtra("mid"));
    }

    @Override
    protected void initEvents() {
    }
}
