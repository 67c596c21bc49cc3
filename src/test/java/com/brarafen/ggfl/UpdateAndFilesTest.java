/*
 * Exercises the app's side paths: the version check after login, the JPush alias and notification
 * handling, the WeChat entry screen, and files that are downloaded and handed to a viewer.
 * nextStarted drains the application's queue of started activities and skips intents that have
 * neither a component nor a type. A test therefore sees the next screen or file-view intent,
 * whichever activity started it. jpush reads private static fields of JPushInterface by reflection
 * to check the push state the app set.
 */
package com.brarafen.ggfl;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.brarafen.ggfl.activity.Home2Activity;
import com.brarafen.ggfl.activity.HomeActivity;
import com.brarafen.ggfl.activity.LoginActivity;
import com.brarafen.ggfl.activity.SplashActivity;
import com.brarafen.ggfl.activity.sfry.Home_sfryActivity;
import com.brarafen.ggfl.service.DownloadFileService;
import com.brarafen.ggfl.utils.LWDownLoadUtil;
import com.brarafen.ggfl.wxapi.WXEntryActivity;
import com.brarafen.zswj.transform.activity.BookView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Update check, push, WeChat hand-off, downloading and opening files. */
public class UpdateAndFilesTest extends AppTestBase {

    /**
     * Base of the download URLs; tests append a file name such as guide.pdf.
     */
    private static final String FILES = "http://www.legalservice.example/mobile/ggflfw/download/";

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next activity the app starts, a screen or a file handed to a viewer; permission requests are skipped. */
    private static Intent nextStarted() {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent i = shadowOf(app()).getNextStartedActivity();
            // Intents with neither a component nor a MIME type are discarded until one with either
            // arrives; found carries it out of the lambda, which cannot assign a local variable.
            while (i != null && i.getComponent() == null && i.getType() == null) {
                i = shadowOf(app()).getNextStartedActivity();
            }
            found[0] = i;
            return i != null;
        });
        return found[0];
    }

    private static Object jpush(String field) throws Exception {
        Field f = JPushInterface.class.getDeclaredField(field);
        // setAccessible lets the test read private fields, and f.get(null) works only because
        // these fields are static.
        f.setAccessible(true);
        return f.get(null);
    }

    @Test
    public void anOlderAppIsOfferedTheUpdateAndItsDownloadOpensByType() throws Exception {
        // Raising the stored versionNo to 2 makes the version check after login find a newer
        // version, as the offer dialog asserted below shows.
        server.store.first("versions", "appNo", "ggfl").addProperty("versionNo", 2);
        // A viewer activity registered for ACTION_VIEW of text/plain gives the downloaded update
        // note an app to open in.
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.TextViewer");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(viewer, new IntentFilter(Intent.ACTION_VIEW, "text/plain"));

        logIn(launch(LoginActivity.class), "zhangsan", "123456", false, HomeActivity.class);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        String text = screenText(offer.getWindow().getDecorView());
        assertTrue(text, text.contains("发现新版本") && text.contains("1.1 版：修复已知问题。"));

        ((AlertDialog) offer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        File saved = new File(view.getData().getPath());
        assertEquals(new File(GlobalConstant.FOLDER, "download").getPath(), saved.getParent());
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("1.1 版更新说明"));
    }

    @Test
    public void aCurrentAppIsNotOfferedTheUpdate() {
        Home2Activity guest = launch(Home2Activity.class);
        idleUntil(() -> screenText(guest.getWindow().getDecorView()).contains("借款没有借条能起诉吗"));
        // After the home shows its content, the test idles half a second more, so a late update
        // check would have had time to add its fragment.
        long until = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > until);
        assertNull(guest.getSupportFragmentManager().findFragmentByTag("update"));
    }

    @Test
    public void loginSetsThePushAliasAndLeavingTheStaffHomeClearsIt() throws Exception {
        // JPush must already be running before any login and must be stopped once the staff home
        // is destroyed.
        assertEquals(true, jpush("running"));
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_userName, "lisi");
        type(login, R.id.et_userPwd, "654321");
        tap(login, R.id.rb_qtyh);
        tap(login, R.id.btn_login);
        Intent started = nextStarted();
        assertEquals("u2", jpush("alias"));

        // The started intent is replayed into a Home_sfryActivity driven through its full
        // lifecycle, so destroying it can clear the alias.
        ActivityController<Home_sfryActivity> staff = Robolectric.buildActivity(Home_sfryActivity.class, started).setup();
        idle();
        staff.pause().stop().destroy();
        idle();
        assertEquals("", jpush("alias"));
        assertEquals(false, jpush("running"));
    }

    @Test
    public void anOpenedNotificationLeadsALoggedOutUserToTheLogin() {
        launch(Home2Activity.class);
        // The category and package, both the app's package, let a receiver registered in the app
        // match the broadcast.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.brarafen.ggfl")
                .setPackage("com.brarafen.ggfl").putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        app().sendBroadcast(opened);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void weChatShowsAnAppExtendMessageAndRelaunchesTheApp() {
        WXEntryActivity show = launch(WXEntryActivity.class, new Intent().putExtra("wxRequest", "show").putExtra("extInfo", "来自微信的消息"));
        assertEquals("来自微信的消息", latestToast());
        assertTrue(show.isFinishing());
        // A get request carries no extInfo and must restart the app at SplashActivity.
        next(launch(WXEntryActivity.class, new Intent().putExtra("wxRequest", "get")), SplashActivity.class);
    }

    @Test
    public void aDownloadedPdfOpensInTheBookViewWithItsPages() throws Exception {
        HomeActivity home = logIn(launch(LoginActivity.class), "zhangsan", "123456", false, HomeActivity.class);
        // Deleting any copy left by an earlier test makes the call download the file again instead
        // of finding it on disk.
        new File(GlobalConstant.FOLDER + "/download/downloadguide.pdf").delete();
        LWDownLoadUtil.DownAndOpenFile(home, FILES + "guide.pdf");
        BookView book = next(home, BookView.class);
        // pageNo reads current/total, so 1/2 means the first of two pages.
        assertEquals("1/2", ((TextView) book.findViewById(com.beldetec.lib.R.id.pageNo)).getText().toString());
        assertTrue(screenText(book.getWindow().getDecorView()).contains("第 1 页"));
    }

    @Test
    public void theDownloadServiceFetchesTheFileAndItsReceiverOpensIt() {
        new File(GlobalConstant.FOLDER + "/download/downloadguide.pdf").delete();
        LWDownLoadUtil.downloadByService(app(), FILES + "guide.pdf");
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(DownloadFileService.class.getName(), service.getComponent().getClassName());
        // The service is built and its intent handled synchronously, so the receiver's open intent
        // is queued before nextStarted looks.
        Robolectric.buildIntentService(DownloadFileService.class, service).create().handleIntent();
        Intent open = nextStarted();
        assertEquals(BookView.class.getName(), open.getComponent().getClassName());
        // A file at the intent's path that is not empty shows that the service wrote the download.
        assertTrue(new File(open.getData().getPath()).length() > 0);
    }
}
