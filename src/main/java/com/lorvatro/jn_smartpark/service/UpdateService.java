/*
 * Downloads an APK and opens the system installer.
 * Builder.create(url).setStoreDir(dir).build(context) packs both values into the start intent.
 * onStartCommand reads them, runs download on a new thread, then starts ACTION_VIEW on the saved
 * file. Each start stops itself with its own startId once the work ends, whether it succeeded or
 * failed.
 */
package com.lorvatro.jn_smartpark.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.lorvatro.traffic.HttpReq.HttpReq;

import okhttp3.Response;

/**
 * 下载新版本安装包到外部存储的 storeDir 目录，下载完打开安装
 */
public class UpdateService extends Service {

    private static final String URL = "url";
    private static final String STORE_DIR = "storeDir";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent.getStringExtra(URL);
        final String storeDir = intent.getStringExtra(STORE_DIR);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File apk = download(url, storeDir);
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    // An activity started from a service context needs FLAG_ACTIVITY_NEW_TASK,
                    // since there is no calling task to join.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                } catch (IOException e) {
                    Log.e("UpdateService", "download failed", e);
                }
                // stopSelf(startId) ends the service only if no later start has arrived, so a
                // download still in progress for a newer start is not cut short.
                stopSelf(startId);
            }
        }).start();
        // If the process is killed mid-download, the service is not restarted and that download is
        // lost.
        return START_NOT_STICKY;
    }

    private File download(String url, String storeDir) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), storeDir);
        dir.mkdirs();
        // The file name is the text after the last slash: a URL ending in /app-2.apk saves
        // app-2.apk, and a URL with no slash keeps the whole string.
        File apk = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        Response response = HttpReq.get(url, null);
        try {
            if (!response.isSuccessful()) {
                // Any status outside 2xx aborts with an IOException, which onStartCommand logs
                // without launching the installer.
                throw new IOException("HTTP " + response.code());
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            response.close();
        }
        return apk;
    }

    public static class Builder {
        private String url;
        private String storeDir;

        public static Builder create(String url) {
            Builder builder = new Builder();
            builder.url = url;
            return builder;
        }

        public Builder setStoreDir(String storeDir) {
            this.storeDir = storeDir;
            return this;
        }

        public void build(Context context) {
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra(URL, url);
            intent.putExtra(STORE_DIR, storeDir);
            context.startService(intent);
        }
    }
}
