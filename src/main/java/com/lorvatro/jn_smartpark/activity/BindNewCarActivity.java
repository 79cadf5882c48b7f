/*
 * Lets the user pick a plate number and a vehicle type, then registers the car with the server and
 * stores the returned record locally. The plate comes back from SelectPlateDialog into the plateno
 * field. btnBind checks the plate, shows a busy indicator and hands the plate and the type code to
 * bindCar, which runs on a background thread. bindCar posts a JSON body and, on code "0", parses
 * the result into a BindCar and saves it through the app's database manager. It then reports
 * through showSuccessMsg or showErrorMsg; both run on the UI thread and dismiss the indicator
 * first.
 */
package com.lorvatro.jn_smartpark.activity;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.bean.BindCar;
import com.lorvatro.jn_smartpark.dialog.SelectPlateDialog;
import com.lorvatro.jn_smartpark.utils.HttpRequestUtils;
import com.lorvatro.jn_smartpark.utils.JNSPUtils;
import com.lorvatro.jn_smartpark.utils.StatusHUD;
import com.lorvatro.jn_smartpark.utils.StringUtils;
import com.lorvatro.jn_smartpark.utils.ToastUtil;
import com.lorvatro.traffic.HttpReq.QuickReq.ResponseObj;
import com.lorvatro.traffic.HttpReq.RequestException;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.json.JSONException;
import org.json.JSONObject;

//关注新车辆
@EActivity(R.layout.activity_bind_new_car)
public class BindNewCarActivity extends Activity {
    //车辆类型编码：02是小车，01是大车，新能源小车为52，与下拉框的顺序一致
    private static final String[] CAR_TYPES = {"02", "01", "52"};

    @ViewById
    TextView tvTitle, tvPlate;
    @ViewById
    Spinner spCarType;
    @StringRes
    String timeout, jsonerror, requesterror;
    @App
    AppContext appContext;

    /**
     * Stays empty until the plate dialog confirms a choice, and btnBind refuses to submit while it
     * is still empty.
     */
    private String plateno = "";

    @AfterViews
    void init() {
        tvTitle.setText("添加车辆");
        // btnBind maps the selected position straight into CAR_TYPES, so position 2 (the third
        // label) sends "52".
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                new String[]{"小型汽车", "大型汽车", "新能源小型汽车"});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCarType.setAdapter(adapter);
    }

    @Click
    void imgLeft() {
        finish();
    }

    @Click
    void tvPlate() {
        // The listener keeps the raw plate for the request and puts only the text returned by
        // JNSPUtils.toPointPlate on screen.
        final SelectPlateDialog dialog = new SelectPlateDialog(this);
        dialog.setClicklistener(new SelectPlateDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                dialog.dismiss();
            }

            @Override
            public void doConfirm(String plate) {
                // The unformatted plate is what bindCar sends; the text on tvPlate is for display
                // only.
                plateno = plate;
                tvPlate.setText(JNSPUtils.toPointPlate(plate));
                dialog.dismiss();
            }
        });
    }

    @Click
    void btnBind() {
        if (StringUtils.isEmpty(plateno)) {
            ToastUtil.showToast(this, "请选择车牌号");
        } else {
            StatusHUD.showWithLabel(this);
            // bindCar runs on a background thread, and the HUD shown just before this call is
            // dismissed by either showSuccessMsg or showErrorMsg.
            bindCar(plateno, CAR_TYPES[spCarType.getSelectedItemPosition()]);
        }
    }

    @Background
    void bindCar(String plateno, String cartype) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("access_token", appContext.getAccesstoken());
            jo.put("udid", appContext.getIMEI());
            jo.put("plateno", plateno);
            jo.put("cartype", cartype);
            ResponseObj<String> response = HttpRequestUtils.postToNet("http://app.service.example:41521/telpubapp/appservice/bindCar", jo);
            if (response != null) {
                // Code "0" means the bind succeeded; any other code shows the server's errMsg and
                // leaves the screen open.
                if ("0".equals(response.code)) {
                    // The result string is parsed as BindCar JSON and saved locally, so screens
                    // that read BindCar rows from the database, such as the violation lookup,
                    // include the new car.
                    BindCar bindCar = new Gson().fromJson(response.result, BindCar.class);
                    appContext.getDbManager().save(bindCar);
                    showSuccessMsg("添加成功");
                } else
                    showErrorMsg(response.errMsg);
            }
        } catch (JSONException e) {
            // Each failure type has its own string resource: JSON errors give jsonerror, I/O
            // errors give timeout and request errors give requesterror. The last two also print
            // their stack trace.
            showErrorMsg(jsonerror);
        } catch (IOException e) {
            e.printStackTrace();
            showErrorMsg(timeout);
        } catch (RequestException e) {
            e.printStackTrace();
            showErrorMsg(requesterror);
        }
    }

    @UiThread
    void showSuccessMsg(String msg) {
        StatusHUD.hudDismiss();
        ToastUtil.showToast(this, msg);
        // The screen closes only after a successful bind; on an error it stays open so the user
        // can try again.
        finish();
    }

    @UiThread
    void showErrorMsg(String errorMsg) {
        StatusHUD.hudDismiss();
        StatusHUD.showWithError(this, errorMsg);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the HUD in case the activity is destroyed while a request is still running.
        StatusHUD.hudDismiss();
    }
}
