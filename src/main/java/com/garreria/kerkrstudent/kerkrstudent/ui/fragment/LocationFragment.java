/*
 * Lets the user fix their location on a Baidu map and saves it before moving on a step. initView
 * creates the map and a location client that makes periodic fixes. bindListeners uses both, so it
 * must run after initView: it registers the fix receiver, a map-tap handler and the next button.
 * The receiver recenters the map on a fix, stores the coordinates and address in preferences, and
 * looks up province and city codes into fields asynchronously. The next button saves those codes
 * and reports step 2 to the host activity, which must implement OnStepChangeListener.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.BaseAppLike;
import com.garreria.kerkrstudent.kerkrstudent.api.common.rx.RxSchedulers;
import com.garreria.kerkrstudent.kerkrstudent.common.util.FileUtils;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.common.listener.OnStepChangeListener;
import com.garreria.kerkrstudent.kerkrstudent.bean.LocationBean;

public class LocationFragment extends BaseFragment {
    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.btn_next)
    Button btn_next;
    private BaiduMap baiduMap;
    /**
     * Set from the host activity in onAttach and cleared in onDestroy.
     */
    private OnStepChangeListener listener;
    private LocationClient locationClient;
    /**
     * The same instance is registered in bindListeners and unregistered in onDestroy, so the
     * removal matches the registration.
     */
    private LocationReceiver locationListener = new LocationReceiver();
    /**
     * Gates the receiver: while true, the next fix is applied. It starts true, goes back to true
     * on a map tap, and becomes false once a fix is applied.
     */
    private boolean firstLocate = true;
    /**
     * Stays empty until the async lookup succeeds, and the next button writes whatever is here, so
     * tapping it early saves empty codes.
     */
    private String cityCode = "";
    private String provinceCode = "";

    public static LocationFragment newInstance() {
        Bundle bundle = new Bundle();
        LocationFragment locationFragment = new LocationFragment();
        locationFragment.setArguments(bundle);
        return locationFragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_location, null);
    }

    @Override
    protected void initView(boolean isFirst) {
        // The map must exist here, because bindListeners uses baiduMap right after this.
        baiduMap = mMapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        try {
            baiduMap.setMyLocationEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        locationClient = new LocationClient(BaseAppLike.getAppContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开gps
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        // The scan span is in milliseconds: 10 * 60 * 1000 = 600000, one fix every ten minutes.
        // onResume and map taps ask for a fix sooner through requestLocation.
        option.setScanSpan(10 * 60 * 1000);
        // Needed because the receiver reads the province, city, district and address from each
        // fix.
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    protected void bindListeners() {
        // NORMAL mode, no direction display (false) and the default marker (null); the receiver
        // moves the camera itself on each applied fix.
        MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, null);//定位图标更新到地图
        baiduMap.setMyLocationConfigeration(configuration);
        locationClient.registerLocationListener(locationListener);    //注册监听函数
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Shows the tapped point as the user's position, with a fixed 100 m accuracy
                // circle and direction 100.
                MyLocationData locationData = new MyLocationData.Builder().accuracy(100.0f)//设置定位数据的精度信息，单位米
                        .direction(100).latitude(latLng.latitude).longitude(latLng.longitude).build();
                // Re-arms the receiver, so the fix from requestLocation below replaces the tapped
                // point with the device fix and recenters on it. The tapped point lasts only until
                // that fix arrives, unless the fix is one of the toasted failure types.
                firstLocate = true;
                baiduMap.setMyLocationData(locationData);    //设置定位数据
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(latLng).zoom(15f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                locationClient.requestLocation();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The codes are written as they stand at tap time; if the lookup has not delivered
                // yet, these are the empty defaults.
                PrefUtils.putString("location_province_code", provinceCode);
                PrefUtils.putString("location_city_code", cityCode);
                // Passes a fixed step number, 2; the host activity decides what that step shows.
                listener.onStepChange(2);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // OnStepChangeListener.
        listener = (OnStepChangeListener) activity;
    }

    @Override
    public void onDestroy() {
        if (listener != null) {
            listener = null;
        }
        if (locationClient != null) {
            // The client is null if initView never ran; otherwise the receiver is detached before
            // the client stops.
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        // Forwards the fragment's lifecycle to the MapView, together with the onPause and onResume
        // calls below.
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // locationClient is null until initView has run. Each resume asks for a fresh fix instead
        // of waiting up to ten minutes, but the fix is applied only while firstLocate is still
        // true, for example after a map tap or before any fix has succeeded.
        if (locationClient != null) {
            locationClient.requestLocation();
        }
    }

    /**
     * Acts only on the first good fix after each reset of firstLocate. Later periodic fixes are
     * ignored.
     */
    private class LocationReceiver extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The mMapView check drops fixes that arrive once the bound view is gone.
            if (location != null && mMapView != null && firstLocate) {
                Log.d(TAG, "onReceiveLocation: location changed");
                // Only these three location types show a toast. Such a failed fix stores nothing
                // and keeps firstLocate, so the next fix is still taken.
                String errorInfo = null;
                if (location.getLocType() == BDLocation.TypeServerError) {
                    errorInfo = "服务端网络定位失败";
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    errorInfo = "网络不同导致定位失败，请检查网络是否通畅";
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    errorInfo = "手机处于飞行模式,无法定位";
                }
                if (errorInfo != null) {
                    ToastUtils.show(errorInfo);
                    return;
                }
                // The fix's radius, in metres, becomes the accuracy circle; direction is a fixed
                // 100, as in the tap handler.
                MyLocationData locationData = new MyLocationData.Builder().accuracy(location.getRadius())//设置定位数据的精度信息，单位米
                        .direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
                baiduMap.setMyLocationData(locationData);    //设置定位数据
                // From here on, only a map tap re-arms the receiver.
                firstLocate = false;
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                //定义地图状态
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(latLng).zoom(15.0f);
                // A failed animation is only logged, so the code lookup and the preference writes
                // below still run.
                try {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }

                //获取省份和城市码
                Observable.create(new ObservableOnSubscribe<LocationBean.LocationCodePair>() {
                    @Override
                    public void subscribe(ObservableEmitter<LocationBean.LocationCodePair> emitter) throws Exception {
                        // Looks up the codes by province, city and district names. When the result
                        // is null nothing is emitted, so provinceCode and cityCode keep their
                        // earlier values, which are empty strings if no lookup has succeeded.
                        LocationBean.LocationCodePair pair = FileUtils.getLocationPair(location.getProvince(), location.getCity(), location.getDistrict());
                        if (pair == null) return;
                        emitter.onNext(pair);
                    }
                })
                        .compose(RxSchedulers.<LocationBean.LocationCodePair>applySchedulers())
                        .subscribe(new Consumer<LocationBean.LocationCodePair>() {
                            @Override
                            public void accept(LocationBean.LocationCodePair locationPair) throws Exception {
                                // These two fields are the only place the result goes; they reach
                                // preferences only when the next button is tapped.
                                provinceCode = locationPair.getpId();
                                cityCode = locationPair.getcId();
                            }
                        });

                //存储经纬度和地址
                PrefUtils.putString("latitude_code", location.getLatitude() + "");
                // Both coordinates are saved as decimal strings built by string concatenation,
                // e.g. 39.915 becomes "39.915".
                PrefUtils.putString("longitude_code", location.getLongitude() + "");
                // getAddress() is filled because initView set setIsNeedAddress(true).
                PrefUtils.putString("address_code", location.getAddress().address);
            }
        }
    }

}
