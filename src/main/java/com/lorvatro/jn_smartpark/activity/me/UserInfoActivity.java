/*
 * Shows the signed-in user's profile and lets them change sex or open editors for username, email
 * and phone. Each onResume shows a progress HUD and fetches the profile on a background thread.
 * The result goes to showUserInfo on the UI thread, and any failure goes to showErrorMsg, which
 * also dismisses the HUD. Choosing a sex posts an update with the access token from AppContext
 * and, on success, runs the same fetch again so the screen shows the stored value. The username
 * and email rows stay tappable only while their value is unset.
 */
package com.lorvatro.jn_smartpark.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.activity.UpdateUserInfoActivity_;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.bean.UserInfoObj;
import com.lorvatro.jn_smartpark.dialog.SexSelectDialog;
import com.lorvatro.jn_smartpark.listener.IRespose;
import com.lorvatro.jn_smartpark.module.NetworkModule;
import com.lorvatro.jn_smartpark.utils.CommonUtils;
import com.lorvatro.jn_smartpark.utils.HttpRequestUtils;
import com.lorvatro.jn_smartpark.utils.StatusHUD;
import com.lorvatro.jn_smartpark.utils.StringUtils;
import com.lorvatro.traffic.HttpReq.QuickReq.QkResultNullException;
import com.lorvatro.traffic.HttpReq.QuickReq.QuickReqException;
import com.lorvatro.traffic.HttpReq.QuickReq.ResponseObj;
import com.lorvatro.traffic.HttpReq.RequestException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.json.JSONObject;

@EActivity(R.layout.activity_userinfo)
public class UserInfoActivity extends Activity {
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvSex, tvUsername, tvEmail, tvPhone;
    @ViewById(R.id.iv_arrow_userName)
    ImageView iv_arrow_userName;
    @ViewById(R.id.iv_arrow_phone)
    ImageView iv_arrow_phone;
    @ViewById(R.id.iv_arrow_email)
    ImageView iv_arrow_email;

    @Bean
    NetworkModule networkModule;
    @StringRes
    String requesterror;
    @StringRes
    String jsonerror;
    @StringRes
    String timeout;
    @App
    AppContext appContext;

    /**
     * Built anew on each tap of the sex row; setUserinfo dismisses it after a successful update,
     * so that method relies on llSex having run first.
     */
    private SexSelectDialog dialog;

    @AfterViews
    void init() {
        tvTitle.setText("个人信息");
    }

    @Click
    void imgLeft() {
        finish();
    }

    @Click
    void llUsername() {
        CommonUtils.openNewActivityForResult(UserInfoActivity.this, UpdateUserInfoActivity_.class, 1, "userName");
    }

    @Click
    void llEmail() {
        CommonUtils.openNewActivityForResult(UserInfoActivity.this, UpdateUserInfoActivity_.class, 2, "email");
    }

    @Click
    void llPhone() {
        // The phone and email are read from the labels as currently shown, so when they are unset
        // the placeholder text 未设置 is passed along.
        Intent intent = new Intent(UserInfoActivity.this, ChangePhoneActivity_.class);
        intent.putExtra("phone", tvPhone.getText().toString().trim());
        intent.putExtra("email", tvEmail.getText().toString().trim());
        startActivity(intent);
    }

    @Click
    void llSex() {
        // Both choices of one dialog share this map, so a later choice overwrites the "sex" key
        // rather than adding a second one; setUserinfo also puts the access_token into this same
        // map.
        final Map map = new HashMap();
        dialog = new SexSelectDialog(this);
        dialog.setChioceSexListener(new SexSelectDialog.ChioceSexListener() {
            @Override
            public void choseMale() {
                StatusHUD.showWithLabel(UserInfoActivity.this);
                map.put("sex", "1");
                setUserinfo(map, "http://service.example:41521/telpubapp/appservice/updateUserinfo");
            }

            @Override
            public void choseFemale() {
                StatusHUD.showWithLabel(UserInfoActivity.this);
                map.put("sex", "0");
                setUserinfo(map, "http://service.example:41521/telpubapp/appservice/updateUserinfo");
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, including after the edit screens close, so the
        // labels are reloaded from the server each time.
        StatusHUD.showWithLabel(this);
        getUserinfo("http://service.example:41521/telpubapp/appservice/getUserinfo");
        super.onResume();
    }

    /**
     * 设置用户信息
     *
     * @param map 要修改的字段
     * @param URL 接口地址
     */
    @Background
    void setUserinfo(Map map, String URL) {
        // The token is added here rather than by the callers, so every update request carries the
        // token current at send time.
        map.put("access_token", appContext.getAccesstoken());
        JSONObject jsonobject = new JSONObject(map);
        try {
            ResponseObj response = HttpRequestUtils.postToNet(URL, jsonobject);
            if (response != null) {
                // Only code "0" counts as success; any other code shows the server's errMsg, and a
                // null response shows the generic request error.
                if ("0".equals(response.code)) {
                    dialog.dismiss();
                    StatusHUD.hudDismiss();
                    // Fetches again instead of setting the label directly, so the sex label shows
                    // what the server actually stored.
                    getUserinfo("http://service.example:41521/telpubapp/appservice/getUserinfo");
                } else {
                    showErrorMsg(response.errMsg);
                }
            } else {
                showErrorMsg(requesterror);
            }
        } catch (IOException e) {
            // IOException is reported with the timeout text, while RequestException falls back to
            // the generic request error.
            e.printStackTrace();
            showErrorMsg(timeout);
        } catch (RequestException e) {
            e.printStackTrace();
            showErrorMsg(requesterror);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 获取用户信息
     *
     * @param URL 接口地址
     */
    @Background
    void getUserinfo(String URL) {
        // The body carries only the access token; the profile returned is the one tied to that
        // token.
        final Map map = new HashMap();
        map.put("access_token", appContext.getAccesstoken());
        try {
            JSONObject jsonobject = new JSONObject(map);
            IRespose iRespose = HttpRequestUtils.postToNet(URL, jsonobject, UserInfoObj.class);
            // A result of any other type is ignored, so neither showUserInfo nor showErrorMsg runs
            // for it.
            if (iRespose instanceof UserInfoObj) {
                showUserInfo((UserInfoObj) iRespose);
            }
        } catch (IOException e) {
            e.printStackTrace();
            showErrorMsg(timeout);
        } catch (RequestException e) {
            e.printStackTrace();
            showErrorMsg(requesterror);
        } catch (QuickReqException e) {
            // QuickReqException carries its own message, which is shown instead of a fixed string.
            e.printStackTrace();
            showErrorMsg(e.getErrMsg());
        } catch (QkResultNullException e) {
            e.printStackTrace();
            showErrorMsg(requesterror);
        }
    }

    @UiThread
    void showUserInfo(UserInfoObj obj) {
        StatusHUD.hudDismiss();
        // Only "1" maps to 男; any other non-empty value, such as "0", shows 女, and an empty value
        // leaves the label unchanged.
        if (!StringUtils.isEmpty(obj.getSex())) {
            String sex = obj.getSex().equals("1") ? "男" : "女";
            tvSex.setText(sex);
        }
        // Username and email go through checkInfoIsEmpty, which locks the row once a value exists;
        // the phone row is filled without changing its enabled state.
        checkInfoIsEmpty(tvUsername, obj.getUsername(), iv_arrow_userName);
        checkInfoIsEmpty(tvEmail, obj.getEmail(), iv_arrow_email);
        if (!TextUtils.isEmpty(obj.getPhone())) {
            tvPhone.setText(obj.getPhone());
        } else tvPhone.setText("未设置");
    }

    /**
     * A filled value disables the parent row and hides the arrow so the row can no longer be
     * tapped; an empty or null value shows 未设置, enables the row and shows the arrow. The label's
     * parent must be a LinearLayout or the cast throws ClassCastException.
     */
    private void checkInfoIsEmpty(TextView tvInfo, String info, ImageView ivArrow) {
        if (!StringUtils.isEmpty(info)) {
            tvInfo.setText(info);
            ((LinearLayout) tvInfo.getParent()).setEnabled(false);
            ivArrow.setVisibility(View.INVISIBLE);
        } else {
            tvInfo.setText("未设置");
            ((LinearLayout) tvInfo.getParent()).setEnabled(true);
            ivArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示错误信息
     *
     * @param msg 错误信息
     */
    @UiThread
    void showErrorMsg(String msg) {
        // The HUD is dismissed first so the error replaces the progress indicator; then all three
        // fields are reset to 未设置 with their rows enabled, whatever they showed before.
        StatusHUD.hudDismiss();
        StatusHUD.showWithError(this, msg);
        checkInfoIsEmpty(tvUsername, null, iv_arrow_userName);
        checkInfoIsEmpty(tvEmail, null, iv_arrow_email);
        checkInfoIsEmpty(tvPhone, null, iv_arrow_phone);
    }
}
