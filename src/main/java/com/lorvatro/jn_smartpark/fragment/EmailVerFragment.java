/*
 * Drives the email step of changing the phone number by reusing the old-phone layout to show the
 * bound email, which is read from the fragment's "email" argument. Tapping the code link sends a
 * code to that address and starts a countdown. Tapping next checks the typed code and sends it for
 * verification. Both network calls run off the UI thread. Their outcomes come back through
 * showErrorMsg, which also hides the progress HUD, and a successful verification makes the host
 * ChangePhoneActivity switch to NewPhoneFragment_.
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
import com.lorvatro.jn_smartpark.activity.me.ChangePhoneActivity;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.bean.ResponseObj;
import com.lorvatro.jn_smartpark.utils.CountDownTimerUtils;
import com.lorvatro.jn_smartpark.utils.HttpRequestUtils;
import com.lorvatro.jn_smartpark.utils.StatusHUD;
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
 * @desp 更换手机号码-验证绑定的邮箱
 */
@EFragment(R.layout.fragment_old_phone)
public class EmailVerFragment extends Fragment{
    @App
    AppContext appContext;
    @ViewById
    EditText edt_phone;
    @ViewById
    EditText edt_ver_code;
    @ViewById
    TextView tv_ver_code;
    @ViewById
    Button btn_next;
    @ViewById
    TextView tv_order;
    @ViewById
    TextView tv_name;
    @ViewById
    TextView tv_email_ver;
    @ViewById
    TextView tv_phone_header;

    /**
     * Relabels the shared layout for email use. The arguments must contain "email", because
     * getArguments() is dereferenced directly. The field is disabled because its text is what both
     * requests send as the address.
     */
    @AfterViews
    void init() {
        tv_email_ver.setVisibility(View.GONE);
        tv_phone_header.setVisibility(View.GONE);
        tv_name.setText("邮箱");
        tv_order.setText("验证绑定的邮箱");
        String email = getArguments().getString("email");
        edt_phone.setText(email);
        edt_phone.setEnabled(false);
        btn_next.setText("下一步");
    }

    @Click({R.id.tv_ver_code, R.id.btn_next})
    void viewsClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ver_code:
                // getVerCode returns at once because it runs in the background, so the 59-second
                // countdown, ticking every 1000 ms on tv_ver_code, starts whether or not sending
                // succeeds.
                getVerCode(edt_phone.getText().toString());
                CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(tv_ver_code, 59 * 1000, 1000);
                countDownTimerUtils.start();
                break;
            case R.id.btn_next:
                // The code is trimmed, so a code of only spaces counts as empty and never reaches
                // the server.
                String verCode = edt_ver_code.getText().toString().trim();
                if (TextUtils.isEmpty(verCode)) {
                    showErrorMsg("验证码不能为空");
                    return;
                }
                verifyCode(edt_phone.getText().toString(), verCode);
                break;
        }
    }

    /**
     * Posts the email and the access token as a JSON body. A code of "0" means the send worked,
     * and any other code shows the server's errMsg instead.
     */
    @Background
    void getVerCode(String email) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("email", email);
            jo.put("access_token", appContext.getAccesstoken());
            ResponseObj response = HttpRequestUtils.postToNetWholeBody("http://app.service.example:41521/telpubapp/appservice/sendAppAndWxEmail", jo, ResponseObj.class);
            Log.d("http",response.getErrMsg()+":");
            if (response.getCode().equals("0")) {
                showErrorMsg("发送成功");
            } else {
                showErrorMsg(response.getErrMsg());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showErrorMsg("数据解析错误");
        } catch (IOException e) {
           e.printStackTrace();
           showErrorMsg("网络连接超时，请稍后重试");
        } catch (RequestException e) {
            showErrorMsg(e.getErrMsg());
        }
    }

    /**
     * Posts the email, the typed verifyCode and the access token. Only code "0" moves the flow on
     * to the new-phone page. The final catch turns any other exception into a generic failure
     * message.
     */
    @Background
    void verifyCode(String email, String code) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("email", email);
            jo.put("verifyCode",code);
            jo.put("access_token", appContext.getAccesstoken());
            ResponseObj response = HttpRequestUtils.postToNetWholeBody("http://app.service.example:41521/telpubapp/appservice/verifyAppAndWxEmail", jo, ResponseObj.class);
            if (response.getCode().equals("0")) {
                //验证通过，跳转到下一个UI
                showErrorMsg("验证成功");
                doChangePhone();
            } else {
                showErrorMsg(response.getErrMsg());
            }
        } catch (JSONException e) {
            showErrorMsg("数据解析错误");
        }catch (RequestException e) {
            showErrorMsg(e.getErrMsg());
        }catch (IOException e) {
            e.printStackTrace();
            showErrorMsg("网络连接超时，请稍后重试");
        } catch (Exception e){
            showErrorMsg("请求失败，请稍后重试");
        }
    }

    /**
     * Used for both success and error notices. It hides the HUD first, and it skips the toast when
     * a late background result arrives after the fragment has left its activity.
     */
    @UiThread
    void showErrorMsg(String msg) {
        StatusHUD.hudDismiss();
        if (getActivity() != null)
            ToastUtil.showToast(getActivity(), msg);
    }
    /**
     * @desp 切换到下一个页面-更换手机号码
     */
    @UiThread
    void doChangePhone() {
        // Stops when detached. The cast that follows assumes the host is ChangePhoneActivity, and
        // any other host throws ClassCastException.
        if (getActivity() == null) return;
        NewPhoneFragment fragment = new NewPhoneFragment_();
        ((ChangePhoneActivity) getActivity()).switchFragment(fragment, false);
    }
}
