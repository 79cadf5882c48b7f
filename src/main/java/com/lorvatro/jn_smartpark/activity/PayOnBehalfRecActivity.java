/*
 * Looks up a vehicle's unpaid parking record by plate number and vehicle type, shows its amount
 * and entry time, and lets the user pay it with Alipay or WeChat Pay. The plate comes from a
 * custom KeyboardUtil keyboard. A complete plate, or the 查询 button, runs getArrearage on a
 * background thread, which posts JSON and hands the result to showArrearages or showErrorMsg on
 * the UI thread. showArrearages stores the account number and paymentAccountId that paySubmit
 * later passes to the payment modules. Payment results come back as EventBus events, registered in
 * init and unregistered in onDestroy, and they trigger a fresh lookup.
 */
package com.lorvatro.jn_smartpark.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.bean.PayOnBehalfRecordsResponse;
import com.lorvatro.jn_smartpark.eventbus.AlipayEvent;
import com.lorvatro.jn_smartpark.eventbus.WXPayEvent;
import com.lorvatro.jn_smartpark.module.AlipayModule;
import com.lorvatro.jn_smartpark.module.NetworkModule;
import com.lorvatro.jn_smartpark.module.WxpayModule;
import com.lorvatro.jn_smartpark.utils.HttpRequestUtils;
import com.lorvatro.jn_smartpark.utils.StatusHUD;
import com.lorvatro.jn_smartpark.utils.ToastUtil;
import com.lorvatro.jn_smartpark.views.KeyboardUtil;
import com.lorvatro.traffic.HttpReq.RequestException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

@EActivity(R.layout.activity_payonbehalfrec)
public class PayOnBehalfRecActivity extends Activity {

    Context context;

    @App
    AppContext appContext;
    @Bean
    NetworkModule networkModule;

    @ViewById(R.id.ll_aliPay)
    LinearLayout ll_aliPay;
    @ViewById(R.id.ll_wxinPay)
    LinearLayout ll_wxinPay;
    @ViewById(R.id.pay_ali_cb)
    CheckBox pay_ali_cb;
    @ViewById(R.id.pay_wx_cb)
    CheckBox pay_wx_cb;
    @ViewById
    TextView tvNoData;

    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvRight;
    @ViewById
    TextView tvAlipay;
    @ViewById
    TextView tvWxpay;


    @StringRes
    String timeout;
    @StringRes
    String jsonerror;
    @StringRes
    String connectinfo;
    @StringRes
    String requesterror;
    @StringRes
    String othererror;


    @ViewById(R.id.edt_Plate)
    EditText edtPlate;
    @ViewById(R.id.ll_pay_car)
    LinearLayout ll_pay_car;
    @ViewById(R.id.pay_tv_money)
    TextView pay_tv_money;
    @ViewById(R.id.pbr_tv_date)
    TextView pbr_tv_date;
    @ViewById(R.id.pay_submit)
    Button pay_submit;

    @Bean
    AlipayModule alipay;
    @Bean
    WxpayModule wxpay;

    /**
     * Null until the first successful lookup; showArrearages then reuses it, so it holds exactly
     * one account number, the latest one, which is handed to whichever payment module is chosen.
     */
    private ArrayList<String> mListAccount;//账单编号字符串数组
    private String account_no;//账单编号
    private String wxpay_accountno;//微信支付账单编号
    /**
     * Taken from the latest record in showArrearages and passed unchanged to both payment calls.
     */
    private String paymentAccountId;//支付ID

    private boolean isWxpayChoiced;
    boolean isLoading;
    LinearLayoutManager layoutManager;
    /**
     * Sent as "cartype" in the lookup request; "02" matches spinner position 0, the default
     * selection.
     */
    private String carType = "02";
    @ViewById
    Spinner sp_pay_onbehalf;
    private KeyboardUtil kbPlate;
    /**
     * Counts spinner selection callbacks so the toast is skipped for the first one, which the
     * Spinner delivers for its initial item when the adapter is set.
     */
    private int count = 1;

    @AfterViews
    void init() {
        tvTitle.setText("未缴费查询");
        tvRight.setText("查询");
        EventBus.getDefault().register(this);
        context = this;
        tvNoData.setText("请点击车牌\n选择要查询的车牌号。");
        tvNoData.setVisibility(View.VISIBLE);

        kbPlate = new KeyboardUtil(this, this, edtPlate);
        KeyboardUtil.SevenKBInputListener kbInputListener = new KBInputListener();
        // The custom keyboard replaces the system one. Returning true consumes the touch, so the
        // EditText's own touch handling does not run.
        edtPlate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtPlate.getWindowToken(), 0);
                kbPlate.showKeyboard();
                // The listener is attached on every touch because the spinner listener swaps
                // kbPlate for a new instance that has no listener yet.
                kbPlate.setInputListener(kbInputListener);
                return true;
            }
        });

        ArrayList<String> list = new ArrayList<>();
        list.add("小型汽车");
        list.add("大型汽车");
        list.add("新能源小型汽车");

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_pay_onbehalf.setDropDownWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        sp_pay_onbehalf.setAdapter(adapter);
        sp_pay_onbehalf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on simple_spinner_item being a plain TextView.
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.black));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                // Changing the type discards any partly typed plate, since the plate length rules
                // differ by type.
                kbPlate.hideKeyboard();
                edtPlate.getText().clear();
                edtPlate.clearFocus();
                // A fresh keyboard drops any earlier type setting. Only type "52" calls
                // setCarType, so switching back from it gives a default keyboard.
                kbPlate = new KeyboardUtil(PayOnBehalfRecActivity.this, PayOnBehalfRecActivity.this, edtPlate);
                switch (position) {
                    case 0:
                        carType = "02";
                        break;
                    case 1:
                        carType = "01";
                        break;
                    case 2:
                        carType = "52";
                        kbPlate.setCarType("52");
                        break;
                }
                if (count > 1) {
                    ToastUtil.showToast(PayOnBehalfRecActivity.this, "您要查询的是" + list.get(position));
                }
                ++count;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Click
    void imgLeft() {
        finish();
    }

    @Click
    void tvRight() {
        // Accepts 8 or 9 characters for any vehicle type. The length includes "•" characters,
        // which are stripped before the plate is sent.
        if (edtPlate.getText().length() != 8 && edtPlate.getText().length() != 9) {
            showErrorMsg("请填入车牌号");
        } else {
            StatusHUD.showWithLabel(this);
            getArrearage(edtPlate.getText().toString().replace("•", ""));
        }
    }

    /**
     * 获取未缴费记录
     */
    @Background
    void getArrearage(String plate) {
        try {
            // Request body: app version, plate without separators, device IMEI and the vehicle
            // type code chosen in the spinner.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appversion", appContext.getApp_version());
            jsonObject.put("plateno", plate);
            jsonObject.put("udid", appContext.getIMEI());
            jsonObject.put("cartype", carType);//车辆类型编码：01是大车，02是小车，新能源小车为52.

            String url = "http://app.service.example:41521/telpubapp/appservice/getAppPayRecord";
            PayOnBehalfRecordsResponse payOnBehalfRecordsResponse = HttpRequestUtils.postToNetWholeBody(url, jsonObject, PayOnBehalfRecordsResponse.class);

            PayOnBehalfRecordsResponse.PayOnBehalfRecords payOnBehalfRecord = payOnBehalfRecordsResponse.getResult();
            // An empty result means no arrears. showErrorMsg turns this message into the 24-hour
            // notice.
            if (payOnBehalfRecord == null || "".equals(payOnBehalfRecord)) {
                showErrorMsg("没有欠费记录");
            } else {
                showArrearages(payOnBehalfRecord);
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
     * 显示未缴费数据
     */
    @UiThread
    void showArrearages(PayOnBehalfRecordsResponse.PayOnBehalfRecords payOnBehalfRecords) {
        paymentAccountId = payOnBehalfRecords.getPaymentAccountId();
        String intime = payOnBehalfRecords.getIntime();
        String cost = payOnBehalfRecords.getCost();

        // Cleared rather than replaced, so a second lookup never leaves a stale account number
        // beside the new one.
        if (mListAccount != null) {
            mListAccount.clear();
        } else {
            mListAccount = new ArrayList<>();
        }
        mListAccount.add(payOnBehalfRecords.getAccount_no());

        // Dismissing here ends the HUD that tvRight started before the background request.
        StatusHUD.hudDismiss();
        tvNoData.setVisibility(View.GONE);
        ll_pay_car.setVisibility(View.VISIBLE);
        String parkFee = " ¥ " + cost;
        pay_tv_money.setText(parkFee);

        // intime must match yyyy-MM-dd HH:mm:ss. If parsing fails, only the stack trace is printed
        // and the date view keeps its previous text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

        try {
            Date date = sdf.parse(intime);
            String time = sdf1.format(date);
            StringBuilder sb = new StringBuilder(time);
            // The text before the time, yyyy年MM月dd日, is 11 characters (4+1+2+1+2+1), so the break
            // lands right after 日 and the time moves to a second line.
            sb.insert(11, "\n");
            pbr_tv_date.setText(sb.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String ali = "支付宝支付\n推荐支付宝用户使用";
        // Span start 6 is the length of "支付宝支付\n" (5 characters plus the newline), so only the
        // second line is greyed and resized. The WeChat text below uses 5 for the same reason.
        SpannableStringBuilder spannableStringBuilder = setTextView(ali, 30,
                R.color.kprogresshud_grey_color, 6, ali.length());
        tvAlipay.setText(spannableStringBuilder);
        String wxin = "微信支付\n推荐已安装微信的用户使用";
        SpannableStringBuilder spannableStringBuilder1 = setTextView(wxin, 30,
                R.color.kprogresshud_grey_color, 5, wxin.length());
        tvWxpay.setText(spannableStringBuilder1);
    }

    /**
     * Applies color and size to characters start..end-1. AbsoluteSizeSpan(size) with one argument
     * takes pixels, so 30 means 30 px. Neither span extends to text inserted at its edges.
     */
    private SpannableStringBuilder setTextView(String text, int size, int mColor, int start, int end) {
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        //定义前景色
        ColorStateList.valueOf(mColor);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(mColor)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(size), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /*点击支付宝布局*/
    @Click(R.id.ll_aliPay)
    public void aliCB() {
        // Tapping a payment row makes that method the only checked one.
        if (pay_wx_cb.isChecked()) {
            pay_wx_cb.setChecked(false);
        }
        if (!pay_ali_cb.isChecked()) {
            pay_ali_cb.setChecked(true);
        }
    }

    /*点击微信布局*/
    @Click(R.id.ll_wxinPay)
    public void wxinCB() {
        if (pay_ali_cb.isChecked()) {
            pay_ali_cb.setChecked(false);
        }
        if (!pay_wx_cb.isChecked()) {
            pay_wx_cb.setChecked(true);
        }
    }

    /*点击支付宝*/
    @Click(R.id.pay_ali_cb)
    public void aliPay() {
        // The CheckBox has already toggled itself when this runs, so a tap that unchecked the
        // selected box is undone. Once a method is chosen, one box stays checked.
        if (!pay_ali_cb.isChecked()) {
            pay_ali_cb.setChecked(true);
        }
        if (pay_wx_cb.isChecked()) {
            pay_wx_cb.setChecked(false);
        }
    }

    /*点击微信*/
    @Click(R.id.pay_wx_cb)
    public void wxinPay() {
        if (pay_ali_cb.isChecked()) {
            pay_ali_cb.setChecked(false);
        }
        if (!pay_wx_cb.isChecked()) {
            pay_wx_cb.setChecked(true);
        }
    }

    /*提交*/
    @Click(R.id.pay_submit)
    public void paySubmit() {
        // 调用支付
        if (pay_ali_cb.isChecked()) {
            // With neither box checked, submitting does nothing.
            alipaySelected(mListAccount, "23", paymentAccountId);
        } else if (pay_wx_cb.isChecked()) {
            wxpaySelected(mListAccount, "13", paymentAccountId);
        }
    }

    @UiThread
    void showErrorMsg(String errorMsg) {
        StatusHUD.hudDismiss();
        StatusHUD.showWithError(this, errorMsg);
        ll_pay_car.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
        // The no-arrears message from getArrearage is shown as a friendlier 24-hour notice. Every
        // other error text is shown as is.
        tvNoData.setText("没有欠费记录".equals(errorMsg) ? "24小时内无未缴费记录" : errorMsg);
    }

    /**
     * Receives the Alipay result map. On resultStatus 9000 (success) the lookup runs again to
     * refresh the record. Otherwise the SDK's memo is shown.
     */
    @Subscribe
    @UiThread
    public void finishAlipay(AlipayEvent alipayEvent) {
        StatusHUD.hudDismiss();
        Map<String, String> result = alipayEvent.getResultMap();
        String resultStatus = result.get("resultStatus");
        String memo = result.get("memo");
        String body = result.get("result");

        if ("9000".equals(resultStatus)) {
            StatusHUD.showWithSuccess(this, "支付成功");
            getArrearage(edtPlate.getText().toString().replace("•", ""));
        } else {
            StatusHUD.showWithInfo(this, memo);
        }
    }

    @Subscribe
    public void finishWXpay(WXPayEvent wxPayEvent) {
        getArrearage(edtPlate.getText().toString().replace("•", ""));
    }

    @Override
    protected void onDestroy() {
        StatusHUD.hudDismiss();
        // Pairs with the register call in init so that no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush requires its onResume and onPause calls to follow the activity lifecycle.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /*支付宝支付*/
    public void alipaySelected(ArrayList<String> accountno, String paytype, String paymentAccountId) {
        alipay.mergerAlipay(accountno, paytype, paymentAccountId);
    }

    /*微信支付*/
    public void wxpaySelected(ArrayList<String> accountno, String payclient, String paymentAccountId) {
        wxpay.createMergerWXOrder(accountno, "APP", payclient, paymentAccountId);
    }

    /**
     * Receives the whole current plate text after each key. It starts the lookup by itself once
     * the text is complete: 9 characters for type "52", 8 for the others. Only then does it close
     * the keyboard.
     */
    private class KBInputListener implements KeyboardUtil.SevenKBInputListener {
        @Override
        public void inputString(String value) {
            if ("52".equals(carType)) {
                if (value.length() == 9) {
                    String plate = value.replace("•", "");
                    getArrearage(plate);
                    kbPlate.hideKeyboard();
                }
            } else {
                if (value.length() == 8) {
                    String plate = value.replace("•", "");
                    getArrearage(plate);
                    Log.d("plate = " + plate, "sdfsdfsdf");
                    kbPlate.hideKeyboard();
                }
            }

            // Keeps the caret at the end of the text the keyboard has built.
            edtPlate.setSelection(value.length());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back first closes the custom keyboard and only reaches the default handling, which
        // finishes the activity, when that keyboard is hidden.
        if (keyCode == KeyEvent.KEYCODE_BACK && kbPlate.isShowing()) {
            kbPlate.hideKeyboard();
            flag = false;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
