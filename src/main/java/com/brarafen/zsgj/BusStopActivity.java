/*
 * Shows every route that passes one station in an expandable list and keeps the expanded route's
 * real-time arrivals up to date. Worker threads report to one shared handler by message code: 0
 * for the route list, 1 for a polling result, 2 for a one-off refresh and -1 for an AppException.
 * Expanding a group collapses the others and starts a polling thread tagged with pollGeneration,
 * while collapsing clears flag, which ends polling. The handler writes each result into the route
 * at msg.arg1 and redraws the adapter. The adapter's child buttons call back into listener to
 * refresh, open the route or set arrival reminders.
 */
package com.brarafen.zsgj;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarafen.zsgj.api.ApiClient;
import com.beldetec.SysApplication;
import com.beldetec.adapter.BusStopAdapter;
import com.beldetec.entity.Route;
import com.beldetec.entity.Station;
import com.beldetec.entity.StationRealtime;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;
import com.beldetec.util.DatabaseUtil;
import com.beldetec.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 站点界面
 */

public class BusStopActivity extends BusActivity {

    /**
     * Taken from the intent and may be null, in which case no group is opened after loading.
     * Expanding a group replaces it with that group's route ID, which requests send as RouteID.
     */
    private String routeId;// 线路id

    private String stationId;// 站点id

    private TextView txt_title;

    private List<Route> routes = new ArrayList<Route>();

    private List<Station> stations = new ArrayList<Station>();

    private ExpandableListView expandView;

    private BusStopAdapter adapter;

    /**
     * Index of the group last expanded. Each request copies it into msg.arg1 so that its result
     * lands on the route it was made for.
     */
    private int expandPosition;

    private Dialog myDialog;

    private String stationName;

    private int sleepTime = 0;

    private String expandStationId;// 扩展id

    /**
     * True while a polling thread should keep running. It is set on expand and cleared on
     * collapse, on a type 1 error and in onDestroy. Code 1 results are dropped while it is false.
     */
    private boolean flag = false;

    /** Identifies the newest polling thread. Older polling threads exit when it changes. */
    private volatile int pollGeneration = 0;

    private AlertDialog shareDialog; // 分享dialog

    /* 加载站点界面 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_stop);
        // getExtras() must be non-null, and stationID is sent with every request.
        routeId = getIntent().getExtras().getString("routeID");
        stationId = getIntent().getExtras().getString("stationID");
        stationName = getIntent().getExtras().getString("stationName");

        /** 设置标题 */
        txt_title = (TextView) findViewById(R.id.head_title);
        txt_title.setText(stationName);
        /****************** 扩展框 ****************************/
        expandView = (ExpandableListView) findViewById(R.id.stop_list);
        expandView.setGroupIndicator(null);
        adapter = new BusStopAdapter(this, routes, listener);
        expandView.setAdapter(adapter);
        loadData(stationId);
        expandView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapsing the other groups runs the collapse listener, which clears flag.
                // Switching routes therefore enters the block below and starts a new polling
                // thread for the new route, and the old thread exits because pollGeneration has
                // changed.
                routeId = String.valueOf(routes.get(groupPosition).getRouteID());
                expandPosition = groupPosition;
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (i != groupPosition && expandView.isGroupExpanded(i)) {
                        expandView.collapseGroup(i);
                    }
                }
                if (!flag) {
                    flag = true;
                    getRealInfo();
                }
            }
        });

        expandView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                flag = false;
            }
        });

        onItemListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Menu positions: 0 opens news for this station, 1 the share dialog, 2 saves the
                // station as a favourite, 3 opens feedback and 4 the station tips.
                switch (position) {
                    case 0:
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("routeID", "");
                        map.put("stationID", stationId);
                        UIHelper.startActivity(BusStopActivity.this,
                                BusNewsActivity.class, map);
                        break;
                    case 1:
                        popWin.dismiss();
                        shareDialog = UIHelper.shareDialog(BusStopActivity.this,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        WindowManager manager = getWindowManager();
                                        View view = getWindow().getDecorView();
                                        ShareToSNS shareToSNS = new ShareToSNS();
                                        int viewId = v.getId();
                                        if (viewId == R.id.share_title) { //分享文字信息
                                            startActivity(Intent.createChooser(shareToSNS.getIntentShareText("发送到编辑框的文本内容"), "分享"));
                                        } else if (viewId == R.id.share_pic) { //分享图片
                                            Uri uri = shareToSNS.GetandSaveCurrentImage(manager, view);
                                            startActivity(Intent.createChooser(shareToSNS.getIntentSharePhoto(uri), "分享"));
                                        }
                                        shareDialog.cancel();
                                    }
                                });
                        break;
                    case 2:
                        DatabaseUtil dbUtil = new DatabaseUtil(BusStopActivity.this);
                        long rel = dbUtil.insertStation(stationId, stationName, routeId);
                        // A result of -1 is treated as the station being saved already.
                        if (rel == -1) {
                            BusStopActivity.this.showToast("该站点已经收藏");
                        } else {
                            BusStopActivity.this.showToast("站点收藏成功");
                        }
                        break;
                    case 3:
                        UIHelper.startActivity(BusStopActivity.this, BusFeedBackActivity.class, null);
                        break;
                    case 4:
                        Map<String, Object> map1 = new HashMap<String, Object>();
                        map1.put("res", R.array.tipsstationinfo);
                        UIHelper.startActivity(BusStopActivity.this, BusTipsActivity.class, map1);
                        break;
                }
            }
        };

    }

    /* 加载数据站信息 */
    public void loadData(final String stationId) {
        // The dialog created here is reused by getRealInfo and refreshInfo and cancelled by the
        // handler on each message, so loadData must run before either of them.
        myDialog = UIHelper.progressDialog(BusStopActivity.this, "正在加载数据...");
        new Thread() {

            @Override
            public void run() {
                Message msg = new Message();
                try {
                    Map<String, Object> params = new HashMap<String, Object>();
                    // The result goes to the handler as code 0, and a null list is shown there as
                    // a message that no route data exists.
                    List<Route> station = ApiClient.getStationsByID(stationId);
                    msg.what = 0;
                    msg.obj = station;
                } catch (AppException e) {
                    msg.what = -1;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /* 开启实时信息线程 */
    public void getRealInfo() {
        myDialog.show();
        // Incremented on the UI thread before the new thread starts; being volatile, the new value
        // is seen by running loops at their next check.
        final int generation = ++pollGeneration;
        new Thread() {
            @Override
            public void run() {
                // The loop stops once flag is false or a newer polling thread has started, but
                // only after the current request and sleep finish. Refresh time is in seconds, so
                // 30 sleeps 30,000 ms, and 0 skips the pause.
                while (flag && generation == pollGeneration) {
                    Message msg = new Message();
                    try {
                        // The expanded index is read on each pass, so the handler writes the
                        // result into the group that was expanded when this request began.
                        msg.arg1 = expandPosition;
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("RouteID", routeId);
                        params.put("StationID", stationId);
                        List<StationRealtime> station = ApiClient.getStationReals(params);
                        msg.what = 1;
                        msg.obj = station;
                        handler.sendMessage(msg);
                        // Read on each pass from SysApplication.user, which the settings screen
                        // edits and saves, so a new interval applies from the next request.
                        if (SysApplication.user.getRefreshTime() != 0) {
                            sleep(SysApplication.user.getRefreshTime() * 1000);
                        }
                    } catch (AppException e) {
                        // For an error of type 1 the handler clears flag, which ends this loop at
                        // its next check; other errors leave polling running.
                        msg.what = -1;
                        msg.obj = e;
                        handler.sendMessage(msg);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /* 实时刷新信息 */
    public void refreshInfo() {
        // Runs a single request with no loop or generation check, for the adapter's refresh
        // button. Its code 2 result is applied even when flag is false.
        myDialog.show();
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    msg.arg1 = expandPosition;
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("RouteID", routeId);
                    params.put("StationID", stationId);
                    final List<StationRealtime> stationRealtime = ApiClient
                            .getStationReals(params);
                    msg.what = 2;
                    msg.obj = stationRealtime;
                } catch (AppException e) {
                    msg.what = -1;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /* 动态更新 */
    Handler handler = new Handler() {
        // Index of the group opened after the route list loads.
        int j = 0;
        public void handleMessage(Message msg) {
            // Each message closes the shared progress dialog, including each polling update.
            myDialog.cancel();
            if (msg.what == 0) {
                ArrayList<Route> s;
                s = (ArrayList<Route>) msg.obj;
                if (s == null) {
                    Toast.makeText(BusStopActivity.this, "暂无线路信息", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    if (s.size() > 0) {
                        // Replaces the title from the intent with the station name carried by the
                        // first route.
                        txt_title.setText(s.get(0).getStation()
                                .getStationName());
                    }
                    // Appends rather than replaces; the adapter holds this same list, so
                    // notifyDataSetChanged shows the new rows.
                    routes.addAll(s);
                    // Applies only when a route ID came with the intent. Its group is expanded,
                    // which fires onGroupExpand and starts polling, and checkStop needs routeId to
                    // be non-null.
                    if (routeId != null && !routes.isEmpty()) {
                        j = checkStop(routes);
                        expandView.expandGroup(j);
                        expandView.setSelectedGroup(j);
                    }
                    adapter.notifyDataSetChanged();
                }
            } else if (msg.what == 1) {
                // Results from a thread that has been told to stop are ignored.
                if (flag) {
                    ArrayList<StationRealtime> realInfo;
                    realInfo = (ArrayList<StationRealtime>) msg.obj;
                    routes.get(msg.arg1).getStation().setRealInfos(realInfo);
                    adapter.notifyDataSetChanged();
                }
            } else if (msg.what == 2) {
                ArrayList<StationRealtime> refreshInfo;
                refreshInfo = (ArrayList<StationRealtime>) msg.obj;
                routes.get(msg.arg1).getStation().setRealInfos(refreshInfo);
                adapter.notifyDataSetChanged();
            } else {
                AppException e = (AppException) msg.obj;
                e.makeToast(BusStopActivity.this);
                // A toast is shown for each error, but only type 1 errors stop polling.
                if (e.getType() == 1) {
                    flag = false;
                }
            }
        }
    };

    /* 从线路进入站点时，遍历线路，返回相应线路的索引 */
    public int checkStop(List<Route> routes) {
        // Returns the last index whose route ID matches routeId, or 0 when none match. For IDs 5,
        // 12, 5 and routeId "5" it returns 2; for "7" it returns 0, which opens the first group.
        int index = 0;
        for (int i = 0; i < routes.size(); i++) {
            String routeId_t = String.valueOf(routes.get(i).getRouteID());
            if (routeId.equals(routeId_t)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Callbacks from the adapter's child buttons.
     */
    BusStopAdapter.ChildButtonListener listener = new BusStopAdapter.ChildButtonListener() {
        @Override
        public void refresh(String stationId, int position) {
            // refreshInfo takes its route, station and group from the activity's fields, which the
            // last expand set.
            refreshInfo();
        }

        @Override
        public void backRoute(String routeId, int position, String title) {
            // Passes the route ID, this screen's station ID and the route name to the route's
            // real-time screen.
            Intent intent = new Intent();
            intent.setClass(BusStopActivity.this, RouteRealtime.class);
            intent.putExtra("routeID", routeId);// 线路id
            intent.putExtra("stationID", stationId);// 站点id
            intent.putExtra("routeName", title);
            startActivity(intent);
        }

        @Override
        public void reminder(final int routeID) {
            // With no arrival service registered in SysApplication, the dialog collects the
            // reminder settings and starts ArriveNoticeService. Otherwise the user is asked
            // whether to close the reminder.
            if (SysApplication.getInstance().getArrService() == null) {

                UIHelper.reminderDialog(BusStopActivity.this, new ArriveNotice() {

                    @Override
                    public void open(int way, int preStaNum, String time, String busName) {
                        Intent service = new Intent(BusStopActivity.this, ArriveNoticeService.class);
                        service.putExtra("routeId", String.valueOf(routeID));
                        service.putExtra("stationId", stationId);
                        service.putExtra("busName", busName);
                        service.putExtra("preStaNum", preStaNum);
                        service.putExtra("way", way);
                        service.putExtra("title", stationName);
                        // An empty time becomes 0; any other text must be an integer.
                        service.putExtra("time", time.equals("") ? 0 : Integer.valueOf(time));
                        startService(service);

                    }
                });

            } else {
                UIHelper.showNoticeDialog(BusStopActivity.this, "确定要关闭提醒？");
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Clearing flag lets any polling thread exit, and the handler ignores code 1 results from
        // then on.
        flag = false;
        super.onDestroy();
    }

}/* 站点界面 end */
