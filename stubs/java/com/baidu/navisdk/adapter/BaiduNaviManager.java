// Stand-in for the Baidu navigation SDK (not served here): init succeeds, a route of two nodes is "planned" and jumps to
// the guide, whose view lists the route.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

public class BaiduNaviManager {

    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initSuccess();

        void initStart();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    public interface TTSPlayMsgType {
        int PLAY_START_MSG = 1;
        int PLAY_END_MSG = 2;
    }

    private static final BaiduNaviManager instance = new BaiduNaviManager();
    private List<BNRoutePlanNode> route;

    public static BaiduNaviManager getInstance() {
        return instance;
    }

    /** The two null arguments of the app stand for voice-player hooks the stand-in has no use for. */
    public void init(Activity activity, String sdcardRootPath, String appFolderName, NaviInitListener listener,
                     Object ttsCallback, Handler ttsStateHandler, Object ttsStateListener) {
        listener.initStart();
        listener.initSuccess();
    }

    public void launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean isGPSNav,
                                RoutePlanListener listener) {
        if (nodes != null && nodes.size() == 2) {
            route = nodes;
            listener.onJumpToNavigator();
        } else {
            listener.onRoutePlanFailed();
        }
    }

    /** The guidance view of the route planned last, for the guide screen's content. */
    public View createNaviView(Activity activity) {
        TextView tvRoute = new TextView(activity);
        tvRoute.setGravity(Gravity.CENTER);
        tvRoute.setText(route == null ? "没有规划的路线" : "正在导航\n起点 " + at(route.get(0)) + "\n终点 " + at(route.get(1)));
        return tvRoute;
    }

    private static String at(BNRoutePlanNode node) {
        return String.format(Locale.US, "%.6f, %.6f", node.latitude, node.longitude);
    }
}
