/*
 * Application singleton that, on creation, runs one-time setup: it creates file paths through
 * JNSPUtils, opens the xUtils database, loads sounds, starts the map SDK and the X5 environment,
 * and caches device and version strings. Other code reads the shared DbManager and these cached
 * strings from it. The access token, username and phone are read from the generated preferences
 * wrapper on every call, with an empty string when a key is absent. The last update response is
 * kept only in memory.
 */
package com.lorvatro.jn_smartpark.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.lorvatro.jn_smartpark.bean.UpdateResponse;
import com.lorvatro.jn_smartpark.pref.PrefConfig_;
import com.lorvatro.jn_smartpark.utils.JNSPUtils;
import com.tencent.smtt.sdk.QbSdk;

import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.xutils.DbManager;
import org.xutils.x;

/**
 * 初始化全局变量，引用直接的AppContext.attr
 */
@EApplication
public class AppContext extends Application {
    /**
     * Created in onCreate by initDB from DB.daoConfig, so getDbManager returns null until the
     * application has been created.
     */
    private DbManager dbManager;

    private boolean isLogin;
    /**
     * Holds the base context set in onCreate and stays null before that.
     */
    public static Context mContext;

    /**
     * Preferences wrapper injected by the annotation processor. The getters below read it on each
     * call, so they reflect the latest stored values.
     */
    @Pref
    public PrefConfig_ prefConfig;
    public boolean isConnected = true;

    private String phone_mode;
    private String os_version;
    private String IMEI;
    private String phoneNo;
    private String app_version;
    private String app_versionName;
    /**
     * Null until setLastVersion is called, and not persisted, so it is lost when the process ends.
     */
    private UpdateResponse lastVersion;


    /**
     * Falls back to an empty string when no token has been stored.
     */
    public String getAccesstoken() {
        return prefConfig.access_token().getOr("");
    }

    public String getUsername() {
        return prefConfig.username().getOr("");
    }

    public String getPhone() {
        return prefConfig.phone().getOr("");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getBaseContext();
        JNSPUtils.createFilePath();

        // The database is opened before the slower SDK setup below, so it is ready once onCreate
        // returns.
        initDB();

        JNSPUtils.initSound(this);
        SDKInitializer.initialize(getApplicationContext());

        //获取IMEI码
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Both values come straight from the telephony service and can be null on devices that
        // report no number.
        IMEI = tm.getDeviceId();
        phoneNo = tm.getLine1Number();

        //获取应用版本
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Converts the version code to a string, so a code of 12 gives "12".
            app_version = packageInfo.versionCode + "";
            app_versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            app_version = "";
            app_versionName="";
        }
        //机身型号
        phone_mode = Build.MODEL;
        //安卓版本
        os_version = Build.VERSION.RELEASE;

        // The callback only logs whether view initialisation finished and does nothing when the
        // core finishes.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                Log.d("app", " onViewInitFinished is " + b);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        // Results of this initialisation arrive only through the callback above.
        QbSdk.initX5Environment(getApplicationContext(), cb);

    }


    public DbManager getDbManager() {
        return dbManager;
    }

    private void initDB() {
        dbManager = x.getDb(DB.daoConfig);
    }

    public String getPhone_mode() {
        return phone_mode;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getApp_versionName() {
        return app_versionName;
    }

    public String getIMEI() {
        return IMEI;
    }

    public UpdateResponse getLastVersion() {
        return lastVersion;
    }

    public void setLastVersion(UpdateResponse lastVersion) {
        this.lastVersion = lastVersion;
    }

    /**
     * Derives login state from the stored token on each call, so a missing or empty token gives
     * false and any non-empty token gives true.
     */
    public boolean isLogin() {
        String token = prefConfig.access_token().getOr("");
        return !TextUtils.isEmpty(token);
    }
}
