/*
 * Shows the current parking state of each stored car, one car per ViewPager page. The cars are
 * read from the local database ordered by id, and one getParkingState request per car is queued on
 * a single serial background executor. The replies collect into a shared list kept in the same
 * order as the cars. When the last car's request finishes, that list and the cars go to a
 * ViewpagerAdapter on the UI thread, which also dismisses the loading HUD.
 */
package com.lorvatro.jn_smartpark.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.adapter.ViewpagerAdapter;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.bean.BindCar;
import com.lorvatro.jn_smartpark.bean.ParkingInfo;
import com.lorvatro.jn_smartpark.listener.IRespose;
import com.lorvatro.jn_smartpark.module.NetworkModule;
import com.lorvatro.jn_smartpark.utils.HttpRequestUtils;
import com.lorvatro.jn_smartpark.utils.JNSPUtils;
import com.lorvatro.jn_smartpark.utils.StatusHUD;
import com.lorvatro.traffic.HttpReq.QuickReq.QkResultNullException;
import com.lorvatro.traffic.HttpReq.QuickReq.QuickReqException;
import com.lorvatro.traffic.HttpReq.RequestException;

import java.io.IOException;
import java.util.ArrayList;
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
import org.xutils.ex.DbException;

@EActivity(R.layout.activity_bindcarstatus)
public class BindCarStatusActivity extends Activity {
    @App
    AppContext appContext;
    @Bean
    NetworkModule networkModule;

    @StringRes
    String timeout, jsonerror, requesterror, othererror, nobindcar, connectinfo;

    @ViewById
    ViewPager vpgMain;
    @ViewById
    TextView tvTitle;

    /**
     * Read by the background requests to place each reply and to spot the last car, so it must not
     * be replaced while they run.
     */
    List<BindCar> bindCars = new ArrayList<>();

    Context context;

    /**
     * The HUD is shown before any request starts and is dismissed only by setAdapter or
     * showErrorMsg. With no cars, setAdapter runs at once with null parking info, so the pager is
     * set even when empty.
     */
    @AfterViews
    void init() {
        tvTitle.setText("已关注车辆");
        context = this;
        try {

            bindCars = appContext.getDbManager().selector(BindCar.class).orderBy("id").findAll();
            StatusHUD.showWithLabel(this);
            if (bindCars != null && bindCars.size() > 0) {
                // One list shared by all requests; since they run serially under the same key,
                // adds never overlap and arrive in car order.
                List<ParkingInfo> parkingInfoes = new ArrayList<>();
                for (BindCar bindCar : bindCars) {
                    getBindCarsStatus(bindCar, parkingInfoes);
                }
            } else {
                setAdapter(bindCars, null);
            }
        } catch (DbException e) {
            JNSPUtils.toastMsg(this, "获取数据失败。");
        }
    }

    @Click
    void imgLeft() {
        finish();
    }

    /**
     * Runs on the "parkingState" serial executor, so calls run one after another in the order init
     * queued them, and a failure shows an error HUD without stopping the chain. Example with three
     * cars where the second fails: car 0 adds its info (size 1). Car 1 adds nothing, and since
     * size 1 is not above index 1, null is added (size 2). Car 2 adds its info (size 3) and, being
     * last, sends [info0, null, info2] to setAdapter.
     */
    @Background(serial = "parkingState")
    void getBindCarsStatus(BindCar bindCar, List<ParkingInfo> parkingInfoes) {

        try {
            JSONObject jo = new JSONObject();
            jo.put("access_token", appContext.getAccesstoken());
            jo.put("plateno", bindCar.getPlateno());
            jo.put("cartype", bindCar.getCartype());

            IRespose iRespose = HttpRequestUtils.postToNet("http://api.service.example:41521/telpubapp/appservice/getParkingState", jo, ParkingInfo.class);
            // Only a ParkingInfo reply is stored; any other result leaves the slot to be filled
            // with null below.
            if (iRespose instanceof ParkingInfo) {
                parkingInfoes.add((ParkingInfo) iRespose);
            }
        } catch (JSONException e) {
            showErrorMsg(jsonerror);
        } catch (IOException e) {
            e.printStackTrace();
            showErrorMsg(timeout);
        } catch (RequestException e) {
            e.printStackTrace();
            showErrorMsg(requesterror);
        } catch (QuickReqException e) {
            e.printStackTrace();
            showErrorMsg(e.getErrMsg());
        } catch (QkResultNullException e) {
            e.printStackTrace();
        }
        // pages match cars by index: a car without a reply keeps its place
        if (parkingInfoes.size() <= bindCars.indexOf(bindCar)) {
            parkingInfoes.add(null);
        }
        // the serial requests end with the last car: its reply completes the list
        if (bindCar == bindCars.get(bindCars.size() - 1)) {
            setAdapter(bindCars, parkingInfoes);
        }

    }

    /**
     * Replaces the loading HUD with an error; the following requests still run, and the pager is
     * still set after the last one.
     */
    @UiThread
    void showErrorMsg(String msg) {
        StatusHUD.hudDismiss();
        StatusHUD.showWithError(this, msg);
    }

    /**
     * Builds a new adapter with the application context on each call; parkingInfoes is null when
     * there are no cars.
     */
    @UiThread
    void setAdapter(List<BindCar> bindCars, List<ParkingInfo> parkingInfoes) {
        StatusHUD.hudDismiss();
        ViewpagerAdapter viewpagerAdapter = new ViewpagerAdapter(appContext);
        viewpagerAdapter.setBindCars(bindCars);
        viewpagerAdapter.setParkingInfoList(parkingInfoes);
        vpgMain.setAdapter(viewpagerAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * Dismisses the HUD in case requests were still pending when the screen closed.
     */
    @Override
    public void onDestroy() {
        StatusHUD.hudDismiss();
        super.onDestroy();
    }
}
