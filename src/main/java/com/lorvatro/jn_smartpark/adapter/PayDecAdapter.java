/*
 * Lists Bill entries through BasicAdapter with one row kind: each row uses item_pay_dec and is
 * bound by a PayDecHolder, whatever viewType is passed.
 */
package com.lorvatro.jn_smartpark.adapter;

import android.content.Context;
import android.view.View;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.bean.Bill;
import com.lorvatro.jn_smartpark.holder.BaseHolder;
import com.lorvatro.jn_smartpark.holder.PayDecHolder;

import java.util.List;

public class PayDecAdapter extends BasicAdapter<Bill> {


    public PayDecAdapter(List<Bill> mList, Context mContext){
        super(mList, mContext);
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_pay_dec;
    }

    @Override
    public BaseHolder<Bill> getHolder(View rootView, int viewType) {
        return new PayDecHolder(rootView);
    }
}
