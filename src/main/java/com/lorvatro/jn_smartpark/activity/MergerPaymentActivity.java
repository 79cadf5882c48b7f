/*
 * Shows the unpaid bills of one charging account, passed in through the intent, as a checkable
 * list with a running total, and starts payment for the checked bills. Each checkbox change
 * updates that Bill's checked flag and recomputes the total over the whole list. btnPay collects
 * the checked bills and passes them, with the account id and the total, to PayDecActivity_. A
 * TRADE_SUCCESS result that carries data is handed back to the caller and this screen closes.
 */
package com.lorvatro.jn_smartpark.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.adapter.MergerPaymentAdapter;
import com.lorvatro.jn_smartpark.bean.Bill;
import com.lorvatro.jn_smartpark.bean.BindcarUnRecords;
import com.lorvatro.jn_smartpark.utils.JNSPUtils;
import com.lorvatro.jn_smartpark.utils.ToastUtil;
import com.lorvatro.jn_smartpark.views.DividerItemDecoration;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

//同一收费单位的未缴费记录，勾选后合并支付
@EActivity(R.layout.activity_merger_payment)
public class MergerPaymentActivity extends Activity {
    private static final int NO_MORE = 2;//列表底部：没有更多数据
    /**
     * Result code expected from the payment screen and passed on to this screen's caller.
     */
    private static final int TRADE_SUCCESS = 0;

    @ViewById
    TextView tvTitle, tvAccountName, tvTotal;
    @ViewById
    RecyclerView rvMergerPayment;

    private BindcarUnRecords bindcarUnRecords;
    private ArrayList<Bill> repayList;
    /**
     * Sum in yuan of the checked bills. showTotal recomputes it and btnPay sends it, so the value
     * sent matches the total on screen when Pay was pressed.
     */
    private int total;

    @AfterViews
    void init() {
        // All of these extras are needed: bindcarUnRecords is used right away and showTotal
        // iterates over repayList.
        bindcarUnRecords = getIntent().getParcelableExtra("bindcarUnRecords");
        repayList = getIntent().getParcelableArrayListExtra("repayList");
        tvTitle.setText(JNSPUtils.toPointPlate(getIntent().getStringExtra("plateno")));
        tvAccountName.setText(bindcarUnRecords.getPaymentAccountName());

        rvMergerPayment.setLayoutManager(new LinearLayoutManager(this));
        MergerPaymentAdapter adapter = new MergerPaymentAdapter(repayList, this);
        adapter.setOnCheckedChangeListener(new MergerPaymentAdapter.OnCheckedChangeMergerPaymentHolderListener() {
            @Override
            public void onClickCheckBox(boolean isChecked, Bill data) {
                // The checked flag lives on the Bill itself, so showTotal and btnPay both read it
                // back from repayList.
                data.setChecked(isChecked);
                showTotal();
            }
        });
        rvMergerPayment.setAdapter(adapter);
        rvMergerPayment.addItemDecoration(new DividerItemDecoration(this));
        // The whole list is supplied at once, so the list footer goes straight to the no-more
        // state.
        adapter.changeState(NO_MORE);
        // The first total counts any bills that arrive already checked.
        showTotal();
    }

    //合计勾选的账单
    private void showTotal() {
        total = 0;
        for (Bill bill : repayList) {
            if (bill.isChecked()) {
                // getCost is parsed as an integer; for example, checked costs "5" and "10" show
                // "合计:15元".
                total += Integer.parseInt(bill.getCost());
            }
        }
        tvTotal.setText("合计:" + total + "元");
    }

    @Click
    void imgLeft() {
        finish();
    }

    @Click
    void btnPay() {
        ArrayList<Bill> checkedRepays = new ArrayList<>();
        for (Bill bill : repayList) {
            if (bill.isChecked()) {
                checkedRepays.add(bill);
            }
        }
        if (checkedRepays.size() == 0) {
            ToastUtil.showToast(this, "请选择要缴费的记录");
            return;
        }
        Intent intent = new Intent(this, PayDecActivity_.class);
        intent.putParcelableArrayListExtra("repayList", checkedRepays);
        intent.putExtra("paymentAccountId", bindcarUnRecords.getPaymentAccountId());
        intent.putExtra("total", total);
        // onActivityResult does not check request code 1; only the result code and the data matter
        // there.
        startActivityForResult(intent, 1);
    }

    //支付成功后把结果交给未缴费记录界面刷新
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other outcome leaves this screen open with the current selection intact.
        if (resultCode == TRADE_SUCCESS && data != null) {
            setResult(TRADE_SUCCESS, data);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
