/*
 * Lists Bill entries, with a null entry standing for the load-more row. getItemViewType checks the
 * entry at a position. From that type, getLayoutId and getHolder pick item_loadmore with
 * LoadmoreViewHolder, or item_bill with PaymentViewHolder. The context and escrow listener are
 * static, so every instance and payBillListener share them.
 */
package com.lorvatro.jn_smartpark.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.bean.Bill;
import com.lorvatro.jn_smartpark.dialog.ThirdPayDialog;
import com.lorvatro.jn_smartpark.holder.BaseHolder;
import com.lorvatro.jn_smartpark.holder.LoadmoreViewHolder;
import com.lorvatro.jn_smartpark.holder.PaymentViewHolder;
import com.lorvatro.jn_smartpark.listener.OnEscrowSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class RecentBillAdapter extends BasicAdapter<Bill> {

    private List<Bill> bills = new ArrayList<>();
    /**
     * Each new adapter overwrites this, so payBillListener always uses the context of the most
     * recently constructed adapter.
     */
    public static Context context;
    private static OnEscrowSelectedListener onEscrowSelected;

    private int LOADMORE_ITEM = 0;
    private int NORMAL_ITEM = 1;


    /**
     * Writes the static field, so the listener set last on any instance replaces it for all
     * instances.
     */
    public void setOnEscrowSelected(OnEscrowSelectedListener onEscrowSelected) {
        RecentBillAdapter.onEscrowSelected = onEscrowSelected;
    }


    public RecentBillAdapter(List<Bill> mList, Context mContext) {
        super(mList, mContext);
        // Keeps the caller's list object itself, so view-type lookups follow later changes to it.
        bills = mList;
        context = mContext;
    }


    @Override
    public int getLayoutId(int viewType) {
        return viewType == LOADMORE_ITEM ? R.layout.item_loadmore : R.layout.item_bill;
    }

    @Override
    public int getItemViewType(int position) {
        Bill b = bills.get(position);
        return b == null ? LOADMORE_ITEM : NORMAL_ITEM;
    }

    @Override
    public BaseHolder<Bill> getHolder(View rootView, int viewType) {

        return viewType == LOADMORE_ITEM ?
                new LoadmoreViewHolder(rootView) :
                new PaymentViewHolder(rootView);
    }

    //支付订单
    public static class payBillListener implements View.OnClickListener {

        private Bill bill;

        public payBillListener(Bill bill) {
            this.bill = bill;
        }

        @Override
        public void onClick(View view) {
            // Logs the bill's account number, then builds a payment-type dialog whose two choices
            // only dismiss it.
            Log.e("流水号:", "" + bill.getAccount_no());

            final ThirdPayDialog dialog = new ThirdPayDialog(context);
            dialog.setChiocePayTypeListener(new ThirdPayDialog.ChiocePayTypeListener() {
                @Override
                public void choseAlipay() {
                    dialog.dismiss();
                }

                @Override
                public void choseWxpay() {
                    dialog.dismiss();
                }
            });
        }
    }
}
