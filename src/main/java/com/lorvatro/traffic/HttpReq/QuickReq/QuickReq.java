/*
 * Sends GET or POST calls through HttpReq and turns the reply body into objects with one shared
 * Gson. Each method throws RequestException carrying the status and body text when the status is
 * not 200. Otherwise the body is parsed either into a given class or into a ResponseObj envelope.
 * The post that takes a QkReqBody and a class unwraps that envelope: it posts, checks the code,
 * then parses the result string a second time into the target class.
 */
package com.lorvatro.traffic.HttpReq.QuickReq;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvatro.traffic.HttpReq.HttpReq;
import com.lorvatro.traffic.HttpReq.RequestException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Response;

/**
 * 快速请求数据的方式
 */
public class QuickReq {
	private static Gson gson = new Gson();

	public static <T> ResponseObj<T> get(String url, Map params)
			throws IOException, RequestException {
		Type type = new TypeToken<ResponseObj<T>>() {
		}.getType();

		Response ret = HttpReq.get(url, params);

		if (ret.code() != 200) {
			// Any status other than exactly 200, other 2xx codes included, is treated as an error.
			throw new RequestException(ret.code() + "", ret.body().string());
		}
		return gson.fromJson(ret.body().string(), type);
	}

	public static <T> T post(String url, Map body, Class<T> objclass)
			throws IOException, RequestException {
		Response ret = HttpReq.post(url, body);

		if (ret.code() != 200) {
			throw new RequestException(ret.code() + "", ret.body().string());
		}

		return gson.fromJson(ret.body().string(), objclass);
	}

	public static <T> T get(String url, Map body, Class<T> objclass)
			throws IOException, RequestException {
		Response ret = HttpReq.get(url, body);

		if (ret.code() != 200) {
			throw new RequestException(ret.code() + "", ret.body().string());
		}

		return gson.fromJson(ret.body().string(), objclass);
	}

	public static <T> ResponseObj<T> post(String url, QkReqBody body)
			throws IOException, RequestException {

		Type type = new TypeToken<ResponseObj<T>>() {
		}.getType();

		Response ret = HttpReq.post(url, body.body());

		if (ret.code() != 200) {
			throw new RequestException(ret.code() + "", ret.body().string());
		}

		return gson.fromJson(ret.body().string(), type);
	}

	public static <T> ResponseObj<T> post(String url, Map body)
			throws IOException, RequestException {

		Type type = new TypeToken<ResponseObj<T>>() {
		}.getType();

		Response ret = HttpReq.post(url, body);

		if (ret.code() != 200) {
			throw new RequestException(ret.code() + "", ret.body().string());
		}

		return gson.fromJson(ret.body().string(), type);
	}

	public static <T> T post(String url, QkReqBody body, Class<T> objclass)
			throws IOException, RequestException, QuickReqException,
			QkResultNullException {

		// The envelope is typed with a String result here, so the result field is expected to hold
		// JSON text that is parsed again below.
		ResponseObj<String> resObj = post(url, body);

		// Only code "0" counts as success, and a null code fails this check too.
		if (!"0".equals(resObj.code)) {
			throw new QuickReqException(resObj.code, resObj.errMsg);
		} else if (resObj.result == null || resObj.result.length() == 0) {
			throw new QkResultNullException(resObj.code, resObj.errMsg);
		}

		return gson.fromJson(resObj.result, objclass);
	}

}
