/*
 * Lets the user pick a half-day slot across five days. It fetches a list of Date entries for the
 * service named by the name extra, shows each day's date and weekday in two labels and its morning
 * and afternoon text on two radio buttons, and disables buttons whose text marks the slot as full.
 * The ten buttons behave as one group through setCheck, and their order in rbs ties each index to
 * a day and half. Confirming from the menu returns the chosen day's date and the button index to
 * the caller as result code 3000.
 */
package com.brarafen.ggfl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.wygz.WygzActivity;
import com.brarafen.ggfl.entity.Date;
import com.brarafen.ggfl.utils.LWGsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//选择日期
@ContentView(R.layout.activity_date_select)
public class DateSelectActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.text_1_1)
    private TextView text_1_1;
    @ViewInject(R.id.text_2_1)
    private TextView text_2_1;
    @ViewInject(R.id.text_3_1)
    private TextView text_3_1;
    @ViewInject(R.id.text_4_1)
    private TextView text_4_1;
    @ViewInject(R.id.text_5_1)
    private TextView text_5_1;
    @ViewInject(R.id.text_1_2)
    private TextView text_1_2;
    @ViewInject(R.id.text_2_2)
    private TextView text_2_2;
    @ViewInject(R.id.text_3_2)
    private TextView text_3_2;
    @ViewInject(R.id.text_4_2)
    private TextView text_4_2;
    @ViewInject(R.id.text_5_2)
    private TextView text_5_2;
    @ViewInject(R.id.radioButton1)
    private RadioButton rb1;
    @ViewInject(R.id.radioButton2)
    private RadioButton rb2;
    @ViewInject(R.id.radioButton3)
    private RadioButton rb3;
    @ViewInject(R.id.radioButton4)
    private RadioButton rb4;
    @ViewInject(R.id.radioButton5)
    private RadioButton rb5;
    @ViewInject(R.id.radioButton6)
    private RadioButton rb6;
    @ViewInject(R.id.radioButton7)
    private RadioButton rb7;
    @ViewInject(R.id.radioButton8)
    private RadioButton rb8;
    @ViewInject(R.id.radioButton9)
    private RadioButton rb9;
    @ViewInject(R.id.radioButton10)
    private RadioButton rb10;

    /**
     * Set by getdate from the checked button's day and sent back as the date extra.
     */
    private String date;
    /**
     * Comes from the name intent extra; loadData compares it against wygz and wyjd to choose the
     * URL.
     */
    private String name, waterIn;
    /**
     * Passed to setResult as the result code, not used as a request code.
     */
    private final static int CODE_WYGZ = 3000;
    /**
     * Below 5000 and not in the base pass-through list, so the response is unwrapped from the
     * success/result envelope before onApiSuccess.
     */
    private final static int CODE_DATE = 1;
    /**
     * Buttons in display order, so index i belongs to day i / 2, morning when i is even and
     * afternoon when i is odd.
     */
    private List<RadioButton> rbs;
    private RadioButton radioButton;
    /**
     * Index 0 to 9 of the checked button, returned as the code extra.
     */
    private int selectedIndex;

    private List<Date> dates = new ArrayList<Date>();

    @Override
    protected void initVariables() {

    }

    /**
     * name must be read here before loadData runs, because loadData compares it; getStringExtra
     * returning null makes the toString call throw.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

        toolbar.setTitle("选择日期");
        setSupportActionBar(toolbar);
        initBack();
        name = getIntent().getStringExtra("name").toString();
        loadData();
        rbs = new ArrayList<>();
        rbs.add(rb1);
        rbs.add(rb2);
        rbs.add(rb3);
        rbs.add(rb4);
        rbs.add(rb5);
        rbs.add(rb6);
        rbs.add(rb7);
        rbs.add(rb8);
        rbs.add(rb9);
        rbs.add(rb10);
        rb1.setOnClickListener(this);
        rb2.setOnClickListener(this);
        rb3.setOnClickListener(this);
        rb4.setOnClickListener(this);
        rb5.setOnClickListener(this);
        rb6.setOnClickListener(this);
        rb7.setOnClickListener(this);
        rb8.setOnClickListener(this);
        rb10.setOnClickListener(this);
        rb9.setOnClickListener(this);

    }

    /**
     * Needs at least five entries and reads only the first five. With fewer it leaves every label
     * and button unchanged. Day k fills text_(k+1)_1 and _2 and buttons 2k and 2k+1 of rbs.
     */
    private void setdate() {
        if (dates.size() < 5) {
            return;
        }
        text_1_1.setText(dates.get(0).getDate());
        text_1_2.setText(dates.get(0).getWeek());
        rb1.setText(dates.get(0).getAm());
        rb2.setText(dates.get(0).getPm());
        text_2_1.setText(dates.get(1).getDate());
        text_2_2.setText(dates.get(1).getWeek());
        rb3.setText(dates.get(1).getAm());
        rb4.setText(dates.get(1).getPm());
        text_3_1.setText(dates.get(2).getDate());
        text_3_2.setText(dates.get(2).getWeek());
        rb5.setText(dates.get(2).getAm());
        rb6.setText(dates.get(2).getPm());
        text_4_1.setText(dates.get(3).getDate());
        text_4_2.setText(dates.get(3).getWeek());
        rb7.setText(dates.get(3).getAm());
        rb8.setText(dates.get(3).getPm());
        text_5_1.setText(dates.get(4).getDate());
        text_5_2.setText(dates.get(4).getWeek());
        rb9.setText(dates.get(4).getAm());
        rb10.setText(dates.get(4).getPm());
    }

    @Override
    protected void loadData() {
        // The base onFinish dismisses this dialog once a request completes; a name other than the
        // two checked here sends no request.
        progressDialog.show();
        if (name.equals("wygz")) {
            String url = "http://www.legal-service.example/mobile/ggflfw/wygz/wygzdate.jsp";
            loadData(url, CODE_DATE);
        }
        if (name.equals("wyjd")) {
            String url = "http://www.legal-service.example/mobile/ggflfw/wyjd/wyjddate.jsp";
            loadData(url, CODE_DATE);
        }
    }

    @Override
    protected void onApiSuccess(String result, int requestCode, Object tag) {
        progressDialog.dismiss();
        switch (requestCode) {
            case CODE_DATE:
                dates.clear();
                // A response that parses to null or an empty list leaves dates empty, so setdate
                // leaves the layout untouched and confirming always reports no selection.
                List<Date> dates1 = LWGsonUtil.stringToArray(result, Date[].class);
                if (dates1 != null && dates1.size() > 0) {
                    dates.addAll(dates1);
                }
                setdate();
                setAble();
                break;
        }
    }

    /**
     * Disables and recolours each of the ten buttons whose text equals 已满, so those slots cannot
     * be picked; this relies on setdate having put the server's text on them.
     */
    private void setAble() {
        for (int i = 0; i < 10; i++) {
            if (rbs.get(i).getText().equals("已满")) {
                rbs.get(i).setEnabled(false);
                rbs.get(i).setBackgroundColor(getResources().getColor(R.color.or));
                rbs.get(i).setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    protected void onApiFail(String errorMsg, int code, Object tag) {

    }

    @Override
    protected void onApiCookieExpired(int code, Object tag) {

    }

    @Override
    protected void onApiFinish(int code) {

    }

    @Override
    public void onClick(View view) {
        // Each button routes to setCheck, which makes the ten buttons mutually exclusive.
        switch (view.getId()){
            case R.id.radioButton1:
                setCheck(rb1);
                break;
            case R.id.radioButton2:
                setCheck(rb2);
                break;
            case R.id.radioButton3:
                setCheck(rb3);
                break;
            case R.id.radioButton4:
                setCheck(rb4);
                break;
            case R.id.radioButton5:
                setCheck(rb5);
                break;
            case R.id.radioButton6:
                setCheck(rb6);
                break;
            case R.id.radioButton7:
                setCheck(rb7);
                break;
            case R.id.radioButton8:
                setCheck(rb8);
                break;
            case R.id.radioButton9:
                setCheck(rb9);
                break;
            case R.id.radioButton10:
                setCheck(rb10);
                break;

        }
    }

    /**
     * Uses the first checked button in rbs order and maps its pair of indices to one day. For
     * example, i = 5 selects dates.get(2) and sets selectedIndex to 5. If nothing is checked, date
     * keeps its previous value.
     */
    private String getdate(){
        for (int i = 0; i < 10; i++) {

            if (rbs.get(i).isChecked()) {
                if (i==0||i==1) {
                    date=dates.get(0).getDate().toString();
                }
                if (i==2||i==3) {
                    date=dates.get(1).getDate().toString();
                }
                if (i==4||i==5) {
                    date=dates.get(2).getDate().toString();
                }
                if (i==6||i==7) {
                    date=dates.get(3).getDate().toString();
                }
                if (i==8||i==9) {
                    date=dates.get(4).getDate().toString();
                }
                selectedIndex = i;
                break;
            }
        }
        if (date!=null) {
            return date;
        }else {
            return null;
        }
    }
    /**
     * Unchecks all ten buttons and then checks the one passed, so exactly one stays checked.
     */
    private void setCheck(RadioButton radioButton) {

        rb1.setChecked(false);
        rb2.setChecked(false);
        rb3.setChecked(false);
        rb4.setChecked(false);
        rb5.setChecked(false);
        rb6.setChecked(false);
        rb7.setChecked(false);
        rb8.setChecked(false);
        rb9.setChecked(false);
        rb10.setChecked(false);
        radioButton.setChecked(true);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_queren, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            // A checked button counts only if its day exists, i / 2 < dates.size(). With three
            // dates loaded, button index 6 (day 3) is rejected and the toast asks the user to
            // choose.
            case R.id.action_queren:
                boolean ishava = false;
                for (int i = 0; i < rbs.size(); i++) {
                    if (rbs.get(i).isChecked() && i / 2 < dates.size()) {
                        ishava = true;
                        break;
                    }
                }
                if (ishava) {
                    getdate();
                    Intent intent = new Intent(this, WygzActivity.class);
                    intent.putExtra("date", date);
                    intent.putExtra("code", selectedIndex);
                    // WygzActivity.class only gives the intent a component; this activity finishes
                    // with the result instead of starting it.
                    setResult(CODE_WYGZ, intent);
                    finish();
                } else {
                    showToast("请选择日期..");
                }

        }
        return super.onOptionsItemSelected(item);
    }

}
