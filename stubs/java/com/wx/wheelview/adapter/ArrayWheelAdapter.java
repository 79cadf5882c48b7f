// Stand-in for the WheelView library (not served here): an adapter showing each item's text in a centred row.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter<T> extends BaseWheelAdapter<T> {

    private final Context context;

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        TextView tvItem = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tvItem.setGravity(Gravity.CENTER);
        tvItem.setText(String.valueOf(mList.get(position)));
        return tvItem;
    }
}
