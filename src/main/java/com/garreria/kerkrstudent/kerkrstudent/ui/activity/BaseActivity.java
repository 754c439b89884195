/*
 * Abstract base for the app's activities that fixes the setup order and shared lifecycle work.
 * onCreate calls initContentView, binds ButterKnife views, then runs initData and initEvents, and
 * optionally tints the status bar. setContentView also installs an optional toolbar whose up
 * button finishes the activity. Resume and pause report page views under the class name. Pause and
 * destroy release the progress dialog, bindings and event-bus subscriptions, and permission
 * results are forwarded to PermissionHelper.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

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

import com.afollestad.materialdialogs.MaterialDialog;
import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.garreria.kerkrstudent.kerkrstudent.util.SystemBarTint;
import com.tencent.stat.StatService;

import permission.core.PermissionHelper;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Simple class name of the concrete subclass, used both as the statistics page name and as the
     * event-bus subscriber key in onDestroy.
     */
    protected final String TAG = getClass().getSimpleName();

    protected Unbinder unbinder;

    protected abstract void initContentView();
    protected abstract void initData();
    protected abstract void initEvents();

    private MaterialDialog progressDialog;

    /**
     * Nullable because layouts may lack tv_title; setTitle writes to it only when present.
     */
    @Nullable
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Set on every setContentView call; null when the layout has no toolbar.
     */
    protected Toolbar mToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();

    }

    /**
     * Order matters: views must exist before ButterKnife binds them, and initData and initEvents
     * may then use bound fields.
     */
    private void init() {
        initContentView();

        unbinder = ButterKnife.bind(this);

        initData();

        initEvents();

        if(isInitSystemBar()) {
            initSystemBar(this);
        }

    }

    /**
     * 修改颜色要在setContent方法调用之后。
     *
     */
    private void initSystemBar(Activity activity) {
        // On Lollipop and newer this does nothing; below it, the status bar is tinted with
        // getStatusColor, and on KitKat it is also made translucent first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(activity, true);
            }
            SystemBarTint tintManager = new SystemBarTint(activity);
            // enable status bar tint
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(getStatusColor());//通知栏所需颜色
        }
    }
    /**
     * 是否需要沉浸式状态栏效果
     *
     * @return true, 要开启沉浸式，false, 不要开启沉浸式
     */
    protected boolean isInitSystemBar() {
        return false;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(Activity activity, boolean on) {
        // 透明状态栏
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit, leaving other window flags
            // untouched.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    protected int getStatusColor() {
        return R.color.colorPrimaryDark;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(getMenuID(), menu);
        return super.onCreateOptionsMenu(menu);
    }

    protected boolean showMenu(){
        return true;
    }
    protected int getMenuID(){
        return R.menu.menu_empty;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up button arrives as android.R.id.home and closes the activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        // Clears view bindings and drops every event-bus subscription registered under TAG.
        unbinder.unbind();
        EventBus.getInstance().unsubscribe(TAG);
        super.onDestroy();
    }

    /**
     * The dialog is built once and reused, so a later message does not change the title until
     * hideProgressDialog has discarded it.
     */
    protected void showProgressDialog(String message) {
        if (progressDialog == null){
            progressDialog = new MaterialDialog.Builder(this)
                    .title(message)
                    .content(R.string.please_wait)
                    .progress(true, 0)
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .build();
        }

        // Showing is skipped when already visible, when finishing, or without window focus, so a
        // call made before the window gains focus shows nothing.
        if (!progressDialog.isShowing() && !isFinishing() && hasWindowFocus()) {
            progressDialog.show();
        }
    }

    protected void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }

        // Dropped even if not showing, so the next showProgressDialog builds a fresh dialog with
        // its new title.
        progressDialog = null;
    }

    public Toolbar getToolbar(){
        return mToolbar;
    }

    @Override
    public void setContentView(@LayoutRes int id){
        super.setContentView(id);

        // Every layout set through the id overload gets its toolbar found and installed here, so
        // subclasses need not repeat it.
        mToolbar = findViewById(R.id.toolbar);
        initToolBar(mToolbar);
    }

    public void initToolBar(Toolbar toolbar){
        if(toolbar!=null){

            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.trackBeginPage(this, TAG);//统计Activity页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.trackEndPage(this, TAG);
        // Dialogs are dismissed on pause so none stays attached to a window that may go away.
        hideProgressDialog();
    }

    /**
     * 申请权限回调调用
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded to PermissionHelper after the framework's own handling.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 同时设置自定义标题栏的文字
     */
    @Override
    public void setTitle(int resId) {
        if(tv_title != null){
            tv_title.setText(resId);
        }
        super.setTitle(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        if(tv_title != null){
            tv_title.setText(title);
        }
        super.setTitle(title);
    }
}
