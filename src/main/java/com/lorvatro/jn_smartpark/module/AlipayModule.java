/*
 * Runs an Alipay payment in two background steps. First a server call turns either one account
 * number, or a list of escrow accounts plus a paying account, into an order string. Then the
 * Alipay SDK pays that order, and the parsed result is posted on the EventBus as an AlipayEvent.
 * Failures in the server step appear as an error HUD on the main thread. The annotated fields and
 * the threading of the @Background and @UiThread methods come from AlipayModule_, so instances
 * need to come from AlipayModule_.getInstance_.
 */
package com.lorvatro.jn_smartpark.module;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.eventbus.AlipayEvent;
import com.lorvatro.jn_smartpark.utils.HttpRequestUtils;
import com.lorvatro.jn_smartpark.utils.StatusHUD;
import com.lorvatro.traffic.HttpReq.QuickReq.ResponseObj;
import com.lorvatro.traffic.HttpReq.RequestException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：支付宝相关
 */

@EBean
public class AlipayModule {

    /**
     * These error texts are filled from string resources of the same names in AlipayModule_.init_.
     * jsonerror, timeout and requesterror are shown for JSON, I/O and request failures.
     */
    @StringRes
    String jsonerror;

    @StringRes
    String othererror;

    @StringRes
    String timeout;

    @StringRes
    String requesterror;

    /**
     * Supplies the access token and device IMEI that are sent with each order request.
     */
    @App
    AppContext appContext;

    /**
     * This must be an Activity, because doAlipay and getSDKVersion cast it to build a PayTask.
     */
    @RootContext
    Context context;

    public AlipayModule(Context context) {
        this.context = context;
    }

    /**
     * Returns at once because getOrederData runs in the background. The outcome arrives later,
     * either as an AlipayEvent or as an error HUD.
     */
    public void alipay(String accountno, String paytype) {
        getOrederData(accountno, paytype);
    }

    /**
     * Response code "0" treats result as the order info and passes it to doAlipay. Any other code
     * shows the server's errMsg instead.
     */
    @Background
    void getOrederData(String accountno, String paytype) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("access_token", appContext.getAccesstoken());
            jo.put("udid", appContext.getIMEI());
            jo.put("accountno", accountno);
            jo.put("payType", paytype);
            ResponseObj<String> response = HttpRequestUtils.postToNet("http://app.service.example:41521/telpubapp/appservice/getAlipayOrder", jo);
            if ("0".equals(response.code)) {
                String result = response.result;
                Log.e("alipay order", result);
                // The HUD is dismissed here only on success; every error path dismisses it inside
                // showErrorHud instead.
                StatusHUD.hudDismiss();
                doAlipay(accountno, result);
            } else {
                showErrorHud(response.errMsg);
            }
        } catch (JSONException je) {
            showErrorHud(jsonerror);
        } catch (IOException ie) {
            showErrorHud(timeout);
        } catch (RequestException e) {
            e.printStackTrace();
            showErrorHud(requesterror);
        }
    }

    /**
     * Runs as its own background task because PayTask.pay blocks until the payment finishes. The
     * raw result is parsed into key/value pairs and posted together with the account number.
     */
    @Background
    void doAlipay(String accountno, String payinfo) {
        getSDKVersion();
        PayTask task = new PayTask((Activity) context);
        String result = task.pay(payinfo, true);
        Log.e("result ====", result);
        //将返回的支付宝数据封装到Map
        Map payment = resolveResultString(result);
        EventBus.getDefault().post(new AlipayEvent(accountno, payment));
    }


    @UiThread
    void showErrorHud(String error) {
        StatusHUD.hudDismiss();
        StatusHUD.showWithError(context, error);
    }

    /**
     * Parses "key={value};key={value}" into a map, dropping the first and last character of each
     * value. Example: "a={1};b={x=y}" gives a→"1" and b→"x=y". Each segment must contain "=" and
     * have a value at least two characters long, or the indexing or substring throws.
     */
    private Map resolveResultString(String payment) {
        String[] results = payment.split(";");
        Map map = new HashMap();
        for (int i = 0; i < results.length; i++) {
            // 只按第一个"="拆分，值中可能含有"="
            String[] mapsdata = results[i].split("=", 2);
            map.put(mapsdata[0], mapsdata[1].substring(1, mapsdata[1].length() - 1));
        }
        return map;
    }

    /**
     * 示例：获取支付宝SDK版本号
     */
    public void getSDKVersion() {
        PayTask payTask = new PayTask((Activity) context);
        String version = payTask.getVersion();
        Log.e("alipay sdk version", "" + version);
    }

    /**
     * Pays several escrow accounts as one merged order from paymentAccountId. Like alipay, it
     * returns before any work is done.
     */
    public void mergerAlipay(ArrayList<String> escrowAccList, String payType, String paymentAccountId) {
        getOrederData(escrowAccList, payType, paymentAccountId);
    }

    /**
     * Follows the same flow as the single-account overload, but posts the accounts as a JSON array
     * under accountnoList, adds paymentAccountId, and uses a different order endpoint.
     */
    @Background
    void getOrederData(ArrayList<String> escrowAccountList, String payType, String paymentAccountId) {
        JSONObject jo = new JSONObject();
        JSONArray accList = new JSONArray(escrowAccountList);
        try {
            jo.put("access_token", appContext.getAccesstoken());
            jo.put("udid", appContext.getIMEI());
            jo.put("accountnoList", accList);
            jo.put("payType", payType);
            jo.put("paymentAccountId", paymentAccountId);
            ResponseObj<String> response = HttpRequestUtils.postToNet("http://app.service.example:41521/telpubapp/appservice/createNewAliPayOrder", jo);
            if ("0".equals(response.code)) {
                String result = response.result;
                Log.e("alipay order", result);
                StatusHUD.hudDismiss();
                // The account number is empty here, so a merged order's AlipayEvent carries no
                // single account.
                doAlipay("", result);
            } else {
                showErrorHud(response.errMsg);
            }
            // Runs after either branch, so it also logs on success; only an exception skips it.
            Log.d("zhi fubao  ", response.errMsg + response.toString());
        } catch (JSONException je) {
            showErrorHud(jsonerror);
        } catch (IOException ie) {
            showErrorHud(timeout);
        } catch (RequestException e) {
            e.printStackTrace();
            showErrorHud(requesterror);
        }

    }

}
