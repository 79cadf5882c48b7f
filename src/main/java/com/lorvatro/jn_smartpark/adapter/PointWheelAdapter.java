/*
 * Supplies the row views of a wheel picker whose items are strings, and draws each item as a dot
 * image.
 */
package com.lorvatro.jn_smartpark.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvatro.jn_smartpark.R;
import com.wx.wheelview.adapter.BaseWheelAdapter;

public class PointWheelAdapter extends BaseWheelAdapter<String> {

    private Context mContext;

    public PointWheelAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected View bindView(int position, View view, ViewGroup viewGroup) {
        View rootView = view;
        // Reuses the view handed back by the wheel and inflates point_item_view only when there is
        // none.
        if (rootView == null) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.point_item_view, null);
        }
        ImageView imgView = (ImageView) rootView.findViewById(R.id.imgPoint);
        // An empty string hides the dot, and INVISIBLE keeps its space. A non-empty string other
        // than "1" or "2" shows the image with whatever drawable the view already had.
        if ("".equals(mList.get(position))) {
            imgView.setVisibility(View.INVISIBLE);
        }
        else {
            imgView.setVisibility(View.VISIBLE);
            if ("1".equals(mList.get(position))) {
                imgView.setImageResource(R.drawable.white_point);
            }
            else if ("2".equals(mList.get(position))) {
                imgView.setImageResource(R.drawable.gray_point);
            }

        }

        return rootView;
    }
}
