// Stands in for the Baidu location SDK's LocationClient (com.baidu.location), a location device: it hands its listeners the device's fix, which a test or the start command sets.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's locator. There is no receiver here: the device's fix is a setting
 * (setDeviceLocation), by default a satellite fix in Beijing's Haidian district. Once started, the
 * client hands a copy of that fix to every registered listener on the main thread, soon after
 * start and after each requestLocation, and again every scanSpan milliseconds when the option
 * asks for 1000 or more. A fix carries its address only when the option asks for one.
 */
public class LocationClient {

    private static final BDLocation DEFAULT_FIX = new BDLocation();

    static {
        DEFAULT_FIX.setLocType(BDLocation.TypeGpsLocation);
        DEFAULT_FIX.setLatitude(39.9834);
        DEFAULT_FIX.setLongitude(116.3162);
        DEFAULT_FIX.setRadius(30f);
        DEFAULT_FIX.setAddr(new Address.Builder().country("中国").province("北京市").city("北京市")
                .district("海淀区").street("中关村大街").build());
    }

    private static BDLocation deviceFix = DEFAULT_FIX;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            deliver();
        }
    };

    /**
     * The context is ignored, whereas the SDK's client uses it to reach its location service; no
     * service is bound here.
     */
    public LocationClient(Context context) {
    }

    /**
     * Sets where the device is (a copy is kept); null puts back the default fix.
     */
    public static synchronized void setDeviceLocation(BDLocation fix) {
        deviceFix = fix == null ? DEFAULT_FIX : new BDLocation(fix);
    }

    private static synchronized BDLocation currentFix() {
        return new BDLocation(deviceFix);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(locate);
    }

    /**
     * Stops locating: no fix comes until the client is started again.
     */
    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    /**
     * Asks for a fix now. Returns 0 when asked, 1 when the client is not started (no fix comes).
     */
    public int requestLocation() {
        // Only the not-started code 1 is given; the SDK's client can also refuse with other codes,
        // such as when no listener is registered or requests come too often.
        if (!started) {
            return 1;
        }
        handler.removeCallbacks(locate);
        handler.post(locate);
        return 0;
    }

    private void deliver() {
        BDLocation fix = currentFix();
        if (!option.isNeedAddress()) {
            fix.setAddr(new Address.Builder().build());
        }
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(fix);
        }
        if (option.getScanSpan() >= 1000) {
            handler.postDelayed(locate, option.getScanSpan());
        }
    }
}
