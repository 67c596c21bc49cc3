/*
 * Drives the bus screens' device features through Robolectric: scanning a stop code, voice input,
 * the arrival-reminder service, the tips screen and sharing. Scanner and voice input are answered
 * through answer, which types into the latest dialog's text field. Each scan or voice test
 * therefore opens the screen first and answers afterwards. Reminder tests load a stop board with
 * stopBoard, and remind then sets the reminder through its dialog. remind builds
 * ArriveNoticeService from the start intent the activity recorded and returns the controller, so
 * the test can read the service state and destroy it. Failure cases run inside withServerDown and
 * wait for the network-failure toast there.
 */
package com.brarafen.zsgj;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import com.beldetec.SysApplication;
import com.beldetec.lib.R;
import com.brarafen.zsgj.zxing.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** City bus: scan a stop code, voice input, arrival reminder, tips, share. */
public class BusDeviceTest extends BusTestBase {

    /** Types into the latest dialog's text field (the stand-ins' camera and microphone) and confirms. */
    private static void answer(String typed) {
        // The cast requires the latest dialog to be an AlertDialog. Any other kind of dialog fails
        // here with a ClassCastException before anything is typed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(typed);
        // The positive button submits the typed text. The idle that follows lets the work it posts
        // run before the caller asserts on the result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Waits until the board text contains 开往, which marks that its lines have loaded. Callers that
     * expand rows, set reminders or open menus rely on that wait.
     */
    private static BusStopActivity stopBoard(String id, String name) {
        BusStopActivity stop = launch(BusStopActivity.class, new Intent().putExtra("stationID", id).putExtra("stationName", name));
        idleUntil(() -> text(stop).contains("开往"));
        return stop;
    }

    @Test
    public void scanInTheSearchTabOpensTheStop() throws Exception {
        // currentTab is read without selecting a tab, so the tab host must open on the search tab.
        BusSearchActivity search = currentTab(launch(TabHostActivity.class));
        ((RadioButton) search.findViewById(R.id.radio_right)).setChecked(true);
        // With the right radio checked, the core button is expected to start CaptureActivity,
        // which next returns.
        tap(search, R.id.btn_core);
        CaptureActivity capture = next(search, CaptureActivity.class);
        // S03 is a stop the server knows, so the scanner hands off to the stop board and finishes
        // itself.
        answer("S03");
        BusStopActivity stop = next(capture, BusStopActivity.class);
        assertTrue(capture.isFinishing());
        idleUntil(() -> text(stop).contains("开往鼋头渚"));
        assertTrue(text(stop).contains("三阳广场"));
    }

    @Test
    public void scannerKeepsLookingAfterAFrameWithoutACodeOrAnUnknownStop() {
        CaptureActivity capture = launch(CaptureActivity.class, new Intent().putExtra("from", "search"));
        // An empty answer gives the scanner no code. It must open a new dialog and keep looking,
        // and that dialog is kept as second.
        answer("");
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        // S99 is unknown to the server. The test waits for a newer dialog, then checks for the
        // format-error toast and that the scanner is still running.
        answer("S99");
        idleUntil(() -> ShadowDialog.getLatestDialog() != second);
        assertEquals("数据格式错误", latestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(capture.isFinishing());
    }

    @Test
    public void scanForTheGuideFillsTheDestination() {
        BusGuidActivity guid = launch(BusGuidActivity.class);
        tap(guid, R.id.btn_select1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_poi_core).performClick();
        // The guide starts the scanner for a result. The test launches CaptureActivity itself from
        // that same intent, so the scanner sees the guide's extras.
        Intent scan = shadowOf(guid).getNextStartedActivityForResult().intent;
        CaptureActivity capture = launch(CaptureActivity.class, scan);
        answer("S07");
        assertTrue(capture.isFinishing());
        // The scanner reports success with result code 1. The test hands that result and its
        // intent back to the guide by hand through receiveResult.
        assertEquals(1, shadowOf(capture).getResultCode());
        shadowOf(guid).receiveResult(scan, 1, shadowOf(capture).getResultIntent());
        idleUntil(() -> "蠡湖公园".equals(((EditText) guid.findViewById(R.id.dest_search)).getText().toString()));
        // btn_select1 is the destination chooser, so only dest_search changes and the origin box
        // stays empty.
        assertEquals("", ((EditText) guid.findViewById(R.id.origin_search)).getText().toString());
    }

    /** A scanned stop that cannot be fetched is told, and its progress dialog closes. */
    @Test
    public void scanForTheGuideWithoutServerClosesItsProgress() {
        BusGuidActivity guid = launch(BusGuidActivity.class);
        tap(guid, R.id.btn_select1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_poi_core).performClick();
        Intent scan = shadowOf(guid).getNextStartedActivityForResult().intent;
        // The S07 result is delivered while the server is down, so the guide's fetch for the stop
        // fails. The wait for the toast happens inside the block, before the server comes back.
        withServerDown(() -> {
            shadowOf(guid).receiveResult(scan, 1, new Intent().putExtra("stationID", "S07"));
            idleUntil(() -> "网络连接失败，请检查网络设置".equals(latestToast()));
        });
        // This check runs after withServerDown returns. The progress dialog opened for the fetch
        // must have been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void voiceFillsTheBoxItWasAskedFor() throws Exception {
        BusSearchActivity search = currentTab(launch(TabHostActivity.class));
        tap(search, R.id.btn_voice);
        answer("12路");
        assertEquals("12路", ((EditText) search.findViewById(R.id.edit_search)).getText().toString());
        ((RadioButton) search.findViewById(R.id.radio_right)).setChecked(true);
        // The same voice button fills whichever box the radio shows. The first answer filled the
        // line box, and after the right radio is checked this one goes to the station box.
        tap(search, R.id.btn_voice);
        answer("三阳广场");
        assertEquals("三阳广场", ((EditText) search.findViewById(R.id.station_search)).getText().toString());
    }

    /** Sets a reminder on the first line of the stop board and starts the service as Android would. */
    private static ServiceController<ArriveNoticeService> remind(BusStopActivity stop, int way, String stops) {
        ((ExpandableListView) stop.findViewById(R.id.stop_list)).expandGroup(0);
        // Idle lets the expanded group lay out its child row before the reminder button inside it
        // is tapped.
        idle();
        tap(stop, R.id.child_reminder);
        // The reminder dialog has one radio per alert way (the way argument) and a stop-count
        // field. Confirming it asks the application to start ArriveNoticeService.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(way)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.reminder_num)).setText(stops);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The start request is only recorded, so the service is built from that intent and started
        // with flags 0 and start id 1.
        Intent started = shadowOf(stop.getApplication()).getNextStartedService();
        return Robolectric.buildService(ArriveNoticeService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void reminderNotifiesWhenTheBusIsNearAndStops() throws Exception {
        BusStopActivity stop = stopBoard("S03", "三阳广场");
        // Sets a vibrate-only reminder one stop ahead at S03. The server's bus is already near, so
        // the service notifies without further waiting.
        ServiceController<ArriveNoticeService> service = remind(stop, R.id.way_vibrator, "1");
        NotificationManager nm = (NotificationManager) stop.getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil(() -> shadowOf(nm).size() > 0);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("到站提醒", shadowOf(n).getContentTitle());
        assertEquals("苏B-10001已到达三阳广场", shadowOf(n).getContentText());
        // After notifying, the service stops itself and vibrates for 4000 ms. The notification's
        // content intent is immutable and reopens the stop board with stationID S03 and routeID 1.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(4000, shadowOf((Vibrator) stop.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(BusStopActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("S03", open.getStringExtra("stationID"));
        assertEquals("1", open.getStringExtra("routeID"));
        assertTrue(shadowOf(n.contentIntent).isImmutable());
        // Destroying the service must clear the application's reference to it.
        service.destroy();
        assertNull(SysApplication.getInstance().getArrService());
    }

    @Test
    public void reminderKeepsWatchingWhileTheBusIsFarUntilClosed() throws Exception {
        BusStopActivity stop = stopBoard("S07", "蠡湖公园");
        ServiceController<ArriveNoticeService> service = remind(stop, R.id.way_both, "1");
        NotificationManager nm = (NotificationManager) stop.getSystemService(Context.NOTIFICATION_SERVICE);
        // At S07 the bus is far, so after half a second of real time there is still no
        // notification and the service has not stopped itself.
        Thread.sleep(500);
        idle();
        assertEquals(0, shadowOf(nm).size());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        // Tapping the reminder button while a reminder is active asks to close it instead of
        // setting a new one. Confirming stops the service without posting anything.
        tap(stop, R.id.child_reminder);
        AlertDialog close = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要关闭提醒？", shadowOf(close).getMessage().toString());
        close.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void reminderStopsWithTheMessageWhenTheServerIsDown() {
        BusStopActivity stop = stopBoard("S03", "三阳广场");
        withServerDown(() -> {
            // The service is started while the server is down, so its request fails and it stops
            // itself after showing the network toast.
            ServiceController<ArriveNoticeService> service = remind(stop, R.id.way_vibrator, "1");
            idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
            assertEquals("网络连接失败，请检查网络设置", latestToast());
            service.destroy();
        });
    }

    @Test
    public void tipsShowTheScreensOwnHelp() throws Exception {
        TabHostActivity host = launch(TabHostActivity.class);
        ((RadioButton) host.findViewById(R.id.radio_button3)).setChecked(true);
        BusMoreActivity more = currentTab(host);
        // BusTipsActivity shows different help per caller. From the More tab it lists the general
        // tips, including lost-and-found, while the stop board's help menu shows only that board's
        // tip.
        tap(more, R.id.btn_tips);
        BusTipsActivity tips = next(more, BusTipsActivity.class);
        assertTrue(text(tips).contains("小贴士\n失物招领：查看车上拾到的物品及领取方式。"));
        BusStopActivity stop = stopBoard("S03", "三阳广场");
        openMenu(stop, "使用帮助");
        BusTipsActivity stopTips = next(stop, BusTipsActivity.class);
        assertTrue(text(stopTips).contains("点击“提醒”可在车辆即将到站时提醒您。"));
        assertFalse(text(stopTips).contains("失物招领"));
    }

    @Test
    public void shareSendsTheTextOrASavedScreenshot() throws Exception {
        BusStopActivity stop = stopBoard("S03", "三阳广场");
        openMenu(stop, "分享");
        // The share dialog offers text or picture. Text goes out as an ACTION_CHOOSER whose
        // wrapped intent carries EXTRA_TEXT.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_title).performClick();
        Intent chooser = shadowOf(stop).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("发送到编辑框的文本内容", text.getStringExtra(Intent.EXTRA_TEXT));
        openMenu(stop, "分享");
        // The picture choice shares a saved PNG as a content URI with read permission granted.
        // Decoding it through the activity's resolver and matching the decor view's width checks
        // that the whole window was captured.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_pic).performClick();
        Intent pic = shadowOf(stop).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", pic.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, pic.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = pic.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        Bitmap shot = BitmapFactory.decodeStream(stop.getContentResolver().openInputStream(uri));
        assertEquals(stop.getWindow().getDecorView().getWidth(), shot.getWidth());
    }
}
