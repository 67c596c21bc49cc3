/*
 * Form for submitting a consultation of one type. The toolbar shows the type name from the caller,
 * and the caller's type id is sent with the question. Submit checks that title and content are
 * non-empty and asks for confirmation. It then posts the title, content, type id and the logged-in
 * user's name. On success a non-cancelable dialog confirms and closes the screen; on failure a
 * toast appears.
 */
package com.brarafen.ggfl.activity.wyzx;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brarafen.ggfl.GlobalVariables;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.BaseAppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wyzxcommon)
public class WyzxCommonActivity extends BaseAppCompatActivity implements View.OnClickListener  {

	@ViewInject(R.id.toolbar)
	private Toolbar toolbar;
	private String title;
	@ViewInject(R.id.et_bt)
	private EditText et_bt;
	@ViewInject(R.id.et_nr)
	private EditText et_nr;
	@ViewInject(R.id.btn_tj)
	private Button btn_tj;
	private String nr;
	private String bt;
	private String name;
	/**
	 * Request code that lets onApiSuccess and onApiFail react only to the submit request.
	 */
	private static final int CODE_COMMONZX =1;
	private String typeId;

	@Override
	protected void initVariables() {
		Intent intent = getIntent();
		// Both extras must be present, since calling toString on a missing one throws, so every
		// caller has to supply title and typeId.
		title=intent.getStringExtra("title").toString();	
		typeId=intent.getStringExtra("typeId").toString();
		// The user name is read once at start from the global user, so a user must be logged in
		// before this screen opens.
		name = GlobalVariables.getInstance().getUser().getUserName();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		toolbar.setTitle(title);
		setSupportActionBar(toolbar);
		initBack();
		btn_tj.setOnClickListener(this);		
	}

	@Override
	protected void loadData() {
	
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_tj){
			bt = et_bt.getText().toString();
			nr = et_nr.getText().toString();
			// Only exactly empty text is rejected here; a title made only of spaces passes.
			if (bt.equals("")) {
				showToast("请填写标题..");
				return;
			} else if (nr.equals("")) {
				showToast("请填写内容..");
				return;
			} else if (TextUtils.isEmpty(et_bt.getText() )) {
				showToast("咨询内容简要描述不能为空！");
				return;
			}else {
			// The request is sent only from the positive button. Cancelling just closes the dialog
			// and leaves the form filled in.
			makeSure("您确认提交吗", new BaseAppCompatActivity.DialogOnclickListener() {
				@Override
				public void onPositiveClick(DialogInterface dialog) {
				// The fields are read again when the user confirms, so the request carries their
				// current contents.
				bt = et_bt.getText().toString();
				nr = et_nr.getText().toString();
					HashMap<String, String> parms = new HashMap<>();
					parms.put("zxtypeId", typeId);
					parms.put("zixunTitle", et_bt.getText().toString());
					// zixunTitle and zixunTitle1 carry the same title text.
					parms.put("zixunTitle1",bt);
					Log.i("biaoti",et_bt.getText().toString());
					parms.put("zixunContent",et_nr.getText().toString());
					parms.put("zixunpersonName", name);
					loadData("http://www.legalservice.example/mobile/ggflfw/wyzx/wyzxadd.jsp", parms,CODE_COMMONZX);
					Log.i("biaoti2",parms.get("zixunTitle").toString());
				}

				@Override
				public void onNegativeClick(DialogInterface dialog) {
					dialog.dismiss();

				}
			});}
		
		}
		
	}

	@Override
	protected void onApiSuccess(String response, int requestCode, Object tag) {
		if (requestCode==CODE_COMMONZX){
			 // Because the dialog cannot be cancelled, the screen closes after a successful submit
			 // only once the user presses the button.
			 new AlertDialog.Builder(this)
					.setTitle("温馨提示")
					.setMessage("您的问题已成功提交，我们将在1个工作日内为您解答，谢谢！")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();									
									finish();
								}
							}).setCancelable(false).show();}

	}

	@Override
	protected void onApiFail(String msg, int requestCode, Object tag) {
		if (requestCode == CODE_COMMONZX) {
			showToast("提交失败..");
		}
		
	}

	@Override
	protected void onApiCookieExpired(int requestCode, Object tag) {
		
		
	}

	@Override
	protected void onApiFinish(int requestCode) {
		
		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
