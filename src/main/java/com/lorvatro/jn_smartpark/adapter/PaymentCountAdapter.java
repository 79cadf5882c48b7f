/*
 * Lists BindcarUnRecords rows, each inflated from item_account_payment, and relays two kinds of
 * events. A checkbox change inside a row reaches its PaymentCountViewHolder, which passes the
 * affected Bill up to the listener given to setOnCheckedChangeListener. A tap on a whole row
 * reaches the inherited item click listener with the row position. onBindViewHolder is overridden
 * to feed each holder its record and the adapter's context.
 */
package com.lorvatro.jn_smartpark.adapter;

import android.content.Context;
import android.view.View;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.bean.Bill;
import com.lorvatro.jn_smartpark.bean.BindcarUnRecords;
import com.lorvatro.jn_smartpark.holder.BaseHolder;
import com.lorvatro.jn_smartpark.holder.MergerPaymentViewHolder;
import com.lorvatro.jn_smartpark.holder.PaymentCountViewHolder;

import java.util.List;

/**
 * 编辑停车汇总缴费
 */
public class PaymentCountAdapter extends BasicAdapter<BindcarUnRecords> {
    /**
     * One listener shared by every holder this adapter creates. The holders' callbacks read this
     * field at click time, so replacing it also affects rows already on screen.
     */
    private OnCheckedChangeMergerPaymentHolderListener mOnCheckedChangeMergerPaymentHolderListener;
    public PaymentCountAdapter(List<BindcarUnRecords> mList, Context mContext) {
        super(mList, mContext);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_account_payment;
    }

    @Override
    public BaseHolder<BindcarUnRecords> getHolder(View rootView, int viewType) {

        PaymentCountViewHolder paymentCountViewHolder = new PaymentCountViewHolder(rootView);
        // Each holder forwards its checkbox change, with the Bill, to the listener set through
        // setOnCheckedChangeListener. That listener is read without a null check, so it must be
        // set before any box is toggled.
        paymentCountViewHolder.setOnCheckedChangeListener(new MergerPaymentViewHolder.OnCheckedChangePayInBackHolderListener() {
            @Override
            public void onClickCheckBox(boolean isChecked, Bill bill) {
                mOnCheckedChangeMergerPaymentHolderListener.onClickCheckBox(isChecked,bill);
            }
        });

        return paymentCountViewHolder;
    }



    @Override
    public void onBindViewHolder(BaseHolder<BindcarUnRecords> holder, final int position) {

        holder.setData(mList.get(position),mContext);

        // The listener is attached only if an item listener was set before this bind. The position
        // it reports is the one captured at bind time.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeMergerPaymentHolderListener onCheckedChangeMergerPaymentHolderListener) {
        this.mOnCheckedChangeMergerPaymentHolderListener =  onCheckedChangeMergerPaymentHolderListener;
    }

    public interface OnCheckedChangeMergerPaymentHolderListener {
        void onClickCheckBox(boolean isChecked, Bill bill);
    }

}
