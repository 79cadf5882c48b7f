/*
 * Covers several screens, each against the server from AppTestSupport or a throwaway HttpServer.
 * They are the car-parking pager, the nearby-park guidance screen with its map markers and
 * navigation, and the traffic-violation pages. The news tab, the Bluetooth scan and the update
 * download are covered too. Several tests edit server.state() before opening a screen, so the app
 * reads the changed data. Private helpers find views: page picks a pager page by its plate text,
 * and list picks a violations list by row count. markers maps marker views by their name extra,
 * and row builds a list row from the adapter. The two text overloads return an empty string when a
 * view is missing, so wait conditions can run before a screen is filled.
 */
package com.lorvatro.jn_smartpark;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvatro.jn_smartpark.activity.BNGuideActivity;
import com.lorvatro.jn_smartpark.activity.BindCarStatusActivity_;
import com.lorvatro.jn_smartpark.activity.DrawABillActivity_;
import com.lorvatro.jn_smartpark.activity.MainTabActivity_;
import com.lorvatro.jn_smartpark.activity.NewsWebViewActivity_;
import com.lorvatro.jn_smartpark.activity.ParkGuidanceActivity;
import com.lorvatro.jn_smartpark.activity.ParkGuidanceActivity_;
import com.lorvatro.jn_smartpark.activity.ScanBlueDeviceActivity_;
import com.lorvatro.jn_smartpark.activity.ShowPicturesActivity_;
import com.lorvatro.jn_smartpark.activity.TrafficViolationsDecActivity_;
import com.lorvatro.jn_smartpark.service.UpdateService;
import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ParkingAndNewsTest extends AppTestSupport {

    // One page per bound car with its parking state; the parked car's timer runs.
    @Test
    public void parkingStatusShowsAPagePerBoundCar() throws Exception {
        login();
        Activity a = Robolectric.buildActivity(BindCarStatusActivity_.class).setup().get();
        ViewPager vp = a.findViewById(R.id.vpgMain);
        // The place text is part of the condition, so the parked car's details, not just its page,
        // are set before anything is read.
        waitFor(() -> page(vp, "鲁A•12345") != null && page(vp, "鲁A•D12345") != null
                && text(page(vp, "鲁A•12345"), R.id.tvPlace).contains("泉城路"));
        View parked = page(vp, "鲁A•12345"), free = page(vp, "鲁A•D12345");
        assertEquals("家用车", text(parked, R.id.tvRemark));
        assertEquals("您的车辆停放在:历下区,泉城路,10086号泊位", text(parked, R.id.tvPlace));
        assertEquals("10086", text(parked, R.id.tvBerthNo));
        assertEquals("4", text(parked, R.id.tvParkFee));
        String time = text(parked, R.id.tvTimeCount);
        // Only the leading digits are fixed, because the seconds move while the test runs. The
        // actual text is the failure message.
        assertTrue(time, time.startsWith("01:3"));
        // Two seconds of looper time must change the running timer's text.
        shadowOf(a.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNotEquals(time, text(parked, R.id.tvTimeCount));
        // the timer stops while the page is detached and runs again once it is attached
        vp.removeView(parked);
        // After removeView the page is detached, and its timer text must stay the same over two
        // seconds.
        time = text(parked, R.id.tvTimeCount);
        shadowOf(a.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(time, text(parked, R.id.tvTimeCount));
        ((ViewGroup) a.findViewById(android.R.id.content)).addView(parked);
        // Added under the activity's content view, the page is attached again, and its timer must
        // advance.
        time = text(parked, R.id.tvTimeCount);
        shadowOf(a.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNotEquals(time, text(parked, R.id.tvTimeCount));
        assertEquals("您的车辆未停车", text(free, R.id.tvPlace));
        assertEquals("未停车", text(free, R.id.tvBerthNo));
        assertEquals("00:00:00", text(free, R.id.tvTimeCount));
        assertEquals("0", text(free, R.id.tvParkFee));
    }

    // Without a bound car the single page says so.
    @Test
    public void parkingStatusWithoutCarShowsNoCarPage() throws Exception {
        Activity a = Robolectric.buildActivity(BindCarStatusActivity_.class).setup().get();
        ViewPager vp = a.findViewById(R.id.vpgMain);
        // page matches on the tvPlate text, which here holds the no-car notice instead of a plate.
        waitFor(() -> page(vp, "您还没有关注车辆") != null);
        assertEquals(1, vp.getAdapter().getCount());
        assertEquals(View.VISIBLE, page(vp, "您还没有关注车辆").findViewById(R.id.llNoCar).getVisibility());
    }

    // A fix lists the parks near it, marks them on the map, a marker shows its name and 导航 opens the guide.
    @Test
    public void nearbyParksAreListedMarkedAndNavigable() throws Exception {
        Activity a = openGuidance();
        ListView lv = a.findViewById(R.id.lvNearPark);
        // openGuidance already waited for the four-park count text, so the adapter is complete
        // here.
        assertEquals(4, lv.getAdapter().getCount());
        assertEquals("泉城广场停车场", text(row(lv, 0), R.id.tvParkName));
        assertEquals("42/300", text(row(lv, 0), R.id.tvBerthStatus));
        Map<String, ImageView> markers = markers(a);
        assertEquals(4, markers.size());
        // A marker click shows that park's info inside the map view, where tvParkName is then
        // found.
        markers.get("大明湖停车场").performClick();
        assertEquals("大明湖停车场", text(a.findViewById(R.id.mvBaidu), R.id.tvParkName));
        // Row 2's navigate button must start BNGuideActivity with a route from the last known fix
        // to that park.
        row(lv, 2).findViewById(R.id.tvNavi).performClick();
        Intent guide = shadowOf(a).getNextStartedActivity();
        assertEquals(BNGuideActivity.class.getName(), guide.getComponent().getClassName());
        Activity g = Robolectric.buildActivity(BNGuideActivity.class, guide).setup().get();
        String route = ((TextView) ((ViewGroup) g.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        // The start coordinates are the fix set in guidance, printed to six decimals.
        assertTrue(route, route.contains("起点 36.665000, 117.020000") && route.contains("终点 36.660100, 116.994500"));
    }

    // Rule: marker red above 80% occupied, yellow above 50%, else green; list text red above 80%, yellow
    // above 60%, else green. Exactly 80% is not red, exactly 60% is green in the list.
    @Test
    public void parkOccupancyColours() throws Exception {
        JsonArray parks = server.state().getAsJsonArray("parks");
        // 40 free of 200 leaves 160 taken, exactly 80 percent. 48 free of 120 leaves 72 taken,
        // exactly 60 percent. These are the two boundaries named in the rule.
        setFree(parks, 1, "40", "200");
        setFree(parks, 2, "48", "120");
        Activity a = openGuidance();
        Map<String, ImageView> markers = markers(a);
        assertEquals(R.drawable.red_nearpark, icon(markers.get("泉城广场停车场")));
        assertEquals(R.drawable.yellow_nearpark, icon(markers.get("大明湖停车场")));
        assertEquals(R.drawable.yellow_nearpark, icon(markers.get("经四路停车场")));
        assertEquals(R.drawable.green_nearpark, icon(markers.get("千佛山停车场")));
        ListView lv = a.findViewById(R.id.lvNearPark);
        // Row 0 shows 42/300, so 258 of 300 are taken (86 percent, red). Rows 1 and 2 hold the 80
        // and 60 percent parks, which give yellow and green in the list.
        int[] colours = {R.color.status_red, R.color.status_yellow, R.color.status_green, R.color.status_green};
        for (int i = 0; i < colours.length; i++) {
            assertEquals("row " + i, ContextCompat.getColor(a, colours[i]),
                    ((TextView) row(lv, i).findViewById(R.id.tvBerthStatus)).getCurrentTextColor());
        }
    }

    // Rules: a park request answered with an empty result shows no park and closes the HUD; a closed screen
    // leaves the list the navigation engine keeps.
    @Test
    public void nearbyParksEmptyAnswerAndClosedScreen() throws Exception {
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", ex -> {
            // Status 200 with code 0 and an empty result string: the request succeeds but carries
            // no parks.
            byte[] body = "{\"code\":\"0\",\"errMsg\":\"\",\"result\":\"\"}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        gateway.start();
        try {
            System.setProperty("http.proxyPort", String.valueOf(gateway.getAddress().getPort()));
            ActivityController<ParkGuidanceActivity_> c = guidance();
            // The zero-park count text shows the empty answer went through the normal display
            // path.
            waitFor(() -> "附近有0个停车场。".equals(text(c.get(), R.id.tvParkCount)));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Destroying the screen must take it off the static activityList.
            c.destroy();
            assertFalse(ParkGuidanceActivity.activityList.contains(c.get()));
        } finally {
            gateway.stop(0);
        }
    }

    // A violations page per bound car titled by plate; a row opens the details, a photo the picture viewer;
    // the second car's list is paged.
    @Test
    public void trafficViolationsPerCarWithDetailsAndPaging() throws Exception {
        login();
        JsonArray all = server.state().getAsJsonArray("violations");
        // Eleven copies of the third violation, with noteid X0 to X10, lengthen that car's list so
        // it spans more than one page.
        for (int i = 0; i < 11; i++) {
            JsonObject v = all.get(2).getAsJsonObject().deepCopy();
            v.addProperty("noteid", "X" + i);
            all.add(v);
        }
        Activity a = Robolectric.buildActivity(DrawABillActivity_.class).setup().get();
        ViewPager vp = a.findViewById(R.id.vpTrafficViolations);
        assertEquals(2, vp.getAdapter().getCount());
        assertEquals("鲁A•12345", vp.getAdapter().getPageTitle(0).toString());
        assertEquals("鲁A•D12345", vp.getAdapter().getPageTitle(1).toString());
        // list picks a RecyclerView by row count: 3 for the first car here and 10 for the second
        // below. The two counts must differ, or list could return the wrong page's list.
        waitFor(() -> list(vp, 3) != null && list(vp, 3).getChildCount() > 1);
        RecyclerView rv = list(vp, 3);
        assertEquals("提示单号: W2024050101", text(rv.getChildAt(0), R.id.tv_num));
        // An empty audit time still shows its label with nothing after it.
        assertEquals("审核时间: ", text(rv.getChildAt(1), R.id.tv_affirm_time));
        rv.getChildAt(0).performClick();
        Intent dec = shadowOf(a).getNextStartedActivity();
        Activity d = Robolectric.buildActivity(TrafficViolationsDecActivity_.class, dec).setup().get();
        assertEquals("鲁A•12345", text(d, R.id.tv_palteNum));
        assertEquals("停车地点: 泉城路", text(d, R.id.tv_park_place));
        assertEquals("审核时间: 2024-05-02 10:00:00", text(d, R.id.tv_affirm_time));
        LinearLayout pics = d.findViewById(R.id.ll_pics);
        assertEquals(3, pics.getChildCount());
        // Tapping the third photo must open the viewer on index 2 of the same three pictures.
        pics.getChildAt(2).performClick();
        Intent show = shadowOf(d).getNextStartedActivity();
        Activity s = Robolectric.buildActivity(ShowPicturesActivity_.class, show).setup().get();
        ViewPager images = s.findViewById(R.id.vp_image_scale);
        assertEquals(3, images.getAdapter().getCount());
        assertEquals(2, images.getCurrentItem());

        vp.setCurrentItem(1);
        waitFor(() -> list(vp, 10) != null);
        RecyclerView second = list(vp, 10);
        // Scrolling toward the end loads the next page. The adapter then holds 13 items, and
        // position 12 is the end row.
        second.smoothScrollToPosition(9);
        waitFor(() -> second.getAdapter().getItemCount() == 13);
        second.scrollToPosition(12);
        waitFor(() -> second.findViewHolderForAdapterPosition(12) != null);
        second.findViewHolderForAdapterPosition(12).itemView.performClick(); // the end row opens nothing
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // Rule: a car without violations shows the pager's own notice
    @Test
    public void trafficViolationsOfCarWithNone() throws Exception {
        login();
        // Replacing the violations array with an empty one leaves every bound car without records.
        server.state().add("violations", new JsonArray());
        Activity a = Robolectric.buildActivity(DrawABillActivity_.class).setup().get();
        waitFor(() -> a.findViewById(R.id.tv_noData).getVisibility() == View.VISIBLE);
        assertEquals("未查到该车辆\n的违停记录.", text(a, R.id.tv_noData));
    }

    // The news tab lists the news; a row opens the web page of its link.
    @Test
    public void newsTabListsNewsAndOpensLink() throws Exception {
        MainTabActivity_ main = Robolectric.buildActivity(MainTabActivity_.class).setup().get();
        main.setCurrentTab(1);
        // The list is checked for null before the cast, since the news views exist only once the
        // tab's fragment is shown.
        waitFor(() -> main.findViewById(R.id.park_trend_rv) != null
                && ((RecyclerView) main.findViewById(R.id.park_trend_rv)).getChildCount() == 3);
        RecyclerView rv = main.findViewById(R.id.park_trend_rv);
        assertEquals("泉城路新增智能泊位200个", text(rv.getChildAt(0), R.id.tvTrendsTitle));
        assertEquals("2024-04-28", text(rv.getChildAt(1), R.id.tvPubtime));
        rv.getChildAt(1).performClick();
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(NewsWebViewActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.service.example:41521/files/news2.html", web.getStringExtra("URL"));
        Activity w = Robolectric.buildActivity(NewsWebViewActivity_.class, web).setup().get();
        assertEquals("资讯详情", text(w, R.id.tvTitle));
        // The web view must have loaded exactly the URL passed in the URL extra.
        assertEquals(web.getStringExtra("URL"), ((WebView) w.findViewById(R.id.webView)).getUrl());

        // leaving the tab before the news arrive: the late answer leaves the home tab alone
        main.setCurrentTab(0);
        // Idling here puts the home tab in place before the held request below.
        shadowOf(main.getMainLooper()).idle();
        synchronized (server) { // the server answers once this block ends
            // Inside the lock the news tab is opened and left again, so its request is still
            // unanswered when the home tab returns.
            main.setCurrentTab(1);
            shadowOf(main.getMainLooper()).idle();
            main.setCurrentTab(0);
            shadowOf(main.getMainLooper()).idle();
        }
        // settle lets the held answer arrive and be handled after the news tab has gone.
        settle();

        // no news at all: the empty answer closes the HUD
        server.state().add("news", new JsonArray());
        // With an empty news array, the tab must close its HUD and show no rows.
        main.setCurrentTab(1);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.park_trend_rv)).getChildCount());
    }

    // With the permission and Bluetooth switched on, found devices are listed once each with name and MAC.
    @Test
    public void bluetoothScanListsFoundDevices() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity a = Robolectric.buildActivity(ScanBlueDeviceActivity_.class).setup().get();
        // The scan screen first asks for Bluetooth to be switched on. Answering RESULT_OK starts
        // the search, which the searching text confirms.
        Intent enable = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        shadowOf(a).receiveResult(enable, Activity.RESULT_OK, null);
        assertEquals("正在搜索蓝牙设备…", text(a, R.id.tvNoData));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("停车锁");
        // The first device is broadcast twice and an unnamed one once. Two rows must result, so a
        // repeated device is not added again.
        for (BluetoothDevice d : new BluetoothDevice[]{device, device, adapter.getRemoteDevice("66:77:88:99:AA:BB")}) {
            a.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
        }
        RecyclerView rv = a.findViewById(R.id.rvBlueDevice);
        waitFor(() -> rv.getChildCount() == 2);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("设备名称: 停车锁", text(rv.getChildAt(0), R.id.tv_device_name));
        assertEquals("mac地址: 00:11:22:33:44:55", text(rv.getChildAt(0), R.id.tv_device_address));
        // A device without a name shows the default name text.
        assertEquals("设备名称: Unknown Device", text(rv.getChildAt(1), R.id.tv_device_name));
    }

    // The update is downloaded into the store folder on external storage and handed to the installer.
    @Test
    public void updateServiceDownloadsAndOpensInstaller() throws Exception {
        // build starts UpdateService through the app. Robolectric only records a started service,
        // so the recorded intent is taken and run by hand.
        UpdateService.Builder.create("http://app.service.example:41521/files/JNSmartPark.apk")
                .setStoreDir("/JNSmartPark/Update").build(app());
        Intent start = shadowOf(app()).getNextStartedService();
        // startCommand with flags 0 and start id 1 runs the download, which then hands the file to
        // the installer.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        File apk = new File(Environment.getExternalStorageDirectory(), "JNSmartPark/Update/JNSmartPark.apk");
        assertTrue(apk.exists());
        // An APK is a zip archive, whose signature starts with P, so this shows the file holds
        // downloaded data and is not empty.
        assertEquals('P', Files.readAllBytes(apk.toPath())[0]);
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer's data URI must point at the downloaded file's absolute path.
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        // Robolectric raises the target it reports to its own floor, so the manifest is read as written
        Matcher target = Pattern.compile("targetSdkVersion=\"(\\d+)\"")
                .matcher(new String(Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()), "UTF-8"));
        // find is false when the attribute is missing, which fails the assert too. Otherwise the
        // first targetSdkVersion found is compared with N, API 24.
        assertTrue("a phone hands a file:// URI to the installer only below target N",
                target.find() && Integer.parseInt(target.group(1)) < Build.VERSION_CODES.N);
    }

    private Activity openGuidance() throws Exception {
        Activity a = guidance().get();
        // Four is the count the server's park list yields for this fix. The empty-answer test uses
        // guidance directly because its count differs.
        waitFor(() -> "附近有4个停车场。".equals(text(a, R.id.tvParkCount)));
        return a;
    }

    private ActivityController<ParkGuidanceActivity_> guidance() {
        // Permission and the last known GPS fix are set before the screen is built, so its first
        // location read finds them.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // This latitude and longitude are the route start the guide screen prints.
        fix.setLatitude(36.665);
        fix.setLongitude(117.02);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        return Robolectric.buildActivity(ParkGuidanceActivity_.class).setup();
    }

    private static void setFree(JsonArray parks, int i, String free, String total) {
        // The status text reads free/total, so park_remaincount sets the free berths and
        // park_placeno the total of park i.
        parks.get(i).getAsJsonObject().addProperty("park_remaincount", free);
        parks.get(i).getAsJsonObject().addProperty("park_placeno", total);
    }

    private static Map<String, ImageView> markers(Activity a) {
        Map<String, ImageView> r = new HashMap<>();
        for (ImageView v : find(a.findViewById(R.id.mvBaidu), ImageView.class)) {
            // Only image views tagged with a Marker count. A repeated name would keep the view
            // found last.
            if (v.getTag() instanceof Marker) {
                r.put(((Marker) v.getTag()).getExtraInfo().getString("name"), v);
            }
        }
        return r;
    }

    private static int icon(ImageView v) {
        // The resource id the drawable was created from, compared with the marker drawable ids.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static View row(ListView lv, int i) {
        // A null convertView makes the adapter build a fresh row, so any index can be read whether
        // or not it is on screen.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static View page(ViewPager vp, String plate) {
        // Only pages the pager has created are its children, so a page not built yet gives null
        // and the caller keeps waiting.
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (plate.equals(text(vp.getChildAt(i), R.id.tvPlate))) {
                return vp.getChildAt(i);
            }
        }
        return null;
    }

    /** The list of a violations page holding the given number of rows. */
    private static RecyclerView list(ViewPager vp, int rows) {
        for (RecyclerView rv : find(vp, RecyclerView.class)) {
            // Returns the first list with exactly that count, or null until one exists.
            if (rv.getAdapter().getItemCount() == rows) {
                return rv;
            }
        }
        return null;
    }

    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> r = new ArrayList<>();
        // The root itself is checked first, then its children depth-first.
        if (type.isInstance(root)) {
            r.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                r.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return r;
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        View v = root.findViewById(id);
        // An empty string when the id is absent or not a TextView, so wait conditions never throw
        // before the views exist.
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }
}
