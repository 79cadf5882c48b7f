/*
 * Lists traffic violation entries followed by a load-more row, using a null entry as that row's
 * marker.
 */
package com.lorvatro.jn_smartpark.adapter;

import android.content.Context;
import android.view.View;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.bean.TrafficViolationsResponse;
import com.lorvatro.jn_smartpark.holder.BaseHolder;
import com.lorvatro.jn_smartpark.holder.LoadmoreViewHolder;
import com.lorvatro.jn_smartpark.holder.TrafficViolationsHolder;

import java.util.ArrayList;
import java.util.List;

public class TraffivViolationAdapter extends BasicAdapter {


    /**
     * The same list object handed to the superclass, kept typed here so getItemViewType can read
     * entries without casts.
     */
    private List<TrafficViolationsResponse.TrafficViolationsBean> trafficViolations = new ArrayList<>();
    private int LOADMORE_ITEM = 0;
    private int NORMAL_ITEM = 1;
    public TraffivViolationAdapter(List<TrafficViolationsResponse.TrafficViolationsBean> mList, Context mContext) {
        super(mList, mContext);
        trafficViolations = mList;
    }

    @Override
    public int getLayoutId(int viewType) {
        // NORMAL_ITEM rows use item_traffic_violations with a TrafficViolationsHolder. Any other
        // type, which getItemViewType yields only for null entries, gets item_loadmore with a
        // LoadmoreViewHolder.
        return viewType == NORMAL_ITEM ? R.layout.item_traffic_violations : R.layout.item_loadmore;
    }

    @Override
    public BaseHolder getHolder(View rootView, int viewType) {
        return  viewType == NORMAL_ITEM ? new TrafficViolationsHolder(rootView): new LoadmoreViewHolder(rootView);
    }

    @Override
    public int getItemViewType(int position) {
        TrafficViolationsResponse.TrafficViolationsBean t = trafficViolations.get(position);
        return t == null ? LOADMORE_ITEM : NORMAL_ITEM;
    }
}
