/*
 * Read-only display of the current user's profile, including title, practice number, service area,
 * department, years and personal summary. Every value comes from the global UserInfo. The avatar
 * is fetched asynchronously with Glide. No request is made, so the API callbacks do nothing.
 */
package com.brarafen.ggfl.fragment.grhy;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brarafen.ggfl.GlobalVariables;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.entity.UserInfo;
import com.brarafen.ggfl.fragment.BaseFragment;
import com.brarafen.ggfl.views.common.RoundImage2;

import org.xutils.view.annotation.ViewInject;

/**
 * 我的信息基础信息
 */

public class WdszBaseInfoLawFragment extends BaseFragment {

    @ViewInject(R.id.tv_userName)
    private TextView tv_userName;
    @ViewInject(R.id.tv_trueName)
    private TextView tv_trueName;
    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;
    @ViewInject(R.id.iv_icon)
    private RoundImage2 iv_icon;

    @ViewInject(R.id.tv_zhicheng)
    private TextView tv_zhicheng;
    @ViewInject(R.id.tv_zhiyeNo)
    private TextView tv_zhiyeNo;
    @ViewInject(R.id.tv_scly)
    private TextView tv_scly;
    @ViewInject(R.id.tv_deptName)
    private TextView tv_deptName;
    @ViewInject(R.id.tv_zynx)
    private TextView tv_zynx;
    @ViewInject(R.id.tv_grjj)
    private TextView tv_grjj;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = init(inflater, R.layout.fragment_setting_law, container);
        final UserInfo userInfo = GlobalVariables.getInstance().getUser();
        // The icon path is appended to the site root; the bitmap arrives after the view is
        // returned, and a null result leaves the image view untouched.
        Glide.with(this).load("http://www.legal-service.example" + userInfo.getIcon()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                bitmap = resource;
                if (bitmap != null) {
                    iv_icon.setImageBitmap(bitmap);
                }
            }
        });

        tv_userName.setText(userInfo.getUserLoginId());
        // The real-name row is filled from getUserName here, whereas the editable variant uses
        // getPersonName.
        tv_trueName.setText(userInfo.getUserName());
        tv_sex.setText(userInfo.getSex());
        // The values are shown exactly as stored; a null getter result goes straight to setText.
        tv_zhicheng.setText(userInfo.getZhicheng());
        tv_zhiyeNo.setText(userInfo.getZhiyeNo());
        tv_scly.setText(userInfo.getScarea());
        tv_deptName.setText(userInfo.getDeptName());
        tv_zynx.setText(userInfo.getNx());
        tv_grjj.setText(userInfo.getGrjj());
        return view;
    }

    /**
     * Left empty because this fragment never calls loadData, so no reply can arrive.
     */
    @Override
    protected void onApiSuccess(String tag, int tagId, Object extra) {

    }

    @Override
    protected void onApiFail(String tag, int tagId, Object extra) {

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
