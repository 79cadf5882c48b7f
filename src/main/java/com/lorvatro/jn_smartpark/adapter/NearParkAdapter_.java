/*
 * Extends NearParkAdapter with a factory, context binding and main-thread dispatch. getInstance_
 * builds it through the private constructor, which stores the context and runs init_ to load the
 * three status colours. rebind repeats that with a new context. showHud and showerrormsg post the
 * inherited versions through UiThreadExecutor, so callers on other threads can use them.
 */
package com.lorvatro.jn_smartpark.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.lorvatro.jn_smartpark.R;

import org.androidannotations.api.UiThreadExecutor;

public final class NearParkAdapter_
  extends NearParkAdapter
{
  private Context context_;
  
  private NearParkAdapter_(Context context)
  {
    super(context);
    this.context_ = context;
    init_();
  }
  
  public static NearParkAdapter_ getInstance_(Context context)
  {
    return new NearParkAdapter_(context);
  }
  
  private void init_()
  {
    this.status_red = ContextCompat.getColor(this.context_, R.color.status_red);
    this.status_yellow = ContextCompat.getColor(this.context_, R.color.status_yellow);
    this.status_green = ContextCompat.getColor(this.context_, R.color.status_green);
    this.context = this.context_;
  }
  
  public void rebind(Context context)
  {
    this.context_ = context;
    init_();
  }
  
  @Override
  void showHud()
  {
    // An empty id and a zero delay queue the superclass call for the main thread without waiting.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        NearParkAdapter_.super.showHud();
      }
    }, 0L);
  }
  
  @Override
  void showerrormsg(final String message)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        NearParkAdapter_.super.showerrormsg(message);
      }
    }, 0L);
  }
}
