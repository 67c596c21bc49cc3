/*
 * Shows a layout with one button that opens YwcldetailActivity with no extras. The API callbacks
 * and the class's own onClick are empty, so nothing reaches this class except a tap on that
 * button.
 */
package com.brarafen.ggfl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.grzx.lvshi.YwcldetailActivity;

import org.xutils.view.annotation.ViewInject;

public class Zxhf_yhfFragment extends BaseFragment implements View.OnClickListener {

@ViewInject(R.id.bt_ls_yhf)
private Button bt_ls_yhf;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        init(inflater, R.layout.fragment_zxhf_yhf, container);
        // The button has its own anonymous listener rather than this class's onClick, which is why
        // that method can stay empty.
        bt_ls_yhf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), YwcldetailActivity.class);
                startActivity(intent);

            }
        });

        return view;
    }

    @Override
    protected void onApiSuccess(String response, int code, Object obj) {

    }

    @Override
    protected void onApiFail(String response, int code, Object obj) {

    }

    @Override
    protected void onApiFinish(int code) {

    }

    @Override
    protected void onApiCookieExpired(int code, Object obj) {

    }

    @Override
    public void onClick(View v) {

    }
}
