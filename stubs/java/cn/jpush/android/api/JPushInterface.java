// Stand-in for the JPush Android client (not served here): a push and usage-statistics service that nothing here can reach, so it records nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
