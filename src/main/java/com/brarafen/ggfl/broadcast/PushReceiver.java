/*
 * Handles JPush broadcasts. A custom message with empty text is dropped, a received notification
 * needs no work, and an opened notification may start LoginActivity, when SysApplication's mList
 * is null or GlobalVariables has no user, before it is removed from the notification bar. For a
 * signed-in user, the content field of the notification's JSON extra is split on | by the static
 * split helper and its first piece parsed as an int.
 */
package com.brarafen.ggfl.broadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.brarafen.ggfl.GlobalVariables;
import com.brarafen.ggfl.SysApplication;
import com.brarafen.ggfl.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 极光推送接收器
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (intent.getAction().equals(JPushInterface.ACTION_MESSAGE_RECEIVED)) {
            //自定义信息
            String extras = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            if (TextUtils.isEmpty(extras)) {
                return;
            }
        } else if (intent.getAction().equals(JPushInterface.ACTION_NOTIFICATION_RECEIVED)) {

        } else if (intent.getAction().equals(JPushInterface.ACTION_NOTIFICATION_OPENED)) {
            String registrationId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            String messageType = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
            String messageTitle = bundle.getString(JPushInterface.EXTRA_TITLE);
            String messageContent = bundle.getString(JPushInterface.EXTRA_ALERT);
            String messageExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            int messageId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

            // Stays null for a signed-in user, so on that path no activity is started.
            Intent i = null;

            if (SysApplication.getInstance().mList == null) {
                // 已停止程序
                i = new Intent(context, LoginActivity.class);
            } else if (GlobalVariables.getInstance().getUser() == null) {
                // 已下线
                i = new Intent(context, LoginActivity.class);
            } else {
                if (!TextUtils.isEmpty(messageExtra)) {
                    try {
                        JSONObject extra = new JSONObject(messageExtra);
                        // For content "12|abc" split returns ["12","abc"] and courseId becomes 12;
                        // bad JSON or a missing key, a non-numeric first piece, or content with no
                        // non-blank piece land in the catches below.
                        int courseId=Integer.parseInt((String)split(extra.getString("content"),"|").get(0));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (i != null) {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }

            // Runs for every opened notification, parse errors included, and removes it by its
            // JPush notification id.
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(messageId);
        }
    }

    /**
     * Splits str on the literal flag, trimming each piece and dropping blank ones; e.g. " a||b "
     * with "|" gives ["a","b"], and null gives an empty list.
     */
    public static List<String> split(String str, String flag) {
        List<String> arr = new ArrayList<String>();
        if (str == null) return arr;
        int start = 0;
        int idx = 0;
        while ((idx = str.indexOf(flag, start)) >= start) {
            String value = str.substring(start, idx).trim();
            if (value.length() > 0) arr.add(value);
            start = idx + flag.length();
        }

        String value = str.substring(start).trim();
        if (value.length() > 0) arr.add(value);

        return arr;
    }
}
