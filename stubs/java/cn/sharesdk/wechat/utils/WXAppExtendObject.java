/* Stand-in for the ShareSDK WeChat platform, which no registry serves: lets the app's code run; talks to no WeChat. */
package cn.sharesdk.wechat.utils;

/** Payload carrying app-defined text. */
public class WXAppExtendObject {

    public String extInfo;
}
