/*
 * Shows the user's profile screen: version status, login state, bound car count, and an optional
 * Bluetooth scan entry. After the views are bound, init reads the cached latest-version record
 * and, when a phone is stored, asks a remote endpoint whether to reveal ll_blue. A non-empty reply
 * is kept in KEY_PER and passed on to the scan activity once location permission is granted.
 * onResume starts the login activity with request code 10 whenever no access token is stored, and
 * onActivityResult handles that login result along with the camera, gallery and crop codes. llQuit
 * removes stored credentials and bound cars, then returns to tab 0.
 */
package com.lorvatro.jn_smartpark.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.activity.BindCarActivity_;
import com.lorvatro.jn_smartpark.activity.LoginActivity_;
import com.lorvatro.jn_smartpark.activity.MainTabActivity;
import com.lorvatro.jn_smartpark.activity.ScanBlueDeviceActivity_;
import com.lorvatro.jn_smartpark.activity.me.AboutActivity_;
import com.lorvatro.jn_smartpark.activity.me.AdviceActivity_;
import com.lorvatro.jn_smartpark.activity.me.ChangePwd_;
import com.lorvatro.jn_smartpark.activity.me.UserInfoActivity_;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.bean.BindCar;
import com.lorvatro.jn_smartpark.dialog.MPopuWindow;
import com.lorvatro.jn_smartpark.module.NetworkModule;
import com.lorvatro.jn_smartpark.module.VersionUpdateModule;
import com.lorvatro.jn_smartpark.utils.CommonUtils;
import com.lorvatro.jn_smartpark.utils.FileUtil;
import com.lorvatro.jn_smartpark.utils.GlideRound;
import com.lorvatro.jn_smartpark.utils.JNSPUtils;
import com.lorvatro.jn_smartpark.utils.OkHttpUtil;
import com.lorvatro.jn_smartpark.utils.PermissionUtils;
import com.lorvatro.jn_smartpark.utils.StatusHUD;
import com.lorvatro.jn_smartpark.utils.StringUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.res.StringRes;
import org.xutils.ex.DbException;

/**
 * 我的界面
 *
 */
@EFragment(R.layout.fragment_me)
public class MeFragment extends Fragment {

    /**
     * Application singleton, read for the token, phone, username, version data, preferences and
     * database.
     */
    @App
    AppContext appContext;

    @Bean
    NetworkModule networkModule;
    @Bean
    VersionUpdateModule versionUpdateModule; // 版本管理

    @ViewById
    ImageView imgHead;
    @ViewById
    TextView tvUsername, tvBoundCarNum;
    /**
     * Bound from R.id.tv_setting_login; it shows either the login prompt or the setting_quit text.
     */
    @ViewById(R.id.tv_setting_login)
    TextView tv_login;

    @ViewById
    TextView tvLastVersion;
    @ViewById
    LinearLayout llUpdate, ll_blue;

    @StringRes
    String setting_quit, setting_lastVersion,setting_advice;
    @StringRes
    String timeout;

    /**
     * Shown beside tvLastVersion when a newer version code exists.
     */
    @DrawableRes(R.drawable.new_version)
    Drawable ic_new_version;

    /**
     * Request codes for the photo flow; code 10 is separate and belongs to the login activity.
     */
    private static final int CAMERA_REQUEST_CODE = 11;// 拍照
    private static final int IMAGE_REQUEST_CODE = 12; // 相册
    private static final int RESIZE_REQUEST_CODE = 13;// 裁剪

    /**
     * Path where the cropped avatar was saved; it is set only when the crop result arrives.
     */
    private String filePath;

    private MPopuWindow puWindow;
    private Uri ImgUri;
    private int px;
    private Type mType;

    /**
     * Reply body from checkPer; it is forwarded as the "key" extra to ScanBlueDeviceActivity_.
     */
    private String KEY_PER;

    @AfterViews
    void init() {
        // Each level is checked for null because the version record may not have been fetched yet.
        if (appContext.getLastVersion() != null) {
            if (appContext.getLastVersion().result != null) {
                if (!StringUtils.isEmpty(appContext.getLastVersion().result.getVersionCode())) {
                    // Code "88" shows the setting_lastVersion text and makes the update row
                    // unclickable; other codes fall through to the numeric comparison.
                    if (appContext.getLastVersion().code.equals("88")) {
                        tvLastVersion.setText(setting_lastVersion);
                        llUpdate.setClickable(false);
                    } else {
                        // Both version strings are parsed as ints, so a non-numeric value throws
                        // NumberFormatException. Example: app "5" and remote "7" gives 5 < 7, so
                        // "7" is shown with the icon.
                        if (Integer.parseInt(appContext.getApp_version()) < Integer.parseInt(appContext.getLastVersion().result.getVersionCode())) {
                            // setCompoundDrawables uses the drawable's own bounds, so they are set
                            // here to 40x40 first.
                            ic_new_version.setBounds(0, 0, 40, 40);
                            tvLastVersion.setText(appContext.getLastVersion().result.getVersionCode());
                            tvLastVersion.setCompoundDrawables(ic_new_version, null, null, null);
                        }
                    }
                }
            }
        }
        String phone = appContext.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            // Without a stored phone the check is skipped and ll_blue stays as laid out.
            checkPer(phone);
        }
    }

    void checkPer(String phone) {
        // The phone number is appended as the last path segment of the request URL.
        String url = String.format("http://203.0.113.10:41521/biservice/Guest/Me/aka/%s", phone);
        OkHttpUtil.getEnqueue(url, new OkHttpUtil.NetCallBack() {
            @Override
            public void onSucceed(String json) {
                // The reply can arrive after onDestroyView has nulled ll_blue, so the callback
                // returns early in that case.
                if (ll_blue == null) return;
                // An empty body changes neither the visibility nor KEY_PER.
                if (!TextUtils.isEmpty(json)) {
                    ll_blue.setVisibility(View.VISIBLE);
                    KEY_PER = json;
                }
            }

            @Override
            public void onFailed(String reason) {
                if (ll_blue == null) return;
                // On failure the entry is hidden, but a KEY_PER from an earlier success is kept.
                ll_blue.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        String accessToken = appContext.getAccesstoken();
        // Every resume without a token resets the texts and starts login again with code 10.
        if (StringUtils.isEmpty(accessToken)) {
            tv_login.setText("点击登录");
            tvUsername.setText("未登录");
            tvBoundCarNum.setText("0");
            Intent intent = new Intent(getActivity(), LoginActivity_.class);
            startActivityForResult(intent, 10);
        } else {
            tv_login.setText(setting_quit);
            // With a token, the bound-car count is re-read from the local database on each resume.
            setCountOfBound();
            String username = appContext.getUsername();
            String phone = appContext.getPhone();
            // Falls back to the phone number when no username is stored.
            if (StringUtils.isEmpty(username)) {
                tvUsername.setText(phone);
            } else {
                tvUsername.setText(username);
            }
        }
        super.onResume();
    }

    @Click
    void llAdvice() {
        Intent intent = new Intent(getContext(), AdviceActivity_.class);
        startActivity(intent);
    }

    @Click
    void llAbout() {
        Intent intent = new Intent(getContext(), AboutActivity_.class);
        startActivity(intent);
    }

    @Click
    void ll_blue() {
        // Grants are reported to mPermissionGrant; onRequestPermissionsResult forwards the
        // system's answer to that same object.
        PermissionUtils.requestPermission(getActivity(), PermissionUtils.CODE_ACCESS_FINE_LOCATION, mPermissionGrant);
    }

    PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                // Only the location code is handled; any other granted code does nothing.
                case PermissionUtils.CODE_ACCESS_FINE_LOCATION:
                    Intent intent_scan = new Intent(getActivity(), ScanBlueDeviceActivity_.class);
                    intent_scan.putExtra("key", KEY_PER);
                    startActivity(intent_scan);
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10:
                // Requires the login activity to return an Intent; only a "success" result acts on
                // it.
                String result = data.getStringExtra("result");
                if (result != null && "success".equals(result)) {
                    // resultCode 1 switches to the first tab; any other code re-runs checkPer for
                    // the phone stored by the login.
                    if (resultCode == 1) {
                        ((MainTabActivity) getActivity()).setCurrentTab(0);
                    } else {
                        String phone = appContext.getPhone();
                        if (!TextUtils.isEmpty(phone)) {
                            checkPer(phone);
                        }
                    }
                }
                break;
            case CAMERA_REQUEST_CODE:
                // 拍照后将图片通过Intent返回到页面上
                if (ImgUri != null) {
                    // The camera writes to ImgUri, which is passed to the popup with a 300x300
                    // target size.
                    puWindow.onPhoto(ImgUri, 300, 300);
                }
                break;

            case IMAGE_REQUEST_CODE:
                if (data != null) {
                    // 获取图片
                    Uri uri = data.getData();
                    // The gallery returns the chosen image's Uri in the result Intent.
                    puWindow.onPhoto(uri, 300, 300);
                }
                break;
            case RESIZE_REQUEST_CODE:
                if (data != null) {
                    Bundle extra = data.getExtras();
                    if (extra != null) {
                        // The crop result carries the bitmap under "data"; it is saved as
                        // tepHead.jpg before it is shown.
                        Bitmap bitmap = extra.getParcelable("data");
                        filePath = FileUtil.saveFile(getContext(), "tepHead.jpg", bitmap);
                        if (filePath != null) {
                            // Loads the saved file with the GlideRound transform, using
                            // default_head both as the placeholder and on error.
                            Glide.with(this).load(filePath).transform(new GlideRound(getContext(), px)).error(R.drawable.default_head).placeholder(R.drawable.default_head).into(imgHead);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Passed to the superclass for every code, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public enum Type {
        PHONE, CAMERA
    }

    private View createContentView() {
        // Inflates the head-image popup layout using the application context and no parent.
        View view = View.inflate(appContext, R.layout.popup_set_headimage, null);
        return view;
    }


    @Click
    void llBoundCar() {
        Intent intent = new Intent(getContext(), BindCarActivity_.class);
        startActivity(intent);
    }

    @Click
    void llPersion() {
        Intent intent = new Intent(getContext(), UserInfoActivity_.class);
        // The "showSkip" extra is set to false, and the launch goes through CommonUtils rather
        // than startActivity.
        intent.putExtra("showSkip", false);
        CommonUtils.openNewActivity(getActivity(), intent);
    }

    @Click
    void llChangePwd() {
        Intent intent = new Intent(getContext(), ChangePwd_.class);
        startActivity(intent);

    }

    @Click
    void llSetting() {
    }

    @Click
    void llUpdate() {
        // Passing true asks the module for an update check triggered by the user.
        versionUpdateModule.checkAppUpdate(true);
    }

    @Click
    void llQuit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确定要退出当前账号？");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the token, username and phone, so the next onResume sends the
                        // user to login.
                        appContext.prefConfig.access_token().remove();
                        appContext.prefConfig.username().remove();
                        appContext.prefConfig.phone().remove();
                        try {
                            // Deletes every BindCar row; a DbException is only printed, and the
                            // tab switch still happens.
                            appContext.getDbManager().delete(BindCar.class);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        ((MainTabActivity) getActivity()).setCurrentTab(0);
                    }
                });
        // A null listener means "cancel" just closes the dialog.
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    void setCountOfBound() {
        long countOfBound = 0;
        try {
            countOfBound = appContext.getDbManager().selector(BindCar.class).count();
            // The view may already be unbound, in which case the count is read but not shown.
            if (tvBoundCarNum != null) {
                tvBoundCarNum.setText(countOfBound + "");
            }
        } catch (DbException e) {
            // On a database error the user gets a toast and the previous count text stays.
            JNSPUtils.toastMsg(getContext(), "读取关注车辆失败");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any progress HUD still showing when the fragment is destroyed.
        StatusHUD.hudDismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtils.requestPermissionsResult(getActivity(), requestCode, permissions, grantResults, mPermissionGrant);
    }

}
