/*
 * Builds a settings screen from a preference fragment that the activity puts into its content
 * area. The fragment loads its preferences from XML and wires them up: the two switches control
 * the push service and the automatic upgrade check, and clicks on the version, cache, about and
 * logout entries are handled. Reading and clearing the cache both run through Rx chains and write
 * the result into the cache preference's summary, but only after the storage permission is
 * granted. The fragment also acts as the home view for a presenter, which can call back into it to
 * show an update dialog or an error toast.
 */
package com.solvimex.kerkrstudent.ui.activity;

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
import com.solvimex.kerkrstudent.AppConfig;
import com.solvimex.kerkrstudent.BaseAppLike;
import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.api.common.rx.RxSchedulers;
import com.solvimex.kerkrstudent.api.contract.HomeContract;
import com.solvimex.kerkrstudent.api.presenter.HomePresenterImpl;
import com.solvimex.kerkrstudent.bean.AdvertiseBean;
import com.solvimex.kerkrstudent.bean.OnceMessageBean;
import com.solvimex.kerkrstudent.bean.VersionBean;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.util.common.AppUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.common.CacheUtil;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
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
    protected void initContentView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation the fragment manager restores the fragment that was already added, so
        // adding another one here would stack two settings fragments on top of each other.
        if (savedInstanceState == null) getFragmentManager().beginTransaction()
                .add(android.R.id.content, new SettingsFragment()).commit();
        // The themed action bar can be absent, in which case getSupportActionBar returns null and
        // the up button is not set.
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
     * The class is static so the framework can rebuild it through its no-argument constructor when
     * restoring state; it has no hidden link to the outer activity.
     */
    public static class SettingsFragment extends PreferenceFragment
            implements Preference.OnPreferenceClickListener,HomeContract.HomeView {
        private Preference noticePref;
        private Preference updateNoticePref;
        private Preference clearCachePref;
        private Preference versionPref;
        private Preference aboutPref;
        private Preference logoutPref;
        private HomeContract.HomePresenter presenter;
        /**
         * Holds the host activity weakly; permission requests and dialogs are made only while it
         * still resolves.
         */
        private WeakReference<Context> activityRef;

        /**
         * Sets the version summary, falling back to "???" when AppUtils gives an empty name. The
         * cache size is read only after the storage permission request is granted. The version
         * summary is set whatever the permission outcome is, and also when activityRef is empty.
         */
        public void refreshSummaries() {

            String version = AppUtils.getVersionName(getActivity());
            if (TextUtils.isEmpty(version)) {
                version = "???";
            }

            if (activityRef != null && activityRef.get() != null) {
                PermissionHelper.create().permissions(Permission.WRITE_EXTERNAL_STORAGE)
                        .showRationale(true)
                        .setDeniedListener(new PermissionDeniedListener() {
                            @Override
                            public void onDenied(PermissionDeniedListener.PermissionDeniedInfo deniedInfo) {
                                ToastUtils.show(getString(R.string.label_no_permission_storage));
                            }
                        })
                        .setGrantListener(new PermissionGrantListener() {
                            @Override
                            public void onResult(boolean isGranted) {
                                // When denied, a snackbar action passes the package of AppConfig
                                // to PermissionSettings.openAppSettings so the user can act on it
                                // by hand.
                                if (!isGranted) {
                                    Snackbar.make(getActivity().getWindow().getDecorView(), "未授予读文件权限，请手动打开", Snackbar.LENGTH_SHORT).setAction("去设置", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PermissionSettings.openAppSettings(getActivity(), AppConfig.class.getPackage().getName());

                                        }
                                    }).show();
                                } else {
                                    loadCacheSize();
                                }
                            }
                        })
                        .request(getActivity());

            }
            versionPref.setSummary(getString(R.string.current_version, version));
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The host is captured before super.onCreate and before any preference is read, so
            // refreshSummaries at the end of this method already sees a non-null reference.
            activityRef = new WeakReference<Context>(getActivity());
            super.onCreate(savedInstanceState);
            // Each key looked up below must exist in R.xml.preference, otherwise findPreference
            // yields null and the listener setup that follows fails.
            addPreferencesFromResource(R.xml.preference);
            noticePref = findPreference(getString(R.string.setting_notice_key));
            updateNoticePref = findPreference(getString(R.string.setting_update_notice_key));
            clearCachePref = findPreference(getString(R.string.setting_clear_cache_key));
            versionPref = findPreference(getString(R.string.setting_app_version_key));
            aboutPref = findPreference(getString(R.string.setting_about_key));
            logoutPref = findPreference(getString(R.string.setting_logout_key));

            clearCachePref.setOnPreferenceClickListener(this);
            versionPref.setOnPreferenceClickListener(this);
            aboutPref.setOnPreferenceClickListener(this);
            logoutPref.setOnPreferenceClickListener(this);

            // Returning true lets the switch store the new value. newValue is cast to boolean, so
            // this key must belong to a two-state preference.
            noticePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if ((boolean) newValue) {
                        JPushInterface.resumePush(BaseAppLike.getAppContext());
                    } else {
                        JPushInterface.stopPush(BaseAppLike.getAppContext());
                    }
                    return true;
                }
            });

            updateNoticePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // This sets a static flag on the upgrade library, so the change holds for the
                    // whole process and not just this screen.
                    Beta.autoCheckUpgrade = (boolean) newValue;
                    return true;
                }
            });

            // Must come after the findPreference lookups, because the summaries are written into
            // versionPref and clearCachePref.
            refreshSummaries();
            // The presenter gets this fragment as its view, which is how showUpdateDialog and
            // showError are reached.
            presenter = new HomePresenterImpl(this);
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Preferences are matched by identity against the fields filled in onCreate, not by
            // key.
            if (preference == versionPref) {
                Beta.checkUpgrade();
            } else if (preference == clearCachePref) {
                // Uses the same permission gate as refreshSummaries; clearing only starts from the
                // grant callback with isGranted true.
                if (activityRef != null && activityRef.get() != null) {
                    PermissionHelper.create().permissions(Permission.WRITE_EXTERNAL_STORAGE)
                            .showRationale(true)
                            .setDeniedListener(new PermissionDeniedListener() {
                                @Override
                                public void onDenied(PermissionDeniedListener.PermissionDeniedInfo deniedInfo) {
                                    ToastUtils.show(getString(R.string.label_no_permission_storage));
                                }
                            })
                            .setGrantListener(new PermissionGrantListener() {
                                @Override
                                public void onResult(boolean isGranted) {
                                    if (!isGranted) {
                                        Snackbar.make(getActivity().getWindow().getDecorView(), "未授予读文件权限，请手动打开", Snackbar.LENGTH_SHORT).setAction("去设置", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                PermissionSettings.openAppSettings(getActivity(), AppConfig.class.getPackage().getName());

                                            }
                                        }).show();
                                    } else {
                                        clearCache();
                                    }
                                }
                            })
                            .request(getActivity());
                }
            } else if (preference == aboutPref) {
                startActivity(new Intent(getActivity(), AboutMeActivity.class));
            } else if (preference == logoutPref) {
                if (activityRef != null && activityRef.get() != null) {
                    new MaterialDialog.Builder(activityRef.get())
                            .title(R.string.setting_logout)
                            .content("确定退出当前账号？")
                            .cancelable(false)
                            .positiveText(R.string.ok)
                            .negativeText(R.string.cencel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The local user session and the NIM session are both ended
                                    // before the login screen opens. NEW_TASK with CLEAR_TASK
                                    // empties the back stack, so pressing back cannot lead back
                                    // into this logged-out screen.
                                    UserManager.getInstance().logout();
                                    NIMClient.getService(AuthService.class).logout();
                                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(loginIntent);
                                }
                            })
                            .show();
                }

            }
            // Every click is reported as handled, including clicks on preferences that none of the
            // branches match.
            return true;
        }

        /**
         * Reads the cache size through RxSchedulers' schedulers. An empty result is shown as
         * "???".
         */
        private void loadCacheSize() {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    // The size is read inside subscribe, so it runs on whatever upstream scheduler
                    // applySchedulers sets rather than on the calling thread.
                    String cacheSize = CacheUtil.getCacheSize(BaseAppLike.getAppContext());
                    if (TextUtils.isEmpty(cacheSize)) {
                        e.onNext("???");
                    } else {
                        e.onNext(cacheSize);
                    }
                }
            })
                    .compose(RxSchedulers.<String>applySchedulers())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            // The string or "???" is put into the current_cache format string, so
                            // the summary reads, for example, the template filled with "???" when
                            // the size is empty.
                            clearCachePref.setSummary(getString(R.string.current_cache, s));
                        }
                    });

        }

        /**
         * Clears the Glide cache and then CacheUtil's cache, then reads the size again and shows
         * it as the summary.
         */
        private void clearCache() {
            // The single value 1 only triggers the chain; the maps ignore it.
            Observable.just(1)
                    .map(new Function<Integer, Boolean>() {
                        @Override
                        public Boolean apply(Integer integer) throws Exception {
                            // Glide requires clearDiskCache to be called off the main thread, so
                            // this step depends on the upstream scheduler set by applySchedulers.
                            Glide.get(getActivity()).clearDiskCache();
                            CacheUtil.clearCache(BaseAppLike.getAppContext());
                            return true;
                        }
                    })
                    .map(new Function<Boolean, String>() {
                        @Override
                        public String apply(Boolean cleared) throws Exception {
                            // The size is read in a map that follows the clearing map, so the
                            // summary shows the size left after both caches were cleared.
                            String cacheSize = CacheUtil.getCacheSize(BaseAppLike.getAppContext());
                            return TextUtils.isEmpty(cacheSize) ? "???" : cacheSize;
                        }
                    })
                    .compose(RxSchedulers.<String>applySchedulers())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            clearCachePref.setSummary(getString(R.string.current_cache, s));
                        }
                    });
        }

        @Override
        public void onDataEmpty() {

        }

        @Override
        public void showError(int errCode, String errMsg) {
            ToastUtils.show(errMsg);
        }

        @Override
        public void onAdvertiseLoaded(AdvertiseBean bean) {

        }

        @Override
        public void onMessageLoaded(OnceMessageBean bean) {

        }

        /**
         * version must not be null. getComment fills the dialog body, and the positive button
         * passes the download URL and version number to AppUtils.downloadUpdate.
         */
        @Override
        public void showUpdateDialog(final VersionBean version) {
            if (activityRef != null && activityRef.get() != null) {
                new MaterialDialog.Builder(activityRef.get())
                        .iconRes(R.mipmap.ic_launcher)
                        .limitIconToDefaultSize()
                        .title(R.string.update_notify)
                        .content(version.getComment())
                        .cancelable(false)
                        .positiveText(R.string.update_now)
                        .negativeText(R.string.cencel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The download runs only on the positive button; the dialog cannot
                                // be cancelled, so the user has to pick one of the two buttons.
                                AppUtils.downloadUpdate(version.getDownloadUrl(), version.getVersionNo());
                            }
                        })
                        .show();
            }
        }

        @Override
        public void onLoadFinished() {

        }
    }

}
