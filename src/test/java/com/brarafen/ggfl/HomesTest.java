/*
 * Checks the guest and citizen homes and the pages opened from them: a classic question, a
 * consultation with its replies, a fee article and the credit lookup. It also covers the privacy
 * policy reached from the splash consent popup and the staff account's public consultations web
 * page. Pages are produced by the test server and read back with page or fetch. Many assertions
 * pair contains with not-contains, to show that a page lists only the records that belong to it.
 */
package com.brarafen.ggfl;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarafen.ggfl.activity.Home2Activity;
import com.brarafen.ggfl.activity.HomeActivity;
import com.brarafen.ggfl.activity.LoginActivity;
import com.brarafen.ggfl.activity.SplashActivity;
import com.brarafen.ggfl.activity.Webview2Activity;
import com.brarafen.ggfl.activity.sfbz.SfbzActivity;
import com.brarafen.ggfl.activity.sfry.Home_sfryActivity;
import com.brarafen.ggfl.fragment.ZXXQActivity;

import org.junit.Test;

import java.net.URL;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guest and citizen homes, checking credit, the public consultations page and the privacy policy. */
public class HomesTest extends AppTestBase {

    @Test
    public void guestSeesTheListsAndTilesThatNeedAnAccountOpenTheLogin() {
        // A guest opens the home without logging in and still sees both question lists.
        Home2Activity guest = launch(Home2Activity.class);
        idleUntil(() -> screenText(screen(guest)).contains("公司拖欠工资如何维权")
                && screenText(screen(guest)).contains("借款没有借条能起诉吗"));
        tapText(screen(guest), "我要咨询");
        // A tile that needs an account sends a guest to the login screen instead.
        next(guest, LoginActivity.class);
    }

    @Test
    public void citizenHomeShowsEachConsultationOnceAndOpensIt() {
        HomeActivity home = logIn(launch(LoginActivity.class), "zhangsan", "123456", false, HomeActivity.class);
        idleUntil(() -> screenText(screen(home)).contains("公司拖欠工资如何维权")
                && screenText(screen(home)).contains("借款没有借条能起诉吗")
                && screenText(screen(home)).contains("预约号：GZ20261201"));
        ListView latest = home.findViewById(R.id.homeFregment_zx);
        // The list holds exactly one row per stored consultation, so none is repeated.
        assertEquals(server.store.all("zx").size(), latest.getAdapter().getCount());
        tapText(screen(home), "公司拖欠工资如何维权");
        ZXXQActivity detail = next(home, ZXXQActivity.class);
        // The detail page is loaded with the consultation's id and the logged-in user's id as
        // parameters.
        assertEquals("http://www.jy12348.cn/mobile/ggflfw/qa_xx.html?zxId=zx2&userId=u1", loadedUrl(detail));
    }

    @Test
    public void aClassicQuestionAConsultationWithItsRepliesAndAnArticleOpenAsPagesOfTheirRecord() throws Exception {
        HomeActivity home = logIn(launch(LoginActivity.class), "zhangsan", "123456", false, HomeActivity.class);
        tapRow(home, R.id.homeFregment_LS, "借款没有借条能起诉吗");
        String qa = page(next(home, ZXXQActivity.class));
        assertTrue(qa, qa.contains("借款没有借条能起诉吗") && qa.contains("2026-11-20") && qa.contains("转账记录、聊天记录和证人证言"));
        tapRow(home, R.id.homeFregment_zx, "离婚后孩子抚养费怎么算");
        String zx = page(next(home, ZXXQActivity.class));
        assertTrue(zx, zx.contains("离婚后孩子抚养费怎么算") && zx.contains("对方每月应付多少抚养费") && zx.contains("李四")
                && zx.contains("按对方月总收入的百分之二十至三十给付"));
        tapText(screen(home), "收费标准");
        SfbzActivity fees = next(home, SfbzActivity.class);
        idleUntil(() -> text(fees).contains("律师服务收费标准"));
        tapText(screen(fees), "律师服务收费标准");
        String article = page(next(fees, Webview2Activity.class));
        assertTrue(article, article.contains("律师服务收费标准") && article.contains("不涉及财产的每件2000元至10000元"));
    }

    @Test
    public void eachHeadingStandsAboveTheListFilledForIt() {
        HomeActivity home = logIn(launch(LoginActivity.class), "zhangsan", "123456", false, HomeActivity.class);
        idleUntil(() -> screenText(screen(home)).contains("借款没有借条能起诉吗"));
        ViewGroup lists = home.findViewById(R.id.ll_home);
        // The recommended-lawyer heading is followed directly by the lawyer grid.
        assertEquals(R.id.homeFragment_GV2, below(lists, "推荐律师").getId());
        assertTrue(screenText(below(lists, "经典问答")).contains("借款没有借条能起诉吗"));
        assertTrue(screenText(below(lists, "最新咨询")).contains("公司拖欠工资如何维权"));
    }

    /** The view that stands right under the heading. */
    private static View below(ViewGroup parent, String heading) {
        // The loop stops one short of the last child so i + 1 is always a valid index; a heading
        // that is the last child ends in the AssertionError.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View v = parent.getChildAt(i);
            // contentEquals compares by characters, so styled text also matches the plain heading.
            if (v instanceof TextView && heading.contentEquals(((TextView) v).getText())) {
                return parent.getChildAt(i + 1);
            }
        }
        throw new AssertionError("no heading " + heading);
    }

    @Test
    public void checkCreditLooksUpANameAmongTheLawyersAndFirms() throws Exception {
        HomeActivity home = logIn(launch(LoginActivity.class), "zhangsan", "123456", false, HomeActivity.class);
        tapText(screen(home), "我要查信用");
        ZXXQActivity credit = next(home, ZXXQActivity.class);
        assertEquals("我要查信用", credit.getSupportActionBar().getTitle());
        // The credit page gets the user's id under the parameter name "uderId".
        assertTrue(loadedUrl(credit).endsWith("/mobile/ggflfw/wycxy.html?uderId=u1"));
        String form = page(credit);
        // Before any search the form holds the name field and the hidden user id, and shows no
        // result.
        assertTrue(form, form.contains("name=\"name\"") && form.contains("value=\"u1\"") && !form.contains("李四"));
        // The name is URL-encoded as UTF-8 so Chinese characters survive the query; a partial name
        // is enough to find the lawyer.
        String lawyer = fetch(loadedUrl(credit) + "&name=" + URLEncoder.encode("周", "UTF-8"));
        assertTrue(lawyer, lawyer.contains("周律师") && lawyer.contains("13202201010002") && lawyer.contains("95%") && !lawyer.contains("李四"));
        String firm = fetch(loadedUrl(credit) + "&name=" + URLEncoder.encode("澄江", "UTF-8"));
        // A firm search shows that firm's address and not another firm's.
        assertTrue(firm, firm.contains("江阴市人民路8号") && !firm.contains("江阴市澄江中路1号"));
    }

    @Test
    public void thePrivacyPolicyOfTheConsentPopupOpensAsItsArticle() throws Exception {
        SplashActivity splash = launch(SplashActivity.class);
        // The consent popup appears asynchronously after the splash starts.
        idleUntil(() -> shadowOf(splash.getApplication()).getLatestPopupWindow() != null);
        shadowOf(splash.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_yinsi).performClick();
        String policy = page(next(splash, Webview2Activity.class));
        assertTrue(policy, policy.contains("隐私政策") && policy.contains("不向第三方提供"));
    }

    @Test
    public void publicConsultationsPageListsThemNewestFirstAndOpensOneInItsOwnScreen() throws Exception {
        Home_sfryActivity staff = logIn(launch(LoginActivity.class), "lisi", "654321", true, Home_sfryActivity.class);
        // Switching to this tab loads the public consultations page into the WebView.
        tap(staff, R.id.rb_2);
        WebView page = staff.findViewById(R.id.wb_zx1);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("http://www.legal-service.example/mobile/ggflfw/zx.html?uderId=u2", url);
        String list = fetch(url);
        // indexOf -1 for a missing title would still pass the comparison, so contains makes sure
        // both titles are present.
        assertTrue(list, list.indexOf("离婚后孩子抚养费怎么算") > list.indexOf("公司拖欠工资如何维权") && list.contains("公司拖欠工资如何维权"));
        // The first link on the page is resolved against the page URL, so a relative href becomes
        // absolute.
        String link = new URL(new URL(url), list.split("href=\"")[1].split("\"")[0]).toString();
        // True means the client handles the link itself, by opening ZXXQActivity, instead of
        // loading it in the WebView.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        String qa = page(next(staff, ZXXQActivity.class));
        assertTrue(qa, qa.contains("公司拖欠工资如何维权") && qa.contains("三个月没有发工资"));
    }
}
