/*
 * Starts a WeChat payment for one or more account numbers. createMergerWXOrder creates the WeChat
 * API and checks that the app is installed, then getOrederData posts the order request on a
 * background thread. On code "0" the returned JSON becomes a PayReq that is sent through the same
 * api, so api must exist before the background call runs. Each caught failure ends in
 * showErrorHud, which AndroidAnnotations runs on the UI thread with a message taken from the
 * string resources.
 */
package com.lorvatro.jn_smartpark.module;

import android.content.Context;
import android.util.Log;

import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.utils.HttpRequestUtils;
import com.lorvatro.jn_smartpark.utils.StatusHUD;
import com.lorvatro.traffic.HttpReq.QuickReq.ResponseObj;
import com.lorvatro.traffic.HttpReq.RequestException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：微信支付相关
 */

@EBean
public class WxpayModule {

    public static final String APP_ID = "YOUR_WX_APP_ID";

    @StringRes
    String jsonerror;

    @StringRes
    String timeout;

    @StringRes
    String requesterror;

    @StringRes
    String wxuninstalled;

    @App
    AppContext appContext;

    @RootContext
    Context context;

    private IWXAPI api;

    public WxpayModule(Context context) {
        this.context = context;
    }

    public void createMergerWXOrder(ArrayList<String> accountnoList, String payType, String payclient, String paymentAccountId) {
        api = WXAPIFactory.createWXAPI(context, APP_ID);
        // When WeChat is not installed no request is sent, and the user sees only the
        // wxuninstalled message.
        if (!api.isWXAppInstalled()) {
            showErrorHud(wxuninstalled);
            return;
        }
        getOrederData(accountnoList, payType, payclient, paymentAccountId);
    }

    @Background
    void getOrederData(ArrayList<String> accountnoList, String payType, String payclient, String paymentAccountId) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("access_token", appContext.getAccesstoken());
            jo.put("udid", appContext.getIMEI());
            jo.put("accountnoList", new JSONArray(accountnoList));
            jo.put("payType", payType);
            jo.put("payclient", payclient);
            jo.put("paymentAccountId", paymentAccountId);
            ResponseObj<String> response = HttpRequestUtils.postToNet("http://app.service.example:41521/telpubapp/appservice/createNewWxPayOrder", jo);
            // The server marks success with the string "0"; any other code shows the server's own
            // errMsg.
            if ("0".equals(response.code)) {
                String result = response.result;
                Log.e("wxpay order", result);
                StatusHUD.hudDismiss();
                doWxpay(new JSONObject(result));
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

    private void doWxpay(JSONObject order) throws JSONException {
        PayReq req = new PayReq();
        req.appId = order.getString("appid");
        req.partnerId = order.getString("partnerid");
        req.prepayId = order.getString("prepayid");
        req.packageValue = order.getString("package");
        req.nonceStr = order.getString("noncestr");
        req.timeStamp = order.getString("timestamp");
        req.sign = order.getString("sign");
        // The app id is registered with WeChat right before sending, so the request goes out under
        // that id.
        api.registerApp(APP_ID);
        api.sendReq(req);
    }

    @UiThread
    void showErrorHud(String error) {
        StatusHUD.hudDismiss();
        StatusHUD.showWithError(context, error);
    }
}
