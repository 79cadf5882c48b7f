/*
 * Fills one unpaid-bill row with the plate, entry time, place, duration, last-evidence time,
 * amount and a pay button. The plate background follows the same car-type mapping as the history
 * row. The duration decides whether the leave-time line shows, and on every bind the pay button
 * gets a fresh RecentBillAdapter.payBillListener built for this row's bill.
 */
package com.lorvatro.jn_smartpark.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.adapter.RecentBillAdapter;
import com.lorvatro.jn_smartpark.bean.Bill;
import com.lorvatro.jn_smartpark.utils.JNSPUtils;

public class PaymentViewHolder extends BaseHolder<Bill> {

    public TextView tvPlate;
    public TextView tvInTime;
    public TextView tvLeaveTime;
    public TextView tvPlace;
    public TextView tvDuringTimes;
    public TextView tvMoney;
    /**
     * Holds the context from the latest setData in a public field.
     */
    public Context context;
    public ImageView imgCheck;
    public Button btnPay;

    public PaymentViewHolder(View itemView) {
        super(itemView);
        tvPlate = (TextView) itemView.findViewById(R.id.tvPlate);
        tvInTime = (TextView) itemView.findViewById(R.id.tvInTime);
        tvLeaveTime = (TextView) itemView.findViewById(R.id.tvLeaveTime);
        tvPlace = (TextView) itemView.findViewById(R.id.tvPlace);
        tvDuringTimes = (TextView) itemView.findViewById(R.id.tvDuringTimes);
        tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
        imgCheck = (ImageView) itemView.findViewById(R.id.imgCheckbox);
        btnPay = (Button) itemView.findViewById(R.id.btnPay);
    }

    @Override
    public void setData(Bill bill, Context mContext) {
        context = mContext;

        String style = bill.getCartype();
        if (!TextUtils.isEmpty(style)) {
            if (style.equals("01")) {
                tvPlate.setBackgroundResource(R.drawable.text_yellow_bg);
            } else if ("52".equals(style)) {
                tvPlate.setBackgroundResource(R.drawable.text_green_bg);
            } else {
                tvPlate.setBackgroundResource(R.drawable.text_blue_bg);
            }
        } else {
            tvPlate.setBackgroundResource(R.drawable.text_blue_bg); //未填写类型
        }
        tvPlate.setText(JNSPUtils.toPointPlate(bill.getPlateno()));
        tvInTime.setText("入场取证时间: " + bill.getIntime());
        tvPlace.setText("车辆停放地点: " + bill.getPlacename());
        // A null or "null" duration shows as unknown and leaves the leave-time line as it was.
        if (bill.getDuration() == null || "null".equals(bill.getDuration())) {
            tvDuringTimes.setText("未知");
        } else {
            // duration is given in hours
            float floattime = Float.parseFloat(bill.getDuration()) * (60 * 60
                    * 1000);
            long times = (long) floattime;
            tvDuringTimes.setText(JNSPUtils.formatDuring(times));
            // Below 3,600,000 ms, which is one hour, the formatted text is replaced with "不足1小时"
            // and the leave-time line is hidden; e.g. "2" hours gives 7,200,000 and keeps the
            // line.
            if (times < 3600000L) {
                tvDuringTimes.setText("不足1小时");
                tvLeaveTime.setVisibility(View.GONE);
            } else {
                tvLeaveTime.setVisibility(View.VISIBLE);
            }
            tvLeaveTime.setText("最后取证时间: " + bill.getOuttime());
        }
        // Unlike the history row, this amount comes from cost.
        tvMoney.setText("￥  " + bill.getCost());
        // A new listener is made on each bind, so a recycled row pays the bill it currently shows.
        btnPay.setOnClickListener(new RecentBillAdapter.payBillListener(bill));
    }
}
