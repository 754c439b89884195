/*
 * Binds TestActivity's ok button by id after the superclass binding, failing if it is missing or
 * not a Button; unbind clears it and then calls the superclass unbind.
 */
package com.solvimex.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class TestActivity_ViewBinding extends BaseActivity_ViewBinding {
    private TestActivity target;

    @UiThread
    public TestActivity_ViewBinding(TestActivity target, View source) {
        super(target, source);

        this.target = target;

        target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
    }

    @Override
    public void unbind() {
        TestActivity target = this.target;
        // target is cleared on the first call, so calling unbind twice throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_ok = null;

        super.unbind();
    }
}
