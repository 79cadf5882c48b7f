/*
 * Hosts the phone-change steps in flContainer. It starts with OldPhoneFragment_, which gets the
 * "phone" and "email" extras of the launching intent as arguments. switchFragment replaces
 * whatever fragment is currently in the container.
 */
package com.lorvatro.jn_smartpark.activity.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.fragment.OldPhoneFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

//更换手机号：先验证原手机号（或邮箱），再绑定新手机号
@EActivity(R.layout.activity_change_phone)
public class ChangePhoneActivity extends FragmentActivity {
    @ViewById
    TextView tvTitle;

    @AfterViews
    void init() {
        tvTitle.setText("更换手机号");
        Fragment fragment = new OldPhoneFragment_();
        Bundle bundle = new Bundle();
        bundle.putString("phone", getIntent().getStringExtra("phone"));
        bundle.putString("email", getIntent().getStringExtra("email"));
        fragment.setArguments(bundle);
        // The first step is not put on the back stack, so pressing back from it leaves the
        // activity.
        switchFragment(fragment, false);
    }

    /**
     * @param addToBackStack 返回键是否回到当前页面
     */
    public void switchFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flContainer, fragment);
        if (addToBackStack) {
            // With a null name, one back press pops this single transaction and brings back the
            // previous fragment.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Click
    void imgLeft() {
        finish();
    }
}
