/*
 * Loads the followed cars from the local database, ordered by id, and builds one
 * TrafficViolationsPager per car inside a ViewPager. A page asks for its data through initData
 * when it is selected, and the first page does so at start. When there are no cars, or the query
 * fails, the pager is hidden and a no-data message is shown instead.
 */
package com.lorvatro.jn_smartpark.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.adapter.TraffivViolationPagerAdapter;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.bean.BindCar;
import com.lorvatro.jn_smartpark.utils.JNSPUtils;
import com.lorvatro.jn_smartpark.views.TrafficViolationsPager;
import com.lorvatro.jn_smartpark.views.TrafficViolationsPager_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.xutils.ex.DbException;

//违章查询：每辆关注车辆一页
@EActivity(R.layout.activity_draw_a_bill)
public class DrawABillActivity extends Activity {
    @ViewById
    TextView tvTitle, tvNoData;
    @ViewById
    ViewPager vpTrafficViolations;
    @StringRes
    String nobindcar;
    @App
    AppContext appContext;

    /**
     * Holds one entry per followed car, in the same order as the list given to the adapter, so a
     * page position indexes both lists.
     */
    private List<TrafficViolationsPager> pagers = new ArrayList<>();

    @AfterViews
    void init() {
        tvTitle.setText("违章查询");
        List<BindCar> bindCars = null;
        try {
            // A DbException leaves bindCars null, so after the toast the code falls into the empty
            // branch below.
            bindCars = appContext.getDbManager().selector(BindCar.class).orderBy("id").findAll();
        } catch (DbException e) {
            JNSPUtils.toastMsg(this, "获取关注车辆失败");
        }
        if (bindCars == null || bindCars.size() == 0) {
            vpTrafficViolations.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            tvNoData.setText(nobindcar);
            return;
        }
        for (BindCar bindCar : bindCars) {
            TrafficViolationsPager pager = TrafficViolationsPager_.getInstance_(this);
            pager.setBindCar(bindCar);
            pagers.add(pager);
        }
        vpTrafficViolations.setAdapter(new TraffivViolationPagerAdapter(pagers, bindCars, this));
        vpTrafficViolations.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // initData runs every time a page is selected, including when the user returns to
                // an earlier page.
                pagers.get(position).initData();
            }
        });
        // ViewPager does not fire onPageSelected for the page shown at first, so the first car is
        // loaded here. The early return above guarantees that at least one pager exists.
        pagers.get(0).initData();
    }

    @Click
    void imgLeft() {
        finish();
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
