/*
 * Static helpers that start activities from an activity or a fragment, and that read dimension
 * resources through the application-wide AppContext.mContext.
 */
package com.lorvatro.jn_smartpark.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lorvatro.jn_smartpark.application.AppContext;

/**
 * 页面跳转等
 */
public class CommonUtils {

    public static void openNewActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void openNewActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void openNewActivityForResult(Fragment fragment, Class<?> cls, int requestCode) {
        // Starting from the fragment sends the result to the fragment's onActivityResult rather
        // than the activity's.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), cls), requestCode);
    }

    // content 为要修改的内容, 新页面读取 "content"
    public static void openNewActivityForResult(Activity activity, Class<?> cls, int requestCode, String content) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("content", content);
        activity.startActivityForResult(intent, requestCode);
    }

    public static int getDinmens(int dimenRes) {
        // AppContext.mContext must already be set. The dimension is converted to whole pixels, so
        // 10dp at density 1.5 gives 15.
        return AppContext.mContext.getResources().getDimensionPixelSize(dimenRes);
    }
}
