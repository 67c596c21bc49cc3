/*
 * Builds the home screen: a paged grid of 13 function shortcuts with indicator dots, a grid of
 * Tjls items, two lists of entries and a one-line ticker, all filled from server responses. Each
 * request goes out through loadData with a request code. onApiSuccess routes each response by that
 * code into the matching list and adapter. onApiFinish chains follow-up requests: a finished
 * CODE_ZXZX request starts CODE_JDWD, which then starts the type request. A Timer posts CODE_MSG
 * to uiHandler every three seconds to auto-scroll lv_zx, and onDestroyView stops both the timer
 * and pending ticks.
 */
package com.brarafen.ggfl.fragment;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.brarafen.ggfl.activity.LoginActivity;
import com.brarafen.ggfl.activity.Webview2Activity;
import com.brarafen.ggfl.activity.fwrx.FwrxActivity;
import com.brarafen.ggfl.activity.fwzx.FwzxActivity;
import com.brarafen.ggfl.activity.lawmap.LawMapActivity;
import com.brarafen.ggfl.activity.sfbz.SfbzActivity;
import com.brarafen.ggfl.activity.wygz.GzEntity;
import com.brarafen.ggfl.activity.wygz.Wygz_MainActivity;
import com.brarafen.ggfl.activity.wyjd.WyjdListActivity;
import com.brarafen.ggfl.activity.wyqls.LsDetailActivity;
import com.brarafen.ggfl.activity.wytj.WytjEntity;
import com.brarafen.ggfl.activity.wytj.WytjMainActivity;
import com.brarafen.ggfl.activity.wyzx.WyzxBean2;
import com.brarafen.ggfl.adapter.FunctionModuleAdapter;
import com.brarafen.ggfl.adapter.Home_tjlsAdapter;
import com.brarafen.ggfl.entity.FunctionModule;
import com.brarafen.ggfl.entity.Jdwd;
import com.brarafen.ggfl.entity.Tjls;
import com.brarafen.ggfl.entity.YykkEntity;
import com.brarafen.ggfl.utils.LWAppUtils;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.utils.LWSPUtils;
import com.brarafen.ggfl.views.common.Frame;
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

public class Home2Fragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root layout, handed to both list adapters as an extra argument.
     */
    @ViewInject(R.id.ll_home)
    private LinearLayout ll_home;
    /**
     * Request codes: loadData tags each request with one, and every onApi callback switches on it,
     * so the values must stay distinct from each other.
     */
    private static final int CODE_TJLS = 100;
    @ViewInject(R.id.homeFragment_GV2)
    private GridViewForScrollview gv2;
    private static final int CODE_JDWD = 200;
    private static final int GET_DATATYPE_CODE = 300;
    private static final int CODE_LOGIN = 400;
    private static final int CODE_YYKK_CK = 600;
    private static final int CODE_YYKK_FK = 700;
    private static final int CODE_ZXZX = 800;
    private static final int CODE_GGYY = 900;
    private static final int CODE_ZXNO = 1100;
    private static final int CODE_UPDATE = 5555;
    @ViewInject(R.id.homeFregment_LS)
    private ListViewForScrollView lv;
    @ViewInject(R.id.homeFregment_zx)
    private ListView lv_zx;
    @ViewInject(R.id.sv)
    private ScrollView sv;
    @ViewInject(R.id.tv_zxno)
    private TextView tv_zxno;
    @ViewInject(R.id.tv_gzlist)
    private TextView tv_gzlist;
    private Home_tjlsAdapter adapter2;
    private HomeJdwdAdapter adapter3;
    private HomeZxzxAdapter adapter4;
    /**
     * Filled by clear-then-addAll in onApiSuccess; these same list objects are passed to the
     * adapters in onCreateView.
     */
    private List<Tjls> tjlss = new ArrayList<>();
    private List<Jdwd> jdwds = new ArrayList<>();
    private List<Jdwd> zxzxs = new ArrayList<>();
    @ViewInject(R.id.tv_tjls)
    private TextView tv_tjls;
    @ViewInject(R.id.tv_jdwd)
    private TextView tv_jdwd;
    @ViewInject(R.id.tv_zxzx)
    private TextView tv_zxzx;
    @ViewInject(R.id.layout_modulepoint)
    private LinearLayout layout_modulepoint;
    @ViewInject(R.id.vp_module)
    private ViewPager vp_module;

    /**
     * One FunctionModule per label, built in onCreateView in iconName order, so module i always
     * pairs icon[i] with iconName[i].
     */
    private List<FunctionModule> functionModules;
    private List<WyzxBean2> list = new ArrayList<>();

    /**
     * Parallel to iconName: the build loop runs over iconName.length and indexes this array, so a
     * shorter array here would throw ArrayIndexOutOfBoundsException.
     */
    private int[] icon = {R.mipmap.shouye1, R.mipmap.shouye2, R.mipmap.shouye3, R.mipmap.shouye4, R.mipmap.shouye5,
            R.mipmap.shouye6, R.mipmap.shouye7, R.mipmap.shouye8, R.mipmap.shouye9, R.mipmap.shouye10, R.mipmap.shouye11,
            R.mipmap.shouye12, R.mipmap.shouye13};

    /**
     * Labels also drive navigation: onSelFunClick switches on this text, so renaming a label needs
     * the matching case there changed too.
     */
    private String[] iconName = {"我要咨询", "我要调解", "我要援助", "我要公证", "我要鉴定", "我要请律师", "我要查信用",
            "法务地图", "服务资讯", "收费标准", "建言献策", "我要投诉", "服务热线"};
    /**
     * Only assigned in onCreateView; with no logged-in user it stays null, and URLs built from it
     * then carry the text null.
     */
    private String userId;
    /**
     * Id of the entry tapped last in either list; showPopView and the CODE_YYKK callbacks build
     * their request and URL from whatever it holds when they run.
     */
    private String zxId;

    private AlertDialog.Builder builder_rqlb;

    /**
     * Assigned in showPopView; the popup's button listeners dismiss it through this field.
     */
    private PopupWindow popupWindow;

    /**
     * Drives the auto-scroll; created in onCreateView and cancelled and cleared in onDestroyView.
     */
    private Timer timer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init(inflater, R.layout.fragment_home, container);
        functionModules = new ArrayList<>();
        // With 13 labels this builds 13 modules; the first constructor argument is 0 for every
        // one.
        for (int i = 0; i < iconName.length; i++) {
            functionModules.add(new FunctionModule(0, icon[i], iconName[i]));
        }
        if (GlobalVariables.getInstance().getUser() != null) {
            userId = GlobalVariables.getInstance().getUser().getUserId() == null ? "" : GlobalVariables.getInstance().getUser().getUserId();
        }
        // Both start requests whose results come back later through onApiSuccess, under
        // CODE_UPDATE, CODE_ZXZX, CODE_GGYY and CODE_ZXNO.
        checkVersion();
        loadDate();

        // TextView marquee scrolling runs only while the view is selected; the text itself arrives
        // later in the CODE_GGYY case.
        tv_gzlist.setSelected(true);
        String[] from8 = {"image", "text"};
        int[] to8 = {R.id.image, R.id.text};
        tv_tjls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Home_TjlsActivity.class);
                startActivity(intent);

            }
        });
        tv_jdwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Home_JdwdActivity.class);
                startActivity(intent);
            }
        });
        // Opens a web page in Webview2Activity with the title extra and userId in the query.
        tv_zxzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Webview2Activity.class);
                intent.putExtra("title", "最新咨询");
                intent.putExtra("url", "http://www.lawservice.example/mobile/ggflfw/zx.html?uderId=" + userId);
                startActivity(intent);

            }
        });
        Log.i("TIME_______", "TIME_______");
        // The first tick comes after 3000 ms and then every 3000 ms. run executes on the Timer's
        // own thread, so it only posts CODE_MSG and leaves touching lv_zx to uiHandler.
        timer = new Timer();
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
        gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), LsDetailActivity.class);
                Bundle bundle = new Bundle();
                // position indexes tjlss directly; the chosen Tjls travels to LsDetailActivity as
                // a Serializable extra under "tjls".
                Tjls tjls = (Tjls) tjlss.get(position);
                bundle.putSerializable("tjls", tjls);
                intent.putExtras(bundle);

                if (intent != null)
                    startActivity(intent);
            }

        });

        adapter3 = new HomeJdwdAdapter(getContext(), jdwds, ll_home);
        lv.setAdapter(adapter3);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped entry's id in zxId before building the detail URL; this list
                // sends url_type 1, lv_zx sends 11.
                zxId = jdwds.get(position).getId();
                Intent intent = new Intent(getActivity(), ZXXQActivity.class);
                intent.putExtra("url", "http://www.lawservice.example/mobile/ggflfw/weixin/getViewJdwd.jsp?id=" + zxId);
                intent.putExtra("url_type", 1);
                startActivity(intent);

            }

        });


        adapter4 = new HomeZxzxAdapter(getContext(), zxzxs, ll_home);
        lv_zx.setAdapter(adapter4);
        // Stops the outer ScrollView from intercepting this touch sequence, so drags scroll lv_zx
        // itself; returning false leaves the event to the list's normal handling.
        lv_zx.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sv.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        lv_zx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // lv_zx reads getZxId, while lv reads getId, from the same Jdwd type.
                zxId = zxzxs.get(position).getZxId();
                Intent intent = new Intent(getActivity(), ZXXQActivity.class);
                intent.putExtra("url", "http://www.lawservice.example/mobile/ggflfw/qa_xx.html?zxId=" + zxId + "&userId=" + userId);
                intent.putExtra("url_type", 11);
                startActivity(intent);
            }

        });

        // Closes the dialog shown in loadDate once setup ends, without waiting for the responses.
        progressDialog.dismiss();
        initModuleLayout();
        return view;
    }

    /**
     * One-shot flag: the first CODE_JDWD finish scrolls sv to y=2 and clears it, so later reloads
     * leave the scroll position alone.
     */
    private boolean sv_zhiding = true;

    /**
     * Makes size / 8 + 1 indicator dots. For example, 13 modules give 13 / 8 + 1 = 2 dots. Dot 0
     * starts enabled; the rest are disabled and get an 18 px left margin. onPageSelected uses the
     * same formula, so both loops must change together. It then wires FunctionModuleAdapter into
     * vp_module with a click callback.
     */
    private void initModuleLayout() {
        layout_modulepoint.removeAllViews();
        for (int i = 0; i < functionModules.size() / 8 + 1; i++) {
            ImageView view = new ImageView(context);
            view.setBackgroundResource(R.drawable.selector_point);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                params.leftMargin = 18;

                view.setEnabled(false);
            }
            view.setLayoutParams(params);
            layout_modulepoint.addView(view);
        }
        FunctionModuleAdapter adapter = new FunctionModuleAdapter(context, functionModules);
        vp_module.setAdapter(adapter);

        // Maps the tapped label to a code x. Codes 0, 1, 5, 10 and 11 start LoginActivity at once.
        // Every other matched code builds an intent that is started after the switch. An unmatched
        // label leaves x at -1, and nothing starts.
        adapter.setOnClickListener(new FunctionModuleAdapter.onSelFunctionModuleCallback() {
            @Override
            public void onSelFunClick(int position) {
                Intent intent = null;
                int x = -1;

                // position is used as an index into iconName, which has the same order as
                // functionModules.
                switch (iconName[position]) {
                    case "我要咨询":
                        x = 0;
                        break;
                    case "我要调解":
                        x = 1;
                        break;
                    case "我要援助":
                        x = 2;
                        break;
                    case "我要公证":
                        x = 3;
                        break;
                    case "我要鉴定":
                        x = 4;
                        break;
                    case "我要请律师":
                        x = 5;
                        break;
                    case "我要查信用":
                        x = 6;
                        break;
                    case "法务地图":
                        x = 7;
                        break;
                    case "服务资讯":
                        x = 8;
                        break;
                    case "收费标准":
                        x = 9;
                        break;
                    case "建言献策":
                        x = 11;
                        break;
                    case "我要投诉":
                        x = 10;
                        break;
                    case "服务热线":
                        x = 12;
                        break;
                    default:
                        break;
                }
                switch (x) {
                    case 0:
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), LoginActivity.class));

                        break;
                    case 2:
                        // SfbzActivity serves two codes: here with type "7" and a title, and for
                        // code 9 with only a title.
                        intent = new Intent(getContext(), SfbzActivity.class);
                        intent.putExtra("type", "7");
                        intent.putExtra("title", "援助指南");
                        break;
                    case 3:
                        // The iscome extra is set to 1 for Wygz_MainActivity.
                        intent = new Intent(getContext(), Wygz_MainActivity.class);
                        intent.putExtra("iscome", 1);

                        break;
                    case 4:
                        intent = new Intent(getContext(), WyjdListActivity.class);
                        break;
                    case 5:
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        break;
                    case 6:
                        // Code 6 opens a web page in ZXXQActivity with url_type 2 and userId in
                        // its query.
                        intent = new Intent(getActivity(), ZXXQActivity.class);
                        intent.putExtra("url", "http://www.lawservice.example/mobile/ggflfw/wycxy.html?uderId=" + userId);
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
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        break;
                    case 11:
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        break;
                    case 12:
                        intent = new Intent(getContext(), FwrxActivity.class);
                        break;
                    default:
                        break;
                }

                if (intent != null)
                    startActivity(intent);
            }
        });
        vp_module.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Enables only the dot whose index equals the selected page; getChildAt returns
                // null past the last dot, so this count must match the number of dots built above.
                for (int i = 0; i < functionModules.size() / 8 + 1; i++) {
                    layout_modulepoint.getChildAt(i).setEnabled(i == position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private boolean index_ = true;    //判断向下或向上

    /**
     * The thread policy logs disk reads, disk writes and network calls made on the calling thread.
     * The VM policy logs leaked SQLite or closable objects, and penaltyDeath then ends the
     * process.
     */
    private void setThread() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);

        StrictMode.VmPolicy vmpolicy = new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().penaltyLog().penaltyDeath().build();
        StrictMode.setVmPolicy(vmpolicy);

    }

    /**
     * Shows the progress dialog and fires three requests back to back: five consultation entries
     * (CODE_ZXZX), the GzEntity list for the ticker (CODE_GGYY) and the reply count (CODE_ZXNO).
     * Of these three, only CODE_ZXZX leads to a further request, through onApiFinish.
     */
    protected void loadDate() {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("status", "0");
        params.put("pageNo", "0");
        params.put("pageSize", "5");
        // pageNo 0 and pageSize 5 ask for the first five entries; uiHandler's wrap limit is
        // measured against the size of whatever comes back.
        loadData("http://www.lawservice.example/mobile/ggflfw/zx/zxlist.jsp", params, CODE_ZXZX);
        HashMap<String, String> param = new HashMap<String, String>();
        // param is empty, so this request carries no parameters.
        loadData("http://www.lawservice.example/mobile/ggflfw/wygz/getWdgzlist.jsp", param, CODE_GGYY);
        loadData("http://www.lawservice.example/mobile/ggflfw/zx/zxhfnum.jsp", CODE_ZXNO);
    }


    /**
     * Routes each response by request code. The list cases clear their list first, so an empty or
     * unparsable response leaves the view empty rather than showing stale rows.
     */
    @Override
    protected void onApiSuccess(String result, int requestCode, Object obj) {

        switch (requestCode) {
            case CODE_TJLS:
                tjlss.clear();
                List<Tjls> list = LWGsonUtil.stringToArray(result, Tjls[].class);
                if (list != null && list.size() > 0) {
                    tjlss.addAll(list);

                }
                adapter2.notifyDataSetChanged();
                break;

            case CODE_JDWD:
                jdwds.clear();
                List<Jdwd> list1 = LWGsonUtil.stringToArray(result, Jdwd[].class);
                if (list1 != null && list1.size() > 0) {
                    jdwds.addAll(list1);

                }
                adapter3.notifyDataSetChanged();
                break;
            case GET_DATATYPE_CODE:
                // The first type's zxtypeId is stored in GlobalConstant.ZIXUNTYPEID; an empty list
                // leaves the earlier value in place.
                this.list = new Gson().fromJson(result, new TypeToken<List<WyzxBean2>>() {
                }.getType());
                if (this.list.size() != 0) {
                    GlobalConstant.ZIXUNTYPEID = this.list.get(0).getZxtypeId();
                }
                break;
            case CODE_LOGIN:
                WytjEntity entity = LWGsonUtil.jsonToBean(result, WytjEntity.class);
                // true_name is saved before the flag is checked. Concatenating with "" writes the
                // text null when the name is null. Flags "0" and "2" only toast, "1" opens
                // WytjMainActivity, and any other value does nothing.
                LWSPUtils.getSharedPreferences(getContext()).edit().putString("true_name", entity.getTrueName() + "").commit();
                if (entity.getFlag().equals("0")) {
                    showToast("审核中..");
                }
                if (entity.getFlag().equals("1")) {
                    startActivity(new Intent(getContext(), WytjMainActivity.class));
                }
                if (entity.getFlag().equals("2")) {
                    showToast("审核未通过,请重新申请..");
                }


                break;
            case CODE_YYKK_CK:
                YykkEntity yykkEntity = LWGsonUtil.jsonToBean(result, YykkEntity.class);
                // When isIsDd is false, the popup from showPopView is shown. Otherwise the detail
                // page for the current zxId opens right away with url_type 1.
                if (!yykkEntity.isIsDd()) {
                    showPopView();
                } else {
                    Intent intent = new Intent(getActivity(), ZXXQActivity.class);
                    intent.putExtra("url", "http://www.lawservice.example/mobile/ggflfw/qa_xx.html?zxId=" + zxId + "&userId=" + userId);
                    intent.putExtra("url_type", 1);
                    startActivity(intent);
                }
                break;
            case CODE_YYKK_FK:

                // Reached after a popup button's request succeeds; opens the same detail page as
                // the isIsDd branch above.
                Intent intent1 = new Intent(getActivity(), ZXXQActivity.class);

                intent1.putExtra("url", "http://www.lawservice.example/mobile/ggflfw/qa_xx.html?zxId=" + zxId + "&userId=" + userId);
                intent1.putExtra("url_type", 1);
                startActivity(intent1);
                break;
            case CODE_ZXZX:
                zxzxs.clear();
                // This local jdwds shadows the field of the same name; this case fills zxzxs, not
                // the field.
                List<Jdwd> jdwds = LWGsonUtil.stringToArray(result, Jdwd[].class);
                if (jdwds != null && jdwds.size() > 0) {
                    zxzxs.addAll(jdwds);

                }
                adapter4.notifyDataSetChanged();
                break;
            case CODE_UPDATE:
                try {
                    JSONObject object = new JSONObject(result);
                    // getBoolean throws JSONException when "update" is missing or not a boolean;
                    // the catch only prints it, and no dialog is made. The dialog object is
                    // constructed but not kept.
                    if (object.getBoolean("update")) {
                        String dowmload_url = URLs.VALIDATE_UPDATE + "?appNo=ggfl&versionNo=";

                        UpdateFragmentDialog dialog = new UpdateFragmentDialog(getContext(), getFragmentManager(), dowmload_url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CODE_GGYY:
                List<GzEntity> list2 = LWGsonUtil.stringToArray(result, GzEntity[].class);
                StringBuffer buffer = new StringBuffer();
                // All entities are appended into one string with no separator, so two entities
                // give two "用户：…预约成功！" runs back to back on one ticker line. A null or empty list
                // keeps the previous text.
                if (list2 != null && list2.size() > 0) {
                    for (int i = 0; i < list2.size(); i++) {
                        GzEntity entity1 = list2.get(i);
                        buffer.append("用户：" + entity1.getMobile() + "  " + entity1.getpName() + "  预约" + "号：" + entity1.getYyh() + "预约成功！");
                    }
                    tv_gzlist.setText(buffer.toString());
                }
                break;
            case CODE_ZXNO:
                try {
                    JSONObject object = new JSONObject(result);
                    // getString also returns a numeric JSON value as text; a missing key throws,
                    // and the old count stays on screen.
                    String count = object.getString("count");
                    tv_zxno.setText(count);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }

    }


    @Override
    protected void onApiFail(String result, int requestCode, Object obj) {
        // Only the popup request reports failure, with a toast; failures for every other code are
        // ignored here.
        switch (requestCode) {
            case CODE_YYKK_FK:
                showToast("支付失败请重试");
                break;
            default:
                break;
        }

    }

    @Override
    protected void onApiCookieExpired(int requestCode, Object obj) {

    }

    /**
     * Chains requests. A finished CODE_ZXZX starts the CODE_JDWD list (type 12, five items). A
     * finished CODE_JDWD starts the type request with entityName GgflWszxType. So every reload of
     * the consultation list, from loadDate, onResume or setUserVisibleHint, reruns the whole
     * chain.
     */
    @Override
    protected void onApiFinish(int requestCode) {
        switch (requestCode) {
            case CODE_TJLS:
                break;
            case CODE_JDWD:
                if (sv_zhiding) {
                    sv.smoothScrollTo(0, 2);
                    sv_zhiding = false;
                }
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("entityName", "GgflWszxType");
                loadData("http://www.lawservice.example/mobile/ggflfw/wyzx/wyzxalltype.jsp", params,
                        GET_DATATYPE_CODE);
                break;
            case CODE_ZXZX:
                HashMap<String, String> params2 = new HashMap<String, String>();
                params2.put("type", "12");
                params2.put("pageSize", "5");
                loadData("http://www.lawservice.example/mobile/ggflfw/weixin/getList.jsp", params2, CODE_JDWD);

                break;

            default:
                break;
        }

    }

    /**
     * Each CODE_MSG tick advances Frame.windows.index by one and scrolls lv_zx there over 3000 ms.
     * Once the index reaches zxzxs.size() - 3, it resets to 0 and scrolls back to the top over
     * 5000 ms. With five entries the limit is 2: 0 goes to 1, then 2 triggers the reset. With
     * fewer than three entries the limit is negative, so every tick resets to 0.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CODE_MSG) {
                if (index_) {
                    // The index lives in the static Frame.windows, not in this fragment, so it
                    // carries over if the view is rebuilt.
                    Frame.windows.index += 1;
                    lv_zx.smoothScrollToPositionFromTop(Frame.windows.index, 0, 3000);
                }
                if (!index_) {
                    Frame.windows.index -= 1;
                }


                if (Frame.windows.index >= zxzxs.size() - 3) {
                    Frame.windows.index = 0;
                    lv_zx.smoothScrollToPositionFromTop(Frame.windows.index, 0, 5000);
                }
                Log.i("index", "1=" + Frame.windows.index);
                Log.i("index", "1=" + index_);
            }
        }
    };


    /**
     * Message code for uiHandler ticks, not a request code; it is used only between the Timer and
     * the Handler.
     */
    private static final int CODE_MSG = 1000;

    /**
     * Reloads the first five consultation entries on every resume, which also reruns the
     * onApiFinish chain.
     */
    @Override
    public void onResume() {
        Log.i("TAG000000", "onResume: ");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("status", "0");
        params.put("pageNo", "0");
        params.put("pageSize", "5");
        loadData("http://www.lawservice.example/mobile/ggflfw/zx/zxlist.jsp", params, CODE_ZXZX);
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i("TAG000000", "onPause: ");
        super.onPause();
    }

    /**
     * Cancels the timer and drops queued ticks so no scroll is posted against a destroyed view;
     * onCreateView makes a fresh Timer if the view is built again.
     */
    @Override
    public void onDestroyView() {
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
            // Skips the request while context is still null; onResume also loads the same list.
            if (context != null) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("status", "0");
                params.put("pageNo", "0");
                params.put("pageSize", "5");
                loadData("http://www.lawservice.example/mobile/ggflfw/zx/zxlist.jsp", params, CODE_ZXZX);
            }

        } else {
            Log.i("TAG000000", "onPause: ");
        }
    }

    /**
     * Requests the version check URL with the app's version code from LWAppUtils appended, under
     * CODE_UPDATE. The message is set, but the dialog is dismissed straight away, so it does not
     * stay up for this check; loadDate shows it again next.
     */
    private void checkVersion() {
        progressDialog.setMessage("正在进行版本校验...");
        progressDialog.dismiss();
        String dowmload_url = URLs.VALIDATE_UPDATE + "?appNo=ggfl&versionNo=";
        loadData(dowmload_url + LWAppUtils.getVersionCode(getContext()), new HashMap<String, String>(), CODE_UPDATE);
        Log.i("TAG222222", "checkVersion: " + dowmload_url + LWAppUtils.getVersionCode(getContext()));
    }

    /**
     * Shows a centered popup, offset 100 px upward, with two image buttons. Both buttons send the
     * same request for the current zxId as CODE_YYKK_FK and close the popup. The window is dimmed
     * to 0.5 while the popup shows, and the dismiss listener restores 1.0, so any path that closes
     * the popup undoes the dimming.
     */
    private void showPopView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_jdwd, null);
        ImageView iv_wx = (ImageView) contentView.findViewById(R.id.iv_wx);
        ImageView iv_zfb = (ImageView) contentView.findViewById(R.id.iv_zfb);
        iv_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("zxId", zxId);
                loadData("http://www.lawservice.example/mobile/ggflfw/zx/yykkDd.jsp", params, CODE_YYKK_FK);
                popupWindow.dismiss();
            }
        });
        iv_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("zxId", zxId);
                loadData("http://www.lawservice.example/mobile/ggflfw/zx/yykkDd.jsp", params, CODE_YYKK_FK);
                popupWindow.dismiss();
            }
        });
        // The last argument makes the popup focusable, so it takes key input while it is shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.search));
        backgroundAlpha(0.5f);
        popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, -100);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }


    /**
     * Sets alpha on the whole host window, not just this fragment; context must be an Activity, or
     * the cast throws ClassCastException.
     */
    public void backgroundAlpha(float bgAlpha) {
        Activity activity = (Activity) this.context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
