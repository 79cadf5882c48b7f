/*
 * Looks up the unpaid parking bills of one plate, shows them page by page in a list, and reloads
 * from page one when a payment result arrives over EventBus. The plate is kept split across three
 * text views (first character, second character, rest) and joined again for each query, while
 * carType, pages and isLoadmore hold the rest of the query state. getPayment runs off the UI
 * thread, posts the query and hands the page to showPayment or showErrorMsg on the UI thread; both
 * of those clear isLoading. A scroll listener asks for the next page when the last row is visible
 * and isLoadmore is still set.
 */
package com.lorvatro.jn_smartpark.activity;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.adapter.RecentBillAdapter;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.bean.Bill;
import com.lorvatro.jn_smartpark.bean.BindCar;
import com.lorvatro.jn_smartpark.bean.BindcarOweRecords;
import com.lorvatro.jn_smartpark.dialog.PlateSearchDialog;
import com.lorvatro.jn_smartpark.eventbus.AlipayEvent;
import com.lorvatro.jn_smartpark.eventbus.WXPayEvent;
import com.lorvatro.jn_smartpark.listener.IRespose;
import com.lorvatro.jn_smartpark.module.AlipayModule;
import com.lorvatro.jn_smartpark.module.NetworkModule;
import com.lorvatro.jn_smartpark.module.WxpayModule;
import com.lorvatro.jn_smartpark.utils.HttpRequestUtils;
import com.lorvatro.jn_smartpark.utils.JNSPUtils;
import com.lorvatro.jn_smartpark.utils.StatusHUD;
import com.lorvatro.jn_smartpark.views.DividerItemDecoration;
import com.lorvatro.traffic.HttpReq.QuickReq.QkResultNullException;
import com.lorvatro.traffic.HttpReq.QuickReq.QuickReqException;
import com.lorvatro.traffic.HttpReq.RequestException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

@EActivity(R.layout.activity_payment)
public class PaymentActivity extends Activity {

    @ViewById
    SwipeRefreshLayout payment_srl;
    @ViewById
    TextView tvTitle,tvRight,mTvProvince,mTvAlpha,mTvNumber,tvNoData;
    @ViewById
    RecyclerView rvRecentBill;

    @StringRes
    String timeout, requesterror, jsonerror,othererror,payfail,paysuccess;
    @App
    AppContext appContext;
    @Bean
    NetworkModule networkModule;
    @Bean
    WxpayModule wxpay;
    @Bean
    AlipayModule alipay;

    RecentBillAdapter recentBillAdapter;

    /**
     * Backing list shared with the adapter. Each page is appended to it, and a trailing null entry
     * is added once a short page shows there is nothing more to load.
     */
    List<Bill> bills;
    /**
     * Set before a next-page request and cleared by showPayment or showErrorMsg, so the scroll
     * listener does not start a second request while one is running.
     */
    private boolean isLoading;
    /**
     * Refreshed on every scroll and compared with the adapter's item count to detect that the
     * bottom row is visible.
     */
    private int lastVisibleItemPosition;
    private int pages = 1;//查询的页码
    private int count = 10;//查询每页的个数
    /**
     * Cleared when a page comes back shorter than count. Every fresh query sets it back to true so
     * paging can start again.
     */
    private boolean isLoadmore = true;//是加载更多 还是刷新
    private LinearLayoutManager layoutManager;
    /**
     * Sent as cartype in each query and replaced by the type chosen in the plate dialog.
     */
    private String carType = "02";

    private String wxpay_accountno;
    private boolean isWxpayChioced;

    @AfterViews
    void init() {
        bills = new ArrayList<>();

        tvTitle.setText("未缴费记录查询");
        tvRight.setText("查询");

        // Registering lets finishAlipay and finishWXpay receive payment results. onDestroy undoes
        // it.
        EventBus.getDefault().register(this);

        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText("请点击车牌\n选择要查询的车辆。");

        try {
            // Rows come ordered by id, so the first bound car prefills the plate. The split below
            // needs a stored plate of at least two characters, or substring throws.
            List<BindCar> bindCars = appContext.getDbManager().selector(BindCar.class).orderBy("id").findAll();
            if (bindCars != null && bindCars.size() != 0) {
                String plateno = bindCars.get(0).getPlateno();
                mTvProvince.setText(plateno.substring(0, 1));
                mTvAlpha.setText(plateno.substring(1, 2));
                mTvNumber.setText(plateno.substring(2));
            }
        } catch (DbException e) {
            JNSPUtils.toastMsg(PaymentActivity.this, "获取关注车辆失败");
        }

        // The pull gesture is off. The spinner is only driven in code while more rows load.
        payment_srl.setEnabled(false);

        layoutManager = new LinearLayoutManager(this);
        rvRecentBill.setLayoutManager(layoutManager);
        payment_srl.setColorSchemeColors(Color.BLUE);
        recentBillAdapter = new RecentBillAdapter(bills, this);
        rvRecentBill.setAdapter(recentBillAdapter);
        rvRecentBill.addItemDecoration(new DividerItemDecoration(this));
        //使用RecyclerView.OnScrollListener，滑动到底部加载更多
        rvRecentBill.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Example: with 10 rows loaded the adapter count is 10, so the request fires once
                // the idle list reports position 9 as the last visible one.
                if (isLoadmore && !isLoading && newState == RecyclerView.SCROLL_STATE_IDLE && recentBillAdapter.getItemCount() == lastVisibleItemPosition + 1) {
                    isLoading = true;
                    payment_srl.setRefreshing(true);
                    String plateno = mTvProvince.getText().toString() + mTvAlpha.getText().toString() + mTvNumber.getText().toString();
                    // pages is incremented before the call, so the following page is requested and
                    // the new number is kept for the next scroll.
                    getPayment(plateno, ++pages);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Click
    void imgLeft() {
        finish();
    }

    @Click
    void tvRight() {
        StatusHUD.showWithLabel(this);
        String s = mTvProvince.getText().toString() + mTvAlpha.getText().toString() + mTvNumber.getText().toString();
        // Reloads page one for the plate shown. showPayment or showErrorMsg dismisses the HUD
        // shown above.
        refreshList();
    }

    @Click
    void mChangNumber() {
        // Starts as an empty list so the dialog still opens when the database read fails.
        List<BindCar> bindCars = new ArrayList<>();
        try {
            bindCars = appContext.getDbManager().selector(BindCar.class).orderBy("id").findAll();
        } catch (DbException e) {
            JNSPUtils.toastMsg(PaymentActivity.this, "获取关注车辆失败");
        }
        PlateSearchDialog plateSearchDialog = new PlateSearchDialog(PaymentActivity.this, bindCars);
        plateSearchDialog.setData(bindCars);
        plateSearchDialog.setClicklistener(new PlateSearchDialog.ClickListenerInterface() {
            @Override
            public void doConfirm(String plateno, String cartype) {
                mTvProvince.setText(plateno.substring(0, 1));
                mTvAlpha.setText(plateno.substring(1, 2));
                mTvNumber.setText(plateno.substring(2));
                carType = cartype;
                plateSearchDialog.dismiss();

                StatusHUD.showWithLabel(PaymentActivity.this);
                // Clears the old rows and resets paging before the fresh query. isLoadmore is set
                // right after getPayment queues the background work, before the reply can arrive,
                // so a short first page still ends paging.
                bills.clear();
                recentBillAdapter.notifyDataSetChanged(bills);
                pages = 1;
                getPayment(plateno, 1);
                isLoadmore = true;
            }

            @Override
            public void doCancel() {
                plateSearchDialog.dismiss();
            }
        });
    }

    /**
     * Builds the JSON query from the token, plate, car type, device id, page and page size, then
     * posts it and expects a BindcarOweRecords reply. Each failure type maps to its own message
     * through showErrorMsg. If the reply is of another type, neither showPayment nor showErrorMsg
     * is called.
     */
    @Background
    void getPayment(String plate, int pages) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("access_token", appContext.getAccesstoken());
            jsonObject.put("plateno", plate);
            jsonObject.put("cartype", carType);
            jsonObject.put("udid", appContext.getIMEI());
            jsonObject.put("page", pages);
            jsonObject.put("count", count);

            IRespose respose = HttpRequestUtils.postToNet("http://app.backend.example:41521/telpubapp/appservice/getAppRepayListWithAccount", jsonObject, BindcarOweRecords.class);
            if (respose instanceof BindcarOweRecords) {
                BindcarOweRecords bindcarOweRecords = (BindcarOweRecords) respose;
                List<Bill> arrears = bindcarOweRecords.getArrears();
                showPayment(arrears);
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
            // 其他异常
            if ("1".equals(e.getCode())){
                showErrorMsg("该用户已经注册");
            }
            showErrorMsg(e.getErrMsg());
        } catch (QkResultNullException e) {
            e.printStackTrace();
            // An empty result counts as zero bills, so showPayment either shows the no-record text
            // or ends paging.
            showPayment(new ArrayList<Bill>());
        }
    }

    /**
     * Appends the page to bills on the UI thread. A page shorter than count marks the end: a null
     * row is added for the adapter's no-more footer, and isLoadmore is cleared. Example with count
     * 10: a first page of 4 bills gives 5 rows, the last one null. A first page of 0 bills leaves
     * bills empty and shows the no-record text.
     */
    @UiThread
    void showPayment(List<Bill> arrears) {
        StatusHUD.hudDismiss();
        isLoading = false;
        bills.addAll(arrears);
        if (bills != null && bills.size() > 0) {

            //没有更多的数据了
            if (arrears.size() >= 0 && arrears.size() < count/*查询每页的个数*/) {
                bills.add(null);//添加底部没有更多
                isLoadmore = false;
            }

            tvNoData.setVisibility(View.GONE);
            payment_srl.setVisibility(View.VISIBLE);
            recentBillAdapter.notifyDataSetChanged(bills);
            // Stops the spinner that the scroll listener started.
            payment_srl.setRefreshing(false);
        } else {
            tvNoData.setText("没有查到相关记录");
            tvNoData.setVisibility(View.VISIBLE);
            payment_srl.setVisibility(View.GONE);
        }
        Log.e("bills.size = ", bills.size() + "");
    }

    /**
     * Shared failure path. It clears isLoading so a later scroll can try again, hides the list and
     * shows the error, leaving bills as it was.
     */
    @UiThread
    void showErrorMsg(String msg) {
        StatusHUD.hudDismiss();
        isLoading = false;
        StatusHUD.showWithError(this, msg);
        tvNoData.setVisibility(View.VISIBLE);
        payment_srl.setVisibility(View.GONE);
        tvNoData.setText("未查询到未缴费记录");
    }

    @Subscribe
    @UiThread
    public void finishAlipay(AlipayEvent event) {
        StatusHUD.hudDismiss();
        Map<String, String> resultMap = event.getResultMap();
        String resultStatus = resultMap.get("resultStatus");
        String memo = resultMap.get("memo");
        String s = resultMap.get("result");
        //判断resultStatus 为9000则代表支付成功
        if ("9000".equals(resultStatus)) {
            JNSPUtils.toastMsg(this,paysuccess);
            refreshList();
        } else {
            StatusHUD.showWithInfo(this, memo);
        }
    }

    @Subscribe
    public void finishWXpay(WXPayEvent event) {
        refreshList();
    }

    /**
     * Clears bills, resets to page one and queries the plate now shown in the three text views.
     */
    private void refreshList() {
        String plateno = mTvProvince.getText().toString() + mTvAlpha.getText().toString() + mTvNumber.getText().toString();
        bills.clear();
        recentBillAdapter.notifyDataSetChanged(bills);
        pages = 1;
        getPayment(plateno, 1);
        isLoadmore = true;
    }

    @Override
    protected void onDestroy() {
        StatusHUD.hudDismiss();
        // Pairs with the registration in init, so the bus stops delivering events to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 打开页面的时候通知极光统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    /**
     * 关闭页面的时候通知极光统计
     */
    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
