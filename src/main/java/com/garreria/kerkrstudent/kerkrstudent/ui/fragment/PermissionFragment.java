/*
 * Shows the fragment_permission layout and reads a permission type from its arguments; it binds no
 * listeners.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvimex.kerkrstudent.R;

public class PermissionFragment extends BaseFragment{

    private int permissionType = 0;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_permission, null, false);
    }

    @Override
    protected void initView(boolean isFirst) {
        // Reads "permission_type". Bundle.getInt returns 0 when the key is absent, which matches
        // the field's default.
        permissionType = getArguments().getInt("permission_type");
    }

    @Override
    protected void bindListeners() {

    }
}
