/*
 * Shows bills awaiting payment in a RecyclerView, followed by one load-more row. The list keeps a
 * null entry at its end as that row's placeholder. setmDataList and refreshData append it,
 * appendData swaps it for the new bills and appends it again, and getItemViewType turns a null
 * entry into the load-more type. Bill rows show plate, cost and times, and the pay button gets a
 * listener that opens a payment-type dialog.
 */
package com.lorvatro.jn_smartpark.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.bean.Bill;
import com.lorvatro.jn_smartpark.dialog.ThirdPayDialog;
import com.lorvatro.jn_smartpark.holder.LoadmoreViewHolder;
import com.lorvatro.jn_smartpark.listener.OnEscrowSelectedListener;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class RevPamentListAdapter extends RecyclerView.Adapter {

    private List<Bill> mDataList = null;
    @RootContext
    Context context;

    private int LOADMORE_ITEM = 0;
    private int NORMAL_ITEM = 1;

    private OnEscrowSelectedListener onEscrowSelected;

    public void setOnEscrowSelected(OnEscrowSelectedListener onEscrowSelected) {
        this.onEscrowSelected = onEscrowSelected;
    }

    // viewType distinguishes bill rows from the trailing load-more row
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return viewType == NORMAL_ITEM ?
                new PaymentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_payonbehalf, parent, false)) :
                new LoadmoreViewHolder(LayoutInflater.from(context).inflate(R.layout.item_loadmore, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only bill rows are filled; the load-more row has no data to bind.
        if (getItemViewType(position) == NORMAL_ITEM) {
            PaymentViewHolder h = (PaymentViewHolder) holder;

            Bill bill = mDataList.get(position);
            h.tvPlate.setText(bill.getPlateno());
            h.tvCost.setText(bill.getCost());
            h.tvParkinTime.setText(bill.getIntime());
            h.tvParkoutTime.setText(bill.getOuttime());
            // Each bind creates a new listener carrying this bill's account number, which replaces
            // the one from the view's previous bill.
            h.btnPay.setOnClickListener(new payBillListener(bill.getAccount_no()));

        } else {
            LoadmoreViewHolder h = (LoadmoreViewHolder) holder;
        }

    }


    @Override
    public int getItemCount() {
        // Zero until a list is set. Otherwise the count includes the placeholder, so three bills
        // give 4.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Bill b = mDataList.get(position);
        return b == null ? LOADMORE_ITEM : NORMAL_ITEM;
    }


    // a null entry is appended as the load-more placeholder
    public void setmDataList(List<Bill> mDataList) {
        // A null argument is ignored and the current data stays. The new list is kept and gets a
        // null appended, so it must accept add(). The same list passed again is not cleared.
        if (mDataList != null) {
            if (this.mDataList != null && this.mDataList != mDataList) {
                this.mDataList.clear();
            }
            this.mDataList = mDataList;
            this.mDataList.add(null);
        }
    }

    /**
     * Same steps as setmDataList, plus a full redraw. The list held before is cleared in place, so
     * a caller still holding it sees it emptied.
     */
    public void refreshData(List<Bill> data) {
        if (data != null) {
            if (mDataList != null && mDataList != data) {
                mDataList.clear();
            }
            this.mDataList = data;

            this.mDataList.add(null);
            notifyDataSetChanged();
        }
    }

    public void appendData(List<Bill> moreBills) {
        // Needs a list already set that ends with the placeholder, and a non-null moreBills.
        // Example: [b1, b2, null] gives position 2. Removing index 2 and adding c1, c2, c3 and
        // then null yields six entries. Rows 2 to 4 are reported inserted, which pushes the
        // placeholder to index 5. An empty moreBills restores the same list and reports no
        // insertion.
        int position = this.mDataList.size() - 1;
        this.mDataList.remove(position);
        this.mDataList.addAll(moreBills);
        this.mDataList.add(null);
        notifyItemRangeInserted(position, moreBills.size());
    }

    //支付订单
    class payBillListener implements View.OnClickListener {

        private String accountno;

        public payBillListener(String accountno) {
            this.accountno = accountno;
        }

        @Override
        public void onClick(View view) {
            // Logs the account number, then builds the payment-type dialog; both of its choices
            // only dismiss it.
            Log.e("流水号:", "" + accountno);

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



    /**
     * Holds the views of an item_payonbehalf row, found once by id so later binds skip the lookup.
     * The tvLeaveTime view is stored as tvParkoutTime.
     */
    class PaymentViewHolder extends RecyclerView.ViewHolder {
        TextView tvParkinTime;

        TextView tvParkoutTime;

        TextView tvPlate;

        TextView tvCost;

        Button btnPay;


        public PaymentViewHolder(View itemView) {
            super(itemView);
            tvParkinTime = (TextView) itemView.findViewById(R.id.tvParkInTime);
            tvParkoutTime = (TextView) itemView.findViewById(R.id.tvLeaveTime);
            tvPlate = (TextView) itemView.findViewById(R.id.tvPlate);
            tvCost = (TextView) itemView.findViewById(R.id.tvCost);
            btnPay = (Button) itemView.findViewById(R.id.btnPay);
        }
    }


}
