/*
 * Second step of changing the account phone number: the user types a new number, requests an SMS
 * code for it and submits that code. viewsClick runs on the UI thread, checks the input and hands
 * off to getVerCode or verifyCode, which run on a background thread. When the code is accepted,
 * verifyCode calls doChangePhone on that same background thread. doChangePhone updates the number
 * on the server using the stored access token, saves it to preferences and closes the activity.
 * Every outcome is reported through showErrorMsg, which moves back to the UI thread.
 */
package com.lorvatro.jn_smartpark.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.bean.CheckVerCode;
import com.lorvatro.jn_smartpark.bean.ResponseObj;
import com.lorvatro.jn_smartpark.bean.VerCode;
import com.lorvatro.jn_smartpark.utils.CountDownTimerUtils;
import com.lorvatro.jn_smartpark.utils.HttpRequestUtils;
import com.lorvatro.jn_smartpark.utils.StatusHUD;
import com.lorvatro.jn_smartpark.utils.StringUtils;
import com.lorvatro.jn_smartpark.utils.ToastUtil;
import com.lorvatro.traffic.HttpReq.RequestException;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the same layout as the old-phone step; init relabels it for entering a new number.
 */
@EFragment(R.layout.fragment_old_phone)
public class NewPhoneFragment extends Fragment {

    @ViewById
    Button btn_next;
    @ViewById
    EditText edt_phone;
    /**
     * Email-verification link, hidden on this step, and the label shown above the phone field.
     */
    @ViewById
    TextView tv_email_ver, tv_order;
    //获取验证码
    @ViewById
    TextView tv_ver_code;
    //验证码输入框
    @ViewById
    EditText edt_ver_code;

    /**
     * Application object that supplies the access token and the preference store that
     * doChangePhone writes to.
     */
    @App
    AppContext appContext;

    /**
     * Hides the email link because this step offers SMS verification only, and sets the prompt and
     * button text for a new number.
     */
    @AfterViews
    void init() {
        tv_email_ver.setVisibility(View.GONE);
        tv_order.setText("更换新的手机号:");
        // Clears and enables the phone field so the user can type the new number.
        edt_phone.setText("");
        edt_phone.setEnabled(true);
        btn_next.setText("确定");
    }


    @Click({R.id.tv_ver_code, R.id.btn_next})
    void viewsClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ver_code:
                // The number is checked before any request is sent; an invalid number shows an
                // error and starts no countdown.
                if (StringUtils.isPhoneNo(edt_phone.getText().toString().trim())) {
                    // getVerCode runs in the background, so the code field is cleared and the
                    // countdown starts at once, without waiting for the SMS result.
                    getVerCode(edt_phone.getText().toString().trim());
                    edt_ver_code.setText("");
                    // Countdown of 59000 ms ticking every 1000 ms, giving 59 one-second ticks,
                    // attached to the code link.
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(tv_ver_code, 59000, 1000);
                    mCountDownTimerUtils.start();
                } else {
                    showErrorMsg("输入正确的手机号");
                }
                break;

            case R.id.btn_next:
                // The number is validated again because the user may edit it after requesting a
                // code; the code itself is only checked for emptiness and the server decides
                // whether it matches.
                String verCode = edt_ver_code.getText().toString().trim();
                if (!StringUtils.isPhoneNo(edt_phone.getText().toString().trim())) {
                    showErrorMsg("输入正确的手机号");
                } else if (TextUtils.isEmpty(verCode)) {
                    showErrorMsg("验证码不能为空");
                } else {
                    verifyCode(edt_phone.getText().toString().trim(), verCode);
                }
                break;
        }
    }

    /**
     * Posts the phone number, a fixed app id and an operateType to the SMS endpoint; the result
     * flag of the parsed VerCode selects either the "sent successfully" toast or the server's own
     * message.
     */
    @Background
    void getVerCode(String phone) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("phone", phone);
            jo.put("smApp", "YOUR_SM_APP_ID");
            // verifyCode sends the same operateType "1", so a code requested here is checked under
            // the same type; the old-phone step uses "2" for both calls.
            jo.put("operateType", "1");
            VerCode mVerCode = HttpRequestUtils.postToNetWholeBody("http://app.service.example:41521/telpubapp/appservice/smsSendMessage", jo, VerCode.class);
            Log.d("http", mVerCode.getErrMsg() + ":" + mVerCode.isResult());
            if (mVerCode.isResult()) {
                showErrorMsg("发送成功");
            } else {
                showErrorMsg(mVerCode.getErrMsg());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showErrorMsg("数据解析错误");
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException is reported as a network timeout, whatever its real cause.
            showErrorMsg("网络连接超时，请稍后重试");
        } catch (RequestException e) {
            // RequestException carries its own message, which is shown unchanged.
            showErrorMsg(e.getErrMsg());
        }
    }

    //验证验证码是否正确
    @Background
    void verifyCode(String phone, String verifyCode) {

        // Runs on a background thread; only a response code of 1 counts as verified, and
        // doChangePhone is then called directly, so it runs on this same thread.
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
            object.put("verifyCode", verifyCode);
            object.put("operateType", "1");
            CheckVerCode checkCode = HttpRequestUtils.postToNetWholeBody("http://app.service.example:41521/telpubapp/appservice/smsCodeVerify", object, CheckVerCode.class);

            // Verification success here is the integer 1, while the update endpoint in
            // doChangePhone signals success with the string "0".
            if (checkCode.getCode() == 1) {
                doChangePhone(phone);
            } else {
                showErrorMsg(checkCode.getErrMsg());
            }
        } catch (JSONException e) {
            showErrorMsg("数据解析错误");
        } catch (RequestException e) {
            showErrorMsg(e.getErrMsg());
        } catch (IOException e) {
            e.printStackTrace();
            showErrorMsg("网络连接超时，请稍后重试");
        } catch (Exception e) {
            showErrorMsg("请求失败，请稍后重试");
        }
    }

    /**
     * Has no thread annotation, so it runs on the caller's thread, here verifyCode's background
     * thread. On code "0" the new number is saved to preferences before the toast and finish, so
     * the stored phone matches the server.
     */
    void doChangePhone(String newPhone) {
        JSONObject object = new JSONObject();
        try {
            object.put("phone", newPhone);
            object.put("access_token", appContext.getAccesstoken());
            ResponseObj responseObj = HttpRequestUtils.postToNetWholeBody("http://app.service.example:41521/telpubapp/appservice/updateUserPhone", object, ResponseObj.class);
            // getCode is compared as a string here, unlike CheckVerCode's integer code.
            if (responseObj.getCode().equals("0")) {
                appContext.prefConfig.phone().put(newPhone);
                showErrorMsg("修改成功");
                getActivity().finish();
            } else {
                showErrorMsg(responseObj.getErrMsg());
            }
        } catch (JSONException e) {
            showErrorMsg("数据解析错误");
        } catch (RequestException e) {
            showErrorMsg(e.getErrMsg());
        } catch (IOException e) {
            e.printStackTrace();
            showErrorMsg("网络连接超时，请稍后重试");
        } catch (Exception e) {
            showErrorMsg("请求失败，请稍后重试");
        }

    }

    /**
     * Also dismisses any progress HUD; the toast is skipped once the fragment is detached, because
     * getActivity then returns null.
     */
    @UiThread
    void showErrorMsg(String msg) {
        StatusHUD.hudDismiss();
        if (getActivity() != null)
            ToastUtil.showToast(getActivity(), msg);
    }
}
