/*
 * Shows the page named by the intent's url extra in a WebView, titling the toolbar from the
 * url_type extra. initViews sets the title and back button; loadData configures the WebView,
 * installs its clients and loads the page. The WebViewClient records each page's host in pageHost,
 * which getUserId_2, exposed to page script as xxy, checks before returning the user id. Back
 * navigation walks the WebView history before closing the activity.
 */
package com.brarafen.ggfl.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarafen.ggfl.GlobalVariables;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_zx_webview)
public class ZXXQActivity extends BaseAppCompatActivity {

    @ViewInject(R.id.tb_zx_web)
    private Toolbar tb;
    @ViewInject(R.id.wb_zx2)
    private WebView wb;

    private static final String SERVER_HOST = "www.legal-service.example";
    /**
     * volatile because onPageStarted writes it on the UI thread while WebView calls JavaScript
     * interface methods such as getUserId_2 on its own background thread.
     */
    private volatile String pageHost;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A missing extra reads as 0 and gets the first title; 9, negatives and values above 11
        // match no branch and leave the toolbar's title unchanged.
        int url_type= getIntent().getIntExtra("url_type", 0);
        if(url_type==0){
            tb.setTitle("咨询详情");
        }
        else if(url_type==1){
            tb.setTitle("经典问答详情");
        }
        else if(url_type==2){
            tb.setTitle("我要查信用");
        }
        else if(url_type==3){
            tb.setTitle("我的咨询");
        }
        else if(url_type==4){
            tb.setTitle("我的委托");
        }
        else if(url_type==5){
            tb.setTitle("我的援助");
        }
        else if(url_type==6){
            tb.setTitle("我的公证");
        }
        else if(url_type==7){
            tb.setTitle("我的鉴定");
        }
        else if(url_type==8){
            tb.setTitle("我的律师");
        }else if(url_type==10){
            tb.setTitle("咨询回复详情");
        }
        else if(url_type==11){
            tb.setTitle("最新咨询详情");
        }
        setSupportActionBar(tb);
        initBack();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {
        WebSettings settings = wb.getSettings();
        settings.setBuiltInZoomControls(true);// 设置显示缩放按钮
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕大小
        settings.setSavePassword(true);// 支持保存数据
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        // 启动地理定位
        settings.setGeolocationEnabled(true);

        settings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");

        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(false);// 隐藏缩放按钮
        wb.requestFocus();
        String url = getIntent().getStringExtra("url");
        // Returning false lets the WebView follow every link itself, so navigation stays in this
        // screen and onPageStarted sees each new page.
        wb.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //自己处理
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Taken at every page start, so it follows link clicks and redirects; a null url
                // clears it, which makes getUserId_2 return an empty string.
                pageHost = url == null ? null : Uri.parse(url).getHost();
                super.onPageStarted(view, url, favicon);
            }
        });
        // Makes this activity's @JavascriptInterface methods callable from page script under the
        // name xxy.
        wb.addJavascriptInterface(this,"xxy");
        wb.setWebChromeClient(new WebChromeClient() {
            // Replaces the default alert with a non-cancelable dialog; result.confirm must be
            // called or the page's script stays blocked, and returning true tells WebView the
            // alert is handled here.
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(ZXXQActivity.this);
                b.setTitle("提示");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        });
                b.setCancelable(false);
                b.create().show();
                return true;
            }
        });

        wb.loadUrl(url);

    }

    @JavascriptInterface
    public String getUserId_2() {
        // equalsIgnoreCase returns false for a null argument, so before the first page start, or
        // on a page from another host, script gets an empty string; a page on SERVER_HOST gets the
        // real id, or "" if it is null.
        if (!SERVER_HOST.equalsIgnoreCase(pageHost)) {
            return "";
        }
        String string = GlobalVariables.getInstance().getUser().getUserId()==null?"": GlobalVariables.getInstance().getUser().getUserId();
        return string;
    }
    @Override
    protected void onApiSuccess(String response, int code, Object obj) {

    }

    @Override
    protected void onApiFail(String response, int code, Object obj) {

    }


    @Override
    protected void onApiFinish(int code) {

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //这个onOptionsItemSelected会覆盖父类 不管怎么样，这个方法会是首选
        int id = item.getItemId();
        // The toolbar home arrow behaves like back; super still runs afterwards.
        if (id == android.R.id.home) {
            if (wb.canGoBack()) {
                wb.goBack();
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (wb.canGoBack()) {
            wb.goBack();
        } else {
            finish();

        }
    }

    @Override
    protected void onApiCookieExpired(int code, Object obj) {

    }
}
