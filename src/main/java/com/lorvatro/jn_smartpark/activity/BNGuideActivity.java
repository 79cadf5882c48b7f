/*
 * Shows the Baidu navigation view for a route that was planned before this screen opened, and
 * keeps itself in ParkGuidanceActivity's shared activity list from creation until destruction.
 */
package com.lorvatro.jn_smartpark.activity;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.navisdk.adapter.BaiduNaviManager;

//导航界面：显示ParkGuidanceActivity规划好的路线的导航视图，返回键关闭
public class BNGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BaiduNaviManager.getInstance().createNaviView(this));
        ParkGuidanceActivity.activityList.add(this);
    }

    @Override
    protected void onDestroy() {
        ParkGuidanceActivity.activityList.remove(this);
        super.onDestroy();
    }
}
