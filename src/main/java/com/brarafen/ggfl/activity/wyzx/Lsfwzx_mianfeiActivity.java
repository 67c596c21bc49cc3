/*
 * Builds a consultation form: the user enters a title and 10 to 100 characters of content, can
 * record and replay a voice clip, picks a type and, for paid options, a recommended person, then
 * posts it. initViews wires the views and the recorder, and loadData fetches the type and person
 * lists that onApiSuccess stores for the selection screens opened from onClick. onActivityResult
 * writes the chosen values back into fields read by submit() and submit_(). The radio handlers
 * swap the paid button, which leads through submit() to FfActivity, and the free button, which
 * confirms and calls submit_(). The shared isRecording flag (1 idle, 0 recording) blocks
 * selection, replay, back and home while a recording runs, and an empty path means no audio is
 * attached.
 */
package com.brarafen.ggfl.activity.wyzx;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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

@ContentView(R.layout.activity_lsfwzx)
public class Lsfwzx_mianfeiActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.activity_lsfwzx)
    private LinearLayout rl;
    @ViewInject(R.id.ll_lsfwzx_zxlx)
    private LinearLayout ll_lsfwzx_zxlx;
    @ViewInject(R.id.ll_lsfwzx_tjls)
    private LinearLayout ll_lsfwzx_tjls;
    @ViewInject(R.id.tv_tjls_)
    private TextView tv_tjls_;
    @ViewInject(R.id.tv_lsfwzx_zxlx)
    private TextView tv_lsfwzx_zxlx;
    @ViewInject(R.id.tv_lsfwzx_tjls)
    private TextView tv_lsfwzx_tjls;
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
    @ViewInject(R.id.et_lsfwzx_zxnr)
    private EditText et_lsfwzx_zxnr;
    @ViewInject(R.id.et_title)
    private EditText et_title;
    @ViewInject(R.id.btn_lsfwzx_tj)
    private Button btn_lsfwzx_tj;
    @ViewInject(R.id.btn_lsfwzx_tj_)
    private Button btn_lsfwzx_tj_;
    @ViewInject(R.id.ll_znsl)
    private LinearLayout ll_znsl;
    @ViewInject(R.id.rb_free)
    private RadioButton rb_free;
    @ViewInject(R.id.rb_lsfwzx_10)
    private RadioButton rb_lsfwzx_10;
    @ViewInject(R.id.rb_lsfwzx_20)
    private RadioButton rb_lsfwzx_20;
    @ViewInject(R.id.rb_lsfwzx_50)
    private RadioButton rb_lsfwzx_50;
    @ViewInject(R.id.rb_qita)
    private RadioButton rb_qita;
    @ViewInject(R.id.et_money)
    private EditText et_money;
    @ViewInject(R.id.ll_qt)
    private LinearLayout ll_qt;
    @ViewInject(R.id.rg_jjcd)
    private LinearLayout rg_jjcd;

    @ViewInject(R.id.img_animation_sound)
    private ImageView img_animation_sound;
    @ViewInject(R.id.ll_djbf)
    private LinearLayout ll_djbf;
    @ViewInject(R.id.ll_djbf_parent)
    private LinearLayout ll_djbf_parent;

    private String 推荐法律服务工作者;
    /**
     * pop holds the recording-level popup built in initViews; pop_xz holds the list popup that
     * showPop rebuilds on each call.
     */
    private PopupWindowFactory pop, pop_xz;
    private ListView lv_xz;
    private String[] zxlx = new String[]{"合同纠纷", "交通事故", "婚姻纠纷", "债券债务", "人身损害"};
    private String[] tjls = new String[]{"合同纠纷", "交通事故", "婚姻纠纷", "债券债务", "人身损害"};
    private String name_1;//提交人
    private String title;
    private String outTradeNo;
    private String typeId;
    private String userId;
    private String rjtypeId;
    private String momney;
    private String lsName;
    private String name;
    /**
     * Path of the last finished recording, set by the recorder's onStop callback and cleared by
     * the delete icon; both submit methods attach a file only when it is not the empty string.
     */
    private String path = "";
    private Bundle bundle;
    /**
     * Position returned by the type selection screen; 100 is the default read when the extra is
     * missing and is treated as no selection.
     */
    private int select;
    /**
     * Request codes handed to loadData and switched on in onApiSuccess and onApiFail;
     * CODE_LSFWZX_TJ marks the paid submission and CODE_LSFWZX_TJ_ the free one, so the same
     * endpoint gets different follow-up handling.
     */
    private static final int CODE_ZXLX = 100;
    private static final int CODE_TJLS = 300;
    private static final int CODE_LSFWZX_TJ = 200;
    private static final int CODE_LSFWZX_TJ_ = 400;
    /**
     * Playback indicator; its isRunning() state also serves as the test for whether player holds a
     * playing MediaPlayer that must be stopped and released.
     */
    private AnimationDrawable animationDrawable;
    // 声明AudioRecoderUtils对象
    private AudioRecoderUtils recordUtils;
    /**
     * Created fresh for each replay and set to null after release, so a non-null player belongs
     * only to the current playback.
     */
    private MediaPlayer player;
    private VoiceLineView voiceLineView;
    private TextView mTextView;

    // 上传=============================
    private String path2;
    /**
     * 1 means idle and 0 means recording; it is an int, so every check compares against these two
     * values.
     */
    private int isRecording = 1;//是否在录音
    /**
     * Both are rebuilt at the start of each submit call, so nothing from an earlier attempt is
     * reused.
     */
    private ArrayList<File> files;
    private HashMap<String, String> map;

    private List<Zxlx> zxlxes = new ArrayList<>();
    /**
     * Type list filled from the CODE_ZXLX response, passed to ProjectSelectActivity and indexed by
     * the position that screen returns.
     */
    private ArrayList<WyzxBean> projectList = new ArrayList<>();
    /**
     * Person list filled from the CODE_TJLS response and passed to TjlsSelectActivity.
     */
    private ArrayList<Tjls> tjlss = new ArrayList<>();
    /**
     * True when the typed amount is not a positive number; reset to false at the start of each
     * paid submit.
     */
    private boolean isdouble = false;
    private int isTrue;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The title extra drives the toolbar text and is compared against a fixed string here and
        // in loadData to change the label and add a type filter to the person request.
        title = getIntent().getStringExtra("title");
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        initBack();
        // The logged-in user's name, sent later as zixunpersonName.
        name_1 = GlobalVariables.getInstance().getUser().getUserName();

        // Falls back to an empty string when the extra is missing, so zxtypeId is always sent as a
        // non-null value.
        typeId = getIntent().getStringExtra("typeId") == null ? "" : getIntent().getStringExtra("typeId");
        if (title.equals("基层法律服务")) {
            tv_tjls_.setText("推荐法律服务工作者");
        }

            // These three rows are hidden whatever the title is.
            rg_jjcd.setVisibility(View.GONE);
            ll_qt.setVisibility(View.GONE);
            ll_lsfwzx_tjls.setVisibility(View.GONE);

        ll_lsfwzx_zxlx.setOnClickListener(this);
        ll_lsfwzx_tjls.setOnClickListener(this);
        ll_znsl.setOnClickListener(this);
        ll_luyin.setOnClickListener(this);
        img_ly.setOnClickListener(this);
        img_ly_stop.setOnClickListener(this);
        img_del.setOnClickListener(this);
        btn_lsfwzx_tj.setOnClickListener(this);
        btn_lsfwzx_tj_.setOnClickListener(this);
        // The starting state matches what the free option's handler sets: grey labels, placeholder
        // text and a person row that cannot be clicked.
        tv_tjls_.setTextColor(0xff999999);
        tv_lsfwzx_tjls.setTextColor(0xff999999);
        tv_lsfwzx_tjls.setText("请选择");
        tv_lsfwzx_tjls.setClickable(false);
        ll_lsfwzx_tjls.setClickable(false);
        rb_check();
        // The amount field only becomes editable after the other-amount option is clicked.
        et_money.setFocusable(false);

        // Keeps typed amounts to at most two decimal places.
        et_money.addTextChangedListener(new DoubleTextWatcher());

        // When the caller supplies a userId, the recipient is preset: its name is shown, the free
        // option is hidden and the 10 option is checked. setChecked does not fire the click
        // listeners set in rb_check, so the button swap is done directly here.
        String stringExtra = getIntent().getStringExtra("userId");
        if (!TextUtils.isEmpty(stringExtra)) {
            String stringExtra1 = getIntent().getStringExtra("name");
            tv_lsfwzx_tjls.setText(stringExtra1);
            ll_lsfwzx_tjls.setClickable(false);
            userId = stringExtra;
            btn_lsfwzx_tj_.setVisibility(View.GONE);
            btn_lsfwzx_tj.setVisibility(View.VISIBLE);
            rb_free.setVisibility(View.GONE);
            rb_lsfwzx_10.setChecked(true);
        }
        // Setting the resource and re-reading the drawable gives a fresh AnimationDrawable on its
        // first frame; the same pair of calls is repeated wherever playback is reset.
        img_animation_sound.setImageResource(R.drawable.wifi_animation);
        animationDrawable = (AnimationDrawable) img_animation_sound.getDrawable();
        ll_djbf.setOnClickListener(this);
        View view = View.inflate(this, R.layout.layout_luyinquxian, null);
        pop = new PopupWindowFactory(this, view);
        // A non-touchable popup lets touches pass through to the activity beneath, so the stop
        // icon can still be pressed while the popup is shown.
        pop.getPopupWindow().setTouchable(false);
        voiceLineView = (VoiceLineView) view.findViewById(R.id.voicLine);
        mTextView = (TextView) view.findViewById(R.id.tv_recording_time);
        // 初始化音频工具类
        recordUtils = new AudioRecoderUtils(this);
        // 录音文件保存监听
        recordUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            // 录音中....db为声音分贝，time为录音时长
            @Override
            public void onUpdate(double db, long time) {
                // The cast binds before the division, so db is truncated to an int and then halved
                // with integer division: for example, 67.8 becomes 67 and then 33.
                voiceLineView.setVolume((int) db / 2);
                Log.i("TAG", "db=" + db);

                // Shows the elapsed recording time formatted by TimeUtils.
                mTextView.setText(TimeUtils.long2String(time));
            }

            // 录音结束，filePath为保存路径
            @Override
            public void onStop(String filePath) {
                // The recorder reports the saved file here, which is where path gets a recording;
                // the replay row becomes visible only after this point.
                path = filePath;
                mTextView.setText(TimeUtils.long2String(0));
                ll_djbf_parent.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The amount options sit in a plain LinearLayout, not a RadioGroup, so each handler unchecks
     * the other four itself. The free option greys out and locks the person row and shows the free
     * submit button. Every paid option unlocks the person row and shows the paid button, and the
     * other-amount option also makes et_money editable and focuses it.
     */
    private void rb_check() {
        rb_qita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_lsfwzx_10.setChecked(false);
                rb_lsfwzx_20.setChecked(false);
                rb_lsfwzx_50.setChecked(false);
                rb_free.setChecked(false);
                // Both focus flags are set so the field can take focus from touch as well as from
                // the keyboard.
                et_money.setFocusable(true);
                et_money.setFocusableInTouchMode(true);
                et_money.requestFocus();
                tv_tjls_.setTextColor(0xff333333);
                tv_lsfwzx_tjls.setTextColor(0xff333333);
                ll_lsfwzx_tjls.setClickable(true);
                btn_lsfwzx_tj_.setVisibility(View.GONE);
                btn_lsfwzx_tj.setVisibility(View.VISIBLE);
            }
        });
        rb_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_lsfwzx_10.setChecked(false);
                rb_lsfwzx_20.setChecked(false);
                rb_lsfwzx_50.setChecked(false);
                rb_qita.setChecked(false);
                // Clearing the amount matters because the paid submit lets any non-empty et_money
                // override the radio amount.
                et_money.setText("");
                et_money.setFocusable(false);
                et_money.setFocusableInTouchMode(false);

                tv_tjls_.setTextColor(0xff999999);
                tv_lsfwzx_tjls.setTextColor(0xff999999);
                // Restoring the placeholder text makes both submit methods leave out userId, since
                // they compare this label against the placeholder.
                tv_lsfwzx_tjls.setText("请选择");
                ll_lsfwzx_tjls.setClickable(false);
                btn_lsfwzx_tj.setVisibility(View.GONE);
                btn_lsfwzx_tj_.setVisibility(View.VISIBLE);
            }
        });

        rb_lsfwzx_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_free.setChecked(false);
                rb_lsfwzx_20.setChecked(false);
                rb_lsfwzx_50.setChecked(false);
                rb_qita.setChecked(false);
                // Clears any custom amount so the fixed value of this option is the one sent.
                et_money.setText("");
                et_money.setFocusable(false);
                tv_tjls_.setTextColor(0xff333333);
                tv_lsfwzx_tjls.setTextColor(0xff333333);
                ll_lsfwzx_tjls.setClickable(true);
                btn_lsfwzx_tj_.setVisibility(View.GONE);
                btn_lsfwzx_tj.setVisibility(View.VISIBLE);
            }
        });
        rb_lsfwzx_20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        });
        rb_lsfwzx_50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        });

        et_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });
    }

    /**
     * Inflates a list popup over zxlxes with Wyzx_zxlxAdapter. Tapping an item marks it checked,
     * shows its type name in the type label and dismisses the popup, and dismissal restores the
     * window alpha to fully opaque.
     */
    private void showPop() {
        View view = View.inflate(this, R.layout.activity_popupwindow_listview, null);
        lv_xz = (ListView) view.findViewById(R.id.lv_popupwindow);
        Wyzx_zxlxAdapter adapter = new Wyzx_zxlxAdapter(this, zxlxes);
        lv_xz.setAdapter(adapter);
        lv_xz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the tapped item is marked checked; nothing here unchecks the items chosen
                // earlier.
                zxlxes.get(i).setChecked(true);
                tv_lsfwzx_zxlx.setText(zxlxes.get(i).getTypeName());
                pop_xz.dismiss();
            }
        });
        pop_xz = new PopupWindowFactory(this, view);
        pop_xz.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
    }

    /**
     * Fires two requests whose responses come back to onApiSuccess keyed by request code: the type
     * list under CODE_ZXLX and the first page of up to 20 persons under CODE_TJLS.
     */
    @Override
    protected void loadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("entityName", "GgflWszxType");
        loadData("http://www.legal-consult.example/mobile/ggflfw/wyzx/wyzxlvtype.jsp", map, CODE_ZXLX);

        HashMap<String, String> map1 = new HashMap<>();
        map1.put("pageNo", "0");
        map1.put("pageSize", "20");
        // For this title the person request also carries type 5.
        if (title.equals("基层法律服务")) {
            map1.put("type", "5");
        }

        loadData("http://www.legal-consult.example/mobile/ggflfw/lsls/indexlvthree.jsp", map1, CODE_TJLS);
    }

    @Override
    protected void onApiSuccess(String result, int code, Object data) {
        switch (code) {
            case CODE_ZXLX:
                // Clearing before adding makes a reload replace the list; a null or empty parse
                // leaves the list empty.
                projectList.clear();
                List<WyzxBean> proList = LWGsonUtil.stringToArray(result, WyzxBean[].class);
                if (proList != null && proList.size() > 0) {
                    projectList.addAll(proList);
                }
                break;
            case CODE_TJLS:
                tjlss.clear();
                List<Tjls> stringToArray = LWGsonUtil.stringToArray(result, Tjls[].class);
                if (stringToArray != null && stringToArray.size() > 0) {
                    tjlss.addAll(stringToArray);
                }
                break;
            // The paid submission response supplies outTradeNo, which is forwarded with the title,
            // amount and person name to FfActivity under request code 3000. Its answer is read in
            // onActivityResult's 3000 branch.
            case CODE_LSFWZX_TJ:
                progressDialog.dismiss();
                zxfwEntity bean1 = LWGsonUtil.jsonToBean(result, zxfwEntity.class);
                outTradeNo = bean1.getOutTradeNo();
                Intent intent = new Intent(Lsfwzx_mianfeiActivity.this, FfActivity.class);
                intent.putExtra("typeTitle", title);
                intent.putExtra("money", momney);
                intent.putExtra("lsName", lsName);
                intent.putExtra("outTradeNo", outTradeNo);
                startActivityForResult(intent, 3000);
                break;
            // A successful free submission shows a notice, and confirming it closes the activity.
            case CODE_LSFWZX_TJ_:
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("温馨提示").setMessage ("您的问题已成功提交，我们将在1个小时内为您解答，请及时查看。非工作日内的提问我们将在第二天的工作日给您回复，谢谢！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.show();

                break;

        }
    }

    @Override
    protected void onApiFail(String result, int code, Object data) {
        // Only the two submissions report failure; if a list request fails, that list keeps its
        // previous contents, which are empty on first load.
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
    protected void onApiCookieExpired(int code, Object data) {

    }

    @Override
    protected void onApiFinish(int code) {

    }

    // 标题栏返回键
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the activity only while idle; during a recording it shows a
        // toast instead.
        if (item.getItemId() == android.R.id.home) {
            if (isRecording == 1) {//isRecording == 1 默认不在录音状态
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
            case R.id.ll_lsfwzx_zxlx:
                // Selection screens are refused during a recording. The type list is passed
                // serialized, and the choice comes back through result code 1000.
                if (isRecording == 0) return;
                Intent intent = new Intent(this, ProjectSelectActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("wyjd", projectList);
                intent.putExtras(bundle);

                startActivityForResult(intent, 1000);
                break;
            case R.id.ll_lsfwzx_tjls:
                if (isRecording == 0) return;
                Intent intent4 = new Intent(this, TjlsSelectActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("tjls", tjlss);
                intent4.putExtras(bundle);
                // The current label is passed along so the selection screen receives the current
                // choice, or the placeholder.
                intent4.putExtra("name", tv_lsfwzx_tjls.getText().toString());
                intent4.putExtra("title", title);
                startActivityForResult(intent4, 2000);
                break;
            case R.id.img_ly:
                Log.i("xxxxxxxxx", "onClick: "+ ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO));
                // A RuntimeException from startRecord is taken to mean the microphone permission
                // is missing, and the method returns before any view or flag changes; the
                // permission check above is only logged.
                try {
                    recordUtils.startRecord();
                } catch (RuntimeException e) {
                    showToast("请打开录音权限");
                    return;
                }
                // After recording starts, the level popup is shown, the stop icon replaces the
                // record row and the flag is set to recording.
                pop.showAtLocation(rl, Gravity.CENTER_HORIZONTAL, 0, 0);
                ll_luyin.setVisibility(View.GONE);
                ll_luyin_stop.setVisibility(View.VISIBLE);
                isRecording = 0;//0   正在录音
                // Any replay in progress is stopped, released and reset so that playback and
                // recording never overlap.
                if (animationDrawable.isRunning()) {//正在播放不允许同时进行录音
                    animationDrawable.stop();
                    player.stop();
                    player.release();
                    player = null;
                    img_animation_sound.setImageResource(R.drawable.wifi_animation);
                    animationDrawable = (AnimationDrawable) img_animation_sound.getDrawable();
                }

                break;
            case R.id.img_ly_stop:
                // The recorder's onStop listener registered in initViews fills path, after which
                // the flag returns to idle and the popup closes.
                recordUtils.stopRecord();
                ll_luyin_stop.setVisibility(View.GONE);
                ll_luyin.setVisibility(View.VISIBLE);
                isRecording = 1;//录音结束可以进行其他操作
                pop.dismiss();
                break;
            case R.id.img_del:
                // Stops a running replay before the path is forgotten; this branch only clears the
                // path and hides the row, and nothing here removes the file from storage.
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                    player.stop();
                    player.release();
                    player = null;
                }
                path = "";
                ll_djbf_parent.setVisibility(View.GONE);
                break;
            case R.id.ll_znsl:
                // Reveals the record row.
                ll_luyin.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_lsfwzx_tj:
                // Checks run in order: a title is required, the content must be 10 to 100
                // characters, the other-amount option needs a typed amount, and any typed amount
                // must parse to a value above zero.
                isdouble = false;
                if (et_title.getText().toString().equals("")) {
                    showToast("请填写标题..");
                    return;
                } else if (et_lsfwzx_zxnr.getText().length() < 10) {
                    showToast("咨询内容简要描述限10到100字之间");
                    return;
                } else if (et_lsfwzx_zxnr.getText().length() > 100) {
                    showToast("咨询内容简要描述限10到100字之间");
                    return;
                } else if (rb_qita.isChecked() && et_money.getText().toString().equals("")) {
                    showToast("请输入正确金额..");
                    return;
                } else if (!et_money.getText().toString().equals("")) {
                    try {
                        // For example, "0" fails the greater-than-zero test, "abc" throws and is
                        // rejected, and "12.5" passes.
                        isdouble = !(Double.valueOf(et_money.getText().toString()) > 0);
                    } catch (NumberFormatException e) {
                        isdouble = true;
                    }
                }
                if (isdouble) {
                    showToast("请输入正确金额..");
                    return;
                } else if (LWStrUtil.isEmpty(String.valueOf(et_lsfwzx_zxnr.getText()))) {
                    showToast("请填写咨询内容..");
                    return;
                } else {
                    // The radio choice sets the amount first, and a non-empty et_money then
                    // overrides it through Double parsing, so "12.50" is sent as "12.5" and "10"
                    // as "10.0".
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
                        momney = "" + Double.valueOf(et_money.getText().toString());
                    }
                    // The progress dialog is dismissed in the CODE_LSFWZX_TJ success branch.
                    progressDialog.show();
                    submit();
                }
                break;
            case R.id.ll_djbf:
                // Replay works as a toggle and is refused during a recording; a running animation
                // means the replay is playing, so a tap stops it and resets the animation.
                if (isRecording == 0) return;
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                    player.stop();
                    player.release();
                    player = null;
                    img_animation_sound.setImageResource(R.drawable.wifi_animation);
                    animationDrawable = (AnimationDrawable) img_animation_sound.getDrawable();
                } else {
                    // 点击时播放动画
                    animationDrawable.start();
                    // Plays the recording at path synchronously prepared; if setting the source or
                    // preparing throws IOException, the animation stops and the half-built player
                    // is released.
                    try {
                        // 播放本地录音
                        player = new MediaPlayer();
                        player.setLooping(false);
                        player.setDataSource(path);
                        player.prepare();
                        player.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                        animationDrawable.stop();
                        player.release();
                        player = null;
                    }
                }
                break;

            case R.id.btn_lsfwzx_tj_:
                // The free path runs the same title and length checks but none for the amount,
                // then asks for confirmation and sends an amount of "0" through submit_().
                if (et_title.getText().toString().equals("")) {
                    showToast("请填写标题..");
                    return;
                } else if (et_lsfwzx_zxnr.getText().length() < 10) {
                    showToast("咨询内容简要描述限10到100字之间");
                    return;
                } else if (et_lsfwzx_zxnr.getText().length() > 100) {
                    showToast("咨询内容简要描述限10到100字之间");
                    return;
                } else if (LWStrUtil.isEmpty(String.valueOf(et_lsfwzx_zxnr.getText()))) {
                    showToast("请填写咨询内容..");
                    return;
                } else {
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
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored with a toast during a recording, so a recording cannot be left running
        // by navigating away.
        if (isRecording == 1) {
            super.onBackPressed();
        } else {
            showToast("正在录音...");
        }
    }

    @Override
    protected void onStop() {
        // Leaving the foreground stops any replay and releases its player.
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
        // A recording still running at destruction is stopped and its popup dismissed before the
        // window goes away.
        if (isRecording == 0) {
            recordUtils.stopRecord();
            isRecording = 1;
            pop.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Changes the whole window's alpha, where 1.0 is fully opaque; showPop's dismiss listener uses
     * it to restore full opacity.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode rather than requestCode, so each called screen must set 1000,
        // 2000 or 3000 as its result for its data to be handled.
        switch (resultCode) {
            case 1000:
                if (data == null) {
                    return;
                }
                // For example, position 2 shows the type name of projectList[2], marks only that
                // entry as selected and takes its zxtypeId as rjtypeId.
                select = data.getIntExtra("positon", 100);

                if (select == 100) {
                    tv_lsfwzx_zxlx.setText("请选择");
                } else {
                    tv_lsfwzx_zxlx.setText(projectList.get(select).getTypeName());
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
                // The chosen person's name fills the label and its id becomes userId; a label that
                // no longer shows the placeholder makes the submit methods send this id.
                lsName = data.getStringExtra("lsname");
                Log.i("TAG222222222", lsName);
                Log.i("TAG222222222", data.getStringExtra("lsname"));
                tv_lsfwzx_tjls.setText(lsName);
                userId = data.getStringExtra("lsid");
                break;

            case 3000:
                // 0 counts as success and closes this screen; any other value, including the
                // default 100, shows the failure toast.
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
     * Builds the form for the paid request. The type falls back to a quick-consultation value
     * unless a person has been chosen, in which case userId is added and the type switches to
     * one-to-one. The title goes under two keys. With no recording the form alone is posted; with
     * one, changeToMp3 writes to path2, and the file list attaches the file at path.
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
        String s = et_title.getText().toString();
        map.put("zixunTitle1", s);
        map.put("zixunTitle", et_title.getText().toString());
        // The label is compared with the placeholder string to decide whether a person was chosen.
        if (!tv_lsfwzx_tjls.getText().equals("请选择")) {
            map.put("userId", userId);
            map.put("type", "一对一咨询");
            Log.i("TAG222222", "submit:" + userId);
        }
        if (path.equals("")) {
            loadData("http://www.legal-consult.example/mobile/ggflfw/wyzx/ydyzxadd.jsp", map, CODE_LSFWZX_TJ);
        } else {
            Log.i("TAG222222", "onPositiveClick:" + path.substring(path.indexOf("record/") + 7, path.length()));
            Log.i("TAG222222", "onPositiveClick:" + momney);
            Log.i("TAG222222", "onPositiveClick:" + map.get("type").toString());
            Log.i("TAG222222", "path:" + path);
            path2 = "/storage/emulated/0/record/20171020153856.mp3";
            AudioRecoderUtils.changeToMp3(path, path2);
            files.add(new File(path));
            loadData("http://www.legal-consult.example/mobile/ggflfw/wyzx/ydyzxadd.jsp", map, files, CODE_LSFWZX_TJ);
        }
    }

    /**
     * Same form and branching as submit(), but the request code is CODE_LSFWZX_TJ_, so success
     * shows the notice dialog instead of opening FfActivity, and no progress dialog is shown.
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
        String s = et_title.getText().toString();
        map.put("zixunTitle1", s);
        map.put("zixunTitle", et_title.getText().toString());
        if (!tv_lsfwzx_tjls.getText().equals("请选择")) {
            map.put("userId", userId);
            map.put("type", "一对一咨询");
            Log.i("TAG222222", "submit:" + userId);
        }
        if (path.equals("")) {
            loadData("http://www.legal-consult.example/mobile/ggflfw/wyzx/ydyzxadd.jsp", map, CODE_LSFWZX_TJ_);
        } else {
            Log.i("TAG222222", "onPositiveClick:" + path.substring(path.indexOf("record/") + 7, path.length()));
            Log.i("TAG222222", "onPositiveClick:" + momney);
            Log.i("TAG222222", "onPositiveClick:" + map.get("type").toString());
            Log.i("TAG222222", "path:" + path);
            path2 = "/storage/emulated/0/record/20171020153856.mp3";
            AudioRecoderUtils.changeToMp3(path, path2);
            files.add(new File(path));
            loadData("http://www.legal-consult.example/mobile/ggflfw/wyzx/ydyzxadd.jsp", map, files, CODE_LSFWZX_TJ_);
        }
    }

    //金额输入的小数处理成小数点后两位
    private class DoubleTextWatcher implements TextWatcher {
        /**
         * When there is a dot after the first character and more than two digits follow it, the
         * character right after the second decimal is deleted: "12.345" has its dot at 2 and 3
         * digits after it, so index 5 goes and "12.34" remains. The edit fires the watcher again,
         * so longer tails shrink one digit per pass; a leading dot returns early.
         */
        public void afterTextChanged(Editable view) {
            String temp = view.toString();
            int posDot = temp.indexOf(".");
            if (posDot <= 0) return;
            if (temp.length() - posDot - 1 > 2) {
                view.delete(posDot + 3, posDot + 4);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
