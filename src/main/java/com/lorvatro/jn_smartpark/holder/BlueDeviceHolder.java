/*
 * Fills one Bluetooth device row with its name and MAC address, each behind a fixed label.
 */
package com.lorvatro.jn_smartpark.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.bean.BlueTooth;

//蓝牙设备列表
public class BlueDeviceHolder extends BaseHolder<BlueTooth> {


    private final TextView tv_name;
    private final TextView tv_address;

    public BlueDeviceHolder(View view) {
        super(view);
        tv_name = (TextView) view.findViewById(R.id.tv_device_name);
        tv_address = (TextView) view.findViewById(R.id.tv_device_address);
    }

    @Override
    public void setData(BlueTooth data, Context mContext) {
        String name = data.getName();

        // A null or empty name shows "Unknown Device" instead, so the row never prints "null".
        if (name != null && name.length() > 0) {
            tv_name.setText("设备名称: " + data.getName());
        } else {
            tv_name.setText("设备名称: Unknown Device");
        }
        tv_address.setText("mac地址: " + data.getMac());
    }

}
