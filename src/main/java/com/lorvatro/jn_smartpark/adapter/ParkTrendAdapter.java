/*
 * Shows a list of ParkNews.ParkTrendsObj items through BasicAdapter with a single row kind: every
 * row is inflated from item_parktrends and bound by a ListHolder, whatever viewType is passed.
 */
package com.lorvatro.jn_smartpark.adapter;

import android.content.Context;
import android.view.View;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.bean.ParkNews;
import com.lorvatro.jn_smartpark.holder.BaseHolder;
import com.lorvatro.jn_smartpark.holder.ListHolder;

import java.util.List;

public class ParkTrendAdapter
  extends BasicAdapter<ParkNews.ParkTrendsObj>
{
  public ParkTrendAdapter(List<ParkNews.ParkTrendsObj> list, Context context)
  {
    super(list, context);
  }
  
  @Override
  public BaseHolder<ParkNews.ParkTrendsObj> getHolder(View view, int viewType)
  {
    return new ListHolder(view);
  }
  
  @Override
  public int getLayoutId(int viewType)
  {
    return R.layout.item_parktrends;
  }
}
