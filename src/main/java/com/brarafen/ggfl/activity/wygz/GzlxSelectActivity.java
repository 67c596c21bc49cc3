/*
 * Shows a list of notarization types that the caller hands in, and returns the tapped position to
 * that caller. The caller puts an ArrayList of Gzlx under the "gzlx" extra. loadData reads it,
 * wraps it in Wygz_gzlxAdapter and binds it to the list view. A tap sets result code 2000 with the
 * index under "positon" and closes the screen. The index is only meaningful against the same list
 * the caller sent.
 */
package com.brarafen.ggfl.activity.wygz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.adapter.Wygz_gzlxAdapter;
import com.brarafen.ggfl.entity.Gzlx;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 *公证类型选择
 */
@ContentView(R.layout.activity_project_select_)
public class GzlxSelectActivity extends BaseAppCompatActivity{

    @ViewInject(R.id.lv_project_select)
    private ListView lv;
    @ViewInject(R.id.tb_project_select)
    private Toolbar toolbar;

    private Wygz_gzlxAdapter adapter;


    private ArrayList<Gzlx> list = new ArrayList<Gzlx>();

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        toolbar.setTitle("公证类型");
        setSupportActionBar(toolbar);
        initBack();

    }

    @Override
    protected void loadData() {


        // The cast matches how the caller packs this extra: a Serializable ArrayList<Gzlx> inside
        // a Bundle.
        list = (ArrayList<Gzlx>) getIntent().getExtras().get("gzlx");

        adapter = new Wygz_gzlxAdapter(this, list);

        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(GzlxSelectActivity.this, WygzActivity.class);
                // The key is spelled "positon" and must match the key the caller reads back.
                intent.putExtra("positon",position);


                // Result code 2000 is the value WygzActivity's onActivityResult switches on.
                // Leaving through the toolbar home button sets no result, so the caller gets the
                // default canceled code.
                setResult(2000,intent);
                finish();

            }
        });
    }

    @Override
    protected void onApiSuccess(String result, int requestCode, Object tag) {

    }

    @Override
    protected void onApiFail(String result, int requestCode, Object tag) {

    }

    @Override
    protected void onApiCookieExpired(int requestCode, Object tag) {

    }

    @Override
    protected void onApiFinish(int requestCode) {

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
