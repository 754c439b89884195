/*
 * Drives CreditPresenterImpl against the server held by AppServerRule and checks each change
 * through the callbacks that RecordingCreditView records. The first test saves a name, a grade and
 * a location. It then fetches an upload token, uploads a small file with UploadManager, reports
 * the key back and reloads the user to see every field stored. The second test signs up two
 * accounts and expects three updates to be refused with coded messages. Every presenter call
 * answers asynchronously, so each step waits on the view's call counts before asserting.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garreria.kerkrstudent.kerkrstudent.bean.UploadAvatarBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UploadAvatarResult;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;
import com.solvimex.kerkrstudent.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Profile changes through the account presenter: name, grade, location and an avatar uploaded
 * with qiniu's UploadManager, as the profile screens do it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePresenterTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    /**
     * One recording view per test instance; the presenter reports every answer to it, so all
     * counts start at zero in each test.
     */
    private final RecordingCreditView view = new RecordingCreditView();
    private final CreditPresenterImpl presenter = new CreditPresenterImpl(view);

    @Test
    public void storesNameGradeLocationAndAvatar() throws IOException {
        UserInfoBean user = rule.signUp("13800000011", "secret-1");
        String userId = UserManager.getInstance().getUserId();
        presenter.updateUserName(userId, "小明 100%");
        presenter.updateGrade(userId, "06");
        presenter.updateLocation(userId, "320100", "320000");
        // The three saves may answer in any order, so the wait sums their counts instead of
        // waiting on each one.
        await(() -> view.count("onUserNameSaved") + view.count("onGradeSaved") + view.count("onLocationSaved") == 3);

        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png);
        }
        presenter.requestUploadToken(userId);
        await(() -> view.count("onAvatarTokenReceived") == 1);
        UploadAvatarBean upload = view.last("onAvatarTokenReceived");
        // A one-element array lets the upload callback hand its ResponseInfo back out of the
        // lambda.
        ResponseInfo[] uploaded = new ResponseInfo[1];
        new UploadManager(AppConfig.getUploadConfiguration()).put(file.getPath(), upload.key, upload.token,
                (key, info, response) -> {
                    uploaded[0] = info;
                    // The local path is set before updateAvatar, and the check on getHeadUrl below
                    // expects the cached user info to show this path rather than the server URL.
                    UserManager.getInstance().setAvatarPath(file.getPath());
                    presenter.updateAvatar(userId, key, 0, 0);
                }, null);
        await(() -> view.count("onAvatarUploaded") == 1);
        assertTrue(String.valueOf(uploaded[0]), uploaded[0].isOK());
        assertArrayEquals(png, rule.server.uploadedFile(upload.key));
        assertEquals(file.getPath(), UserManager.getInstance().getUserInfo().getHeadUrl());

        presenter.getUserInfo(user.getPhone());
        await(() -> view.count("onUserInfoUpdated") == 1);
        UserInfoBean saved = view.last("onUserInfoUpdated");
        // The name holds Chinese characters and a percent sign, and it must come back unchanged
        // through getDecodeUserName.
        assertEquals("小明 100%", saved.getDecodeUserName());
        assertEquals("06", saved.getGrade());
        assertEquals("320100", saved.getCityCode());
        assertEquals(((UploadAvatarResult) view.last("onAvatarUploaded")).getHeadUrl(), saved.getHeadUrl());
        // The stored head URL is the server's base URL with the upload key appended.
        assertEquals(rule.server.getBaseUrl() + upload.key, saved.getHeadUrl());
        assertEquals(0, view.count("showError"));
    }

    @Test
    public void refusesOtherUsersAndFilesNotUploaded() {
        UserInfoBean first = rule.signUp("13800000012", "secret-1");
        rule.signUp("13800000013", "secret-2");
        // The first account's id is used while the later sign-up is the current user, and the test
        // expects this to be refused with 1003.
        presenter.updateUserName(first.getUserId(), "冒名");
        presenter.updateAvatar(UserManager.getInstance().getUserId(), "avatar/none.png", 0, 0);
        presenter.updateGrade(UserManager.getInstance().getToken(), "10");
        // The three errors may arrive in any order, so the recorded answers are searched with
        // contains.
        await(() -> view.count("showError") == 3);
        assertTrue(view.answers.contains("1003 登录已过期，请重新登录"));
        assertTrue(view.answers.contains("1002 头像文件不存在"));
        assertTrue(view.answers.contains("1002 年级不正确"));
    }
}
