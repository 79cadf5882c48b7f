/*
 * Two-button confirmation dialog built through a Builder. The setters store the title, message,
 * button texts and listeners, and create inflates dialog_seven and wires them in. Button taps
 * forward to the stored DialogInterface listeners with the dialog and BUTTON_NEGATIVE or
 * BUTTON_POSITIVE. Nothing dismisses the dialog by itself, so the listeners must call dismiss. The
 * cancel TextView stays on the Builder after create for callers that want to restyle it.
 */
package com.lorvatro.jn_smartpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;

/**
 * 标题 + 内容 + 取消/确定 两个按钮的对话框
 */
public class SevenDialog extends Dialog {

    public SevenDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String negativeText;
        private String positiveText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;
        /**
         * Only create sets this field. It is null before the first create and points to the newest
         * dialog's button after repeated calls.
         */
        private TextView tvCancle;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /**
         * 取消按钮 (create 之后才有)
         */
        public TextView getCancle() {
            return tvCancle;
        }

        public SevenDialog create() {
            final SevenDialog dialog = new SevenDialog(context);
            // The no-title feature must be requested before setContentView, because Android
            // rejects it once content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_seven);
            ((TextView) dialog.findViewById(R.id.tvDialogTitle)).setText(title);
            ((TextView) dialog.findViewById(R.id.tvDialogMessage)).setText(message);
            tvCancle = (TextView) dialog.findViewById(R.id.tvDialogCancle);
            // A null text leaves the button empty, since TextView treats null as empty text.
            tvCancle.setText(negativeText);
            tvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button with no listener still shows its text but does nothing when tapped.
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            TextView tvSure = (TextView) dialog.findViewById(R.id.tvDialogSure);
            tvSure.setText(positiveText);
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            return dialog;
        }
    }
}
