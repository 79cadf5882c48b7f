/*
 * Shows a list of news items. On view setup it titles the screen, binds an empty adapter, shows a
 * loading indicator and fetches page one on a background thread. The fetch posts JSON parameters
 * and checks the reply code. On success it hands the result object to a UI-thread step, which
 * parses its datalist into ParkTrendsObj items, resets the adapter and rebinds the item click
 * listener. Tapping a row opens that item's origin URL in a web view activity; any failure
 * dismisses the indicator and shows an error message.
 */
package com.lorvatro.jn_smartpark.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.activity.NewsWebViewActivity_;
import com.lorvatro.jn_smartpark.adapter.ParkTrendsAdapter;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.bean.ParkTrendsObj;
import com.lorvatro.jn_smartpark.bean.ResponseObj;
import com.lorvatro.jn_smartpark.utils.HttpRequestUtils;
import com.lorvatro.jn_smartpark.utils.OkHttpClientManager;
import com.lorvatro.jn_smartpark.utils.StatusHUD;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_parktrends)
public class ParkTrendsFragment extends Fragment {

    @ViewById
    TextView tvTitle;
    @ViewById
    ListView lvParkTrends;
    @ViewById
    ImageView imgLeft;

    @Bean
    ParkTrendsAdapter parkTrendsAdapter;

    @StringRes
    String jsonerror;
    @StringRes
    String timeout;
    @StringRes
    String othererror;

    @App
    AppContext appContext;
    /**
     * Cached in init from getContext() and used later as the Intent's source context in
     * go2WebView.
     */
    Context context;

    // 页数
    int pages = 1;

    @AfterViews
    void init() {
        tvTitle.setText("行业动态");
        imgLeft.setVisibility(View.GONE);

        context = getContext();

        // Starts empty so the ListView has an adapter and a click listener before any data
        // arrives.
        List<ParkTrendsObj> parkTrends = new ArrayList<>();
        parkTrendsAdapter.setParkTrends(parkTrends);
        lvParkTrends.setAdapter(parkTrendsAdapter);

        lvParkTrends.setOnItemClickListener(new lvParkTrendsItemClick(parkTrends));

        // Only afterGetData and showErrorMsg dismiss this indicator, and every path through the
        // background fetch ends in one of them.
        StatusHUD.showWithLabel(getContext());
        getParkTrandsInBackground(pages);
    }

    @Click
    void imgLeft() {
        getActivity().finish();
    }

    @UiThread
    void go2WebView(String url) {
        Intent intent = new Intent(context, NewsWebViewActivity_.class);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    @Background
    void getParkTrandsInBackground(final int pages) {
        JSONObject jo = new JSONObject();
        try {
            // The request body carries the device IMEI, the page number and a page size of 10.
            jo.put("udid", appContext.getIMEI());
            jo.put("page", pages);
            jo.put("count", 10);

            String url = HttpRequestUtils.getUrl("http://app.service.example:41522/api/appservice", "/getNews");
            // The JSON object is converted into the form parameters that postAsString sends.
            Map<String, String> params = HttpRequestUtils.getParams(jo);

            String response = OkHttpClientManager.postAsString(url, params, null);

            // throws JSONException if the response is not valid JSON
            new JSONObject(response);
            Gson gson = new Gson();
            ResponseObj responseObj = gson.fromJson(response, ResponseObj.class);

            // A code of "0" means success; the result field is a JSON string, so it is parsed a
            // second time into an object.
            if ("0".equals(responseObj.getCode())) {
                JSONObject json = new JSONObject(responseObj.getResult());
                afterGetData(json);
            } else {
                showErrorMsg(responseObj.getErrMsg());
            }
        } catch (JSONException e) {
            showErrorMsg(jsonerror);
        } catch (Exception e) {
            showErrorMsg(timeout);
        }
    }

    @UiThread
    void showErrorMsg(String msg) {
        StatusHUD.hudDismiss();
        StatusHUD.showWithError(getContext(), msg);
    }

    @UiThread
    void afterGetData(JSONObject jsonObject) {
        StatusHUD.hudDismiss();

        try {
            // The value is read only as a check: a reply without "page" throws JSONException and
            // shows the JSON error text.
            jsonObject.getString("page");

            JSONArray jsonArray = jsonObject.getJSONArray("datalist");
            List<ParkTrendsObj> parkTrends = new ArrayList<>();

            // Gson maps each array element, turned back into text, onto a ParkTrendsObj, and
            // server order is kept.
            for (int i = 0; i < jsonArray.length(); i++) {
                Gson gson = new Gson();
                ParkTrendsObj parkTrendsObj =
                        gson.fromJson(jsonArray.get(i).toString(), ParkTrendsObj.class);
                parkTrends.add(parkTrendsObj);
            }

            parkTrendsAdapter.resetData(parkTrends);
            // The listener indexes into the list it holds, so it is replaced together with
            // resetData to keep click positions matching the new rows.
            lvParkTrends.setOnItemClickListener(new lvParkTrendsItemClick(parkTrends));
        } catch (JSONException e) {
            showErrorMsg(jsonerror);
        } catch(Exception e) {
            showErrorMsg("获取失败");
        }
    }

    /**
     * Maps a tapped row position to that item's origin URL and opens it through go2WebView.
     */
    class lvParkTrendsItemClick implements AdapterView.OnItemClickListener {

        private final List<ParkTrendsObj> parkTrendsObjs;

        public lvParkTrendsItemClick(List<ParkTrendsObj> parkTrendsObjs) {
            this.parkTrendsObjs = parkTrendsObjs;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            go2WebView(parkTrendsObjs.get(position).getOrignurl());
        }
    }
}
