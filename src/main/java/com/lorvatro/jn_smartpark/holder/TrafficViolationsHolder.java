/*
 * Fills one traffic-violation notice row with the receive time, notice number, place, review
 * status and review time, each behind a fixed label.
 */
package com.lorvatro.jn_smartpark.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.bean.TrafficViolationsResponse;

public class TrafficViolationsHolder extends BaseHolder<TrafficViolationsResponse.TrafficViolationsBean> {


    private TextView tv_park_time;
    private TextView tvNum;
    private TextView tvPlace;
    private TextView tvStatus;
    private TextView tvTime;

    public TrafficViolationsHolder(View view) {
        super(view);
        tv_park_time = (TextView) view.findViewById(R.id.tv_park_time);
        tvNum = (TextView) view.findViewById(R.id.tv_num);
        tvPlace = (TextView) view.findViewById(R.id.tv_park_place);
        tvStatus = (TextView) view.findViewById(R.id.tv_affirm_status);
        tvTime = (TextView) view.findViewById(R.id.tv_affirm_time);
    }

    @Override
    public void setData(TrafficViolationsResponse.TrafficViolationsBean data, Context mContext) {
        // A null review time becomes empty, so its label stands alone. The other fields are
        // concatenated directly, and a null one prints as "null".
        String affirmTime = data.getAffirmTime() == null ? "" : data.getAffirmTime();
        tv_park_time.setText("接收时间: " + data.getForensicTime());
        tvNum.setText("提示单号: " + data.getNoteid());
        tvPlace.setText("停车地点: " + data.getPlaceName());
        tvStatus.setText("审核状态: " + data.getAffirmStatus());
        tvTime.setText("审核时间: " + affirmTime);
    }
}
