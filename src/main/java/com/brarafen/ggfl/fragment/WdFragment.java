/*
 * Builds the account screen. onCreateView inflates the layout, wires every row and the logout
 * button to onClick, shows the stored user's name and avatar, and asks the server for two counts.
 * Replies come back through onApiSuccess, keyed by request code: CODE_SL stores the counts in
 * GlobalConstant and shows them, while CODE_QUIT wipes saved preferences and global user state and
 * restarts at Home2Activity. onClick maps each view id to an Intent, and most rows pass a page
 * address ending in the current user's personId. The counts are requested again on resume and
 * whenever the fragment becomes visible.
 */
package com.brarafen.ggfl.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brarafen.ggfl.GlobalConstant;
import com.brarafen.ggfl.GlobalVariables;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.Home2Activity;
import com.brarafen.ggfl.activity.HomeActivity;
import com.brarafen.ggfl.activity.Webview2Activity;
import com.brarafen.ggfl.activity.wd.WdszActivity;
import com.brarafen.ggfl.activity.wyqls.Srls_ListActivity;
import com.brarafen.ggfl.activity.wytj.Wytj_wd_Activity;
import com.brarafen.ggfl.entity.Sl_yh;
import com.brarafen.ggfl.entity.UserInfo;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.utils.LWSPUtils;
import com.brarafen.ggfl.views.common.RoundImage2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class WdFragment extends BaseFragment implements View.OnClickListener {


    @ViewInject(R.id.btn_sub)
    private Button btn_sub;

    @ViewInject(R.id.ll_1)
    private LinearLayout ll_1;
    @ViewInject(R.id.ll_2)
    private LinearLayout ll_2;
    /**
     * Looked up by hand in onCreateView rather than injected, like the six rows declared further
     * down.
     */
    private LinearLayout ll_wdsz;
    @ViewInject(R.id.img_tx)
    private RoundImage2 img_tx;
    /**
     * Holds the last avatar bitmap delivered by Glide; it is written and then shown in img_tx.
     */
    private Bitmap bitmap;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    /**
     * Request codes passed to loadData and matched in onApiSuccess; they must stay distinct, or a
     * count reply would be handled as a logout.
     */
    private static final int CODE_QUIT = 0;
    private static final int CODE_SL = 100;
    /**
     * Read in onClick to check that a true_name has been saved before Wytj_wd_Activity is opened.
     */
    private SharedPreferences sharedPreferences;
    @ViewInject(R.id.ll_wd_tj)
    private LinearLayout ll_wd_tj;
    @ViewInject(R.id.ll_wd_dd)
    private LinearLayout ll_wd_dd;

    @ViewInject(R.id.tv_ks)
    private TextView tv_ks;
    @ViewInject(R.id.tv_ydy)
    private TextView tv_ydy;

    /**
     * Each of these rows opens a user page for the current personId when tapped.
     */
    private LinearLayout ll_zx, ll_wt, ll_yz, ll_gz, ll_jd, ll_ls;
    private List<Sl_yh> sls = new ArrayList<Sl_yh>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("TAG000000", "onCreate: ");
        // init runs first because every lookup below reads this.view, and view is also the return
        // value.
        init(inflater, R.layout.fragment_wd, container);
        ll_wdsz = (LinearLayout) this.view.findViewById(R.id.ll_wdsz);
        ll_zx = (LinearLayout) this.view.findViewById(R.id.ll_wd_zx);
        ll_wt = (LinearLayout) this.view.findViewById(R.id.ll_wd_wt);
        ll_yz = (LinearLayout) this.view.findViewById(R.id.ll_wd_yz);
        ll_gz = (LinearLayout) this.view.findViewById(R.id.ll_wd_gz);
        ll_jd = (LinearLayout) this.view.findViewById(R.id.ll_wd_jd);
        ll_ls = (LinearLayout) this.view.findViewById(R.id.ll_wd_ls);

        ll_zx.setOnClickListener(this);
        ll_wt.setOnClickListener(this);
        ll_yz.setOnClickListener(this);
        ll_gz.setOnClickListener(this);
        ll_jd.setOnClickListener(this);
        ll_ls.setOnClickListener(this);

        ll_wdsz.setOnClickListener(this);
        btn_sub.setOnClickListener(this);
        ll_1.setOnClickListener(this);
        ll_2.setOnClickListener(this);
        ll_wd_tj.setOnClickListener(this);
        ll_wd_dd.setOnClickListener(this);
        sharedPreferences = LWSPUtils.getSharedPreferences(getContext());
        // getUser is dereferenced without a null check, so a user must be stored in
        // GlobalVariables before this view is built.
        UserInfo user = GlobalVariables.getInstance().getUser();
        tv_name.setText(user.getUserName());
        // The icon path from the user record is joined to the fixed host; Glide.with(this) ties
        // the load to this fragment's lifecycle.
        Glide.with(this).load("http://www.legalservice.example" + user.getIcon()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> arg1) {
                WdFragment.this.bitmap = bitmap;
                if (WdFragment.this.bitmap != null) {
                    img_tx.setImageBitmap(WdFragment.this.bitmap);
                }
            }
        });
        // Counts are first requested here; onResume and setUserVisibleHint request them again
        // later.
        loadData();
        return view;
    }


    private void loadData() {
        // The reply arrives in onApiSuccess under CODE_SL.
        loadData("http://www.legalservice.example/mobile/ggflfw/user/usernum.jsp", CODE_SL);
    }

    @Override
    protected void onApiSuccess(String response, int requestCode, Object extra) {
        switch (requestCode) {
            // Logout clears saved preferences and global user state before finishing the host. The
            // cast means the host must be a HomeActivity, or a ClassCastException is thrown.
            case CODE_QUIT:
                // 退出登录
                LWSPUtils.clear(getContext());
                GlobalVariables.getInstance().reset();
                ((HomeActivity) getActivity()).finish();
                // Home2Activity is started with isback set to 1 after the host has already been
                // finished.
                Intent intent = new Intent(getContext(), Home2Activity.class);
                intent.putExtra("isback", 1);
                startActivity(intent);
                break;
            case CODE_SL:
                // The parsed counts go into static GlobalConstant fields, where other screens can
                // read the latest values, and are also shown in tv_ks and tv_ydy.
                Sl_yh sl_yh = LWGsonUtil.jsonToBean(response, Sl_yh.class);
                GlobalConstant.KUAISU = sl_yh.getKsnew();
                GlobalConstant.YIDUIYI = sl_yh.getYdynew();
                tv_ks.setText(GlobalConstant.KUAISU);
                tv_ydy.setText(GlobalConstant.YIDUIYI);
                break;
            default:
                break;
        }

    }

    /**
     * Failures, finishes and expired cookies are ignored, so the count views keep whatever text
     * they already had.
     */
    @Override
    protected void onApiFail(String error, int requestCode, Object object) {

    }

    @Override
    protected void onApiFinish(int requestCode) {

    }

    @Override
    protected void onApiCookieExpired(int requestCode, Object object) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sub:    //退出登录
                // The logout request is sent only after the user confirms; it carries type=quit
                // and reports back under CODE_QUIT.
                makeSure("确认退出么？", new DialogOnclickListener() {

                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("type", "quit");
                        loadData("http://www.legalservice.example/mobile/ggflfw/login/login.jsp", map, CODE_QUIT);

                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                break;
            // Both reply rows open WdHuifuListActivity, which reads status "1" or "2" to pick its
            // title and sends that value with each page request.
            case R.id.ll_1: {
                Intent intent = new Intent(getActivity(), WdHuifuListActivity.class);
                intent.putExtra("status", "1");
                startActivity(intent);
                break;
            }
            case R.id.ll_2:
                // This intent is declared in the switch's own scope rather than in a braced block,
                // so the later cases from ll_wd_ls on reassign it instead of declaring their own.
                Intent intent = new Intent(getActivity(), WdHuifuListActivity.class);
                intent.putExtra("status", "2");
                startActivity(intent);
                break;
            case R.id.ll_wd_tj:
                // A missing or empty true_name stops here with a toast and opens nothing.
                if (sharedPreferences.getString("true_name", "").equals("")) {
                    showToast("请先提交申请");
                    return;
                }
                Intent intent_wd_tj = new Intent(getActivity(), Wytj_wd_Activity.class);
                startActivity(intent_wd_tj);
                break;
            case R.id.ll_wdsz:
                Intent intent_wd_set = new Intent(getActivity(), WdszActivity.class);
                startActivity(intent_wd_set);
                break;
            case R.id.ll_wd_ls: {
                intent = new Intent(getActivity(), Srls_ListActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ll_wd_zx: {
                intent = new Intent(getActivity(), ZXXQActivity.class);
                // Each of the five page rows opens ZXXQActivity with its own page and a url_type
                // from 3 to 7, and the page address ends in the current user's personId.
                intent.putExtra("url", "http://www.legalservice.example/mobile/ggflfw/usercenter/yh-zx-list.html?userId=" + GlobalVariables.getInstance().getUser().getPersonId());
                intent.putExtra("url_type", 3);
                startActivity(intent);
                break;
            }
            case R.id.ll_wd_wt: {
                intent = new Intent(getActivity(), ZXXQActivity.class);
                intent.putExtra("url", "http://www.legalservice.example/mobile/ggflfw/usercenter/yh-wt-list.html?userId=" + GlobalVariables.getInstance().getUser().getPersonId());
                intent.putExtra("url_type", 4);
                startActivity(intent);
                break;
            }
            case R.id.ll_wd_yz: {
                intent = new Intent(getActivity(), ZXXQActivity.class);
                intent.putExtra("url", "http://www.legalservice.example/mobile/ggflfw/usercenter/yh-yz-list.html?userId=" + GlobalVariables.getInstance().getUser().getPersonId());
                intent.putExtra("url_type", 5);
                startActivity(intent);
                break;
            }
            case R.id.ll_wd_gz: {
                intent = new Intent(getActivity(), ZXXQActivity.class);
                intent.putExtra("url", "http://www.legalservice.example/mobile/ggflfw/usercenter/yh-gz-list.html?userId=" + GlobalVariables.getInstance().getUser().getPersonId());
                intent.putExtra("url_type", 6);
                startActivity(intent);
                break;
            }
            case R.id.ll_wd_jd: {
                intent = new Intent(getActivity(), ZXXQActivity.class);
                intent.putExtra("url", "http://www.legalservice.example/mobile/ggflfw/usercenter/yh-jd-list.html?userId=" + GlobalVariables.getInstance().getUser().getPersonId());
                intent.putExtra("url_type", 7);
                startActivity(intent);
                break;
            }
            // This case has no break and falls into default, which only breaks.
            case R.id.ll_wd_dd: {
                intent = new Intent(getActivity(), Webview2Activity.class);
                intent.putExtra("url", "http://www.legalservice.example/mobile/ggflfw/wdzxdd/wddd.html?userId=" + GlobalVariables.getInstance().getUser().getPersonId());
                intent.putExtra("title", "我的订单");
                startActivity(intent);
            }
            default:
                break;
        }
    }

    /**
     * Only logs around the default behaviour; showing or hiding the fragment does not reload the
     * counts.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.i("TAG000000", "onHiddenChanged:111");
        super.onHiddenChanged(hidden);
        Log.i("TAG000000", "onHiddenChanged:222");
    }

    @Override
    public void onPause() {
        Log.i("TAG000000", "onPause: ");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.i("TAG000000", "onResume: ");
        // Counts are requested again each time the fragment resumes, before super is called.
        loadData();
        super.onResume();
    }

    /**
     * A fragment can be told it is visible before its view exists. The check on context, a field
     * inherited from BaseFragment, skips the request until that field is set.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.i("TAG000000", "loaddata");
            if (context != null) {
                loadData();
            }
        } else {
            Log.i("TAG000000", "onPause: ");
        }
    }
}
