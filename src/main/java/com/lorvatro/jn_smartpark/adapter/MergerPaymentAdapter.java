/*
 * Lists bills for combined payment, with one footer row after the last bill. The footer's look
 * follows footer_state, which changeState updates before redrawing the list. Each bill row's
 * checkbox changes are forwarded to the listener set with setOnCheckedChangeListener.
 */
package com.lorvatro.jn_smartpark.adapter;

import android.content.Context;
import android.view.View;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.bean.Bill;
import com.lorvatro.jn_smartpark.holder.BaseHolder;
import com.lorvatro.jn_smartpark.holder.LoadmoreViewHolder;
import com.lorvatro.jn_smartpark.holder.MergerPaymentViewHolder;

import java.util.List;

public class MergerPaymentAdapter extends BasicAdapter<Bill> {
    private OnCheckedChangeMergerPaymentHolderListener mOnCheckedChangeMergerPaymentHolderListener;
    private int LOADMORE_ITEM = 0;
    private int NORMAL_ITEM = 1;

    // 记录刷新时底部显示的状态
    int footer_state = LoadmoreViewHolder.LOADING_MORE;

    public MergerPaymentAdapter(List<Bill> list, Context context) {
        super(list, context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return viewType == LOADMORE_ITEM ? R.layout.item_loadmore : R.layout.item_merger_payment;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three bills the count is 4, so position 3 is the footer and positions 0 to
        // 2 are bills.
        return position + 1 == getItemCount() ? LOADMORE_ITEM : NORMAL_ITEM;
    }

    /**
     * A null list yields no rows at all, not even the footer; an empty list yields only the
     * footer, at position 0.
     */
    @Override
    public int getItemCount() {
        //有footer的时候加1
        return mList == null ? 0 : mList.size() + 1;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeMergerPaymentHolderListener listener) {
        this.mOnCheckedChangeMergerPaymentHolderListener = listener;
    }

    @Override
    public BaseHolder<Bill> getHolder(View v, int viewType) {
        BaseHolder holder = null;
        if (viewType == LOADMORE_ITEM) {
            holder = new LoadmoreViewHolder(v);
        } else {
            MergerPaymentViewHolder viewHolder = new MergerPaymentViewHolder(v);
            holder = viewHolder;
            viewHolder.setOnCheckedChangeListener(new MergerPaymentViewHolder.OnCheckedChangePayInBackHolderListener() {
                @Override
                public void onClickCheckBox(boolean isChecked, Bill data) {
                    // Called without a null check, so the listener must be set before any checkbox
                    // is toggled.
                    mOnCheckedChangeMergerPaymentHolderListener.onClickCheckBox(isChecked, data);
                }
            });
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder<Bill> holder, final int position) {
        if (holder instanceof LoadmoreViewHolder) {
            LoadmoreViewHolder footViewHolder = (LoadmoreViewHolder) holder;
            // Position 0 can only be the footer when there are no bills, so the progress bar,
            // divider lines and text are cleared before footer_state is applied.
            if (position == 0) {
                footViewHolder.mProgressBar.setVisibility(View.GONE);
                footViewHolder.tv_line1.setVisibility(View.GONE);
                footViewHolder.tv_line2.setVisibility(View.GONE);
                footViewHolder.tv_state.setText("");
            }
            footViewHolder.changeState(footer_state);
        } else {
            //绑定数据逻辑
            holder.setData(mList.get(position), mContext);
            //绑定监听事件
            if (mOnItemClickListener != null) {
                // A new click listener is attached on each bind so the captured position matches
                // the row being shown.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                });
            }
        }
    }

    /**
     * 勾选状态变化监听接口
     */
    public interface OnCheckedChangeMergerPaymentHolderListener {
        void onClickCheckBox(boolean isChecked, Bill data);

    }

    /**
     * 改变底部状态
     *
     * @param status 底部状态
     */
    public void changeState(int status) {
        // footer_state lives in the adapter rather than the holder, so every footer bind reapplies
        // it; notifyDataSetChanged rebinds every row, and the footer then picks up the new state.
        footer_state = status;
        this.notifyDataSetChanged();
    }
}
