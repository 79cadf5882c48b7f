/*
 * Lists Bluetooth devices in a BasicAdapter using a single row layout, item_blue_device, and a
 * BlueDeviceHolder for every position; both overrides ignore viewType, so the list has one kind of
 * row.
 */
package com.lorvatro.jn_smartpark.adapter;

import android.content.Context;
import android.view.View;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.bean.BlueTooth;
import com.lorvatro.jn_smartpark.holder.BaseHolder;
import com.lorvatro.jn_smartpark.holder.BlueDeviceHolder;

import java.util.List;

/**
 * 描述：蓝牙设备列表
 */
public class BlueDeviceAdapter extends BasicAdapter<BlueTooth> {

    public BlueDeviceAdapter(List<BlueTooth> list, Context context) {
        super(list, context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_blue_device;
    }

    @Override
    public BaseHolder<BlueTooth> getHolder(View v, int viewType) {
        return new BlueDeviceHolder(v);
    }

}
