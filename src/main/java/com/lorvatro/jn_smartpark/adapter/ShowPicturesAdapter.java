/*
 * Pager adapter that shows one image per page. instantiateItem builds an ImageView, has Glide load
 * the URL at that position, adds the view to the pager and returns the view itself as the page
 * key. isViewFromObject and destroyItem rely on that key being the view.
 */
package com.lorvatro.jn_smartpark.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 图片展示：每页一张网络图片
 */
public class ShowPicturesAdapter extends PagerAdapter {

    private List<String> urlList;

    public ShowPicturesAdapter(List<String> urlList) {
        this.urlList = urlList;
    }

    @Override
    public int getCount() {
        // A null URL list yields zero pages.
        return urlList == null ? 0 : urlList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        Glide.with(container.getContext()).load(urlList.get(position)).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
