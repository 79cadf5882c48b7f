/*
 * Robolectric tests drive the payment screens through their views against a test server whose JSON
 * state the tests read and edit. The helpers chain into each other: openAccount logs in and opens
 * the first account on the unpaid-records screen, openMerger opens the merged-payment screen with
 * that intent, and pay checks both bills and returns the intent for the payment screen.
 * openAccount leaves the count screen and its outgoing intent in fields, so a later step can hand
 * a finished payment back to it. Every screen opened through open is kept and destroyed after each
 * test, and the static Alipay stub answer is cleared at the same time.
 */
package com.lorvatro.jn_smartpark;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvatro.jn_smartpark.activity.MergerPaymentActivity_;
import com.lorvatro.jn_smartpark.activity.PayDecActivity_;
import com.lorvatro.jn_smartpark.activity.PayHistoryActivity_;
import com.lorvatro.jn_smartpark.activity.PayOnBehalfRecActivity_;
import com.lorvatro.jn_smartpark.activity.PaymentCountActivity_;
import com.wx.wheelview.widget.WheelView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Unpaid records, merged payment, paying, parking history, paying for another car. */
public class PaymentTest extends AppTestSupport {
    /**
     * Every controller made by open is kept here so closeScreens can destroy it after the test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Set by openAccount; the merged-payment test delivers the merger's result back to this
     * screen.
     */
    private Activity countScreen;
    /**
     * The intent that started the merger; it serves as the request intent when that result is
     * handed back.
     */
    private Intent toMerger;

    @After
    public void closeScreens() {
        // testResult is static and outlives a test, so a paid answer set by one test would
        // otherwise reach every later one.
        PayTask.testResult = null;
        for (ActivityController<?> c : screens) {
            c.destroy();
        }
    }

    @Test
    public void unpaidRecordsAreListedPerPaymentAccount() throws Exception {
        Activity noCar = open(PaymentCountActivity_.class, null);
        pickFirstCar(noCar); // no bound car: confirm closes the empty picker
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Two account rows are expected: the first holds two bills totalling 10, the second one
        // bill of 6.
        Intent toMerger = openAccount();
        RecyclerView rv = countScreen.findViewById(R.id.rvRecentBill);
        assertEquals("济南市城市停车管理中心 共欠费2笔 10元", texts(rv.getChildAt(0)));
        assertEquals("济南高新区停车管理处 共欠费1笔 6元", texts(rv.getChildAt(1)));
        assertEquals(MergerPaymentActivity_.class.getName(), toMerger.getComponent().getClassName());
        assertEquals("鲁A12345", toMerger.getStringExtra("plateno"));
        assertEquals(2, toMerger.getParcelableArrayListExtra("repayList").size());

        // With a token the test server is expected not to accept, a refresh must end on the
        // no-records message rather than the old list.
        app().prefConfig.access_token().put("expired");
        countScreen.findViewById(R.id.tvRight).performClick();
        TextView noData = countScreen.findViewById(R.id.tvNoData);
        waitFor(() -> noData.getVisibility() == View.VISIBLE && noData.getText().toString().equals("未查询到未缴费记录"));
    }

    @Test
    public void chosenBillsArePaidTogetherAndThePaidResultRefreshesTheList() throws Exception {
        Activity merger = openMerger();
        TextView total = merger.findViewById(R.id.tvTotal);
        // Nothing is checked yet, so pay shows a toast and starts no screen.
        assertEquals("合计:0元", total.getText().toString());
        merger.findViewById(R.id.btnPay).performClick();
        assertEquals("请选择要缴费的记录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(merger).getNextStartedActivity());

        Intent toPay = pay(merger);
        // Both checked bills of the first account add up to the 10 shown for it on the count
        // screen.
        assertEquals("合计:10元", total.getText().toString());
        assertEquals(PayDecActivity_.class.getName(), toPay.getComponent().getClassName());
        assertEquals(2, toPay.getParcelableArrayListExtra("repayList").size());
        assertEquals("PA01", toPay.getStringExtra("paymentAccountId"));
        assertEquals(10, toPay.getIntExtra("total", 0));

        // Marking the PA01 bills paid on the server means the refresh that follows the result
        // leaves only the other account.
        for (JsonElement b : server.state().getAsJsonArray("bills")) {
            if (b.getAsJsonObject().get("paymentAccountId").getAsString().equals("PA01")) {
                b.getAsJsonObject().addProperty("paid", true);
            }
        }
        // Result code 0 is the code the payment screen sets after a paid answer, as the paid
        // Alipay test checks.
        shadowOf(merger).receiveResult(toPay, 0, toPay);
        assertTrue(merger.isFinishing());
        // The two screens are separate controllers, so the merger's result is passed to the count
        // screen by hand.
        shadowOf(countScreen).receiveResult(toMerger, shadowOf(merger).getResultCode(), shadowOf(merger).getResultIntent());
        RecyclerView rv = countScreen.findViewById(R.id.rvRecentBill);
        waitFor(() -> rv.getChildCount() == 1 && texts(rv).contains("济南高新区停车管理处"));
    }

    @Test
    public void wechatNeedsItsAppAndAlipaySendsAnOrderAndShowsTheUnpaidAnswer() throws Exception {
        Activity payDec = open(PayDecActivity_.class, pay(openMerger()));
        assertEquals("鲁A12345\n共支付2笔,合计10元", ((TextView) payDec.findViewById(R.id.tv_carNum)).getText().toString());
        // The reference is read again after the payments, so it also sees orders the server
        // records later.
        JsonArray orders = server.state().getAsJsonArray("orders");

        // No WeChat app is installed under Robolectric, so no order may reach the server.
        payDec.findViewById(R.id.ll_wxinPay).performClick();
        payDec.findViewById(R.id.pay_submit).performClick();
        waitFor(() -> hud().contains("未安装微信"));
        assertEquals(0, orders.size());

        // The PayTask stub answers 6001 with the cancel memo unless testResult is set, and that
        // memo is expected in the shown dialog.
        payDec.findViewById(R.id.ll_aliPay).performClick();
        payDec.findViewById(R.id.pay_submit).performClick();
        waitFor(() -> hud().contains("用户中途取消"));
        JsonObject order = orders.get(0).getAsJsonObject();
        // The order lists the account numbers of both checked bills as a JSON array.
        assertEquals("[\"J170001\",\"J170002\"]", order.get("accountnoList").toString());
        assertEquals("PA01", order.get("paymentAccountId").getAsString());
        assertEquals("10", order.get("total").getAsString());
        assertFalse(payDec.isFinishing());
    }

    @Test
    public void aPaidAlipayAnswerClosesThePaymentWithTheTradeResult() throws Exception {
        // Status 9000 is the answer the payment screen treats as paid.
        PayTask.testResult = "resultStatus={9000};memo={};result={}";
        Intent toPay = pay(openMerger());
        Activity payDec = open(PayDecActivity_.class, toPay);
        payDec.findViewById(R.id.ll_aliPay).performClick();
        payDec.findViewById(R.id.pay_submit).performClick();
        waitFor(payDec::isFinishing);
        assertEquals("支付成功.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(payDec).getResultCode());
        assertEquals(2, shadowOf(payDec).getResultIntent().getParcelableArrayListExtra("repayList").size());
    }

    @Test
    public void parkingHistoryLoadsMorePagesOnScrollAndPicksDates() throws Exception {
        login();
        JsonArray bills = server.state().getAsJsonArray("bills");
        // Eight copies of the first bill, numbered J180000 to J180007, make the car's history
        // longer than one page: 10 rows load first, then 4 more for 14.
        for (int i = 0; i < 8; i++) {
            JsonObject copy = bills.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("account_no", "J18000" + i);
            bills.add(copy);
        }
        // An empty duration is expected to show as unknown in the first row.
        bills.get(0).getAsJsonObject().addProperty("duration", "");
        Activity history = open(PayHistoryActivity_.class, null);
        pickFirstCar(history);
        RecyclerView rv = history.findViewById(R.id.rvPayHistory);
        waitFor(() -> rv.getAdapter().getItemCount() == 10 && rv.getChildCount() > 0);
        assertTrue(texts(rv.getChildAt(0)).contains("鲁A•12345"));
        assertTrue(texts(rv.getChildAt(0)).contains("未知")); // a duration that is no number
        rv.scrollToPosition(9);
        settle();
        // scrollToPosition jumps without a scroll gesture, so no scroll-state change reaches the
        // list's listener; the dispatcher is not public and is called reflectively.
        Method stop = RecyclerView.class.getDeclaredMethod("dispatchOnScrollStateChanged", int.class);
        stop.setAccessible(true);
        stop.invoke(rv, RecyclerView.SCROLL_STATE_IDLE);
        stop.invoke(rv, RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> rv.getAdapter().getItemCount() == 14);
        settle();
        assertEquals(14, rv.getAdapter().getItemCount());
        // At the end of the 14 rows the footer reports that no more data exists.
        rv.scrollToPosition(13);
        waitFor(() -> texts(rv).contains("已经没有更多数据"));

        history.findViewById(R.id.tvStartTime).performClick();
        // Confirming the start picker unmoved gives 2016/01/01; the end picker moved to month
        // index 11 gives 2016/12/01.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        history.findViewById(R.id.tvEndTime).performClick();
        Dialog end = ShadowDialog.getLatestDialog();
        ((WheelView) end.findViewById(R.id.wvMonth)).setSelection(11);
        end.findViewById(R.id.btnConfirm).performClick();
        assertEquals("2016/01/01", ((TextView) history.findViewById(R.id.tvStartTime)).getText().toString());
        assertEquals("2016/12/01", ((TextView) history.findViewById(R.id.tvEndTime)).getText().toString());
        // Searching that range is expected to find nothing and to empty the list.
        history.findViewById(R.id.tvRight).performClick();
        TextView noData = history.findViewById(R.id.tvNoData);
        waitFor(() -> noData.getVisibility() == View.VISIBLE && noData.getText().toString().equals("没有查到相关记录"));
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void dayWheelFollowsTheDaysOfTheMonth() throws Exception {
        Activity history = open(PayHistoryActivity_.class, null);
        history.findViewById(R.id.tvStartTime).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView month = picker.findViewById(R.id.wvMonth), day = picker.findViewById(R.id.wvDay);
        // Index 30 selects day 31; each expected string holds the selected day with the rows
        // before and after it.
        day.setSelection(30);
        assertDays(month, 0, day, "30 31 01");
        // April (index 3) has 30 days, so 31 falls to 30; February (index 1) of 2016 has 29.
        assertDays(month, 3, day, "29 30 01");
        assertDays(month, 1, day, "28 29 01");
        ((WheelView) picker.findViewById(R.id.wvYear)).setWheelData(Collections.singletonList("2015"));
        assertDays(month, 1, day, "27 28 01");
    }

    @Test
    public void payForAnotherCarShowsTheFeeOfTheTypedPlate() throws Exception {
        Activity screen = openPlateEntry();
        // Only three digits follow the letter, so the search button is refused with a request for
        // the plate.
        press(screen, "鲁", "B", "8", "8", "8");
        screen.findViewById(R.id.tvRight).performClick();
        waitFor(() -> hud().contains("请填入车牌号"));
        // Two more digits complete the plate, and the fee appears without the search button being
        // pressed.
        press(screen, "8", "8");
        assertEquals("鲁B•88888", ((EditText) screen.findViewById(R.id.edt_Plate)).getText().toString());
        waitFor(() -> screen.findViewById(R.id.ll_pay_car).getVisibility() == View.VISIBLE);
        assertEquals(" ¥ 4", ((TextView) screen.findViewById(R.id.pay_tv_money)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.pbr_tv_date)).getText().toString()
                .matches("\\d{4}年\\d{2}月\\d{2}日\n \\d{2}:\\d{2}:\\d{2}"));
    }

    @Test
    public void plateKeyboardPutsTheDotAndLimitsTheLengthByCarType() throws Exception {
        Activity screen = openPlateEntry();
        EditText plate = screen.findViewById(R.id.edt_Plate);
        press(screen, "鲁");
        assertEquals("鲁", plate.getText().toString());
        // Typing the letter after the province adds the dot; deleting removes the letter and the
        // dot together.
        press(screen, "A");
        assertEquals("鲁A•", plate.getText().toString());
        press(screen, "删除");
        assertEquals("鲁", plate.getText().toString());
        // Six digits are typed, but only five fit the default car type, so the last is dropped.
        press(screen, "A", "1", "2", "3", "4", "5", "6");
        assertEquals("鲁A•12345", plate.getText().toString());

        ((Spinner) screen.findViewById(R.id.sp_pay_onbehalf)).setSelection(2, false);
        settle();
        assertEquals("", plate.getText().toString());
        // The field is touched again before typing, just as openPlateEntry does to show the
        // keyboard.
        touch(plate);
        press(screen, "鲁", "A", "D", "1", "2", "3", "4", "5", "6");
        assertEquals("鲁A•D12345", plate.getText().toString());
        TextView fee = screen.findViewById(R.id.pay_tv_money);
        waitFor(() -> fee.getText().toString().equals(" ¥ 2"));
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs the screen through create, start, resume and visible before the test touches
        // its views.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** Logs in, picks the first bound car on the unpaid-records screen and opens its first account. */
    private Intent openAccount() throws Exception {
        login();
        countScreen = open(PaymentCountActivity_.class, null);
        pickFirstCar(countScreen);
        RecyclerView rv = countScreen.findViewById(R.id.rvRecentBill);
        // The first row must exist before it is clicked, so this waits for both account rows.
        waitFor(() -> rv.getChildCount() == 2);
        rv.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent from the queue, so it is kept in the field for
        // the later result.
        toMerger = shadowOf(countScreen).getNextStartedActivity();
        return toMerger;
    }

    private Activity openMerger() throws Exception {
        Activity merger = open(MergerPaymentActivity_.class, openAccount());
        RecyclerView rv = merger.findViewById(R.id.rvMergerPayment);
        // pay clicks the first two rows, so at least two bill rows must be laid out.
        waitFor(() -> rv.getChildCount() >= 2);
        return merger;
    }

    /** Checks both bills and pays: the intent for the payment screen. */
    private static Intent pay(Activity merger) {
        RecyclerView rv = merger.findViewById(R.id.rvMergerPayment);
        rv.getChildAt(0).findViewById(R.id.cb_pay_in_back).performClick();
        rv.getChildAt(1).findViewById(R.id.cb_pay_in_back).performClick();
        merger.findViewById(R.id.btnPay).performClick();
        // This is null when the screen refuses to pay, as in the case where nothing is checked.
        return shadowOf(merger).getNextStartedActivity();
    }

    private static void pickFirstCar(Activity screen) {
        screen.findViewById(R.id.mChangNumber).performClick();
        // Confirming without moving the picker takes its first entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
    }

    private Activity openPlateEntry() throws Exception {
        Activity screen = open(PayOnBehalfRecActivity_.class, null);
        // The screen settles before the touch, and the touch must show the plate keyboard.
        settle();
        touch(screen.findViewById(R.id.edt_Plate));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.keyboard_view).getVisibility());
        return screen;
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (1, 1) in view coordinates is enough for the plate field to show
        // the keyboard.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** Presses the keys with these labels on the plate keyboard shown at each press. */
    private static void press(Activity screen, String... labels) throws Exception {
        KeyboardView kv = screen.findViewById(R.id.keyboard_view);
        // The listener getter is not public, so it is reached by reflection.
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        for (String label : labels) {
            Keyboard.Key key = null;
            // Keys are looked up on the keyboard shown at each press, because it can change after
            // a key. Where two keys share a label, the last one wins; a label with no key fails
            // when key.codes is read.
            for (Keyboard.Key k : kv.getKeyboard().getKeys()) {
                if (label.equals(String.valueOf(k.label))) {
                    key = k;
                }
            }
            ((KeyboardView.OnKeyboardActionListener) listener.invoke(kv)).onKey(key.codes[0], key.codes);
        }
    }

    private static void assertDays(WheelView month, int position, WheelView day, String rows) throws Exception {
        month.setSelection(position);
        waitFor(() -> texts(day).equals(rows));
    }

    private static String hud() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives an empty string when no dialog is showing, so a condition on it stays false until
        // one appears.
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /** The texts of the view's TextViews, in layout order, joined by spaces. */
    private static String texts(View view) {
        // Subclasses of TextView such as EditText count as a TextView, so their own text is
        // returned and their children are not read.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = texts(((ViewGroup) view).getChildAt(i));
                // Empty texts are skipped, so children with "A", "" and "B" give "A B" without a
                // double space.
                if (!t.isEmpty()) {
                    sb.append(sb.length() > 0 ? " " : "").append(t);
                }
            }
        }
        return sb.toString();
    }
}
