/*
 * Home screen with an ad pager and feature tiles. bindCars is reloaded from the local database on
 * every resume. Tiles that need a login open the login screen with a tile-specific request code
 * (2, 3, 5, 6 or 7), and onActivityResult uses that code to re-run the tapped tile after a
 * successful login. Payment, history and car-status also need at least one bound car. getBindCars
 * replaces the stored cars with the server's list, and failures go through showErrorMsg as an
 * error HUD.
 */
package com.lorvatro.jn_smartpark.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.activity.BindCarStatusActivity_;
import com.lorvatro.jn_smartpark.activity.DrawABillActivity_;
import com.lorvatro.jn_smartpark.activity.LoginActivity_;
import com.lorvatro.jn_smartpark.activity.ParkGuidanceActivity_;
import com.lorvatro.jn_smartpark.activity.PayHistoryActivity_;
import com.lorvatro.jn_smartpark.activity.PayOnBehalfRecActivity_;
import com.lorvatro.jn_smartpark.activity.PaymentCountActivity_;
import com.lorvatro.jn_smartpark.adapter.AdVPAdapter;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.bean.BarAd;
import com.lorvatro.jn_smartpark.bean.BindCar;
import com.lorvatro.jn_smartpark.bean.BindCars;
import com.lorvatro.jn_smartpark.listener.IRespose;
import com.lorvatro.jn_smartpark.module.NetworkModule;
import com.lorvatro.jn_smartpark.utils.CommonUtils;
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
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

@EFragment(R.layout.fragment_main)
public class MainFragment extends Fragment{

    @App
    AppContext appContext;
    /**
     * Each string is injected from the resource whose name matches the field name.
     */
    @StringRes
    String unlogin;
    @StringRes
    String nobindcar;
    @StringRes
    String timeout;
    @StringRes
    String jsonerror;
    @StringRes
    String requesterror;
    @StringRes
    String othererror;
    @StringRes
    String connectinfo;
    Context context;
    /**
     * Null until a database query succeeds; null and empty are both treated as having no bound
     * car.
     */
    List<BindCar>bindCars;
    @Bean
    NetworkModule networkModule;
    @Bean
    AdVPAdapter adVPAdapter;

    @ViewById
    ViewPager vpgAd;
    /**
     * Starts empty, and init() passes it to the adapter, so the pager begins with no ads.
     */
    List<BarAd> barAds = new ArrayList<>();


    @AfterViews
    void init() {
        // Shows a progress HUD, which setAdapter then dismisses once the adapter is set.
        context = getContext();
        StatusHUD.showWithLabel(context);
        setAdapter(barAds);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Re-queried on every resume so that cars saved elsewhere are seen. On DbException the
            // previous list is kept.
            bindCars = appContext.getDbManager().findAll(BindCar.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Click
    void imgCarStatus() {
        //需要登录才能操作，否则跳转至登录界面
        if (!appContext.isLogin()){
            // Request code 2 tags this tile so that onActivityResult can reopen car status after
            // login.
            CommonUtils.openNewActivityForResult(this, LoginActivity_.class,2);
        }else {
            openBindCarStatusActivity();
        }
    }

    private void openBindCarStatusActivity() {
        if (bindCars!=null && bindCars.size() > 0) {
            Intent intent = new Intent(context, BindCarStatusActivity_.class);
            context.startActivity(intent);
        } else {
            JNSPUtils.toastMsg(context, nobindcar);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // data must be non-null, because its extra is read before any check.
        String result = data.getStringExtra("result");
        // Both a "success" result and resultCode 2 are required. Cars are reloaded first so that
        // the re-run tile sees cars stored during login. For example, tapping payment while logged
        // out sends request 3, and after a successful login imgPayment runs again.
        if ("success".equals(result) && resultCode == 2){
            try {
                bindCars = appContext.getDbManager().findAll(BindCar.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
            switch (requestCode){
                case 2://车位状态
                    openBindCarStatusActivity();
                    break;
                case 3://车位缴费
                    imgPayment();
                    break;
                case 5://代缴
                    imgPayOnBehalf();
                    break;
                case 6: //搜索
                    imgSearch();
                    break;
                case 7: //违章查询
                    imgQueryTrafficViolations();
                    break;
            }
        }
    }

    @Click
    void imgNavi() {
        Intent intent = new Intent(context, ParkGuidanceActivity_.class);
        context.startActivity(intent);
    }

    @Click
    void imgPayment() {
        if(!appContext.isLogin()){
            CommonUtils.openNewActivityForResult(this, LoginActivity_.class,3);
        }else{
            // Payment and history need at least one bound car, while pay-on-behalf and
            // traffic-violation queries open without one.
            if(bindCars!=null&& bindCars.size() > 0) {
                Intent intent = new Intent(context, PaymentCountActivity_.class);
                context.startActivity(intent);
            }else {
                JNSPUtils.toastMsg(context, nobindcar);
            }
        }
    }

    @Click
    void imgSearch() {
        if(!appContext.isLogin()){
            CommonUtils.openNewActivityForResult(this, LoginActivity_.class,6);
        }else{
            if(bindCars!=null&& bindCars.size() > 0) {
                Intent intent = new Intent(context, PayHistoryActivity_.class);
                context.startActivity(intent);
            }else {
                JNSPUtils.toastMsg(context, nobindcar);
            }
        }
    }

    @Click
    void imgPayOnBehalf() {
        if(!appContext.isLogin()){
            CommonUtils.openNewActivityForResult(this, LoginActivity_.class,5);
        }else{
            CommonUtils.openNewActivity(getActivity(), PayOnBehalfRecActivity_.class);
        }
    }

    @Click
    void imgQueryTrafficViolations() {
        if(!appContext.isLogin()){
            CommonUtils.openNewActivityForResult(this, LoginActivity_.class,7);
        }else{
            CommonUtils.openNewActivity(getActivity(), DrawABillActivity_.class);
        }
    }

    /**
     * Posts the access token and device id. Only a BindCars response is applied: the local BindCar
     * table is cleared, each returned car is saved, and the field then points at the new list.
     * Errors map to the matching string resource, and QkResultNullException is only logged.
     */
    void getBindCars() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("access_token", appContext.getAccesstoken());
            jo.put("udid", appContext.getIMEI());
            IRespose response = HttpRequestUtils.postToNet("http://app.service.example:41521/telpubapp/appservice/getCarbinds", jo, BindCars.class);
            if (response instanceof BindCars) {
                appContext.getDbManager().delete(BindCar.class);
                List<BindCar> cars = ((BindCars) response).getCars();
                for (BindCar car : cars) {
                    appContext.getDbManager().save(car);
                }
                bindCars = cars;
            }
        } catch (JSONException e) {
            showErrorMsg(jsonerror);
        } catch (IOException e) {
            e.printStackTrace();
            showErrorMsg(timeout);
        }catch (RequestException e) {
            e.printStackTrace();
            showErrorMsg(requesterror);
        } catch (QuickReqException e){
            e.printStackTrace();
            showErrorMsg(e.getErrMsg());
        } catch (QkResultNullException e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps any progress HUD for an error HUD on the main thread.
     */
    @UiThread
    void showErrorMsg(String msg) {
        StatusHUD.hudDismiss();
        StatusHUD.showWithError(context, msg);
    }

    @UiThread
    void setAdapter(List<BarAd> barAdList){
        StatusHUD.hudDismiss();
        adVPAdapter.setBarAds(barAdList); //把广告数据设置到adapter中
        // When vpgAd is null the ads are stored in the adapter but not shown.
        if (vpgAd != null)
            vpgAd.setAdapter(adVPAdapter); //设置viewpager的adapter
    }

    @Override
    public void onDestroy() {
        // Dismisses the HUD so that it does not outlive the fragment.
        StatusHUD.hudDismiss();
        super.onDestroy();
    }
}
