/*
 * Hosts a WebView showing the consultation list page for the current user and hands off detail
 * links: a URL containing the qa_xx path opens ZXXQActivity with url_type 0 instead of loading
 * here. The user id is read once when the fragment is constructed and appended to the list URL.
 */
package com.brarafen.ggfl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarafen.ggfl.GlobalVariables;
import com.brarafen.ggfl.R;

public class ZxFragment extends Fragment {
 private WebView wb;
    /**
     * A null id becomes an empty string, so the list query carries an empty value instead of
     * "null".
     */
    private String userId=GlobalVariables.getInstance().getUser().getUserId()==null?"": GlobalVariables.getInstance().getUser().getUserId();
    public ZxFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_blank, container, false);
        initWebView(view);
        return view;
    }

    /**
     * Settings follow those in ZXXQActivity, except that setDisplayZoomControls is not called
     * here, so the built-in zoom buttons stay displayed.
     */
    private void initWebView(View view) {
        wb = (WebView) view.findViewById(R.id.wb_zx1);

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
        wb.requestFocus();

        wb.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //自己处理
                if (url.toString().contains("mobile/ggflfw/qa_xx")) {
                    // 跳转到新的视图并求解
                    Intent intent = new Intent(getActivity(), ZXXQActivity.class);
                    intent.putExtra("url", url.toString());
                    intent.putExtra("url_type", 0);
                    startActivity(intent);
                    return true;

                }
                else{

                    // Any other link loads inside this fragment's WebView.
                    return false;
                }


            }
        });

        wb.loadUrl("http://www.legal-service.example/mobile/ggflfw/zx.html?uderId="+userId);
    }

}
