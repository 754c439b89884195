/*
 * Base activity for the app's screens, where onCreate runs a fixed template. The subclass sets its
 * layout, which also finds and installs the toolbar; ButterKnife then binds the views; the
 * subclass fills in data and wires events; finally the status bar may be tinted. It also keeps the
 * optional tv_title in step with setTitle and owns a lazily built progress dialog that is dropped
 * on pause. It reports pause and resume to JPush and passes permission results to
 * PermissionHelper.
 */
package com.solvimex.kerkrstudent.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.util.SystemBarTint;
import permission.core.PermissionHelper;

/**
 * 基类Activity
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();

    /**
     * Set in init and released in onDestroy.
     */
    protected Unbinder unbinder;
    protected Toolbar mToolbar;

    @Nullable
    @BindView(R.id.tv_title)
    TextView tv_title;

    private MaterialDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Order matters: binding before the layout exists would find no views, and initData and
     * initEvents run after binding so the annotated fields are already set.
     */
    private void init() {

        initContentView();

        unbinder = ButterKnife.bind(this);

        initData();

        initEvents();

        // Off by default; subclasses opt in by overriding isInitSystemBar.
        if (isInitSystemBar()) {
            initSystemBar(this);
        }
    }

    protected abstract void initContentView();

    protected abstract void initData();

    protected abstract void initEvents();

    protected boolean isInitSystemBar() {
        return false;
    }

    private void initSystemBar(Activity activity) {
        // Runs only below Lollipop. On KitKat the status bar is first made translucent so the tint
        // view can show through; below KitKat only the tint is applied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(activity, true);
            }

            SystemBarTint mTintManager = new SystemBarTint(activity);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintResource(getStatusColor());
        }
    }

    protected boolean showMenu() {
        return true;
    }

    protected int getMenuID() {
        return R.menu.menu_empty;
    }

    protected int getStatusColor() {
        return R.color.colorPrimaryDark;
    }

    @Override
    protected void onDestroy() {
        // Releases the bindings made in init; unbinding twice would throw.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The default menu_empty resource gives an empty menu unless a subclass returns another id
        // from getMenuID.
        getMenuInflater().inflate(getMenuID(), menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up button closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout is searched for a view with the toolbar id. When one is found it becomes
        // the support action bar with the up arrow shown; when none is found, mToolbar stays null.
        mToolbar = findViewById(R.id.toolbar);
        initToolBar(mToolbar);
    }

    public void initToolBar(Toolbar toolbar) {
        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
            this.getSupportActionBar().setHomeButtonEnabled(true);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // tv_title is bound only after setContentView and only if the layout has it; otherwise
        // just the window title changes.
        if (tv_title != null) {
            tv_title.setText(title);
        }
        super.setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        if (tv_title != null) {
            tv_title.setText(titleId);
        }
        super.setTitle(titleId);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent status bit, leaving the other window flags as
            // they were.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    protected void showProgressDialog(String content) {
        // The dialog is built once and reused, and its title is fixed when it is built. A new
        // content text shows only after hideProgressDialog has cleared the dialog.
        if (progressDialog == null) {
            progressDialog = new MaterialDialog.Builder(this)
                    .title(content)
                    .content(R.string.please_wait)
                    .progress(true, 0)
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .build();
        }

        // Showing is skipped if the dialog is already visible, the activity is finishing, or its
        // window lacks focus.
        if (!progressDialog.isShowing() && !isFinishing() && hasWindowFocus()) {
            progressDialog.show();
        }

    }


    protected void hideProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        // Cleared even when the dialog is not showing, so the next showProgressDialog builds a
        // fresh dialog with its new title.
        progressDialog = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing always dismisses any progress dialog, so a screen that comes back must call
        // showProgressDialog again.
        hideProgressDialog();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after the framework call, so PermissionHelper can route the result for this
        // activity.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
