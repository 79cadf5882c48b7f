/*
 * Generic RecyclerView adapter base. onCreateViewHolder inflates the layout a subclass picks for
 * each view type and asks the subclass to wrap it in a BaseHolder. onBindViewHolder then pushes
 * the list item at that position into the holder. The list and context are shared with subclasses,
 * and notifyDataSetChanged(List) can replace the whole list. An optional click listener is
 * attached to each bound row and reports the adapter position.
 */
package com.lorvatro.jn_smartpark.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvatro.jn_smartpark.holder.BaseHolder;

import java.util.List;

/**
 * RecyclerView 通用适配器：子类给出行布局 (getLayoutId) 和对应的 BaseHolder (getHolder)
 */
public abstract class BasicAdapter<T> extends RecyclerView.Adapter<BaseHolder<T>> {

    protected List<T> mList;
    protected Context mContext;
    protected OnItemClickListener mOnItemClickListener;

    public BasicAdapter(List<T> list, Context context) {
        mList = list;
        mContext = context;
    }

    public abstract int getLayoutId(int viewType);

    public abstract BaseHolder<T> getHolder(View rootView, int viewType);

    @Override
    public BaseHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        View rootView = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        return getHolder(rootView, viewType);
    }

    @Override
    public void onBindViewHolder(BaseHolder<T> holder, final int position) {
        holder.setData(mList.get(position), mContext);
        // A row is made clickable only when a listener is set and its item is not null.
        if (mOnItemClickListener != null && mList.get(position) != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return mList == null ? 0 : mList.size();
    }

    /**
     * 换成新的数据并刷新列表
     */
    public void notifyDataSetChanged(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
