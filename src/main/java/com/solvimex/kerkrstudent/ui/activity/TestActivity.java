/*
 * Screen that inflates activity_test and binds its ok button, with no data loading or event setup.
 */
package com.solvimex.kerkrstudent.ui.activity;

import android.widget.Button;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;

public class TestActivity extends BaseActivity {
    @BindView(R.id.btn_ok)
    Button btn_ok;

    @Override
    protected void initContentView() {
        setContentView( R.layout.activity_test);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {

    }
}
