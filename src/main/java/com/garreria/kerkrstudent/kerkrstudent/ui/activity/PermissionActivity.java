/*
 * First-run screen. initData puts a PermissionFragment with permission_type 0 into the content
 * frame, and the button asks for the camera and storage permissions. When the request answers, the
 * first_login preference is set to false and the login or sign-up screen replaces this one.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.PermissionFragment;
import com.solvimex.kerkrstudent.R;

import permission.core.Permission;
import permission.core.PermissionHelper;

/**
 * First run: tells why the app needs its permissions (PermissionFragment), asks for them, marks
 * the first run done and goes on to login or sign-up, whatever the answer.
 */
public class PermissionActivity extends BaseActivity {

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_permission);
    }

    @Override
    protected void initData() {
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putInt("permission_type", 0);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.btn_permission).setOnClickListener(v -> askPermissions());
    }

    private void askPermissions() {
        PermissionHelper.create()
                .permissions(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE)
                .setGrantListener(granted -> {
                    // The granted value is never checked, so a refusal carries on exactly the same
                    // way.
                    PrefUtils.put("first_login", false);
                    startActivity(new Intent(this, LoginOrSignActivity.class));
                    // Finishing here keeps the back button from returning to this screen.
                    finish();
                })
                .request(this);
    }
}
