/*
 * Subclass that fills AdVPAdapter's injected fields. getInstance_ creates a new instance on every
 * call, and init_ takes appContext from the AppContext_ singleton and context from the given
 * Context. rebind swaps the context and repeats that wiring.
 */
package com.lorvatro.jn_smartpark.adapter;

import android.content.Context;

import com.lorvatro.jn_smartpark.application.AppContext_;

public final class AdVPAdapter_
    extends AdVPAdapter
{

    private Context context_;

    private AdVPAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static AdVPAdapter_ getInstance_(Context context) {
        return new AdVPAdapter_(context);
    }

    private void init_() {
        appContext = AppContext_.getInstance();
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
