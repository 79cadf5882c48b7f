/*
 * Shows the parking and payment record history for one plate, one page at a time, and lets the
 * user pay records. On setup, `init` reads the bound cars from the local database and fills the
 * three plate fields from the first one. The query button, the plate dialog and both
 * payment-completion events restart at page 1; `getHistory` then posts the query off the UI
 * thread. `refreshData` appends each result to the `bills` list it shares with the adapter. A
 * scroll listener asks for the next page, guarded by `isLoading` and `isLoadmore`.
 */
package com.lorvatro.jn_smartpark.activity;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.adapter.HistoryBillAdapter;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.bean.Bill;
import com.lorvatro.jn_smartpark.bean.BindCar;
import com.lorvatro.jn_smartpark.bean.ConsumeRecords;
import com.lorvatro.jn_smartpark.dialog.DatePickerDialog;
import com.lorvatro.jn_smartpark.dialog.PlateSearchDialog;
import com.lorvatro.jn_smartpark.eventbus.AlipayEvent;
import com.lorvatro.jn_smartpark.eventbus.WXPayEvent;
import com.lorvatro.jn_smartpark.listener.IRespose;
import com.lorvatro.jn_smartpark.listener.OnEscrowSelectedListener;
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
import com.wx.wheelview.widget.WheelView;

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

@EActivity(R.layout.activity_payhistory)
public class PayHistoryActivity extends Activity implements OnEscrowSelectedListener {

    @ViewById
    RecyclerView rvPayHistory;
    @ViewById
    RelativeLayout rlActionBar;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvRight;
    @ViewById
    SwipeRefreshLayout pay_history_srl;
    @Bean
    AlipayModule alipay;
    @Bean
    WxpayModule wxpay;
    @Bean
    NetworkModule networkModule;

    @StringRes
    String jsonerror, timeout, requesterror, othererror;

    @ViewById
    TextView tvNoData;
    @App
    AppContext appContext;

    @ViewById
    TextView mTvProvince;
    @ViewById
    TextView mTvAlpha;
    @ViewById
    TextView mTvNumber;
    @ViewById
    TextView tvStartTime;
    @ViewById
    TextView tvEndTime;

    /**
     * `init` replaces this with the database result, which it checks for null before use.
     */
    List<BindCar> bindCars = new ArrayList<>();

    /**
     * `isLoadmore` turns false once a page comes back shorter than `count`. `isLoading` is true
     * from a page request until `refreshData` or `showErrorMsg` runs.
     */
    private boolean isLoadmore = true;
    private boolean isLoading;

    /**
     * Page size sent with each request; a shorter page is taken as the last one.
     */
    private int count = 10;

    /**
     * Car type sent with each query; the plate dialog's choice replaces it.
     */
    private String carType = "02";


    HistoryBillAdapter historyAdapter;

    /**
     * Shared with the adapter. After the last page it ends with a null entry.
     */
    public List<Bill> bills;

    private LinearLayoutManager layoutManager;

    private int page;
    private boolean isWxpayChoiced;
    private String wxpay_accountno;

    @AfterViews
    void init() {
        bills = new ArrayList<>();
        page = 1;
        tvTitle.setText("停车记录查询");
        tvRight.setText("查询");
        pay_history_srl.setColorSchemeColors(Color.BLUE);
        pay_history_srl.setRefreshing(false);
        // Pull-to-refresh is disabled, so reloads come only from the query button, plate choice or
        // payment events.
        pay_history_srl.setEnabled(false);
        layoutManager = new LinearLayoutManager(this);
        rvPayHistory.setLayoutManager(layoutManager);
        historyAdapter = new HistoryBillAdapter(bills, this);
        historyAdapter.setOnEscrowSelected(this);
        rvPayHistory.setAdapter(historyAdapter);
        rvPayHistory.addItemDecoration(new DividerItemDecoration(this));
        // `EventBus` throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        try {
            bindCars = appContext.getDbManager().selector(BindCar.class).orderBy("id").findAll();
            if (bindCars != null && bindCars.size() != 0) {
                // The plate is split into province, letter and number fields, e.g. "XA12345" gives
                // "X", "A", "12345"; a plate shorter than two characters would throw here.
                String plateno = bindCars.get(0).getPlateno();
                mTvProvince.setText(plateno.substring(0, 1));
                mTvAlpha.setText(plateno.substring(1, 2));
                mTvNumber.setText(plateno.substring(2));
            }
        } catch (DbException e) {
            JNSPUtils.toastMsg(this, "获取关注车辆失败");
        }
        // Nothing is fetched at start; the user must pick a plate or press query.
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText("请点击车牌\n选择要查询的车辆。");
        rvPayHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated in `onScrolled` so that `onScrollStateChanged` can tell whether the end of
            // the list is visible.
            private int lastVisibleItemPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (isLoadmore && !isLoading) {
                    // With 10 items and last visible position 9, 9 + 1 equals the count of 10, so
                    // page 2 is requested.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && historyAdapter.getItemCount() == lastVisibleItemPosition + 1) {
                        String plateno = mTvProvince.getText().toString() + mTvAlpha.getText().toString() + mTvNumber.getText().toString();
                        // Set before the request so that further idle events do not fire a
                        // duplicate page request while it runs.
                        isLoading = true;
                        page += 1;
                        getHistory(plateno, page);
                    }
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
        this.finish();
    }

    @Click
    void tvRight() {


        StatusHUD.showWithLabel(this);

        // Re-runs the query from page 1 with the current plate and date fields.
        refreshList();


    }

    @Click
    void mChangNumber() {
        PlateSearchDialog plateSearchDialog = new PlateSearchDialog(this, bindCars);
        plateSearchDialog.setData(bindCars);
        plateSearchDialog.setClicklistener(new PlateSearchDialog.ClickListenerInterface() {
            @Override
            public void doConfirm(String plateno, String cartype) {
                mTvProvince.setText(plateno.substring(0, 1));
                mTvAlpha.setText(plateno.substring(1, 2));
                mTvNumber.setText(plateno.substring(2));
                carType = cartype;
                plateSearchDialog.dismiss();
                StatusHUD.showWithLabel(PayHistoryActivity.this);
                bills.clear();
                historyAdapter.notifyDataSetChanged(bills);
                // Page 1 is passed directly, so resetting the `page` field afterwards does not
                // change this request.
                getHistory(plateno, 1);
                page = 1;
                isLoadmore = true;
            }

            @Override
            public void doCancel() {
                plateSearchDialog.dismiss();
            }
        });
    }

    @Click
    void tvStartTime() {
        // The chosen date only goes into the text view; `getHistory` reads it when the next query
        // is made.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this);
        datePickerDialog.setClicklistener(new DatePickerDialog.ClickListenerInterface() {
            @Override
            public void doConfirm(String date) {
                tvStartTime.setText(date);

                datePickerDialog.dismiss();
            }

            @Override
            public void doCancel() {
                datePickerDialog.dismiss();
            }
        });
        // Day-wheel updates go through `updateDayWheel` so they run on the UI thread.
        datePickerDialog.setUpdateDayWheelListener(new DatePickerDialog.UpdateDayWheelListener() {
            @Override
            public void update(WheelView wv, ArrayList<String> data, int position) {
                updateDayWheel(wv, data, position);
            }
        });
    }

    @Click
    void tvEndTime() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this);
        datePickerDialog.setClicklistener(new DatePickerDialog.ClickListenerInterface() {
            @Override
            public void doConfirm(String date) {
                tvEndTime.setText(date);

                datePickerDialog.dismiss();
            }

            @Override
            public void doCancel() {
                datePickerDialog.dismiss();
            }
        });
        datePickerDialog.setUpdateDayWheelListener(new DatePickerDialog.UpdateDayWheelListener() {
            @Override
            public void update(WheelView wv, ArrayList<String> data, int position) {
                updateDayWheel(wv, data, position);
            }
        });
    }

    @UiThread
    void updateDayWheel(WheelView wv, ArrayList<String> data, int position) {
        Log.e("position ==  ", "" + position);
        wv.setWheelData(data);
        wv.setSelection(position);
    }


    /**
     * Runs on a background thread. It builds the JSON query from the token, plate, car type,
     * device id, page, `count` and the two date fields, with slashes replaced by hyphens. Each
     * failure type maps to its own message through `showErrorMsg`.
     */
    @Background
    void getHistory(String plateno, int page) {
        Log.d("page+++", "" + page);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("access_token", appContext.getAccesstoken());
            jsonObject.put("plateno", plateno);
            jsonObject.put("cartype", carType);
            jsonObject.put("udid", appContext.getIMEI());
            jsonObject.put("page", page);
            jsonObject.put("count", count);
            jsonObject.put("starttime", tvStartTime.getText().toString().replace("/", "-"));
            jsonObject.put("endtime", tvEndTime.getText().toString().replace("/", "-"));
            IRespose iRespose = HttpRequestUtils.postToNet("http://app.service.example:41521/telpubapp/appservice/getNewConsumeRecords",
                    jsonObject, ConsumeRecords.class);
            // Only a `ConsumeRecords` response is passed on to `refreshData`.
            if (iRespose instanceof ConsumeRecords) {
                List<Bill> records = ((ConsumeRecords) iRespose).getRecords();
                Log.d("停车记录", "getHistory: " + ((ConsumeRecords) iRespose).toString());
                refreshData(records);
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
            // A null result is treated as an empty page, so `refreshData` shows "no records" or
            // ends paging.
            e.printStackTrace();
            refreshData(new ArrayList<Bill>());
        }

    }


    /**
     * Appends the page to `bills`. If the page is shorter than `count`, it adds a null end marker
     * and stops paging. For example, with `count` 10 and 4 records, `bills` gains 4 entries plus
     * null and `isLoadmore` becomes false. The "no records" text shows only when `bills` is still
     * empty after appending, i.e. an empty first page.
     */
    @UiThread
    void refreshData(List<Bill> records) {
        StatusHUD.hudDismiss();
        isLoading = false;
        bills.addAll(records);
        if (bills != null && bills.size() > 0) {
            if (records.size() >= 0 && records.size() < count) {
                bills.add(null);
                isLoadmore = false;
                Log.d("fen  ye ", "refreshData: " + bills.size());
            }
            tvNoData.setVisibility(View.GONE);
            pay_history_srl.setVisibility(View.VISIBLE);
            historyAdapter.notifyDataSetChanged(bills);
            pay_history_srl.setRefreshing(false);
        } else {
            tvNoData.setText("没有查到相关记录");
            tvNoData.setVisibility(View.VISIBLE);
            pay_history_srl.setVisibility(View.GONE);
        }
    }

    /**
     * Clears `isLoading` so paging can be tried again, and swaps the list for the "no records"
     * text.
     */
    @UiThread
    void showErrorMsg(String msg) {
        StatusHUD.hudDismiss();
        isLoading = false;
        StatusHUD.showWithError(this, msg);
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText("未查询到停车记录");
        pay_history_srl.setVisibility(View.GONE);
    }


    //支付宝支付完成
    @Subscribe
    @UiThread
    public void finishAlipay(AlipayEvent event) {
        StatusHUD.hudDismiss();
        Map<String, String> resultMap = event.getResultMap();

        String resultStatus = resultMap.get("resultStatus");
        String memo = resultMap.get("memo");
        String s = resultMap.get("result");
        if ("9000".equals(resultStatus)) {
            refreshList();
        } else {
            StatusHUD.showWithInfo(this, memo);
        }
    }

    //微信支付完成
    @Subscribe
    public void finishWXpay(WXPayEvent event) {
        refreshList();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops payment events reaching the activity after it is destroyed.
        StatusHUD.hudDismiss();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle calls the JPush library expects in each activity's `onResume` and `onPause`.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * Rebuilds the plate from the three fields and restarts at page 1 with an empty list.
     */
    private void refreshList() {
        String plateno = mTvProvince.getText().toString() + mTvAlpha.getText().toString() + mTvNumber.getText().toString();
        bills.clear();
        historyAdapter.notifyDataSetChanged(bills);
        page = 1;
        getHistory(plateno, page);
        // Setting `isLoadmore` after starting the request is fine: `refreshData` is posted to the
        // UI thread, so it runs only after this method returns and can still clear the flag.
        isLoadmore = true;
    }

    /**
     * The adapter calls this with the selected record accounts. The payment module places the
     * order, and completion comes back as an `AlipayEvent`.
     */
    @Override
    public void alipaySelected(ArrayList<String> accountno, String paytype, String paymentAccountId) {
        alipay.mergerAlipay(accountno, paytype, paymentAccountId);

    }

    /**
     * WeChat counterpart of `alipaySelected`; the result arrives as a `WXPayEvent` and triggers a
     * reload.
     */
    @Override
    public void wxpaySelected(ArrayList<String> accountno, String paytype, String paymentAccountId) {
        isWxpayChoiced = true;
        wxpay.createMergerWXOrder(accountno, "APP", paytype, paymentAccountId);
    }


}
