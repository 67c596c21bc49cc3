/*
 * Builds the home screen: a paged grid of thirteen function modules with indicator dots, a grid of
 * Tjls items, two lists of Jdwd items, a scrolling text line and a counter, all filled from server
 * requests. Each request passes a code to loadData, and the same code comes back to onApiSuccess,
 * onApiFail and onApiFinish, which route the response. onApiFinish chains the CODE_ZXZX, CODE_JDWD
 * and GET_DATATYPE_CODE requests in that order. A Timer on a background thread posts CODE_MSG
 * every three seconds to uiHandler, which auto-scrolls lv_zx on the thread that created the
 * handler. The shared zxId holds the most recently tapped row and is read by the popup payment
 * requests and the CODE_YYKK_CK and CODE_YYKK_FK success branches.
 */
package com.brarafen.ggfl.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarafen.ggfl.GlobalConstant;
import com.brarafen.ggfl.GlobalVariables;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.URLs;
import com.brarafen.ggfl.activity.Home_JdwdActivity;
import com.brarafen.ggfl.activity.Home_TjlsActivity;
import com.brarafen.ggfl.activity.Webview2Activity;
import com.brarafen.ggfl.activity.fwrx.FwrxActivity;
import com.brarafen.ggfl.activity.fwzx.FwzxActivity;
import com.brarafen.ggfl.activity.lawmap.LawMapActivity;
import com.brarafen.ggfl.activity.sfbz.SfbzActivity;
import com.brarafen.ggfl.activity.wjdc.JyxcActivity;
import com.brarafen.ggfl.activity.wygz.GzEntity;
import com.brarafen.ggfl.activity.wygz.Wygz_MainActivity;
import com.brarafen.ggfl.activity.wyjd.WyjdListActivity;
import com.brarafen.ggfl.activity.wyqls.LsDetailActivity;
import com.brarafen.ggfl.activity.wyqls.WyqlsMainActivity;
import com.brarafen.ggfl.activity.wytj.WytjEntity;
import com.brarafen.ggfl.activity.wytj.WytjMainActivity;
import com.brarafen.ggfl.activity.wytj.Wytj_ZhuceActivity;
import com.brarafen.ggfl.activity.wytj.Wytj_loginActivity;
import com.brarafen.ggfl.activity.wyts.WytsActivity;
import com.brarafen.ggfl.activity.wyzx.WyzxBean2;
import com.brarafen.ggfl.activity.wyzx.WyzxMainActivity;
import com.brarafen.ggfl.adapter.FunctionModuleAdapter;
import com.brarafen.ggfl.adapter.Home_tjlsAdapter;
import com.brarafen.ggfl.entity.FunctionModule;
import com.brarafen.ggfl.entity.Jdwd;
import com.brarafen.ggfl.entity.Tjls;
import com.brarafen.ggfl.entity.YykkEntity;
import com.brarafen.ggfl.utils.LWAppUtils;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.utils.LWSPUtils;
import com.brarafen.ggfl.utils.LWStrUtil;
import com.brarafen.ggfl.views.common.GridViewForScrollview;
import com.brarafen.ggfl.views.common.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

public class HomeFragment extends BaseFragment implements OnClickListener {

    /**
     * Header label; tapping it opens Home_TjlsActivity.
     */
    @ViewInject(R.id.tv_tjls)
    private TextView tv_tjls;

    @ViewInject(R.id.tv_jdwd)
    private TextView tv_jdwd;

    @ViewInject(R.id.tv_zxzx)
    private TextView tv_zxzx;

    @ViewInject(R.id.tv_gzlist)
    private TextView tv_gzlist;

    /**
     * Shows jdwds through adapter3. Tapping a row opens ZXXQActivity with that row's getId() in
     * the url extra and url_type 1.
     */
    @ViewInject(R.id.homeFregment_LS)
    private ListViewForScrollView lv;

    /**
     * Backing list for adapter2 on gv2. CODE_TJLS refills it in place with clear/addAll instead of
     * replacing it, so the object handed to Home_tjlsAdapter stays the one that changes.
     */
    private List<Tjls> tjlss = new ArrayList<Tjls>();
    private Home_tjlsAdapter adapter2;

    @ViewInject(R.id.homeFragment_GV2)
    private GridViewForScrollview gv2;

    /**
     * jdwds backs adapter3 on lv. zxzxs backs adapter4 on lv_zx, and uiHandler also reads its size
     * to decide when the auto-scroll wraps to the top.
     */
    private List<Jdwd> jdwds = new ArrayList<Jdwd>();
    private List<Jdwd> zxzxs = new ArrayList<Jdwd>();

    private HomeJdwdAdapter adapter3;

    @ViewInject(R.id.homeFregment_zx)
    private ListView lv_zx;

    private HomeZxzxAdapter adapter4;

    @ViewInject(R.id.ll_home)
    private LinearLayout ll_home;

    /**
     * Built only when the user's TjsStatus is "3". It offers two choices, registering or logging
     * in.
     */
    private AlertDialog.Builder builder_rqlb;

    /**
     * What value the Timer task puts on its messages. It must differ from every request code below
     * because it travels a separate path, through uiHandler rather than the API callbacks.
     */
    private static final int CODE_MSG = 1000;
    /**
     * Written by both list click handlers, so it always holds the most recently tapped row from
     * either list. showPopView and the CODE_YYKK_CK and CODE_YYKK_FK success branches read it
     * later.
     */
    private String zxId;

    /**
     * Replaced wholesale by the GET_DATATYPE_CODE response. Only its first entry is used, to set
     * GlobalConstant.ZIXUNTYPEID.
     */
    private List<WyzxBean2> list = new ArrayList<WyzxBean2>();
    @ViewInject(R.id.vp_module)
    private ViewPager vp_module;
    @ViewInject(R.id.sv)
    private ScrollView sv;

    /**
     * Filled in onCreateView, one entry per label in iconName order. The grid position a tap
     * reports can therefore index iconName directly.
     */
    private List<FunctionModule> functionModules;
    /**
     * Parallel to iconName: index i in both arrays describes the same module. onCreateView loops
     * over iconName.length and reads icon[i], so icon must be at least as long as iconName.
     */
    private int[] icon = {
            R.mipmap.shouye1, R.mipmap.shouye2, R.mipmap.shouye3, R.mipmap.shouye4, R.mipmap.shouye5,
            R.mipmap.shouye6, R.mipmap.shouye7, R.mipmap.shouye8, R.mipmap.shouye9, R.mipmap.shouye10,
            R.mipmap.shouye11, R.mipmap.shouye12, R.mipmap.shouye13};
    /**
     * Besides labelling the grid, these exact strings are the switch keys in onSelFunClick.
     * Changing a label without changing its case leaves modelIntent at -1, and the tap then opens
     * nothing.
     */
    private String[] iconName = {"我要咨询", "我要调解", "我要援助", "我要公证", "我要鉴定",
            "我要请律师", "我要查信用", "法务地图", "服务资讯", "收费标准",
            "建言献策", "我要投诉", "服务热线"};

    @ViewInject(R.id.layout_modulepoint)
    private LinearLayout layout_modulepoint;

    /**
     * Created by showPopView and dismissed by either of its two image buttons.
     */
    private PopupWindow popupWindow;
    /**
     * Request codes given to loadData and handed back to the API callbacks to route each response.
     * All of them, together with CODE_MSG (1000), are distinct values.
     */
    private static final int CODE_ZXZX = 800;
    private static final int CODE_JDWD = 200;
    private static final int GET_DATATYPE_CODE = 300;
    private static final int CODE_TJLS = 100;
    private static final int CODE_LOGIN = 400;
    private static final int CODE_UPDATE = 5555;
    private static final int CODE_YYKK_CK = 600;
    private static final int CODE_YYKK_FK = 700;
    private static final int CODE_GGYY = 900;
    private static final int CODE_ZXNO = 1100;
    /**
     * Shows the "count" field of the CODE_ZXNO response.
     */
    @ViewInject(R.id.tv_zxno)
    private TextView tv_zxno;
    /**
     * Set once in onCreateView. It becomes "" when a user exists without an id, and stays null
     * when there is no user; string concatenation then writes the text null into the query strings
     * built from it.
     */
    private String userId;
    /**
     * Created in onCreateView. onDestroyView cancels it and sets it to null.
     */
    private Timer timer;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Given the inflater, layout and container, and must run before any view field below is
        // touched.
        init(inflater, R.layout.fragment_home, container);


        // Each module starts with 0 as its first argument. With the thirteen labels this gives
        // thirteen entries, which initModuleLayout later pages.
        functionModules = new ArrayList<>();
        for (int i = 0; i < iconName.length; i++) {
            functionModules.add(new FunctionModule(0, icon[i], iconName[i]));
        }

        // userId is read only here, so a login that happens after the view is created is not
        // reflected until the view is created again.
        if (GlobalVariables.getInstance().getUser() != null) {

            userId = GlobalVariables.getInstance().getUser().getUserId()==null?"":GlobalVariables.getInstance().getUser().getUserId();
        }
        // checkVersion queues the CODE_UPDATE request. loadDate then queues CODE_ZXZX, CODE_GGYY
        // and CODE_ZXNO; their responses are told apart only by code, not by arrival order.
        checkVersion();

        loadDate();

        // A selected TextView is what lets a marquee ellipsize setting scroll its text; CODE_GGYY
        // later puts a long run of sentences here.
        tv_gzlist.setSelected(true);
        tv_tjls.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Home_TjlsActivity.class);
                startActivity(intent);
            }
        });

        tv_jdwd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Home_JdwdActivity.class);
                startActivity(intent);
            }
        });
        // Opens Webview2Activity with a title extra and a url extra that carries userId.
        tv_zxzx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Webview2Activity.class);
                intent.putExtra("title", "最新咨询");
                intent.putExtra("url", "http://www.jy12348.cn/mobile/ggflfw/zx.html?uderId=" + userId);
                startActivity(intent);
            }
        });
        // TimerTask.run executes on the Timer's own thread, so it only posts a message; the list
        // scrolling itself happens in uiHandler. The first tick comes after 3000 ms, then one
        // every 3000 ms until onDestroyView cancels the timer.
        timer = new Timer();
        Log.i("TIME_______", "TIME_______");
        // Ask the handler every 3 seconds to scroll the consultation list on
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = CODE_MSG;
                uiHandler.sendMessage(message);
                Log.i("TIME", "run: ");
            }
        }, 3000, 3000);
        adapter2 = new Home_tjlsAdapter(context, tjlss);
        gv2.setAdapter(adapter2);
        // Passes the tapped Tjls as the Serializable extra "tjls" to LsDetailActivity.
        // putSerializable only compiles because Tjls is Serializable.
        gv2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(getContext(),
                        LsDetailActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("tjls", tjlss.get(position));
                intent.putExtras(b);
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });

        // adapter3 and adapter4 both receive ll_home in addition to their list.
        adapter3 = new HomeJdwdAdapter(getContext(), jdwds, ll_home);
        lv.setAdapter(adapter3);
        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This list's rows are keyed by getId(); the lv_zx handler below uses getZxId()
                // instead.
                zxId = jdwds.get(position).getId();
                Intent intent = new Intent(getActivity(), ZXXQActivity.class);
                intent.putExtra("url", "http://www.jy12348.cn/mobile/ggflfw/weixin/getViewJdwd.jsp?id=" + zxId);
                intent.putExtra("url_type", 1);
                startActivity(intent);

            }
        });


        adapter4 = new HomeZxzxAdapter(getContext(), zxzxs, ll_home);
        lv_zx.setAdapter(adapter4);
        lv.setOnScrollListener(new ListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        lv_zx.setOnScrollListener(new ListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.i("index", "scrollState=" + scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.i("onScroll", "" + firstVisibleItem);
            }
        });
        lv_zx.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keep the outer ScrollView from stealing the list's touch events
                sv.requestDisallowInterceptTouchEvent(true);


                // Returning false leaves the touch unconsumed, so the ListView itself still
                // scrolls and still reports item clicks.
                return false;
            }
        });
        lv_zx.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds the detail url from the zxId just read and userId, with url_type 11
                // rather than the 1 used for lv rows.
                zxId = zxzxs.get(position).getZxId();
                Intent intent = new Intent(getActivity(), ZXXQActivity.class);
                intent.putExtra("url", "http://www.jy12348.cn/mobile/ggflfw/qa_xx.html?zxId=" + zxId + "&userId=" + userId);
                intent.putExtra("url_type", 11);
                startActivity(intent);

            }
        });
        // Closes the dialog that loadDate opened. This happens at the end of this setup, not in a
        // response callback.
        progressDialog.dismiss();
        // Needs functionModules already filled above, because it sizes the dots and the pager
        // adapter from that list.
        initModuleLayout();
        return view;
    }

    class ThreadShow implements Runnable {

        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(3000);
                    Message msg = new Message();
                    msg.what = CODE_MSG;
                    uiHandler.sendMessage(msg);
                    Log.i("TIME", "run:" + index);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    System.out.println("thread error...");
                }

            }
        }

    }

    private void setThread() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
                .detectNetwork().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        StrictMode.VmPolicy vmpolicy = new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects().penaltyLog().penaltyDeath().build();
        StrictMode.setVmPolicy(vmpolicy);
    }

    /**
     * One-shot flag: the first CODE_JDWD finish scrolls sv to y=2 and clears it, so later
     * refreshes leave the page where the user put it.
     */
    private boolean sv_zhiding = true;
    /**
     * Row position that the lv_zx auto-scroll last targeted.
     */
    private int index = 0;
    private boolean index_ = true;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment. That is
     * why the Timer thread posts here instead of touching lv_zx directly.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CODE_MSG) {
                if (index_) {
                    // Each tick advances one row with a 3000 ms animation, matching the tick
                    // interval. For example, with 5 items: tick one targets row 1, and 1 is not ≥
                    // 2; tick two targets row 2, 2 ≥ 2 holds, so index resets and a 5000 ms scroll
                    // back to row 0 replaces that animation.
                    index++;
                    lv_zx.smoothScrollToPositionFromTop(index, 0, 3000);
                }

                if (!index_) {
                    index--;
                }
                // Jump back to the top once the end of the list is near
                if (index >= zxzxs.size() - 3) {
                    // With fewer than four items the bound is below 1 (an empty list gives -3), so
                    // every tick resets to row 0 and the list stays at the top.
                    index = 0;
                    lv_zx.smoothScrollToPositionFromTop(index, 0, 5000);
                }
                Log.i("index", "1=" + index);
                Log.i("index", "1=" + index_);
            }
        }
    };

    /**
     * One dot per page, counted as size/8+1; the thirteen modules give 13/8+1 = 2 dots.
     * selector_point draws each dot from its enabled state.
     */
    private void initModuleLayout() {
        layout_modulepoint.removeAllViews();
        for (int i = 0; i < functionModules.size() / 8 + 1; i++) {
            ImageView textView = new ImageView(context);
            textView.setBackgroundResource(R.drawable.selector_point);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first dot starts enabled with no margin. Every later dot is disabled and spaced
            // 18 px from the one before it.
            if (i != 0) {
                layoutParams.leftMargin = 18;
                textView.setEnabled(false);
            }
            textView.setLayoutParams(layoutParams);
            layout_modulepoint.addView(textView);
        }
        FunctionModuleAdapter functionModuleAdapter = new FunctionModuleAdapter(context, functionModules);
        vp_module.setAdapter(functionModuleAdapter);
        functionModuleAdapter.setOnClickListener(new FunctionModuleAdapter.onSelFunctionModuleCallback() {
            @Override
            public void onSelFunClick(int position) {
                Intent intent = null;
                String func = iconName[position];
                int modelIntent = -1;
                switch (func) {
                    case "我要咨询":
                        modelIntent = 0;
                        break;
                    case "我要调解":
                        modelIntent = 1;
                        break;
                    case "我要援助":
                        modelIntent = 2;
                        break;
                    case "我要公证":
                        modelIntent = 3;
                        break;
                    case "我要鉴定":
                        modelIntent = 4;
                        break;
                    case "我要请律师":
                        modelIntent = 5;
                        break;
                    case "我要查信用":
                        modelIntent = 6;
                        break;
                    case "法务地图":
                        modelIntent = 7;
                        break;
                    case "服务资讯":
                        modelIntent = 8;
                        break;
                    case "收费标准":
                        modelIntent = 9;
                        break;
                    case "我要投诉":
                        modelIntent = 10;
                        break;
                    case "建言献策":
                        modelIntent = 11;
                        break;
                    case "服务热线":
                        modelIntent = 12;
                        break;
                }
                // Codes 0 to 5 refuse to open anything while LWStrUtil.isLSLogin is true, showing
                // a toast and returning early. Codes 6 to 12 do no such check.
                switch (modelIntent) {
                    case 0:
                        if (LWStrUtil.isLSLogin(getActivity())) {
                            showToast("请用个人账号登录");
                            return;
                        }
                        intent = new Intent(getContext(), WyzxMainActivity.class);
                        break;
                    case 1:
                        if (LWStrUtil.isLSLogin(getActivity())) {
                            showToast("请用个人账号登录");
                            return;
                        }
                        // A null user or null TjsStatus opens WytjMainActivity directly. Otherwise
                        // "3" shows the choice dialog, "0" shows a toast, "1" opens
                        // WytjMainActivity, and any other status leaves intent null so nothing
                        // opens.
                        if (GlobalVariables.getInstance().getUser() != null && GlobalVariables.getInstance().getUser().getTjsStatus() != null) {
                            if (GlobalVariables.getInstance().getUser().getTjsStatus().equals("3")) {
                                builder_rqlb = new AlertDialog.Builder(getContext());
                                builder_rqlb.setTitle("您还未绑定调解网账号");
                                String[] name = new String[]{"注册账号", "我有账号"};
                                builder_rqlb.setItems(name, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // which is the index into name: 0 opens Wytj_ZhuceActivity
                                        // and 1 opens Wytj_loginActivity.
                                        switch (which) {
                                            case 0:
                                                Intent intent = new Intent(getContext(),
                                                        Wytj_ZhuceActivity.class);
                                                startActivity(intent);
                                                break;
                                            case 1:
                                                Intent intent2 = new Intent(getContext(),
                                                        Wytj_loginActivity.class);
                                                startActivity(intent2);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                                builder_rqlb.show();
                                return;

                            } else if (GlobalVariables.getInstance().getUser().getTjsStatus().equals("0")) {
                                showToast("您的账号正在审核中..");
                                return;
                            } else if (GlobalVariables.getInstance().getUser().getTjsStatus().equals("1")) {
                                intent = new Intent(getContext(), WytjMainActivity.class);
                            }
                        } else {
                            intent = new Intent(getContext(), WytjMainActivity.class);
                        }
                        break;
                    case 2:
                        if (LWStrUtil.isLSLogin(getActivity())) {
                            showToast("请用个人账号登录");
                            return;
                        }
                        // Reuses SfbzActivity with type "7" and its own title. Code 9 opens the
                        // same activity with only a title extra.
                        intent = new Intent(getContext(), SfbzActivity.class);
                        intent.putExtra("type", "7");
                        intent.putExtra("title", "援助指南");
                        break;

                    case 3:
                        if (LWStrUtil.isLSLogin(getActivity())) {
                            showToast("请用个人账号登录");
                            return;
                        }
                        intent = new Intent(getContext(), Wygz_MainActivity.class);
                        break;
                    case 4:
                        if (LWStrUtil.isLSLogin(getActivity())) {
                            showToast("请用个人账号登录");
                            return;
                        }
                        intent = new Intent(getContext(), WyjdListActivity.class);
                        break;
                    case 5:
                        if (LWStrUtil.isLSLogin(getActivity())) {
                            showToast("请用个人账号登录");
                            return;
                        }

                        intent = new Intent(getContext(), WyqlsMainActivity.class);
                        break;
                    case 6:

                        // Puts userId into the url and sets url_type 2.
                        intent = new Intent(getActivity(), ZXXQActivity.class);
                        intent.putExtra("url", "http://www.jy12348.cn/mobile/ggflfw/wycxy.html?uderId=" + userId);
                        intent.putExtra("url_type", 2);
                        break;
                    case 7:
                        intent = new Intent(getContext(), LawMapActivity.class);
                        break;
                    case 8:
                        intent = new Intent(getContext(), FwzxActivity.class);
                        break;
                    case 9:
                        intent = new Intent(getContext(), SfbzActivity.class);
                        intent.putExtra("title", "收费标准");
                        break;
                    case 10:
                        intent = new Intent(getContext(), WytsActivity.class);
                        break;
                    case 11:
                        intent = new Intent(getContext(), JyxcActivity.class);
                        break;
                    case 12:
                        intent = new Intent(getContext(), FwrxActivity.class);
                        break;

                }
                // intent is still null here when the label matched no case or TjsStatus was
                // unrecognized.
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
        vp_module.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Uses the same size/8+1 count as initModuleLayout, so the loop stays within the
                // dots created there. Only the dot whose index equals the selected page is
                // enabled.
                for (int j = 0; j < functionModules.size() / 8 + 1; j++) {
                    View childAt = layout_modulepoint.getChildAt(j);
                    childAt.setEnabled(j == i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Shows the progress dialog, then queues three requests: the CODE_ZXZX list with pageSize 10,
     * CODE_GGYY with empty params, and CODE_ZXNO through the overload without params.
     */
    protected void loadDate() {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("status", "0");
        params.put("pageNo", "0");
        params.put("pageSize", "10");
        loadData("http://www.jy12348.cn/mobile/ggflfw/zx/zxlist.jsp", params, CODE_ZXZX);
        loadData("http://www.jy12348.cn/mobile/ggflfw/wygz/getWdgzlist.jsp", new HashMap<String, String>(), CODE_GGYY);
        loadData("http://www.jy12348.cn/mobile/ggflfw/zx/zxhfnum.jsp", CODE_ZXNO);
    }

    /**
     * attachment is not read here; `what` alone selects the branch.
     */
    @Override
    protected void onApiSuccess(String jsonStr, int what, Object attachment) {

        switch (what) {
            case CODE_TJLS:
                // Clearing first means a null or empty parse result empties the grid instead of
                // leaving the old rows.
                tjlss.clear();
                List<Tjls> tjlss2 = LWGsonUtil.stringToArray(jsonStr, Tjls[].class);
                if (tjlss2 != null && tjlss2.size() > 0) {
                    tjlss.addAll(tjlss2);
                }
                adapter2.notifyDataSetChanged();
                break;
            case CODE_JDWD:
                jdwds.clear();
                List<Jdwd> jdwds2 = LWGsonUtil.stringToArray(jsonStr, Jdwd[].class);
                if (jdwds2 != null && jdwds2.size() > 0) {
                    jdwds.addAll(jdwds2);
                }
                adapter3.notifyDataSetChanged();
                break;
            case GET_DATATYPE_CODE:
                Gson gson = new Gson();
                // TypeToken keeps the List<WyzxBean2> element type at runtime, so Gson builds
                // WyzxBean2 objects rather than generic maps.
                list = gson.fromJson(jsonStr, new TypeToken<List<WyzxBean2>>() {
                }.getType());
                if (list.size() != 0) {
                    GlobalConstant.ZIXUNTYPEID = list.get(0).getZxtypeId();
                }
                break;

            case CODE_ZXZX:
                zxzxs.clear();
                // These items are parsed as Jdwd too. After this refill the new zxzxs size sets
                // where uiHandler wraps the auto-scroll.
                List<Jdwd> zxzxs2 = LWGsonUtil.stringToArray(jsonStr, Jdwd[].class);
                if (zxzxs2 != null && zxzxs2.size() > 0) {
                    zxzxs.addAll(zxzxs2);
                }
                adapter4.notifyDataSetChanged();
                break;
            case CODE_GGYY:
                // Joins every entry into one string with no separator between entries; for
                // example, two entries give two sentences back to back. A null or empty result
                // leaves the previous text in place.
                List<GzEntity> gzEntities = LWGsonUtil.stringToArray(jsonStr, GzEntity[].class);
                StringBuffer sb = new StringBuffer();
                if (gzEntities != null && gzEntities.size() > 0) {
                    for (int i = 0; i < gzEntities.size(); i++) {
                        GzEntity en = gzEntities.get(i);
                        sb.append("用户：" + en.getMobile() + "  " + en.getpName() + "  预约号：" + en.getYyh() + "预约成功！");
                    }
                    tv_gzlist.setText(sb.toString());
                }
                break;
            case CODE_ZXNO:
                try {
                    // A missing "count" key or malformed JSON throws JSONException, which is only
                    // logged, and the old count stays on screen.
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String count = jsonObject.getString("count");
                    tv_zxno.setText(count);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CODE_UPDATE:
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // getBoolean throws JSONException when "update" is missing or not a boolean;
                    // the catch below only logs it.
                    boolean update = jsonObject.getBoolean("update");
                    if (update) {
                        String validate_update = URLs.VALIDATE_UPDATE;
                        String url = validate_update + "?appNo=ggfl&versionNo=";
                        UpdateFragmentDialog dialogFragment = new UpdateFragmentDialog(getContext(), getFragmentManager(), url);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CODE_YYKK_CK:
                // When isIsDd() is false the payment popup is shown. Otherwise the detail page for
                // the current zxId opens with url_type 1.
                YykkEntity yykkEntity = LWGsonUtil.jsonToBean(jsonStr, YykkEntity.class);
                if (!yykkEntity.isIsDd()) {
                    showPopView();
                } else {
                    Intent intent = new Intent(getActivity(), ZXXQActivity.class);
                    intent.putExtra("url", "http://www.jy12348.cn/mobile/ggflfw/qa_xx.html?zxId=" + zxId);
                    intent.putExtra("url_type", 1);
                    startActivity(intent);
                }
                break;
            case CODE_LOGIN:
                WytjEntity wytjEntity = LWGsonUtil.jsonToBean(jsonStr, WytjEntity.class);

                // The "" + prefix turns a null name into the text null before it is stored.
                // commit() writes synchronously. Any flag other than "0", "1" or "2" shows and
                // opens nothing.
                LWSPUtils.getSharedPreferences(getContext()).edit().putString("true_name", "" + wytjEntity.getTrueName()).commit();
                if (wytjEntity.getFlag().equals("0")) {
                    showToast("审核中..");
                }
                if (wytjEntity.getFlag().equals("1")) {
                    Intent intent = new Intent(getContext(), WytjMainActivity.class);
                    startActivity(intent);
                }

                if (wytjEntity.getFlag().equals("2")) {
                    showToast("审核未通过,请重新申请..");
                }
                break;
            case CODE_YYKK_FK:
                // A successful CODE_YYKK_FK request opens the same detail page as the paid branch
                // of CODE_YYKK_CK.
                Intent intent = new Intent(getActivity(), ZXXQActivity.class);
                intent.putExtra("url", "http://www.jy12348.cn/mobile/ggflfw/qa_xx.html?zxId=" + zxId);
                intent.putExtra("url_type", 1);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onApiFail(String errorMsg, int what, Object attachment) {
        // Only CODE_YYKK_FK failures tell the user anything; other failures pass silently.
        switch (what) {
            case CODE_YYKK_FK:
                showToast("支付失败请重试");
                break;
        }
    }

    @Override
    protected void onApiFinish(int what) {
        // Chains requests: the end of CODE_ZXZX requests CODE_JDWD, and the end of CODE_JDWD
        // requests the type list. Every refresh of the CODE_ZXZX list, from loadDate, onResume or
        // setUserVisibleHint, therefore also reloads jdwds and the type list.
        switch (what) {
            case CODE_ZXZX:
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("type", "12");
                params.put("pageSize", "5");
                loadData("http://www.jy12348.cn/mobile/ggflfw/weixin/getList.jsp", params, CODE_JDWD);

                break;
            case CODE_JDWD:
                if (sv_zhiding) {
                    sv.smoothScrollTo(0, 2);
                    sv_zhiding = false;
                }

                HashMap<String, String> params1 = new HashMap<String, String>();
                params1.put("entityName", "GgflWszxType");
                loadData("http://www.jy12348.cn/mobile/ggflfw/wyzx/wyzxalltype.jsp", params1, GET_DATATYPE_CODE);
                break;
        }
    }

    @Override
    protected void onApiCookieExpired(int what, Object attachment) {

    }


    @Override
    public void onResume() {
        Log.i("TAG000000", "onResume: ");
        // Refreshes the CODE_ZXZX list with pageSize 5, and the counter, each time the fragment
        // resumes; through onApiFinish this also reloads jdwds.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("status", "0");
        params.put("pageNo", "0");
        params.put("pageSize", "5");
        loadData("http://www.jy12348.cn/mobile/ggflfw/zx/zxlist.jsp", params, CODE_ZXZX);
        loadData("http://www.jy12348.cn/mobile/ggflfw/zx/zxhfnum.jsp", CODE_ZXNO);
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i("TAG000000", "onPause: ");
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The timer is cancelled before queued messages are removed, so no new tick can enqueue a
        // CODE_MSG after the removal. uiHandler then never scrolls lv_zx once the view is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        uiHandler.removeMessages(CODE_MSG);
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.i("TAG000000", "loaddata");
            // context is checked because this can be called before the fragment is attached; in
            // that case no request is sent.
            if (context != null) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("status", "0");
                params.put("pageNo", "0");
                params.put("pageSize", "5");
                loadData("http://www.jy12348.cn/mobile/ggflfw/zx/zxlist.jsp", params, CODE_ZXZX);
                loadData("http://www.jy12348.cn/mobile/ggflfw/zx/zxhfnum.jsp", CODE_ZXNO);
            }
        } else {
            Log.i("TAG000000", "onPause: ");
        }
    }

    private void checkVersion() {
        progressDialog.setMessage("正在进行版本校验...");
        progressDialog.dismiss();
        // The app's version code is appended after versionNo=, and the response comes back under
        // CODE_UPDATE.
        String validate_update = URLs.VALIDATE_UPDATE;
        String url = validate_update + "?appNo=ggfl&versionNo=";

        loadData(url + LWAppUtils.getVersionCode(getContext()),
                new HashMap<String, String>(), CODE_UPDATE);
        Log.i("TAG222222", "checkVersion: " + url + LWAppUtils.getVersionCode(getContext()));
    }

    /**
     * Both image buttons send the same yykkDd request, carrying the current zxId under
     * CODE_YYKK_FK, and then dismiss the popup.
     */
    private void showPopView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_jdwd, null);
        ImageView iv_wx = (ImageView) view.findViewById(R.id.iv_wx);
        ImageView iv_zfb = (ImageView) view.findViewById(R.id.iv_zfb);

        iv_wx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("zxId", zxId);
                loadData("http://www.jy12348.cn/mobile/ggflfw/zx/yykkDd.jsp", params, CODE_YYKK_FK);
                popupWindow.dismiss();
            }
        });
        iv_zfb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("zxId", zxId);
                loadData("http://www.jy12348.cn/mobile/ggflfw/zx/yykkDd.jsp", params, CODE_YYKK_FK);
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);

        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.search));
        // Dims the whole window to half opacity. The dismiss listener below restores it to 1, so
        // every way of closing the popup undoes the dimming.
        backgroundAlpha(0.5f);
        // Centred on this fragment's root view and lifted 100 px above centre.
        popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, -100);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }

        });
    }


    public void backgroundAlpha(float bgAlpha) {
        // Casts context to Activity, so this throws ClassCastException whenever context is not an
        // Activity. bgAlpha is applied as the alpha of the whole window.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
