/*
 * Edits a single profile field, user name or email, chosen by the "content" extra. save checks the
 * trimmed input, shows the progress HUD and hands off to setPersonInfo on a background thread,
 * which posts the field together with the stored access token. The outcome comes back through
 * showSuccessMsg or showErrorMsg on the UI thread, and both dismiss the HUD first. On success the
 * launching intent is returned with RESULT_OK and the screen closes.
 */
package com.lorvatro.jn_smartpark.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.module.NetworkModule;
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
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_update_userinfo)
public class UpdateUserInfoActivity extends Activity {
	@ViewById(R.id.imgLeft)
	ImageView imgLeft;
	@ViewById(R.id.tvTitle)
	TextView tvTitle;
	@ViewById(R.id.edtContent)
	EditText edtContent;
	@ViewById(R.id.btn_save)
	Button btn_save;
	@App
	AppContext appContext;
	@StringRes
	String requesterror;
	@StringRes
	String jsonerror;
	@StringRes
	String timeout;
	@StringRes
	String othererror;
	@Bean
	NetworkModule networkModule;
	protected String accesstoken;
	protected String content;
	protected Intent intent;

	@AfterViews
	void init() {
		tvTitle.setText("更改个人信息");
		accesstoken = appContext.getAccesstoken();
		// With no token, content is never read and stays null, so save can only end in the
		// empty-input or illegal-character toast.
		if (TextUtils.isEmpty(accesstoken)) {
			ToastUtil.showToast(this, "登录名已过期，请重新登录");
		} else {
			intent = getIntent();
			content = intent.getStringExtra("content");
		}
	}

	@Click
	void imgLeft() {
		finish();
	}

	@Click(R.id.btn_save)
	void save() {
		String text = edtContent.getText().toString().trim();
		if (StringUtils.isEmpty(text)) {
			ToastUtil.showToast(this, "内容不能为空");
		} else if ("userName".equals(content) && StringUtils.isUserName(text)) {// 设置用户名
			StatusHUD.showWithLabel(this);
			setPersonInfo("username", text);
		} else if ("email".equals(content) && StringUtils.isEmail(text)) {// 设置邮箱
			StatusHUD.showWithLabel(this);
			setPersonInfo("email", text);
		} else {
			// Reached both when the text fails the field's validator and when content matches
			// neither "userName" nor "email".
			ToastUtil.showToast(this, "存在非法字符");
		}
	}

	@Background
	void setPersonInfo(String key, String text) {
		try {
			JSONObject jo = new JSONObject();
			jo.put("access_token", accesstoken);
			// key is the server field name, "username" or "email", which differs in case from the
			// content extra value "userName".
			jo.put(key, text);
			ResponseObj response = HttpRequestUtils.postToNet("http://app.service.example:41521/telpubapp/appservice/updateUserinfo", jo);
			if (response != null) {
				// A code of "0" means success. Any other code shows the server's errMsg, and a
				// null response shows the generic request error.
				if ("0".equals(response.code)) {
					showSuccessMsg("保存成功");
					setResult(RESULT_OK, intent);
					// 修改用户名成功后同步保存到本地配置
					if ("username".equals(key)) {
						appContext.prefConfig.edit().username().put(text).apply();
					}
					// finish is called from the background thread right after the success toast is
					// queued for the UI thread.
					finish();
				} else
					showErrorMsg(response.errMsg);
			} else
				showErrorMsg(requesterror);
		} catch (JSONException e) {
			e.printStackTrace();
			showErrorMsg(timeout);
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
	}

	@UiThread
	void showErrorMsg(String errorMsg) {
		StatusHUD.hudDismiss();
		StatusHUD.showWithError(this, errorMsg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here as well, so the HUD does not outlive the activity if it closes while a
		// request is still running.
		StatusHUD.hudDismiss();
	}
}
