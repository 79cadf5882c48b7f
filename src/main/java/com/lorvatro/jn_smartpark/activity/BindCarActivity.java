/*
 * Shows the cars saved in the local database as a vertical list and keeps server and database in
 * step when a car is deleted or its remark changes. Delete and remark requests arrive as EventBus
 * events and are posted to the server on a background thread. Only on a reply code of "0" is the
 * matching database change made, back on the UI thread, which also owns the HUD and dialogs. The
 * bindCars field is shared by the adapter and these handlers and is reloaded from the database on
 * every resume. The add button opens the bind screen only while fewer than three cars are stored.
 */
package com.lorvatro.jn_smartpark.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.adapter.BindCarsAdapter;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.bean.BindCar;
import com.lorvatro.jn_smartpark.eventbus.BindCarDeleteEvent;
import com.lorvatro.jn_smartpark.eventbus.SetCarRemarkEvent;
import com.lorvatro.jn_smartpark.module.NetworkModule;
import com.lorvatro.jn_smartpark.utils.CommonUtils;
import com.lorvatro.jn_smartpark.utils.HttpRequestUtils;
import com.lorvatro.jn_smartpark.utils.JNSPUtils;
import com.lorvatro.jn_smartpark.utils.StatusHUD;
import com.lorvatro.jn_smartpark.utils.ToastUtil;
import com.lorvatro.jn_smartpark.views.DividerItemDecoration;
import com.lorvatro.traffic.HttpReq.QuickReq.ResponseObj;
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
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

@EActivity(R.layout.activity_bindcar)
public class BindCarActivity extends Activity {
    private Context mContext = this;

    /**
     * Replaced by each database read, which may leave it null; tvRight treats null as zero cars.
     */
    private List<BindCar> bindCars = new ArrayList<BindCar>();
    @App
    AppContext appContext;
    @Bean
    NetworkModule networkModule;
    /**
     * Injected from the string resources of the same names and used as the texts for error and
     * wait HUDs.
     */
    @StringRes
    String timeout, jsonerror, requesterror, othererror, hud_wait;

    @ViewById
    ImageView imgLeft;
    @ViewById
    TextView tvTitle, tvRight;
    @ViewById(R.id.rvBoundCars)
    RecyclerView rvBoundCars;

    /**
     * Created once in init over the first query result; later reloads hand the new list to it
     * through notifyDataSetChanged(bindCars).
     */
    public BindCarsAdapter adapter;

    /**
     * Runs once the views are bound. EventBus registration happens here, so the unregister in
     * onDestroy must stay paired with it. When the database holds no car the bind screen opens at
     * once, but the list is still set up so the screen is ready on return, where onResume reloads
     * it.
     */
    @AfterViews
    void init() {
        EventBus.getDefault().register(this);
        tvRight.setBackgroundResource(R.drawable.actionbar_rightbingnewcar);

        tvTitle.setText("车辆管理");
        try {
            bindCars = appContext.getDbManager().selector(BindCar.class).orderBy("id").findAll();
            if (bindCars == null || bindCars.size() == 0) {
                Intent intent = new Intent(this, BindNewCarActivity_.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            // A failed query is only logged; the assignment never happened, so bindCars keeps its
            // initial empty list and the screen shows no cars.
            Log.e("222 exception", e.getMessage() + "");
        }
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        rvBoundCars.setLayoutManager(layout);
        adapter = new BindCarsAdapter(bindCars, this);
        rvBoundCars.setAdapter(adapter);
        rvBoundCars.addItemDecoration(new DividerItemDecoration(this));
    }

    @Click
    void imgLeft() {
        finish();
    }

    /**
     * Caps stored cars at three: with 0, 1 or 2 cars (or a null list) the bind screen opens, and
     * with 3 or more a toast says only three are supported.
     */
    @Click
    void tvRight() {
        if (bindCars == null || bindCars.size() < 3) {
            Intent intent = new Intent(this, BindNewCarActivity_.class);
            startActivity(intent);
        } else {
            JNSPUtils.toastMsg(this, "系统暂时只支持关注3辆车。");
        }
    }

    /**
     * Event handler for a delete request that only asks for confirmation. Confirming starts the
     * server call on a background thread, and the car leaves the database and the list only after
     * the server agrees, in deleteBindCar.
     */
    @Subscribe
    public void deleteABindCar(BindCarDeleteEvent event) {
        final BindCar bindCar = event.getBindCar();
        Dialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("确认删除" + bindCar.getPlateno() + "车辆么？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCarInBackground(bindCar);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatusHUD.hudDismiss();
                    }
                })
                .create();
        alertDialog.show();

    }

    /**
     * The event's car already carries the new remark, which is read back here and sent to the
     * server. This one-argument overload is the event handler, while the three-argument
     * setCarRemark below applies the server's answer. The wait HUD shown here is dismissed by that
     * method or by showErrorMsg.
     */
    @Subscribe
    public void setCarRemark(SetCarRemarkEvent event) {
        StatusHUD.showWithLabel(this, hud_wait);
        final BindCar bindCar = event.getBindCar();
        String newRemark = bindCar.getRemark();
        setRemarkInBackground(bindCar, newRemark);

    }

    /**
     * Reloads from the database on each resume, so cars added on the bind screen appear on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateBindCarListView();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * Posted to the UI thread; replaces bindCars with a fresh query ordered by id and hands it to
     * the adapter. A null result leaves the adapter untouched even though the field is now null.
     */
    @UiThread
    void updateBindCarListView() {
        try {
            bindCars = appContext.getDbManager().selector(BindCar.class).orderBy("id").findAll();
            if (bindCars != null) {
                adapter.notifyDataSetChanged(bindCars);
            }
        } catch (DbException e) {
            JNSPUtils.toastMsg(this, "更新信息失败");
        }

    }

    @Background
    void deleteCarInBackground(BindCar bindCar) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("access_token", appContext.getAccesstoken());
            jsonObject.put("udid", appContext.getIMEI());
            jsonObject.put("plateno", bindCar.getPlateno());
            jsonObject.put("cartype", bindCar.getCartype());

            ResponseObj responseObj = HttpRequestUtils.postToNet("http://api.service.example:41521/telpubapp/appservice/delBindCar", jsonObject);
            if (responseObj != null) {
                // Code "0" is the only success reply; any other code shows the server's errMsg.
                if ("0".equals(responseObj.code)) {
                    deleteBindCar(bindCar);
                } else {
                    showErrorMsg(responseObj.errMsg);

                }
            }
        } catch (JSONException e) {
            showErrorMsg(jsonerror);
        } catch (IOException e) {
            e.printStackTrace();
            showErrorMsg(timeout);
        } catch (RequestException e) {
            e.printStackTrace();
            showErrorMsg(requesterror);
        }
    }

    /**
     * Tells the user the login has expired and opens the login screen through
     * CommonUtils.openNewActivity.
     */
    @UiThread
    void loginInAgain() {
        ToastUtil.showToast(this, "登录信息已过期,请重新登录");
        Intent intent = new Intent(this, LoginActivity_.class);
        CommonUtils.openNewActivity(this, intent);
    }

    /**
     * Applied after the server confirms. The row is deleted first, and only then is the car
     * dropped from the shared list and the adapter refreshed. A database failure therefore leaves
     * both list and table unchanged and shows a toast.
     */
    @UiThread
    void deleteBindCar(BindCar bindCar) {
        StatusHUD.hudDismiss();
        try {
            appContext.getDbManager().delete(bindCar);
            bindCars.remove(bindCar);
            adapter.notifyDataSetChanged();
            StatusHUD.showWithSuccess(this, "删除成功。");
        } catch (DbException e) {
            JNSPUtils.toastMsg(this, "删除失败");
        }

    }

    /**
     * Shared by both background tasks to swap any waiting HUD for an error HUD with the given
     * text.
     */
    @UiThread
    void showErrorMsg(String msg) {
        StatusHUD.hudDismiss();
        StatusHUD.showWithError(this, msg);
    }

    /**
     * Same request shape as the delete call plus the remark; unlike it, a null response is
     * reported with the requesterror text.
     */
    @Background
    void setRemarkInBackground(BindCar bindCar, String remark) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("access_token", appContext.getAccesstoken());
            jsonObject.put("udid", appContext.getIMEI());
            jsonObject.put("plateno", bindCar.getPlateno());
            jsonObject.put("cartype", bindCar.getCartype());
            jsonObject.put("remark", remark);
            ResponseObj responseObj = HttpRequestUtils.postToNet("http://api.service.example:41521/telpubapp/appservice/setCarRemark", jsonObject);
            if (responseObj != null) {
                if ("0".equals(responseObj.code)) {
                    setCarRemark(bindCar, remark, "设置成功");
                } else {
                    showErrorMsg(responseObj.errMsg);
                }
            } else {
                showErrorMsg(requesterror);
            }
        } catch (JSONException e) {
            showErrorMsg(jsonerror);
        } catch (IOException e) {
            e.printStackTrace();
            showErrorMsg(timeout);
        } catch (RequestException e) {
            e.printStackTrace();
            showErrorMsg(requesterror);
        }
    }

    /**
     * Sets the remark on the car object and persists it with saveOrUpdate; the in-memory car keeps
     * the new remark even when the save fails.
     */
    @UiThread
    void setCarRemark(BindCar bindCar, String remark, String msg) {
        StatusHUD.hudDismiss();
        bindCar.setRemark(remark);
        try {
            appContext.getDbManager().saveOrUpdate(bindCar);
            StatusHUD.showWithSuccess(this, msg);
        } catch (DbException e) {
            JNSPUtils.toastMsg(this, "保存失败");
        }
    }

    /**
     * Unregisters from EventBus to pair the registration in init, and clears any HUD still showing
     * for this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        StatusHUD.hudDismiss();
    }
}
