// Stand-in for the Baidu map SDK (not served here): the plain map stand-in needs nothing started.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
