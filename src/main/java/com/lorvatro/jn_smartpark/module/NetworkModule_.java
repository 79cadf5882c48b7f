/*
 * Builds NetworkModule instances, loads their error strings and application context in init_, and
 * posts relogin to the main thread.
 */
package com.lorvatro.jn_smartpark.module;

import android.content.Context;
import android.content.res.Resources;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.application.AppContext_;

import org.androidannotations.api.UiThreadExecutor;

public final class NetworkModule_
        extends NetworkModule {

    private Context context_;

    private NetworkModule_(Context context) {
        // NetworkModule has no constructor that takes a context, so the inherited context field is
        // set only through init_.
        super();
        context_ = context;
        init_();
    }

    public static NetworkModule_ getInstance_(Context context) {
        return new NetworkModule_(context);
    }

    private void init_() {
        Resources resources_ = context_.getResources();
        jsonerror = resources_.getString(R.string.jsonerror);
        timeout = resources_.getString(R.string.timeout);
        othererror = resources_.getString(R.string.othererror);
        appContext = AppContext_.getInstance();
        context = context_;
    }

    /**
     * Replaces the context and re-runs init_, so any later relogin uses the new Activity.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void relogin() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NetworkModule_.super.relogin();
            }
        }, 0L);
    }

}
