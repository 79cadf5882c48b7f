/*
 * Builds a HistoryBillAdapter with an empty bill list through getInstance_, then sets the fields
 * its superclass declares: the time-count font color from resources, the AppContext_ instance, a
 * WxpayModule_ obtained for the same context, and the context itself.
 */
package com.lorvatro.jn_smartpark.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.application.AppContext_;
import com.lorvatro.jn_smartpark.bean.Bill;
import com.lorvatro.jn_smartpark.module.WxpayModule_;

import java.util.ArrayList;

public final class HistoryBillAdapter_
    extends HistoryBillAdapter
{

    private Context context_;

    /**
     * The superclass (List, Context) constructor runs first with an empty list; its injected fields
     * are set only in init_.
     */
    private HistoryBillAdapter_(Context context) {
        super(new ArrayList<Bill>(), context);
        context_ = context;
        init_();
    }

    public static HistoryBillAdapter_ getInstance_(Context context) {
        return new HistoryBillAdapter_(context);
    }

    private void init_() {
        timecountfontcolor = ContextCompat.getColor(context_, R.color.timecountfontcolor);
        appContext = AppContext_.getInstance();
        wxpay = WxpayModule_.getInstance_(context_);
        context = context_;
    }

    /**
     * Runs init_ again with the new context, so the color is read again and
     * WxpayModule_.getInstance_ is called with it; state set by the superclass constructor is left
     * as it was.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
