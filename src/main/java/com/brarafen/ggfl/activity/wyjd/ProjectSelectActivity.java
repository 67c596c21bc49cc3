/*
 * Shows a list of items handed in by the caller and returns the position of the tapped row.
 * loadData reads the list from the launching intent and binds it through ProjectSelectAdapter. A
 * tap sets result code 1000 with that position and closes the screen, and the caller maps the
 * position back onto its own list.
 */
package com.brarafen.ggfl.activity.wyjd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.activity.wyzx.WyzxBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_project_select)
public class ProjectSelectActivity extends BaseAppCompatActivity {
    @ViewInject(R.id.lv_project_select)
    private ListView lv;
    @ViewInject(R.id.tb_project_select)
    private Toolbar toolbar;
    private ProjectSelectAdapter adapter;
    private ArrayList<WyzxBean> list = new ArrayList<>();
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("事项选择");
        setSupportActionBar(toolbar);
        initBack();
    }

    @Override
    protected void loadData() {

        // Expects an ArrayList stored as a Serializable extra under the key "wyjd"; if the intent
        // has no extras, getExtras() returns null and this line throws.
        list = (ArrayList<WyzxBean>) getIntent().getExtras().get("wyjd");
        adapter = new ProjectSelectAdapter(ProjectSelectActivity.this, list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ProjectSelectActivity.this, WyjdMainActivity.class);
                // The key is spelled "positon", and WyjdMainActivity reads it back under that same
                // spelling.
                intent.putExtra("positon", i);
                // WyjdMainActivity switches on this result code, 1000, and not on the request code
                // it started this screen with.
                setResult(1000, intent);
                finish();
            }
        });

    }

    @Override
    protected void onApiSuccess(String result, int code, Object arg) {

    }

    @Override
    protected void onApiFail(String error, int code, Object arg) {

    }

    @Override
    protected void onApiCookieExpired(int code, Object arg) {

    }

    @Override
    protected void onApiFinish(int code) {

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Going back sets no result, so the caller gets the default canceled result and keeps its
        // current selection.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
