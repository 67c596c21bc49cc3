/*
 * Lists the lawyers returned by the wdsrls request and opens a detail screen for the tapped one.
 * The response replaces lvshis and builds a CommonAdapter over it that binds each Tjls to an icon,
 * a name and a scarea. The click listener set in initViews reads lvshis at click time, so it
 * indexes the same list the adapter shows. Until the response arrives the ListView has no adapter
 * and no rows to tap.
 */
package com.brarafen.ggfl.activity.wyqls;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.adapter.CommonAdapter;
import com.brarafen.ggfl.adapter.ViewHolder;
import com.brarafen.ggfl.entity.Tjls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_srls__list)
public class Srls_ListActivity extends BaseAppCompatActivity {
    /**
     * Request code routed back to onApiSuccess through its what argument.
     */
    private static final int CODE_LIST = 100;
    @ViewInject(R.id.lv_srls_list)
    private ListView lv;
    @ViewInject(R.id.toolbar_srls_list)
    private Toolbar toolbar;
    private CommonAdapter<Tjls> adapter;
    private List<Tjls> lvshis = new ArrayList<>();
    private Gson gson = new Gson();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("私人律师");
        setSupportActionBar(toolbar);
        initBack();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Srls_ListActivity.this, LsDetailActivity.class);
                Bundle bundle = new Bundle();
                // The cast to Serializable always compiles but succeeds at runtime only if Tjls
                // implements Serializable; LsDetailActivity receives the lawyer under the key
                // "tjls".
                bundle.putSerializable("tjls", (Serializable) lvshis.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {
        loadData("http://www.law-service.example/mobile/ggflfw/user/wdsrls.jsp", CODE_LIST);
    }

    @Override
    protected void onApiSuccess(String result, int what, Object requestTag) {
        switch (what){
            case CODE_LIST:
               lvshis = gson.fromJson(result, new TypeToken<List<Tjls>>(){}.getType());
                adapter = new CommonAdapter<Tjls>(this, lvshis, R.layout.item_tjls_lv) {
                    @Override
                    public void convert(final ViewHolder helper, Tjls item) {
                        // getIcon is treated as a path on the site's host; the image is decoded as
                        // a bitmap into img_tjls.
                        Glide.with(mContext)
                                .load("http://www.law-service.example" + item.getIcon())
                                .asBitmap()
                                .into((ImageView) helper.getView(R.id.img_tjls));
                        helper.setText(R.id.tv_name, item.getUserName());
                        // Null and empty scarea both map to an empty string, so tv_sc is written
                        // for every item.
                        if(!TextUtils.isEmpty(item.getScarea())){

                            helper.setText(R.id.tv_sc, item.getScarea());
                        } else {
                            helper.setText(R.id.tv_sc, "");
                        }
                    }
                };
                lv.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                break;
        }
    }

    @Override
    protected void onApiFail(String result, int what, Object requestTag) {

    }

    @Override
    protected void onApiCookieExpired(int what, Object requestTag) {

    }

    @Override
    protected void onApiFinish(int what) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The up arrow closes the list.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
