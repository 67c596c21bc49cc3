/*
 * Drives a home tab with a picture banner on top and a five-item preview list below, switched by a
 * radio group between consultation replies and business handling. onCreateView sets up the layout,
 * starts the list request for the current tab, the banner request and a version check, then builds
 * the adapters and click handlers. Each request passes a request code to the base fragment's
 * loadData, and onApiSuccess uses that code to refill the matching shared list and attach the
 * adapter chosen by the user's role. The footer row opens the full list for the current tab, and
 * other rows open a detail screen chosen by role.
 */
package com.brarafen.ggfl.activity.sfry.shouye;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarafen.ggfl.GlobalVariables;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.URLs;
import com.brarafen.ggfl.activity.Webview2Activity;
import com.brarafen.ggfl.activity.grzx.lvshi.YwclActivity;
import com.brarafen.ggfl.activity.grzx.lvshi.YwcldetailActivity;
import com.brarafen.ggfl.activity.grzx.lvshi.ZxhfActivity2;
import com.brarafen.ggfl.activity.sfry.geren.gongzhengyuan.Ywcl_gz_detailActivity;
import com.brarafen.ggfl.activity.sfry.geren.jiandingyuan.Ywcl_jd_detailActivity;
import com.brarafen.ggfl.activity.wytj.Wytj_scAdapter;
import com.brarafen.ggfl.activity.wytj.Wytj_wd_Activity;
import com.brarafen.ggfl.activity.wytj.Wytj_wd_detialActivity;
import com.brarafen.ggfl.activity.wytj.Wytj_wd_scEntity;
import com.brarafen.ggfl.adapter.CommonAdapter;
import com.brarafen.ggfl.adapter.ViewHolder;
import com.brarafen.ggfl.entity.UserInfo;
import com.brarafen.ggfl.entity.Ywcl;
import com.brarafen.ggfl.entity.Zxhf;
import com.brarafen.ggfl.fragment.BaseFragment;
import com.brarafen.ggfl.fragment.UpdateFragmentDialog;
import com.brarafen.ggfl.fragment.ZXXQActivity;
import com.brarafen.ggfl.utils.LWAppUtils;
import com.brarafen.ggfl.utils.LWGsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

public class HomeFragment_ extends BaseFragment implements ViewPager.OnPageChangeListener {
    @ViewInject(R.id.rg_home)
    private RadioGroup rg;

    @ViewInject(R.id.lv_sfry_home)
    private ListView lv;
    @ViewInject(R.id.vp_fwzx_list)
    private ViewPager vp;
    @ViewInject(R.id.tv_fwzx_title)
    private TextView tv_title;
    @ViewInject(R.id.ll_fwzx_pic_select)
    private LinearLayout ll_pic_select;
    @ViewInject(R.id.ll_fwzx_title)
    private LinearLayout ll_title;

    /**
     * Request codes sent with each call so onApiSuccess can tell the responses apart; they must
     * stay distinct from one another.
     */
    private static final int CODE_ZXHF_ZX = 100;//法律咨询
    private static final int CODE_YWCL_DCL = 200;//业务处理
    private static final int CODE_PIC = 300;//图片
    private static final int CODE_SHENCHA = 400;//审查
    private static final int CODE_UPDATE = 5555;//版本校验

    private ZxzxAdapter adapter;

    private View lvFootView;
    /**
     * Backs both ZxzxAdapter and adapter_zixun_, so one refill serves whichever of the two is
     * attached to the list.
     */
    private List<Zxhf> zxhfs = new ArrayList<Zxhf>();

    private CommonAdapter<Zxhf> adapter_zixun_;
    private CommonAdapter<Ywcl> adapter_yanwu_;
    private CommonAdapter<Ywcl> adapter_ywcl;
    private Wytj_scAdapter adapter_sc;

    /**
     * Current tab: 0 for consultation replies, 1 for business handling; it picks both the request
     * in mLoadDate and the behaviour of row clicks.
     */
    private int id_rb = 0;
    private List<Ywcl> ywclList;

    /**
     * Backs both adapter_ywcl and adapter_yanwu_; scs below backs adapter_sc for the mediation
     * role.
     */
    private List<Ywcl> ywcls = new ArrayList<Ywcl>();
    /**
     * One indicator dot per banner picture, in the same order as picsList, so a page position
     * selects its dot.
     */
    private ArrayList<ImageView> picSelectList = new ArrayList<ImageView>();

    private ArrayList<FwzxPicBean> picsList = new ArrayList<FwzxPicBean>();//存放返回的图片
    private Context context = getContext();
    private Gson gson = new Gson();

    /**
     * Read once at construction; its role decides the requests, the adapter attached and the click
     * targets throughout.
     */
    private UserInfo userInfo = GlobalVariables.getInstance().getUser();
    private ArrayList<Wytj_wd_scEntity> scs = new ArrayList<Wytj_wd_scEntity>();
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init is called first because it sets up view, returned at the end, along with the
        // injected widgets used below.
        this.init(inflater, R.layout.fragment_sfry_home, container);
        userId = GlobalVariables.getInstance().getUser().getUserId();
        // The requests start before the adapters below exist; an adapter is attached to the list
        // only in onApiSuccess.
        mLoadDate(id_rb);
        loadData();
        lvFootView = View.inflate(getActivity(), R.layout.footer_seemore, null);

        // Added before any adapter is set, the footer becomes the last list row, which the click
        // handler treats as the see-more entry.
        lv.addFooterView(lvFootView);//给footlayout添加布局
        adapter = new ZxzxAdapter(getContext(), zxhfs);

        // Lawyer and legal-service firm roles get this layout with a type column; other roles get
        // adapter_yanwu_ with title and date only.
        adapter_ywcl = new CommonAdapter<Ywcl>(getContext(), ywcls, R.layout.item_ywcl_lv_home) {
            @Override
            public void convert(ViewHolder holder, Ywcl item) {
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_type, item.getDlType());
                holder.setText(R.id.tv_data, item.getDate());
            }
        };

        adapter_zixun_ = new CommonAdapter<Zxhf>(getContext(), zxhfs, R.layout.item_sfry_home_title_date) {
            @Override
            public void convert(ViewHolder holder, Zxhf zxhf) {
                holder.setText(R.id.tv_title, zxhf.getZixunTitle());
                holder.setText(R.id.tv_data, zxhf.getZixunDate());
            }
        };

        adapter_yanwu_ = new CommonAdapter<Ywcl>(getContext(), ywcls, R.layout.item_sfry_home_title_date) {
            @Override
            public void convert(ViewHolder holder, Ywcl ywcl) {
                holder.setText(R.id.tv_title, ywcl.getTitle());
                holder.setText(R.id.tv_data, ywcl.getDate());
            }
        };

        adapter_sc = new Wytj_scAdapter(getContext(), scs);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private int anInt;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With one footer, lv.getCount() is the item count plus one, so the last position
                // is the footer; for five items anInt is 5.
                anInt = lv.getCount() - 1;
                Intent intent = null;
                if (position == anInt) {
                    // The footer opens the full list for the current tab; the dispute mediation
                    // center role gets its own list screen.
                    switch (id_rb) {
                        case 0:
                            //查看所有咨询回复的列表
                            intent = new Intent(getActivity(), ZxhfActivity2.class);
                            break;
                        case 1:
                            //查看所有业务处理的列表
                            if (userInfo.getRole().equals("社会矛盾纠纷调处中心")) {
                                intent = new Intent(getContext(), Wytj_wd_Activity.class);
                            } else {
                                intent = new Intent(getActivity(), YwclActivity.class);
                            }
                            break;
                    }
                } else {
                    if (id_rb == 0) {
                        intent = new Intent(getContext(), ZXXQActivity.class);
                        // Builds the reply article page from the row's zxId and the current user
                        // id; url_type 10 goes along with it.
                        intent.putExtra("url", "http://www.legal-service.example/mobile/ggflfw/usercenter/ls-zx-article.html?zxId=" + zxhfs.get(position).getZxId() + "&userId=" + GlobalVariables.getInstance().getUser().getUserId());
                        intent.putExtra("url_type", 10);
                    }
                    if (id_rb == 1) {

                        // In the business tab the detail screen depends on role; each matching
                        // branch sets intent, and the row's wtId is added as "id" afterwards.
                        if (userInfo.getRole().equals("律师事务所") || userInfo.getRole().equals("法律服务所")) {
                            intent = new Intent(getContext(), YwcldetailActivity.class);
                        }
                        if (userInfo.getRole().equals("公证处")) {
                            intent = new Intent(getContext(), Ywcl_gz_detailActivity.class);
                        }
                        if (userInfo.getRole().equals("司法鉴定所")) {
                            intent = new Intent(getContext(), Ywcl_jd_detailActivity.class);
                        }
                        if (userInfo.getRole().equals("法律援助中心")) {
                            // The legal aid center role opens a web page for the aid record,
                            // identified by the row's id, instead of a native detail screen.
                            intent = new Intent(getContext(), Webview2Activity.class);
                            intent.putExtra("title", "援助详情");
                            intent.putExtra("url", "http://www.legal-service.example/mobile/ggflfw/usercenter/wdyz_xx_hf.html?yzId=" + ywcls.get(position).getId() + "&userId=" + GlobalVariables.getInstance().getUser().getUserId());
                        }

                        // For the mediation role the rows come from scs, not ywcls; the entry is
                        // passed serialized under "wytj_sc" and the early return skips the "id"
                        // extra.
                        if (userInfo.getRole().equals("社会矛盾纠纷调处中心")) {
                            Intent intent1 = new Intent(getContext(), Wytj_wd_detialActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("wytj_sc", (Serializable) scs.get(position));
                            intent1.putExtras(bundle);
                            startActivity(intent1);
                            return;
                        }

                        intent.putExtra("id", ywcls.get(position).getWtId());
                    }
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }

        });
        //给rg添加点击监听
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Clearing every list and notifying every adapter empties whichever adapter is
                // attached before the new tab's request returns, so old rows don't show under the
                // new tab.
                ywcls.clear();
                zxhfs.clear();
                scs.clear();
                adapter_yanwu_.notifyDataSetChanged();
                adapter_zixun_.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
                adapter_ywcl.notifyDataSetChanged();
                adapter_sc.notifyDataSetChanged();

                // Only the two known buttons change id_rb and send a request; any other id leaves
                // the lists empty.
                switch (checkedId) {
                    case R.id.rb_zx://法律咨询
                        id_rb = 0;
                        mLoadDate(id_rb);
                        break;
                    case R.id.rb_yw://业务处理
                        id_rb = 1;
                        mLoadDate(id_rb);
                        break;
                }
            }
        });
        return view;
    }

    /**
     * 初始化viewpage
     *
     * @param list 要展示的集合
     */
    private void initViewPager(ArrayList<FwzxPicBean> list) {
        // The same list object goes to the pager adapter; setPagerCurrentShow later reads it
        // through picsList for the titles.
        vp.setAdapter(new HeadPicPagerAdapter(getContext(), list));
        for (int i = 0; i < list.size(); i++) {
            ImageView iv = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            iv.setBackgroundResource(R.drawable.cir_while_unselect);
            params.gravity = Gravity.CENTER_VERTICAL;
            // Each dot starts unselected with a 25-pixel right margin, appended to ll_pic_select
            // in picture order.
            params.setMargins(0, 0, 25, 0);
            iv.setLayoutParams(params);
            ll_pic_select.addView(iv);
            picSelectList.add(iv);
        }
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                setPagerCurrentShow(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Guarded because setPagerCurrentShow indexes picsList at 0.
        if (!list.isEmpty()) {
            setPagerCurrentShow(0);
        }
    }

    /**
     * 将选中的页面在title位置显示出来
     *
     * @param arg_pos 选中的位置
     */
    private void setPagerCurrentShow(int arg_pos) {
        // arg_pos must be a valid index into both picsList and picSelectList. With three pictures
        // and arg_pos 1, the title becomes picture 1's, dot 1 is drawn selected and dots 0 and 2
        // unselected.
        tv_title.setText(picsList.get(arg_pos).getTitle());
        for (int i = 0; i < picSelectList.size(); i++) {
            if (i == arg_pos) {
                picSelectList.get(i).setBackgroundResource(R.drawable.cir_while);
            } else {
                picSelectList.get(i).setBackgroundResource(R.drawable.cir_while_unselect);
            }
        }
    }

    /**
     * 请求网络获取需要展示的图片，加载数据
     */
    private void loadData() {
        // The banner request carries no parameters; the version check is sent straight after it.
        loadData("http://www.legal-service.example/mobile/ggflfw/weixin/getfwzxList.jsp", CODE_PIC);
        checkVersion();
    }

    private void mLoadDate(int type) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        // Always asks for page 0 with five entries, a preview; the footer leads to the full lists.
        params.put("pageNo", "0");
        params.put("pageSize", "5");
        params.put("role", userInfo.getRole());
        switch (type) {
            case 0:
                params.put("type", "zx");
                loadData("http://www.legal-service.example/mobile/ggflfw/user/lszxhf.jsp", params, CODE_ZXHF_ZX);
                break;
            case 1:

                // The mediation role sends its true name and gets the review list under
                // CODE_SHENCHA; other roles ask for pending items under CODE_YWCL_DCL.
                if (userInfo.getRole().equals("社会矛盾纠纷调处中心")) {
                    params.put("trueName", userInfo.getTjsTrueName());
                    loadData("http://www.legal-service.example/mobile/ggflfw/wytj/tjyShenChaList.jsp", params, CODE_SHENCHA);
                } else {
                    params.put("type", "待处理");
                    loadData("http://www.legal-service.example/mobile/ggflfw/ajwt/ajwtlist.jsp", params, CODE_YWCL_DCL);
                }
                break;


        }

    }

    @Override
    protected void onApiSuccess(String response, int request, Object params) {
        switch (request) {
            case CODE_ZXHF_ZX:
                // Each branch clears its list before adding, so a repeated response replaces
                // rather than duplicates rows; a null or empty parse leaves the list empty.
                zxhfs.clear();
                List<Zxhf> zxhfsList = LWGsonUtil.stringToArray(response, Zxhf[].class);
                if (zxhfsList != null && zxhfsList.size() > 0) {
                    zxhfs.addAll(zxhfsList);
                }
                // Setting the adapter on every response both attaches the role's adapter and
                // redraws it with the new rows.
                if (userInfo.getRole().equals("律师事务所") || userInfo.getRole().equals("法律服务所")) {
                    lv.setAdapter(adapter);
                } else {
                    lv.setAdapter(adapter_zixun_);
                }
                break;
            case CODE_YWCL_DCL:
                ywcls.clear();
                ywclList = LWGsonUtil.stringToArray(response, Ywcl[].class);
                if (ywclList != null && ywclList.size() > 0) {
                    ywcls.addAll(ywclList);
                }
                if (userInfo.getRole().equals("律师事务所") || userInfo.getRole().equals("法律服务所")) {
                    lv.setAdapter(adapter_ywcl);
                } else {
                    lv.setAdapter(adapter_yanwu_);
                }
                break;
            case CODE_PIC:
                //清空指示点集合
                picSelectList.clear();
                //获得图片地址的集合
                picsList.clear();
                // picsList is replaced by a new object here; Gson returns null for an empty body,
                // hence the fallback to an empty list.
                picsList = gson.fromJson(response, new TypeToken<List<FwzxPicBean>>() {
                }.getType());
                if (picsList == null) {
                    picsList = new ArrayList<FwzxPicBean>();
                }
                initViewPager(picsList);
                break;
            case CODE_SHENCHA://社会矛盾纠纷审查

                scs.clear();
                List<Wytj_wd_scEntity> scEntities = LWGsonUtil.stringToArray(response, Wytj_wd_scEntity[].class);
                if (scEntities != null && scEntities.size() > 0) {
                    scs.addAll(scEntities);
                }

                // The adapter is attached and then notified, so the new rows appear even if it was
                // already attached.
                lv.setAdapter(adapter_sc);
                adapter_sc.notifyDataSetChanged();
                break;
            case CODE_UPDATE:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws JSONException when "update" is missing or not a boolean;
                    // that is caught and printed and nothing else happens.
                    boolean update = jsonObject.getBoolean("update");
                    if (update) {
                        // When an update is available, the dialog is built with the update URL
                        // without a version number appended.
                        String apk_url = URLs.VALIDATE_UPDATE + "?appNo=ggfl&versionNo=";
                        UpdateFragmentDialog updateFragmentDialog = new UpdateFragmentDialog(getContext(), getFragmentManager(), apk_url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onApiFinish(int request) {
    }

    @Override
    protected void onApiFail(String response, int request, Object params) {
    }

    @Override
    protected void onApiCookieExpired(int request, Object params) {

    }

    private void checkVersion() {
        progressDialog.setMessage("正在进行版本校验...");
        progressDialog.dismiss();

        // The current version code is appended to the query; for version code 12 the request ends
        // with versionNo=12.
        String url = URLs.VALIDATE_UPDATE + "?appNo=ggfl&versionNo=";
        int versionCode = LWAppUtils.getVersionCode(getContext());
        loadData(url + versionCode, new HashMap<String, String>(), CODE_UPDATE);
    }

    /**
     * The fragment's own page-change callbacks are empty; the banner uses the anonymous listener
     * set in initViewPager.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onResume() {
        Log.i("TAG000000", "onResume: ");
        super.onResume();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only logs visibility changes; no data is reloaded here.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.i("TAG000000", "loaddata");
        } else {
            Log.i("TAG000000", "onPause: ");
        }
    }
}
