/*
 * Builds the signed form body for a quick request from an app key, secret and JSON string. body()
 * maps the key, the JSON and a SHA-256 signature from QkReqUtils.getSign under three parameter
 * names, which setMapKey must change before body() is called.
 */
package com.lorvatro.traffic.HttpReq.QuickReq;

import java.util.HashMap;
import java.util.Map;

/**
 * post参数
 */
public class QkReqBody {
	private String appkey;
	private String secret;
	private String jsonStr;

	public String params_appkey = "appkey";
	public String params_sign = "sign";
	public String params_json = "paramjson";

	public QkReqBody(String appkey, String secret, String json) {
		this.appkey = appkey;
		this.secret = secret;
		this.jsonStr = json;
	}

	// 如果 参数名不是默认appkey、 sign、paramjson 那么调用此方法设置成自定义key
	public void setMapKey(String params_appkey, String params_sign,
			String params_json) {
		this.params_appkey = params_appkey;
		this.params_sign = params_sign;
		this.params_json = params_json;
	}

	public Map body() {
		Map map = new HashMap();
		map.put(params_appkey, appkey);
		map.put(params_json, jsonStr);
		// The secret goes into the signature only and is never put in the map itself.
		map.put(params_sign, QkReqUtils.getSign(appkey, secret, jsonStr));
		return map;
	}
}
