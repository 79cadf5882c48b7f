package com.lorvatro.jn_smartpark.adapter;

import android.content.Context;

import com.lorvatro.jn_smartpark.application.AppContext_;

public final class RecentBillAdapter_
    extends RecentBillAdapter
{

    private Context context_;

    /**
     * Fields are set in init_ only, after the superclass no-arg constructor.
     */
    private RecentBillAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static RecentBillAdapter_ getInstance_(Context context) {
        return new RecentBillAdapter_(context);
    }

    /**
     * appContext is the shared instance; context is whatever was passed most recently.
     */
    private void init_() {
        appContext = AppContext_.getInstance();
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
