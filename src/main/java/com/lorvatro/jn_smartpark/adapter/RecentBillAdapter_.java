package com.lorvatro.jn_smartpark.adapter;

import android.content.Context;

import com.lorvatro.jn_smartpark.application.AppContext_;
import com.lorvatro.jn_smartpark.bean.Bill;

import java.util.ArrayList;

public final class RecentBillAdapter_
    extends RecentBillAdapter
{

    private Context context_;

    /**
     * Fields are set in init_ only, after the superclass (List, Context) constructor, which gets an
     * empty list.
     */
    private RecentBillAdapter_(Context context) {
        super(new ArrayList<Bill>(), context);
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
