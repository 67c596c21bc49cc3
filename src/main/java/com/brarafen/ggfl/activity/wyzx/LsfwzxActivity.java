/*
 * Collects a consultation request: a title, a text body, an optional voice recording, a fee
 * choice, a type picked from a server list and an optional person picked from a second list, then
 * posts it to the server. loadData fills projectList and tjlss. The picker rows hand those lists
 * to other activities, and their results come back through onActivityResult, where rjtypeId,
 * userId and lsName are set. The fee radio buttons decide which of two submit buttons is visible.
 * btn_lsfwzx_tj validates the form, calls submit() and, on success, opens a payment screen whose
 * outcome returns under result code 3000. btn_lsfwzx_tj_ asks for confirmation and calls submit_()
 * with a zero fee, then closes on success. The isRecording flag is shared across handlers and
 * blocks navigation while audio is being captured; path links the recorder, the playback row and
 * the upload.
 */
package com.brarafen.ggfl.activity.wyzx;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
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
import android.widget.Toast;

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
 * 律师法律服务（法律服务咨询）
 */
@ContentView(R.layout.activity_lsfwzx)
public class LsfwzxActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Request codes are passed to loadData and echoed back to onApiSuccess and onApiFail, so the
     * four network calls can be told apart. The two submit codes decide whether a successful post
     * opens payment (CODE_LSFWZX_TJ) or closes the screen (CODE_LSFWZX_TJ_).
     */
    private static final int CODE_ZXLX = 100;
    private static final int CODE_LSFWZX_TJ = 200;//常规提交
    private static final int CODE_TJLS = 300;
    private static final int CODE_LSFWZX_TJ_ = 400;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.activity_lsfwzx)
    private LinearLayout rl;
    @ViewInject(R.id.ll_lsfwzx_zxlx)
    private LinearLayout ll_lsfwzx_zxlx;//咨询类型
    @ViewInject(R.id.ll_lsfwzx_tjls)
    private LinearLayout ll_lsfwzx_tjls;//推荐律师
    @ViewInject(R.id.tv_lsfwzx_zxlx)
    private TextView tv_lsfwzx_zxlx;//咨询类型
    @ViewInject(R.id.tv_lsfwzx_tjls)
    private TextView tv_lsfwzx_tjls;//推荐律师
    @ViewInject(R.id.et_lsfwzx_zxnr)
    private EditText et_lsfwzx_zxnr;
    @ViewInject(R.id.ll_luyin)
    private LinearLayout ll_luyin;
    @ViewInject(R.id.ll_luyin_stop)
    private LinearLayout ll_luyin_stop;
    @ViewInject(R.id.ll_znsl)
    private LinearLayout ll_znsl;
    @ViewInject(R.id.img_ly)
    private ImageView img_ly;
    @ViewInject(R.id.img_ly_stop)
    private ImageView img_ly_stop;
    @ViewInject(R.id.img_del)
    private ImageView img_del;
    @ViewInject(R.id.btn_lsfwzx_tj)
    private Button btn_lsfwzx_tj;//常规提交
    @ViewInject(R.id.btn_lsfwzx_tj_)
    private Button btn_lsfwzx_tj_;

    @ViewInject(R.id.tv_tjls_)
    private TextView tv_tjls_;
    private String 推荐法律服务工作者;
    @ViewInject(R.id.et_title)
    private EditText et_title;
    @ViewInject(R.id.et_money)
    private EditText et_money;
    @ViewInject(R.id.rb_qita)
    private RadioButton rb_qita;
    @ViewInject(R.id.rb_free)
    private RadioButton rb_free;
    @ViewInject(R.id.rb_lsfwzx_10)
    private RadioButton rb_lsfwzx_10;
    @ViewInject(R.id.rb_lsfwzx_20)
    private RadioButton rb_lsfwzx_20;
    @ViewInject(R.id.rb_lsfwzx_50)
    private RadioButton rb_lsfwzx_50;

    private String[] zxlx = {"合同纠纷", "交通事故", "婚姻纠纷", "债券债务", "人身损害"};
    private String[] tjls = {"合同纠纷", "交通事故", "婚姻纠纷", "债券债务", "人身损害"};

    private TextView mTextView;
    private HashMap<String, String> map;
    private AudioRecoderUtils recordUtils;
    private AnimationDrawable animationDrawable;
    /**
     * Set by the recorder's onStop callback and cleared by img_del. An empty string means there is
     * no recording, and submit() and submit_() use that to choose between a plain post and a file
     * upload.
     */
    private String path = "";//录音返回的路径
    /**
     * Replaced by a fresh instance on each playback and set to null after release. A running
     * animationDrawable is the signal elsewhere that this player is live.
     */
    private MediaPlayer player = new MediaPlayer();//获取MediaPlayer对象
    /**
     * Holds 1 when idle and 0 while recording. While it is 0, the back paths, both picker rows and
     * playback are ignored, and onDestroy stops a recording still in progress.
     */
    private int isRecording = 1;//判断正在录音时提示退出
    /**
     * Backs the adapter in showPop; tapping a row there marks that item checked.
     */
    private List<Zxlx> zxlxes = new ArrayList<>();
    /**
     * typeId comes from the launching intent and defaults to an empty string. rjtypeId is set only
     * when a type is picked in onActivityResult, so it stays null until then.
     */
    private String name_1, typeId, name, rjtypeId;
    /**
     * Filled from the CODE_ZXLX response and passed whole to ProjectSelectActivity;
     * onActivityResult indexes it by the position that activity returns.
     */
    private ArrayList<WyzxBean> projectList = new ArrayList<>();
    /**
     * Filled from the CODE_TJLS response and passed to TjlsSelectActivity for selection.
     */
    private ArrayList<Tjls> tjlss = new ArrayList<>();

    @ViewInject(R.id.rg_jjcd)
    private RadioGroup rg_jjcd;
    private VoiceLineView voiceLineView;
    private PopupWindowFactory pop;
    @ViewInject(R.id.img_animation_sound)
    private ImageView img_animation_sound;
    @ViewInject(R.id.ll_djbf)
    private LinearLayout ll_djbf;
    @ViewInject(R.id.ll_djbf_parent)
    private LinearLayout ll_djbf_parent;


    private ListView lv_xz;
    private PopupWindowFactory pop_xz;

    /**
     * Dispatches each response by the request code given to loadData. Both list responses clear
     * their backing list before adding to it, so a repeated load replaces the old data, and a null
     * or empty parse leaves the list empty.
     */
    @Override
    protected void onApiSuccess(String result, int api, Object more) {
        switch (api) {
            case CODE_ZXLX:
                projectList.clear();
                List<WyzxBean> zxlxes = LWGsonUtil.stringToArray(result, WyzxBean[].class);
                if (zxlxes != null && zxlxes.size() > 0) projectList.addAll(zxlxes);
                break;
            case CODE_LSFWZX_TJ:
                // Closes the dialog that onClick shows just before calling submit().
                progressDialog.dismiss();
                zxfwEntity entity = LWGsonUtil.jsonToBean(result, zxfwEntity.class);
                // The order number from the response is forwarded, together with the title, the
                // fee and the picked person's name, to FfActivity, whose outcome is read in
                // onActivityResult under result code 3000.
                outTradeNo = entity.getOutTradeNo();
                //弹出一个支付界面
                Intent intent = new Intent(LsfwzxActivity.this, FfActivity.class);
                intent.putExtra("typeTitle", title);
                intent.putExtra("money", momney);
                intent.putExtra("lsName", lsName);
                intent.putExtra("outTradeNo", outTradeNo);
                startActivityForResult(intent, 3000);
                break;
            case CODE_LSFWZX_TJ_:
                // The free path has no payment step, so a successful post ends the screen right
                // away.
                showToast("提交成功,请耐心等待回复！");
                finish();
                break;
            case CODE_TJLS:
                tjlss.clear();
                List<Tjls> tjlses = LWGsonUtil.stringToArray(result, Tjls[].class);
                if (tjlses != null && tjlses.size() > 0) tjlss.addAll(tjlses);
                break;
            default:
                break;
        }
    }

    /**
     * Name returned by the person picker under result 2000; it is used only as the "lsName" extra
     * for the payment screen.
     */
    private String lsName;
    private String title;
    /**
     * Rebuilt on every submit; it holds at most the single recording file that is sent with the
     * form.
     */
    private ArrayList<File> files;
    private String path2;

    /**
     * Only the two submit requests tell the user about a failure. A failed list load is silent and
     * leaves that list as it was.
     */
    @Override
    protected void onApiFail(String result, int api, Object more) {
        switch (api) {
            case CODE_LSFWZX_TJ:
                showToast("提交失败..");
                break;
            case CODE_LSFWZX_TJ_:
                showToast("提交失败..");
                break;
            default:
                break;
        }
    }

    @Override
    protected void initVariables() {

    }

    /**
     * Set from the "userId" extra when the screen opens with a preset person, or from the picker
     * result. Both submit methods send it only when the person label no longer shows the
     * placeholder.
     */
    private String userId;
    private Bundle bundle;
    private String outTradeNo;
    /**
     * Fee text sent as "xs". It is set in onClick from the checked radio button or the typed
     * amount, and forced to "0" on the free path.
     */
    private String momney;

    @Override
    protected void onApiFinish(int api) {

    }

    @Override
    protected void onApiCookieExpired(int api, Object more) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button finishes the screen only when no recording is running; otherwise
        // it shows a toast. In both cases the call still falls through to super.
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
     * 初始化页面ui
     *
     * @param savedInstanceState
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // title drives the toolbar text, the label switch below, the extra type filter in
        // loadData, and the extras for the picker and payment screens. title.equals is called on
        // it, so the launching intent must supply it.
        title = getIntent().getStringExtra("title");
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        initBack();

        name_1 = GlobalVariables.getInstance().getUser().getUserName();//获取用户名
        //获取typeId判断是否有typeId
        typeId = getIntent().getStringExtra("typeId") == null ? "" : getIntent().getStringExtra("typeId");
        if (title.equals("基层法律服务")) {
            tv_tjls_.setText("推荐法律服务工作者");
        }
        //设置点击
        ll_lsfwzx_zxlx.setOnClickListener(this);
        ll_lsfwzx_tjls.setOnClickListener(this);
        ll_znsl.setOnClickListener(this);
        ll_luyin.setOnClickListener(this);
        img_ly.setOnClickListener(this);
        img_ly_stop.setOnClickListener(this);
        img_del.setOnClickListener(this);
        btn_lsfwzx_tj.setOnClickListener(this);
        btn_lsfwzx_tj_.setOnClickListener(this);
        // The starting state matches the free option: the person row is grayed with 0xff999999 and
        // not clickable until a paid option is chosen in rb_check.
        tv_tjls_.setTextColor(0xff999999);
        tv_lsfwzx_tjls.setTextColor(0xff999999);
        tv_lsfwzx_tjls.setText("请选择");
        tv_lsfwzx_tjls.setClickable(false);
        ll_lsfwzx_tjls.setClickable(false);
        rb_check();
        // The amount field starts unfocusable, so it can be typed into only after rb_qita is
        // tapped.
        et_money.setFocusable(false);
        et_money.addTextChangedListener(new DoubleTextWatcher());
        //接受转介的信息
        String id = getIntent().getStringExtra("userId");
        if (!TextUtils.isEmpty(id)) {
            String name = getIntent().getStringExtra("name");
            tv_lsfwzx_tjls.setText(name);
            ll_lsfwzx_tjls.setClickable(false);
            userId = id;
            btn_lsfwzx_tj_.setVisibility(View.GONE);
            btn_lsfwzx_tj.setVisibility(View.VISIBLE);
            rb_free.setVisibility(View.GONE);
            rb_lsfwzx_10.setChecked(true);
        }

        //设置动画播放
        img_animation_sound.setImageResource(R.drawable.wifi_animation);//加载序列帧动画  wifi_animation
        // The cast requires wifi_animation to be a frame animation. The field is re-read from the
        // view each time the image is reset after playback.
        animationDrawable = (AnimationDrawable) img_animation_sound.getDrawable();
        ll_djbf.setOnClickListener(this);

        View inflate = View.inflate(this, R.layout.layout_luyinquxian, null);
        pop = new PopupWindowFactory(this, inflate);
        // The recording popup does not take touches, so taps are not captured by it while it is
        // shown.
        pop.getPopupWindow().setTouchable(false);
        voiceLineView = (VoiceLineView) inflate.findViewById(R.id.voicLine);
        mTextView = (TextView) inflate.findViewById(R.id.tv_recording_time);
        recordUtils = new AudioRecoderUtils(this);
        //根据录音时间来设置
        recordUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {

            //录音中...
            @Override
            public void onUpdate(double db, long time) {
                // The cast binds before the division: db 73.6 becomes 73, then 73 / 2 gives a
                // volume of 36.
                voiceLineView.setVolume((int) db / 2);
                Log.i("TAG", "db=" + db);
                mTextView.setText(TimeUtils.long2String(time));
            }

            //录音结束，filePath为保存路径
            @Override
            public void onStop(String filePath) {
                // Storing the path and showing ll_djbf_parent is what makes playback and upload of
                // the recording possible.
                path = filePath;
                mTextView.setText(TimeUtils.long2String(0));
                ll_djbf_parent.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * The five fee buttons are kept exclusive by hand: each listener unchecks the other four. Paid
     * options turn the person row clickable and show btn_lsfwzx_tj. The free option clears the
     * amount, resets the label to "请选择", grays the row and shows btn_lsfwzx_tj_. Resetting the
     * label matters because the submit methods send userId only when the label differs from that
     * placeholder.
     */
    private void rb_check() {
        rb_qita.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           rb_lsfwzx_10.setChecked(false);
                                           rb_lsfwzx_20.setChecked(false);
                                           rb_lsfwzx_50.setChecked(false);
                                           rb_free.setChecked(false);
                                           //获取焦点自动弹出键盘
                                           et_money.setFocusable(true);
                                           et_money.setFocusableInTouchMode(true);
                                           et_money.requestFocus();

                                           tv_tjls_.setTextColor(0xff333333);
                                           tv_lsfwzx_tjls.setTextColor(0xff333333);
                                           ll_lsfwzx_tjls.setClickable(true);
                                           btn_lsfwzx_tj_.setVisibility(View.GONE);
                                           btn_lsfwzx_tj.setVisibility(View.VISIBLE);

                                       }
                                   }
        );


        rb_free.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           rb_lsfwzx_10.setChecked(false);
                                           rb_lsfwzx_20.setChecked(false);
                                           rb_lsfwzx_50.setChecked(false);
                                           rb_qita.setChecked(false);
                                           // Besides clearing the text, the free option also
                                           // undoes the touch-mode focusability that rb_qita
                                           // turned on.
                                           et_money.setText("");
                                           et_money.setFocusable(false);
                                           et_money.setFocusableInTouchMode(false);

                                           tv_tjls_.setTextColor(0xff999999);
                                           tv_lsfwzx_tjls.setTextColor(0xff999999);
                                           tv_lsfwzx_tjls.setText("请选择");
                                           ll_lsfwzx_tjls.setClickable(false);
                                           btn_lsfwzx_tj.setVisibility(View.GONE);
                                           btn_lsfwzx_tj_.setVisibility(View.VISIBLE);
                                       }
                                   }
        );


        rb_lsfwzx_10.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                rb_free.setChecked(false);
                                                rb_lsfwzx_20.setChecked(false);
                                                rb_lsfwzx_50.setChecked(false);
                                                rb_qita.setChecked(false);
                                                et_money.setText("");
                                                et_money.setFocusable(false);
                                                tv_tjls_.setTextColor(0xff333333);
                                                tv_lsfwzx_tjls.setTextColor(0xff333333);
                                                ll_lsfwzx_tjls.setClickable(true);
                                                btn_lsfwzx_tj_.setVisibility(View.GONE);
                                                btn_lsfwzx_tj.setVisibility(View.VISIBLE);
                                            }
                                        }
        );


        rb_lsfwzx_20.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                rb_lsfwzx_10.setChecked(false);
                                                rb_free.setChecked(false);
                                                rb_lsfwzx_50.setChecked(false);
                                                rb_qita.setChecked(false);
                                                et_money.setText("");
                                                et_money.setFocusable(false);
                                                tv_tjls_.setTextColor(0xff333333);
                                                tv_lsfwzx_tjls.setTextColor(0xff333333);
                                                ll_lsfwzx_tjls.setClickable(true);
                                                btn_lsfwzx_tj_.setVisibility(View.GONE);
                                                btn_lsfwzx_tj.setVisibility(View.VISIBLE);
                                            }
                                        }
        );
        rb_lsfwzx_50.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                rb_lsfwzx_10.setChecked(false);
                                                rb_lsfwzx_20.setChecked(false);
                                                rb_free.setChecked(false);
                                                rb_qita.setChecked(false);
                                                et_money.setText("");
                                                et_money.setFocusable(false);
                                                tv_tjls_.setTextColor(0xff333333);
                                                tv_lsfwzx_tjls.setTextColor(0xff333333);
                                                ll_lsfwzx_tjls.setClickable(true);
                                                btn_lsfwzx_tj_.setVisibility(View.GONE);
                                                btn_lsfwzx_tj.setVisibility(View.VISIBLE);
                                            }
                                        }
        );
        et_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

    /**
     * 弹出咨询类型选择框
     */
    private void showPop() {

        View inflate = View.inflate(this, R.layout.activity_popupwindow_listview, null);
        lv_xz = (ListView) inflate.findViewById(R.id.lv_popupwindow);
        Wyzx_zxlxAdapter adapter_zxlx = new Wyzx_zxlxAdapter(this, zxlxes);
        lv_xz.setAdapter(adapter_zxlx);
        //点击Item时间
        lv_xz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
                zxlxes.get(position).setChecked(true);
                tv_lsfwzx_zxlx.setText(zxlxes.get(position).getTypeName());
                pop_xz.dismiss();
            }
        });

        pop_xz = new PopupWindowFactory(this, inflate);
        //在pop消失时把大背景消失
        pop_xz.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

    }

    /**
     * 请求咨询类型和推荐律师数据
     */
    @Override
    protected void loadData() {

        // Both requests are fired together and their results reach onApiSuccess independently. A
        // picker opened before its response has arrived receives an empty list.
        HashMap<String, String> map = new HashMap<>();
        map.put("entityName", "GgflWszxType");
        loadData("http://legal-service.example/mobile/ggflfw/wyzx/wyzxlvtype.jsp", map, CODE_ZXLX);

        HashMap<String, String> map2 = new HashMap<>();
        //页码从第0页开始，一共查询20条数据
        map2.put("pageNo", "0");
        map2.put("pageSize", "20");
        // The same title check that relabels the person row also adds a type filter of "5" to the
        // person-list request.
        if (title.equals("基层法律服务")) {
            map2.put("type", "5");
        }
        loadData("http://legal-service.example/mobile/ggflfw/lsls/indexlvthree.jsp", map2, CODE_TJLS);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_lsfwzx_zxlx://咨询类型
                // While recording, taps on the picker rows and on playback are ignored.
                if (isRecording == 0) {
                    break;
                }
                Intent intent = new Intent(this, ProjectSelectActivity.class);
                bundle = new Bundle();
                // The list is passed as a Serializable extra. ProjectSelectActivity answers with
                // an index, which is handled under result code 1000.
                bundle.putSerializable("wyjd", (ArrayList<WyzxBean>) projectList);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1000);
                break;
            case R.id.ll_znsl:
                ll_luyin.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_djbf://点击录音文件时播放
                if (isRecording == 0) {
                    break;
                }
                // Tapping the row toggles playback. A running animation means audio is playing, so
                // the player is stopped, released and nulled, and the drawable is reloaded.
                // Otherwise any old player is released and a new one is prepared on path.
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                    player.stop();
                    player.release();
                    player = null;
                    img_animation_sound.setImageResource(R.drawable.wifi_animation);
                    animationDrawable = (AnimationDrawable) img_animation_sound.getDrawable();
                } else {
                    try {
                        if (player != null) player.release();
                        player = new MediaPlayer();
                        player.setLooping(false); //不循环播放
                        player.setDataSource(path);
                        player.prepare();
                        player.start();
                        animationDrawable.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                        player.release();
                        player = null;
                    }
                }
                break;
            case R.id.img_ly:
                try {
                    // Acts as a permission probe: it builds a 22050 Hz mono 16-bit AudioRecord,
                    // reads its state and releases it at once. A state other than
                    // STATE_INITIALIZED, or any exception from the probe or the recorder, leads to
                    // a toast instead of recording.
                    AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 22050,
                            AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
                            AudioRecord.getMinBufferSize(22050, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                                    AudioFormat.ENCODING_PCM_16BIT));
                    int recordingState = audioRecord.getState();
                    audioRecord.release();
                    if (recordingState != AudioRecord.STATE_INITIALIZED) {
                        Toast.makeText(context, "请打开录音权限", Toast.LENGTH_SHORT).show();
                    } else {
                        recordUtils.startRecord();
                        pop.showAtLocation(rl, Gravity.CENTER_HORIZONTAL, 0, 0);
                        ll_luyin.setVisibility(View.GONE);
                        ll_luyin_stop.setVisibility(View.VISIBLE);
                        // Recording is flagged before any playback is stopped, so both cannot run
                        // at once.
                        isRecording = 0;
                        //打开录音后关闭播放动画
                        if (animationDrawable.isRunning()) {
                            animationDrawable.stop();
                            player.stop();
                            player.release();
                            player = null;
                            img_animation_sound.setImageResource(R.drawable.wifi_animation);
                            animationDrawable = (AnimationDrawable) img_animation_sound.getDrawable();
                        }
                    }
                } catch (Exception e) {
                    showToast("请前往设置打开录音权限");
                }
                break;
            case R.id.img_ly_stop:
                // Restores the idle state: setting isRecording back to 1 re-enables the pickers,
                // playback and back navigation, and the popup is closed.
                recordUtils.stopRecord();
                ll_luyin_stop.setVisibility(View.GONE);
                ll_luyin.setVisibility(View.VISIBLE);
                isRecording = 1;
                pop.dismiss();
                break;
            case R.id.img_del:
                // Any playback is stopped first, then path is cleared so the next submit sends no
                // file.
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                    player.stop();
                    player.release();
                    player = null;
                }
                path = "";
                ll_djbf_parent.setVisibility(View.GONE);
                break;

            case R.id.ll_lsfwzx_tjls://推荐律师
                if (isRecording == 0) {
                    break;
                }
                Intent intent1 = new Intent(this, TjlsSelectActivity.class);
                bundle = new Bundle();
                // Passes the person list, the current label text and the title. The picked person
                // comes back under result code 2000.
                bundle.putSerializable("tjls", (ArrayList<Tjls>) tjlss);
                intent1.putExtras(bundle);
                intent1.putExtra("name", tv_lsfwzx_tjls.getText().toString());
                intent1.putExtra("title", title);
                startActivityForResult(intent1, 2000);
                break;
            case R.id.btn_lsfwzx_tj://提交
                // Validation runs in this order: title, content length, then amount. The content
                // must be 10 to 100 characters inclusive, so 9 is rejected and 100 is accepted.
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
                if (rb_qita.isChecked()) {
                    if (et_money.getText().toString().equals("")) {
                        showToast("请输入正确金额..");
                        break;
                    }
                }
                // isdouble set to true means reject. For example, "0" and "-3" fail the > 0 test
                // and "abc" throws, so all three are rejected. An empty field passes here, because
                // a preset fee applies.
                if (!et_money.getText().toString().equals("")) {
                    try {
                        isdouble = Double.valueOf(et_money.getText().toString()) > 0 ? false : true;
                    } catch (NumberFormatException e) {
                        isdouble = true;
                    }
                } else {
                    isdouble = false;
                }
                if (isdouble) {
                    showToast("请输入正确金额..");
                    break;
                }
                if (LWStrUtil.isEmpty(String.valueOf(et_lsfwzx_zxnr.getText()))) {
                    showToast("请填写咨询内容..");
                    break;
                }

                // Later checks override earlier ones, and a typed amount overrides all of them.
                // Double.valueOf turns "15" into "15.0".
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
                    momney = Double.valueOf(et_money.getText().toString()) + "";
                }
                // For this request code, the dialog is dismissed in onApiSuccess.
                progressDialog.show();
                submit();

                break;
            case R.id.btn_lsfwzx_tj_:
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
                // The free path asks for confirmation, and the fee is set to "0" only when the
                // user confirms.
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

    private boolean isdouble = false;

    /**
     * 提交咨询，成功后进入支付界面
     */
    private void submit() {
        name = GlobalVariables.getInstance().getUser().getPersonName();//获取提交人的名字
        files = new ArrayList<>();
        map = new HashMap<>();
        map.put("zxtypeId", typeId);//获取信息详情时传递过来的对应类型Id
        map.put("rjtypeId", rjtypeId);
        map.put("zixunpersonName", name_1);
        //提交金额
        map.put("xs", momney);
        map.put("type", "快速咨询");
        //提交内容
        map.put("zixunContent", et_lsfwzx_zxnr.getText().toString());
        //提交标题
        map.put("zixunTitle", et_title.getText().toString());
        //提交对方的律师或者公正处id
        if (!tv_lsfwzx_tjls.getText().equals("请选择")) {
            map.put("userId", userId);
            map.put("type", "一对一咨询");
            Log.i("TAG222222", "submit:" + userId);
        }


        if (path.equals("")) {
            loadData("http://legal-service.example/mobile/ggflfw/wyzx/ydyzxadd.jsp", map, CODE_LSFWZX_TJ);
            //无录音时上传的信息
        } else {
            // Logs the part of path after "record/". If that text is absent, indexOf returns -1,
            // so the substring starts at index 6.
            Log.i("TAG222222", "onPositiveClick:" + path.substring((path.indexOf("record/") + 7), path.length()));
            Log.i("TAG222222", "onPositiveClick:" + momney);
            Log.i("TAG222222", "onPositiveClick:" + map.get("type").toString());
            Log.i("TAG222222", "path:" + path);
            path2 = "/storage/emulated/0/record/" + "20171020153856.mp3";
            AudioRecoderUtils.changeToMp3(path, path2);
            files.add(new File(path));
            //有录音时上传到服务器
            loadData("http://legal-service.example/mobile/ggflfw/wyzx/ydyzxadd.jsp", map, files, CODE_LSFWZX_TJ);
        }
    }

    /**
     * 提交咨询，成功后直接关闭页面
     */
    private void submit_() {
        name = GlobalVariables.getInstance().getUser().getPersonName();//获取提交人的名字
        files = new ArrayList<>();
        map = new HashMap<>();
        map.put("zxtypeId", typeId);//获取信息详情时传递过来的对应类型Id
        map.put("rjtypeId", rjtypeId);
        map.put("zixunpersonName", name_1);
        //提交金额
        map.put("xs", momney);
        map.put("type", "快速咨询");
        //提交内容
        map.put("zixunContent", et_lsfwzx_zxnr.getText().toString());
        //提交标题
        map.put("zixunTitle", et_title.getText().toString());
        //提交对方的律师或者公正处id
        if (!tv_lsfwzx_tjls.getText().equals("请选择")) {
            map.put("userId", userId);
            map.put("type", "一对一咨询");
            Log.i("TAG222222", "submit:" + userId);
        }


        if (path.equals("")) {
            loadData("http://legal-service.example/mobile/ggflfw/wyzx/ydyzxadd.jsp", map, CODE_LSFWZX_TJ_);
            //无录音时上传的信息
        } else {
            Log.i("TAG222222", "onPositiveClick:" + path.substring((path.indexOf("record/") + 7), path.length()));
            Log.i("TAG222222", "onPositiveClick:" + momney);
            Log.i("TAG222222", "onPositiveClick:" + map.get("type").toString());
            Log.i("TAG222222", "path:" + path);
            path2 = "/storage/emulated/0/record/" + "20171020153856.mp3";
            AudioRecoderUtils.changeToMp3(path, path2);
            files.add(new File(path));
            //有录音时上传到服务器
            loadData("http://legal-service.example/mobile/ggflfw/wyzx/ydyzxadd.jsp", map, files, CODE_LSFWZX_TJ_);
        }
    }

    /**
     * 退出时判断是否在录音中
     */
    @Override
    public void onBackPressed() {
        // Back navigation is refused while recording, matching the toolbar home handling.
        if (isRecording == 1) {
            super.onBackPressed();
        } else {
            showToast("正在录音...");
        }
    }

    /**
     * 界面停止时，删除音频播放
     */
    @Override
    protected void onStop() {
        // A running animation stands for active playback. Stopping and releasing here keeps audio
        // from continuing while the screen is hidden, and the drawable is reloaded for the next
        // play.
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

    @Override
    protected void onDestroy() {
        // A recording still running is stopped and its popup closed. Any player still allocated is
        // then released.
        if (isRecording == 0) {
            recordUtils.stopRecord();
            isRecording = 1;
            pop.dismiss();
        }
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    /**
     * 设置该activity的透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // 1f is fully opaque; showPop's dismiss listener uses that value to restore the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Hold the last values read from returning screens in onActivityResult.
     */
    private int isTrue;
    private int select;

    /**
     * 处理选择页面和支付页面返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch reads resultCode rather than requestCode, so each returning screen is told
        // apart by the result code it sets.
        switch (resultCode) {
            case 1000://咨询类型
                if (data == null) {
                    return;
                }
                // The extra key is read as spelled, and 100 means no selection, which puts the
                // placeholder back. For example, a select of 2 shows item 2's name, flags only
                // item 2 as selected, and takes rjtypeId from it.
                select = data.getIntExtra("positon", 100);
                if (select == 100) {
                    tv_lsfwzx_zxlx.setText("请选择");
                } else {
                    tv_lsfwzx_zxlx.setText(projectList.get(select).getTypeName());
                    for (int position = 0; position < projectList.size(); position++) {
                        if (select == position) {
                            projectList.get(position).setSelect(true);
                            rjtypeId = projectList.get(position).getZxtypeId();
                        } else {
                            projectList.get(position).setSelect(false);
                        }
                    }
                }
                break;
            case 2000://推荐律师
                if (data == null) {
                    return;
                }
                // The name and id come from the "lsname" and "lsid" extras. The submit methods
                // send this userId only while the label differs from "请选择".
                lsName = data.getStringExtra("lsname");
                Log.i("TAG222222222", lsName);
                Log.i("TAG222222222", data.getStringExtra("lsname"));
                tv_lsfwzx_tjls.setText(lsName);
                userId = data.getStringExtra("lsid");
                break;
            case 3000://支付结果
                // 0 means the payment succeeded. A missing extra defaults to 100 and is treated as
                // a failure.
                isTrue = data.getIntExtra("isTrue", 100);
                if (isTrue == 0) {//0成功
                    showToast("支付成功，正在提交");
                    finish();
                } else {
                    showToast("支付失败，请重试");
                }
                break;
        }
    }

    /**
     * 金额最多保留两位小数
     */
    private class DoubleTextWatcher implements TextWatcher {
        /**
         * Limits the amount to two decimals by deleting the first character past them. For
         * "12.345", dotIndex is 2, and 6 - 2 - 1 = 3 > 2, so delete(5, 6) gives "12.34". The
         * deletion fires the watcher again, so longer pasted input is trimmed one character per
         * pass until two decimals remain.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            int dotIndex = text.indexOf(".");
            if (dotIndex < 0) {
                return;
            }
            if (text.length() - dotIndex - 1 > 2) {
                editable.delete(dotIndex + 3, dotIndex + 4);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

}
