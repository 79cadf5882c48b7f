/*
 * Looks up unpaid records for one plate, grouped into BindcarUnRecords entries, and lists them.
 * Tapping an entry opens MergerPaymentActivity_ with that entry's bills. The plate is split across
 * three text views and joined again for each query, and carType holds the type chosen in the plate
 * dialog. getPayment posts to the same endpoint as PaymentActivity off the UI thread but parses
 * the whole response body, then hands the result to showPayment or showErrorMsg on the UI thread.
 * Only page 1 is ever requested, so each query replaces the list. Returning from the merge screen
 * with data triggers a reload.
 */
package com.lorvatro.jn_smartpark.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.adapter.BasicAdapter;
import com.lorvatro.jn_smartpark.adapter.PaymentCountAdapter;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.bean.Bill;
import com.lorvatro.jn_smartpark.bean.BindCar;
import com.lorvatro.jn_smartpark.bean.BindcarUnRecords;
import com.lorvatro.jn_smartpark.bean.BindcarUnRecordsResponse;
import com.lorvatro.jn_smartpark.dialog.PlateSearchDialog;
import com.lorvatro.jn_smartpark.module.NetworkModule;
import com.lorvatro.jn_smartpark.utils.HttpRequestUtils;
import com.lorvatro.jn_smartpark.utils.JNSPUtils;
import com.lorvatro.jn_smartpark.utils.StatusHUD;
import com.lorvatro.jn_smartpark.views.DividerItemDecoration;
import com.lorvatro.traffic.HttpReq.RequestException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

@EActivity(R.layout.activity_paymentcount)
public class PaymentCountActivity extends Activity {

    @ViewById
    SwipeRefreshLayout payment_srl;
    @ViewById
    TextView tvTitle, tvRight, mTvProvince, mTvAlpha, mTvNumber, tvNoData;
    @ViewById
    RecyclerView rvRecentBill;

    @StringRes
    String timeout, requesterror, jsonerror, othererror, payfail, paysuccess;
    @App
    AppContext appContext;
    @Bean
    NetworkModule networkModule;

    PaymentCountAdapter paymentCountAdapter;

    /**
     * Shared with the adapter and replaced as a whole by each successful query.
     */
    List<BindcarUnRecords> bindcarUnRecordsList;
    private LinearLayoutManager layoutManager;
    /**
     * Sent as count in each query. No page after the first is ever requested here.
     */
    private int count = 10;//查询每页的个数
    /**
     * Sent as cartype in each query and replaced by the type chosen in the plate dialog.
     */
    private String carType = "02";

    @AfterViews
    void init() {

        tvTitle.setText("未缴费记录查询");
        tvRight.setText("查询");

        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText("请点击车牌\n选择要查询的车辆。");

        bindcarUnRecordsList = new ArrayList<>();

        //获取本地关注的车辆，默认为第一个
        try {
            // Rows come ordered by id, so the first bound car prefills the plate. The split needs
            // a plate of at least two characters, or substring throws.
            List<BindCar> bindCars = appContext.getDbManager().selector(BindCar.class).orderBy("id").findAll();
            if (bindCars != null && bindCars.size() != 0) {
                String plateno = bindCars.get(0).getPlateno();
                mTvProvince.setText(plateno.substring(0, 1));
                mTvAlpha.setText(plateno.substring(1, 2));
                mTvNumber.setText(plateno.substring(2));
            }
        } catch (DbException e) {
            JNSPUtils.toastMsg(PaymentCountActivity.this, "获取关注车辆失败");
        }

        // The pull gesture is off. The layout is only shown or hidden around the list.
        payment_srl.setEnabled(false);

        layoutManager = new LinearLayoutManager(this);
        rvRecentBill.setLayoutManager(layoutManager);
        payment_srl.setColorSchemeColors(Color.BLUE);
        paymentCountAdapter = new PaymentCountAdapter(bindcarUnRecordsList, this);
        rvRecentBill.setAdapter(paymentCountAdapter);
        rvRecentBill.addItemDecoration(new DividerItemDecoration(this));
    }

    @Click
    void imgLeft() {
        finish();
    }

    @Click
    void tvRight() {
        String s = mTvProvince.getText().toString() + mTvAlpha.getText().toString() + mTvNumber.getText().toString();
        // Reloads page one for the plate shown. refreshList shows the HUD itself.
        refreshList();
    }

    @Click
    void mChangNumber() {
        // Starts as an empty list so the dialog still opens when the database read fails.
        List<BindCar> bindCars = new ArrayList<>();
        try {
            bindCars = appContext.getDbManager().selector(BindCar.class).orderBy("id").findAll();
        } catch (DbException e) {
            JNSPUtils.toastMsg(PaymentCountActivity.this, "获取关注车辆失败");
        }
        PlateSearchDialog plateSearchDialog = new PlateSearchDialog(PaymentCountActivity.this, bindCars);
        plateSearchDialog.setData(bindCars);
        plateSearchDialog.setClicklistener(new PlateSearchDialog.ClickListenerInterface() {
            @Override
            public void doConfirm(String plateno, String cartype) {
                mTvProvince.setText(plateno.substring(0, 1));
                mTvAlpha.setText(plateno.substring(1, 2));
                mTvNumber.setText(plateno.substring(2));
                carType = cartype;
                plateSearchDialog.dismiss();

                // Old entries are cleared before querying, so the list is blank while the new
                // query runs.
                StatusHUD.showWithLabel(PaymentCountActivity.this);
                bindcarUnRecordsList.clear();
                paymentCountAdapter.notifyDataSetChanged(bindcarUnRecordsList);
                getPayment(plateno, 1);
            }

            @Override
            public void doCancel() {
                plateSearchDialog.dismiss();
            }
        });
    }

    /**
     * Posts the same JSON fields as the paged query and parses the whole body into
     * BindcarUnRecordsResponse. A null result list goes to showErrorMsg with othererror. An empty
     * list goes to showPayment, which shows the no-record text. JSON, IO and request failures each
     * map to their own message.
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

            BindcarUnRecordsResponse bindcarUnRecordsResponse = HttpRequestUtils.postToNetWholeBody("http://app.backend.example:41521/telpubapp/appservice/getAppRepayListWithAccount", jsonObject, BindcarUnRecordsResponse.class);
            ArrayList<BindcarUnRecords> bindcarUnRecordsArrayList = bindcarUnRecordsResponse.getResult();
            if (bindcarUnRecordsArrayList == null) {
                showErrorMsg(othererror);
            } else {
                showPayment(bindcarUnRecordsArrayList, plate);
            }
        } catch (JSONException e) {
            showErrorMsg(jsonerror);
        } catch (IOException e) {
            e.printStackTrace();
            showErrorMsg(timeout);
        } catch (RequestException e) {
            e.printStackTrace();
            showErrorMsg(requesterror);
        }
    }

    /**
     * Replaces the entries with the new result. When there are any, it installs a click listener
     * that opens MergerPaymentActivity_ with request code 2. plateno is captured, so the merge
     * screen gets the plate used for this query even if the shown plate changes later.
     */
    @UiThread
    void showPayment(final List<BindcarUnRecords> arrears, final String plateno) {
        StatusHUD.hudDismiss();
        bindcarUnRecordsList.clear();
        bindcarUnRecordsList.addAll(arrears);
        if (bindcarUnRecordsList != null && bindcarUnRecordsList.size() > 0) {

            tvNoData.setVisibility(View.GONE);
            payment_srl.setVisibility(View.VISIBLE);
            paymentCountAdapter.notifyDataSetChanged(arrears);

            paymentCountAdapter.setOnItemClickListener(new BasicAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    // arrears and bindcarUnRecordsList hold the same entries in the same order
                    // here, so position maps to the tapped row.
                    BindcarUnRecords bindcarUnRecords = arrears.get(position);
                    ArrayList<Bill> repayList = bindcarUnRecords.getRepayList();
                    Intent intent = new Intent(PaymentCountActivity.this, MergerPaymentActivity_.class);
                    // The entry and its repayList travel as extras, so these types must be
                    // Serializable or Parcelable at runtime.
                    intent.putExtra("bindcarUnRecords", bindcarUnRecords);
                    Log.d("id  ", "onItemClick: "+bindcarUnRecords.getPaymentAccountId());
                    intent.putExtra("repayList", repayList);
                    intent.putExtra("plateno", plateno);
                    startActivityForResult(intent, 2);
                }
            });
        } else {
            tvNoData.setText("没有查到相关记录");
            tvNoData.setVisibility(View.VISIBLE);
            payment_srl.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the list and shows the error, leaving bindcarUnRecordsList as it was. Both callers
     * that query have already cleared it.
     */
    @UiThread
    void showErrorMsg(String msg) {
        StatusHUD.hudDismiss();
        StatusHUD.showWithError(this, msg);
        tvNoData.setVisibility(View.VISIBLE);
        payment_srl.setVisibility(View.GONE);
        tvNoData.setText("未查询到未缴费记录");
    }

    /**
     * Shows the HUD, clears the entries and queries page one for the plate in the text views.
     * showPayment or showErrorMsg dismisses the HUD.
     */
    @Subscribe
    private void refreshList() {
        StatusHUD.showWithLabel(this);
        String plateno = mTvProvince.getText().toString() + mTvAlpha.getText().toString() + mTvNumber.getText().toString();
        bindcarUnRecordsList.clear();
        paymentCountAdapter.notifyDataSetChanged(bindcarUnRecordsList);
        getPayment(plateno, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return with resultCode 0 (Activity.RESULT_CANCELED) and non-null data reloads the
        // list. The request code is not checked.
        if (resultCode == 0 && data != null) {
            refreshList();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any HUD still showing so it does not outlive the activity.
        StatusHUD.hudDismiss();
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
