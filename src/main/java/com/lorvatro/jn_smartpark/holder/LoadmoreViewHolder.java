/*
 * Footer row of a paged list whose look is driven only by changeState, not by setData.
 * LOADING_MORE shows a progress bar and a loading text. NO_MORE hides the bar and shows the two
 * line views around an end-of-data text in translucent gray.
 */
package com.lorvatro.jn_smartpark.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;

public class LoadmoreViewHolder extends BaseHolder {
    /** Constant value for ListView state - loading*/
    public static final int LOADING_MORE = 1;
    /** Constant value for ListView state - it's last List item*/
    public static final int NO_MORE = 2;
    public final ProgressBar mProgressBar;
    public final TextView tv_state;
    public final TextView tv_line1;
    public final TextView tv_line2;
    RelativeLayout ll_below;
    public LoadmoreViewHolder(View itemView) {
        super(itemView);
        ll_below = (RelativeLayout) itemView.findViewById(R.id.ll_below);
        mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
        tv_state = (TextView) itemView.findViewById(R.id.foot_view_item_tv);
        tv_line1 = (TextView) itemView.findViewById(R.id.tv_line1);
        tv_line2 = (TextView) itemView.findViewById(R.id.tv_line2);
        // The footer container takes neither clicks nor focus, so taps on it do nothing.
        ll_below.setClickable(false);
        ll_below.setFocusable(false);
    }

    @Override
    public void setData(Object data, Context mContext) {

    }

    /**
     * Callers pass LOADING_MORE or NO_MORE; only the NO_MORE case sets the text colour.
     */
    public void changeState(int state){
        switch (state){
            case LOADING_MORE:
                mProgressBar.setVisibility(View.VISIBLE);
                tv_line1.setVisibility(View.GONE);
                tv_line2.setVisibility(View.GONE);
                tv_state.setText("正在加载...");
                break;
            case NO_MORE:
                mProgressBar.setVisibility(View.GONE);
                tv_line1.setVisibility(View.VISIBLE);
                tv_line2.setVisibility(View.VISIBLE);
                tv_state.setText("已经没有更多数据");
                // The leading aa is the alpha byte of this ARGB value, which makes the gray partly
                // transparent.
                tv_state.setTextColor(Color.parseColor("#aa9E9E9E"));
                break;
            // Any other state value leaves the views unchanged.
            default:
                break;
        }
    }
}
