/*
 * Shows the unpaid bills passed in by the caller and pays them all in one merged order through
 * Alipay or WeChat Pay. init reads the bills, the total and the payment account id from the
 * Intent, collects the bills' account numbers and registers with EventBus. The submit click hands
 * the account numbers to the module for whichever checkbox is ticked. The outcome comes back as an
 * AlipayEvent or WXPayEvent, and on success the activity sets its result and finishes.
 */
package com.lorvatro.jn_smartpark.activity;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.adapter.PayDecAdapter;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.bean.Bill;
import com.lorvatro.jn_smartpark.eventbus.AlipayEvent;
import com.lorvatro.jn_smartpark.eventbus.WXPayEvent;
import com.lorvatro.jn_smartpark.module.AlipayModule;
import com.lorvatro.jn_smartpark.module.WxpayModule;
import com.lorvatro.jn_smartpark.utils.JNSPUtils;
import com.lorvatro.jn_smartpark.utils.StatusHUD;

import java.util.ArrayList;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.activity_paydec)
public class PayDecActivity extends Activity{
    @ViewById
    ImageView imgLeft;
    @ViewById
    TextView   tvTitle;
    @ViewById
    TextView   tvRight;
    @App
    AppContext appContext;
    @Bean
    AlipayModule alipay;
    @Bean
    WxpayModule  wxpay;
    @ViewById
    LinearLayout ll_aliPay;
    @ViewById
    LinearLayout ll_wxinPay;
    @ViewById
    CheckBox pay_ali_cb;
    @ViewById
    CheckBox pay_wx_cb;
    @ViewById
    TextView   tv_carNum;
    @ViewById
    RecyclerView rlv_payment;
    private PayDecAdapter  mAdapter;
    /**
     * Bills from the "repayList" extra; null if the caller sent none.
     */
    private ArrayList<Bill> isCheckedRepays;
    /**
     * Account numbers of all bills, in list order, sent together as one merged payment.
     */
    private ArrayList<String> accountList;
    /**
     * Result code set on success; the caller receives 0.
     */
    private final int TRADE_SUCCESS=0;
    /**
     * Static, so every instance shares it and each init overwrites it with its own extra.
     */
    private static String paymentAccountId;
    @ViewById
    LinearLayout   ll_content;

    @AfterViews
    void init() {
        tvTitle.setText("未缴费用详情");
        tvRight.setVisibility(View.GONE);
        accountList = new ArrayList<>();
        isCheckedRepays = getIntent().getParcelableArrayListExtra("repayList");
        paymentAccountId = getIntent().getStringExtra("paymentAccountId");
        Log.d("id  ", "onItemClick: "+paymentAccountId+" dec ");
        // The total in yuan comes from the caller and defaults to 0; it is not recomputed from the
        // bills. With 3 bills and a total of 45, the summary reads the first bill's plate, then
        // "共支付3笔,合计45元".
        int total = getIntent().getIntExtra("total", 0);

        // With null or empty bills, the summary text keeps its layout value and accountList stays
        // empty.
        if ((isCheckedRepays != null) && (isCheckedRepays.size() > 0)) {
            for (Bill repay : isCheckedRepays) {
                accountList.add(repay.getAccount_no());
            }
            tv_carNum.setText(isCheckedRepays.get(0).getPlateno()+"\n共支付"+accountList.size()+"笔,合计"+total+"元");
        }

        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(PayDecActivity.this)) {
            EventBus.getDefault().register(PayDecActivity.this);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rlv_payment.setLayoutManager(linearLayoutManager);
        mAdapter = new PayDecAdapter(isCheckedRepays,this);
        rlv_payment.setAdapter(mAdapter);

    }

    @Click({R.id.imgLeft, R.id.ll_aliPay, R.id.pay_ali_cb, R.id.ll_wxinPay, R.id.pay_wx_cb, R.id.pay_submit})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.imgLeft:
                this.finish();
                break;
            case R.id.ll_aliPay:
                if (!pay_ali_cb.isChecked()) {
                    pay_ali_cb.setChecked(true);
                }
                if (pay_wx_cb.isChecked()) {
                    pay_wx_cb.setChecked(false);
                }
                break;
            case R.id.pay_ali_cb:
                if (pay_wx_cb.isChecked()) {
                    pay_wx_cb.setChecked(false);
                }
                if (!pay_ali_cb.isChecked()) {
                    pay_ali_cb.setChecked(true);
                }
                break;
            case R.id.ll_wxinPay:
                if (pay_ali_cb.isChecked()) {
                    pay_ali_cb.setChecked(false);
                }
                if (!pay_wx_cb.isChecked()) {
                    pay_wx_cb.setChecked(true);
                }
                break;
            case R.id.pay_wx_cb:
                if (pay_ali_cb.isChecked()) {
                    pay_ali_cb.setChecked(false);
                }
                if (!pay_wx_cb.isChecked()) {
                    pay_wx_cb.setChecked(true);
                }
                break;
            case R.id.pay_submit:
                // Alipay is tested first; if neither box is ticked, submit does nothing.
                if (pay_ali_cb.isChecked()) {
                    alipay.mergerAlipay(accountList,"22",paymentAccountId);
                    Log.d("id  ", "onItemClick: "+paymentAccountId+"dec 2");

                } else if (pay_wx_cb.isChecked()) {
                    wxpay.createMergerWXOrder(accountList,"APP","12",paymentAccountId);
                }
                break;
        }
    }

    @Subscribe
    @UiThread
    public void finishAilPay(AlipayEvent event){
        StatusHUD.hudDismiss();

        Map<String, String> resultMap = event.getResultMap();
        String resultStatus = resultMap.get("resultStatus");
        Log.e("result status " , ""+resultStatus);

        String memo = resultMap.get("memo");
        String result = resultMap.get("result");

        if ("9000".equals(resultStatus)) {
            JNSPUtils.toastMsg(this,"支付成功.");
            setResult(TRADE_SUCCESS,getIntent());

            finish();
        }else{
            StatusHUD.showWithInfo(this,memo);

        }
    }
    @Subscribe
    public void finishWXpay(WXPayEvent event){
        JNSPUtils.toastMsg(this,"支付成功.");
        setResult(TRADE_SUCCESS,getIntent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
