/*
 * Issues GET requests on OkHttp's own dispatcher threads and relays each outcome to the main
 * thread through a Handler, so getEnqueue returns at once and NetCallBack methods run on the UI
 * thread. A transport failure reports the exception message. Any HTTP response reports its body,
 * to onSucceed for a 2xx status and to onFailed otherwise.
 */
package com.lorvatro.jn_smartpark.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 异步 GET, 回调在主线程
 */
public class OkHttpUtil {
    /**
     * One client for every call, built with OkHttp's default settings and separate from HttpReq's
     * client.
     */
    private static OkHttpClient client = new OkHttpClient();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface NetCallBack {
        void onSucceed(String json);

        void onFailed(String reason);
    }

    public static void getEnqueue(String url, final NetCallBack callBack) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Throwable.getMessage can be null, so onFailed may receive null.
                        callBack.onFailed(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Status and body are read here on the OkHttp thread, because string() does
                // network I/O and consumes the body; only the finished values cross to the main
                // thread.
                final boolean ok = response.isSuccessful();
                final String body = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callBack.onSucceed(body);
                        } else {
                            callBack.onFailed(body);
                        }
                    }
                });
            }
        });
    }
}
