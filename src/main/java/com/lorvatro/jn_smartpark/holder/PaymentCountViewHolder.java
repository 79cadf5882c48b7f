/*
 * Shows a summary of unpaid records: the number of bills, the total fee and the payment account
 * name. It also implements a checkbox change listener that forwards to a MergerPaymentViewHolder
 * listener, with the Bill read from the button tag. It declares its own interface of the same
 * shape as well.
 */
package com.lorvatro.jn_smartpark.holder;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.bean.Bill;
import com.lorvatro.jn_smartpark.bean.BindcarUnRecords;

public class PaymentCountViewHolder extends BaseHolder<BindcarUnRecords> implements CompoundButton.OnCheckedChangeListener {
    private final TextView tvCount;
    private final TextView tvPrice;
    private final TextView tvAccountName;

    public PaymentCountViewHolder(View itemView) {
        super(itemView);
        tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        tvCount = (TextView) itemView.findViewById(R.id.tv_count);
        tvAccountName = (TextView) itemView.findViewById(R.id.tv_accountname);

    }

    @Override
    public void setData(BindcarUnRecords data, Context mContext) {
        String  count =  data.getCount();
        String price = data.getTotalFee();
        String accountName = data.getPaymentAccountName();

        // Each field is written only when it is not the empty string, and an empty value leaves
        // the view with the text it already had; e.g. count "3" shows "共欠费3笔".
        if(!"".equals(count)){
            tvCount.setText("共欠费"+count+"笔");
        }
        if(!"".equals(price)){
            tvPrice.setText(price+"元");
        }
        if(!"".equals(accountName)){
            tvAccountName.setText(accountName);
        }
    }

    public void setOnCheckedChangeListener(MergerPaymentViewHolder.OnCheckedChangePayInBackHolderListener listener) {
        this.mOnCheckedChangePayInBackHolderListener = listener;
    }

    /**
     * Uses the listener interface nested in MergerPaymentViewHolder, not the one declared below.
     */
    private MergerPaymentViewHolder.OnCheckedChangePayInBackHolderListener mOnCheckedChangePayInBackHolderListener;

    /**
     * Takes the bill from the button's tag and forwards it to the listener set through
     * setOnCheckedChangeListener. With no listener set, nothing happens.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (null != mOnCheckedChangePayInBackHolderListener) {
            mOnCheckedChangePayInBackHolderListener.onClickCheckBox(isChecked, (Bill) buttonView.getTag());
        }
    }

    /**
     * Has the same signature as MergerPaymentViewHolder's interface but is a distinct type, so the
     * two are not interchangeable.
     */
    public interface OnCheckedChangePayInBackHolderListener {
        void onClickCheckBox(boolean isChecked, Bill bill);
    }
}
