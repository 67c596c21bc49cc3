/*
 * Shows a searchable, paged list of lawyers or law firms, chosen by the sp1 spinner, with sort
 * toggles, a category spinner and pull-to-refresh with load-more. onCreateView builds the views
 * through initView, whose setup already runs a first search, then requests the lawyer categories;
 * when that reply arrives initView runs again so sp3 can list them. Every search goes through
 * searchLawer, which writes query parameters into the shared map and calls loadData with a request
 * code, and onApiSuccess, onApiFail and onApiFinish route the reply by that code. Results land in
 * lvshis or moreData, which the adapters wrap directly, so appending and notifying redraws the
 * list. pageNo and statue carry paging and request state between these callbacks.
 */
package com.brarafen.ggfl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.wyqls.LsDetailActivity;
import com.brarafen.ggfl.activity.wyqls.SwsDetailActivity;
import com.brarafen.ggfl.adapter.CommonAdapter;
import com.brarafen.ggfl.entity.Lvshi;
import com.brarafen.ggfl.entity.Lvshi_Type;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.views.common.LWSwipeRefreshLvLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class LsFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    @ViewInject(R.id.srl_ls)
    private LWSwipeRefreshLvLayout srl;
    private ListView lv;
    private Spinner sp1;
    private Spinner sp3;
    private Spinner sp4;
    private ImageView iv_commit;
    private LinearLayout ll_ls_search_content;

    private Ls_Adapter ls_adapter;
    private LsLawFirmAdapter lsLawFirmAdapter;
    private CommonAdapter<Lvshi> lvshi_adapter;

    private ArrayList<String> sp1List = new ArrayList<>();
    private ArrayList<String> sp3List = new ArrayList<>();

    /**
     * Name of the chosen lawyer category, taken from lvshi_types at sp3 position minus one; sent
     * as fw by the sort toggles and as id by lawyer searches while sp3 is past its first entry.
     */
    private String id;

    private ArrayList<Lvshi_Type> lvshi_types = new ArrayList<>();

    private ArrayList<Lvshi> lvshis = new ArrayList<>();
    /**
     * Query parameters shared by every search; keys persist between calls, so each path that
     * changes a filter overwrites fw, hp and nx explicitly instead of starting from an empty map.
     */
    private HashMap<String, String> map = new HashMap<>();
    @ViewInject(R.id.tv_mr)
    private TextView tv_mr;
    @ViewInject(R.id.tv_hp)
    private TextView tv_hp;
    @ViewInject(R.id.tv_nx)
    private TextView tv_nx;
    @ViewInject(R.id.tv_ss)
    private TextView tv_ss;

    /**
     * Request state: 0 idle, -1 pull-to-refresh running, 1 load-more running; the swipe callbacks
     * only start a request at 0, and onApiFinish sets it back to 0.
     */
    private int statue = 0;
    /**
     * Zero-based page sent as pageNo; at 0 the next successful reply replaces the list instead of
     * appending to it.
     */
    private int pageNo = 0;

    /**
     * Law firm rows, owned here and read in place by lsLawFirmAdapter.
     */
    private ArrayList<LawFirmBean> moreData = new ArrayList<>();
    Gson gson = new Gson();
    /**
     * Which list the ListView shows, read by onItemClick: 0 lawyers, 1 law firms; any other value
     * opens nothing on click.
     */
    private int isLsls;

    private static final int CODE_LVSUO = 100;  //律所
    private static final int CODE_LVSHI = 200;  //律师
    private static final int CODE_TYPE = 300;  //律师类型

    /**
     * Sent as the type parameter of lawyer searches; rb_ls sets "6" and rb_jc "7", and the default
     * matches rb_ls.
     */
    private String type = "6";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init must run before loadDate, because initView reads the layout's views and the
        // injected fields.
        init(inflater, R.layout.fragment_ls, container);
        loadDate();
        HashMap<String, String> typeMap = new HashMap<>();
        typeMap.put("entityName", "GgflWszxType");
        // The categories come back in onApiSuccess under CODE_TYPE, which rebuilds the views so
        // sp3 can list them; until then sp3 holds only its first entry.
        loadData("http://www.lawservice.example/mobile/ggflfw/wyzx/wyzxlvtype.jsp", typeMap, CODE_TYPE);
        rb_ls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching type resets paging and empties the shared lawyer list before reloading
                // with default sorting, so rows of the other type don't stay on screen while the
                // new page loads.
                type = "6";
                rb_ls.setChecked(true);
                rb_jc.setChecked(false);
                pageNo = 0;
                lvshis.clear();
                lvshi_adapter.notifyDataSetChanged();
                mrLoad();
            }
        });

        rb_jc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as the rb_ls handler, with type "7".
                type = "7";
                rb_ls.setChecked(true);
                rb_ls.setChecked(false);
                pageNo = 0;
                lvshis.clear();
                lvshi_adapter.notifyDataSetChanged();
                mrLoad();
            }
        });
        return view;
    }

    @ViewInject(R.id.rb_jc)
    private RadioButton rb_jc;
    @ViewInject(R.id.rb_ls)
    private RadioButton rb_ls;

    private void loadDate() {
        initView(view);


    }

    /**
     * Builds the adapters and spinners and wires every listener. It runs once at creation and
     * again after the category reply, so it recreates the adapters and refills both spinner lists
     * from scratch each time.
     */
    private void initView(View view) {
        lsLawFirmAdapter = new LsLawFirmAdapter(getContext(), moreData);
        ls_adapter = new Ls_Adapter(getContext(), lvshis);
        // Lawyer rows bound from lvshis, the same list ls_adapter reads; the icon path is appended
        // to the service host before Glide loads it.
        lvshi_adapter = new CommonAdapter<Lvshi>(getContext(), lvshis, R.layout.item_ls) {
            @Override
            public void convert(com.brarafen.ggfl.adapter.ViewHolder helper, Lvshi lvshi) {
                Glide.with(mContext).load("http://www.lawservice.example" + lvshi.getIcon()).asBitmap().into((ImageView) helper.getView(R.id.iv_ls_item));
                helper.setText(R.id.tv_ls_item_good_num, lvshi.getBzrs());
                helper.setText(R.id.tv_ls_item_name, lvshi.getUserName());
                helper.setText(R.id.tv_ls_item_area, lvshi.getDeptName());
                helper.setText(R.id.tv_ls_item_instead, lvshi.getScarea());
            }
        };
        // Cleared first because initView runs a second time after the category reply; without this
        // every entry would appear twice.
        sp1List.clear();
        sp3List.clear();

        sp1 = (Spinner) view.findViewById(R.id.sp_ls_1);
        sp3 = (Spinner) view.findViewById(R.id.sp_ls_3);
        lv = (ListView) view.findViewById(R.id.ls_lv);
        iv_commit = (ImageView) view.findViewById(R.id.iv_ls_search);
        ll_ls_search_content = (LinearLayout) view.findViewById(R.id.ll_ls_search_content);


        sp1List.add("律师");
        sp1List.add("律所");
        initSp(sp1, sp1List);
        setSearchType();

        // The first sp3 entry is the all-categories choice, so category k of lvshi_types sits at
        // spinner position k+1; onItemSelected subtracts one to map back.
        sp3List.add("全部");
        for (int i = 0; i < lvshi_types.size(); i++) {
            sp3List.add(lvshi_types.get(i).getTypeName());
        }
        initSp(sp3, sp3List);

        iv_commit.setOnClickListener(this);
        tv_mr.setOnClickListener(this);
        tv_hp.setOnClickListener(this);
        tv_nx.setOnClickListener(this);
        lv.setOnItemClickListener(this);
        // When sp1 reports a selection, its handler swaps in the lawyer or firm adapter in place
        // of this one.
        lv.setAdapter(ls_adapter);

        setSearchType();

        srl.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignored while another refresh or load-more is in flight; page 0 makes the reply
                // replace the list.
                if (statue == 0) {
                    statue = -1;
                    pageNo = 0;
                    searchLawer();
                }
            }
        });
        srl.setOnLoadmoreCallback(new LWSwipeRefreshLvLayout.OnLoadmoreCallback() {
            @Override
            public void onLoadmore() {
                // Advances one page; an empty or failed reply steps pageNo back so the next
                // attempt asks for the same page. Example: at page 2 a load-more sends 3, and an
                // empty reply returns pageNo to 2.
                if (statue == 0) {
                    statue = 1;
                    pageNo++;
                    searchLawer();
                } else {
                    // Busy with another request: stop the load-more indicator without asking for a
                    // second page.
                    srl.setLoadmore(false);
                }
            }
        });
    }


    /**
     * Restores default sorting: highlights tv_mr, clears the search text, drops the category, hp
     * and nx filters, puts sp3 back on its first entry and reloads page 0, the same steps as a
     * tv_mr click.
     */
    private void mrLoad() {
        tv_mr.setTextColor(getActivity().getResources().getColor(R.color.random01));
        tv_hp.setTextColor(getActivity().getResources().getColor(R.color.textcolor_gray));
        tv_nx.setTextColor(getActivity().getResources().getColor(R.color.textcolor_gray));
        tv_ss.setText("");
        map.put("fw", "");
        map.put("hp", "");
        sp3.setSelection(0);
        map.put("nx", "");
        pageNo = 0;
        searchLawer();
    }


    /**
     * Fills a spinner from list and installs a selection handler used by both spinners; the
     * handler tells them apart by comparing parent with sp3.
     */
    private void initSp(Spinner spinner, ArrayList<String> list) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_sp);
        adapter.setDropDownViewResource(R.layout.item_sp);
        adapter.addAll(list);
        spinner.setAdapter(adapter);
        spinner.setSelected(false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                Log.i("TAG22222", "i" + i);
                Log.i("TAG22222", "position" + sp3.getSelectedItemPosition());
                // Only a category pick on sp3 past the first entry sets fw; a change on sp1 or the
                // all entry clears it. Example: sp3 position 2 selects lvshi_types index 1.
                if (parent != sp3 || i == 0) {
                    map.put("fw", "");
                } else {
                    tv_mr.setTextColor(getActivity().getResources().getColor(R.color.textcolor_gray));
                    LsFragment.this.id = lvshi_types.get(i - 1).getTypeName();
                    Log.i("TAG2222", "onItemSelected:" + sp3.getSelectedItemPosition() + sp3List.size());
                    map.put("fw", LsFragment.this.id);
                }
                Log.i("TAG2222", "initView:sp");
                searchLawer();
                // sp1 position 1 shows firms with the firm adapter, search bar hidden and isLsls
                // 1; position 0 shows lawyers with the search bar visible and isLsls 0. Each
                // branch restarts from page 0.
                if (sp1.getSelectedItemPosition() == 1) {
                    lv.setAdapter(lsLawFirmAdapter);
                    ll_ls_search_content.setVisibility(View.GONE);
                    isLsls = 1;
                    pageNo = 0;
                    searchLawer();
                } else if (sp1.getSelectedItemPosition() == 0) {
                    lv.setAdapter(lvshi_adapter);
                    ll_ls_search_content.setVisibility(View.VISIBLE);
                    isLsls = 0;
                    pageNo = 0;
                    searchLawer();
                } else if (sp1.getSelectedItemPosition() == 2) {
                    lv.setAdapter(lvshi_adapter);
                    ll_ls_search_content.setVisibility(View.GONE);
                    isLsls = 3;
                    pageNo = 0;
                    lvshis.clear();
                    searchLawer();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mr:
                tv_mr.setTextColor(getActivity().getResources().getColor(R.color.random01));
                tv_hp.setTextColor(getActivity().getResources().getColor(R.color.textcolor_gray));
                tv_nx.setTextColor(getActivity().getResources().getColor(R.color.textcolor_gray));
                tv_ss.setText("");
                map.put("fw", "");
                map.put("hp", "");
                sp3.setSelection(0);
                map.put("nx", "");
                pageNo = 0;
                searchLawer();
                break;
            // Sets hp to "1" and clears nx so only one sort flag is sent, keeping the category
            // filter while sp3 is past its first entry.
            case R.id.tv_hp:
                tv_mr.setTextColor(getActivity().getResources().getColor(R.color.textcolor_gray));
                tv_hp.setTextColor(getActivity().getResources().getColor(R.color.random01));
                tv_nx.setTextColor(getActivity().getResources().getColor(R.color.textcolor_gray));
                map.put("hp", "1");
                map.put("fw", "");
                map.put("nx", "");
                if (sp3.getSelectedItemPosition() == 0) {
                    map.put("fw", "");
                } else {
                    map.put("fw", id);
                }
                pageNo = 0;
                searchLawer();
                break;
            // Mirror of the tv_hp case with nx as the active flag.
            case R.id.tv_nx:
                tv_mr.setTextColor(getActivity().getResources().getColor(R.color.textcolor_gray));
                tv_hp.setTextColor(getActivity().getResources().getColor(R.color.textcolor_gray));
                tv_nx.setTextColor(getActivity().getResources().getColor(R.color.random01));
                map.put("nx", "1");
                map.put("fw", "");
                map.put("hp", "");
                if (sp3.getSelectedItemPosition() == 0) {
                    map.put("fw", "");
                } else {
                    map.put("fw", id);
                }
                pageNo = 0;
                searchLawer();

                break;
            // Searches with the current keyword and filters at the current pageNo, without
            // resetting paging.
            case R.id.iv_ls_search:
                searchLawer();

                break;
        }


    }


    /**
     * Picks the request by sp1's selected label, not its position; type starts at "0" and each
     * branch adds keywords from tv_ss and the current pageNo. Firm searches reply under
     * CODE_LVSUO, the others under CODE_LVSHI into lvshis. sp1 must already have an adapter, since
     * its selected item is dereferenced.
     */
    private void searchLawer() {
        String tv = sp1.getSelectedItem().toString();
        map.put("type", "0");
        if (tv.equals("律所")) {
            map.put("keywords", tv_ss.getText().toString());
            map.put("pageNo", String.valueOf(pageNo));
            loadData("http://www.lawservice.example/mobile/ggflfw/lsls/firmlist.jsp", map, CODE_LVSUO);
        }
        if (tv.equals("法律服务")) {
            map.put("keywords", tv_ss.getText().toString());
            map.put("pageNo", String.valueOf(pageNo));
            map.put("type", "5");
            loadData("http://www.lawservice.example/mobile/ggflfw/lsls/indexlvthree.jsp", map, CODE_LVSHI);
        }
        if (tv.equals("律师")) {
            map.put("keywords", tv_ss.getText().toString());
            map.put("pageNo", String.valueOf(pageNo));
            // With sp3 on the all entry the id key is set to null; otherwise the chosen category
            // name is sent.
            map.put("id", sp3.getSelectedItemPosition() == 0 ? null : id);
            map.put("type",type);
            loadData("http://www.lawservice.example/mobile/ggflfw/lsls/lawyerlist.jsp", map, CODE_LVSHI);
        }
    }

    @Override
    protected void onApiCookieExpired(int requestCode, Object extra) {

    }

    /**
     * Both list branches share one rule: page 0 clears before appending; an empty later page steps
     * pageNo back and reports that everything is loaded, while an empty first page reports no
     * data.
     */
    @Override
    protected void onApiSuccess(String response, int requestCode, Object extra) {
        switch (requestCode) {
            case CODE_LVSUO:
                List<LawFirmBean> firm = gson.fromJson(response, new TypeToken<List<LawFirmBean>>() {
                }.getType());
                if (pageNo == 0) {
                    moreData.clear();
                }
                if (firm == null || firm.size() == 0) {
                    if (pageNo > 0) {
                        pageNo--;
                        showToast("已加载所有数据");
                    } else {
                        showToast("暂无数据");
                    }
                } else {
                    moreData.addAll(firm);
                }
                lsLawFirmAdapter.notifyDataSetChanged();
                break;

            case CODE_LVSHI:
                // This local shadows the field; this.lvshis is the list the adapters hold.
                List<Lvshi> lvshis = LWGsonUtil.stringToArray(response, Lvshi[].class);
                if (pageNo == 0) {
                    this.lvshis.clear();
                }
                if (lvshis == null || lvshis.size() == 0) {
                    if (pageNo > 0) {
                        pageNo--;
                        showToast("已加载所有数据");
                    } else {
                        showToast("暂无数据");
                    }
                } else {
                    this.lvshis.addAll(lvshis);
                }
                // Both lawyer adapters wrap this.lvshis, so both are told to redraw.
                lvshi_adapter.notifyDataSetChanged();
                ls_adapter.notifyDataSetChanged();
                break;
            case CODE_TYPE:
                // Cleared before parsing so an empty or unparsable reply leaves sp3 with only the
                // all entry once initView rebuilds it.
                lvshi_types.clear();
                List<Lvshi_Type> lvshi_types = LWGsonUtil.stringToArray(response, Lvshi_Type[].class);
                if (lvshi_types != null && lvshi_types.size() > 0) {
                    this.lvshi_types.addAll(lvshi_types);
                }
                initView(view);
                break;
        }
    }

    /**
     * Only a failed load-more undoes the page step taken in onLoadmore; a failed refresh or filter
     * search keeps its page.
     */
    @Override
    protected void onApiFail(String response, int requestCode, Object extra) {
        if (statue == 1 && pageNo > 0) {
            pageNo--;
        }
    }

    /**
     * For list requests, runs after the reply or failure, hiding both indicators and returning
     * statue to 0 so the swipe callbacks accept the next request.
     */
    @Override
    protected void onApiFinish(int requestCode) {
        switch (requestCode) {
            case CODE_LVSHI:
                srl.setRefreshing(false);
                srl.setLoadmore(false);
                statue = 0;
                break;
            case CODE_LVSUO:
                srl.setRefreshing(false);
                srl.setLoadmore(false);
                statue = 0;
                break;

        }
    }


    /**
     * Applies default sorting without moving sp3, then searches; initView calls it while setting
     * up.
     */
    private void setSearchType() {

        tv_mr.setTextColor(getActivity().getResources().getColor(R.color.random01));
        tv_hp.setTextColor(getActivity().getResources().getColor(R.color.textcolor_gray));
        tv_nx.setTextColor(getActivity().getResources().getColor(R.color.textcolor_gray));
        tv_ss.setText("");
        map.put("fw", "");
        map.put("hp", "");
        map.put("nx", "");
        searchLawer();
        Log.i("TAG2222", "initView:moren");
    }

    /**
     * position indexes lvshis or moreData directly, whichever isLsls says is shown; a lawyer is
     * passed whole as a Serializable extra, a firm only as its deptId string.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        if (isLsls == 0) {
            intent = new Intent(getContext(), LsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("lvshi", this.lvshis.get(position));
            intent.putExtras(bundle);
        }
        if (isLsls == 1) {
            LawFirmBean firmBean = moreData.get(position);
            intent = new Intent(getContext(), SwsDetailActivity.class);
            intent.putExtra("swsId", firmBean.getDeptId().toString());
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
