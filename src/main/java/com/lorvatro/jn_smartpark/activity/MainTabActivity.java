/*
 * Hosts three tab fragments that a RadioGroup switches between, and checks for an app update
 * during setup. Checking a radio button turns its child index into an index into the fragment
 * array. showTab then detaches the current fragment and attaches or adds the chosen one into
 * flContent, so only one tab is attached at a time. Permission results are forwarded to the third
 * fragment.
 */
package com.lorvatro.jn_smartpark.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.fragment.MainFragment_;
import com.lorvatro.jn_smartpark.fragment.MeFragment_;
import com.lorvatro.jn_smartpark.fragment.ParkTrendFragment_;
import com.lorvatro.jn_smartpark.module.VersionUpdateModule;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

//主界面：首页、资讯、我的
@EActivity(R.layout.activity_main_tab)
public class MainTabActivity extends FragmentActivity {
    @Bean
    VersionUpdateModule versionUpdateModule; // 版本管理

    @ViewById
    RadioGroup rgTab;

    private Fragment[] fragments;
    /**
     * -1 means no tab has been shown yet, so the first call to showTab has nothing to detach.
     */
    private int currentTab = -1;

    @AfterViews
    void init() {
        // The array order must match the order of the RadioGroup children, because the child index
        // picks the fragment.
        fragments = new Fragment[]{MainFragment_.builder().build(), ParkTrendFragment_.builder().build(), MeFragment_.builder().build()};
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // indexOfChild turns the checked view id into a position; for example, the third
                // button gives 2, which picks the third fragment.
                showTab(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        // Checking the first button fires the listener, which calls showTab(0). The listener must
        // therefore be set before this line.
        setCurrentTab(0);
        versionUpdateModule.checkAppUpdate(false);
    }

    /**
     * Switches tabs by checking a button, so the change goes through the same listener as a user
     * tap. index must be a valid child position.
     */
    public void setCurrentTab(int index) {
        ((RadioButton) rgTab.getChildAt(index)).setChecked(true);
    }

    //隐藏的页面从界面上拆下，只有显示的页面执行onResume（我的页面未登录时会打开登录界面）
    private void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.detach(fragments[currentTab]);
        }
        Fragment fragment = fragments[index];
        // A fragment shown before was detached, so it is attached again rather than added a second
        // time; a fragment never shown yet is added.
        if (fragment.isDetached()) {
            transaction.attach(fragment);
        } else {
            transaction.add(R.id.flContent, fragment);
        }
        transaction.commit();
        currentTab = index;
    }

    //我的页面通过PermissionUtils向本界面申请权限，结果转给它
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Skipped when the fragment is not currently added.
        if (fragments[2].isAdded()) {
            fragments[2].onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
