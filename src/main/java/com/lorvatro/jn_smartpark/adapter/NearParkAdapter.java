/*
 * List adapter for nearby car parks: each row shows the park name, free spaces over total spaces
 * coloured by how full the park is, and a navigate button. refreshList swaps in new data and
 * stores the caller's position. Tapping navigate shows a HUD on the UI thread and passes the
 * park's coordinates to the Navi2ParkClickListener. Rows are recycled through a ViewHolder kept in
 * each view's tag.
 */
package com.lorvatro.jn_smartpark.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.bean.NearParkBean;
import com.lorvatro.jn_smartpark.listener.Navi2ParkClickListener;
import com.lorvatro.jn_smartpark.utils.StatusHUD;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.ColorRes;

@EBean
public class NearParkAdapter extends BaseAdapter {

    private List<NearParkBean.NearParkObj> nearParkObjs = new ArrayList<>();

    @ColorRes
    int status_red;
    @ColorRes
    int status_green;
    @ColorRes
    int status_yellow;

    Activity activity;
    public static final String RESET_END_NODE = "resetEndNode";
    public static final String VOID_MODE = "voidMode";
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    private LayoutInflater inflater;
    public static final String SHOW_CUSTOM_ITEM = "showCustomItem";
    @RootContext
    Context context;

    double mLatitude, mLongitude;

    public Navi2ParkClickListener navi2ParkClickListener;

    /**
     * The context is cast to Activity, so the adapter must be created with an Activity context or
     * the constructor throws ClassCastException.
     */
    public NearParkAdapter(Context context) {
        this.context = context;
        activity = (Activity) context;
        inflater = LayoutInflater.from(context);
    }

    public List<NearParkBean.NearParkObj> getNearParkObjs() {
        return nearParkObjs;
    }

    public void setNearParkObjs(List<NearParkBean.NearParkObj> nearParkObjs) {
        this.nearParkObjs = nearParkObjs;
    }

    public void setNavi2ParkClickListener(Navi2ParkClickListener listener) {
        this.navi2ParkClickListener = listener;
    }

    @Override
    public int getCount() {
        return nearParkObjs.size();
    }

    @Override
    public Object getItem(int position) {
        return nearParkObjs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NearParkBean.NearParkObj nearParkObj = nearParkObjs.get(position);
        ViewHolder holder;
        // The three views are inflated and looked up only for a new row; recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_nearpark, null);
            holder.tvParkName = (TextView) convertView.findViewById(R.id.tvParkName);
            holder.tvBerthStatus = (TextView) convertView.findViewById(R.id.tvBerthStatus);
            holder.tvNavi = (TextView) convertView.findViewById(R.id.tvNavi);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String parkName = nearParkObj.getPark_name();
        // Both counts are strings from the bean, shown as remaining/total, for example 20/100.
        String berthStatus = nearParkObj.getPark_remaincount() + "/" + nearParkObj.getPark_placeno();
        // Occupancy is the used fraction: 20 free of 100 gives 1 - 0.2 = 0.8. Non-numeric strings
        // throw NumberFormatException here.
        float occupancy = 1 - (Float.parseFloat(nearParkObj.getPark_remaincount()) /
                Float.parseFloat(nearParkObj.getPark_placeno()));
        holder.tvParkName.setText(parkName);
        holder.tvBerthStatus.setText(berthStatus);
        // The thresholds are strict: above 0.8 is red, above 0.6 is yellow, and 0.6 or below is
        // green, so 20/100 at exactly 0.8 shows yellow.
        if (occupancy > 0.8f) {
            holder.tvBerthStatus.setTextColor(status_red);
        } else if (occupancy > 0.6f) {
            holder.tvBerthStatus.setTextColor(status_yellow);
        } else {
            holder.tvBerthStatus.setTextColor(status_green);
        }
        holder.tvNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHud();
                double endLatitude = Double.parseDouble(nearParkObj.getPark_lati());
                double endLongitude = Double.parseDouble(nearParkObj.getPark_long());
                // Longitude goes first and latitude second, matching navi2Here's parameter order;
                // the listener must be set before a tap, since it is called without a null check.
                navi2ParkClickListener.navi2Here(endLongitude,endLatitude);
            }
        });
        return convertView;
    }

    public void refreshList(List<NearParkBean.NearParkObj> nearParks,double latitude,double longitude) {
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        // clear() empties the list object held until now, which may be the one a caller passed to
        // setNearParkObjs or an earlier refreshList; a null argument leaves the adapter with that
        // emptied list.
        nearParkObjs.clear();
        if (nearParks != null) nearParkObjs = nearParks;
        notifyDataSetChanged();
    }

    @UiThread
    void showHud(){
        StatusHUD.showWithLabel(context);
    }

    static class ViewHolder {
        public TextView tvParkName;
        public TextView tvNavi;
        public TextView tvBerthStatus;
    }

    @UiThread
    void showerrormsg(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
