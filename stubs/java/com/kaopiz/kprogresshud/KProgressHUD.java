// Stand-in for the KProgressHUD library (not served here): a small HUD dialog with a spinner, a bar or a custom view, and a label.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE, BAR_DETERMINATE
    }

    private final Context context;
    private final Dialog dialog;
    private Style style = Style.SPIN_INDETERMINATE;
    private String label;
    private View customView;
    private int maxProgress = 100;

    private KProgressHUD(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        this.style = style;
        return this;
    }

    public KProgressHUD setLabel(String label) {
        this.label = label;
        return this;
    }

    public KProgressHUD setCustomView(View view) {
        this.customView = view;
        return this;
    }

    public KProgressHUD setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        return this;
    }

    /**
     * Builds the box anew on each call: the custom view if one is set, else the style's indicator, then the label.
     */
    public KProgressHUD show() {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * density);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth((int) (100 * density));
        box.setMinimumHeight((int) (100 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(10 * density);
        box.setBackground(background);

        View indicator = customView;
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (indicator == null && style == Style.BAR_DETERMINATE) {
            // The bar is a plain horizontal ProgressBar whose progress stays at 0, because nothing
            // here ever sets it; the real library draws its own bar and moves it through
            // setProgress.
            ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(maxProgress);
            indicator = bar;
            width = (int) (160 * density);
        } else if (indicator == null) {
            indicator = new ProgressBar(context);
        }
        if (indicator.getParent() != null) {
            ((ViewGroup) indicator.getParent()).removeView(indicator);
        }
        box.addView(indicator, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (label != null) {
            TextView tvLabel = new TextView(context);
            tvLabel.setText(label);
            tvLabel.setTextColor(Color.WHITE);
            tvLabel.setPadding(0, pad / 2, 0, 0);
            box.addView(tvLabel);
        }
        dialog.setContentView(box);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
