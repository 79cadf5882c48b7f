/*
 * Changes the account password on the server. btnSubmit requires all three fields and a new
 * password that matches the repeated one. It then shows a busy indicator and calls changePassword
 * on a background thread with the old and new values. The outcome returns through showSuccessMsg,
 * which closes the screen, or showErrorMsg, which keeps it open for another try.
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

//修改密码
@EActivity(R.layout.activity_change_pwd)
public class ChangePwd extends Activity {
    @ViewById
    TextView tvTitle;
    @ViewById
    EditText edtOldPwd, edtNewPwd, edtRepeatPwd;
    @StringRes
    String timeout, jsonerror, requesterror;
    @App
    AppContext appContext;

    @AfterViews
    void init() {
        tvTitle.setText("修改密码");
    }

    @Click
    void imgLeft() {
        finish();
    }

    @Click
    void btnSubmit() {
        // All three inputs are trimmed, so surrounding spaces never reach the server and a field
        // of only spaces counts as empty.
        String oldPwd = edtOldPwd.getText().toString().trim();
        String newPwd = edtNewPwd.getText().toString().trim();
        String repeatPwd = edtRepeatPwd.getText().toString().trim();
        if (StringUtils.isEmpty(oldPwd) || StringUtils.isEmpty(newPwd) || StringUtils.isEmpty(repeatPwd)) {
            ToastUtil.showToast(this, "密码不能为空");
        } else if (!newPwd.equals(repeatPwd)) {
            ToastUtil.showToast(this, "两次输入的新密码不一致");
        } else {
            StatusHUD.showWithLabel(this);
            changePassword(oldPwd, newPwd);
        }
    }

    @Background
    void changePassword(String oldPwd, String newPwd) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("access_token", appContext.getAccesstoken());
            jo.put("udid", appContext.getIMEI());
            jo.put("oldPassword", oldPwd);
            jo.put("newPassword", newPwd);
            // Only the old and new passwords are sent with the token and the device id; the
            // repeated entry is checked only on the device.
            ResponseObj response = HttpRequestUtils.postToNet("http://app.service.example:41521/telpubapp/appservice/changePassword", jo);
            if (response != null) {
                // Code "0" means success; any other code shows the server's errMsg.
                if ("0".equals(response.code)) {
                    showSuccessMsg("修改成功");
                } else
                    showErrorMsg(response.errMsg);
            }
        } catch (JSONException e) {
            // Failures map to string resources: JSON errors give jsonerror, I/O errors give
            // timeout and request errors give requesterror. The I/O and request cases also print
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
        // Dismissing here stops the indicator from outliving the screen if the user leaves while
        // the request is running.
        StatusHUD.hudDismiss();
    }
}
