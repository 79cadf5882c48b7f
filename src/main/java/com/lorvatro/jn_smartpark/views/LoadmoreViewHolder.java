/*
 * RecyclerView holder that wraps a load-more row view and has a package-visible TextView field,
 * tvHint.
 */
package com.lorvatro.jn_smartpark.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class LoadmoreViewHolder extends RecyclerView.ViewHolder {
    TextView tvHint;

    public LoadmoreViewHolder(View itemView) {
        super(itemView);
    }
}
