/*
 * First step of changing the phone number: the user proves they own the current number, passed in
 * the arguments, either by SMS code or by switching to email verification. viewsClick dispatches
 * the three clickable views. getVerCode and verifyCode run on a background thread with operateType
 * "2". A verified code leads to doChangePhone, which on the UI thread replaces this fragment with
 * NewPhoneFragment_ through ChangePhoneActivity. The host must be ChangePhoneActivity, and the
 * fragment needs a Bundle with "phone" and, for the email path, "email".
 */
package com.lorvatro.jn_smartpark.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.activity.me.ChangePhoneActivity;
import com.lorvatro.jn_smartpark.bean.CheckVerCode;
import com.lorvatro.jn_smartpark.bean.VerCode;
import com.lorvatro.jn_smartpark.utils.CountDownTimerUtils;
import com.lorvatro.jn_smartpark.utils.HttpRequestUtils;
import com.lorvatro.jn_smartpark.utils.StatusHUD;
import com.lorvatro.jn_smartpark.utils.ToastUtil;
import com.lorvatro.traffic.HttpReq.RequestException;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

//更换手机号的类型选择

@EFragment(R.layout.fragment_old_phone)
public class OldPhoneFragment extends Fragment {
    /**
     * Shows the current number and is locked by init, so every request uses the number from the
     * arguments.
     */
    @ViewById
    EditText edt_phone;
    @ViewById
    TextView tv_ver_code;
    @ViewById
    EditText edt_ver_code;

    @AfterViews
    void init(){
        // Requires an arguments Bundle; if none was set, getArguments() returns null and this line
        // throws.
        String phone=getArguments().getString("phone");
        edt_phone.setText(phone);
        edt_phone.setEnabled(false);
    }

    @Click({R.id.tv_ver_code, R.id.btn_next,R.id.tv_email_ver})
    void viewsClick(View view){
       switch (view.getId()){
           case R.id.tv_ver_code:
               // No format check is done here, unlike the new-phone step, because the number
               // cannot be edited.
               getVerCode(edt_phone.getText().toString());
               edt_ver_code.setText("");
               // 59 * 1000 ms in 1000 ms steps: the same 59-tick countdown as the new-phone step.
               CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(tv_ver_code, 59 * 1000, 1000);
               mCountDownTimerUtils.start();
               break;
           case R.id.btn_next:
               String verCode = edt_ver_code.getText().toString().trim();
               // Only emptiness is checked locally; the server decides whether the code matches.
               if (TextUtils.isEmpty(verCode)) {
                   showErrorMsg("验证码不能为空");
               } else {
                   verifyCode(edt_phone.getText().toString(), verCode);
               }
               break;

           case R.id.tv_email_ver:
               // The email comes from the same arguments Bundle; the literal "未设置" ("not set") is
               // treated the same as an empty value.
               String email=getArguments().getString("email");
               if(TextUtils.isEmpty(email)||email.equals("未设置")){
                   showErrorMsg("邮箱为空,请先绑定邮箱");
                   // With no usable email the whole activity is closed, not just this step.
                   getActivity().finish();
               }else {
                   doEmailVer(email);
               }
               break;
       }
    }

    /**
     * Passes the email to EmailVerFragment_ through its arguments and asks the host to show it;
     * the cast throws ClassCastException if the host is not ChangePhoneActivity.
     */
    private void doEmailVer(String email) {
        Fragment fragment = new EmailVerFragment_();
        Bundle bundle=new Bundle();
        bundle.putString("email",email);
        fragment.setArguments(bundle);
        ((ChangePhoneActivity) getActivity()).switchFragment(fragment,false);
    }

    @Background
    void getVerCode(String phone) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("phone", phone);
            jo.put("smApp", "YOUR_SM_APP_ID");
            // Both sending and verifying in this step use operateType "2", just as
            // NewPhoneFragment uses "1" for its own pair of calls.
            jo.put("operateType", "2");
            VerCode mVerCode = HttpRequestUtils.postToNetWholeBody("http://app.service.example:41521/telpubapp/appservice/smsSendMessage", jo, VerCode.class);
            // Logs the server message and result flag under the "http" tag before choosing which
            // toast to show.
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
            showErrorMsg("网络连接超时，请稍后重试");
        } catch (RequestException e) {
            showErrorMsg(e.getErrMsg());
        }
    }

    //验证验证码是否正确
    @Background
    void verifyCode(String phone, String verifyCode) {

        // A response code of 1 moves on to the next step; any other code shows the server's
        // message.
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
            object.put("verifyCode", verifyCode);
            object.put("operateType", "2");
            CheckVerCode checkCode = HttpRequestUtils.postToNetWholeBody("http://app.service.example:41521/telpubapp/appservice/smsCodeVerify", object, CheckVerCode.class);

            if (checkCode.getCode() == 1) {
                // doChangePhone is marked @UiThread, so the fragment switch is posted to the main
                // thread even though this call happens in the background.
                doChangePhone();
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

    @UiThread
    void doChangePhone() {
        // The fragment may have been detached while the request was running; this check keeps the
        // cast below from working on null.
        if (getActivity() == null) return;
        // The next step gets no arguments; it asks the user for the new number itself.
        Fragment fragment = new NewPhoneFragment_();
        ((ChangePhoneActivity) getActivity()).switchFragment(fragment,false);
    }

    @UiThread
    void showErrorMsg(String msg) {
        // Dismisses any HUD, then shows a toast only while the fragment is still attached.
        StatusHUD.hudDismiss();
        if (getActivity() != null)
            ToastUtil.showToast(getActivity(), msg);
    }
}
