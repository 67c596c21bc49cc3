/*
 * Watches for a bus nearing a chosen station and alerts the user once the server reports one. A
 * start request carries the route, station, stop count, bus, delay and alert way, and onStart
 * stores them and passes them to loopUpdate. loopUpdate starts a background thread that sleeps,
 * queries ApiClient.getBusPosition and posts each reply to a Handler on the main thread. The
 * Handler either lets polling go on, or alerts, posts a notification that reopens the route or
 * station screen, and stops the service. The isRun and sleepTime fields are shared by that thread,
 * the Handler and onDestroy, and onDestroy ends the loop by clearing isRun.
 */
package com.brarafen.zsgj;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;

import com.brarafen.zsgj.api.ApiClient;
import com.beldetec.SysApplication;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ArriveNoticeService extends Service {

    /**
     * Chooses which screen the notification opens: true for RouteRealtime, false for
     * BusStopActivity, with title passed as that screen's route or station name.
     */
    private boolean isRoute;
    private String title;
    /**
     * Polling flag: the thread loops while it is true, the Handler clears it on the first hit, and
     * onDestroy clears it on any stop.
     */
    private boolean isRun = true;
    /**
     * Milliseconds the polling thread sleeps before each query; onStart sets it from the time
     * extra and the Handler lowers it to 10 000 after the first reply.
     */
    private int sleepTime = 0;
    private String routeId;
    private String stationId;
    /**
     * One fixed id for every notice, so a new arrival notification replaces an earlier one still
     * shown instead of stacking.
     */
    private static int NOTIFICATIONS_ID = R.layout.bus_route_realtime;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound: callers pass their settings as extras to
        // startService, and binding gets no interface.
        return null;
    }

    @Override
    public void onCreate() {
        // Registers this instance with the application object; onDestroy clears the entry again.
        SysApplication.getInstance().setArrService(this);
        super.onCreate();
    }

    @Deprecated
    @Override
    public void onStart(Intent intent, int startId) {
        // Each start request reads its own extras and launches its own polling thread; any thread
        // already running shares isRun and sleepTime with it.
        isRoute = intent.getExtras().getBoolean("isRoute", false);
        title = intent.getExtras().getString("title");
        routeId = intent.getExtras().getString("routeId");
        stationId = intent.getExtras().getString("stationId");
        String busName = intent.getExtras().getString("busName");
        int preStaNum = intent.getExtras().getInt("preStaNum");
        int time = intent.getExtras().getInt("time");
        int way = intent.getExtras().getInt("way");
        // The time extra is in seconds: time 30 gives a first query after 30 000 ms, and time 0,
        // the default when the extra is missing, queries at once.
        sleepTime = time*1000;
        loopUpdate(routeId, stationId, preStaNum, busName, way);
        super.onStart(intent, startId);
    }

    public void loopUpdate(final String routeId, final String stationId, final int preStaNum, final String busName, final int way) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (!isRun) {
                    return; // a reply of the round that was under way when the notice stopped
                }
                if (msg.what == 1) {
                    String result = msg.obj.toString();
                    try {
                        JSONObject jo = new JSONObject(result);
                        int id = jo.getInt("RouteID");
                        // A RouteID of 0 is taken as no matching bus yet, so isRun stays true and
                        // polling goes on; any other value ends the watch.
                        if(id!=0) {
                            // Cleared before alerting, so a reply already on its way from the
                            // polling thread is dropped by the check at the top.
                            isRun = false;
                            // way 1 plays a sound, 2 vibrates and 3 does both; any other value
                            // skips the alert but still posts the notification.
                            switch (way){
                                case 1:
                                    MediaPlayer mediaPlayer;
                                    // With no user-chosen sound the bundled raw sound is used;
                                    // otherwise the stored path string is loaded and prepared
                                    // synchronously on this thread.
                                    if (SysApplication.user.getMusicUri() == null) {
                                        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.shengyin);
                                    } else {
                                        mediaPlayer= new MediaPlayer();
                                        mediaPlayer.setDataSource(SysApplication.user.getMusicUri());
                                        mediaPlayer.prepare();
                                    }
                                    mediaPlayer.start();
                                    // The player is held in no field; it is released once playback
                                    // ends.
                                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            mp.release();
                                        }
                                    });
                                    break;
                                case 2:
                                    Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                                    // Vibrates for 4000 ms, that is four seconds.
                                    vibrator.vibrate(4000);
                                    break;
                                case 3:
                                    if (SysApplication.user.getMusicUri() == null) {
                                        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.shengyin);
                                    } else {
                                        mediaPlayer= new MediaPlayer();
                                        mediaPlayer.setDataSource(SysApplication.user.getMusicUri());
                                        mediaPlayer.prepare();
                                    }
                                    mediaPlayer.start();
                                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            mp.release();
                                        }
                                    });
                                    Vibrator vb = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                                    vb.vibrate(4000);
                                    break;
                            }

                            // ExpInfo from the same reply becomes the notification text.
                            String content = jo.getString("ExpInfo");
                            addNotification(content);
                            // Stopping leads to onDestroy, which clears isRun as well.
                            stopSelf();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        stopSelf();
                    }
                    // 首次查询后改为每10秒轮询一次
                    if (sleepTime != 10*1000) {
                        sleepTime = 10 * 1000;
                    }
                } else {
                    ((AppException) msg.obj).makeToast(getApplicationContext());
                    // The thread sends what -1 with an AppException for request errors and
                    // interrupts; after the toast the watch ends.
                    stopSelf();
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                // isRun is checked only between rounds, so after a stop the current sleep and
                // request still finish and post one last message, which the Handler drops.
                while (isRun) {
                    Message msg = new Message();
                    try {
                        // sleepTime is read fresh each round, which picks up the 10-second
                        // interval the Handler sets.
                        Thread.sleep(sleepTime);
                        Map map = new HashMap<String, Object>();
                        map.put("RouteID", routeId);
                        map.put("StationID", stationId);
                        map.put("PreStaNum", preStaNum);
                        map.put("Busselfid", busName);
                        String result = ApiClient.getBusPosition(map);
                        msg.what = 1;
                        msg.obj = result;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        msg.what = -1;
                        msg.obj = AppException.json(e);
                    } catch (AppException e) {
                        e.printStackTrace();
                        msg.what = -1;
                        msg.obj = e;
                    }
                    // Each round posts exactly one message, success or failure, and the Handler
                    // decides whether the watch goes on.
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        SysApplication.getInstance().setArrService(null);
        // Ends the polling loop; the thread exits after its current round.
        isRun = false;
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    // 添加通知
    private void addNotification(String content) {

        NotificationManager nm = (NotificationManager) this
                .getSystemService(NOTIFICATION_SERVICE);

        Intent intent = new Intent();
        // Both target screens receive the route and station ids under these keys.
        intent.putExtra("routeID",routeId);
        intent.putExtra("stationID",stationId);

        if (isRoute) {
            intent.setClass(this, RouteRealtime.class);
            intent.putExtra("routeName",title);
        }else{
            intent.setClass(this, BusStopActivity.class);
            intent.putExtra("stationName",title);
        }

        // FLAG_UPDATE_CURRENT gives the PendingIntent this notice's extras; Android 12 and later
        // need it immutable.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        //使用Notification.Builder创建通知 (Android 8 and later show it only in a channel)
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("arrive", "到站提醒", NotificationManager.IMPORTANCE_HIGH));
        }
        // Auto-cancel removes the notification once the user taps it to open the chosen screen.
        Notification notification = (Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, "arrive") : new Notification.Builder(this))
                .setAutoCancel(true)
                .setContentTitle("到站提醒")
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.zsjy_icon)
                .setWhen(System.currentTimeMillis()).build();
        nm.notify(NOTIFICATIONS_ID, notification);
    }

}
