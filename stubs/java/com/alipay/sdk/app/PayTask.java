// Stand-in for the Alipay SDK's PayTask (a billing service not reachable here): every payment answers unpaid, status 6001.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Null answers unpaid; only test code sets an answer here (e.g. "resultStatus={9000};memo={};result={}"). */
    public static String testResult;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return testResult != null ? testResult : "resultStatus={6001};memo={用户中途取消};result={}";
    }

    public String getVersion() {
        return "stand-in";
    }
}
