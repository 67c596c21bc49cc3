/*
 * Builds a personal-center screen whose rows are shown or hidden from the current user's role,
 * flag and menu string held in GlobalVariables, and sends row taps to other activities. Two counts
 * are fetched through the base class's loadData, which reports back to onApiSuccess keyed by
 * request code; the same callback handles the logout request. Counts are requested both in
 * onResume and whenever the fragment becomes visible, so one display can send two requests. The
 * avatar is loaded with Glide into the bitmap field and reused if the view is rebuilt.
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
import com.brarafen.ggfl.activity.Webview2Activity;
import com.brarafen.ggfl.activity.grzx.lvshi.YwclActivity;
import com.brarafen.ggfl.activity.grzx.lvshi.ZxhfActivity2;
import com.brarafen.ggfl.activity.sfry.Gzyy_hfActivity;
import com.brarafen.ggfl.activity.sfry.Home_sfryActivity;
import com.brarafen.ggfl.activity.sfry.JianduActivity;
import com.brarafen.ggfl.activity.sfry.Jyxc_hfActivity;
import com.brarafen.ggfl.activity.sfry.Wyts_hfActivity;
import com.brarafen.ggfl.activity.wd.WdszlsActivity;
import com.brarafen.ggfl.activity.wytj.Wytj_wd_Activity;
import com.brarafen.ggfl.entity.Sl_yh;
import com.brarafen.ggfl.entity.UserInfo;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.utils.LWSPUtils;
import com.brarafen.ggfl.views.common.RoundImage2;

import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;

public class Wd_lsFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.img_tx)
    private RoundImage2 img_tx;
    @ViewInject(R.id.tv_ks)
    private TextView tv_ks;
    @ViewInject(R.id.tv_ydy)
    private TextView tv_ydy;
    @ViewInject(R.id.linear_wdsz)
    private LinearLayout linear_wdsz;
    @ViewInject(R.id.ll_2)
    private LinearLayout ll_2;
    @ViewInject(R.id.ll_zxjd)
    private LinearLayout ll_zxjd;
    @ViewInject(R.id.ll_jyxc)
    private LinearLayout ll_jyxc;
    @ViewInject(R.id.ll_wyts)
    private LinearLayout ll_wyts;
    @ViewInject(R.id.ll_1)
    private LinearLayout ll_1;
    @ViewInject(R.id.ll_wdzh)
    private LinearLayout ll_wdzh;

    @ViewInject(R.id.ll_shul)
    private LinearLayout ll_shul;
    @ViewInject(R.id.ll_zxhf)
    private LinearLayout ll_zxhf;
    @ViewInject(R.id.ll_ywsl)
    private LinearLayout ll_ywsl;
    @ViewInject(R.id.ll_gzyy)
    private LinearLayout ll_gzyy;

    @ViewInject(R.id.btn_sub)
    private Button btn_sub;
    @ViewInject(R.id.view)
    private View view_;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;

    /**
     * CODE_SL and CODE_QUIT are passed to loadData and come back in onApiSuccess, whose switch
     * picks the handler by this value, so the two must stay distinct.
     */
    private static final int CODE_SL = 100;
    private static final int CODE_QUIT = 0;
    private SharedPreferences sharedPreferences;
    /**
     * Keeps the last avatar Glide delivered; because it outlives the view, a recreated view shows
     * the previous image at once, before the new load completes.
     */
    private Bitmap bitmap;

    /**
     * Read once when the fragment instance is constructed; a null id becomes an empty string so
     * the bills query never carries the text "null". A user change after construction is not seen
     * here.
     */
    private String userId=GlobalVariables.getInstance().getUser().getUserId()==null?"": GlobalVariables.getInstance().getUser().getUserId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        init(inflater, R.layout.fragment_wd_ls, container);
        UserInfo user = GlobalVariables.getInstance().getUser();
        // The bills row stays hidden unless the role equals one of the two role names compared
        // here; getRole must not return null, or equals throws.
        if (user.getRole().equals("律师事务所")||user.getRole().equals("法律服务所")) {
            ll_wdzh.setVisibility(View.VISIBLE);
        }

        // For flag "2" or "3", each of the four rows below is shown only if its menu name occurs
        // in the menus string; indexOf is a substring test, so a name inside a longer entry also
        // matches.
        if (GlobalVariables.getInstance().getUser().getFlag().equals("2") ||
                GlobalVariables.getInstance().getUser().getFlag().equals("3")) {
            //判断权限
            if (GlobalVariables.getInstance().getUser().getMenus().indexOf("咨询监督") != -1) {
                ll_zxjd.setVisibility(View.VISIBLE);
            }
          if (GlobalVariables.getInstance().getUser().getMenus().indexOf("我要投诉") != -1) {
                ll_wyts.setVisibility(View.VISIBLE);
            }
            if (GlobalVariables.getInstance().getUser().getMenus().indexOf("建言献策") != -1) {
              ll_jyxc.setVisibility(View.VISIBLE);
          }
            if (GlobalVariables.getInstance().getUser().getMenus().indexOf("公证预约") != -1) {
          ll_gzyy.setVisibility(View.VISIBLE);
      }

        }

// Flag "3" then hides the reply, business-handling and count rows and the divider, whatever the
// menu checks above decided; for flag "2" these keep their layout visibility.
if(GlobalVariables.getInstance().getUser().getFlag().equals("3")){
    ll_zxhf.setVisibility(View.GONE);
    ll_ywsl.setVisibility(View.GONE);
    ll_shul.setVisibility(View.GONE);
    view_.setVisibility(View.GONE);
}


        // Every row goes to the single onClick below, which switches on the view id; hidden rows
        // keep their listener but cannot be tapped.
        ll_zxhf.setOnClickListener(this);
        ll_ywsl.setOnClickListener(this);
        linear_wdsz.setOnClickListener(this);
        btn_sub.setOnClickListener(this);
        ll_1.setOnClickListener(this);
        ll_2.setOnClickListener(this);
        ll_zxjd.setOnClickListener(this);
        ll_wyts.setOnClickListener(this);
        ll_jyxc.setOnClickListener(this);
        ll_wdzh.setOnClickListener(this);
        ll_gzyy.setOnClickListener(this);
        sharedPreferences = LWSPUtils.getSharedPreferences(getContext());
        tv_name.setText(user.getUserName());
        if (bitmap != null) {
            img_tx.setImageBitmap(bitmap);
        }
        // The icon path is appended to the fixed server base; delivery is asynchronous, so the
        // avatar is set in onResourceReady, after onCreateView has returned.
        Glide.with(this).load("http://www.legal-service.example" +  user.getIcon())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Saving the result lets a later onCreateView show it immediately through
                        // the check above.
                        bitmap = resource;
                        if (bitmap != null) {
                            img_tx.setImageBitmap(bitmap);
                        }

                    }
                });
        return view;
    }

    /**
     * Sends the user's tjsTrueName under the key trueName; the reply is handled under CODE_SL in
     * onApiSuccess.
     */
    private void loadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("trueName", GlobalVariables.getInstance().getUser().getTjsTrueName());
        loadData("http://www.legal-service.example/mobile/ggflfw/user/lsnewnum.jsp", map, CODE_SL);
    }

    @Override
    protected void onApiSuccess(String response, int code, Object obj) {
        switch (code) {
            // Logout: stored preferences and global user state are cleared, the hosting activity
            // is finished and the home activity is started with isback set to 1; the cast requires
            // the host to be Home_sfryActivity, or it throws.
            case CODE_QUIT:
                LWSPUtils.clear(getContext());
                GlobalVariables.getInstance().reset();
                ((Home_sfryActivity) getActivity()).finish();
                Intent intent = new Intent(getContext(), Home2Activity.class);
                intent.putExtra("isback", 1);
                startActivity(intent);
                break;
            case CODE_SL:
                // The two counts are kept in static fields of GlobalConstant, so they outlive this
                // fragment, and shown in tv_ks and tv_ydy.
                Sl_yh data = LWGsonUtil.jsonToBean(response, Sl_yh.class);
                GlobalConstant.KUAISU = data.getKsnew();
                GlobalConstant.YIDUIYI = data.getYdynew();
                tv_ks.setText(GlobalConstant.KUAISU);
                tv_ydy.setText(GlobalConstant.YIDUIYI);
                break;
        }

    }

    @Override
    protected void onApiFail(String response, int code, Object obj) {
        // The failure text is shown as given, for both the count request and logout.
        showToast(response);
    }

    @Override
    protected void onApiFinish(int code) {

    }

    @Override
    protected void onApiCookieExpired(int code, Object obj) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // context is checked because the hint can arrive before the fragment is attached, as a
        // ViewPager does on setup; only then is there a context to load with.
        if (isVisibleToUser) {
            Log.i("TAG000000", "loaddata");
            if (context != null) {
                loadData();
            }
        } else {
            Log.i("TAG000000", "onPause: ");
        }
    }

    @Override
    public void onResume() {

        Log.i("TAG000000", "onResume: ");
        // When both this and the visibility hint fire, the count request goes out twice; the
        // second reply simply overwrites the first.
        loadData();
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Each case only builds an intent; the single startActivity at the end runs only if one
        // was set, so btn_sub and unmatched ids start nothing here.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.linear_wdsz:
                intent = new Intent(getContext(), WdszlsActivity.class);
                break;

            case R.id.ll_zxjd:
                intent = new Intent(getContext(), JianduActivity.class);
                break;
            case R.id.ll_zxhf:
                intent = new Intent(getContext(), ZxhfActivity2.class);
                break;
            case R.id.ll_jyxc:
                intent = new Intent(getContext(), Jyxc_hfActivity.class);
                break;
            case R.id.ll_gzyy:
                intent = new Intent(getContext(), Gzyy_hfActivity.class);
                break;
            case R.id.ll_wyts:
                intent = new Intent(getContext(), Wyts_hfActivity.class);
                break;
            case R.id.ll_1:
                intent = new Intent(getContext(), ZxhfActivity2.class);
                // The only difference from the ll_zxhf entry, which opens the same activity, is
                // this extra.
                intent.putExtra("yigepanduan", "yiduandaima");
                break;
            case R.id.ll_2:
                // Users with this exact role string get Wytj_wd_Activity; everyone else gets
                // YwclActivity with the same extra as ll_1.
                if (GlobalVariables.getInstance().getUser().getRole().equals("社会矛盾纠纷调处中心")) {
                    intent = new Intent(getContext(), Wytj_wd_Activity.class);
                }
                else{
                    intent = new Intent(getContext(), YwclActivity.class);
                    intent.putExtra("yigepanduan", "yiduandaima");
                }

                break;
            case R.id.ll_wdzh:
                intent = new Intent(getContext(), Webview2Activity.class);
                // The id captured at construction goes into the query under the key uderId, as
                // written, and the title extra travels with it.
                intent.putExtra("url","http://www.legal-service.example/mobile/ggflfw/wdzxdd/wdzd.html?type=1&uderId="+userId);
                intent.putExtra("title","我的账单");
                break;
            case R.id.ll_ywsl:
                if(GlobalVariables.getInstance().getUser().getRole().equals("社会矛盾纠纷调处中心")){
                    intent = new Intent(getContext(), Wytj_wd_Activity.class);
                }
                else{
                    intent = new Intent(getContext(), YwclActivity.class);
                }
                break;
            case R.id.btn_sub:
                // The logout request is sent only after confirming; local state is cleared in the
                // CODE_QUIT branch of onApiSuccess, so a failed request leaves the user logged in
                // and shows the error toast.
                makeSure("确认退出么？", new DialogOnclickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("type", "quit");
                        loadData("http://www.legal-service.example/mobile/ggflfw/login/login.jsp", param, CODE_QUIT);
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
