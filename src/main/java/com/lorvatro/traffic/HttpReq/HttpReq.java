/*
 * Blocking HTTP GET and form POST over one shared OkHttp client. Each method builds the request
 * from a map, executes it on the calling thread and returns the open Response, which the caller
 * must read or close.
 */
package com.lorvatro.traffic.HttpReq;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步 http 请求 (共用一个 OkHttpClient)
 */
public class HttpReq {
	/**
	 * Connect waits up to 15 s and each read or write up to 30 s; a timeout surfaces as an
	 * IOException from execute.
	 */
	private static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS)
			.writeTimeout(30, TimeUnit.SECONDS)
			.build();

	// GET, 参数拼成查询串
	public static Response get(String url, Map params) throws IOException {
		// Each entry becomes one encoded query parameter, in the map's iteration order. For
		// example, {page=1, q=a b} appends ?page=1&q=a%20b, and a null value becomes the text
		// "null" through String.valueOf.
		HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
		if (params != null) {
			for (Object key : params.keySet()) {
				builder.addQueryParameter(String.valueOf(key), String.valueOf(params.get(key)));
			}
		}
		Request request = new Request.Builder().url(builder.build()).get().build();
		return client.newCall(request).execute();
	}

	// POST 表单
	public static Response post(String url, Map body) throws IOException {
		FormBody.Builder form = new FormBody.Builder();
		for (Object key : body.keySet()) {
			// Keys and values are turned into strings the same way as in get and sent
			// form-encoded.
			form.add(String.valueOf(key), String.valueOf(body.get(key)));
		}
		Request request = new Request.Builder().url(url).post(form.build()).build();
		return client.newCall(request).execute();
	}
}
