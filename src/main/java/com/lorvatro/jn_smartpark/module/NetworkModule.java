/*
 * Offers a plain GET helper over OkHttpClientManager and a main-thread relogin that sends the user
 * back to the login screen when the token has expired. NetworkModule_ fills the annotated fields,
 * and relogin needs the context to be an Activity.
 */
package com.lorvatro.jn_smartpark.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorvatro.jn_smartpark.activity.LoginActivity_;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.utils.JNSPUtils;
import com.lorvatro.jn_smartpark.utils.OkHttpClientManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Response;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;

@EBean
public class NetworkModule {


    @StringRes
    String jsonerror;

    @StringRes
    String timeout;

    @StringRes
    String othererror;

    @App
    AppContext appContext;

    @RootContext
    Context context;

    /**
     * Joins host and method by plain string concatenation, so any separator has to be in one of
     * them. The raw Response and any IOException go straight to the caller.
     */
    public Response getNormal(String host, String method, Map params) throws IOException {
        return OkHttpClientManager.get(host+method, params);
    }


    @UiThread
    void relogin(){
        JNSPUtils.toastMsg(context,"Token过期，请重新登录");
        Activity activity= (Activity) context;
        Intent intent=new Intent(context,LoginActivity_.class);
        activity.startActivityForResult(intent,1000);
        activity.finish();
    }

    /**
     * An inner, non-static exception; the no-argument form uses a fixed token-timeout message.
     */
    class TokenExpireException extends Exception{
        public TokenExpireException(String detailMessage) {
            super(detailMessage);
        }
        public TokenExpireException() {
            super("Token超时，请重新登录");
        }
    }

}
