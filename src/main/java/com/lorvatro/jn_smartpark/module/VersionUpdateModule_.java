/*
 * Builds VersionUpdateModule instances and loads the timeout string and application context. It
 * runs compareAppVersion on the background executor and posts the dialog, toast and HUD methods to
 * the main thread. Since compareAppVersion is overridden, the call made inside checkAppUpdate
 * returns immediately.
 */
package com.lorvatro.jn_smartpark.module;

import android.content.Context;
import android.content.res.Resources;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.application.AppContext_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class VersionUpdateModule_
        extends VersionUpdateModule {

    private Context context_;

    private VersionUpdateModule_(Context context) {
        super(context);
        context_ = context;
        // The superclass constructor already set the context used for dialogs; init_ only fills
        // the resource string and appContext.
        init_();
    }

    public static VersionUpdateModule_ getInstance_(Context context) {
        return new VersionUpdateModule_(context);
    }

    private void init_() {
        Resources resources_ = context_.getResources();
        timeout = resources_.getString(R.string.timeout);
        appContext = AppContext_.getInstance();
    }

    /**
     * Changes only the context used to read resources. The inherited context used for dialogs and
     * toasts remains the one passed to getInstance_.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void showError(final String error) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VersionUpdateModule_.super.showError(error);
            }
        }, 0L);
    }

    @Override
    void noNewVersion() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VersionUpdateModule_.super.noNewVersion();
            }
        }, 0L);
    }

    @Override
    public void showDialog(final String note, final String url, final String isNecessary) {
        // Public callers may be on any thread, so this override always posts showDialog to the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VersionUpdateModule_.super.showDialog(note, url, isNecessary);
            }
        }, 0L);
    }

    @Override
    public void showDownloadDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VersionUpdateModule_.super.showDownloadDialog();
            }
        }, 0L);
    }

    @Override
    public void compareAppVersion(final boolean showToast) {
        // The superclass body catches every Exception, so only Errors reach this catch and get
        // passed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    VersionUpdateModule_.super.compareAppVersion(showToast);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
