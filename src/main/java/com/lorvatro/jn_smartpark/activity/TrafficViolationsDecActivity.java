/*
 * Shows one traffic violation passed in as a Parcelable extra. It fills the time, place, review
 * status, review time and plate labels, colours the plate from the carType extra, then builds one
 * tall ImageView per picture URL inside ll_pics. Tapping any picture opens ShowPicturesActivity_
 * with the whole URL list and that picture's index, so the pager starts on the tapped image.
 */
package com.lorvatro.jn_smartpark.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.bean.TrafficViolationsResponse;
import com.lorvatro.jn_smartpark.utils.CommonUtils;
import com.lorvatro.jn_smartpark.utils.JNSPUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_traffic_violation_dec)
public class TrafficViolationsDecActivity extends Activity {
	@ViewById(R.id.imgLeft)
	ImageView imgLeft;
	@ViewById(R.id.tvTitle)
	TextView tvTitle;
	@ViewById
	LinearLayout ll_pics;
	@ViewById
	TextView tv_park_time;
	@ViewById
	TextView tv_park_place;
	@ViewById
	TextView tv_affirm_status;
	@ViewById
	TextView tv_palteNum;
	@ViewById
	TextView tv_affirm_time;

	@AfterViews
	void init() {
		tvTitle.setText("违停详情");
		final ArrayList<String> picsUrls = new ArrayList<String>();
		Intent intent = getIntent();
		// carType picks the plate background: "01" gives yellow, "52" gives green, and anything
		// else gives blue, including a missing extra.
		String carType = intent.getStringExtra("carType");
		// UI:根据车牌的种类设置UI
		if ("01".equals(carType)) {
			tv_palteNum.setBackgroundResource(R.drawable.text_yellow_bg);
		} else if ("52".equals(carType)) {
			tv_palteNum.setBackgroundResource(R.drawable.text_green_bg);
		} else {
			tv_palteNum.setBackgroundResource(R.drawable.text_blue_bg);
		}
		TrafficViolationsResponse.TrafficViolationsBean trafficViolations = intent
				.getParcelableExtra("trafficViolation");
		// 初始化controls
		String affirmTime = trafficViolations.getAffirmTime();
		// Concatenating a null would print the text "null", so an unreviewed record shows an empty
		// time instead.
		if (affirmTime == null) {
			affirmTime = "";
		}
		tv_park_time.setText("接收时间: " + trafficViolations.getForensicTime());
		tv_park_place.setText("停车地点: " + trafficViolations.getPlaceName());
		tv_affirm_status.setText("审核状态: " + trafficViolations.getAffirmStatus());
		tv_affirm_time.setText("审核时间: " + affirmTime);
		tv_palteNum.setText(JNSPUtils.toPointPlate(trafficViolations
				.getPlateNo()));
		// 显示图片
		picsUrls.add(trafficViolations.getPicUrl1());
		picsUrls.add(trafficViolations.getPicUrl2());
		picsUrls.add(trafficViolations.getPicUrl3());
		// The loop runs three times, once per picture slot. A slot that fails to load shows the
		// same placeholder, because the placeholder and the error image are one drawable.
		for (int i = 0; i < picsUrls.size(); i++) {
			final ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					CommonUtils.getDinmens(R.dimen._250dp));
			// Every image except the first gets a top gap, so pictures are spaced apart and
			// nothing sits above the first one.
			param.topMargin = i == 0 ? 0 : CommonUtils
					.getDinmens(R.dimen._8dp);
			imageView.setLayoutParams(param);
			ll_pics.addView(imageView);
			Glide.with(this).load(picsUrls.get(i))
					.placeholder(R.drawable.pic_take_place)
					.error(R.drawable.pic_take_place).centerCrop()
					.into(imageView);
			Log.d("aaaaaaaaa", "init: " + picsUrls.get(i));
			// Copied into a final local so each listener keeps its own index; tapping the second
			// image passes currentItem 1.
			final int position = i;
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TrafficViolationsDecActivity.this,
							ShowPicturesActivity_.class);
					intent.putStringArrayListExtra("urlList", picsUrls);
					intent.putExtra("currentItem", position);
					CommonUtils.openNewActivity(TrafficViolationsDecActivity.this,
							intent);
				}
			});
		}
	}

	@Click(R.id.imgLeft)
	void imgLeft() {
		finish();
	}

}
