/* Stand-in for the ShareSDK WeChat platform, which no registry serves: lets the app's code run; talks to no WeChat. */
package cn.sharesdk.wechat.utils;

/** A message passed between WeChat and the app. */
public class WXMediaMessage {

    /** The payload, e.g. a {@link WXAppExtendObject}. */
    public Object mediaObject;
}
