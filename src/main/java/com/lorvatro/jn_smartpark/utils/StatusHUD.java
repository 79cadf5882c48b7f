/*
 * Shows short status popups (success, error, info) and a spinning progress popup through
 * KProgressHUD, using static methods that take any Context. Each static show call builds a new
 * StatusHUD for the given context and stores it as the shared instance, so hudDismiss acts only on
 * the popup from the most recent show call. Status popups close themselves 1200 ms after showing,
 * through a Handler. The spinner stays until hudDismiss is called.
 */
package com.lorvatro.jn_smartpark.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorvatro.jn_smartpark.R;

public class StatusHUD {

    Context context;
    /**
     * Holds the StatusHUD made by the latest getInstance(Context) call. It is null until the first
     * such call, and until then hudDismiss does nothing.
     */
    private static StatusHUD mInstance;
    private KProgressHUD kProgressHUD;
    Handler handler;

    public StatusHUD(Context context) {
        this.context = context;
        this.kProgressHUD = KProgressHUD.create(context);
    }

    public static StatusHUD getInstance(Context context) {
        // Every call creates a fresh instance, with its own KProgressHUD and Handler, and it
        // replaces the stored one.
        mInstance = new StatusHUD(context);
        return mInstance;
    }

    public static StatusHUD getInstance() {
        return mInstance;
    }


    private void _showWithSuccess(String statusString) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_success);
        if (kProgressHUD == null) {
            kProgressHUD = KProgressHUD.create(context);
        }
        kProgressHUD.setLabel(statusString);
        // The icon view is set as custom content, so the popup shows the drawable above the label
        // instead of a spinner.
        kProgressHUD.setCustomView(imageView);
        kProgressHUD.show();
        _hudStatusDismis(kProgressHUD);
    }

    private void _showWithError(String statusString) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_error);
        if (kProgressHUD == null) {
            kProgressHUD = KProgressHUD.create(context);
        }
        kProgressHUD.setLabel(statusString);
        kProgressHUD.setCustomView(imageView);
        kProgressHUD.show();
        _hudStatusDismis(kProgressHUD);
    }

    private void _showWithInfo(String statusString) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_info);
        if (kProgressHUD == null) {
            kProgressHUD = KProgressHUD.create(context);
        }
        kProgressHUD.setLabel(statusString);
        kProgressHUD.setCustomView(imageView);
        kProgressHUD.show();
        _hudStatusDismis(kProgressHUD);
    }

    /**
     * Switches this instance's popup to the indeterminate spinner, and a null label leaves the
     * label unset. Returns this so the static showWithLabel methods can hand the instance back.
     */
    private StatusHUD _showWithLabel(String labelString) {
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        if (labelString != null) {
            kProgressHUD.setLabel(labelString);
        }
        kProgressHUD.show();
        return this;
    }

    private void _hudDismiss() {
        if (kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
        }
    }

    private void _hudStatusDismis(final KProgressHUD hud) {
        // Handler() binds to the looper of the calling thread, and the dismissal runs on that
        // thread. A thread without a looper makes the constructor throw.
        if (handler == null) {
            handler = new Handler();
        }
        // The delayed dismiss keeps the exact hud passed in, so it closes that popup after 1200 ms
        // even if a later call has replaced the shared instance.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hud.dismiss();
            }
        }, 1200);
    }

    public static void showWithSuccess(Context context, String statusString) {
        if (context != null) {
            StatusHUD.getInstance(context)._showWithSuccess(statusString);
        }
    }

    public static void showWithError(Context context, String statusString) {

        if (context != null) {
            StatusHUD.getInstance(context)._showWithError(statusString);
        }
    }

    public static void showWithInfo(Context context, String statusString) {
        if (context != null) {
            StatusHUD.getInstance(context)._showWithInfo(statusString);
        }
    }

    public static StatusHUD showWithLabel(Context context, String labelString) {
        if (context == null) {
            return null;
        }
        return StatusHUD.getInstance(context)._showWithLabel(labelString);
    }

    public static StatusHUD showWithLabel(Context context) {
        if (context != null) {
            return StatusHUD.getInstance(context)._showWithLabel(null);
        } else
            return null;
    }
    public static void hudDismiss(){
        if(StatusHUD.getInstance()!=null)
            StatusHUD.getInstance()._hudDismiss();
    }
}
