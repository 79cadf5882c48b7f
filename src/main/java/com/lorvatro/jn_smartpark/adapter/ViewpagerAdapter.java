/*
 * Builds one ParkingInfoView page per bound car and pairs each car with the ParkingInfo at the
 * same index. With no cars the pager still shows a single page whose car is null. Pages are
 * created fresh in instantiateItem and removed in destroyItem. The setters only swap the lists, so
 * a caller must notify the pager after changing them.
 */
package com.lorvatro.jn_smartpark.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.bean.BindCar;
import com.lorvatro.jn_smartpark.bean.ParkingInfo;
import com.lorvatro.jn_smartpark.views.ParkingInfoView;
import com.lorvatro.jn_smartpark.views.ParkingInfoView_;

import java.util.ArrayList;
import java.util.List;

public class ViewpagerAdapter extends PagerAdapter {

    private List<BindCar> bindCars = new ArrayList<>();
    private List<ParkingInfo> parkingInfoList = new ArrayList<>();
    private AppContext appContext;

    public ViewpagerAdapter(AppContext appContext)
    {
        this.appContext = appContext;
    }

    public List<BindCar> getBindCars() {
        return bindCars;
    }

    public void setBindCars(List<BindCar> bindCars) {
        this.bindCars = bindCars;
    }

    public List<ParkingInfo> getParkingInfoList() {
        return parkingInfoList;
    }

    public void setParkingInfoList(List<ParkingInfo> parkingInfoList) {
        this.parkingInfoList = parkingInfoList;
    }

    @Override
    public int getCount() {
        // Null or empty bindCars still give a count of 1, which is the page built with a null car.
        return (bindCars == null || bindCars.size() == 0)  ? 1 : bindCars.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        Log.e("remove",""+position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Context context = container.getContext();
        ParkingInfoView parkingInfoView = ParkingInfoView_.build(context);
        // Each page gets the container's context, which is the pager's own.
        parkingInfoView.setContext(context);

        if (bindCars == null || bindCars.size() == 0)
        {
            BindCar bindCar = new BindCar();
            bindCar.setPlateno("鲁A12345");
            bindCar.setRemark("我的车");
            parkingInfoView.setBindCar(null);
        }
        else
        {
            BindCar bindCar = this.bindCars.get(position);
            // Info is matched by position and may be missing: with three cars and two info
            // entries, page 2 gets a null ParkingInfo.
            ParkingInfo  parkingInfo = null;
            if (parkingInfoList != null && parkingInfoList.size() > 0)
            {
                if (position < parkingInfoList.size()){
                    parkingInfo = parkingInfoList.get(position);
                }
            }
            parkingInfoView.setBindCar(bindCar);
            parkingInfoView.setParkingInfo(parkingInfo);
        }


        // The view is both added to the container and returned as the page key, which matches the
        // identity check in isViewFromObject.
        container.addView(parkingInfoView);
        return parkingInfoView;
    }

}
