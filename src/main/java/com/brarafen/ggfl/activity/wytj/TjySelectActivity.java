/*
 * Shows the mediator list that the launching screen passes in and returns the index of the tapped
 * row. loadData reads the serialized ArrayList from the "tjy" extra and binds it to
 * Wytj_tjyAdapter. A row click sets result code 2000, puts the row index under the "positon" key
 * and finishes. The caller must use that exact key and result code to read the choice.
 */
package com.brarafen.ggfl.activity.wytj;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.activity.wyzx.LsfwzxActivity;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_project_select_)
public class TjySelectActivity extends BaseAppCompatActivity {
    @ViewInject(R.id.tb_project_select)
    private Toolbar toolbar;
    @ViewInject(R.id.lv_project_select)
    private ListView lv;
    private Wytj_tjyAdapter adapter;
    private ArrayList<Wytj_tjyEntity> list = new ArrayList<Wytj_tjyEntity>();


    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(final Bundle savedInstanceState) {
        toolbar.setTitle("调解员");
        setSupportActionBar(toolbar);
        initBack();
    }

    @Override
    protected void loadData() {
        //上一 Activity 传过来的 list 用于填充调解员信息
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras, because getExtras returns null when there are
        // none. The "tjy" value must be an ArrayList of Wytj_tjyEntity, or the cast fails.
        list = (ArrayList<Wytj_tjyEntity>) bundle.get("tjy");
        adapter = new Wytj_tjyAdapter(this, list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // LsfwzxActivity is never started. This intent only carries the extras back
                // through setResult.
                Intent intent = new Intent(TjySelectActivity.this, LsfwzxActivity.class);
                //保存当前选择的调解员position 传递到 上一个 Activity
                intent.putExtra("positon", position);
                // Result code 2000 is what WytjMainActivity checks. The position indexes the same
                // list order the caller sent, so index 0 is the first mediator it supplied.
                setResult(2000, intent);
                finish();
            }
        });
    }

    @Override
    protected void onApiSuccess(String result, int api, Object params) {

    }

    @Override
    protected void onApiFail(String errMsg, int api, Object params) {

    }

    @Override
    protected void onApiFinish(int api) {

    }

    @Override
    protected void onApiCookieExpired(int api, Object params) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Closing through Up never calls setResult, so the caller gets RESULT_CANCELED and keeps
        // its current choice.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
