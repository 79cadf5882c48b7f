/*
 * Makes AlipayModule usable. getInstance_ builds a new instance on each call, and init_ loads the
 * error strings and the application context. Each background or main-thread method is overridden
 * to re-enter the superclass body through an executor. Because of this, getOrederData and doAlipay
 * return to their caller immediately while the real work runs later on another thread.
 */
package com.lorvatro.jn_smartpark.module;

import android.content.Context;
import android.content.res.Resources;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.application.AppContext_;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class AlipayModule_
        extends AlipayModule
{

    /**
     * Holds the context used to read resources; init_ also copies it into the inherited context
     * field.
     */
    private Context context_;

    private AlipayModule_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    /**
     * Nothing is cached, so each call returns a separate instance.
     */
    public static AlipayModule_ getInstance_(Context context) {
        return new AlipayModule_(context);
    }

    private void init_() {
        Resources resources_ = context_.getResources();
        jsonerror = resources_.getString(R.string.jsonerror);
        othererror = resources_.getString(R.string.othererror);
        timeout = resources_.getString(R.string.timeout);
        requesterror = resources_.getString(R.string.requesterror);
        appContext = AppContext_.getInstance();
        context = context_;
    }

    /**
     * Swaps the context and re-runs init_, which reloads the strings and replaces the inherited
     * context used for PayTask and the HUDs.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void showErrorHud(final String error) {
        // Posted to the main thread with no delay, since showErrorHud is reached from background
        // tasks.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlipayModule_.super.showErrorHud(error);
            }
        }, 0L);
    }

    @Override
    void getOrederData(final String accountno, final String paytype) {
        // Queued on the background executor. Any throwable from the superclass body goes to the
        // default uncaught-exception handler instead of vanishing inside the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AlipayModule_.super.getOrederData(accountno, paytype);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void doAlipay(final String accountno, final String payinfo) {
        // Queued as a separate task even when called from inside getOrederData's task, with the
        // same forwarding of throwables.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AlipayModule_.super.doAlipay(accountno, payinfo);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getOrederData(final ArrayList<String> escrowAccountList, final String payType, final String paymentAccountId) {
        // Gives the merged-order overload the same background wrapping and throwable forwarding.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AlipayModule_.super.getOrederData(escrowAccountList, payType, paymentAccountId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
