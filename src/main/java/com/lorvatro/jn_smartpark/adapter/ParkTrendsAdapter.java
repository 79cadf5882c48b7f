/*
 * Shows park news in a list: each row has a title cut short past 19 characters, the publish time,
 * the brief text behind an inline icon, and a picture. Data arrives through setParkTrends, which
 * does not refresh the list, or resetData, which clears the old list and refreshes it. For the
 * picture, getView calls downloadTrendsPic, which runs off the main thread and either hands the
 * view and URL to OkHttpClientManager.displayImage or, for a null URL, has showTrendsPic set the
 * fallback image on the main thread.
 */
package com.lorvatro.jn_smartpark.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.bean.ParkTrendsObj;
import com.lorvatro.jn_smartpark.utils.OkHttpClientManager;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

@EBean
public class ParkTrendsAdapter extends BaseAdapter {

    /**
     * Has no initial value, so a list must be set before getCount or resetData runs, since both
     * read it without a null check.
     */
    private List<ParkTrendsObj> parkTrends;
    private LayoutInflater mInflater;

    @RootContext
    Context context;

    public ParkTrendsAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list object without copying it and does not call notifyDataSetChanged.
     */
    public void setParkTrends(List<ParkTrendsObj> parkTrends) {
        this.parkTrends = parkTrends;
    }

    @Override
    public int getCount() {
        return parkTrends.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ParkTrendsObj parkTrendsObj = parkTrends.get(position);

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_parktrends, null);
            viewHolder.tvTrendsTitle = (TextView) convertView.findViewById(R.id.tvTrendsTitle);
            viewHolder.tvBrief = (TextView) convertView.findViewById(R.id.tvBrief);
            viewHolder.imgPic = (ImageView) convertView.findViewById(R.id.imgPic);
            viewHolder.tvPubtime = (TextView) convertView.findViewById(R.id.tvPubtime);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String title = parkTrendsObj.getTitle();
        // Titles of up to 19 characters show whole; a 20-character title becomes its first 18
        // characters plus "...", 21 characters in all.
        if (title.length() > 19) {
            title = title.substring(0, 18) + "...";
        }
        viewHolder.tvTrendsTitle.setText(title);
        viewHolder.tvPubtime.setText(parkTrendsObj.getPubtime());


        // 创建一个Bitmap对象，用于构造ImageSpan
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.news_head);
        // 根据同一个Bitmap对象，创建一个ImageSpan对象
        ImageSpan imgSpan = new ImageSpan(context, b);
        // 创建一个占位字符串，其内容将被图标替换
        SpannableString spanString = new SpannableString("icon");
        // 将spanString的第0位到第4位 ([0,4))的字符全部替换为ImageSpan对象代表的内容（图标）
        spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText replaces whatever a recycled row showed, then append adds the brief after the
        // icon, so the icon always comes first.
        viewHolder.tvBrief.setText(spanString);
        viewHolder.tvBrief.append(parkTrendsObj.getBrief());

        downloadTrendsPic(viewHolder.imgPic, parkTrendsObj.getPicurl());

        return convertView;
    }

    /**
     * Clears the current list, which is the caller's list object, before replacing it; the same
     * list passed again is not cleared. A null argument leaves that cleared list in place, so the
     * count becomes zero.
     */
    public void resetData(List<ParkTrendsObj> list) {
        if (parkTrends != list) parkTrends.clear();
        if (list != null) {
            parkTrends = list;
        }

        notifyDataSetChanged();
    }

    /**
     * Both branches use login_logo: directly for a null URL, and otherwise as the argument passed
     * alongside the URL.
     */
    @Background
    void downloadTrendsPic(ImageView imgView, String picUrl) {
        try {
            if (picUrl == null) {
                showTrendsPic(imgView, R.drawable.login_logo);
            } else {
                OkHttpClientManager.displayImage(imgView, picUrl, R.drawable.login_logo);
            }
        } catch (IOException e) {
        }
    }

    // views are changed on the main thread only
    @UiThread
    void showTrendsPic(ImageView imgView, int resId) {
        imgView.setImageResource(resId);
    }

    /**
     * Holds a row's views in its tag so findViewById runs only when the row is inflated.
     */
    static class ViewHolder {

        public TextView tvTrendsTitle;
        public TextView tvBrief;
        public ImageView imgPic;
        public TextView tvPubtime;
    }
}
