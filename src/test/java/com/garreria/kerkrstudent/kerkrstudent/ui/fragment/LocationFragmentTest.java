/*
 * Runs the sign-up location step (LocationFragment) inside a bare host activity. The tests check
 * the fix shown on the map, the codes written to PrefUtils on Next, locating again after a tap on
 * the map, and failed fixes. A test injects a device fix with LocationClient.setDeviceLocation
 * before the step opens, and a null fix gives the default one the other tests expect. RxJava's io
 * scheduler is swapped for the trampoline, so lookups finish on the calling thread. open idles the
 * main looper after setup, so start-up work has run before any assertion.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.garreria.kerkrstudent.kerkrstudent.common.listener.OnStepChangeListener;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocationFragmentTest {

    /**
     * Hosts the step as the sign-up screen does: map SDK started first, steps reported back, and
     * the next step put in its place.
     */
    public static class StepHost extends AppCompatActivity implements OnStepChangeListener {
        /**
         * Every step number passed to onStepChange, in call order; tests compare it with the
         * expected list.
         */
        final List<Integer> steps = new ArrayList<>();
        /**
         * The container whose generated id is used both by the first commit and by onStepChange's
         * replace.
         */
        private FrameLayout content;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            // Runs before the commit at the end of onCreate, which puts the step and its map view
            // on screen.
            SDKInitializer.initialize(getApplication());
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            // The toolbar include goes into root first, so it sits above the content frame in the
            // vertical layout.
            getLayoutInflater().inflate(R.layout.include_toolbar, root);
            content = new FrameLayout(this);
            // A generated id gives the frame an id that fragment transactions can target.
            content.setId(View.generateViewId());
            root.addView(content, new LinearLayout.LayoutParams(-1, -1));
            setContentView(root);
            ((Toolbar) findViewById(R.id.toolbar)).setTitle("定位");
            // commitNow attaches the step synchronously, so its views exist as soon as setup
            // returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(content.getId(), LocationFragment.newInstance()).commitNow();
        }

        @Override
        public void onStepChange(int nextStep) {
            steps.add(nextStep);
            // A plain commit runs on a later looper pass, so tests idle the main looper before
            // checking which fragment is shown.
            getSupportFragmentManager().beginTransaction().replace(content.getId(), new Fragment()).commit();
        }
    }

    @Before
    public void lookUpInline() {
        // Every io scheduler request gets the trampoline, so work the step puts on io runs inline
        // and its result is in place after a looper idle.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void putBack() {
        // Removes the scheduler hook and clears the injected fix, so the next test starts with the
        // default fix and real schedulers.
        RxJavaPlugins.reset();
        LocationClient.setDeviceLocation(null);
    }

    private static StepHost open() {
        return open(Robolectric.buildActivity(StepHost.class));
    }

    /**
     * Idling after setup lets the step's first fix and any other posted start-up work run before
     * the host is returned.
     */
    private static StepHost open(ActivityController<StepHost> controller) {
        StepHost host = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void theStepCanBeLeftByItsButtonOrByClosingSignUp() {
        StepHost host = open();
        next(host);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(host.getSupportFragmentManager().getFragments().get(0) instanceof LocationFragment);

        ActivityController<StepHost> controller = Robolectric.buildActivity(StepHost.class);
        open(controller);
        controller.pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
        // Both steps are gone, and so are their locators' ten-minute fixes.
        shadowOf(Looper.getMainLooper()).idle();
        // The next scheduled task time is zero only when nothing is queued, so a leftover delayed
        // fix request from either step would fail this line.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    private static void next(StepHost host) {
        host.findViewById(R.id.btn_next).performClick();
    }

    @Test
    public void locatesTheUserAndStoresTheCodesOnNext() throws Exception {
        StepHost host = open();
        BaiduMap map = ((MapView) host.findViewById(R.id.map_view)).getMap();
        MyLocationData point = map.getLocationData();
        assertEquals(39.9834, point.latitude, 1e-9);
        assertEquals(116.3162, map.getMapStatus().target.longitude, 1e-9);
        Screens.save(host, "signup_location");

        next(host);
        // 北京市 / 北京市 / 海淀区: the municipality lists its districts, so the district gives the city.
        assertEquals("110000", PrefUtils.getString("location_province_code", null));
        assertEquals("110108", PrefUtils.getString("location_city_code", null));
        assertEquals("39.9834", PrefUtils.getString("latitude_code", null));
        assertEquals("116.3162", PrefUtils.getString("longitude_code", null));
        assertEquals("中国北京市海淀区中关村大街", PrefUtils.getString("address_code", null));
        assertEquals(Arrays.asList(2), host.steps);
    }

    @Test
    public void aTapMovesThePointAndLocatesAgain() {
        StepHost host = open();
        MapView mapView = host.findViewById(R.id.map_view);
        BaiduMap map = mapView.getMap();
        BDLocation chengdu = new BDLocation();
        chengdu.setLocType(BDLocation.TypeNetWorkLocation);
        chengdu.setLatitude(30.6421);
        chengdu.setLongitude(104.0431);
        chengdu.setRadius(40f);
        chengdu.setAddr(new Address.Builder().province("四川省").city("成都市").district("武侯区").build());
        // The fix is injected only after the step has taken its first one, so only the new search
        // started by the tap can return it.
        LocationClient.setDeviceLocation(chengdu);

        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same pixel (200, 300) form a single tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 300, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 200, 300, 0));
        MyLocationData tapped = map.getLocationData();
        // Before any idle, the point has already left the start-up fix and sits at the map's
        // current target.
        assertNotEquals(39.9834, tapped.latitude, 1e-6);
        assertEquals(map.getMapStatus().target.latitude, tapped.latitude, 1e-9);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30.6421, map.getLocationData().latitude, 1e-9);
        next(host);
        assertEquals("510000", PrefUtils.getString("location_province_code", null));
        assertEquals("510100", PrefUtils.getString("location_city_code", null));
    }

    /** Opens the step on a device whose fix fails with this location type. */
    private static StepHost openWithAFailedFix(int locType) {
        // A fix with only its type set: no coordinates and no address.
        BDLocation failed = new BDLocation();
        failed.setLocType(locType);
        LocationClient.setDeviceLocation(failed);
        return open();
    }

    @Test
    public void aFixAfterAFailedOneIsTaken() {
        StepHost host = openWithAFailedFix(BDLocation.TypeServerError);
        assertEquals("服务端网络定位失败", ShadowToast.getTextOfLatestToast());
        // Null here means latitude_code was never written, since null is also the default passed
        // to getString.
        assertEquals(null, PrefUtils.getString("latitude_code", null));

        // Ten minutes on, the locator's next fix is a good one.
        LocationClient.setDeviceLocation(null);
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        next(host);
        assertEquals("110000", PrefUtils.getString("location_province_code", null));
        assertEquals("39.9834", PrefUtils.getString("latitude_code", null));
    }

    @Test
    public void aFailedFixSaysWhyAndLeavesTheCodesEmpty() {
        StepHost host = openWithAFailedFix(BDLocation.TypeNetWorkException);
        assertEquals("网络不同导致定位失败，请检查网络是否通畅", ShadowToast.getTextOfLatestToast());

        next(host);
        // An empty string, not the null default, shows the key was written with nothing in it.
        assertEquals("", PrefUtils.getString("location_province_code", null));
        assertEquals("", PrefUtils.getString("location_city_code", null));
        assertEquals(Arrays.asList(2), host.steps);
    }
}
