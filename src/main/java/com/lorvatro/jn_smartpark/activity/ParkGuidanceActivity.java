/*
 * Shows a Baidu map of car parks near the user and starts turn-by-turn navigation to a chosen one.
 * The location client reports a fix about every five seconds. Each accepted fix moves the
 * my-location marker, centres the map the first time only, and calls getParks. getParks posts the
 * coordinates on a background thread and hands the park list to refreshMap on the UI thread, which
 * fills the list adapter, updates the count and draws one marker per park coloured by occupancy.
 * The adapter's navigate callback reaches navi2Here, which plans a route from the last fix to the
 * park through the navigation engine set up in init.
 */
package com.lorvatro.jn_smartpark.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.adapter.NearParkAdapter;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.application.CONST;
import com.lorvatro.jn_smartpark.bean.NearParkBean;
import com.lorvatro.jn_smartpark.listener.IRespose;
import com.lorvatro.jn_smartpark.listener.Navi2ParkClickListener;
import com.lorvatro.jn_smartpark.module.NetworkModule;
import com.lorvatro.jn_smartpark.utils.HttpRequestUtils;
import com.lorvatro.jn_smartpark.utils.OverlayManager;
import com.lorvatro.jn_smartpark.utils.StatusHUD;
import com.lorvatro.traffic.HttpReq.QuickReq.QkResultNullException;
import com.lorvatro.traffic.HttpReq.QuickReq.QuickReqException;
import com.lorvatro.traffic.HttpReq.RequestException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_parkguidance)
public class ParkGuidanceActivity extends Activity implements Navi2ParkClickListener {
    @ViewById
    MapView mvBaidu;
    @ViewById
    TextView tvTitle;
    @ViewById
    ListView lvNearPark;
    @ViewById
    TextView tvParkCount;

    @App
    AppContext appContext;

    @Bean
    NearParkAdapter nearParkAdapter;
    @Bean
    NetworkModule networkModule;

    /**
     * Error texts read from string resources named like the fields; showErrorMsg shows one of them
     * for each kind of request failure.
     */
    @StringRes
    String requesterror;
    @StringRes
    String jsonerror;
    @StringRes
    String timeout;
    @StringRes
    String othererror;

    /**
     * Started in init and stopped in onDestroy; its listener drives every park refresh.
     */
    LocationClient locationClient;
    /**
     * Last accepted fix in bd09ll, together with mLongitude. Both stay 0.0 until the first fix and
     * serve as the distance origin for the list and as the route start.
     */
    double mLatitude;
    double mLongitude;
    BaiduMap baiduMap;
    /**
     * True until the first accepted fix, so the camera jumps to the user once and later fixes
     * leave the user's panning alone.
     */
    boolean isToMyLocation = true;
    LayoutInflater inflater;
    /**
     * Popup view for the most recently tapped marker; a new one replaces it on every tap.
     */
    View viewPop;

    /**
     * Static registry of live instances, filled in init and emptied in onDestroy;
     * DemoRoutePlanListener scans it for a guidance activity before starting another.
     */
    public static List<Activity> activityList = new LinkedList<Activity>();
    private Context context;

    /**
     * Runs after views are injected. The listener is registered and the options are set before
     * start, so the first fix already uses high accuracy, bd09ll and the 5 s period. The loading
     * HUD shown here stays up until refreshMap or showErrorMsg dismisses it.
     */
    @AfterViews
    void init(){
        tvTitle.setText("周边停车场");
        inflater = getLayoutInflater();
        context = this;
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(new MyLocationListener());
        initLocation();
        nearParkAdapter.setNavi2ParkClickListener(this);
        lvNearPark.setAdapter(nearParkAdapter);
        StatusHUD.showWithLabel(this);
        locationClient.start();
        //百度导航引擎需要
        activityList.add(this);

        baiduMap = mvBaidu.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setTrafficEnabled(true);
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapTouchListener(new baiduMapClickListener());

        // Navigation engine data lives in a BDNAVI folder under CONST.FILEPATH.
        String naviPath = new File(CONST.FILEPATH, "BDNAVI").toString();
        initNavi(naviPath);
    }

    private void initLocation(){
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式，高精度，低功耗，仅设备
        // bd09ll matches the BD09LL type given to the route nodes, so a fix can serve as a route
        // start without conversion.
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系

        // 5 000 ms, so a new fix, and with it a new park request, arrives about every five
        // seconds.
        int span=5*1000;
        option.setScanSpan(span);//设置发起连续定位请求的间隔，需要大于等于1000ms才是有效的
        option.setIsNeedAddress(false);//设置是否需要地址信息
        option.setOpenGps(false);//设置是否使用gps
        option.setLocationNotify(false);//设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(false);//设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(false);//设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(true);//定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果

        locationClient.setLocOption(option);
    }

    @Click
    void imgLeft(){
        this.finish();
    }

    /**
     * Runs on an AndroidAnnotations background thread because postToNet blocks. Coordinates are
     * sent as strings along with the device IMEI. A NearParkBean response is copied into a new
     * list and drawn; any other response type leaves the screen and HUD as they are. Each
     * exception type maps to its own error text, and QkResultNullException counts as zero parks,
     * so the HUD closes and the count reads 0.
     */
    @Background
    void getParks(double lat , double lng ){
        try{
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("latitude",""+lat);
            jsonObject.put("longitude",""+lng);
            jsonObject.put("udid",appContext.getIMEI());



            IRespose iRespose = HttpRequestUtils.postToNet("http://api.citypark.example:41521/telpubapp/appservice/getNearParkListByLocation",jsonObject,NearParkBean.class);
            List<NearParkBean.NearParkObj> nearParkObjs = new ArrayList<>();
            if(iRespose instanceof NearParkBean){
                List<NearParkBean.NearParkObj> dataList = ((NearParkBean) iRespose).getDataList();
                nearParkObjs.addAll(dataList);
                refreshMap(nearParkObjs);
            }

        }catch (JSONException jsonE){
            showErrorMsg(jsonerror);

        }catch (IOException ioe){
            ioe.printStackTrace();
            showErrorMsg(timeout);

        }catch (RequestException reqe){
            reqe.printStackTrace();
            showErrorMsg(requesterror);

        }catch (QuickReqException qreqe){
            qreqe.printStackTrace();
            showErrorMsg(qreqe.getErrMsg());

        }catch (QkResultNullException e) {
            e.printStackTrace();
            refreshMap(new ArrayList<NearParkBean.NearParkObj>());
        }
    }
    /**
     * 导航到所选停车场
     *
     * @param lng
     * @param lat
     */
    @Override
    public void navi2Here(double lng,double lat){
        routeplanToNavi(lat,lng);
    }

    @Override
    protected void onDestroy() {
        locationClient.stop();
        activityList.remove(this);
        mvBaidu.onDestroy();
        StatusHUD.hudDismiss();
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        // MapView is paused here and resumed in onResume, in step with the activity.
        mvBaidu.onPause();
        super.onPause();
        //jpush 统计应用使用情况
        JPushInterface.onPause(this);
    }
    @Override
    protected void onResume() {
        mvBaidu.onResume();
        super.onResume();
        //jpush 统计应用使用情况
        JPushInterface.onResume(this);


    }

    @UiThread
    void showErrorMsg(String msg){
        StatusHUD.hudDismiss();
        StatusHUD.showWithError(this, msg);
    }

    @UiThread
    void refreshMap(List<NearParkBean.NearParkObj> nearParkObjs){
        StatusHUD.hudDismiss();
        nearParkAdapter.refreshList(nearParkObjs,mLatitude,mLongitude);

        tvParkCount.setText("附近有"+nearParkObjs.size()+"个停车场。");
        List<OverlayOptions> overlayOptionses=new ArrayList<>();
        for(NearParkBean.NearParkObj obj : nearParkObjs){
            // Coordinates and the remaining and total counts arrive as strings and are parsed
            // here; a value that does not parse throws NumberFormatException out of this method.
            double lat = Double.parseDouble(obj.getPark_lati());
            double lng = Double.parseDouble(obj.getPark_long());
            LatLng ll=new LatLng(lat, lng);
            float surplus = Float.parseFloat(obj.getPark_remaincount());
            float total = Float.parseFloat(obj.getPark_placeno());
            // With a total of 0, float division gives NaN when nothing remains, or negative
            // infinity after the subtraction otherwise; both fail the comparisons below, so such a
            // park is drawn green.
            float occupancy = 1 - surplus/total;
            BitmapDescriptor mBitmap = null;
            if( occupancy > 0.8f ){
                mBitmap = BitmapDescriptorFactory.fromResource(R.drawable.red_nearpark);
            }else if( occupancy > 0.5 ){
                mBitmap = BitmapDescriptorFactory.fromResource(R.drawable.yellow_nearpark);
            }else{
                mBitmap = BitmapDescriptorFactory.fromResource(R.drawable.green_nearpark);
            }
            // Name and counts travel on the marker so a tap can fill the popup; onMarkerClick
            // reads only name.
            Bundle bundle = new Bundle();
            bundle.putString("name",obj.getPark_name());
            bundle.putString("surplus",obj.getPark_remaincount());
            bundle.putString("total",obj.getPark_placeno());

            OverlayOptions options=new MarkerOptions()
                    .position(ll)
                    .icon(mBitmap)
                    .extraInfo(bundle);
            overlayOptionses.add(options);
        }
        // Anonymous OverlayManager serving the markers built above. It is also set as the map's
        // marker click listener, so each refresh installs a fresh one.
        OverlayManager overlayManager = new OverlayManager(baiduMap) {
            @Override
            public List<OverlayOptions> getOverlayOptions() {
                return overlayOptionses;
            }

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Any open popup is hidden before a new one is built for the tapped marker, and
                // the map recentres on that marker.
                baiduMap.hideInfoWindow();
                if(marker==null){
                    return false;
                }else {
                    viewPop = inflater.inflate(R.layout.view_nearparkpop, null);
                    // A fresh popup view is inflated on each tap; the third argument offsets it
                    // vertically from the marker position.
                    InfoWindow mInfoWindow = new InfoWindow(viewPop, marker.getPosition(), -47);
                    baiduMap.showInfoWindow(mInfoWindow);
                    MapStatusUpdate update=MapStatusUpdateFactory.newLatLng(marker.getPosition());
                    baiduMap.setMapStatus(update);
                    String parkname = marker.getExtraInfo().getString("name");
                    TextView tvName= (TextView) viewPop.findViewById(R.id.tvParkName);
                    tvName.setText(parkname);
                    return true;
                }
            }

            @Override
            public boolean onPolylineClick(Polyline polyline) {
                return false;
            }
        };
        baiduMap.setOnMarkerClickListener(overlayManager);
        overlayManager.addToMap();
    }

    @UiThread
    void showHud(){
        StatusHUD.showWithLabel(this);
    }


    /**
     * 调用百度导航API实现导航
     * @param  endLatitude 目的地纬度
     * @param  endLongitude 目的地经度
     */
    private void routeplanToNavi(double endLatitude, double endLongitude) {

        // The start is the last accepted fix, (0, 0) before any fix. Both nodes take longitude
        // first and use bd09ll. launchNavigator then reports to DemoRoutePlanListener, which opens
        // the guidance screen on success.
        BNRoutePlanNode sNode = new BNRoutePlanNode(mLongitude, mLatitude, "", null,
                BNRoutePlanNode.CoordinateType.BD09LL);
        BNRoutePlanNode eNode = new BNRoutePlanNode(endLongitude,endLatitude,"",null,
                BNRoutePlanNode.CoordinateType.BD09LL);
        if (sNode != null && eNode != null) {
            List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
            list.add(sNode);
            list.add(eNode);
            BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new DemoRoutePlanListener(sNode));
        }
    }
    /**
     * 内部TTS播报状态回传handler
     */
    private Handler ttsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;
            switch (type) {
                case BaiduNaviManager.TTSPlayMsgType.PLAY_START_MSG:
                    break;
                case BaiduNaviManager.TTSPlayMsgType.PLAY_END_MSG:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Called only from initSuccess, so these navigation settings are applied once the engine has
     * initialised.
     */
    private void initSetting(){
        BNaviSettingManager.setDayNightMode(2);
        BNaviSettingManager.setShowTotalRoadConditionBar(1);
        BNaviSettingManager.setVoiceMode(1);
        BNaviSettingManager.setPowerSaveMode(2);
        BNaviSettingManager.setRealRoadCondition(1);
    }
    //navi
    private void initNavi(String BNamePath) {
        //sd卡路径设置
        BaiduNaviManager.getInstance().init(this, BNamePath, "parknavi", new BaiduNaviManager.NaviInitListener() {
            //初始化引擎接口
            @Override
            public void onAuthResult(int status, String msg) {
                // A non-zero status means key verification failed, and the engine's message is
                // shown; status 0 shows nothing.
                String result;
                if (0 != status) {
                    result = "key校验失败, " + msg;
                    Toast.makeText(context, result, Toast.LENGTH_SHORT).show();

                }
            }
            //回调接口
            @Override
            public void initSuccess() {
                initSetting();
            }
            //回调接口
            @Override
            public void initStart() {
            }
            //回调接口
            @Override
            public void initFailed() {
                Toast.makeText(context, "百度导航引擎初始化失败", Toast.LENGTH_SHORT).show();
            }
        }, null, ttsHandler, null);
    }

    /**
     * Holds the start node so that, once the route is planned, it can be forwarded to
     * BNGuideActivity.
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

        private BNRoutePlanNode mBNRoutePlanNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {
            // If a BNGuideActivity is already in activityList, no second one is started.
            for (Activity ac : activityList) {

            if (ac.getClass().getName().endsWith("BNGuideActivity")) {
                return;
                }
            }

            // The start node goes in the bundle under ROUTE_PLAN_NODE, and the loading HUD, if
            // any, is closed.
            Intent intent = new Intent(ParkGuidanceActivity.this, BNGuideActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
            intent.putExtras(bundle);
            startActivity(intent);
            StatusHUD.hudDismiss();
        }

        @Override
        public void onRoutePlanFailed() {
            Toast.makeText(ParkGuidanceActivity.this, "算路失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Bundle key under which onJumpToNavigator stores the start node.
     */
    public static final String ROUTE_PLAN_NODE = "routePlanNode";

    public static final String SHOW_CUSTOM_ITEM = "showCustomItem";

    public static final String RESET_END_NODE = "resetEndNode";

    public static final String VOID_MODE = "voidMode";


    /**
     * Accepts a fix only when its type is GPS or one of the numeric types 161 and 66; any other
     * type is ignored, leaving the last fix and the map untouched. Each accepted fix updates the
     * stored coordinates, the my-location overlay and, through getParks, the park list.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            if(location.getLocType()==BDLocation.TypeGpsLocation||location.getLocType()==161||location.getLocType()==66){
                mLatitude = location.getLatitude();
                mLongitude = location.getLongitude();
                MyLocationData locationData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(location.getDirection())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .speed(location.getSpeed())
                        .build();
                baiduMap.setMyLocationData(locationData);
                LatLng llMy = new LatLng(location.getLatitude(),location.getLongitude());
                if( isToMyLocation ){
                    isToMyLocation = false;
                    // Zoom 15 is applied on the first fix only.
                    MapStatus myStatus = new MapStatus.Builder().target(llMy).zoom(15).build();
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(myStatus);
                    baiduMap.setMapStatus(mMapStatusUpdate);
                }
                getParks(mLatitude , mLongitude);
            }
        }
    }

    /**
     * Any touch on the map closes the marker popup.
     */
    class baiduMapClickListener implements BaiduMap.OnMapTouchListener{


        @Override
        public void onTouch(MotionEvent motionEvent) {
            baiduMap.hideInfoWindow();
        }
    }
}
