/*
 * Fills one park-news row with a shortened title, the publish time, a brief prefixed with an
 * inline news icon, and a picture loaded by Glide. The same placeholder image is used while
 * loading and on failure.
 */
package com.lorvatro.jn_smartpark.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.bean.ParkNews;

public class ListHolder extends BaseHolder<ParkNews.ParkTrendsObj> {
   private final TextView tvBrief;
   private final TextView tvTrendsTitle;
   private final ImageView imgPic;
   private final TextView tvPubtime;
   private String orignurl;
   public ListHolder(View itemView) {
      super(itemView);
      tvTrendsTitle = (TextView) itemView.findViewById(R.id.tvTrendsTitle);
      tvBrief = (TextView) itemView.findViewById(R.id.tvBrief);
      imgPic = (ImageView)itemView.findViewById(R.id.imgPic);
      tvPubtime = (TextView) itemView.findViewById(R.id.tvPubtime);
   }
   @Override
   public void setData(final ParkNews.ParkTrendsObj data, final Context mContext) {
      orignurl =  data.getOrignurl();
      String title = data.getTitle();
      // Titles over 19 characters keep their first 18 plus "...", so 25 characters become 21. A
      // title of exactly 19 stays whole.
      if(title.length()>19){
        title = title.substring(0, 18)+"...";
      }
      tvTrendsTitle.setText(title);
      tvPubtime.setText(data.getPubtime());
      // prefix the brief with the news icon
      Bitmap b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.news_head);
      ImageSpan imgSpan = new ImageSpan(mContext, b);
      // The ImageSpan covers all four placeholder characters of "icon", so the icon replaces them
      // on screen.
      SpannableString spanString = new SpannableString("icon");
      spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      tvBrief.setText(spanString);
      // Appending keeps the span, so the brief text follows the icon.
      tvBrief.append(data.getBrief());
      Log.d("ggggg", "setData: "+data.getPicurl());
      Glide.with(mContext).load(data.getPicurl()).placeholder(R.drawable.pic_take_place).error(R.drawable.pic_take_place).into(imgPic);
   }
}
