/*
 * Lists bound cars: every row, whatever its view type, is inflated from view_item_bindcar and
 * bound by a BindCarHolder, with list storage and binding left to BasicAdapter.
 */
package com.lorvatro.jn_smartpark.adapter;

import android.content.Context;
import android.view.View;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.bean.BindCar;
import com.lorvatro.jn_smartpark.holder.BaseHolder;
import com.lorvatro.jn_smartpark.holder.BindCarHolder;

import java.util.List;

public class BindCarsAdapter extends BasicAdapter<BindCar> {

    public BindCarsAdapter(List<BindCar> list, Context context) {
        super(list, context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.view_item_bindcar;
    }

    @Override
    public BaseHolder<BindCar> getHolder(View v, int viewType) {
        return new BindCarHolder(v);
    }
}
