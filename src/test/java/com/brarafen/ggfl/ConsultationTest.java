/*
 * Drives the three ways of asking a question: by category, as a paid fast consultation, and
 * one-to-one with a chosen type and lawyer. Each test logs in as the citizen account, fills the
 * form screen by screen and submits it. It then checks the toasts or dialogs shown and the record
 * the test server stored under "zx". The tapRow helpers find list rows by name or position.
 * nextForResult keeps the intent that opened a picker or payment screen, so returnResult can send
 * that screen's result back to its caller. The fast test swaps the static Payment.current by
 * reflection and restores it in a finally block.
 */
package com.brarafen.ggfl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.brarafen.ggfl.activity.Home2Activity;
import com.brarafen.ggfl.activity.HomeActivity;
import com.brarafen.ggfl.activity.LoginActivity;
import com.brarafen.ggfl.activity.wyjd.ProjectSelectActivity;
import com.brarafen.ggfl.activity.wyzx.FfActivity;
import com.brarafen.ggfl.activity.wyzx.Lsfwzx_kuaisuActivity;
import com.brarafen.ggfl.activity.wyzx.Lsfwzx_typeActivity;
import com.brarafen.ggfl.activity.wyzx.Lsfwzx_yiduiyiActivity;
import com.brarafen.ggfl.activity.wyzx.TjlsSelectActivity;
import com.brarafen.ggfl.activity.wyzx.WyzxBean2;
import com.brarafen.ggfl.activity.wyzx.WyzxCommonActivity;
import com.brarafen.ggfl.activity.wyzx.WyzxMainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import payment.Payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ask a question by category, fast (paid) and one-to-one consultation. */
public class ConsultationTest extends AppTestBase {

    /**
     * The false flag goes with a citizen login that lands on HomeActivity; staff logins elsewhere
     * pass true and land on Home_sfryActivity.
     */
    private static void logInAsCitizen() {
        logIn(launch(LoginActivity.class), "zhangsan", "123456", false, HomeActivity.class);
    }

    /** Waits for the type list to fill, then taps the type of that name. */
    protected static void tapRow(Activity a, int listId, String text) {
        ListView lv = a.findViewById(listId);
        // Rows arrive asynchronously, so without this wait getCount would be zero, the loop would
        // not run and the row would be reported missing.
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Names are compared exactly, and the first matching row wins if two share a name; the
            // cast means the adapter must hold WyzxBean2 items.
            if (((WyzxBean2) lv.getAdapter().getItem(i)).getTypeName().equals(text)) {
                // A freshly built row view is passed, with the position also used as the id, so
                // the list's item click listener runs as it would on a real tap.
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                // Runs the posted work, such as starting the next activity, before the caller
                // looks for it.
                idle();
                return;
            }
        }
        // Reached only after the list has filled and no row carries the name.
        throw new AssertionError("no row " + text);
    }

    /**
     * Taps by index for lists whose items are not WyzxBean2; it waits until count exceeds position
     * so the index is valid.
     */
    private static void tapRow(Activity a, int listId, int position) {
        ListView lv = a.findViewById(listId);
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > position);
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        idle();
    }

    /** Hands a finished picker's result back to the screen that started it. */
    private static <T extends Activity> T nextForResult(Activity from, Class<T> expected, Intent[] started) {
        // Keeps polling until a started intent with a component exists, discarding component-less
        // ones on the way.
        idleUntil(() -> {
            while (shadowOf(from).peekNextStartedActivity() != null
                    && shadowOf(from).peekNextStartedActivity().getComponent() == null) {
                shadowOf(from).getNextStartedActivity(); // a permission request, not a screen
            }
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        // The intent is peeked, not taken, so next can still consume it; the caller keeps it
        // through the array so returnResult can match the original request.
        started[0] = shadowOf(from).peekNextStartedActivity();
        return next(from, expected);
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Tests read the size first and then read the new record at that old size, so they rely on new
     * records being appended at the end.
     */
    private List<JsonObject> zx() {
        return server.store.all("zx");
    }

    @Test
    public void askByCategoryRefusesAnEmptyTitleThenStoresTheQuestion() throws Exception {
        logInAsCitizen();
        WyzxMainActivity main = launch(WyzxMainActivity.class);
        tapRow(main, R.id.lv_wyzx, "婚姻家庭");
        WyzxCommonActivity form = next(main, WyzxCommonActivity.class);
        // Size before submitting, used to prove the refused attempt stored nothing and to index
        // the new record.
        int before = zx().size();

        // Only the content is filled; the title stays empty for the first attempt.
        type(form, R.id.et_nr, "孩子抚养权归谁？");
        tap(form, R.id.btn_tj);
        assertEquals("请填写标题..", latestToast());
        assertEquals(before, zx().size());

        type(form, R.id.et_bt, "离婚后抚养权");
        tap(form, R.id.btn_tj);
        // The first positive button confirms the submission; a second dialog reports success.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // All three conditions are needed: the record is stored, a dialog is still up, and it is
        // the success dialog with the reply-time message rather than the confirm dialog.
        idleUntil(() -> zx().size() == before + 1 && latestDialog().isShowing()
                && screenText(latestDialog().getWindow().getDecorView()).contains("1个工作日内为您解答"));
        JsonObject stored = zx().get(before);
        assertEquals("离婚后抚养权", stored.get("zixunTitle").getAsString());
        // The category is sent by its id, not by the name that was tapped.
        assertEquals("t3", stored.get("zxtypeId").getAsString());
        assertEquals("zhangsan", stored.get("zixunpersonName").getAsString());
        // Dismissing the success dialog is what closes the form.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(form.isFinishing());
    }

    @Test
    public void aQuestionAskedThroughTheAppIsListedByTypeNameWithTheMobileInPart() {
        logInAsCitizen();
        WyzxMainActivity main = launch(WyzxMainActivity.class);
        tapRow(main, R.id.lv_wyzx, "婚姻家庭");
        WyzxCommonActivity form = next(main, WyzxCommonActivity.class);
        type(form, R.id.et_bt, "离婚后抚养权");
        type(form, R.id.et_nr, "孩子抚养权归谁？");
        tap(form, R.id.btn_tj);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> screenText(latestDialog().getWindow().getDecorView()).contains("1个工作日内为您解答"));

        // The guest home lists the latest consultations, including the one just asked.
        ListView latest = launch(Home2Activity.class).findViewById(R.id.homeFregment_zx);
        idleUntil(() -> latest.getAdapter() != null && latest.getAdapter().getCount() > 0);
        String row = screenText(latest.getAdapter().getView(0, null, latest));
        // A row shows the category by name and the asker's mobile and name only partly, as masked
        // text.
        assertTrue(row, row.contains("离婚后抚养权") && row.contains("婚姻家庭") && row.contains("139****0001 z**"));
        // The unmasked number must appear nowhere in the list.
        assertFalse(screenText(latest).contains("13900000008"));
    }

    @Test
    public void fastConsultationRefusesShortContentThenStoresItAndPays() throws Exception {
        logInAsCitizen();
        WyzxMainActivity main = launch(WyzxMainActivity.class);
        tapRow(main, R.id.lv_wyzx, "法律咨询");
        Lsfwzx_typeActivity chooser = next(main, Lsfwzx_typeActivity.class);
        tap(chooser, R.id.tv_kuaisu);
        Lsfwzx_kuaisuActivity form = next(chooser, Lsfwzx_kuaisuActivity.class);
        int before = zx().size();

        type(form, R.id.et_title, "工资被拖欠");
        // Four characters fall below the ten-to-hundred limit, so the submit is refused before
        // anything is stored.
        type(form, R.id.et_lsfwzx_zxnr, "拖欠工资");
        tap(form, R.id.btn_lsfwzx_tj);
        assertEquals("咨询内容简要描述限10到100字之间", latestToast());
        assertEquals(before, zx().size());

        type(form, R.id.et_lsfwzx_zxnr, "公司已经三个月没有发工资，怎么办？");
        // The "other amount" choice makes the typed amount count; a lone dot is not a number, so
        // it is refused.
        tap(form, R.id.rb_qita);
        type(form, R.id.et_money, ".");
        tap(form, R.id.btn_lsfwzx_tj);
        assertEquals("请输入正确金额..", latestToast());
        // A zero amount is also submitted; the stored xs of "10" below shows the form did not take
        // it.
        type(form, R.id.et_money, "0");
        tap(form, R.id.btn_lsfwzx_tj);
        tap(form, R.id.rb_lsfwzx_10); // a fixed amount is taken after a refused one
        tap(form, R.id.btn_lsfwzx_tj);
        Intent[] started = new Intent[1];
        // The form stores the record before opening the payment screen, so it can be read right
        // after.
        FfActivity pay = nextForResult(form, FfActivity.class, started);
        JsonObject stored = zx().get(before);
        assertEquals("快速咨询", stored.get("type").getAsString());
        assertEquals("10", stored.get("xs").getAsString());
        assertEquals("t1", stored.get("zxtypeId").getAsString());
        // The order number sent to payment is "ZX" followed by the record's zxId, so a payment can
        // be traced back to its consultation.
        assertEquals("ZX" + stored.get("zxId").getAsString(), started[0].getStringExtra("outTradeNo"));
        assertTrue(screenText(pay.getWindow().getDecorView()).contains("订单号：ZX" + stored.get("zxId").getAsString()));

        // the stand-in refuses the payment; leaving the payment screen reports it unpaid
        tap(pay, R.id.btn_wx);
        assertEquals("支付未完成", latestToast());
        // Leaving the unpaid payment screen produces the result that the form then receives.
        pay.onBackPressed();
        returnResult(form, pay, started[0]);
        // The form stays open after a failed payment so the user can submit again.
        assertEquals("支付失败，请重试", latestToast());
        assertTrue(!form.isFinishing());

        // submitted again and paid this time
        Field current = Payment.class.getDeclaredField("current");
        current.setAccessible(true);
        // Kept so the finally block can put it back for later tests even if a step throws.
        Object unpaid = current.get(null);
        current.set(null, new Payment() {
            @Override
            public boolean pay(String channel, String outTradeNo, String money) {
                return true;
            }
        });
        try {
            tap(form, R.id.btn_lsfwzx_tj);
            FfActivity pay2 = nextForResult(form, FfActivity.class, started);
            // Another payment channel than the refused attempt; the replaced Payment accepts any
            // channel.
            tap(pay2, R.id.btn_zfb);
            returnResult(form, pay2, started[0]);
        } finally {
            current.set(null, unpaid);
        }
        assertEquals("支付成功，正在提交", latestToast());
        assertTrue(form.isFinishing());
    }

    @Test
    public void oneToOneConsultationSendsTheTypeAndLawyerPicked() throws Exception {
        logInAsCitizen();
        // The typeId extra is what ends up in the record's zxtypeId.
        Intent intent = new Intent().putExtra("typeId", "1uzdmvzclwwdv").putExtra("title", "一对一咨询");
        Lsfwzx_yiduiyiActivity form = launch(Lsfwzx_yiduiyiActivity.class, intent);
        // Waits until both pickers have their data, read from the form's private lists by
        // reflection.
        idleUntil(() -> !list(form, "projectList").isEmpty() && !list(form, "tjlss").isEmpty());
        Intent[] started = new Intent[1];

        tap(form, R.id.ll_lsfwzx_zxlx);
        ProjectSelectActivity types = nextForResult(form, ProjectSelectActivity.class, started);
        // Picks the second type; its name must then show on the form.
        tapRow(types, R.id.lv_project_select, 1);
        returnResult(form, types, started[0]);
        assertTrue(screenText(form.getWindow().getDecorView()).contains("劳动争议"));

        tap(form, R.id.ll_lsfwzx_tjls);
        TjlsSelectActivity lawyers = nextForResult(form, TjlsSelectActivity.class, started);
        tapRow(lawyers, R.id.lv_project_select, 1);
        returnResult(form, lawyers, started[0]);
        assertTrue(screenText(form.getWindow().getDecorView()).contains("周律师"));

        int before = zx().size();
        type(form, R.id.et_title, "劳动合同");
        type(form, R.id.et_lsfwzx_zxnr, "单位不签劳动合同，可以要求双倍工资吗？");
        tap(form, R.id.btn_lsfwzx_tj);
        // The payment screen opening shows the submit went through; the record is read before any
        // payment.
        next(form, FfActivity.class);
        JsonObject stored = zx().get(before);
        assertEquals("一对一咨询", stored.get("type").getAsString());
        // userId holds the picked lawyer and rjtypeId the picked type, both from the second row of
        // their pickers.
        assertEquals("u3", stored.get("userId").getAsString());
        assertEquals("r2", stored.get("rjtypeId").getAsString());
        assertEquals("1uzdmvzclwwdv", stored.get("zxtypeId").getAsString());
    }

    /**
     * Reads a private list field by name; reflective failures become unchecked so lambdas can call
     * it, and a field that is not a List fails the cast.
     */
    private static List<?> list(Activity a, String field) {
        try {
            Field f = a.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return (List<?>) f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
