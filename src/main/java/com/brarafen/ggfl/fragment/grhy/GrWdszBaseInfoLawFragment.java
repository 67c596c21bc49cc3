/*
 * Shows the current user's basic profile and lets them change only the mobile number. Text fields
 * come from the global UserInfo; the avatar loads asynchronously through Glide. Seven rows of the
 * shared settings layout are hidden and the mobile row is shown. Commit asks for confirmation,
 * then posts the edited number tagged CODE_XXXG_SUB. The base class routes the reply back through
 * onApiSuccess or onApiFail, and success copies the number into the global user.
 */
package com.brarafen.ggfl.fragment.grhy;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brarafen.ggfl.GlobalVariables;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.entity.UserInfo;
import com.brarafen.ggfl.fragment.BaseFragment;
import com.brarafen.ggfl.views.common.RoundImage2;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class GrWdszBaseInfoLawFragment extends BaseFragment {

    @ViewInject(R.id.tv_userName)
    private TextView tv_userName;
    @ViewInject(R.id.tv_trueName)
    private TextView tv_trueName;
    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;
    @ViewInject(R.id.iv_icon)
    private RoundImage2 iv_icon;

    @ViewInject(R.id.tv_sfz)
    private TextView tv_sfz;
    @ViewInject(R.id.tv_mobile)
    private EditText tv_mobile;
    @ViewInject(R.id.bt_commit)
    private Button bt_commit;

    @ViewInject(R.id.ll_yyzz)
    private LinearLayout ll_yyzz;
    @ViewInject(R.id.ll_scly)
    private LinearLayout ll_scly;
    @ViewInject(R.id.ll_deptName)
    private LinearLayout ll_deptName;
    @ViewInject(R.id.ll_jj)
    private LinearLayout ll_jj;
    @ViewInject(R.id.ll_zy)
    private LinearLayout ll_zy;
    @ViewInject(R.id.ll_grjj)
    private LinearLayout ll_grjj;
    @ViewInject(R.id.ll_nx)
    private LinearLayout ll_nx;
    @ViewInject(R.id.ll_mobile)
    private LinearLayout ll_mobile;

    /**
     * Captured once, when the fragment instance is built, so the text fields below read the user
     * as it was then, while the icon and sex use the user fetched again in onCreateView.
     */
    private final UserInfo userInfo = GlobalVariables.getInstance().getUser();
    /**
     * Tag id passed to loadData and matched in the callbacks to tell this mobile-save reply apart
     * from any other request.
     */
    private static final int CODE_XXXG_SUB = 100;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The injected view fields are touched only after this call returns.
        View view = init(inflater, R.layout.fragment_setting_law, container);
        UserInfo user = GlobalVariables.getInstance().getUser();
        // The layout is shared, so these rows are hidden here, leaving login id, name, sex, id
        // card, avatar and mobile visible.
        ll_yyzz.setVisibility(View.GONE);
        ll_scly.setVisibility(View.GONE);
        ll_deptName.setVisibility(View.GONE);
        ll_jj.setVisibility(View.GONE);
        ll_zy.setVisibility(View.GONE);
        ll_grjj.setVisibility(View.GONE);
        ll_nx.setVisibility(View.GONE);
        ll_mobile.setVisibility(View.VISIBLE);
        tv_mobile.setText(userInfo.getMobile());
        tv_trueName.setText(userInfo.getPersonName());
        tv_userName.setText(userInfo.getUserLoginId());
        tv_sfz.setText(userInfo.getIdcardNo());
        bt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeSure("您确定提交吗？", new DialogOnclickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        // The mobile text is read when the dialog is confirmed, so edits made
                        // while the dialog is open are included.
                        HashMap<String, String> filed = new HashMap<>();
                        filed.put("mobile", tv_mobile.getText().toString());
                        // Only the mobile field is sent; the reply comes back through onApiSuccess
                        // or onApiFail with tagId 100.
                        loadData("http://www.legal-service.example/mobile/ggflfw/user/headSave.jsp", filed, CODE_XXXG_SUB);
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {

                    }
                });

            }
        });


        // The icon path is appended to the site root and loaded as a Bitmap, so the avatar appears
        // only after this method has returned the view; a null result leaves the placeholder
        // untouched.
        Glide.with(this).load("http://www.legal-service.example" + user.getIcon()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                bitmap = resource;
                if (bitmap != null) {
                    iv_icon.setImageBitmap(bitmap);
                }
            }
        });

        // Overwrites the login id set earlier, this time from the freshly fetched user rather than
        // the field.
        tv_userName.setText(user.getUserLoginId());
        tv_sex.setText(user.getSex());
        return view;
    }

    @Override
    protected void onApiSuccess(String tag, int tagId, Object extra) {
        // Replies with any other tag are ignored.
        if (tagId == CODE_XXXG_SUB) {
            showToast("修改成功");
            // The global user is changed only after the server accepts the number, so a failed
            // save leaves the cached profile unchanged.
            UserInfo userInfo = GlobalVariables.getInstance().getUser();
            userInfo.setMobile(tv_mobile.getText().toString());
        }

    }

    @Override
    protected void onApiFail(String tag, int tagId, Object extra) {
        if (tagId == CODE_XXXG_SUB) {
            showToast("修改失败,请重试");
        }
    }

    @Override
    protected void onApiCookieExpired(int tagId, Object extra) {

    }

    @Override
    protected void onApiFinish(int tagId) {

    }

    /**
     * Written only by the Glide callback; holds the last avatar bitmap delivered.
     */
    private Bitmap bitmap;
}
