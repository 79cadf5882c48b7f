/*
 * Base ViewHolder for BasicAdapter rows. Subclasses implement setData, which BasicAdapter calls on
 * every bind with the item and the context.
 */
package com.lorvatro.jn_smartpark.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 行的基类，子类在 setData 中绑定一行数据
 */
public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public abstract void setData(T data, Context mContext);
}
