/*
 * CountDownTimer bound to one TextView; the constructor saves the view's original text and
 * onFinish puts it back.
 */
package com.lorvatro.jn_smartpark.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码倒计时: 计时中不可点击, 显示剩余秒数, 结束后恢复原文字
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    private CharSequence text;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.text = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The view is disabled on every tick, so it stays unclickable for the whole countdown.
        mTextView.setEnabled(false);
        // Seconds are truncated, so 59500 ms left shows 59.
        mTextView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        mTextView.setText(text);
        mTextView.setEnabled(true);
    }
}
