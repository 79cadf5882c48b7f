/*
 * Splash screen: while it is shown it starts two background requests, then moves on to
 * MainTabActivity_ after a fixed delay. openCount reports device and app details on each start.
 * updateAccessToken refreshes the stored token and, on success, calls getBindCars on the same
 * background thread to replace the locally stored bound cars. Errors from the car download reach
 * the user through showErrorMsg on the UI thread, while token refresh failures never show a
 * message.
 */
package com.lorvatro.jn_smartpark.activity;

import android.app.Activity;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.bean.BindCar;
import com.lorvatro.jn_smartpark.bean.BindCars;
import com.lorvatro.jn_smartpark.listener.IRespose;
import com.lorvatro.jn_smartpark.module.NetworkModule;
import com.lorvatro.jn_smartpark.utils.HttpRequestUtils;
import com.lorvatro.jn_smartpark.utils.StatusHUD;
import com.lorvatro.jn_smartpark.utils.StringUtils;
import com.lorvatro.traffic.HttpReq.QuickReq.QkResultNullException;
import com.lorvatro.traffic.HttpReq.QuickReq.QuickReqException;
import com.lorvatro.traffic.HttpReq.QuickReq.ResponseObj;
import com.lorvatro.traffic.HttpReq.RequestException;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;
import org.json.JSONException;
import org.json.JSONObject;

//引导页界面
@EActivity(R.layout.activity_wellcome)
@Fullscreen
public class WellcomeActivity extends Activity {
	@StringRes
	String requesterror;
	@StringRes
	String timeout;
	@StringRes
	String othererror;
	@StringRes
	String jsonerror;
	@StringRes
	String connectinfo;
	@Bean
	NetworkModule networkModule;
	@App
	AppContext appContext;

	//延时跳转
	@UiThread(delay = 3000)
	void go2next(Class clazz) {
		// Runs on the UI thread 3000 ms after the call; finish removes the splash so the back
		// button does not return to it.
		Intent intent = new Intent(WellcomeActivity.this, clazz);
		startActivity(intent);
		finish();
	}

	@AfterViews
	void init() {
		// Both requests run in the background and nothing waits for them, so the switch to the
		// main tabs happens after 3 seconds whether or not they have finished.
		openCount();
		updateAccessToken();
		go2next(MainTabActivity_.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// JPush is told of every resume and pause of this screen.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	
	//刷新accesstoken
	@Background
	void updateAccessToken() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("access_token", appContext.getAccesstoken());
			ResponseObj<String> response = HttpRequestUtils.postToNet("http://app.service.example:41521/telpubapp/appservice/refreshToken", jo);
			// A null response leaves the saved token as it was.
			if (response != null) {
				if ("0".equals(response.code)) {
					// The result is a JSON string whose access_token field replaces the stored
					// token and is then used to fetch the cars.
					String access_token = new JSONObject(response.result).getString("access_token");
					appContext.prefConfig.access_token().put(access_token);
					getBindCars(access_token);
				} else
					appContext.prefConfig.access_token().remove();
			}
		} catch (JSONException e) {
			// A malformed result or a network failure clears the saved token; a RequestException
			// leaves it in place.
			appContext.prefConfig.access_token().remove();
		} catch (IOException e) {
			e.printStackTrace();
			appContext.prefConfig.access_token().remove();
		} catch (RequestException e) {
			e.printStackTrace();
		}
	}

	//获取已绑定车辆
	void getBindCars(String access_token) {
		// Not annotated for a thread, so it runs on its caller's thread, here the background
		// thread of updateAccessToken.
		try {
			JSONObject jo = new JSONObject();
			jo.put("access_token", access_token);
			jo.put("udid", appContext.getIMEI());
			IRespose response = HttpRequestUtils
					.postToNet("http://app.service.example:41521/telpubapp/appservice/getCarbinds", jo, BindCars.class);
			if (response instanceof BindCars) {
				// The whole BindCar table is cleared before saving, so the local copy mirrors the
				// server list; any other response type leaves the table untouched.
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
		} catch (QkResultNullException e1) {
			// A null result is ignored without a message.
			e1.printStackTrace();
		}
	}

	//记录打开APP
	@Background
	void openCount() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("phoneNo", appContext.getPhoneNo());
			jo.put("app_version", appContext.getApp_version());
			jo.put("os_version", appContext.getOs_version());
			jo.put("udid", appContext.getIMEI());
			jo.put("phone_mode", appContext.getPhone_mode());
			jo.put("time", StringUtils.getNowTimeString());
			HttpRequestUtils.postToNet("http://app.service.example:41521/telpubapp/appservice/saveCountOpen", jo);
		} catch (JSONException | IOException e) {
		} catch (RequestException e) {
			e.printStackTrace();
		}
	}

	@UiThread
	void showErrorMsg(String errorMsg) {
		StatusHUD.hudDismiss();
		StatusHUD.showWithError(this, errorMsg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StatusHUD.hudDismiss();
	}
}
