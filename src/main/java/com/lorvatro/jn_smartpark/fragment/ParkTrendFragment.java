/*
 * Shows a scrolling list of industry news items fetched from the server and opens each one in a
 * web view when tapped. initData sets up the title, RecyclerView, adapter and refresh control,
 * shows a progress HUD and requests page 1 through getParkTrandsInBackground. The result comes
 * back through afterGetData on the UI thread, which appends to the list that the adapter also
 * holds. Failures go to showErrorMsg, which replaces the progress HUD with an error HUD. An empty
 * result from the server is shown as an empty list, not as an error.
 */
package com.lorvatro.jn_smartpark.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.activity.NewsWebViewActivity_;
import com.lorvatro.jn_smartpark.adapter.BasicAdapter;
import com.lorvatro.jn_smartpark.adapter.ParkTrendAdapter;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.bean.ParkNews;
import com.lorvatro.jn_smartpark.listener.IRespose;
import com.lorvatro.jn_smartpark.utils.HttpRequestUtils;
import com.lorvatro.jn_smartpark.utils.StatusHUD;
import com.lorvatro.jn_smartpark.views.DividerItemDecoration;
import com.lorvatro.traffic.HttpReq.QuickReq.QkResultNullException;
import com.lorvatro.traffic.HttpReq.QuickReq.QuickReqException;
import com.lorvatro.traffic.HttpReq.RequestException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_parktrend)
public class ParkTrendFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Error texts filled from string resources of the same names before the views are bound.
     */
    @StringRes
    String jsonerror;
    @StringRes
    String requesterror;
    @StringRes
    String othererror;
    @StringRes
    String timeout;

    @ViewById
    RecyclerView park_trend_rv;
    @ViewById(R.id.park_trend_srl)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The same list instance is handed to ParkTrendAdapter, so appending here and then calling
     * notifyDataSetChanged is how new rows appear; replacing the list after the adapter is built
     * would cut that link.
     */
    private List<ParkNews.ParkTrendsObj> parkTrends;
    @ViewById
    TextView tvTitle;
    @ViewById
    ImageView imgLeft;

    private ParkTrendAdapter myAdapter;
    /**
     * Page number sent to the server, starting at 1.
     */
    private int pages = 1;

    @App
    AppContext appContext;

    /**
     * Runs every time the views are bound, so the list and adapter are rebuilt from scratch and
     * page 1 is requested again.
     */
    @AfterViews
    public void initData() {
        pages = 1;
        //返回键的处理
        tvTitle.setText("行业动态");
        imgLeft.setVisibility(View.GONE);
        parkTrends = new ArrayList<>();
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.bluetext);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        park_trend_rv.setLayoutManager(layout);
        myAdapter = new ParkTrendAdapter(parkTrends, getActivity());
        park_trend_rv.setAdapter(myAdapter);
        //设置Item增加，移除动画
        park_trend_rv.setItemAnimator(new DefaultItemAnimator());
        park_trend_rv.addItemDecoration(new DividerItemDecoration(getContext()));
        // Rows report clicks with the clicked view; only the row layout park_trend_ll opens the
        // article.
        myAdapter.setOnItemClickListener(new BasicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                switch (v.getId()) {
                    case R.id.park_trend_ll:
                        Intent rtIntent = new Intent(appContext, NewsWebViewActivity_.class);
                        // The activity is started from the application context rather than an
                        // Activity, and Android requires FLAG_ACTIVITY_NEW_TASK in that case.
                        rtIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // position indexes parkTrends directly, which matches the adapter because
                        // both share the same list.
                        rtIntent.putExtra("URL", parkTrends.get(position).getOrignurl());
                        appContext.startActivity(rtIntent);
                        break;
                }
            }
        });

        // The HUD shown here is dismissed by either afterGetData or showErrorMsg.
        StatusHUD.showWithLabel(getActivity());
        getParkTrandsInBackground(pages);
    }

    /**
     * Requests 10 items of the given page, tagged with the device IMEI from appContext; only a
     * ParkNews response is passed on to afterGetData.
     */
    @Background
    void getParkTrandsInBackground(int pages) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("udid", appContext.getIMEI());
            jo.put("page", pages);
            jo.put("count", 10);
            IRespose obj = HttpRequestUtils.postToNet("http://app.service.example:41521/telpubapp/appservice/getNews", jo, ParkNews.class);
            if (obj instanceof ParkNews) {
                List<ParkNews.ParkTrendsObj> datalist = ((ParkNews) obj).getDatalist();
                afterGetData(datalist);
            }
        } catch (JSONException e) {
            showErrorMsg(jsonerror);
        } catch (IOException e) {
            e.printStackTrace();
            showErrorMsg(timeout);
        } catch (RequestException e) {
            e.printStackTrace();
            showErrorMsg(requesterror);
        } catch (QuickReqException e) {
            e.printStackTrace();
            showErrorMsg(e.getErrMsg());
        } catch (QkResultNullException e) {
            e.printStackTrace();
            // QkResultNullException is treated as "no items": an empty list goes through
            // afterGetData, which dismisses the HUD and stops the refresh spinner.
            afterGetData(new ArrayList<ParkNews.ParkTrendsObj>());
        }
    }

    @UiThread
    void showErrorMsg(String msg) {
        // The progress HUD is dismissed first so the error HUD takes its place.
        StatusHUD.hudDismiss();
        StatusHUD.showWithError(getContext(),msg);
    }

    //刷新列表
    @UiThread
    void afterGetData(List<ParkNews.ParkTrendsObj> newsList) {
        StatusHUD.hudDismiss();
        // The view fields are set to null when the view is destroyed, so a result that arrives
        // afterwards is dropped. Items are appended rather than replaced, so each call adds to
        // what is already shown.
        if (parkTrends != null && swipeRefreshLayout != null) {
            parkTrends.addAll(newsList);
            myAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Pull-to-refresh only hides the spinner; it sends no request and leaves the list unchanged.
     */
    @Override
    public void onRefresh() {

        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        // Dismisses any HUD still showing so it does not outlive the fragment.
        StatusHUD.hudDismiss();
        super.onDestroy();
    }
}
