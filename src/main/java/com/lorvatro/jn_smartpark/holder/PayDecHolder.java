/*
 * Shows one bill's place, entry and exit time, parking duration and fee as labelled lines.
 * JNSPUtils.between computes the duration from the same entry and exit strings shown above it.
 */
package com.lorvatro.jn_smartpark.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.bean.Bill;
import com.lorvatro.jn_smartpark.utils.JNSPUtils;

public class PayDecHolder extends BaseHolder<Bill> {

    private final TextView tv_place;
    private final TextView tv_inTime;
    private final TextView tv_outTime;
    private final TextView tv_parkTimes;
    private final TextView tv_parkFee;

    public PayDecHolder(View view) {
        super(view);
        tv_place = (TextView) view.findViewById(R.id.tv_parkPlace);
        tv_inTime = (TextView) view.findViewById(R.id.tv_parkInTime);
        tv_outTime = (TextView) view.findViewById(R.id.tv_parkOutTime);
        tv_parkTimes = (TextView) view.findViewById(R.id.tv_parkTimes);
        tv_parkFee = (TextView) view.findViewById(R.id.tv_parkFee);


    }

    @Override
    public void setData(Bill data, Context mContext) {
        tv_place.setText("停车地点: " + data.getPlacename());
        tv_inTime.setText("入场时间: " + data.getIntime());
        tv_outTime.setText("出场时间: " + data.getOuttime());
        tv_parkTimes.setText("停车时长: " + JNSPUtils.between(data.getIntime(), data.getOuttime()));
        // The fee is the bill's cost followed by the yuan unit, with no formatting or check.
        tv_parkFee.setText("应收费用: " + data.getCost() + "元");

    }
}
