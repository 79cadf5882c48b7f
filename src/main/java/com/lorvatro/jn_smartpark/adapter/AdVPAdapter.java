/*
 * Pager adapter for the advert banner: each page is a full-size ImageView stretched to fill the
 * pager, and the view itself serves as the page key. With no adverts it still reports one page, so
 * the banner shows a default image instead of staying empty.
 */
package com.lorvatro.jn_smartpark.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.bean.BarAd;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class AdVPAdapter extends PagerAdapter {
    @App
    AppContext appContext;
    @RootContext
    Context context;
    /**
     * Replaced wholesale by setBarAds; as with any PagerAdapter, notifyDataSetChanged has to be
     * called afterwards for the pager to pick up a new count.
     */
    private List<BarAd> barAds = new ArrayList<BarAd>();

    public void setBarAds(List<BarAd> barAds) {
        this.barAds = barAds;
    }

    @Override
    public int getCount() {
        // Example: a null or empty list gives 1 page, three adverts give 3.
        return barAds != null && barAds.size() != 0 ? barAds.size() : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the ImageView itself as the
        // key.
        return view == object;
    }

    /**
     * 摧毁 View
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        Log.e("remove", position + "");
    }

    /**
     * 创建调出的 View
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        ImageView imgAd = new ImageView(context);
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewPager.LayoutParams.MATCH_PARENT;
        params.height = ViewPager.LayoutParams.MATCH_PARENT;
        imgAd.setLayoutParams(params);
        imgAd.setScaleType(ImageView.ScaleType.FIT_XY);
        // Both branches set the ad_default drawable, so every page shows the same image whatever
        // the list holds.
        if (barAds != null && barAds.size() != 0) {
            final BarAd ad = barAds.get(position);
            imgAd.setImageResource(R.drawable.ad_default);
        } else {
            // 为 ImageView 设置默认图片
            imgAd.setImageResource(R.drawable.ad_default);
        }
        // 将 ImageView 加入到 ViewGroup
        container.addView(imgAd);
        // 返回一个和该View相对的object
        return imgAd;
    }
}
