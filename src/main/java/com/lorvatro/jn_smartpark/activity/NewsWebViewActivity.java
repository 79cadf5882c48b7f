/*
 * Loads the address from the "URL" intent extra into the web view under a fixed title, and
 * releases the view when the screen closes.
 */
package com.lorvatro.jn_smartpark.activity;

import android.app.Activity;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lorvatro.jn_smartpark.R;
import com.tencent.smtt.sdk.WebView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

//资讯详情：用X5内核的WebView打开资讯链接
@EActivity(R.layout.activity_news_webview)
public class NewsWebViewActivity extends Activity {
    @ViewById
    TextView tvTitle;
    @ViewById
    WebView webView;

    @AfterViews
    void init() {
        tvTitle.setText("资讯详情");
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Click
    void imgLeft() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // destroy runs before super.onDestroy so the web view frees its resources while the
        // activity is still being torn down. The view must not be used after this call.
        webView.destroy();
        super.onDestroy();
    }
}
