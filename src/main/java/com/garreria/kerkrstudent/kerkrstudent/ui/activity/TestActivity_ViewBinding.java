/*
 * Binds the test screen's OK button by id on top of the base activity's bindings. On unbind it
 * clears the button before the parent clears its own fields, and a second unbind throws.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_ok = null;

        super.unbind();
    }
}
