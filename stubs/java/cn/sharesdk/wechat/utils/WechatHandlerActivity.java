/* Stand-in for the ShareSDK WeChat platform, which no registry serves: lets the app's code run; talks to no WeChat. */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity WeChat would start to hand a message to the app. With no WeChat behind this stand-in,
 * the message comes in the starting intent: the extra "wxRequest" ("get" or "show") names the
 * request and "extInfo" the app-extend text it carries. It calls the matching hook and closes.
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String request = getIntent().getStringExtra("wxRequest");
        if (request != null) {
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.extInfo = getIntent().getStringExtra("extInfo");
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = obj;
            if (request.equals("show")) {
                onShowMessageFromWXReq(msg);
            } else if (request.equals("get")) {
                onGetMessageFromWXReq(msg);
            }
        }
        finish();
    }

    /** WeChat asks the app for a message. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat asks the app to show a message. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
