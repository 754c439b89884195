/*
 * Each test builds a presenter whose view appends every callback to a list. It then uses await
 * until the list reaches an expected length, and reads the entries by index, so the index shows
 * the order of callbacks. A version load adds two entries: the bean, then either an update line or
 * "no update". AppServerRule supplies the server, and its signUp creates a logged-in user whose id
 * the calls then pass.
 */
package com.solvimex.kerkrstudent.api.presenter;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.ResultView;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.ResultPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.bean.QQGroupBean;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.solvimex.kerkrstudent.api.contract.HomeContract;
import com.solvimex.kerkrstudent.bean.AdvertiseBean;
import com.solvimex.kerkrstudent.bean.OnceMessageBean;
import com.solvimex.kerkrstudent.bean.VersionBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's calls against the stub server: the version check with its advert, the
 * advert's image, the once-only message, and the QQ group.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePresenterTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    /**
     * All callbacks share this list, mixing strings, codes and beans, so one list records both
     * which callback fired and in what order.
     */
    private final List<Object> answers = new ArrayList<>();
    private final HomePresenterImpl presenter = new HomePresenterImpl(new HomeContract.HomeView() {
        @Override public void onVersionLoaded(VersionBean bean) { answers.add(bean); }
        @Override public void showUpdateDialog(VersionBean bean) { answers.add("update " + bean.getVersionNo()); }
        @Override public void onDataEmpty() { answers.add("no update"); }
        @Override public void onAdvertiseDownloaded(AdvertiseBean bean) { answers.add("advert " + bean.getId()); }
        @Override public void onOnceMessageLoaded(OnceMessageBean bean) { answers.add(bean); }
        // Errors are recorded only by their code, which the tests compare with integers such as
        // 1003.
        @Override public void showError(int code, String message) { answers.add(code); }
    });

    @Test
    public void reportsOnlyANewerReleaseAndSavesTheAdvertImage() throws IOException {
        // With (1, 0) the server reports 1.0.0 as newer, so the view gets the bean and then
        // showUpdateDialog. With (1, 1) below it gets the bean and then onDataEmpty.
        presenter.loadVersion(1, 0);
        await(() -> answers.size() == 2);
        VersionBean version = (VersionBean) answers.get(0);
        assertEquals("update 1.0.0", answers.get(1));
        assertEquals(1, version.getHasAd());
        presenter.loadVersion(1, 1);
        await(() -> answers.size() == 4);
        // The bean in the no-update answer has a force flag of 0.
        assertEquals(0, ((VersionBean) answers.get(2)).getForce());
        assertEquals("no update", answers.get(3));

        // The target goes into the app cache directory, named after the advert id 1 used below.
        File path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "advertise_1.jpg");
        VersionBean.Advertise advertise = version.getAdver();
        presenter.downloadAdvertise(advertise.getPhotoUrl(), path.getPath(), advertise.getId());
        await(() -> answers.size() == 5);
        assertEquals("advert 1", answers.get(4));
        // The saved file must match byte for byte what the server holds for the advert, so the
        // download writes the body unchanged.
        assertArrayEquals(rule.server.uploadedFile("advert/1.png"), Files.readAllBytes(path.toPath()));
    }

    @Test
    public void showsTheMessageOncePerUser() {
        // An empty user id yields code 1003, the same code the group call gives without a user
        // below.
        presenter.loadOnceMessage("", 0);
        await(() -> answers.size() == 1);
        assertEquals(1003, ((OnceMessageBean) answers.get(0)).getCode());

        rule.signUp("13800000041", "secret-1");
        String first = UserManager.getInstance().getUserId();
        // The same user asks twice. The first answer has code 1000 with a window, and the second
        // has 1004 with no window, but both carry the same QR code.
        presenter.loadOnceMessage(first, 0);
        await(() -> answers.size() == 2);
        presenter.loadOnceMessage(first, 0);
        await(() -> answers.size() == 3);
        OnceMessageBean shown = (OnceMessageBean) answers.get(1);
        OnceMessageBean again = (OnceMessageBean) answers.get(2);
        assertEquals(1000, shown.getCode());
        assertEquals(1, shown.getWindow().getId());
        assertEquals(1004, again.getCode());
        assertNull(again.getWindow());
        assertEquals(shown.getQrCode(), again.getQrCode());

        // A new user gets 1000 again, so the once-only record is kept per user and not once for
        // everyone.
        rule.signUp("13800000042", "secret-1");
        presenter.loadOnceMessage(UserManager.getInstance().getUserId(), 0);
        await(() -> answers.size() == 4);
        assertEquals(1000, ((OnceMessageBean) answers.get(3)).getCode());
    }

    @Test
    public void givesTheQQGroupToUsersOnly() {
        List<Object> groups = new ArrayList<>();
        ResultPresenterImpl groupPresenter = new ResultPresenterImpl(new ResultView.ResultListener() {
            @Override public void onQQGroupLoaded(QQGroupBean bean) { groups.add(bean.getKey()); }
            @Override public void onError(int code, String message) { groups.add(code); }
        });
        // Called first without a user id, which yields error 1003, then after signUp with the new
        // id, which yields the group key.
        groupPresenter.getQQGroup("", 1, 0);
        // The presenter answers asynchronously, so checking the list straight after the call would
        // find it empty.
        await(() -> groups.size() == 1);
        rule.signUp("13800000043", "secret-1");
        groupPresenter.getQQGroup(UserManager.getInstance().getUserId(), 1, 0);
        await(() -> groups.size() == 2);
        assertEquals(1003, groups.get(0));
        assertEquals("kerkr-students-1", groups.get(1));
    }
}
