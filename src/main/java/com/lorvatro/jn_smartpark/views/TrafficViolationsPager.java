/*
 * Shows a bound car's traffic violations as a paged list with pull-to-refresh and load-on-scroll.
 * The constructor builds the view tree. initData or onRefresh then clears the list and requests
 * page 1, and the scroll listener asks for the next page when the user stops at the bottom while
 * more pages remain. Each response goes to onSuccess, which appends records and updates isLoadMore
 * and pageNum; failures go to showMsg. The threading of these calls is applied by
 * TrafficViolationsPager_, which runs the request in the background and both handlers on the main
 * thread.
 */
package com.lorvatro.jn_smartpark.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.activity.TrafficViolationsDecActivity_;
import com.lorvatro.jn_smartpark.adapter.BasicAdapter;
import com.lorvatro.jn_smartpark.adapter.TraffivViolationAdapter;
import com.lorvatro.jn_smartpark.application.AppContext_;
import com.lorvatro.jn_smartpark.bean.BindCar;
import com.lorvatro.jn_smartpark.bean.TrafficViolationsResponse;
import com.lorvatro.jn_smartpark.bean.TrafficViolationsResponseObj;
import com.lorvatro.jn_smartpark.utils.CommonUtils;
import com.lorvatro.jn_smartpark.utils.HttpRequestUtils;
import com.lorvatro.jn_smartpark.utils.ToastUtil;
import com.lorvatro.traffic.HttpReq.RequestException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.json.JSONException;
import org.json.JSONObject;

@EBean
public class TrafficViolationsPager implements BasicAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {


    private Context mActivity;
    private View rootView;
    private List<TrafficViolationsResponse.TrafficViolationsBean> mList;
    private RecyclerView mRecycleView;
    private TraffivViolationAdapter mTraffivViolationAdapter;
    private SwipeRefreshLayout mSwipeLayout;
    private TextView tvNoData;
    private BindCar bindCar;
    /**
     * isLoadMore mirrors hasMore from the latest response, page is the last requested page
     * counting from 1, and pageNum is the page total the server reported.
     */
    private boolean isLoadMore = false;
    private int page = 1;
    private int pageNum;
    private LinearLayoutManager layoutManager;

    /**
     * The whole view tree is built here. onItemClick later casts this context to Activity, so an
     * Activity must be passed.
     */
    public TrafficViolationsPager(Context context) {
        this.mActivity = context;
        rootView = initView();
    }

    public void setBindCar(BindCar bindCar) {
        this.bindCar = bindCar;
    }

    private View initView() {
        View view = View.inflate(mActivity, R.layout.traffic_violations_pager, null);
        tvNoData = (TextView) view.findViewById(R.id.tv_noData);
        mRecycleView = (RecyclerView) view.findViewById(R.id.rv_traffic_violation);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.srf_traffic_violations);
        mList = new ArrayList<>();
        tvNoData.setVisibility(View.GONE);
        mSwipeLayout.setVisibility(View.VISIBLE);
        mSwipeLayout.setColorSchemeColors(Color.BLUE);
        mSwipeLayout.measure(0, 0);
        // The spinner is on from the start and is turned off by onSuccess, showMsg, or onRefresh
        // when no car is bound.
        mSwipeLayout.setRefreshing(true);
        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        mTraffivViolationAdapter = new TraffivViolationAdapter(mList, mActivity);
        mRecycleView.setAdapter(mTraffivViolationAdapter);
        mRecycleView.addItemDecoration(new DividerItemDecoration(mActivity));
        mSwipeLayout.setOnRefreshListener(this);
        return view;
    }


    public SwipeRefreshLayout getmSwipeLayout() {
        return mSwipeLayout;
    }

    /**
     * Resets to page 1 with an empty list; without a bound car no request is sent.
     */
    public void initData() {
        mList.clear();
        mTraffivViolationAdapter.notifyDataSetChanged(mList);
        page = 1;
        if (bindCar != null) {
            getTrafficViolationsDatas(bindCar.getPlateno(), bindCar.getCartype(), 1);
        }
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisibleItemPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads more only when scrolling has stopped, the last visible item is the
                    // adapter's last item, and page < pageNum. For example, with 10 rows from page
                    // 1 of 3, stopping at position 9 requests page 2.
                    if (isLoadMore && mTraffivViolationAdapter.getItemCount() == lastVisibleItemPosition + 1 && page < pageNum) {
                        // The pre-increment advances the field before the request is queued, so
                        // the request and later checks both see the new page.
                        getTrafficViolationsDatas(bindCar.getPlateno(), bindCar.getCartype(), ++page);
                        Log.d("fffffff", "onScrollStateChanged: " + isLoadMore + "页码" + page);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Refreshed on every scroll so the idle check above compares against the latest
                // position.
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

            }
        });

        mTraffivViolationAdapter.setOnItemClickListener(this);

    }

    public View getRootView() {
        return rootView;
    }

    public TextView getTvNoData() {
        return tvNoData;
    }


    @Background
    void getTrafficViolationsDatas(String plateno, String cartype, int page) {
        JSONObject jo = new JSONObject();
        try {
            // Each request asks for 10 records of the given page for this plate and car type,
            // authenticated with the app's access token.
            jo.put("plateno", plateno)
                    .put("access_token", AppContext_.getInstance().getAccesstoken())
                    .put("cartype", cartype)
                    .put("page", page)
                    .put("count", 10);
            TrafficViolationsResponseObj responseObj = HttpRequestUtils.postToNetWholeBody("http://app.service.example:41521/telpubapp/appservice/getTrafficViolations", jo, TrafficViolationsResponseObj.class);
            // Only code "0" counts as success; any other code shows the server's errMsg, which
            // also stops the spinner.
            if (responseObj.code.equals("0")) {
                TrafficViolationsResponse result = responseObj.result;
                onSuccess(result);
            } else {
                showMsg(responseObj.errMsg);
            }

        } catch (JSONException e) {
            // JSON and IO failures show a fixed message, and a RequestException shows its own
            // message; all of them stop the spinner through showMsg.
            e.printStackTrace();
            showMsg("数据解析失败。");
        } catch (RequestException e) {
            e.printStackTrace();
            showMsg(e.getErrMsg());
        } catch (IOException e) {
            e.printStackTrace();
            showMsg("数据解析失败。");
        }
    }


    @UiThread
    void onSuccess(TrafficViolationsResponse trafficViolationsResponse) {
        // A null result means no records, so the list is hidden and the no-data text is shown
        // instead.
        if (trafficViolationsResponse != null) {
            Log.d("fffffff", "onScrollStateChanged: " + trafficViolationsResponse.toString());
            if (trafficViolationsResponse.isHasMore()) {
                isLoadMore = true;
            } else {
                isLoadMore = false;
            }
            pageNum = trafficViolationsResponse.getPageNum();
            List<TrafficViolationsResponse.TrafficViolationsBean> trafficViolations = trafficViolationsResponse.getTrafficViolations();

            mSwipeLayout.setRefreshing(false);
            // Appends rather than replaces; callers that start over clear mList first.
            mList.addAll(trafficViolations);
            Log.d("aaaaaaaa", "onSuccess: " + mList.size());
            // After the last page a null entry is added behind the records, so the adapter's item
            // count is one more than the number of records.
            if(!isLoadMore){
                mList.add(null);
            }
            tvNoData.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.VISIBLE);
            mTraffivViolationAdapter.notifyDataSetChanged(mList);
        } else {
            tvNoData.setVisibility(View.VISIBLE);
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setVisibility(View.GONE);
            tvNoData.setText("未查到该车辆\n的违停记录.");
        }
    }

    @UiThread
    void showMsg(String msg) {
        mSwipeLayout.setRefreshing(false);
        ToastUtil.showToast(mActivity, msg);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes mList directly, so it counts the same entries the adapter was
        // given.
        TrafficViolationsResponse.TrafficViolationsBean trafficViolationsBean = mList.get(position);
        Intent intent = new Intent(mActivity, TrafficViolationsDecActivity_.class);
        intent.putExtra("trafficViolation", trafficViolationsBean);
        intent.putExtra("carType", bindCar.getCartype());
        CommonUtils.openNewActivity((Activity) mActivity, intent);
    }

    @Override
    public void onRefresh() {
        mList.clear();
        mTraffivViolationAdapter.notifyDataSetChanged(mList);
        page = 1;
        if (bindCar != null) {
            getTrafficViolationsDatas(bindCar.getPlateno(), bindCar.getCartype(), 1);
        } else {
            mSwipeLayout.setRefreshing(false);
        }
    }

}
