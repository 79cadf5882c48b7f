/*
 * Robolectric tests of the account screens, each run against the test server that AppTestSupport
 * starts per test. Most tests log the user in, start an activity and drive its views by clicks and
 * typing. They then wait until the UI, the local BindCar table or the server's JSON state shows
 * the expected outcome, and read toasts, the latest dialog and started intents through Robolectric
 * shadows. Requests finish on background threads, so checks after a request go through waitFor or
 * settle; a check made straight after a click holds only for work done locally.
 */
package com.lorvatro.jn_smartpark;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvatro.jn_smartpark.activity.BindCarActivity_;
import com.lorvatro.jn_smartpark.activity.BindNewCarActivity_;
import com.lorvatro.jn_smartpark.activity.UpdateUserInfoActivity_;
import com.lorvatro.jn_smartpark.activity.me.AboutActivity_;
import com.lorvatro.jn_smartpark.activity.me.AdviceActivity_;
import com.lorvatro.jn_smartpark.activity.me.ChangePhoneActivity_;
import com.lorvatro.jn_smartpark.activity.me.ChangePwd_;
import com.lorvatro.jn_smartpark.activity.me.UserInfoActivity_;
import com.lorvatro.jn_smartpark.adapter.PointWheelAdapter;
import com.lorvatro.jn_smartpark.bean.BindCar;
import com.lorvatro.jn_smartpark.fragment.EmailVerFragment_;
import com.lorvatro.jn_smartpark.fragment.NewPhoneFragment_;
import com.lorvatro.jn_smartpark.fragment.OldPhoneFragment_;
import com.lorvatro.jn_smartpark.utils.HttpRequestUtils;
import com.wx.wheelview.widget.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bound cars, binding a car, personal info, phone, password, advice, about. */
public class AccountTest extends AppTestSupport {
    /**
     * Base address of the app service; requests to it reach the test server through the proxy set
     * in AppTestSupport.
     */
    private static final String URL = "http://app.service.example:41521/telpubapp/appservice/";

    /**
     * The first user in the server's state is the one login() signs in, so edits made through the
     * app show up here.
     */
    private JsonObject user() {
        return server.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private JsonArray serverCars() {
        return user().getAsJsonArray("cars");
    }

    /**
     * setup() takes the activity through create, start and resume; settle then lets the first
     * background loads and UI posts run before the test looks at it.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) throws Exception {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    private static <T extends Activity> T start(Class<T> cls) throws Exception {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Text shown by the latest dialog (the HUD's label). */
    private static String dialogText() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first and joins the text of every TextView, EditTexts included, so
     * a contains check finds a message wherever the dialog places it; other leaf views add
     * nothing.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next launch;
     * null means nothing was started since the last call.
     */
    private static String nextStarted(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    // List, delete with confirm, remark by IME done, + opens the bind screen
    @Test
    public void boundCarsListDeleteAndRemark() throws Exception {
        // login() saves the user's two bound cars in the local table, which the list shows.
        login();
        final BindCarActivity_ a = start(BindCarActivity_.class);
        final RecyclerView rv = a.findViewById(R.id.rvBoundCars);
        assertEquals(2, rv.getAdapter().getItemCount());
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        // Plates are stored without a separator, as 鲁A12345, and shown with a dot after the first
        // two characters.
        assertEquals("鲁A•12345", ((TextView) row.findViewById(R.id.tvPlate)).getText().toString());

        EditText remark = row.findViewById(R.id.edtRemark);
        remark.setText("公司车");
        // Finishing the edit with the IME done action saves the remark, both on the server and in
        // the local row with id 1.
        remark.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "公司车".equals(app().getDbManager().findById(BindCar.class, 1).getRemark()));
        assertEquals("公司车", serverCars().get(0).getAsJsonObject().get("remark").getAsString());

        // The second car has no remark, so its field shows the default hint.
        assertEquals("添加备注", ((EditText) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.edtRemark)).getHint());
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvDelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Deletion happens only after the positive button of the confirmation dialog is pressed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> app().getDbManager().selector(BindCar.class).count() == 1);
        assertEquals(1, serverCars().size());
        // The first car remains, so the deleted car was the second row.
        assertEquals("鲁A12345", serverCars().get(0).getAsJsonObject().get("plateno").getAsString());
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("", remark.getText().toString()); // the saved remark shows as the hint only
        assertEquals("公司车", remark.getHint());

        a.findViewById(R.id.tvRight).performClick();
        assertEquals(BindNewCarActivity_.class.getName(), nextStarted(a));
    }

    // Rules: 3 cars at most; no car at all opens the bind screen at once
    @Test
    public void boundCarsLimitAndEmptyList() throws Exception {
        // This runs before login, while the table is still empty from AppTestSupport's setup, so
        // the screen starts the bind screen by itself.
        Activity empty = start(BindCarActivity_.class);
        assertEquals(BindNewCarActivity_.class.getName(), nextStarted(empty));

        login();
        // The car is saved only locally, making three cars in the table while the server still has
        // two, so the limit is counted on the local list.
        app().getDbManager().save(new Gson().fromJson("{id:9,plateno:'鲁C11111',cartype:'02'}", BindCar.class));
        Activity a = start(BindCarActivity_.class);
        a.findViewById(R.id.tvRight).performClick();
        assertEquals("系统暂时只支持关注3辆车。", ShadowToast.getTextOfLatestToast());
        // The limit toast replaces navigation, and no activity is launched.
        assertNull(nextStarted(a));
    }

    /**
     * Arguments are wheel positions. The tests show province 11, letter 1 and digits 5,4,3,2,1
     * giving 鲁B54321, and car type position 2 giving cartype 52. The method returns right after
     * pressing bind, without waiting for the server.
     */
    private Activity pickPlateAndBind(int province, int alpha, int[] numbers, int carType) throws Exception {
        Activity a = start(BindNewCarActivity_.class);
        a.findViewById(R.id.tvPlate).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((WheelView) d.findViewById(R.id.wvPrivance)).setSelection(province);
        ((WheelView) d.findViewById(R.id.wvAlpha)).setSelection(alpha);
        int[] ids = {R.id.wvNumber1, R.id.wvNumber2, R.id.wvNumber3, R.id.wvNumber4, R.id.wvNumber5};
        for (int i = 0; i < ids.length; i++) {
            ((WheelView) d.findViewById(ids[i])).setSelection(numbers[i]);
        }
        // Confirming the wheel dialog writes the chosen plate into tvPlate.
        d.findViewById(R.id.btnConfirm).performClick();
        ((Spinner) a.findViewById(R.id.spCarType)).setSelection(carType);
        a.findViewById(R.id.btnBind).performClick();
        return a;
    }

    // Plate from the wheels + car type -> bindCar -> DB and server; the screen closes
    @Test
    public void bindNewCar() throws Exception {
        login();
        final Activity a = pickPlateAndBind(11, 1, new int[]{5, 4, 3, 2, 1}, 2);
        assertEquals("鲁B•54321", text(a, R.id.tvPlate));
        // The screen finishes only after the binding went through, and the car is then found in
        // the local table.
        waitFor(a::isFinishing);
        BindCar car = app().getDbManager().selector(BindCar.class).where("plateno", "=", "鲁B54321").findFirst();
        assertEquals("52", car.getCartype());
        assertEquals(3, serverCars().size());
        // The new car is appended after the two cars the user already had.
        assertEquals("鲁B54321", serverCars().get(2).getAsJsonObject().get("plateno").getAsString());

        // the dot wheel's row reused for a dot after an empty entry shows the dot again
        PointWheelAdapter points = new PointWheelAdapter(a);
        points.setData(Arrays.asList("", "2"));
        // The view built for position 0 is passed back as the convertView for position 1, which
        // exercises the recycling path.
        View reused = points.getView(1, points.getView(0, null, null), null);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.imgPoint).getVisibility());
    }

    // Rules: no plate chosen is refused locally; a plate bound already is refused by the server
    @Test
    public void bindNewCarRefusals() throws Exception {
        login();
        Activity a = start(BindNewCarActivity_.class);
        // No plate has been chosen yet, so the check fails locally before any request.
        a.findViewById(R.id.btnBind).performClick();
        assertEquals("请选择车牌号", ShadowToast.getTextOfLatestToast());

        // These positions pick a plate the server already holds for this user.
        final Activity b = pickPlateAndBind(11, 0, new int[]{1, 2, 3, 4, 5}, 0);
        // The server's refusal text appears in the HUD dialog rather than as a toast.
        waitFor(() -> dialogText().contains("该车辆已绑定"));
        assertFalse(b.isFinishing());
        // Both counts stay at two, so a refused binding writes nothing on either side.
        assertEquals(2, app().getDbManager().selector(BindCar.class).count());
        assertEquals(2, serverCars().size());
    }

    // Info shown; sex set through the dialog; rows open the edit and phone screens
    @Test
    public void userInfoShowsAndEdits() throws Exception {
        login();
        // A blank username on the server makes the screen show its placeholder text.
        user().addProperty("username", "");
        final Activity a = start(UserInfoActivity_.class);
        // The phone number appears once the user info has loaded, so it marks when checking can
        // start.
        waitFor(() -> PHONE.equals(text(a, R.id.tvPhone)));
        assertEquals("未设置", text(a, R.id.tvUsername));
        assertEquals("男", text(a, R.id.tvSex));
        assertEquals("zhangsan@example.com", text(a, R.id.tvEmail));
        // The e-mail row is disabled while the username row stays enabled.
        assertFalse(a.findViewById(R.id.llEmail).isEnabled());
        assertTrue(a.findViewById(R.id.llUsername).isEnabled());

        a.findViewById(R.id.llSex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvFemale).performClick();
        waitFor(() -> "女".equals(text(a, R.id.tvSex)));
        // The server stores the female choice as sex "0".
        assertEquals("0", user().get("sex").getAsString());

        a.findViewById(R.id.llUsername).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(UpdateUserInfoActivity_.class.getName(), edit.getComponent().getClassName());
        // The content extra names the field UpdateUserInfoActivity edits; userName and email are
        // the values these tests use.
        assertEquals("userName", edit.getStringExtra("content"));

        a.findViewById(R.id.llPhone).performClick();
        Intent phone = shadowOf(a).getNextStartedActivity();
        assertEquals(ChangePhoneActivity_.class.getName(), phone.getComponent().getClassName());
        // The change-phone screen receives the current phone and e-mail as extras.
        assertEquals(PHONE, phone.getStringExtra("phone"));
        assertEquals("zhangsan@example.com", phone.getStringExtra("email"));
    }

    /**
     * Opens the edit screen for one field, types the new value and saves, without waiting for the
     * result.
     */
    private Activity updateInfo(String content, String text) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UpdateUserInfoActivity_.class).putExtra("content", content);
        Activity a = start(UpdateUserInfoActivity_.class, i);
        type(a, R.id.edtContent, text);
        a.findViewById(R.id.btn_save).performClick();
        return a;
    }

    // Name saved on the server and in PrefConfig; e-mail validated locally, then saved
    @Test
    public void updateUserInfoValidatesAndSaves() throws Exception {
        login();
        final Activity name = updateInfo("userName", "王五");
        waitFor(name::isFinishing);
        assertEquals("王五", user().get("username").getAsString());
        // A saved username is also written to the stored preferences, not just to the server.
        assertEquals("王五", app().prefConfig.username().get());

        Activity bad = updateInfo("email", "not-an-email");
        // The invalid address is refused locally, so the toast is already there right after the
        // click.
        assertEquals("存在非法字符", ShadowToast.getTextOfLatestToast());
        // Gives any request time to arrive, so the unchanged server value afterwards shows none
        // was sent.
        settle();
        assertFalse(bad.isFinishing());
        assertEquals("zhangsan@example.com", user().get("email").getAsString());

        final Activity good = updateInfo("email", "new@example.com");
        waitFor(good::isFinishing);
        assertEquals("new@example.com", user().get("email").getAsString());
    }

    /**
     * The e-mail extra decides whether the e-mail path is offered; the last refusal case passes
     * 未设置 for a user without an address.
     */
    private FragmentActivity changePhone(String email) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChangePhoneActivity_.class)
                .putExtra("phone", PHONE).putExtra("email", email);
        return start(ChangePhoneActivity_.class, i);
    }

    private static boolean showing(FragmentActivity a, Class<?> fragment) {
        // isInstance is false for a null fragment, so an empty container counts as not showing.
        return fragment.isInstance(a.getSupportFragmentManager().findFragmentById(R.id.flContainer));
    }

    /** Asks for a code, waits for the server to send it and submits it. */
    private void verify(Activity a, Supplier<String> code) throws Exception {
        // Views are looked up on the activity, so these ids resolve in whichever fragment is in
        // the container.
        a.findViewById(R.id.tv_ver_code).performClick();
        // The supplier reads the last code the server sent, which stays null until the request has
        // been handled.
        waitFor(() -> code.get() != null);
        type(a, R.id.edt_ver_code, code.get());
        a.findViewById(R.id.btn_next).performClick();
    }

    // SMS code to the old phone -> new phone with its SMS code -> updateUserPhone
    @Test
    public void changePhoneBySms() throws Exception {
        login();
        final FragmentActivity a = changePhone("zhangsan@example.com");
        assertTrue(showing(a, OldPhoneFragment_.class));
        assertEquals(PHONE, text(a, R.id.edt_phone));
        verify(a, () -> server.lastSmsCode(PHONE));
        waitFor(() -> showing(a, NewPhoneFragment_.class));

        type(a, R.id.edt_phone, "13900000009");
        // The second code is requested for the new number, so each step is checked against its own
        // phone.
        verify(a, () -> server.lastSmsCode("13900000009"));
        waitFor(() -> "13900000009".equals(user().get("phone").getAsString()));
        waitFor(a::isFinishing);
        // The app's stored phone is updated as well as the server's record.
        assertEquals("13900000009", app().getPhone());
    }

    // The e-mail path leads to the new phone too; a wrong SMS code, a bad new phone and a missing e-mail are refused
    @Test
    public void changePhoneByEmailAndRefusals() throws Exception {
        login();
        final FragmentActivity a = changePhone("zhangsan@example.com");
        a.findViewById(R.id.tv_ver_code).performClick();
        waitFor(() -> server.lastSmsCode(PHONE) != null);
        // Chooses a code sure to differ from the one sent: 111111 if the server sent 000000,
        // otherwise 000000.
        type(a, R.id.edt_ver_code, "000000".equals(server.lastSmsCode(PHONE)) ? "111111" : "000000");
        a.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the first step on screen.
        assertTrue(showing(a, OldPhoneFragment_.class));

        synchronized (server) { // a new SMS code is answered only after the switch to the e-mail path
            a.findViewById(R.id.tv_ver_code).performClick();
            a.findViewById(R.id.tv_email_ver).performClick();
            // Running the main looper while holding the server lets the switch to the e-mail
            // fragment finish before the code reply can come back; settle then lets that reply
            // arrive.
            shadowOf(a.getMainLooper()).idle();
        }
        settle();
        assertTrue(showing(a, EmailVerFragment_.class));
        verify(a, () -> server.lastEmailCode("zhangsan@example.com"));
        waitFor(() -> showing(a, NewPhoneFragment_.class));
        // A five-digit number is refused before any code is requested for the new phone.
        type(a, R.id.edt_phone, "12345");
        a.findViewById(R.id.tv_ver_code).performClick();
        waitFor(() -> "输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));

        // With 未设置 as the e-mail extra, the e-mail path is refused and the screen closes.
        FragmentActivity noMail = changePhone("未设置");
        noMail.findViewById(R.id.tv_email_ver).performClick();
        settle();
        assertEquals("邮箱为空,请先绑定邮箱", ShadowToast.getTextOfLatestToast());
        assertTrue(noMail.isFinishing());
    }

    /**
     * Fills the three password fields and submits, leaving the caller to wait.
     */
    private Activity changePwd(String oldPwd, String newPwd, String repeat) throws Exception {
        Activity a = start(ChangePwd_.class);
        type(a, R.id.edtOldPwd, oldPwd);
        type(a, R.id.edtNewPwd, newPwd);
        type(a, R.id.edtRepeatPwd, repeat);
        a.findViewById(R.id.btnSubmit).performClick();
        return a;
    }

    // The server changes the password; logging in with the new one works
    @Test
    public void changePassword() throws Exception {
        login();
        final Activity a = changePwd(PASSWORD, "abc789", "abc789");
        waitFor(a::isFinishing);
        JSONObject jo = new JSONObject().put("phone", PHONE).put("password", "abc789");
        // Logging in directly over HTTP with the new password returns code "0", the success code.
        assertEquals("0", HttpRequestUtils.postToNet(URL + "login", jo).code);
    }

    // Rules: empty or mismatched fields are refused locally; a wrong old password comes back from the server
    @Test
    public void changePasswordRefusals() throws Exception {
        login();
        // An empty new password and then a mismatched repeat are both refused before any request.
        changePwd(PASSWORD, "", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        changePwd(PASSWORD, "abc789", "abc780");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        // Settling before reading the server shows that no refused attempt reached it.
        settle();
        assertEquals(PASSWORD, user().get("password").getAsString());

        final Activity a = changePwd("wrong1", "abc789", "abc789");
        // A wrong old password passes the local checks and is refused by the server, whose message
        // shows in the HUD dialog.
        waitFor(() -> dialogText().contains("原密码错误"));
        assertFalse(a.isFinishing());
        assertEquals(PASSWORD, user().get("password").getAsString());
    }

    // Advice saved by the server with the user; empty text refused
    @Test
    public void advice() throws Exception {
        login();
        final Activity a = start(AdviceActivity_.class);
        // Empty text is refused locally, and the server's advice list stays empty after settling.
        a.findViewById(R.id.btnSubmit).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(0, server.state().getAsJsonArray("advice").size());

        type(a, R.id.edtAdvice, "希望增加停车场");
        a.findViewById(R.id.btnSubmit).performClick();
        waitFor(a::isFinishing);
        JsonObject saved = server.state().getAsJsonArray("advice").get(0).getAsJsonObject();
        assertEquals("希望增加停车场", saved.get("content").getAsString());
        // The server stores the advice together with the logged-in user's phone.
        assertEquals(PHONE, saved.get("phone").getAsString());
    }

    // App name and version name
    @Test
    public void about() throws Exception {
        // This test needs no login, because the name and version come from the app itself.
        Activity a = start(AboutActivity_.class);
        assertEquals("济南智慧停车", text(a, R.id.tvAppName));
        assertEquals("版本 1.0", text(a, R.id.tvVersion));
    }
}
