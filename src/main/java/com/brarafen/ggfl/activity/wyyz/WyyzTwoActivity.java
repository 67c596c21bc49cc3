/*
 * Second step of the form: an editable list of household members with their incomes. It shows the
 * household total and the per-person average in a list footer. AddPersonAdapter shows one row per
 * PersonIncomeBean in list. It calls inputFinish when a field is finished, and the activity copies
 * the text into the bean and recomputes both totals. The footer buttons add or remove the last row
 * and keep at least one. Commit requires every member to have a name and a non-zero average, then
 * stores the totals and member JSON in the bean and forwards it to WyyzThreeActivity.
 */
package com.brarafen.ggfl.activity.wyyz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 授权会员及成员情况界面
 */
@ContentView(R.layout.activity_wyyz_two)
public class WyyzTwoActivity extends BaseAppCompatActivity implements InputFinishLisnter {
    @ViewInject(R.id.lv_wyyz_add_person)
    private ListView lv;
    /**
     * Holds per-position maps (hjMap, nameMap and others) that the delete handler and inputFinish
     * read directly.
     */
    private AddPersonAdapter addPersonAdapter;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    private Button bt_add;
    private Button bt_delete;
    private Button bt_commit;
    private TextView tv_income_all;
    private TextView tv_income_aver;
    private View footerView;
    /**
     * inputFinish resets this to 0, but the totals shown come from addPersonAdapter.all_income(),
     * not from this field.
     */
    private int income_all;//总收入

    /**
     * One PersonIncomeBean per list row, in row order, shared with the adapter by reference.
     */
    public ArrayList<PersonIncomeBean> list = new ArrayList<>();

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("我要援助");
        setSupportActionBar(toolbar);
        initBack();
    }

    @Override
    protected void loadData() {
        initListView();
    }
    private void initListView(){
        // Starts with a single empty member row.
        list.add(new PersonIncomeBean());
        addPersonAdapter = new AddPersonAdapter(this,list,this);
        footerView = View.inflate(this,R.layout.footer_wyyz_add_person,null);
        // The footer is added before setAdapter; older ListView versions accept addFooterView only
        // before an adapter is set.
        lv.addFooterView(footerView);
        lv.setAdapter(addPersonAdapter);
        bt_add = (Button) footerView.findViewById(R.id.bt_add);
        bt_delete = (Button) footerView.findViewById(R.id.bt_del);
        tv_income_all = (TextView) footerView.findViewById(R.id.tv_person_income_all);
        tv_income_aver = (TextView) footerView.findViewById(R.id.tv_person_income_aver);
        bt_commit = (Button) footerView.findViewById(R.id.bt_personincome_next);
        // With one row there is nothing to delete, so the button is hidden.
        if(list.size()==1){
            bt_delete.setVisibility(View.GONE);
        }
        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends an empty row. With two or more rows, delete becomes available.
                list.add(new PersonIncomeBean());
                addPersonAdapter.notifyDataSetChanged();
                bt_delete.setVisibility(View.VISIBLE);
            }
        });
        bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps at least one row even if the button is somehow clicked.
                if(list.size()==1){
                    return;
                }
                // Clears the last position from every adapter map before the row itself is
                // removed. This stops stale entries for that index being read by later calls.
                addPersonAdapter.hjMap.remove(list.size()-1);
                addPersonAdapter.qtsrMap.remove(list.size()-1);
                addPersonAdapter.scjyMap.remove(list.size()-1);
                addPersonAdapter.gzxsrMap.remove(list.size()-1);
                addPersonAdapter.nameMap.remove(list.size()-1);
                addPersonAdapter.qsgxMap.remove(list.size()-1);
                list.remove(list.size()-1);
                if(list.size()==1){
                    bt_delete.setVisibility(View.GONE);
                }
                addPersonAdapter.notifyDataSetChanged();
                // Recomputes both footer figures, because the removed row's income no longer
                // counts. Example: a total of 900 over 3 rows that drops to 600 over 2 shows 600
                // and 300.
                tv_income_all.setText("" +addPersonAdapter.all_income());
                tv_income_aver.setText("" +addPersonAdapter.all_income()/list.size());
            }
        });
        bt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row needs a name that is neither null nor empty.
                for(PersonIncomeBean bean:list){
                    if(bean.getPerName()==null||bean.getPerName().equals("")){
                        showToast("请输入成员姓名");
                        return;
                    }
                }
                // The average is empty before any income is entered, so an empty or "0" average is
                // treated as no income given.
                if(("" +tv_income_aver.getText()).equals("")||("" +tv_income_aver.getText()).equals("0")){
                    showToast("请输入收入信息");
                    return;
                }

                toThreeActivity();
            }
        });
    }
    private void toThreeActivity(){
        // Adds the footer totals to the bean received from WyyzOneActivity under "wyyzbean".
        WyyzBean bean = (WyyzBean) getIntent().getExtras().get("wyyzbean");
        bean.setJthjsr("" +tv_income_all.getText());
        bean.setRjsr("" +tv_income_aver.getText());
        // Stores the member rows as a Gson JSON string of whatever setListData returns for the
        // list.
        bean.setPerMember(new Gson().toJson(addPersonAdapter.setListData(list)));

        Bundle bundle = new Bundle();
        bundle.putSerializable("wyyzbean",bean);
        Intent intent = new Intent(this, WyyzThreeActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onApiCookieExpired(int code, Object tag) {

    }

    @Override
    protected void onApiFail(String result, int code, Object tag) {

    }

    @Override
    protected void onApiFinish(int code) {

    }

    @Override
    protected void onApiSuccess(String result, int code, Object tag) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter中input输入完毕回调
     */
    @Override
    public void inputFinish(int position, int type, String str) {
        // Positions past the end are ignored; this can happen when a callback arrives for a row
        // that the delete button has already removed.
        income_all = 0;
        if(position>list.size()-1){
            return;
        }

            // The hjsr field is refreshed from hjMap's view text on every callback, whatever the
            // type. This happens only when the adapter has a view stored for that position.
            if(addPersonAdapter.hjMap.get(position)!=null){
                list.get(position).setHjsr("" +addPersonAdapter.hjMap.get(position).getText());
            }

        // type picks the field: 1 name, 2 qsgx, 3 gzsr, 4 scsr, 5 qtsr. Other values update no
        // field but still refresh the totals below.
        switch(type){
            case 1:
                list.get(position).setPerName(str);
                break;
            case 2:
                list.get(position).setQsgx(str);
                break;
            case 3:
                list.get(position).setGzsr(str);
                break;
            case 4:
                list.get(position).setScsr(str);
                break;
            case 5:
                list.get(position).setQtsr(str);
                break;
        }
        // The total is recomputed by the adapter and the average is that total divided by the row
        // count; list always holds at least one row, so the divisor is never zero.
        tv_income_all.setText("" +addPersonAdapter.all_income());
        tv_income_aver.setText("" +addPersonAdapter.all_income()/list.size());
    }
}
