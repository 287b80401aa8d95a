/*
 * Lets the user choose a center point and a radius for one round geofence, shows it on the map,
 * and returns the choice to a caller. A center comes from the first location fix, a map tap, the
 * my-location button or the saved home point. Every center or radius change goes through
 * addRoundFence. That method clears the map and the fence client, adds a new fence, places a
 * marker and starts a reverse-geocode lookup. Fence creation reports back through
 * onGeoFenceCreateFinished, which posts to mHandler; the handler then runs drawFence2Map. Save
 * passes mSelectLatLng, mFenceRadius and selectAddress to the static mOnGeofenceCallback.
 */
package com.vallavel.widget.gdmapkit;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.vallavel.widget.pickerview.builder.OptionsPickerBuilder;
import com.vallavel.widget.pickerview.listener.OnOptionsSelectListener;
import com.vallavel.widget.pickerview.view.OptionsPickerView;
import com.vallavel.widgetxm.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance acts as the listener for clicks, fence creation results, map taps, location fixes
 * and reverse-geocode results, so all of them share the selection fields below.
 */
public class GDGeoFenceRoundActivity extends CheckPermissionsActivity
        implements View.OnClickListener, GeoFenceListener, AMap.OnMapClickListener, LocationSource, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {


    private LinearLayout gd_ll_search;
    private TextView btnSave, searchTitleTextView, titleTextView;
    private RelativeLayout btnBack, btnMylocation;
    private LinearLayout btnMyHome;
    private TextView btnRadius;
    private ImageView btnDelete;


    private MapView mMapView;
    private AMap mAMap;

    /**
     * Passed as the tag on every addGeoFence call. It comes back in onGeoFenceCreateFinished and
     * as the customId extra of fence broadcasts.
     */
    private String customId = "RoundFence";//自定义围栏的标签
    /**
     * Only the first successful fix sets the center and creates a fence. Later fixes only move the
     * location dot.
     */
    private Boolean bLocationFirst = true;


    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Kept in step with mRadiusSelectIndex through mZoomArray. The default of 16 matches index 2,
     * the 500 m default.
     */
    private float mZoom = 16.0f;


    private Marker centerMarker;
    private String selectAddress = "";
    /**
     * mSelectLatLng is the center of the current fence and the point that is saved. mCenterLatLng
     * holds the first device fix and stays null until that fix arrives.
     */
    private LatLng mSelectLatLng = null, mCenterLatLng = null;
    private BitmapDescriptor ICON_YELLOW = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW);
    private BitmapDescriptor ICON_RED = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
    private MarkerOptions markerOption = null;
    private LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
    private GeocodeSearch geocoderSearch;


    // 地理围栏客户端
    private GeoFenceClient fenceClient = null;
    private static final String TAG = "GeoFenceRoundActivity";
    // 要创建的围栏半径
    private float mFenceRadius = 500f;
    // 触发地理围栏的行为
    private int mActivatesAction = GeoFenceClient.GEOFENCE_IN;
    // 地理围栏的广播action
    private static final String GEOFENCE_BROADCAST_ACTION = "com.example.geofence.round";
    /**
     * Fence ids that drawFence2Map has already drawn, so a repeated pass does not draw the same
     * fence twice.
     */
    private HashMap<String, GeoFence> fenceMap = new HashMap<String, GeoFence>();
    LatLng myHomeLatLng = null;
    /**
     * Index shared by mRadiusArray, mZoomArray and mRadiusUnitArray, which must stay the same
     * length. For example, index 3 gives 1000 m, zoom 15 and the label 1KM.
     */
    private int mRadiusSelectIndex = 2;
    private float mRadiusArray[] = {100, 200, 500, 1000, 2000, 5000};
    private float mZoomArray[] = {18f, 17f, 16f, 15.f, 13.8f, 12.5f};


    private OptionsPickerView mRadiusOptions;
    private ArrayList<String> mRadiusUnitArray = new ArrayList();

    /**
     * Static so the caller can set it before starting the activity. onDestroy clears it, so it
     * must be set again for each launch.
     */
    public static OnGeofenceCallback mOnGeofenceCallback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.hdl_widget_activity_geofence_round);
        // initView must come first because initData writes to titleTextView, btnSave and
        // btnRadius. initData must come before initOptionPicker because the picker is given the
        // labels that initData fills in.
        initView();
        initOnClick();
        initData();
        initOptionPicker();
        // The map view has to be created before initMapKit, because init() calls getMap and
        // configures the map.
        mMapView.onCreate(savedInstanceState);
        initMapKit();
    }

    /**
     * fenceClient is created before init() because init sets its pending-intent action, listener
     * and trigger action. markerOption is draggable, uses a custom icon and is reused for every
     * center marker.
     */
    private void initMapKit() {

        // 初始化地理围栏
        fenceClient = new GeoFenceClient(getApplicationContext());
        //选择中心点的标记
        markerOption = new MarkerOptions().draggable(true);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_gdmap_now)));

        init();

        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

    }

    /**
     * The picker lists mRadiusUnitArray, so the index it returns as options1 is also the index
     * into mRadiusArray and mZoomArray.
     */
    private void initOptionPicker() {
        //选择项目
        mRadiusOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                onFenceRadiusChange(options1);
            }
        }).setTitleText(getString(R.string.gd_select_distance))
                .setOutSideColor(Color.TRANSPARENT).build();
        mRadiusOptions.setPicker(mRadiusUnitArray);
    }

    /**
     * Home settings come from GDConst. A home radius is used only if it exactly equals one of the
     * preset values; otherwise index 2 (500 m, zoom 16) stays. For example, a radius of 2000 gives
     * index 4, zoom 13.8 and the label 2KM.
     */
    private void initData() {
        titleTextView.setText(GDConst.myTitleName);
        btnSave.setText(GDConst.saveButtonName);
        mRadiusSelectIndex = 2;

        //可选的围栏半径，用于选择器显示
        mRadiusUnitArray.add("100M");
        mRadiusUnitArray.add("200M");
        mRadiusUnitArray.add("500M");
        mRadiusUnitArray.add("1KM");
        mRadiusUnitArray.add("2KM");
        mRadiusUnitArray.add("5KM");

        if (GDConst.bMyHomeSet) {
            myHomeLatLng = new LatLng(GDConst.myHomeLatitude, GDConst.myHomeLongitude);
            for (int i = 0; i < mRadiusArray.length; i++) {
                if (GDConst.myHomeRadiusRange == mRadiusArray[i]) {
                    mRadiusSelectIndex = i;
                    mZoom = mZoomArray[mRadiusSelectIndex];
                    mFenceRadius = GDConst.myHomeRadiusRange;
                    btnRadius.setText(mRadiusUnitArray.get(i));
                    break;
                }
            }
        }
    }


    private void initView() {

        btnBack = (RelativeLayout) findViewById(R.id.gd_btn_back);
        btnMylocation = (RelativeLayout) findViewById(R.id.gd_btn_myLocation);
        btnSave = (TextView) findViewById(R.id.gd_btn_save);
        btnRadius = (TextView) findViewById(R.id.gd_tv_radius);
        btnMyHome = (LinearLayout) findViewById(R.id.gd_ll_myhome);
        gd_ll_search = (LinearLayout) findViewById(R.id.gd_ll_search);
        searchTitleTextView = (TextView) findViewById(R.id.gd_tv_search_title);
        titleTextView = (TextView) findViewById(R.id.gd_tv_activity_title);
        btnDelete = (ImageView) findViewById(R.id.gd_img_search_delete);
        mMapView = (MapView) findViewById(R.id.gd_mapView);

        //5.0以上设置阴影
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            setViewShadow(gd_ll_search);
            setViewShadow(btnRadius);
            setViewShadow(btnMyHome);
            setViewShadow(btnMylocation);
        }
    }

    private void initOnClick() {
        //onClick回调
        btnBack.setOnClickListener(this);
        btnMylocation.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnRadius.setOnClickListener(this);
        btnMyHome.setOnClickListener(this);
        searchTitleTextView.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
    }


    /**
     * The API level check makes this a no-op below Lollipop, where translationZ does not exist.
     */
    private void setViewShadow(View view) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            view.setTranslationZ(10.0f);
        }
    }


    /**
     * 初始化AMap对象
     */
    void init() {
        // Only the first call fetches the map, applies a relative zoom step and sets up the map.
        // The receiver and fence-client setup below still run on each call.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setRotateGesturesEnabled(false);
            mAMap.moveCamera(CameraUpdateFactory.zoomBy(5f));
            setUpMap();
        }

        /**
         * 创建广播，广播的action就是上面所定义的GEOFENCE_BROADCAST_ACTION字段
         */
        IntentFilter filter = new IntentFilter();
        filter.addAction(GEOFENCE_BROADCAST_ACTION);
        // Registered here and unregistered in onDestroy. Fence broadcasts sent with this action
        // reach mGeoFenceReceiver.
        registerReceiver(mGeoFenceReceiver, filter);

        /**
         * 自定义的intent action 广播
         */
        fenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION);
        fenceClient.setGeoFenceListener(this);
        /**
         * 设置希望侦测的围栏触发行为，这里只侦测用户进入围栏的行为
         */
        fenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Setting this activity as the location source and enabling my-location makes the map call
        // activate() and draw the fixes passed to mListener. The transparent stroke and fill below
        // hide the accuracy circle, and the later scale setting overrides the earlier one, so the
        // scale is shown.
        mAMap.setOnMapClickListener(this);
        // 自定义系统定位小蓝点
        mAMap.setLocationSource(this);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        // 设置缩放按钮不可见
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        // 比例尺不显示
        mAMap.getUiSettings().setScaleControlsEnabled(false);
        // 显示比例尺
        mAMap.getUiSettings().setScaleControlsEnabled(true);
        // 定位标记
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(
                R.drawable.ic_gps_point));
        // 精度圆圈边框颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        // 置定位蓝点精度圆圈的边框宽度的方法。
        myLocationStyle.strokeWidth(0);
        // 精度圆圈填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        // 设置定位的类型为定位模式
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }


    /**
     * deactivate stops and destroys the location client and drops the map's listener, so no fixes
     * are delivered while paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * unregisterReceiver throws when the receiver is not registered, so its failure is ignored.
     * The fences and location client are released, and the static callback and the home flag are
     * reset so the next launch starts without them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        try {
            unregisterReceiver(mGeoFenceReceiver);
        } catch (Throwable e) {
        }
        if (fenceClient != null) {
            fenceClient.removeGeoFence();
        }
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
        if (mOnGeofenceCallback != null) {
            mOnGeofenceCallback = null;
        }

        GDConst.bMyHomeSet = false;
    }


    /**
     * 接收围栏状态的广播
     */
    private BroadcastReceiver mGeoFenceReceiver = new BroadcastReceiver() {
        // Builds a status text from the broadcast's customId, fenceid and event extras and posts
        // it to mHandler as message 2, where it is only logged. For a location failure only the
        // failure text is sent.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(GEOFENCE_BROADCAST_ACTION)) {
                Bundle bundle = intent.getExtras();
                //获取围栏行为：
                String customId = bundle.getString("customId");
                String fenceId = bundle.getString("fenceid");
                //status标识的是当前的围栏状态，不是围栏行为
                int status = bundle.getInt("event");
                StringBuffer sb = new StringBuffer();
                switch (status) {
                    case GeoFence.STATUS_LOCFAIL:
                        sb.append("定位失败");
                        break;
                    case GeoFence.STATUS_IN:
                        sb.append("进入围栏 ");
                        break;
                    case GeoFence.STATUS_OUT:
                        sb.append("离开围栏 ");
                        break;
                    case GeoFence.STATUS_STAYED:
                        sb.append("停留在围栏内 ");
                        break;
                    default:
                        break;
                }
                // When location failed the ids are left out of the text.
                if (status != GeoFence.STATUS_LOCFAIL) {
                    if (!TextUtils.isEmpty(customId)) {
                        sb.append(" customId: " + customId);
                    }
                    sb.append(" fenceId: " + fenceId);
                }
                Message msg = Message.obtain();
                msg.obj = sb.toString();
                msg.what = 2;
                mHandler.sendMessage(msg);
            }
        }
    };


    /**
     * Static, holding only a weak reference, so queued messages do not keep a finished activity
     * alive. Codes: 0 means a fence was created and is drawn, 1 means creation failed with the
     * error code in arg1, and 2 carries a broadcast status text. Because the field is built on the
     * main thread, the no-argument Handler constructor binds it to that thread's looper.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<GDGeoFenceRoundActivity> mActivty;

        private MyHandler(GDGeoFenceRoundActivity activity) {
            mActivty = new WeakReference<GDGeoFenceRoundActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            GDGeoFenceRoundActivity activity = mActivty.get();

            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 0:
                    Log.i(TAG, "添加围栏成功");
                    activity.drawFence2Map();
                    break;
                case 1:
                    int errorCode = msg.arg1;
                    Log.i(TAG, "添加围栏失败 " + errorCode);
                    break;
                case 2:
                    String statusStr = (String) msg.obj;
                    Log.i(TAG, "statusStr：" + statusStr);

                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 按围栏类型把围栏绘制到地图上：圆形类按圆绘制，多边形类按多边形绘制
     *
     * @param fence
     */
    private void drawFence(GeoFence fence) {
        // Round and POI fences are drawn as circles, polygon and district fences as polygons. Any
        // other type draws nothing.
        switch (fence.getType()) {
            // The fence type decides the shape. Round and POI fences are drawn as circles; polygon
            // and district fences as polygons.
            case GeoFence.TYPE_ROUND:
                drawCircle(fence);
                break;
            case GeoFence.TYPE_POLYGON:
                drawPolygon(fence);
                break;
            case GeoFence.TYPE_AMAPPOI:
                drawCircle(fence);
                break;
            case GeoFence.TYPE_DISTRICT:
                drawPolygon(fence);
                break;
        }
    }

    /**
     * Draws a circle with the fence's own center and radius and the colors from GDConst. The
     * center is also added to boundsBuilder.
     */
    private void drawCircle(GeoFence fence) {
        LatLng center = new LatLng(fence.getCenter().getLatitude(),
                fence.getCenter().getLongitude());
        mAMap.addCircle(new CircleOptions().center(center)
                .radius(fence.getRadius()).strokeColor(GDConst.STROKE_COLOR)
                .fillColor(GDConst.FILL_COLOR).strokeWidth(5));
        boundsBuilder.include(center);
    }

    /**
     * Each inner point list becomes a separate polygon, and every vertex is added to
     * boundsBuilder. A null or empty list draws nothing.
     */
    private void drawPolygon(GeoFence fence) {
        List<List<DPoint>> pointList = fence.getPointList();
        if (null == pointList || pointList.isEmpty()) {
            return;
        }
        for (List<DPoint> subList : pointList) {
            List<LatLng> lst = new ArrayList<LatLng>();
            PolygonOptions polygonOption = new PolygonOptions();
            for (DPoint point : subList) {
                lst.add(new LatLng(point.getLatitude(), point.getLongitude()));
                boundsBuilder.include(new LatLng(point.getLatitude(), point.getLongitude()));
            }
            polygonOption.addAll(lst);
            polygonOption.strokeColor(GDConst.STROKE_COLOR).fillColor(GDConst.FILL_COLOR)
                    .strokeWidth(5);
            mAMap.addPolygon(polygonOption);
        }
    }

    /**
     * Guards fenceList, which is written by the fence-creation callback and doClear and read by
     * the drawing thread.
     */
    private Object lock = new Object();

    /**
     * Draws every fence in fenceList on a new thread. fenceMap skips fence ids that were already
     * drawn. Any throwable ends the pass and is logged. Changes to fenceList wait on lock until the
     * pass is done.
     */
    private void drawFence2Map() {
        // The lock is held for the whole pass, so a doClear during drawing waits until every fence
        // in the list has been handled.
        new Thread() {
            public void run() {
                try {
                    synchronized (lock) {
                        if (fenceList == null || fenceList.isEmpty()) {
                            return;
                        }

                        for (final GeoFence fence : fenceList) {
                            if (fenceMap.containsKey(fence.getFenceId())) {
                                continue;
                            }
                            drawFence(fence);
                            fenceMap.put(fence.getFenceId(), fence);
                        }
                    }
                } catch (Throwable e) {
                    Log.e(TAG, "drawFence2Map 失败", e);
                }
            }
        }.start();
    }

    /**
     * Declared after lock and drawFence2Map but initialized with the instance, so it exists before
     * any callback can post to it.
     */
    private final MyHandler mHandler = new MyHandler(this);
    List<GeoFence> fenceList = new ArrayList<GeoFence>();

    /**
     * Called by fenceClient after addGeoFence. On success the new fences are appended under the
     * lock and message 0 triggers drawing; otherwise message 1 carries the error code.
     */
    @Override
    public void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customId) {
        Message msg = Message.obtain();
        if (errorCode == GeoFence.ADDGEOFENCE_SUCCESS) {
            synchronized (lock) {
                this.fenceList.addAll(geoFenceList);
            }
            msg.obj = customId;
            msg.what = 0;
        } else {
            msg.arg1 = errorCode;
            msg.what = 1;
        }
        mHandler.sendMessage(msg);
    }

    /**
     * A tap moves the fence center to the tapped point and rebuilds the fence with the current
     * radius.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        mSelectLatLng = latLng;
        addRoundFence();
    }

    /**
     * Save always finishes the activity, whether or not the callback ran.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gd_btn_back) {
            finish();

        } else if (id == R.id.gd_btn_myLocation) {
            // Uses the first location fix, which stays null until a successful fix has arrived.
            mSelectLatLng = mCenterLatLng;
            addRoundFence();

        } else if (id == R.id.gd_btn_save) {
            OnSaveButtonClick();
            finish();

        } else if (id == R.id.gd_tv_radius) {
            onClickButtonRadius();

        } else if (id == R.id.gd_ll_myhome) {
            onClickButtonMyHome();
        }
    }


    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        if (mListener != null && aLocation != null) {
            if (aLocation != null
                    && aLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(aLocation);// 显示系统小蓝点
                if (bLocationFirst) {
                    bLocationFirst = false;
                    selectAddress = aLocation.getAddress();
                    mCenterLatLng = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
                    mSelectLatLng = mCenterLatLng;
                    addRoundFence();
                }
            } else {
                selectAddress = "";
                String errText = "定位失败," + aLocation.getErrorCode() + ": " + aLocation.getErrorInfo();
                Log.i(TAG, errText);
            }
        }
    }

    /**
     * The map calls this once my-location is enabled. A client is created only when none exists,
     * set to high accuracy and a single fix, and its result arrives in onLocationChanged.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();

            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置为单次定位
            mLocationOption.setOnceLocation(true);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation(); // 启动定位
        }
    }

    /**
     * After this the client is null, so a later activate builds and starts a new one.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Always adds a new marker. The old one was already removed by mAMap.clear in doClear, which
     * addRoundFence calls first. centerMarker is kept so the address title can be set on it later.
     */
    private void addCenterMarker(LatLng Location) {
        centerMarker = mAMap.addMarker(markerOption);
        centerMarker.setPosition(Location);
    }


    /**
     * Runs in this order: start the reverse geocode, clear the map and fences, add the fence, add
     * the marker, then move the camera to the point at mZoom over 500 ms. The circle is not drawn
     * here; it appears only after onGeoFenceCreateFinished reports success. Any exception is
     * caught and logged.
     */
    private void addRoundFence() {
        // 清除之前的marker
        try {
            // The address lookup is asynchronous. Its result arrives after the new marker has been
            // added below, so the title lands on that marker.
            getAddressWithPoint(mSelectLatLng);
            doClear();
            if (mSelectLatLng == null) {
                Log.e(TAG, "mSelectLatLng为空");
                return;
            }

            // 以选中点为中心创建圆形围栏
            DPoint centerPoint = new DPoint(mSelectLatLng.latitude, mSelectLatLng.longitude);
            fenceClient.addGeoFence(centerPoint, mFenceRadius, customId);

            addCenterMarker(mSelectLatLng);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(mSelectLatLng, mZoom, 0, 0));
            mAMap.animateCamera(cameraUpdate, 500, new AMap.CancelableCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onFinish() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "addRoundFence 失败");
        }
    }

    /**
     * 清空地图上所有已经确定的围栏
     */
    private void doClear() {
        // The list is cleared under the lock so the drawing thread never iterates it while it
        // changes. mAMap.clear removes every overlay, including the marker and any drawn fence.
        synchronized (lock) {
            fenceList.clear();
        }
        mAMap.clear();
        fenceClient.removeGeoFence();
    }

    /**
     * Nothing is saved without a callback or a selected point. The radius is in meters, and the
     * address can be empty if the lookup failed or has not returned yet. Exceptions from the
     * callback are swallowed.
     */
    private void OnSaveButtonClick() {
        if (mOnGeofenceCallback == null) {
            return;
        }
        try {
            if (mSelectLatLng == null) {
                return;
            }
            mOnGeofenceCallback.OnSaveCallback(mSelectLatLng.latitude,
                    mSelectLatLng.longitude,
                    mFenceRadius, selectAddress);
        } catch (Exception e) {

        }
    }

    /**
     * Changes only the radius value. The index, zoom and label are unchanged, and the new radius
     * applies from the next addRoundFence or save.
     */
    public void setFenceRadius(float mFenceRadius) {
        this.mFenceRadius = mFenceRadius;
    }

    /**
     * Searches within 200 m of the point in the AMAP coordinate system. The result is delivered to
     * onRegeocodeSearched.
     */
    private void getAddressWithPoint(LatLng latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200f,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示坐标系类型
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * On success the formatted address becomes selectAddress and is shown in the marker's info
     * window.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

        // Any code other than success, or a missing address, clears selectAddress.
        if (rCode == AMapException.CODE_AMAP_SUCCESS && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
            selectAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            ShowcenterMarkerTitle(true);
        } else {
            selectAddress = "";
            ShowcenterMarkerTitle(false);
        }
    }

    /**
     * Does nothing if no marker exists yet. The title is set in both branches, so after a failed
     * lookup the marker holds an empty title with its window hidden.
     */
    private void ShowcenterMarkerTitle(Boolean showTitle) {
        if (centerMarker == null) {
            return;
        }

        if (showTitle) {
            centerMarker.setTitle(selectAddress);
            centerMarker.showInfoWindow();
        } else {
            centerMarker.setTitle(selectAddress);
            centerMarker.hideInfoWindow();
        }
    }

    /**
     * The picker opens on the current index so the shown choice matches the current radius.
     */
    private void onClickButtonRadius() {
        //弹出选择器
        mRadiusOptions.setSelectOptions(mRadiusSelectIndex);
        mRadiusOptions.show();
    }

    /**
     * The index is 0 to 5 from the picker. For example, 0 gives 100 m, zoom 18 and the label 100M.
     * The fence is then rebuilt around the current selection.
     */
    private void onFenceRadiusChange(int RadiusSelectIndex) {
        mRadiusSelectIndex = RadiusSelectIndex;
        mFenceRadius = mRadiusArray[mRadiusSelectIndex];
        mZoom = mZoomArray[mRadiusSelectIndex];
        btnRadius.setText(mRadiusUnitArray.get(mRadiusSelectIndex));
        addRoundFence();
    }

    /**
     * Does nothing unless a home point was set in GDConst when the activity was created.
     */
    private void onClickButtonMyHome() {
        if (myHomeLatLng != null) {
            mSelectLatLng = myHomeLatLng;
            addRoundFence();
        }
    }


    /**
     * Callback received when a permissions request has been completed.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only request code 0 is handled. A denial shows the missing-permission dialog and turns
        // off isNeedCheck, and a grant sets havaPermissions.
        if (requestCode == 0) {
            if (!verifyPermissions(grantResults)) {
                showMissingPermissionDialog();
                isNeedCheck = false;
            } else {
                havaPermissions = true;
            }
        }

    }


}
