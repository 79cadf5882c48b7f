/*
 * Lists past bills, where a null entry in the list stands for the load-more footer, and that
 * footer is put into the NO_MORE state when its holder is made. The nested payBillListener builds
 * a ThirdPayDialog for one bill. When a payment method is chosen, it passes that bill's account
 * number to the adapter's escrow listener.
 */
package com.lorvatro.jn_smartpark.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.bean.Bill;
import com.lorvatro.jn_smartpark.dialog.ThirdPayDialog;
import com.lorvatro.jn_smartpark.holder.BaseHolder;
import com.lorvatro.jn_smartpark.holder.HistoryViewHolder;
import com.lorvatro.jn_smartpark.holder.LoadmoreViewHolder;
import com.lorvatro.jn_smartpark.listener.OnEscrowSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class HistoryBillAdapter extends BasicAdapter<Bill> {
    /**
     * Static, so it holds the context of the most recently constructed adapter, and every
     * payBillListener builds its dialog with that one.
     */
    public static Context context;
    private List<Bill> bills = new ArrayList<>();
    private int LOADMORE_ITEM = 0;
    private int NORMAL_ITEM = 1;
    /**
     * Also static: whichever listener was set last receives selections from every payBillListener.
     * It must be set before a method is chosen, since it is called without a null check.
     */
    private static OnEscrowSelectedListener onEscrowSelected;

    public HistoryBillAdapter(List<Bill> list, Context context) {
        super(list, context);
        // getItemViewType reads this reference, so a null placed in the caller's list makes that
        // position the footer.
        bills = list;
        HistoryBillAdapter.context = context;
    }

    public void setOnEscrowSelected(OnEscrowSelectedListener onEscrowSelected) {
        HistoryBillAdapter.onEscrowSelected = onEscrowSelected;
    }

    @Override
    public int getLayoutId(int viewType) {

        return viewType == LOADMORE_ITEM ? R.layout.item_loadmore : R.layout.item_bill;
    }

    @Override
    public int getItemViewType(int position) {

        Bill bill = bills.get(position);
        // Example: three bills followed by null give types 1, 1, 1, 0, so the fourth row is the
        // footer.
        if (bill == null) return LOADMORE_ITEM;
        else return NORMAL_ITEM;
    }

    @Override
    public BaseHolder<Bill> getHolder(View v, int viewType) {
        BaseHolder holder = null;
        if (viewType == LOADMORE_ITEM) {
            LoadmoreViewHolder viewHolder = new LoadmoreViewHolder(v);
            // Set once at creation; this adapter has no method to change the footer state later.
            viewHolder.changeState(LoadmoreViewHolder.NO_MORE);
            holder = viewHolder;
        } else {
            holder = new HistoryViewHolder(v);
        }
        return holder;
    }

    /**
     * 待缴费--停车费--立即缴费监听
     */
    public static class payBillListener implements View.OnClickListener {

        private ArrayList<String> mListAccount;
        private Bill bill;
        private String paymentAccountId;

        public payBillListener(Bill bill) {
            this.bill = bill;
        }

        @Override
        public void onClick(View view) {
            Log.e("流水号:", bill.getAccount_no() + "");
            final ThirdPayDialog dialog = new ThirdPayDialog(context);
            dialog.setChiocePayTypeListener(new ThirdPayDialog.ChiocePayTypeListener() {
                @Override
                public void choseAlipay() {
                    dialog.dismiss();
                    // 支付宝支付一个订单，因此为了复用代码 将单个订单加入到集合中
                        if (mListAccount != null) {
                            // The one-element list is reused between choices and cleared first, so
                            // only this bill's account number is passed.
                            mListAccount.clear();
                        } else {
                            mListAccount = new ArrayList<String>();
                        }
                        mListAccount.add(bill.getAccount_no());
                    // "22" here and "12" for WeChat Pay are passed through unchanged as the escrow
                    // listener's second argument.
                    onEscrowSelected.alipaySelected(mListAccount, "22", paymentAccountId);
                }

                @Override
                public void choseWxpay() {
                    dialog.dismiss();
                    // 微信支付一个订单，因此为了复用代码 将单个订单加入到集合中
                        if (mListAccount != null) {
                            mListAccount.clear();
                        } else {
                            mListAccount = new ArrayList<String>();
                        }
                        mListAccount.add(bill.getAccount_no());
                    onEscrowSelected.wxpaySelected(mListAccount, "12", paymentAccountId);
                }
            });
        }
    }
}
