/*
 * Reply screen that reads id and name extras, titles its toolbar and wires the submit button to
 * the base class's confirmation dialog. The positive choice branches on name and the negative
 * choice dismisses the dialog.
 */
package com.brarafen.ggfl.activity.sfry;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_hf)
public class HfActivity extends BaseAppCompatActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.btn_sub)
    private Button btn_sub;

    /**
     * Taken from the id extra; empty when the extra is missing.
     */
    private String id;
    private String name;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Missing extras become empty strings, so the equals checks inside the dialog never see
        // null.
        id = getIntent().getStringExtra("id") == null ? "" : getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name") == null ? "" : getIntent().getStringExtra("name");

        toolbar.setTitle("回复");
        setSupportActionBar(toolbar);
        initBack();

        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is submitted until the user confirms in the dialog shown by makeSure.
                makeSure("确认提交吗？", new DialogOnclickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        // The handling is chosen by comparing name with two fixed strings; any
                        // other name takes neither branch.
                        if (name.equals("我要投诉")) {

                        } else if (name.equals("建言献策")) {

                        }
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        // Cancel only closes the dialog; the screen stays open.
                        dialog.dismiss();
                    }
                });
            }
        });

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onApiSuccess(String result, int callbackCode, Object object) {

    }

    @Override
    protected void onApiFail(String result, int callbackCode, Object object) {

    }

    @Override
    protected void onApiCookieExpired(int callbackCode, Object object) {

    }

    @Override
    protected void onApiFinish(int callbackCode) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
