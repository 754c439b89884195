/*
 * ButterKnife binding for AboutMeActivity. The constructor finds the title TextView and five
 * buttons in the source view and wires each button to its activity method through a debouncing
 * listener, and unbind reverses all of it. The base binding handles tv_title first; unbind clears
 * this class's references before calling super.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class AboutMeActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null from construction until unbind; unbind uses null to detect a second call.
     */
    private AboutMeActivity target;

    /**
     * Button views kept only so unbind can detach their listeners.
     */
    private View userUrlButton;
    private View servicePhoneButton;
    private View voteButton;

    private View connectButton;
    private View helpButton;

    @UiThread
    public AboutMeActivity_ViewBinding(AboutMeActivity target, View source) {
        super(target, source);
        this.target = target;

        // The required lookups throw when an id is absent from the layout, naming the field or
        // method in the message, so every bound id must exist in activity_about.
        target.tv_kerke_title = Utils.findRequiredViewAsType(source, R.id.tv_kerke_title, "field 'tv_kerke_title'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.btn_userUrl, "method 'userUrl'");
        userUrlButton = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // posted, so a quick double tap starts one action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.userUrl();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_kefuPhone, "method 'servicePhone'");
        servicePhoneButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.servicePhone();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_connect, "method 'connectMe'");
        connectButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.connectMe();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_help, "method 'userHelp'");
        helpButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.userHelp();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_vote, "method 'voteUs'");
        voteButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.voteUs();
            }
        });
    }

    @Override
    public void unbind() {
        AboutMeActivity target = this.target;
        // A second unbind throws because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_kerke_title = null;

        userUrlButton.setOnClickListener(null);
        userUrlButton = null;
        servicePhoneButton.setOnClickListener(null);
        servicePhoneButton = null;
        connectButton.setOnClickListener(null);
        connectButton = null;
        helpButton.setOnClickListener(null);
        helpButton = null;
        voteButton.setOnClickListener(null);
        voteButton = null;

        // Called last so the base binding clears tv_title after this class's references.
        super.unbind();
    }
}
