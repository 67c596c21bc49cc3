/*
 * Collects a legal consultation request (title, description, type, optional lawyer, optional voice
 * note and fee) and sends it either as a paid request that leads to a payment screen or as a free
 * one. initViews wires the listeners and the recorder. loadData fetches consultation types and
 * recommended lawyers into lists that the two picker screens receive, and onActivityResult writes
 * the picks back into fields. The two submit buttons validate input, fix the fee in momney and
 * call submit or submit_; the replies arrive in onApiSuccess keyed by request code. Most handlers
 * share the isRecording flag, which blocks navigation while recording, and the running state of
 * the sound animation, which tracks playback.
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
 * 一对一 快速咨询界面
 * 加载出所有的推荐法律服务工作者
 */
@ContentView(R.layout.activity_lsfwzx)
public class Lsfwzx_yiduiyiActivity extends BaseAppCompatActivity implements View.OnClickListener {

    //-------接口-----------
    private final static int CODE_ZXLX = 100;//在线咨询类型
    /**
     * Request code of submit in the paid flow; onApiSuccess and onApiFail switch on these codes,
     * so every code must stay distinct.
     */
    private final static int CODE_LSFWZX_TJ = 200;
    private final static int CODE_TJLS = 300;//推荐的律师
    /**
     * Request code of submit_ in the free flow; on success the screen shows a toast and closes
     * instead of opening payment.
     */
    private final static int CODE_LSFWZX_TJ_ = 400;
    //-------控件-------
    @ViewInject(R.id.activity_lsfwzx)
    private LinearLayout rl;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.ll_lsfwzx_zxlx)
    private LinearLayout ll_lsfwzx_zxlx;
    @ViewInject(R.id.tv_lsfwzx_zxlx)
    private TextView tv_lsfwzx_zxlx;
    @ViewInject(R.id.et_lsfwzx_zxnr)
    private EditText et_lsfwzx_zxnr;
    @ViewInject(R.id.ll_znsl)
    private LinearLayout ll_znsl;
    @ViewInject(R.id.ll_luyin)
    private LinearLayout ll_luyin;
    @ViewInject(R.id.ll_luyin_stop)
    private LinearLayout ll_luyin_stop;
    @ViewInject(R.id.img_ly)
    private ImageView img_ly;
    @ViewInject(R.id.img_ly_stop)
    private ImageView img_ly_stop;
    @ViewInject(R.id.img_del)
    private ImageView img_del;
    @ViewInject(R.id.img_animation_sound)
    private ImageView img_animation_sound;
    @ViewInject(R.id.btn_lsfwzx_tj)
    private Button btn_lsfwzx_tj;

    @ViewInject(R.id.ll_lsfwzx_tjls)
    private LinearLayout ll_lsfwzx_tjls;
    @ViewInject(R.id.tv_lsfwzx_tjls)
    private TextView tv_lsfwzx_tjls;
    @ViewInject(R.id.et_title)
    private EditText et_title;
    @ViewInject(R.id.tv_tjls_)
    private TextView tv_tjls_;

    @ViewInject(R.id.btn_lsfwzx_tj_)
    private Button btn_lsfwzx_tj_;
    @ViewInject(R.id.rb_free)
    private RadioButton rb_free;


    //radiobutton
    @ViewInject(R.id.rb_lsfwzx_10)
    private RadioButton rb_lsfwzx_10;
    @ViewInject(R.id.rb_lsfwzx_20)
    private RadioButton rb_lsfwzx_20;
    @ViewInject(R.id.rb_lsfwzx_50)
    private RadioButton rb_lsfwzx_50;
    @ViewInject(R.id.rb_qita)
    private RadioButton rb_qita;
    /**
     * Custom amount field; it stays unfocusable until the "other" radio is tapped, and
     * DoubleTextWatcher keeps at most two decimals in it.
     */
    @ViewInject(R.id.et_money)
    private EditText et_money;
    /**
     * Playback bar for the voice note; the recorder's onStop callback shows it and the delete icon
     * hides it again.
     */
    @ViewInject(R.id.ll_djbf_parent)
    private LinearLayout ll_djbf_parent;
    @ViewInject(R.id.ll_qt)
    private LinearLayout ll_qt;
    @ViewInject(R.id.ll_djbf)
    private LinearLayout ll_djbf;

    @ViewInject(R.id.rg_jjcd)
    private LinearLayout rg_jjcd;


    //----------------------
    private String name_1;
    private PopupWindowFactory pop;//录音popwindow
    private PopupWindowFactory pop_xz;//下拉列表选中
    private AnimationDrawable animationDrawable;
    private ListView lv_xz;
    private AudioRecoderUtils recordUtils;
    private TextView mTextView;//录音时间
    private VoiceLineView voiceLineView;//录音声音线
    private String title;
    /**
     * Type id handed in by the launching intent, or "" when absent; sent as zxtypeId.
     */
    private String typeId;
    /**
     * Id of the type picked in ProjectSelectActivity; it stays null until a pick arrives through
     * onActivityResult.
     */
    private String rjtypeId;
    /**
     * Fee string sent as xs; it is set just before submit from the checked radio or the typed
     * amount, and forced to "0" in the free flow.
     */
    private String momney;
    private String[] zxlx = {"合同纠纷", "交通事故", "婚姻纠纷", "债券债务", "人身损害"};
    private String[] tjls = {"合同纠纷", "交通事故", "婚姻纠纷", "债券债务", "人身损害"};
    /**
     * Path of the last finished recording; the empty string means no voice note, which makes
     * submit send a plain form instead of attaching a file.
     */
    private String path = "";
    private String name;
    private MediaPlayer player;
    private int isRecording = 1; //0时表示正在录音,1时表示没有在录音
    private List<Zxlx> zxlxes = new ArrayList<>();
    /**
     * Consultation types from the CODE_ZXLX reply; the type picker gets this list and returns an
     * index into it, so its order must not change between the two.
     */
    private ArrayList<WyzxBean> projectList = new ArrayList<>();
    private ArrayList<File> files;
    private HashMap<String, String> map;
    private String 推荐法律服务工作者;
    private Bundle bundle;
    private int isTrue;
    private String outTradeNo;
    private String lsName;
    /**
     * Lawyer id, taken either from the launching intent or from the lawyer picker's "lsid" extra;
     * submit sends it only when a lawyer name is shown.
     */
    private String userId;
    private ArrayList<Tjls> tjlss = new ArrayList<>();
    /**
     * Set when the typed amount is rejected; it is recomputed on every tap of the paid submit
     * button.
     */
    private boolean isdouble = false;
    /**
     * Position returned by the type picker; 100 is the value meaning nothing was chosen.
     */
    private int select;
    private String path2;

    /**
     * 初始化各种视图
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        //接口传来的标题栏信息
        title = getIntent().getStringExtra("title");
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        initBack();
        //获取用户名
        name_1 = GlobalVariables.getInstance().getUser().getUserName();
        //接口传来的typeId
        typeId = getIntent().getStringExtra("typeId") == null ? "" : getIntent().getStringExtra("typeId");
        // title is dereferenced with equals here and again in loadData, so the launching intent
        // must supply it; this title also relabels the lawyer row.
        if (title.equals("基层法律服务")) {
            tv_tjls_.setText("推荐法律服务工作者");
        }
        // Starting state: paid submit button shown, free option hidden, 10 preselected, so momney
        // resolves to "10" unless the user changes it.
        btn_lsfwzx_tj_.setVisibility(View.GONE);
        btn_lsfwzx_tj.setVisibility(View.VISIBLE);
        rb_free.setVisibility(View.GONE);
        rb_lsfwzx_10.setChecked(true);
        //各种点击事件
        ll_lsfwzx_zxlx.setOnClickListener(this);
        ll_lsfwzx_tjls.setOnClickListener(this);
        ll_znsl.setOnClickListener(this);
        ll_luyin.setOnClickListener(this);
        img_ly.setOnClickListener(this);
        img_ly_stop.setOnClickListener(this);
        img_del.setOnClickListener(this);
        btn_lsfwzx_tj.setOnClickListener(this);
        btn_lsfwzx_tj_.setOnClickListener(this);
        //初始值赋值
        tv_lsfwzx_tjls.setText("请选择");
        //radiobutton点击事件
        rb_check();
        //禁止输入
        et_money.setFocusable(false);
        // The watcher trims extra decimals while the user types in the amount field.
        et_money.addTextChangedListener(new DoubleTextWatcher());
        //接口返回来的信息配置

        String userId1 = getIntent().getStringExtra("userId");
        // A lawyer id in the intent preselects that lawyer and locks the picker row; tapping 10,
        // 20, 50 or "other" later makes the row clickable again.
        if (!TextUtils.isEmpty(userId1)) {
            String name1 = getIntent().getStringExtra("name");
            tv_lsfwzx_tjls.setText(name1);
            ll_lsfwzx_tjls.setClickable(false);
            userId = userId1;
            btn_lsfwzx_tj_.setVisibility(View.GONE);
            btn_lsfwzx_tj.setVisibility(View.VISIBLE);
            rb_free.setVisibility(View.GONE);
            rb_lsfwzx_10.setChecked(true);
        }

        //动画
        img_animation_sound.setImageResource(R.drawable.wifi_animation);
        // The drawable is re-read from the view because each setImageResource call creates a new
        // AnimationDrawable that this field must follow.
        animationDrawable = (AnimationDrawable) img_animation_sound.getDrawable();
        //录音播放的监听事件
        ll_djbf.setOnClickListener(this);
        //录音中的popwindow
        View contentView1 = View.inflate(this, R.layout.layout_luyinquxian, null);
        pop = new PopupWindowFactory(this, contentView1);
        // The popup ignores taps, so touches reach the screen below it, where the stop icon sits
        // during recording.
        pop.getPopupWindow().setTouchable(false);
        //初始化
        voiceLineView = (VoiceLineView) contentView1.findViewById(R.id.voicLine);
        mTextView = (TextView) contentView1.findViewById(R.id.tv_recording_time);
        recordUtils = new AudioRecoderUtils(this);
        // 录音回调
        recordUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            /**
             * 录音中..
             * @param db 当前声音分贝
             * @param time 录音时间
             */
            @Override
            public void onUpdate(double db, long time) {
                // The cast binds before the division, so 81.7 dB becomes 81 and then a volume of
                // 40.
                voiceLineView.setVolume((int) db / 2);
                Log.i("TAG", "db=" + db);
                mTextView.setText(TimeUtils.long2String(time));
            }

            @Override
            public void onStop(String filePath) {
                // The recorder reports the finished file here; storing it in path is what later
                // makes submit attach it.
                path = filePath;
                mTextView.setText(TimeUtils.long2String(0));
                //录音停止 ，显示播放栏
                ll_djbf_parent.setVisibility(View.VISIBLE);
            }
        });
    }

    //rb点击的监听事件
    private void rb_check() {
        // These radio buttons are unchecked by hand in every listener, so adding another amount
        // option needs the same unchecking in each of them.
        rb_qita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                rb_lsfwzx_10.setChecked(false);
                rb_lsfwzx_20.setChecked(false);
                rb_lsfwzx_50.setChecked(false);
                rb_free.setChecked(false);
                // Only "other" makes the amount field editable and focuses it, so the typed amount
                // then overrides any radio when momney is resolved.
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
        // Free option: it clears the amount, dims the lawyer row, resets it to "请选择" and swaps in
        // the free submit button, which calls submit_.
        rb_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                rb_lsfwzx_10.setChecked(false);
                rb_lsfwzx_20.setChecked(false);
                rb_lsfwzx_50.setChecked(false);
                rb_qita.setChecked(false);
                et_money.setText("");
                et_money.setFocusable(false);
                et_money.setFocusableInTouchMode(false);
                tv_tjls_.setTextColor(0xFF999999);
                tv_lsfwzx_tjls.setTextColor(0xFF999999);
                // Resetting the label to "请选择" makes submit_ leave out userId and send the type
                // "快速咨询".
                tv_lsfwzx_tjls.setText("请选择");
                ll_lsfwzx_tjls.setClickable(false);
                btn_lsfwzx_tj.setVisibility(View.GONE);
                btn_lsfwzx_tj_.setVisibility(View.VISIBLE);

            }
        });
        // Tapping 10 also restores the lawyer row and the paid submit button that the free option
        // had switched away.
        rb_lsfwzx_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_free.setChecked(false);
                rb_lsfwzx_20.setChecked(false);
                rb_lsfwzx_50.setChecked(false);
                rb_qita.setChecked(false);
                // The amount must be cleared because any non-empty text in it overrides the radio
                // value when the fee is resolved.
                et_money.setText("");
                et_money.setFocusable(false);
                tv_tjls_.setTextColor(0xFF333333);
                tv_lsfwzx_tjls.setTextColor(0xFF333333);
                ll_lsfwzx_tjls.setClickable(true);
                btn_lsfwzx_tj_.setVisibility(View.GONE);
                btn_lsfwzx_tj.setVisibility(View.VISIBLE);

            }
        });
        // Same reset as the 10 option, for the 20 amount.
        rb_lsfwzx_20.setOnClickListener(new View.OnClickListener() {
            @Override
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
        // Same reset as the 10 option, for the 50 amount.
        rb_lsfwzx_50.setOnClickListener(new View.OnClickListener() {
            @Override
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

    //咨询类型的popwindow
    private void showPop() {
        // Builds a list popup over zxlxes; tapping an item marks it checked, copies its name to
        // the type label and closes the popup.
        View contentView = View.inflate(this, R.layout.activity_popupwindow_listview, null);
        lv_xz = (ListView) contentView.findViewById(R.id.lv_popupwindow);
        //资讯listview适配器
        Wyzx_zxlxAdapter adapter = new Wyzx_zxlxAdapter(Lsfwzx_yiduiyiActivity.this, zxlxes);
        lv_xz.setAdapter(adapter);
        lv_xz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                zxlxes.get(i).setChecked(true);
                tv_lsfwzx_zxlx.setText(zxlxes.get(i).getTypeName());
                // pop_xz is assigned below, but this runs only on a later tap, by which point the
                // field is set.
                pop_xz.dismiss();
            }
        });
        pop_xz = new PopupWindowFactory(this, contentView);
        pop_xz.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity when the popup closes.
                setBackgroundAlpha(1f);

            }
        });
    }


    /**
     * 初始化展示的数据的方法
     */
    @Override
    protected void loadData() {
        //获取资询类型
        HashMap<String, String> params = new HashMap<>();
        // Two requests run here; their replies are told apart only by the code passed as the last
        // argument.
        params.put("entityName", "GgflWszxType");
        loadData("http://www.consult-service.example/mobile/ggflfw/wyzx/wyzxlvtype.jsp", params, CODE_ZXLX);
        //获取推荐律师
        HashMap<String, String> params1 = new HashMap<>();
        // Lawyers are requested as the first page of up to 20 entries.
        params1.put("pageNo", "0");
        params1.put("pageSize", "20");
        // The title "基层法律服务" adds a type filter to the lawyer request.
        if (title.equals("基层法律服务")) {
            params1.put("type", "5");
        }
        loadData("http://www.consult-service.example/mobile/ggflfw/lsls/indexlvthree.jsp", params1, CODE_TJLS);
    }

    @Override
    protected void onApiSuccess(String url, int code, Object bean) {
        // The lists are cleared first, so a repeated reply replaces the old entries; a null or
        // empty parse leaves the list empty.
        switch (code) {
            case CODE_ZXLX:
                projectList.clear();
                // The JSON reply is parsed from the string passed in the url parameter.
                List<WyzxBean> projects = LWGsonUtil.stringToArray(url, WyzxBean[].class);
                if (projects != null && projects.size() > 0) {
                    projectList.addAll(projects);
                }
                break;

            case CODE_TJLS:
                tjlss.clear();
                List<Tjls> tjls = LWGsonUtil.stringToArray(url, Tjls[].class);
                if (tjls != null && tjls.size() > 0) {
                    tjlss.addAll(tjls);
                }
                break;
            case CODE_LSFWZX_TJ:
                // The progress dialog shown before submit is dismissed here, and the server's
                // trade number goes to the payment screen.
                progressDialog.dismiss();
                zxfwEntity zxfwEntity = LWGsonUtil.jsonToBean(url, zxfwEntity.class);
                outTradeNo = zxfwEntity.getOutTradeNo();
                // The payment screen's answer comes back through onActivityResult under result
                // code 3000.
                Intent intent1 = new Intent(this, FfActivity.class);
                intent1.putExtra("typeTitle", title);
                intent1.putExtra("money", momney);
                intent1.putExtra("lsName", lsName);
                intent1.putExtra("outTradeNo", outTradeNo);
                startActivityForResult(intent1, 3000);
                break;
            case CODE_LSFWZX_TJ_:
                showToast("提交成功,请耐心等待回复！");
                finish();
                break;
        }
    }

    @Override
    protected void onApiFinish(int code) {
    }

    @Override
    protected void onApiFail(String url, int code, Object bean) {
        // Only the two submit requests report failure to the user; failures of the list requests
        // show nothing.
        switch (code) {
            case CODE_LSFWZX_TJ:
                showToast("提交失败..");
                break;
            case CODE_LSFWZX_TJ_:
                showToast("提交失败..");
                break;
        }
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void onApiCookieExpired(int code, Object bean) {
    }

    //左上角返回的监听事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow closes the screen only while no recording is running.
        if (item.getItemId() == android.R.id.home) {
            if (isRecording == 1) {
                //1没有在录音
                finish();
            } else {
                showToast("正在录音...");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //智能输入
            case R.id.ll_znsl:
                // Voice input reveals the record icon row.
                ll_luyin.setVisibility(View.VISIBLE);
                break;
            case R.id.img_ly:
                // Starting to record shows the timer popup, swaps the record icon for the stop
                // icon and sets isRecording to 0, which blocks back navigation and both pickers.
                recordUtils.startRecord();
                pop.showAtLocation(rl, Gravity.CENTER_HORIZONTAL, 0, 0);
                ll_luyin.setVisibility(View.GONE);
                ll_luyin_stop.setVisibility(View.VISIBLE);
                isRecording = 0;
                // A running animation means a voice note is playing, so playback is stopped, the
                // player released and the animation reset to its first frame.
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                    //停止播放
                    player.stop();
                    player.release();
                    player = null;
                    img_animation_sound.setImageResource(R.drawable.wifi_animation);
                    animationDrawable = (AnimationDrawable) img_animation_sound.getDrawable();
                }
                break;
            case R.id.img_ly_stop:
                // Stopping makes the recorder call onStop in the listener above, which stores path
                // and shows the playback bar.
                recordUtils.stopRecord();
                ll_luyin_stop.setVisibility(View.GONE);
                ll_luyin.setVisibility(View.VISIBLE);
                isRecording = 1;
                pop.dismiss();
                break;
            case R.id.ll_djbf:
                // Playback is ignored while a recording is running.
                if (isRecording == 0) {
                    //录音正在录制 不管
                } else {
                    // The animation is the only flag for play state: when it runs, a player exists
                    // and this tap stops and releases it; otherwise the tap starts a new player on
                    // path.
                    if (animationDrawable.isRunning()) {
                        animationDrawable.stop();
                        //停止播放
                        player.stop();
                        player.release();
                        player = null;
                        img_animation_sound.setImageResource(R.drawable.wifi_animation);
                        animationDrawable = (AnimationDrawable) img_animation_sound.getDrawable();
                    } else {
                        //播放动画
                        animationDrawable.start();
                        //播放声音
                        try {
                            player = new MediaPlayer();
                            //设置不循环播放声音
                            player.setLooping(false);
                            //要播放的文件的路径
                            player.setDataSource(path);
                            //准备
                            player.prepare();
                            //开始播放
                            player.start();
                        } catch (IOException e) {
                            // If the file cannot be loaded, the animation is stopped and the
                            // player released, so the next tap starts over cleanly.
                            e.printStackTrace();
                            animationDrawable.stop();
                            player.release();
                            player = null;
                        }
                    }
                }
                break;
            case R.id.img_del:
                // Deleting first stops any playback, then clears path so the next submission is
                // sent without a file.
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                    //停止播放
                    player.stop();
                    player.release();
                    player = null;
                }
                path = "";
                ll_djbf_parent.setVisibility(View.GONE);
                break;
            case R.id.ll_lsfwzx_zxlx:
                // The pickers cannot be opened while recording.
                if (isRecording == 0) {
                    //录音正在录制

                } else {
                    Intent intent = new Intent(this, ProjectSelectActivity.class);
                    bundle = new Bundle();
                    // The whole type list goes to the picker, which answers with result code 1000
                    // and an index into this list.
                    bundle.putSerializable("wyjd", projectList);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1000);

                }

                break;
            case R.id.ll_lsfwzx_tjls:
                if (isRecording == 0) {
                    //录音正在录制

                } else {
                    // The lawyer picker gets the list, the current name and the title; it answers
                    // with result code 2000.
                    Intent intent = new Intent(this, TjlsSelectActivity.class);
                    bundle = new Bundle();
                    bundle.putSerializable("tjls", tjlss);
                    intent.putExtras(bundle);
                    intent.putExtra("name", tv_lsfwzx_tjls.getText().toString());
                    intent.putExtra("title", title);
                    startActivityForResult(intent, 2000);
                }
                break;
            //提交
            case R.id.btn_lsfwzx_tj:
                //判断是否都填写完整了
                if (et_title.getText().toString().equals("")) {
                    showToast("请填写标题..");
                } else if (et_lsfwzx_zxnr.getText().length() < 10) {
                    showToast("咨询内容简要描述限10到100字之间");
                } else if (et_lsfwzx_zxnr.getText().length() > 100) {
                    showToast("咨询内容简要描述限10到100字之间");
                } else if (rb_qita.isChecked() && et_money.getText().toString().equals("")) {
                    showToast("请输入正确金额..");
                } else {
                    isdouble = false;
                    if (!et_money.getText().toString().equals("")) {
                        // Amounts of zero or less, or text that is not a number, are rejected.
                        // isdouble is reset on every tap.
                        try {
                            // An amount of "0" or "-3" gives false for the greater-than check and
                            // is rejected; "abc" throws and is rejected; "12.5" passes.
                            isdouble = Double.valueOf(et_money.getText().toString()) > 0.0d ? false : true;
                        } catch (NumberFormatException e) {
                            isdouble = true;
                        }
                    }
                    if (isdouble) {
                        showToast("请输入正确金额..");
                    } else {

                        if (LWStrUtil.isEmpty(String.valueOf(et_lsfwzx_zxnr.getText()))) {
                            showToast("请填写咨询内容..");
                        } else {
                            // Later checks override earlier ones, and the typed amount overrides
                            // every radio.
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
                                // Parsing and re-joining the amount gives "15.0" for "15" and
                                // "12.5" for "12.50".
                                momney = Double.valueOf(et_money.getText().toString()) + "";
                            }
                            // The dialog stays up until the CODE_LSFWZX_TJ reply dismisses it in
                            // onApiSuccess.
                            progressDialog.show();
                            submit();
                        }
                    }
                }
                break;
            case R.id.btn_lsfwzx_tj_:
                //判断是否都填写完整了
                if (et_title.getText().toString().equals("")) {
                    showToast("请填写标题..");
                } else if (et_lsfwzx_zxnr.getText().length() < 10) {
                    showToast("咨询内容简要描述限10到100字之间");
                } else if (et_lsfwzx_zxnr.getText().length() > 100) {
                    showToast("咨询内容简要描述限10到100字之间");
                } else if (LWStrUtil.isEmpty(String.valueOf(et_lsfwzx_zxnr.getText()))) {
                    showToast("请填写咨询内容..");
                } else {
                    // The free flow asks for confirmation and sets the fee to "0" only after the
                    // user agrees.
                    makeSure("确认提交吗", new BaseAppCompatActivity.DialogOnclickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialogInterface) {
                            momney = "0";
                            submit_();
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                        }
                    });


                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // The system back key is swallowed while a recording runs.
        if (isRecording == 1) {
            //1没有在录音
            super.onBackPressed();
        } else {
            showToast("正在录音...");
            return;
        }

    }

    @Override
    protected void onStop() {

        // Leaving the screen stops playback so the player is not left running in the background.
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
            //停止播放
            player.stop();
            player.release();
            player = null;
            img_animation_sound.setImageResource(R.drawable.wifi_animation);
            animationDrawable = (AnimationDrawable) img_animation_sound.getDrawable();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // A recording still running when the screen is destroyed is stopped and its popup closed.
        if (isRecording == 0) {
            recordUtils.stopRecord();
            isRecording = 1;
            pop.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param alpha
     */
    public void setBackgroundAlpha(float alpha) {
        // alpha runs from 0 (transparent) to 1 (opaque) for the whole activity window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha; // 0.0~1.0
        getWindow().setAttributes(lp);
    }

    //点击确定选择后的设置
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on the result code set by the child screen, not on the request code.
        switch (resultCode) {
            case 1000:
                if (data == null) {
                    return;
                }
                // The picker sends the index under the key "positon"; a missing key yields 100 and
                // resets the label.
                select = data.getIntExtra("positon", 100);
                if (select == 100) {
                    tv_lsfwzx_zxlx.setText("请选择");
                } else {
                    tv_lsfwzx_zxlx.setText(projectList.get(select).getTypeName());
                    // Only the chosen entry keeps its select flag; for select 2, entry 2 is
                    // marked, the others cleared, and rjtypeId comes from entry 2.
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
                    return;
                }
                // Name and id of the chosen lawyer; userId is sent by submit once the label is no
                // longer "请选择".
                lsName = data.getStringExtra("lsname");
                Log.i("TAG222222222", lsName);
                Log.i("TAG222222222", data.getStringExtra("lsname"));
                tv_lsfwzx_tjls.setText(lsName);
                userId = data.getStringExtra("lsid");
                break;

            case 3000:
                // 0 from the payment screen counts as paid and closes this screen; any other
                // value, or a missing extra (100), keeps the form for a retry.
                isTrue = data.getIntExtra("isTrue", 100);
                if (isTrue == 0) {
                    showToast("支付成功，正在提交");
                    finish();
                } else {
                    showToast("支付失败，请重试");
                }
                break;

            default:
                return;

        }
    }

    //金额最多保留两位小数
    private class DoubleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after each edit of the amount field.
            String textString = s.toString();
            //小数点位置
            int pointIndex = textString.indexOf(".");
            // Without a dot (index -1) or with a leading dot (index 0), the text is left as it is.
            if (pointIndex <= 0) {
                return;
            }

            //最多小数点保留2位
            if ((textString.length() - pointIndex - 1) > 2) {
                // For "12.345" the dot is at 2 and three digits follow, so the character at index
                // 5 is removed and "12.34" remains; that delete triggers this watcher again, which
                // then finds two digits and stops.
                s.delete(pointIndex + 3, pointIndex + 4);
            }
        }
    }

    /**
     * Sends the paid request; its reply comes back under CODE_LSFWZX_TJ.
     */
    private void submit() {
        name = GlobalVariables.getInstance().getUser().getPersonName();
        files = new ArrayList<>();
        map = new HashMap<>();
        map.put("zxtypeId", typeId);
        map.put("rjtypeId", rjtypeId);
        map.put("zixunpersonName", name_1);
        map.put("xs", momney);
        map.put("type", "快速咨询");
        map.put("zixunContent", et_lsfwzx_zxnr.getText().toString());
        String string = et_title.getText().toString();
        map.put("zixunTitle1", string);
        map.put("zixunTitle", et_title.getText().toString());
        // With a lawyer shown, the request gains userId and its type changes from "快速咨询" to
        // "一对一咨询".
        if (!tv_lsfwzx_tjls.getText().equals("请选择")) {
            map.put("userId", userId);
            map.put("type", "一对一咨询");
            Log.i("TAG222222", "submit:" + userId);
        }
        // Without a voice note the form goes out alone; otherwise the recording is attached as a
        // file.
        if (path.equals("")) {
            loadData("http://www.consult-service.example/mobile/ggflfw/wyzx/ydyzxadd.jsp", map, CODE_LSFWZX_TJ);
        } else {
            // The part after "record/" (7 characters) is used only for logging, so
            // "…/record/a.amr" logs "a.amr".
            String substring = path.substring(path.indexOf("record/") + 7, path.length());
            Log.i("TAG222222", "onPositiveClick:" + substring);
            Log.i("TAG222222", "onPositiveClick:" + momney);
            Log.i("TAG222222", "onPositiveClick:" + map.get("type").toString());
            Log.i("TAG222222", "path:" + path);
            //录音转换格式
            path2 = "/storage/emulated/0/record/20171020153856" + ".mp3";
            // changeToMp3 writes to path2, while the file attached below is the one at path.
            AudioRecoderUtils.changeToMp3(path, path2);
            files.add(new File(path));
            loadData("http://www.consult-service.example/mobile/ggflfw/wyzx/ydyzxadd.jsp", map, files, CODE_LSFWZX_TJ);


        }
    }

    /**
     * Builds the same request as submit, but its reply comes back under CODE_LSFWZX_TJ_, whose
     * success closes the screen without payment.
     */
    private void submit_() {
        name = GlobalVariables.getInstance().getUser().getPersonName();
        files = new ArrayList<>();
        map = new HashMap<>();
        map.put("zxtypeId", typeId);
        map.put("rjtypeId", rjtypeId);
        map.put("zixunpersonName", name_1);
        map.put("xs", momney);
        map.put("type", "快速咨询");
        map.put("zixunContent", et_lsfwzx_zxnr.getText().toString());
        String string = et_title.getText().toString();
        map.put("zixunTitle1", string);
        map.put("zixunTitle", et_title.getText().toString());
        if (!tv_lsfwzx_tjls.getText().equals("请选择")) {
            map.put("userId", userId);
            map.put("type", "一对一咨询");
            Log.i("TAG222222", "submit:" + userId);
        }
        if (path.equals("")) {
            loadData("http://www.consult-service.example/mobile/ggflfw/wyzx/ydyzxadd.jsp", map, CODE_LSFWZX_TJ_);
        } else {
            String substring = path.substring(path.indexOf("record/") + 7, path.length());
            Log.i("TAG222222", "onPositiveClick:" + substring);
            Log.i("TAG222222", "onPositiveClick:" + momney);
            Log.i("TAG222222", "onPositiveClick:" + map.get("type").toString());
            Log.i("TAG222222", "path:" + path);
            //录音转换格式
            path2 = "/storage/emulated/0/record/20171020153856" + ".mp3";
            AudioRecoderUtils.changeToMp3(path, path2);
            files.add(new File(path));
            loadData("http://www.consult-service.example/mobile/ggflfw/wyzx/ydyzxadd.jsp", map, files, CODE_LSFWZX_TJ_);


        }
    }
}
