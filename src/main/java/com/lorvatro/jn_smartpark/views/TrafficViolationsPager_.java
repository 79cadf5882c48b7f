/*
 * Runs TrafficViolationsPager's network call off the main thread and its result handlers on the
 * main thread. getTrafficViolationsDatas is queued on BackgroundExecutor, while onSuccess and
 * showMsg are posted through UiThreadExecutor with zero delay; each forwards to the parent's own
 * body. This lets the parent's request code block while its view updates still run on the main
 * thread.
 */
package com.lorvatro.jn_smartpark.views;

import android.content.Context;

import com.lorvatro.jn_smartpark.bean.TrafficViolationsResponse;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class TrafficViolationsPager_
        extends TrafficViolationsPager {

    private Context context_;

    private TrafficViolationsPager_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static TrafficViolationsPager_ getInstance_(Context context) {
        // Each call makes a new pager with its own freshly built view tree.
        return new TrafficViolationsPager_(context);
    }

    private void init_() {
    }

    /**
     * Updates only context_; the parent's mActivity keeps the context given at construction.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void onSuccess(final TrafficViolationsResponse trafficViolationsResponse) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TrafficViolationsPager_.super.onSuccess(trafficViolationsResponse);
            }
        }, 0);
    }

    @Override
    void showMsg(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TrafficViolationsPager_.super.showMsg(msg);
            }
        }, 0);
    }

    @Override
    void getTrafficViolationsDatas(final String plateno, final String cartype, final int page) {
        // Queued with no delay, so each page request is handed to the executor as soon as it is
        // made.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TrafficViolationsPager_.super.getTrafficViolationsDatas(plateno, cartype, page);
                } catch (Throwable e) {
                    // Any Throwable from the request is passed to the default uncaught-exception
                    // handler of the executor's thread rather than being swallowed.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
