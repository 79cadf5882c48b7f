/*
 * Signs the user in with phone and password, stores the returned token and profile in preferences,
 * and then replaces the locally stored followed cars with the server's list. btnLogin validates
 * the input and starts login on a background thread. login calls getBindCars on that same thread
 * before it calls loginSuccess, so the car list is synchronised before the screen closes. Both
 * exits return the same result intent, so callers must tell them apart by result code.
 */
package com.lorvatro.jn_smartpark.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.bean.BindCar;
import com.lorvatro.jn_smartpark.bean.BindCars;
import com.lorvatro.jn_smartpark.listener.IRespose;
import com.lorvatro.jn_smartpark.utils.HttpRequestUtils;
import com.lorvatro.jn_smartpark.utils.StatusHUD;
import com.lorvatro.jn_smartpark.utils.StringUtils;
import com.lorvatro.jn_smartpark.utils.ToastUtil;
import com.lorvatro.traffic.HttpReq.QuickReq.QkResultNullException;
import com.lorvatro.traffic.HttpReq.QuickReq.QuickReqException;
import com.lorvatro.traffic.HttpReq.QuickReq.ResponseObj;
import com.lorvatro.traffic.HttpReq.RequestException;

import java.io.IOException;
import java.util.List;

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

//登录界面：登录成功返回2，直接离开返回1，结果里都带result=success
@EActivity(R.layout.activity_login)
public class LoginActivity extends Activity {
	@ViewById
	TextView tvTitle;
	@ViewById
	EditText edtPhone, edtPassword;
	@StringRes
	String timeout, jsonerror, requesterror;
	@App
	AppContext appContext;

	@AfterViews
	void init() {
		tvTitle.setText("登录");
	}

	@Click
	void imgLeft() {
		// Routes the title-bar back button through onBackPressed, so both ways of leaving report
		// result code 1.
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Without this override the caller would get RESULT_CANCELED and no data.
		setResult(1, resultData());
		finish();
	}

	@Click
	void btnLogin() {
		// Both fields are trimmed, so input made only of spaces counts as empty, and surrounding
		// spaces are never sent.
		String phone = edtPhone.getText().toString().trim();
		String password = edtPassword.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			ToastUtil.showToast(this, "手机号不能为空");
		} else if (StringUtils.isEmpty(password)) {
			ToastUtil.showToast(this, "密码不能为空");
		} else {
			StatusHUD.showWithLabel(this);
			login(phone, password);
		}
	}

	@Background
	void login(String phone, String password) {
		try {
			JSONObject jo = new JSONObject();
			jo.put("phone", phone);
			jo.put("password", password);
			jo.put("udid", appContext.getIMEI());
			ResponseObj<String> response = HttpRequestUtils.postToNet("http://app.service.example:41521/telpubapp/appservice/login", jo);
			if (response != null) {
				if ("0".equals(response.code)) {
					JSONObject result = new JSONObject(response.result);
					// getString throws JSONException when the token is missing; that shows
					// jsonerror and skips saving anything. username and phone use optString, which
					// falls back to an empty string.
					String access_token = result.getString("access_token");
					appContext.prefConfig.access_token().put(access_token);
					appContext.prefConfig.username().put(result.optString("username"));
					appContext.prefConfig.phone().put(result.optString("phone"));
					// Runs synchronously on this background thread, so loginSuccess waits for the
					// car list. Errors inside getBindCars are caught there, so a car-list error
					// shows its message and loginSuccess still follows.
					getBindCars(access_token);
					loginSuccess();
				} else
					showErrorMsg(response.errMsg);
			}
		} catch (JSONException e) {
			showErrorMsg(jsonerror);
		} catch (IOException e) {
			e.printStackTrace();
			showErrorMsg(timeout);
		} catch (RequestException e) {
			e.printStackTrace();
			showErrorMsg(requesterror);
		}
	}

	//获取已绑定车辆
	void getBindCars(String access_token) {
		try {
			JSONObject jo = new JSONObject();
			jo.put("access_token", access_token);
			jo.put("udid", appContext.getIMEI());
			IRespose response = HttpRequestUtils
					.postToNet("http://app.service.example:41521/telpubapp/appservice/getCarbinds", jo, BindCars.class);
			// Only a BindCars response changes the database: all existing BindCar rows are deleted
			// and the server's list is saved in their place. Any failed request leaves the old
			// rows as they were.
			if (response instanceof BindCars) {
				appContext.getDbManager().delete(BindCar.class);
				List<BindCar> cars = ((BindCars) response).getCars();
				for (BindCar car : cars)
					appContext.getDbManager().save(car);
			}
		} catch (JSONException e) {
			showErrorMsg(jsonerror);
		} catch (IOException e) {
			e.printStackTrace();
			showErrorMsg(timeout);
		} catch (RequestException e) {
			e.printStackTrace();
			showErrorMsg(requesterror);
		} catch (QuickReqException e) {
			e.printStackTrace();
			showErrorMsg(e.getErrMsg());
		} catch (QkResultNullException e) {
			// This exception is only logged; the stored cars stay unchanged and no error message
			// is shown.
			e.printStackTrace();
		}
	}

	@UiThread
	void loginSuccess() {
		StatusHUD.hudDismiss();
		ToastUtil.showToast(this, "登录成功");
		// Code 2 tells the caller that the login succeeded; leaving through back or the title
		// button uses code 1.
		setResult(2, resultData());
		finish();
	}

	/**
	 * Builds identical extras for both outcomes.
	 */
	private Intent resultData() {
		Intent data = new Intent();
		data.putExtra("result", "success");
		return data;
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
		// Dismisses the HUD in case the screen goes away while a login request is still running.
		StatusHUD.hudDismiss();
	}
}
