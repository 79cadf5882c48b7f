/*
 * Binds one bound-car row: the plate with a background chosen by car type, a single-line remark
 * box, and a delete button. Both user actions end as EventBus posts that carry the bound BindCar.
 * Confirming a non-empty remark from the keyboard posts a SetCarRemarkEvent, and tapping delete
 * posts a BindCarDeleteEvent, so the row changes no list itself.
 */
package com.lorvatro.jn_smartpark.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.bean.BindCar;
import com.lorvatro.jn_smartpark.eventbus.BindCarDeleteEvent;
import com.lorvatro.jn_smartpark.eventbus.SetCarRemarkEvent;

import org.greenrobot.eventbus.EventBus;

public class BindCarHolder extends BaseHolder<BindCar> {
	TextView tvPlate;
	EditText edtRemark;
	TextView tvDelete;
	TextView tvRemarkSure;
	LinearLayout llItemBg;
	/**
	 * Holds the car from the latest setData, and the listener bodies read this field when they
	 * fire.
	 */
	BindCar bindCar;
	/**
	 * Prompt shown as a gray hint when the car has no remark; it is loaded once in the
	 * constructor.
	 */
	String addbindcarremark;
	public BindCarHolder(View itemView) {
		super(itemView);
		tvPlate =  (TextView)itemView.findViewById(R.id.tvPlate);
		edtRemark =  (EditText)itemView.findViewById(R.id.edtRemark);
		tvDelete =  (TextView)itemView.findViewById(R.id.tvDelete);		
		tvRemarkSure =  (TextView)itemView.findViewById(R.id.tvRemarkSure);
		llItemBg = (LinearLayout)itemView.findViewById(R.id.llItemBg);
		addbindcarremark = itemView.getContext().getString(R.string.addbindcarremark);
	}
	@Override
	public void setData(final BindCar car, Context mContext) {
		bindCar = car;
		edtRemark.setImeOptions(EditorInfo.IME_ACTION_DONE);
		edtRemark.setFocusable(true);
		edtRemark.setFocusableInTouchMode(true);
		edtRemark.setLines(1);
		// The text is cleared on every bind, so an existing remark appears only as the black hint
		// below, and text typed into a recycled row is dropped.
		edtRemark.setText("");
		edtRemark.setSelection(edtRemark.getText().length());
		edtRemark.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE||actionId == EditorInfo.IME_ACTION_GO) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					// An empty entry posts nothing and keeps the old remark.
					if(v.getText().toString().length()!=0){
						bindCar.setRemark(v.getText().toString());
						EventBus.getDefault().post(new SetCarRemarkEvent(bindCar));
					}
					// Moves focus onto the plate so the edit box loses it after confirming.
					tvPlate.requestFocus();
				}
				// Returning false lets the default action handling run as well.
				return false;
			}
		});
		// Type "01" gets the yellow background and "52" the green one; any other value, including
		// empty or null, gets the blue one.
		String style  =  bindCar.getCartype();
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
		// Inserts a dot after the first two characters, e.g. "ABC123" shows "AB•C123"; the plate
		// needs at least two characters.
		tvPlate.setText(bindCar.getPlateno().substring(0, 2) + "•" + bindCar.getPlateno().substring(2));
		if(bindCar.getRemark()!=null&&!"".equals(bindCar.getRemark())){
			edtRemark.setHint(bindCar.getRemark());
			edtRemark.setHintTextColor(Color.BLACK);
		}else{
			edtRemark.setHint(addbindcarremark);
			edtRemark.setHintTextColor(Color.GRAY);
		}
		tvDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bindCar.getId();
				EventBus.getDefault().post(new BindCarDeleteEvent(bindCar));
			}
		});

	}


}
