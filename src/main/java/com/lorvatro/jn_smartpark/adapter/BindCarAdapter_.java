/*
 * Builds a BindCarAdapter through getInstance_ and, after the superclass constructor, fills its
 * injected fields: the remark hint string from resources, the AppContext_ instance and the
 * context. rebind repeats that filling with a new context but leaves the inflater made from the
 * first one.
 */
package com.lorvatro.jn_smartpark.adapter;

import android.content.Context;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.application.AppContext_;

public final class BindCarAdapter_
    extends BindCarAdapter
{

    private Context context_;

    private BindCarAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static BindCarAdapter_ getInstance_(Context context) {
        return new BindCarAdapter_(context);
    }

    private void init_() {
        addbindcarremark = context_.getResources().getString(R.string.addbindcarremark);
        appContext = AppContext_.getInstance();
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
