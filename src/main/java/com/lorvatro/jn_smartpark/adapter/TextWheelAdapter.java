/*
 * Wheel adapter that renders each string of the inherited mList as a text row inflated from
 * item_text_wheel.
 */
package com.lorvatro.jn_smartpark.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.wx.wheelview.adapter.BaseWheelAdapter;

/**
 * 滚轮的文字项
 */
public class TextWheelAdapter extends BaseWheelAdapter<String> {

    private Context mContext;

    public TextWheelAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected View bindView(int position, View view, ViewGroup viewGroup) {
        View rootView = view;
        // A view handed back by the wheel is reused with only its text replaced; a new row is
        // inflated only when none is given.
        if (rootView == null) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.item_text_wheel, null);
        }
        TextView tvText = (TextView) rootView.findViewById(R.id.tvWheelText);
        tvText.setText(mList.get(position));
        return rootView;
    }
}
