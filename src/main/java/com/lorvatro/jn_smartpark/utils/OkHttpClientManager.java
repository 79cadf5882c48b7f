/*
 * Thin static wrappers over HttpReq's blocking calls, plus an image loader that downloads on the
 * calling thread and hands the decoded bitmap to the main thread to show. get returns the raw
 * Response, and postAsString reads the whole body into a string.
 */
package com.lorvatro.jn_smartpark.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lorvatro.traffic.HttpReq.HttpReq;

import java.io.IOException;
import java.util.Map;

import okhttp3.Response;

/**
 * 同步请求, 在后台线程调用
 */
public class OkHttpClientManager {
    /**
     * Bound to the main looper, so runnables posted from any thread touch views on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Response get(String url, Map params) throws IOException {
        return HttpReq.get(url, params);
    }

    // tag 未使用, 调用处传 null
    public static String postAsString(String url, Map<String, String> params, Object tag) throws IOException {
        return HttpReq.post(url, params).body().string();
    }

    // 下载图片, 在主线程显示; 失败时显示 errorResId
    public static void displayImage(final ImageView view, String url, final int errorResId) throws IOException {
        Response response = HttpReq.get(url, null);
        // Decoding happens before close because close releases the body stream. A failed status or
        // an undecodable stream leaves bitmap null, which selects the error resource.
        final Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
        response.close();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else {
                    view.setImageResource(errorResId);
                }
            }
        });
    }
}
