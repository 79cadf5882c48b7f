/*
 * Fills one selectable unpaid-bill row for combined payment with the date, duration, amount and
 * serial number, plus a checkbox. The holder listens to its own checkbox. It forwards each change,
 * together with the Bill stored in the checkbox tag, to the listener given through
 * setOnCheckedChangeListener.
 */
package com.lorvatro.jn_smartpark.holder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.bean.Bill;
import com.lorvatro.jn_smartpark.utils.JNSPUtils;

public class MergerPaymentViewHolder extends BaseHolder<Bill> implements CompoundButton.OnCheckedChangeListener{


    private final TextView tvTimes;
    private final CheckBox mCheckbox;
    private final TextView tvPrice;
    private final TextView tvAccount;

    public MergerPaymentViewHolder(View itemView) {
        super(itemView);
        tvPrice = (TextView) itemView.findViewById(R.id.tv_price_payinback);
        tvTimes = (TextView) itemView.findViewById(R.id.tv_time_payinback);
        mCheckbox = (CheckBox) itemView.findViewById(R.id.cb_pay_in_back);
        tvAccount = (TextView) itemView.findViewById(R.id.tv_account);


    }

    @Override
    public void setData(Bill data, Context mContext) {
        // Only the part of the entry time before the first space is shown as the date.
        String[] split = data.getIntime().split(" ");
        tvTimes.setText("日期:"+split[0]+"\n时长:"+ JNSPUtils.between(data.getIntime(),data.getOuttime()));
        tvPrice.setText(data.getCost()+"元");
        tvAccount.setText("流水号:"+data.getAccount_no());
        // The tag is set before the listener and the checked state, so a callback fired by
        // setChecked already carries this bill, not the row's previous one.
        mCheckbox.setTag(data);
        mCheckbox.setOnCheckedChangeListener(this);
        // When the bill's state differs from the current one, setting it fires onCheckedChanged
        // during binding.
        mCheckbox.setChecked(data.isChecked());
    }


    public void setOnCheckedChangeListener(OnCheckedChangePayInBackHolderListener listener) {
        this.mOnCheckedChangePayInBackHolderListener = listener;
    }

    private OnCheckedChangePayInBackHolderListener mOnCheckedChangePayInBackHolderListener;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Without a listener, changes are ignored.
        if (null != mOnCheckedChangePayInBackHolderListener) {
            mOnCheckedChangePayInBackHolderListener.onClickCheckBox(isChecked, (Bill) buttonView.getTag());
        }
    }
    public interface OnCheckedChangePayInBackHolderListener {
        public void onClickCheckBox(boolean isChecked, Bill bill);
    }

}
