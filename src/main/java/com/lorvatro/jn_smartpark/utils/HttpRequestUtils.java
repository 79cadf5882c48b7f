/*
 * Static entry points to QuickReq. Each post variant wraps the JSON parameters in a QkReqBody
 * built from the app key and secret. The variants differ only in how they return the reply: as the
 * raw result string, as the result parsed into an IRespose class, or as the whole body parsed into
 * any class.
 */
package com.lorvatro.jn_smartpark.utils;

import com.lorvatro.jn_smartpark.listener.IRespose;
import com.lorvatro.traffic.HttpReq.QuickReq.QkReqBody;
import com.lorvatro.traffic.HttpReq.QuickReq.QkResultNullException;
import com.lorvatro.traffic.HttpReq.QuickReq.QuickReq;
import com.lorvatro.traffic.HttpReq.QuickReq.QuickReqException;
import com.lorvatro.traffic.HttpReq.QuickReq.ResponseObj;
import com.lorvatro.traffic.HttpReq.RequestException;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

/**
 * 接口请求: 参数 json 以 appkey、paramjson、sign 表单提交
 */
public class HttpRequestUtils {
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    private static QkReqBody reqBody(JSONObject jo) {
        return new QkReqBody(APP_KEY, APP_SECRET, jo.toString());
    }

    // result 为 json 字符串
    public static ResponseObj<String> postToNet(String url, JSONObject jo) throws IOException, RequestException {
        return QuickReq.post(url, reqBody(jo));
    }

    // result 解析成 objclass
    public static IRespose postToNet(String url, JSONObject jo, Class<? extends IRespose> objclass)
            throws IOException, RequestException, QuickReqException, QkResultNullException {
        return QuickReq.post(url, reqBody(jo), objclass);
    }

    // 整个返回内容解析成 objclass
    public static <T> T postToNetWholeBody(String url, JSONObject jo, Class<T> objclass) throws IOException, RequestException {
        // Sends the form map from body() and maps the full reply, not just its result field, onto
        // objclass.
        return QuickReq.post(url, reqBody(jo).body(), objclass);
    }

    public static <T> T getToNet(String url, Map params, Class<T> objclass) throws IOException, RequestException {
        return QuickReq.get(url, params, objclass);
    }

    public static String getUrl(String host, String method) {
        // Plain concatenation adds no separator, so the slash must come from host or method.
        return host + method;
    }

    public static Map<String, String> getParams(JSONObject jo) {
        // Returns the same form fields a post would send, for callers that issue the request
        // themselves.
        return reqBody(jo).body();
    }
}
