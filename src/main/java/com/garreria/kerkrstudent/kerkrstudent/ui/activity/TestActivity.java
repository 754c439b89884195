/*
 * Shows the test layout with one bound button. The base activity's event and data hooks are left
 * empty.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.widget.Button;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;

public class TestActivity extends BaseActivity {

    @BindView(R.id.btn_ok)
    Button btn_ok;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_test);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
    }
}
