/*
 * Pages through prebuilt TrafficViolationsPager views, one per bound car, and titles each page
 * with the car's plate formatted by JNSPUtils.toPointPlate.
 */
package com.lorvatro.jn_smartpark.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lorvatro.jn_smartpark.bean.BindCar;
import com.lorvatro.jn_smartpark.utils.JNSPUtils;
import com.lorvatro.jn_smartpark.views.TrafficViolationsPager;

import java.util.List;

public class TraffivViolationPagerAdapter extends PagerAdapter{

    private List<TrafficViolationsPager> pagers;
    private List<BindCar> bindCars;
    private TrafficViolationsPager mPager;
    private Activity mActivity;

    public TraffivViolationPagerAdapter(List<TrafficViolationsPager> pagers, List<BindCar> bindCars, Activity mActivity){
        this.pagers = pagers;
        this.bindCars = bindCars;
        this.mActivity = mActivity;
    }

    @Override
    public int getCount() {
        // The count comes from bindCars, so pagers must hold at least that many entries; the two
        // lists are matched by index.
        return bindCars.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Records the last pager instantiated. ViewPager also builds neighbouring pages, so
        // getmPager may return a page beside the one shown.
        mPager = pagers.get(position);
        container.addView(mPager.getRootView());

        // The root view itself is the page key, which is why isViewFromObject compares by identity
        // and destroyItem removes the view directly.
        return mPager.getRootView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return JNSPUtils.toPointPlate(bindCars.get(position).getPlateno());
    }

    public TrafficViolationsPager getmPager() {
        return mPager;
    }

}
