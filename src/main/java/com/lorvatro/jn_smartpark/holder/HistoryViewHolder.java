/*
 * Fills one parking-history row from a Bill: the plate background by car type, the plate text from
 * JNSPUtils.toPointPlate, the entry and last-evidence times, the place, the parking duration and
 * the amount. The duration decides both its own text and whether the leave-time line is shown. The
 * cost field only decides whether the amount turns red.
 */
package com.lorvatro.jn_smartpark.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.bean.Bill;
import com.lorvatro.jn_smartpark.utils.JNSPUtils;

public class HistoryViewHolder extends BaseHolder<Bill> {

	public TextView tvPlate;
	public TextView tvInTime;
	public TextView tvLeaveTime;
	public TextView tvPlace;
	public TextView tvDuringTimes;
	public TextView tvMoney;
	public ImageView imgCheck;
	public HistoryViewHolder(View itemView) {
		super(itemView);
		tvPlate =  (TextView)itemView.findViewById(R.id.tvPlate);
		tvInTime =(TextView)itemView.findViewById(R.id.tvInTime);
		tvLeaveTime =(TextView)itemView.findViewById(R.id.tvLeaveTime);
		tvPlace =(TextView)itemView.findViewById(R.id.tvPlace);
		tvDuringTimes =(TextView)itemView.findViewById(R.id.tvDuringTimes);
		tvMoney =(TextView)itemView.findViewById(R.id.tvMoney);
		imgCheck = (ImageView)itemView.findViewById(R.id.imgCheckbox);
	}

	@Override
	public void setData(Bill bill, Context mContext) {
		String style = bill.getCartype();
		if(!TextUtils.isEmpty(style)){
			if(style.equals("01")){
				tvPlate.setBackgroundResource(R.drawable.text_yellow_bg);
			}else if("52".equals(style)){
				tvPlate.setBackgroundResource(R.drawable.text_green_bg);
			}else{
				tvPlate.setBackgroundResource(R.drawable.text_blue_bg);
			}
		}else{
			tvPlate.setBackgroundResource(R.drawable.text_blue_bg); //未填写类型
		}
		tvPlate.setText(JNSPUtils.toPointPlate(bill.getPlateno()));
		tvInTime.setText("入场取证时间: " + bill.getIntime());
		tvLeaveTime.setText("最后取证时间: " + bill.getOuttime());
		tvPlace.setText("车辆停放地点: " + bill.getPlacename());
		// Both a real null and the text "null" count as unknown, and the leave-time line stays
		// visible.
		if (bill.getDuration() == null||"null".equals(bill.getDuration())) {
			tvDuringTimes.setText("未知");
			tvLeaveTime.setVisibility(View.VISIBLE);
		} else {
			try {
				// duration is given in hours
				float floattime = Float.parseFloat(bill.getDuration())*(60*60
						* 1000);
				// Hours become milliseconds, e.g. "1.5" gives 5,400,000.
				long times = (long) floattime;
				tvDuringTimes.setText(JNSPUtils.formatDuring(times));//停车时间
				// Under one hour the formatted text is overwritten with "不足1小时" and the leave-time
				// line is hidden; e.g. "0.5" gives 1,800,000 ms, which is below 3,600,000.
				if (times < 3600000L) {
					tvDuringTimes.setText("不足1小时");
					tvLeaveTime.setVisibility(View.GONE);
				} else {
					tvLeaveTime.setVisibility(View.VISIBLE);
				}
			} catch (NumberFormatException e) {
				// duration is not a number (e.g. empty): shown as unknown too
				tvDuringTimes.setText("未知");
				tvLeaveTime.setVisibility(View.VISIBLE);
			}
		}
		// The text shows should_cost, while cost below is parsed only to choose the colour.
		tvMoney.setText("￥  " + bill.getShould_cost());
		try{
			Float.parseFloat(bill.getCost());
			// Parsing succeeded, so the amount is drawn red and forced visible.
			tvMoney.setTextColor(Color.rgb(255, 0, 0));
			tvMoney.setVisibility(View.VISIBLE);
		}catch (Exception e){
			// cost is not a number: keep the default style
		}
	}


}
