/*
 * Shows the app settings screen and handles its actions. The activity only hosts a preference
 * fragment. The fragment loads its entries from an XML resource and routes taps on version, clear
 * cache, about and logout through one click handler. The push and upgrade-notice switches use
 * change listeners instead. Cache size reads and cache clearing are Rx pipelines that first need
 * storage permission and then update the clear-cache summary. The fragment also acts as the
 * settings presenter's result view, which shows errors and the update dialog.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.AppConfig;
import com.solvimex.kerkrstudent.BaseAppLike;
import com.garreria.kerkrstudent.kerkrstudent.api.common.rx.RxSchedulers;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.SettingsContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.SettingsPresenter;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.util.common.AppUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.common.CacheUtil;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.solvimex.kerkrstudent.bean.AdvertiseBean;
import com.solvimex.kerkrstudent.bean.OnceMessageBean;
import com.solvimex.kerkrstudent.bean.VersionBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.tencent.bugly.beta.Beta;

import permission.core.Permission;
import permission.core.PermissionDeniedListener;
import permission.core.PermissionGrantListener;
import permission.core.PermissionHelper;
import permission.core.PermissionSettings;

import java.lang.ref.WeakReference;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initContentView() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start, because after a re-creation the fragment
        // manager restores it, and adding it again would stack a second copy over
        // android.R.id.content.
        if (savedInstanceState == null) {
            getFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, new SettingsFragment())
                    .commit();
        }

        // The action bar can be absent, depending on the theme, so the up button is enabled only
        // when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each preference listener is this fragment, and it tells preferences apart by comparing
     * identity against the fields assigned in onCreate.
     */
    public static class SettingsFragment extends PreferenceFragment
            implements Preference.OnPreferenceClickListener, SettingsContract.ResultView {

        /**
         * Callbacks reach the host activity through this reference and skip their UI work once the
         * reference is cleared or never set.
         */
        private WeakReference<Context> contextRef;

        // 使用同步风格读取缓存
        private static String readCacheSize(Boolean o) throws Exception {
            // Takes the previous map's Boolean only so it can serve as a map step, and ignores it.
            // An empty size string becomes "???".
            String cacheSize = CacheUtil.getCacheSize(BaseAppLike.getAppContext());
            return TextUtils.isEmpty(cacheSize) ? "???" : cacheSize;
        }

        /**
         * Emits one value, either the cache size text or "???" when it is empty. The value is
         * delivered on whatever schedulers RxSchedulers applies, and the summary is written only
         * while the host context is still reachable.
         */
        private void loadCacheSize() {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    String cacheSize = CacheUtil.getCacheSize(BaseAppLike.getAppContext());
                    emitter.onNext(TextUtils.isEmpty(cacheSize) ? "???" : cacheSize);
                }
            })
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String cacheSize) throws Exception {
                            if (contextRef != null && contextRef.get() != null) {
                                // This needs clearCachePref to be assigned already, which onCreate
                                // does before it calls showVersion.
                                clearCachePref.setSummary(contextRef.get().getString(R.string.current_cache, cacheSize));
                            }
                        }
                    });
        }

        /**
         * Clears the Glide disk cache, then the app cache, and then reads the size again through
         * readCacheSize. The summary is set to the fixed text "0 KB" rather than to the emitted
         * size.
         */
        private void clearCacheAndRefresh() {
            Observable.just(1)
                    .map(new Function<Integer, Boolean>() {
                        @Override
                        public Boolean apply(Integer o) throws Exception {
                            Glide.get(getActivity()).clearDiskCache();
                            CacheUtil.clearCache(BaseAppLike.getAppContext());
                            return true;
                        }
                    })
                    .map(o -> {
                        // The true returned by the clearing step is passed in here and ignored.
                        return SettingsFragment.readCacheSize(o);
                    })
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String cacheSize) throws Exception {
                            if (contextRef != null && contextRef.get() != null) {
                                clearCachePref.setSummary(contextRef.get().getString(R.string.current_cache, "0 KB"));
                            }
                        }
                    });
        }

        @Override
        public void onRequestStart() {

        }

        /**
         * Errors from the presenter are shown to the user only as a toast of the message.
         */
        @Override
        public void onError(int errorCode, String errorMsg) {
            ToastUtils.show(errorMsg);
        }

        @Override
        public void onAdvertise(AdvertiseBean advertiseBean) {
        }

        @Override
        public void onMessage(OnceMessageBean onceMessageBean) {
        }

        /**
         * Because the dialog cannot be cancelled, the user must pick update or cancel. Update
         * passes the version's download URL and version number to the APK download, and nothing is
         * shown if the host context is gone.
         */
        @Override
        public void onVersion(VersionBean version) {
            if (contextRef != null && contextRef.get() != null) {
                new MaterialDialog.Builder(contextRef.get())
                        .iconRes(R.mipmap.ic_launcher)
                        .limitIconToDefaultSize()
                        .title(R.string.update_notify)
                        .content(version.getComment())
                        .cancelable(false)
                        .positiveText(R.string.update_now)
                        .negativeText(R.string.cencel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                                AppUtils.downloadApk(version.getDownloadUrl(), version.getVersionNo());
                            }
                        })
                        .show();
            }
        }

        @Override
        public void onComplete() {

        }

        /**
         * Puts the current version name, or "???" when it is empty, into the version summary. The
         * cache size is loaded only after storage permission is granted. A denial shows a toast,
         * and a non-grant result shows a snackbar whose action opens this app's system settings.
         */
        public void showVersion() {
            String currentVersion = AppUtils.getVersionName(getActivity());
            if (TextUtils.isEmpty(currentVersion)) currentVersion = "???";
            if (contextRef != null && contextRef.get() != null) {
                PermissionHelper.create().permissions(Permission.WRITE_EXTERNAL_STORAGE)
                        .showRationale(true)
                        .setDeniedListener(new PermissionDeniedListener() {
                            @Override
                            public void onDenied(PermissionDeniedListener.PermissionDeniedInfo permissions) {
                                ToastUtils.show(getString(R.string.label_no_permission_storage));
                            }
                        }).setGrantListener(new PermissionGrantListener() {
                    @Override
                    public void onResult(boolean allowed) {
                        if (!allowed) {
                            Snackbar.make(getActivity().getWindow().getDecorView(), "未授予读文件权限，请手动打开", Snackbar.LENGTH_SHORT)
                                    .setAction("去设置", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The package passed is the one that holds AppConfig,
                                            // so the settings page opened is this app's own.
                                            PermissionSettings.openAppSettings(getActivity(), AppConfig.class.getPackage().getName());
                                        }
                                    })
                                    .show();
                        } else {
                            loadCacheSize();
                        }
                    }
                })
                        .request(getActivity());
            }
            // This runs whether or not the permission request was made, so the version is always
            // filled in.
            versionPref.setSummary(getString(R.string.current_version, currentVersion));
        }

        private Preference versionPref;
        private Preference clearCachePref;
        private Preference updateNoticePref;
        private Preference noticePref;
        private Preference aboutPref;
        private Preference logoutPref;

        private SettingsContract.Presenter presenter;


        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The context reference is set before anything else, because showVersion, called later
            // in onCreate, checks it.
            contextRef = new WeakReference<>(getActivity());
            super.onCreate(savedInstanceState);
            // Every findPreference below depends on keys defined in this XML. A key missing from
            // it gives null, and the listener setup that follows would then fail.
            addPreferencesFromResource(R.xml.preference);

            noticePref = findPreference(getString(R.string.setting_notice_key));
            updateNoticePref = findPreference(getString(R.string.setting_update_notice_key));
            clearCachePref = findPreference(getString(R.string.setting_clear_cache_key));
            versionPref = findPreference(getString(R.string.setting_app_version_key));
            aboutPref = findPreference(getString(R.string.setting_about_key));
            logoutPref = findPreference(getString(R.string.setting_logout_key));

            // Only these four respond to taps; the notice and update-notice switches react to
            // value changes instead.
            clearCachePref.setOnPreferenceClickListener(this);
            versionPref.setOnPreferenceClickListener(this);
            aboutPref.setOnPreferenceClickListener(this);
            logoutPref.setOnPreferenceClickListener(this);

            //  推送通知
            noticePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The cast assumes a two-state preference. True resumes JPush and false stops
                    // it, both on the application context.
                    Boolean result = (Boolean) newValue;
                    if (result) {
                        JPushInterface.resumePush(BaseAppLike.getAppContext());
                    } else {
                        JPushInterface.stopPush(BaseAppLike.getAppContext());
                    }
                    // Returning true lets the preference store the new value.
                    return true;
                }
            });

            //  升级通知
            updateNoticePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Automatic upgrade checks follow the switch.
                    Beta.autoCheckUpgrade = (Boolean) newValue;
                    // As with the push switch, returning true lets the new value be stored.
                    return true;
                }
            });

            //  初始化版本号
            showVersion();
            // The presenter is created last and is given this fragment as its result view.
            presenter = new SettingsPresenter(this);
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            if (preference == versionPref) {
                // A tap on the version entry starts a Bugly upgrade check. Its result goes through
                // Bugly, not onVersion.
                Beta.checkUpgrade();
            } else if (preference == clearCachePref) {
                // Clearing the cache is gated on storage permission in the same way as the cache
                // size read in showVersion.
                if (contextRef != null && contextRef.get() != null) {
                    PermissionHelper.create().permissions(Permission.WRITE_EXTERNAL_STORAGE)
                            .showRationale(true)
                            .setDeniedListener(new PermissionDeniedListener() {
                                @Override
                                public void onDenied(PermissionDeniedListener.PermissionDeniedInfo permissions) {
                                    ToastUtils.show(getString(R.string.label_no_permission_storage));
                                }
                            }).setGrantListener(new PermissionGrantListener() {
                        @Override
                        public void onResult(boolean allowed) {
                            if (!allowed) {
                                Snackbar.make(getActivity().getWindow().getDecorView(), "未授予读文件权限，请手动打开", Snackbar.LENGTH_SHORT)
                                        .setAction("去设置", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                PermissionSettings.openAppSettings(getActivity(), AppConfig.class.getPackage().getName());
                                            }
                                        })
                                        .show();
                            } else {
                                clearCacheAndRefresh();
                            }
                        }
                    })
                            .request(getActivity());
                }
            } else if (preference == aboutPref) {
                // The about page opens as an ordinary activity on top of settings.
                Intent intent = new Intent(getActivity(), AboutMeActivity.class);
                startActivity(intent);
            } else if (preference == logoutPref) {
                if (contextRef != null && contextRef.get() != null) {
                    new MaterialDialog.Builder(contextRef.get())
                            .title(R.string.setting_logout)
                            .content("确定退出当前账号？")
                            .cancelable(false)
                            .positiveText(R.string.ok)
                            .negativeText(R.string.cencel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                                    // Both the local user session and the NIM session are logged
                                    // out before the login screen opens.
                                    UserManager.getInstance().logout();
                                    NIMClient.getService(AuthService.class).logout();
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    // CLEAR_TASK together with NEW_TASK empties the task, so Back
                                    // from the login screen cannot return to settings or any
                                    // screen behind it.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            })
                            .show();
                }
            }
            // Returns true for every preference, so each tap counts as handled, including taps on
            // entries this method ignores.
            return true;
        }
    }

}
