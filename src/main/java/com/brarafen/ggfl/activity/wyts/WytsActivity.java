/*
 * Complaint form: the user enters a title and content, picks a category from a spinner and may
 * attach up to six photos before submitting. initViews wires the toolbar, the photo grid and the
 * category list. Tapping the blank grid tile opens the photo picker, and onActivityResult merges
 * its result into picPaths. Pressing submit validates the fields and asks for confirmation. It
 * then posts the text and image files through the base class loadData under CODE_WYTS, and
 * onApiSuccess or onApiFail reports the outcome for that code.
 */
package com.brarafen.ggfl.activity.wyts;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;
import com.brarafen.ggfl.activity.wyyz.GridPicAdapter;
import com.brarafen.ggfl.views.common.GridViewForScrollview;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我要投诉的界面
 */
@ContentView(R.layout.activity_wyts)
public class WytsActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @ViewInject(R.id.toolbar_wyts)
    private Toolbar toolbar;
    @ViewInject(R.id.et_title)//标题
    private EditText et_title;
    @ViewInject(R.id.et_content)//内容
    private EditText et_content;
    @ViewInject(R.id.sp_wyts)//下拉
    private Spinner sp_wyts;
    @ViewInject(R.id.gv_img)//照片
    private GridViewForScrollview gv;
    @ViewInject(R.id.bt_tj)//提交
    private Button bt_tj;

    /**
     * Shared by the grid adapter and the upload step: the chosen photo paths come first, followed
     * by a trailing "" entry that the adapter shows as the add tile.
     */
    private ArrayList<String> picPaths = new ArrayList<String>();
    private ArrayList<String> sp1List = new ArrayList<>();//下拉菜单
    private GridPicAdapter girdPicAdapter;
    /**
     * Holds only the latest picker result; it is replaced, not merged, each time the picker
     * returns.
     */
    private ArrayList<String> picPath = new ArrayList<>(); //照片所在的路径
    /**
     * Set by the spinner listener to the chosen label text and sent as the lx value; it stays null
     * until the spinner reports a selection.
     */
    private String type;//类型
    private final static int CODE_WYTS = 100; //提交投诉

    @Override
    protected void initVariables() {

    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar.setTitle("我要投诉");
        setSupportActionBar(toolbar);
        initBack();
        initGridPicView();
        sp1List.add("公证服务");
        sp1List.add("司法鉴定");
        sp1List.add("律师服务");
        sp1List.add("法律援助");
        sp1List.add("人民调解");
        sp1List.add("基层法律服务");
        initSp(sp_wyts, sp1List);
        bt_tj.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onApiSuccess(String msg, int requestCode, Object data) {
        // Only the submission request is handled; on success the form closes and what was entered
        // is discarded.
        if (requestCode==CODE_WYTS){
            showToast("上传成功");
            finish();

        }
    }

    @Override
    protected void onApiFinish(int requestCode) {

    }

    @Override
    protected void onApiFail(String msg, int requestCode, Object data) {
        if (requestCode==CODE_WYTS){
            showToast("上传失败");
            Log.i("TAG111111",msg);
        }

    }

    @Override
    protected void onApiCookieExpired(int requestCode, Object data) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_tj:
                // These checks compare against the empty string exactly, so a title made only of
                // spaces passes.
                if (et_title.getText().toString().equals("")){
                    showToast("请输入标题");
                }else if (et_content.getText().toString().equals("")){
                    showToast("请输入内容");
                }else if (type.equals("")){
                    showToast("请选择类型");
                }else {
                    // Nothing is sent until the confirmation is accepted; cancelling just closes
                    // the dialog and leaves the form as filled.
                    makeSure("确认提交吗",new DialogOnclickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog) {
                            // The title, content and type go under the keys bt, nr and lx.
                            HashMap<String, String>map=new HashMap<>();
                            map.put("bt",et_title.getText().toString());
                            map.put("nr",et_content.getText().toString());
                            map.put("lx",type);
                            // With no photos chosen, picPaths is [""], which is non-empty, so the
                            // list is still created; once the tile is skipped, it is sent empty.
                            ArrayList<File> imgFiles = null;
                            if (picPaths.size()!=0){
                                imgFiles=new ArrayList<>();
                            }
                            // Takes the "" placeholder out of picPaths while the upload files are
                            // built, so only real paths become upload files, then puts it back last.
                            boolean hadAddTile = false;
                            for (int i1 = 0; i1 <picPaths.size() ; i1++) {
                                if (picPaths.get(i1).equals("")){
                                    picPaths.remove(i1);
                                    hadAddTile = true;
                                }
                            }
                            for (String picPath : picPaths) {
                                imgFiles.add(new File(picPath));
                            }
                            if (hadAddTile) {
                                picPaths.add("");
                            }

                            // CODE_WYTS tags the request so the success and failure callbacks can
                            // tell this submission apart.
                            loadData("https://www.legal-service.example/mobile/ggflfw/wyts/wytsadd.jsp", map,imgFiles,CODE_WYTS);

                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });

                }

                break;
        }
    }

    /**
     * 初始化图片gridview
     */
    private void initGridPicView() {
        picPaths.add("");
        girdPicAdapter = new GridPicAdapter(this, picPaths);
        gv.setAdapter(girdPicAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击最后一项图标进行拍照操作
                if (picPaths.get(position).equals("")) {
                    // Only the "" tile opens the picker, and tapping a photo does nothing here.
                    // Each pick allows up to six images, with the camera and GIFs but no preview.
                    // The 233 here must match the code checked in onActivityResult.
                    PhotoPicker.builder()
                            .setPhotoCount(6)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(WytsActivity.this, 233);

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 233) {
            if (data != null) {
                // The picker returns its selection under the SELECTED_PHOTOS extra.
                picPath = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // New paths go in at index 0 so the "" tile stays last.
                picPaths.addAll(0, picPath);
                // Trimming cuts from the end, taking the tile first. With three photos plus the
                // tile, picking four more gives eight entries. These are cut to the four new
                // photos and two older ones, so the tile disappears and no further picks can be
                // made.
                if (picPaths.size() > 6) {
                    showToast("只能选择六张图片");
                    for (int i = picPaths.size(); i > 6; i--) {
                        picPaths.remove(i - 1);//去掉超过限定数的选择
                    }
                }
                girdPicAdapter.reFresh(picPaths);
            }

        }
    }

    /**
     * 初始化spinner的数据
     * @param sp
     * @param list
     */
    private void initSp(Spinner sp, ArrayList<String> list) {
        // The item_sp layout is used for both the closed spinner and its drop-down rows.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.item_sp);
        adapter1.setDropDownViewResource(R.layout.item_sp);
        adapter1.addAll(list);
        sp.setAdapter(adapter1);
        sp.setSelected(false);
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes sp1List, not the list passed in, so initSp only stays
                // correct when it is called with sp1List.
                type = sp1List.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the screen, and the event is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
