/*
 * Shows the app name from resources and the version name from AppContext under the title "关于"; the
 * left image closes the screen.
 */
package com.lorvatro.jn_smartpark.activity.me;

import android.app.Activity;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.application.AppContext;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

//关于：应用名称和版本
@EActivity(R.layout.activity_about)
public class AboutActivity extends Activity {
    @ViewById
    TextView tvTitle, tvAppName, tvVersion;
    @StringRes
    String app_name;
    @App
    AppContext appContext;

    @AfterViews
    void init() {
        tvTitle.setText("关于");
        tvAppName.setText(app_name);
        // The version name is read from AppContext each time the screen is created and shown after
        // the prefix "版本 ".
        tvVersion.setText("版本 " + appContext.getApp_versionName());
    }

    @Click
    void imgLeft() {
        finish();
    }
}
