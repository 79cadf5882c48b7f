/*
 * Asks the server whether a newer app build exists and, if it does, shows an update dialog that
 * starts UpdateService to download it. checkAppUpdate reads the installed versionCode on the
 * calling thread, then the server query runs in the background. The response is saved in
 * AppContext, and any dialog, toast or HUD is posted to the main thread. An isNecessary of "0"
 * makes the update optional; any other value makes the dialog uncancellable. VersionUpdateModule_
 * supplies the threading, the timeout string and appContext.
 */
package com.lorvatro.jn_smartpark.module;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.bean.UpdateResponse;
import com.lorvatro.jn_smartpark.dialog.SevenDialog;
import com.lorvatro.jn_smartpark.service.UpdateService;
import com.lorvatro.jn_smartpark.utils.HttpRequestUtils;
import com.lorvatro.jn_smartpark.utils.StatusHUD;
import com.lorvatro.jn_smartpark.utils.ToastUtil;
import com.lorvatro.traffic.HttpReq.RequestException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;

@EBean
public class VersionUpdateModule {

    /**
     * Stays 0 until getCurrentVersion succeeds; at 0, any positive server versionCode counts as
     * newer.
     */
    private int curVersionCode;
    private String curVersionName;
    private boolean pauseDownload;

    @StringRes
    String timeout;

    @App
    AppContext appContext;

    private KProgressHUD hud;

    /**
     * Set only by the constructor and not changed by rebind. It is used for the package lookup,
     * toasts and dialogs.
     */
    Context context;

    public VersionUpdateModule(Context context) {
        this.context = context;
    }

    /**
     * getCurrentVersion has to run first, because it fills curVersionCode synchronously before
     * compareAppVersion reads it on another thread. showToast only controls whether the up-to-date
     * notice is shown.
     */
    public void checkAppUpdate(boolean showToast) {
        getCurrentVersion();
        compareAppVersion(showToast);
    }

    public void setPauseDownload(boolean pauseDownload) {
        this.pauseDownload = pauseDownload;
    }

    /**
     * Sends the installed code as lastVersion and then branches on the response code. With "0" and
     * a result, the versions are compared; with "88", the up-to-date notice is shown; anything
     * else shows errMsg. Example: installed 12 with server "15" opens the dialog. Server "12"
     * shows nothing, because the up-to-date notice belongs only to the "88" branch.
     */
    @Background
    public void compareAppVersion(boolean showToast) {
        //比较版本号
        try {
            Map params = new HashMap();
            params.put("lastVersion", curVersionCode + "");
            UpdateResponse response = HttpRequestUtils.getToNet("http://app.service.example:41521/telpubapp/appservice/getLastVersion", params, UpdateResponse.class);
            // Saved before the code is checked, so an error response also replaces the stored
            // version info.
            appContext.setLastVersion(response);
            if ("0".equals(response.code)) {
                UpdateResponse.LastVersion lastVersion = response.result;
                if (lastVersion != null) {
                    // A non-numeric versionCode makes parseInt throw; the generic catch then shows
                    // the check-failed toast.
                    if (curVersionCode < Integer.parseInt(lastVersion.getVersionCode())) {
                        showDialog(lastVersion.getNote(), lastVersion.getUrl(), lastVersion.getIsNecessary());
                    }
                }
            } else if ("88".equals(response.code)) {
                if (showToast) {
                    noNewVersion();
                }
            } else {
                showError(response.errMsg);
            }
        } catch (IOException e) {
            e.printStackTrace();
            showError("连接超时,请检查网络设置.");
        } catch (RequestException e) {
            e.printStackTrace();
            showError(e.getErrMsg());
        } catch (Exception e) {
            e.printStackTrace();
            showError("检查更新失败");
        }
    }

    @UiThread
    void showError(String error) {
        ToastUtil.showToast(this.context, error);
    }

    @UiThread
    void noNewVersion() {
        StatusHUD.showWithInfo(this.context, "已经是最新版本了");
    }

    /**
     * On NameNotFoundException both fields keep their earlier values and only a stack trace is
     * printed.
     */
    public void getCurrentVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            curVersionCode = info.versionCode;
            curVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @UiThread
    public void showDialog(String note, String url, String isNecessary) {
        String necessary = "";
        if (!"0".equals(isNecessary)) {
            necessary = "本次升级为强制升级";
        }

        // Each backslash followed by n in the note becomes a real line break, and then the
        // forced-upgrade line (or nothing) is appended after a newline.
        SevenDialog.Builder builder = new SevenDialog.Builder(context).setTitle("发现新版本")
                .setMessage(note.replace("\\n", "\n") + "\n" + necessary)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.e("download url", url);

                // With no available network or a null context the result is -1, which never equals
                // TYPE_WIFI, so being offline also leads to the confirmation dialog.
                if (ConnectivityManager.TYPE_WIFI != getConnectedType(context)) {
                    AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
                    normalDialog.setMessage("建议在WiFi环境下下载\n土豪请忽略");
                    normalDialog.setPositiveButton("下载",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog1, int which) {
                                    // dialog here is the update dialog from the outer click, not
                                    // dialog1. The confirmation dialog closes itself on any button
                                    // press, while a forced update dialog stays open.
                                    if ("0".equals(isNecessary)) {
                                        dialog.dismiss();
                                    }
                                    ToastUtil.showToast(context, "已开始下载");
                                    UpdateService.Builder.create(url).setStoreDir("/JNSmartPark/Update").build(context);
                                }
                            });
                    normalDialog.setNegativeButton("取消", null);
                    normalDialog.show();
                } else {
                    ToastUtil.showToast(context, "已开始下载");
                    UpdateService.Builder.create(url).setStoreDir("/JNSmartPark/Update").build(context);
                    if ("0".equals(isNecessary)) {
                        dialog.dismiss();
                    }
                }
            }
        });

        SevenDialog dialog = builder.create();
        if ("0".equals(isNecessary)) {
            builder.getCancle().setVisibility(View.VISIBLE);
            dialog.setCancelable(true);
        } else {
            builder.getCancle().setVisibility(View.GONE);
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    @UiThread
    public void showDownloadDialog() {
        hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.BAR_DETERMINATE);
        hud.setMaxProgress(100);
        hud.show();
    }

    /**
     * 安卓端如何判断当前网络状态是否是WIFI环境
     */
    public int getConnectedType(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                return mNetworkInfo.getType();
            }
        }
        return -1;
    }


}
