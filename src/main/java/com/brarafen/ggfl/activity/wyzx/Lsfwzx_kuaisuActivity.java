/*
 * Lets the current user compose a quick consultation request and send it to the server: a title,
 * 10 to 100 characters of content, an optional voice recording, a fee choice and an optional
 * recommended lawyer. initViews wires the views, the fee buttons and the recorder callbacks, and
 * loadData fetches the consultation-type and lawyer lists that the two selection screens receive.
 * A paid request goes through submit, and once the server answers it opens FfActivity for payment,
 * whose result comes back through onActivityResult. A free request goes through submit_ after a
 * confirmation dialog. The isRecording flag, the recording path and the shared player and
 * animationDrawable tie the recording, playback and navigation handlers together.
 */
package com.brarafen.ggfl.activity.wyzx;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarafen.ggfl.GlobalVariables;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.activity.wyjd.ProjectSelectActivity;
import com.brarafen.ggfl.adapter.Wyzx_zxlxAdapter;
import com.brarafen.ggfl.entity.Tjls;
import com.brarafen.ggfl.entity.Zxlx;
import com.brarafen.ggfl.utils.AudioRecoderUtils;
import com.brarafen.ggfl.utils.LWGsonUtil;
import com.brarafen.ggfl.utils.LWStrUtil;
import com.brarafen.ggfl.utils.TimeUtils;
import com.brarafen.ggfl.views.common.PopupWindowFactory;
import com.brarafen.ggfl.views.common.VoiceLineView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 律师服务咨询页面(快速咨询)
 */
@ContentView(R.layout.activity_lsfwzx)
public class Lsfwzx_kuaisuActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * The five fee buttons rb_lsfwzx_10, rb_lsfwzx_20, rb_lsfwzx_50, rb_qita and rb_free are kept
     * mutually exclusive by the listeners in rb_check, each of which unchecks the other four; the
     * paid submit reads them in that order to pick momney.
     */
    @ViewInject(R.id.rb_lsfwzx_10)
    private RadioButton rb_lsfwzx_10;
    @ViewInject(R.id.rb_lsfwzx_20)
    private RadioButton rb_lsfwzx_20;
    @ViewInject(R.id.rb_lsfwzx_50)
    private RadioButton rb_lsfwzx_50;
    @ViewInject(R.id.rb_qita)
    private RadioButton rb_qita;
    @ViewInject(R.id.rb_free)
    private RadioButton rb_free;
    @ViewInject(R.id.ll_lsfwzx_zxlx)
    private LinearLayout ll_lsfwzx_zxlx;//咨询类型选择
    @ViewInject(R.id.tv_lsfwzx_zxlx)
    private TextView tv_lsfwzx_zxlx;
    @ViewInject(R.id.ll_lsfwzx_tjls)
    private LinearLayout ll_lsfwzx_tjls;//推荐律师选择
    @ViewInject(R.id.rg_jjcd)
    private RadioGroup rg_jjcd;//紧急程度选择
    @ViewInject(R.id.tv_lsfwzx_tjls)
    private TextView tv_lsfwzx_tjls;
    @ViewInject(R.id.et_title)
    private EditText et_title;//标题
    @ViewInject(R.id.et_lsfwzx_zxnr)
    private EditText et_lsfwzx_zxnr;//咨询内容
    @ViewInject(R.id.ll_znsl)
    private LinearLayout ll_znsl;
    @ViewInject(R.id.btn_lsfwzx_tj)
    private Button btn_lsfwzx_tj;//提交
    @ViewInject(R.id.btn_lsfwzx_tj_)
    private Button btn_lsfwzx_tj_;//提交2
    @ViewInject(R.id.activity_lsfwzx)
    private LinearLayout rl;
    @ViewInject(R.id.img_ly)
    private ImageView img_ly;//录音
    @ViewInject(R.id.img_ly_stop)
    private ImageView img_ly_stop;//录音停止
    @ViewInject(R.id.ll_luyin)
    private LinearLayout ll_luyin;
    @ViewInject(R.id.ll_luyin_stop)
    private LinearLayout ll_luyin_stop;
    @ViewInject(R.id.ll_djbf)
    private LinearLayout ll_djbf;//点击播放
    @ViewInject(R.id.ll_djbf_parent)
    private LinearLayout ll_djbf_parent;//点击播放
    @ViewInject(R.id.img_animation_sound)
    private ImageView img_animation_sound;
    @ViewInject(R.id.img_del)
    private ImageView img_del;//删除
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    /**
     * Not focusable until rb_qita is clicked; DoubleTextWatcher keeps at most two decimals, and on
     * a paid submit any non-empty value here overrides the preset amount.
     */
    @ViewInject(R.id.et_money)
    private EditText et_money;//其他金额
    @ViewInject(R.id.tv_tjls_)
    private TextView tv_tjls_;//推荐律师标题
    private TextView mTextView;
    private VoiceLineView voiceLineView;
    private AudioRecoderUtils recordUtils;
    private String path2;
    private String typeId, title, name;
    // 录音弹窗
    private PopupWindowFactory pop;
    // 选择项目弹窗
    private PopupWindowFactory pop_xz;
    //选择项目
    private ListView lv_xz;
    private String[] zxlx = new String[]{"合同纠纷", "交通事故", "婚姻纠纷", "债券债务", "人身损害"};
    private String[] tjls = new String[]{"合同纠纷", "交通事故", "婚姻纠纷", "债券债务", "人身损害"};
    //录音存储地址
    private String path = "";
    /**
     * Every handler tests whether this animation is running to decide if the recording is being
     * played, so it is replaced by a fresh drawable from the same resource each time playback
     * stops, and player must be non-null whenever it runs.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Released and set to null whenever playback is stopped, and rebuilt from path on each play
     * tap in the ll_djbf branch.
     */
    private MediaPlayer player = new MediaPlayer();
    /**
     * momney is the fee string sent as xs and passed to the payment screen with lsName; userId is
     * the lawyer id, taken either from the launching intent or from TjlsSelectActivity.
     */
    private String momney, lsName, userId;
    private String outTradeNo;
    private Bundle bundle;
    private ArrayList<File> files;
    private HashMap<String, String> map;
    private List<Zxlx> zxlxes = new ArrayList<>();
    private ArrayList<WyzxBean> projectList = new ArrayList<>();
    private ArrayList<Tjls> tjlss = new ArrayList<>();
    /**
     * 1 while idle and 0 while a recording runs; at 0 the toolbar home button, the back key, both
     * selection rows and playback all refuse to act, and onDestroy stops the recorder.
     */
    private int isRecording = 1;
    private int select;
    /**
     * Set from the chosen entry of projectList in onActivityResult and sent as rjtypeId; it stays
     * null when nothing was chosen.
     */
    private String rjtypeId;
    /**
     * Request codes passed to loadData and matched in onApiSuccess and onApiFail; they are
     * separate from the 1000, 2000 and 3000 codes used with startActivityForResult.
     */
    private static final int CODE_ZXLX = 100;
    private static final int CODE_LSFWZX_TJ = 200;
    private static final int CODE_LSFWZX_TJ_ = 400;
    private static final int CODE_TJLS = 300;
    /**
     * Set by the paid-submit validation when the custom amount is present but does not parse to a
     * number greater than zero.
     */
    private boolean isdouble = false;
    private int isTrue;
    private String name_1;
    private String 推荐法律服务工作者;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // title drives the toolbar and the title-specific branches here and in loadData, and is
        // forwarded to TjlsSelectActivity and FfActivity.
        title = getIntent().getStringExtra("title");
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        initBack();
        name_1 = GlobalVariables.getInstance().getUser().getUserName();
        // A missing typeId becomes an empty string, so submit and submit_ always send a non-null
        // zxtypeId.
        typeId = getIntent().getStringExtra("typeId") == null ? "" : getIntent().getStringExtra("typeId");
        // For this title only the lawyer label text changes here, and loadData adds type 5 to the
        // lawyer request.
        if (title.equals("基层法律服务")) {
            tv_tjls_.setText("推荐法律服务工作者");
        }
        // Starting state: the free option, the lawyer row and the type row are hidden, the paid
        // submit button is shown and the 10 preset is checked, so an untouched form submits as a
        // paid request of 10.
        rb_free.setVisibility(View.GONE);
        ll_lsfwzx_tjls.setVisibility(View.GONE);
        btn_lsfwzx_tj_.setVisibility(View.GONE);
        btn_lsfwzx_tj.setVisibility(View.VISIBLE);
        rb_lsfwzx_10.setChecked(true);
        ll_lsfwzx_zxlx.setVisibility(View.GONE);
        ll_lsfwzx_zxlx.setOnClickListener(this);
        ll_lsfwzx_tjls.setOnClickListener(this);
        ll_znsl.setOnClickListener(this);
        ll_luyin.setOnClickListener(this);
        img_ly.setOnClickListener(this);
        img_ly_stop.setOnClickListener(this);
        img_del.setOnClickListener(this);
        btn_lsfwzx_tj.setOnClickListener(this);
        btn_lsfwzx_tj_.setOnClickListener(this);

        // The lawyer row starts non-clickable; clicking a preset or rb_qita enables it, and
        // rb_free disables it again.
        tv_lsfwzx_tjls.setText("请选择");
        tv_lsfwzx_tjls.setClickable(false);
        ll_lsfwzx_tjls.setClickable(false);

        //单选按钮
        rb_check();
        // et_money stays non-focusable until rb_qita makes it editable; the watcher is added once
        // here and trims decimals on every change.
        et_money.setFocusable(false);
        et_money.addTextChangedListener(new DoubleTextWatcher());
        //传入的userId
        String uid = getIntent().getStringExtra("userId");
        // When the caller passes a lawyer's userId, that lawyer's name replaces the placeholder,
        // so submit will send userId and the one-to-one type; the row still cannot be clicked
        // until a fee button enables it.
        if (!TextUtils.isEmpty(uid)) {
            String name = getIntent().getStringExtra("name");
            tv_lsfwzx_tjls.setText(name);
            ll_lsfwzx_tjls.setClickable(false);
            userId = uid;
            btn_lsfwzx_tj_.setVisibility(View.GONE);
            btn_lsfwzx_tj.setVisibility(View.VISIBLE);
            rb_free.setVisibility(View.GONE);
            rb_lsfwzx_10.setChecked(true);
        }
        //播放动画
        img_animation_sound.setImageResource(R.drawable.wifi_animation);
        // The drawable is read back after setImageResource so that animationDrawable refers to the
        // instance actually shown.
        animationDrawable = (AnimationDrawable) img_animation_sound.getDrawable();
        ll_djbf.setOnClickListener(this);

        //录音弹窗
        View root = View.inflate(this, R.layout.layout_luyinquxian, null);
        // The recording popup is made non-touchable, so touches pass to the activity beneath it,
        // where the stop button lives.
        pop = new PopupWindowFactory(this, root);
        pop.getPopupWindow().setTouchable(false);
        voiceLineView = (VoiceLineView) root.findViewById(R.id.voicLine);
        mTextView = (TextView) root.findViewById(R.id.tv_recording_time);

        //初始化录音功能
        recordUtils = new AudioRecoderUtils(this);
        //录音文件保存监听
        recordUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {

            //录音中....db为声音分贝，time为录音时长
            @Override
            public void onUpdate(double db, long time) {
                //根据分贝值设置声音波形
                voiceLineView.setVolume((int) (db) / 2);
                // Each recorder update sets the waveform to (int) db / 2, for example 75.6 becomes
                // 75 and then 37 by integer division, and sets the timer label to the elapsed time
                // formatted by TimeUtils.
                Log.i("TAG", "db=" + db);
                mTextView.setText(TimeUtils.long2String(time));
            }

            //录音结束，filePath为保存路径
            @Override
            public void onStop(String filePath) {
                // This callback is the only place a non-empty recording path is stored; submit and
                // submit_ attach a file only when path is non-empty, and the play row is revealed
                // here.
                path = filePath;
                mTextView.setText(TimeUtils.long2String(0));
                ll_djbf_parent.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Gives each fee button its own click listener that unchecks the others, decides whether
     * et_money can be edited and whether the lawyer row is active, and chooses which of the two
     * submit buttons is visible.
     */
    private void rb_check() {
        rb_qita.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                rb_lsfwzx_10.setChecked(false);
                rb_lsfwzx_20.setChecked(false);
                rb_lsfwzx_50.setChecked(false);
                rb_free.setChecked(false);
                // Only this button makes et_money editable and focuses it, so a custom amount can
                // only be typed after choosing it.
                et_money.setFocusable(true);
                et_money.setFocusableInTouchMode(true);
                et_money.requestFocus();

                tv_tjls_.setTextColor(0xFF333333);
                tv_lsfwzx_tjls.setTextColor(0xFF333333);
                ll_lsfwzx_tjls.setClickable(true);
                btn_lsfwzx_tj_.setVisibility(View.GONE);
                btn_lsfwzx_tj.setVisibility(View.VISIBLE);
            }
        });
        rb_free.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                rb_lsfwzx_10.setChecked(false);
                rb_lsfwzx_20.setChecked(false);
                rb_lsfwzx_50.setChecked(false);
                rb_qita.setChecked(false);
                // The free choice clears any custom amount, greys the lawyer label and resets it
                // to the placeholder, so submit_ sends the quick type without userId, and it swaps
                // in the free submit button.
                et_money.setText("");
                et_money.setFocusable(false);
                et_money.setFocusableInTouchMode(false);

                tv_tjls_.setTextColor(0xFF999999);
                tv_lsfwzx_tjls.setTextColor(0xFF999999);
                tv_lsfwzx_tjls.setText("请选择");
                ll_lsfwzx_tjls.setClickable(false);
                btn_lsfwzx_tj.setVisibility(View.GONE);
                btn_lsfwzx_tj_.setVisibility(View.VISIBLE);
            }
        });
        // The three presets share one pattern: they clear and lock et_money so the paid submit
        // falls back to the preset value, re-enable the lawyer row and show the paid submit
        // button.
        rb_lsfwzx_10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                rb_free.setChecked(false);
                rb_lsfwzx_20.setChecked(false);
                rb_lsfwzx_50.setChecked(false);
                rb_qita.setChecked(false);
                et_money.setText("");
                et_money.setFocusable(false);
                tv_tjls_.setTextColor(0xFF333333);
                tv_lsfwzx_tjls.setTextColor(0xFF333333);
                ll_lsfwzx_tjls.setClickable(true);
                btn_lsfwzx_tj_.setVisibility(View.GONE);
                btn_lsfwzx_tj.setVisibility(View.VISIBLE);
            }
        });
        rb_lsfwzx_20.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                rb_lsfwzx_10.setChecked(false);
                rb_free.setChecked(false);
                rb_lsfwzx_50.setChecked(false);
                rb_qita.setChecked(false);
                et_money.setText("");
                et_money.setFocusable(false);
                tv_tjls_.setTextColor(0xFF333333);
                tv_lsfwzx_tjls.setTextColor(0xFF333333);
                ll_lsfwzx_tjls.setClickable(true);
                btn_lsfwzx_tj_.setVisibility(View.GONE);
                btn_lsfwzx_tj.setVisibility(View.VISIBLE);
            }
        });
        rb_lsfwzx_50.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                rb_lsfwzx_10.setChecked(false);
                rb_lsfwzx_20.setChecked(false);
                rb_free.setChecked(false);
                rb_qita.setChecked(false);
                et_money.setText("");
                et_money.setFocusable(false);
                tv_tjls_.setTextColor(0xFF333333);
                tv_lsfwzx_tjls.setTextColor(0xFF333333);
                ll_lsfwzx_tjls.setClickable(true);
                btn_lsfwzx_tj_.setVisibility(View.GONE);
                btn_lsfwzx_tj.setVisibility(View.VISIBLE);
            }
        });
        et_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

            }
        });

    }

    /**
     * Builds the popup listing zxlxes through Wyzx_zxlxAdapter; tapping a row marks it checked,
     * shows its name in tv_lsfwzx_zxlx and dismisses the popup.
     */
    private void showPop() {
        //弹窗布局
        View root = View.inflate(this, R.layout.activity_popupwindow_listview, null);
        //ListView布局
        lv_xz = (ListView) root.findViewById(R.id.lv_popupwindow);
        Wyzx_zxlxAdapter adapter = new Wyzx_zxlxAdapter(Lsfwzx_kuaisuActivity.this, zxlxes);
        lv_xz.setAdapter(adapter);
        //选择项目
        lv_xz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                zxlxes.get(i).setChecked(true);
                tv_lsfwzx_zxlx.setText(zxlxes.get(i).getTypeName());
                pop_xz.dismiss();
            }
        });

        //项目选择
        pop_xz = new PopupWindowFactory(this, root);
        // Dismissing restores full window opacity through setBackgroundAlpha.
        pop_xz.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1);//恢复透明度
            }
        });
    }


    /**
     * Fires two requests whose responses arrive in onApiSuccess: the consultation types under
     * CODE_ZXLX and the first page of 20 recommended lawyers under CODE_TJLS.
     */
    @Override
    protected void loadData() {
        //网络请求所有的咨询类型
        HashMap<String, String> params = new HashMap<>();
        params.put("entityName", "GgflWszxType");
        loadData("http://www.service.example/mobile/ggflfw/wyzx/wyzxlvtype.jsp", params, CODE_ZXLX);

        //推荐律师
        HashMap<String, String> params2 = new HashMap<>();
        params2.put("pageNo", "0");
        params2.put("pageSize", "20");
        // The extra type filter is added only for that title, matching the label change in
        // initViews.
        if (title.equals("基层法律服务")) {
            params2.put("type", "5");
        }
        loadData("http://www.service.example/mobile/ggflfw/lsls/indexlvthree.jsp", params2, CODE_TJLS);

    }

    /**
     * Dispatches on requestCode: the two list responses refill projectList and tjlss, a paid
     * submission hands off to payment, and a free submission ends the screen.
     */
    @Override
    protected void onApiSuccess(String response, int requestCode, Object extra) {
        switch (requestCode) {
            case CODE_ZXLX:
                // Clearing first means a repeated response replaces the list rather than appending
                // to it; a null or empty parse result leaves it empty.
                projectList.clear();
                List<WyzxBean> zxlxes = LWGsonUtil.stringToArray(response, WyzxBean[].class);
                if (zxlxes != null && zxlxes.size() > 0) {
                    projectList.addAll(zxlxes);
                }
                break;
            case CODE_TJLS:
                tjlss.clear();
                List<Tjls> tjls = LWGsonUtil.stringToArray(response, Tjls[].class);
                if (tjls != null && tjls.size() > 0) {
                    tjlss.addAll(tjls);
                }
                break;
            case CODE_LSFWZX_TJ:
                // The progress dialog shown before submit is closed here, then the returned
                // outTradeNo is passed with the fee, title and lawyer name to FfActivity;
                // onActivityResult handles its answer only if it returns result code 3000.
                progressDialog.dismiss();
                zxfwEntity zxfwEntity = LWGsonUtil.jsonToBean(response, com.brarafen.ggfl.activity.wyzx.zxfwEntity.class);
                outTradeNo = zxfwEntity.getOutTradeNo();
                Intent intent = new Intent(this, FfActivity.class);
                intent.putExtra("typeTitle", title);
                intent.putExtra("money", momney);
                intent.putExtra("lsName", lsName);
                intent.putExtra("outTradeNo", outTradeNo);
                startActivityForResult(intent, 3000);

                break;
            // A free submission needs no payment step, so success just confirms with a toast and
            // closes the screen.
            case CODE_LSFWZX_TJ_:
                showToast("提交成功,请耐心等待回复！");
                finish();

                break;
        }
    }

    /**
     * Only the two submission requests report failures to the user; failures of the list requests
     * do nothing and leave those lists as they were.
     */
    @Override
    protected void onApiFail(String msg, int requestCode, Object extra) {
        switch (requestCode) {
            case CODE_LSFWZX_TJ:
                showToast("提交失败..");
                break;
            case CODE_LSFWZX_TJ_:
                showToast(msg);
                showToast("提交失败..");
                break;
        }
    }

    @Override
    protected void onApiCookieExpired(int requestCode, Object extra) {

    }

    @Override
    protected void onApiFinish(int requestCode) {

    }

    /**
     * The toolbar home button closes the screen only when no recording is running; otherwise it
     * shows a toast.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (isRecording == 1) {
                finish();
            } else {
                showToast("正在录音...");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Routes every click registered in initViews; both selection rows and playback are ignored
     * while isRecording is 0.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //选择咨询类型
            case R.id.ll_lsfwzx_zxlx:
                if (isRecording == 0) {
                    break;
                }
                //选择项目
                Intent intent = new Intent(this, ProjectSelectActivity.class);
                bundle = new Bundle();
                // The fetched projectList is handed to ProjectSelectActivity, and its choice is
                // handled in onActivityResult under result code 1000.
                bundle.putSerializable("wyjd", projectList);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1000);

                break;
            //选择推荐律师
            case R.id.ll_lsfwzx_tjls:
                if (isRecording == 0) {
                    break;
                }
                Intent intent2 = new Intent(this, TjlsSelectActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("tjls", tjlss);
                intent2.putExtras(bundle);
                // The fetched tjlss list, the current label text as name and title are passed to
                // TjlsSelectActivity; its answer is handled in onActivityResult only under result
                // code 2000.
                intent2.putExtra("name", tv_lsfwzx_tjls.getText().toString());
                intent2.putExtra("title", title);
                startActivityForResult(intent2, 2000);
                break;

            //点击录音
            case R.id.img_ly:
                //开始录音
                recordUtils.startRecord();
                //显示录音界面
                pop.showAtLocation(rl, Gravity.CENTER_HORIZONTAL, 0, 0);
                ll_luyin.setVisibility(View.GONE);
                ll_luyin_stop.setVisibility(View.VISIBLE);
                // Marking the recording as active blocks navigation and the selection rows until
                // img_ly_stop resets the flag.
                isRecording = 0;
                // Starting a recording also stops any playback in progress, releases player and
                // resets the animation drawable.
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                    player.stop();
                    player.release();
                    player = null;
                    img_animation_sound.setImageResource(R.drawable.wifi_animation);
                    animationDrawable = (AnimationDrawable) img_animation_sound.getDrawable();
                }
                break;
            case R.id.img_ly_stop:
                //停止录音，点击停止后，将路径回调
                recordUtils.stopRecord();
                ll_luyin_stop.setVisibility(View.GONE);
                ll_luyin.setVisibility(View.VISIBLE);
                // Per the listener set in initViews, stopping the recorder reports the file path
                // through onStop, which stores it in path.
                isRecording = 1;
                //隐藏录音界面
                pop.dismiss();
                break;
            case R.id.img_del:
                //录音播放动画
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                    player.stop();
                    player.release();
                    player = null;
                }
                // Clearing path drops the recording from the next submission, because submit and
                // submit_ only attach a file when path is non-empty.
                path = "";
                ll_djbf_parent.setVisibility(View.GONE);
                break;
            case R.id.ll_znsl:
                //显示录音栏
                ll_luyin.setVisibility(View.VISIBLE);
                break;
            // Acts as a play/stop toggle, using the animation's running state as the is-playing
            // flag.
            case R.id.ll_djbf:
                if (isRecording == 0) {
                    break;
                }
                //录音播放动画
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                    player.stop();
                    player.release();
                    player = null;
                    img_animation_sound.setImageResource(R.drawable.wifi_animation);
                    animationDrawable = (AnimationDrawable) img_animation_sound.getDrawable();
                } else {
                    animationDrawable.start();
                    try {
                        // Any previous player is released before a new one is built, so only one
                        // MediaPlayer holds the file at a time.
                        if (player != null) {
                            player.release();
                        }
                        player = new MediaPlayer();
                        player.setLooping(false);
                        // prepare is synchronous, so the click handler waits until the file at
                        // path is ready; if an IOException is thrown, the catch block stops the
                        // animation, frees the player and resets the drawable.
                        player.setDataSource(path);
                        player.prepare();
                        player.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                        animationDrawable.stop();
                        player.release();
                        player = null;
                        img_animation_sound.setImageResource(R.drawable.wifi_animation);
                        animationDrawable = (AnimationDrawable) img_animation_sound.getDrawable();
                    }
                }
                break;
            //提交（付费）
            case R.id.btn_lsfwzx_tj:
                // Validation for the paid path stops at the first failing rule with a toast: a
                // non-empty title, content length from 10 to 100, an amount typed when rb_qita is
                // checked, and a positive numeric amount.
                if (et_title.getText().toString().equals("")) {
                    showToast("请填写标题..");
                    break;
                }
                // Length counts characters, so 9 characters fail while exactly 10 or exactly 100
                // pass.
                if (et_lsfwzx_zxnr.getText().length() < 10) {
                    showToast("咨询内容简要描述限10到100字之间");
                    break;
                }
                if (et_lsfwzx_zxnr.getText().length() > 100) {
                    showToast("咨询内容简要描述限10到100字之间");
                    break;
                }
                if (rb_qita.isChecked() && et_money.getText().toString().equals("")) {
                    showToast("请输入正确金额..");
                    break;
                }
                // isdouble ends true only for a non-empty amount that parses to zero, to a
                // negative value, or not at all, which is mapped to 0; for example "abc" and "0"
                // both fail while "0.5" passes.
                isdouble = false;
                if (!et_money.getText().toString().equals("")) {
                    double d;
                    try {
                        d = Double.valueOf(et_money.getText().toString());
                    } catch (NumberFormatException e) {
                        d = 0;
                    }
                    if (d > 0) {
                        isdouble = false;
                    } else {
                        isdouble = true;
                    }
                }
                if (isdouble) {
                    showToast("请输入正确金额..");
                    break;
                }
                if (LWStrUtil.isEmpty(String.valueOf(et_lsfwzx_zxnr.getText()))) {
                    showToast("请填写咨询内容..");
                    break;
                }
                // momney is taken from the checked preset, then replaced by any typed amount
                // normalised through Double, so "12" is sent as "12.0" and "12.5" as "12.5".
                if (rb_lsfwzx_10.isChecked()) {
                    momney = "10";
                }
                if (rb_lsfwzx_20.isChecked()) {
                    momney = "20";
                }
                if (rb_lsfwzx_50.isChecked()) {
                    momney = "50";
                }
                if (rb_free.isChecked()) {
                    momney = "0";
                }
                if (!et_money.getText().toString().equals("")) {
                    momney = String.valueOf(Double.valueOf(et_money.getText().toString()));
                }

                // The dialog stays open until onApiSuccess dismisses it for CODE_LSFWZX_TJ.
                progressDialog.show();
                submit();

                break;
            //提交（免费）
            case R.id.btn_lsfwzx_tj_:
                // The free path repeats the title and length checks but skips every amount check,
                // since the fee is fixed at "0".
                if (et_title.getText().toString().equals("")) {
                    showToast("请填写标题..");
                    break;
                }
                if (et_lsfwzx_zxnr.getText().length() < 10) {
                    showToast("咨询内容简要描述限10到100字之间");
                    break;
                }
                if (et_lsfwzx_zxnr.getText().length() > 100) {
                    showToast("咨询内容简要描述限10到100字之间");
                    break;
                }
                if (LWStrUtil.isEmpty(String.valueOf(et_lsfwzx_zxnr.getText()))) {
                    showToast("请填写咨询内容..");
                    break;
                }

                // Only a positive answer to the confirmation sets momney to "0" and sends the
                // request; a negative answer just closes the dialog.
                makeSure("确认提交吗", new DialogOnclickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        momney = "0";
                        submit_();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * The back key only leaves when isRecording is 1; during a recording it shows a toast instead.
     */
    @Override
    public void onBackPressed() {
        //返回键退出
        if (isRecording == 1) {
            super.onBackPressed();
        } else {
            showToast("正在录音...");
        }
    }

    /**
     * Leaving the screen stops any playback, releases player and resets the drawable, so the next
     * play starts from a fresh animation.
     */
    @Override
    protected void onStop() {
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
            player.stop();
            player.release();
            player = null;
            img_animation_sound.setImageResource(R.drawable.wifi_animation);
            animationDrawable = (AnimationDrawable) img_animation_sound.getDrawable();
        }
        super.onStop();
    }

    /**
     * A recording still running at destruction is stopped, its popup dismissed and isRecording
     * restored to 1.
     */
    @Override
    protected void onDestroy() {
        if (isRecording == 0) {
            recordUtils.stopRecord();
            isRecording = 1;
            pop.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Sets the whole window's alpha, where 1 is fully opaque; here only the popup dismiss listener
     * calls it, with 1.
     */
    public void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = f;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Dispatches on resultCode, not requestCode, so ProjectSelectActivity, TjlsSelectActivity and
     * FfActivity are recognised only by returning 1000, 2000 and 3000 as their result codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 1000:
                if (data == null) {
                    break;
                }
                //咨询类型
                select = data.getIntExtra("positon", 100);
                // A missing "positon" extra defaults to 100, which is treated as no choice and
                // resets the label to the placeholder.
                if (select == 100) {
                    tv_lsfwzx_zxlx.setText("请选择");
                } else {
                    tv_lsfwzx_zxlx.setText(projectList.get(select).getTypeName());
                    // Only the chosen index is marked selected and every other entry is cleared;
                    // for example, select 2 marks only item 2 and takes its getZxtypeId as
                    // rjtypeId.
                    for (int i = 0; i < projectList.size(); i++) {
                        if (select == i) {
                            projectList.get(i).setSelect(true);
                            rjtypeId = projectList.get(i).getZxtypeId();
                        } else {
                            projectList.get(i).setSelect(false);
                        }
                    }
                }
                break;
            case 2000:
                if (data == null) {
                    break;
                }
                // The chosen lawyer's name and id arrive as lsname and lsid; the name becomes the
                // label, and the label later decides whether submit sends userId.
                lsName = data.getStringExtra("lsname");
                Log.i("TAG222222222", lsName);
                Log.i("TAG222222222", data.getStringExtra("lsname"));
                tv_lsfwzx_tjls.setText(lsName);
                userId = data.getStringExtra("lsid");
                break;
            case 3000:
                // isTrue 0 means payment succeeded and closes the screen; any other value,
                // including the default 100 when the extra is missing, shows a failure toast and
                // keeps the form open for another try.
                isTrue = data.getIntExtra("isTrue", 100);
                if (isTrue == 0) {
                    showToast("支付成功，正在提交");
                    finish();
                } else {
                    showToast("支付失败，请重试");
                }
                break;
        }


    }

    /**
     * Builds the form map for a paid request and sends it under CODE_LSFWZX_TJ, attaching the
     * recording when path is set; name_1 from initViews is sent as zixunpersonName.
     */
    private void submit() {
        name = GlobalVariables.getInstance().getUser().getPersonName();
        files = new ArrayList<>();
        map = new HashMap<>();
        // zxtypeId comes from the launching intent and rjtypeId from the project picker, so they
        // may be empty or null depending on how the screen was reached and used.
        map.put("zxtypeId", typeId);
        map.put("rjtypeId", rjtypeId);
        map.put("zixunpersonName", name_1);
        map.put("xs", momney);
        map.put("type", "快速咨询");
        map.put("zixunContent", et_lsfwzx_zxnr.getText().toString() + "");
        String title = et_title.getText().toString() + "";
        map.put("zixunTitle1", title);
        map.put("zixunTitle", et_title.getText().toString() + "");
        // Whenever the label shows anything other than the placeholder, the request becomes
        // one-to-one: userId is added and type is overwritten.
        if (!tv_lsfwzx_tjls.getText().equals("请选择")) {
            map.put("userId", userId);
            map.put("type", "一对一咨询");
            Log.i("TAG222222", "submit:" + userId);
        }
        // With no recording the plain loadData overload is used; otherwise the recording is passed
        // to AudioRecoderUtils.changeToMp3, and the file at path is added to files and sent
        // through the overload that takes a file list.
        if (path.equals("")) {
            loadData("http://www.service.example/mobile/ggflfw/wyzx/ydyzxadd.jsp", map, CODE_LSFWZX_TJ);
        } else {
            Log.i("TAG222222", "onPositiveClick:" + path.substring(path.indexOf("record/") + 7, path.length()));
            Log.i("TAG222222", "onPositiveClick:" + momney);
            Log.i("TAG222222", "onPositiveClick:" + map.get("type").toString());
            Log.i("TAG222222", "path:" + path);
            path2 = "/storage/emulated/0/record/20171020153856.mp3";
            AudioRecoderUtils.changeToMp3(path, path2);
            files.add(new File(path));
            loadData("http://www.service.example/mobile/ggflfw/wyzx/ydyzxadd.jsp", map, files, CODE_LSFWZX_TJ);
        }
    }

    /**
     * Builds the same map as submit plus zxtypeId1 and sends it under CODE_LSFWZX_TJ_, so
     * onApiSuccess closes the screen instead of opening payment; it runs only after the
     * confirmation dialog has set momney to "0".
     */
    private void submit_() {
        name = GlobalVariables.getInstance().getUser().getPersonName();
        files = new ArrayList<>();
        map = new HashMap<>();
        map.put("zxtypeId", typeId);
        map.put("zxtypeId1", typeId);
        map.put("rjtypeId", rjtypeId);
        map.put("zixunpersonName", name_1);
        map.put("xs", momney);
        map.put("type", "快速咨询");
        map.put("zixunContent", et_lsfwzx_zxnr.getText().toString() + "");
        String title = et_title.getText().toString() + "";
        map.put("zixunTitle1", title);
        map.put("zixunTitle", et_title.getText().toString() + "");
        if (!tv_lsfwzx_tjls.getText().equals("请选择")) {
            map.put("userId", userId);
            map.put("type", "一对一咨询");
            Log.i("TAG222222", "submit:" + userId);
        }
        if (path.equals("")) {
            loadData("http://www.service.example/mobile/ggflfw/wyzx/ydyzxadd.jsp", map, CODE_LSFWZX_TJ_);
        } else {
            Log.i("TAG222222", "onPositiveClick:" + path.substring(path.indexOf("record/") + 7, path.length()));
            Log.i("TAG222222", "onPositiveClick:" + momney);
            Log.i("TAG222222", "onPositiveClick:" + map.get("type").toString());
            Log.i("TAG222222", "path:" + path);
            path2 = "/storage/emulated/0/record/20171020153856.mp3";
            AudioRecoderUtils.changeToMp3(path, path2);
            files.add(new File(path));
            loadData("http://www.service.example/mobile/ggflfw/wyzx/ydyzxadd.jsp", map, files, CODE_LSFWZX_TJ_);
        }
    }

    /**
     * Keeps at most two digits after the first decimal point in et_money.
     */
    private class DoubleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String ss = editable.toString();
            //找到小数点
            int posDot = ss.indexOf(".");
            //如果没有小数点
            if (posDot < 0) {
                return;
            }
            // Each call deletes only the one character just past the second decimal, but that edit
            // triggers this watcher again; a pasted "1.2345" becomes "1.235" and then "1.23",
            // while "12.34" and "5" are left alone.
            if (ss.length() - posDot - 1 > 2) {
                editable.delete(posDot + 3, posDot + 4); // 删除第三位小数，只保留两位小数
            }
        }
    }
}
