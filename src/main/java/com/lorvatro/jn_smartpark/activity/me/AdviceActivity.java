/*
 * Sends the user's feedback text to the server together with the access token and the device id.
 * btnSubmit rejects empty or space-only text, shows a busy indicator and calls saveAdvice on a
 * background thread. The outcome comes back through showSuccessMsg, which closes the screen, or
 * showErrorMsg, which keeps it open. Both run on the UI thread and dismiss the indicator first.
 */
package com.lorvatro.jn_smartpark.activity.me;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.utils.HttpRequestUtils;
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

//意见反馈
@EActivity(R.layout.activity_advice)
public class AdviceActivity extends Activity {
    @ViewById
    TextView tvTitle;
    @ViewById
    EditText edtAdvice;
    @StringRes
    String timeout, jsonerror, requesterror, setting_advice;
    @App
    AppContext appContext;

    @AfterViews
    void init() {
        // The title text comes from the setting_advice string resource.
        tvTitle.setText(setting_advice);
    }

    @Click
    void imgLeft() {
        finish();
    }

    @Click
    void btnSubmit() {
        // The trimmed text is used both for the emptiness check and as the content that is sent.
        String content = edtAdvice.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ToastUtil.showToast(this, "内容不能为空");
        } else {
            StatusHUD.showWithLabel(this);
            saveAdvice(content);
        }
    }

    @Background
    void saveAdvice(String content) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("access_token", appContext.getAccesstoken());
            jo.put("udid", appContext.getIMEI());
            jo.put("content", content);
            ResponseObj response = HttpRequestUtils.postToNet("http://app.service.example:41521/telpubapp/appservice/saveAdvice", jo);
            if (response != null) {
                // Code "0" means the feedback was accepted; any other code shows the server's
                // errMsg.
                if ("0".equals(response.code)) {
                    showSuccessMsg("提交成功，感谢您的反馈");
                } else
                    showErrorMsg(response.errMsg);
            }
        } catch (JSONException e) {
            // Failures map to string resources: JSON errors give jsonerror, I/O errors give
            // timeout and request errors give requesterror. The last two also print their stack
            // trace.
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
        // The screen closes only on success, so after an error the typed text is still there for
        // another try.
        finish();
    }

    @UiThread
    void showErrorMsg(String errorMsg) {
        StatusHUD.hudDismiss();
        StatusHUD.showWithError(this, errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the HUD in case the screen is destroyed while the request is still running.
        StatusHUD.hudDismiss();
    }
}
