/*
 * Binds the shared user record from SysApplication.user to the settings widgets and writes it back
 * to the database through updateUserInfo after every change. The refresh interval and search
 * radius are picked from popup lists, and the chosen item's text is parsed back into a number. Two
 * offline packages, base.pvf and jiangsu.pvf under SysApplication.initPath, are managed by one
 * button whose label doubles as its state. checkFile sets the hasBase and hasJiangsu flags from
 * what is on disk. MyOnclickListener starts, pauses, chains or deletes the downloads, and its
 * handler receives size and progress messages from Download.
 */
package com.brarafen.zsgj;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldetec.SysApplication;
import com.beldetec.entity.DownLoadInfo;
import com.beldetec.entity.UserInfo;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;
import com.beldetec.util.DatabaseUtil;
import com.beldetec.util.Download;
import com.beldetec.util.UIHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 系统设置
 */

public class BusSettingActivity extends BusActivity
{

	private TextView txt_title;

	private ImageButton imageBtn;

	private Button spinnerTime;

	private Button spinnerMile;

	private Button btn;

	private CheckBox checkMusic;

	private CheckBox checkVibrator;

	private PopupWindow mileSpinner;

	private UserInfo userinfo;

	private List<DownLoadInfo> downs = null;

	private ProgressBar mProgress;

	private LinearLayout lay_download = null;

	/**
	 * True once jiangsu.pvf has been found present by checkFile or its download has been started
	 * in this session; the download chain uses it to pick the next package.
	 */
	private boolean hasJiangsu = false;

	/**
	 * Same meaning as hasJiangsu, for base.pvf. checkFile only ever sets these flags to true, so
	 * every caller that wants a fresh reading clears both first.
	 */
	private boolean hasBase = false;
	/**
	 * Name of the package the last start tap requested: base.pvf, unless hasBase is already true.
	 */
	private String downloadFile;
	private CheckBox cb_offline;
	private TextView txt_info;

	@SuppressWarnings("unused")
	private int num;
	private TextView mProgressText;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_setting);
		userinfo = SysApplication.user;

		txt_title = (TextView) findViewById(R.id.head_title);
		txt_title.setGravity(Gravity.CENTER);
		txt_title.setText("系统设置");

		mProgress = (ProgressBar) findViewById(R.id.download_progress);
		mProgressText = (TextView) findViewById(R.id.txt_progress);

		lay_download = (LinearLayout) findViewById(R.id.offline_download);
		txt_info = (TextView) findViewById(R.id.txt_info);
		cb_offline = (CheckBox) findViewById(R.id.cb_offline);

		imageBtn = (ImageButton) findViewById(R.id.title_back);
		imageBtn.setVisibility(View.VISIBLE);

		/***** 下拉列表 ********/
		spinnerTime = (Button) findViewById(R.id.spinner_time);
		spinnerMile = (Button) findViewById(R.id.spinner_miles);

		/*** 选择音乐 ****/
		btn = (Button) findViewById(R.id.check_cell);
		checkMusic = (CheckBox) findViewById(R.id.check_music);
		// The saved values are applied before the change listeners below are attached, so these
		// initial setChecked calls do not write back to the database.
		checkMusic.setChecked(userinfo.isOpenMusic());

		checkVibrator = (CheckBox) findViewById(R.id.check_vibrator);
		checkVibrator.setChecked(userinfo.isVibrator());

		Resources resources = getResources();
		final String time[] = resources.getStringArray(R.array.refreshtime);
		if (userinfo.getRefreshTime() != 0)
		{
			spinnerTime.setText(userinfo.getRefreshTime() + "秒");
		} else
		{
			spinnerTime.setText("不刷新");
		}
		spinnerTime.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mileSpinner = UIHelper.showPop(BusSettingActivity.this, v, time, new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						String title = ((TextView) view.findViewById(R.id.title)).getText().toString();
						((Button) v).setText(title);
						mileSpinner.dismiss();
						// "不刷新" stores 0; otherwise the 秒 suffix is stripped, so "30秒" stores 30.
						// Every item in R.array.refreshtime must therefore be that word or a
						// number followed by 秒.
						userinfo.setRefreshTime(title.equals("不刷新") ? 0 : Integer.valueOf(title.replace("秒", "")));
						updateUserInfo(userinfo);
					}
				});

			}
		});

		final String miles[] = resources.getStringArray(R.array.distanceitems);
		spinnerMile.setText(userinfo.getRound() + "米");
		spinnerMile.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mileSpinner = UIHelper.showPop(BusSettingActivity.this, v, miles, new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						String title = ((TextView) view.findViewById(R.id.title)).getText().toString();
						((Button) v).setText(title);
						mileSpinner.dismiss();
						// Same parsing for the radius: "500米" stores 500, so every item in
						// R.array.distanceitems must be a number followed by 米.
						userinfo.setRound(Integer.valueOf(title.replace("米", "")));
						updateUserInfo(userinfo);
					}
				});
			}
		});

		checkMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				userinfo.setOpenMusic(isChecked);
				updateUserInfo(userinfo);
			}
		});

		checkVibrator.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				userinfo.setVibrator(isChecked);
				updateUserInfo(userinfo);
			}
		});

		btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				UIHelper.chooseMusiceDialog(BusSettingActivity.this, null);
			}
		});

		cb_offline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				userinfo.setOpenOffline(isChecked);
				updateUserInfo(userinfo);
			}
		});

		// Unlike the other boxes, this one is checked after its listener is attached. A saved true
		// value therefore fires the listener and writes the unchanged record once more.
		cb_offline.setChecked(userinfo.isOpenOffline());
		final Button pauseButton = (Button) findViewById(R.id.btn_download);
		// The listener updates the progress bar and text of this layout, and reads the button's
		// label to tell which action a tap means.
		pauseButton.setOnClickListener(new MyOnclickListener(mProgress, mProgressText));
		// Run once at start so that, when both packages are already present, the button opens as
		// the clear action rather than the download one.
		checkFile(pauseButton);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * 退出界面
	 */
	public void back(View paramView)
	{
		super.back(paramView);
	}

	
	 /**
	  * Opens a new database helper for each call and closes it again, so every toggle or pick is
	  * saved at once. Callers pass userinfo, the object SysApplication.user referred to when the
	  * screen opened.
	  */
	 public void updateUserInfo(UserInfo user) {  
	        DatabaseUtil dbUtil =new DatabaseUtil(BusSettingActivity.this);
	        dbUtil.open();  
	        dbUtil.updateUserinfo(user);  
	        dbUtil.close(); 
	    }  

	 //检查是否有离线包
	 public void checkFile(Button pauseButton){
		 DatabaseUtil dbUtil =new DatabaseUtil(BusSettingActivity.this);
		 // A package counts as present only if its file exists and queryDownLoad finds no record
		 // under its name.
		 File jiangsu = new File(SysApplication.initPath, "jiangsu.pvf");
		 if (jiangsu.exists()) {
			DownLoadInfo downLoadInfo = dbUtil.queryDownLoad("jiangsu.pvf");
			if (downLoadInfo == null) {
				hasJiangsu = true;
			}
		 }
		 File base = new File(SysApplication.initPath, "base.pvf");
		 if (base.exists()) {
			DownLoadInfo downLoadInfo0 = dbUtil.queryDownLoad("base.pvf");
			if (downLoadInfo0 == null) {
				hasBase = true;
			}
		 }
		 // The button switches to the clear label and the offline checkbox appears only when both
		 // packages are present; otherwise the layout's own label and visibility stay.
		 if (hasJiangsu && hasBase) {
			pauseButton.setText("清除离线包");
			cb_offline.setVisibility(View.VISIBLE);
		}
	 }


	/**
	 * Click handler for the single download button, whose label is the state: "暂停" pauses, "下载"
	 * starts the next missing package, and any other label deletes both packages. downloader is
	 * created on the first start and reused afterwards.
	 */
	private class MyOnclickListener implements View.OnClickListener
	{

		private int fileLen; // 文件的大小

		private Button pauseButton;

		private float downSize;

		private float fileSize;
		
		/**
		 * Rounds sizes to two decimals; the formatted string is parsed back into a float for
		 * display.
		 */
		DecimalFormat df = new DecimalFormat("0.00");

		private android.os.Handler handler = new android.os.Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				// 获取文件的长度
				case 0:
					fileLen = msg.getData().getInt("fileLen");
					// Converts bytes to megabytes for the label, so 3,145,728 bytes gives 3.0. The
					// raw byte count becomes the bar's maximum so that progress can be set in
					// bytes.
					fileSize = Float.valueOf(df.format((float)fileLen / 1024 / 1024)); 
					progressBar.setMax(fileLen);
					break;
				case 1:
					int downSizeChar = msg.getData().getInt("done");
					downSize = Float.valueOf(df.format((float)downSizeChar / 1024 / 1024));
					// Shows done/total in MB and a whole percentage. With fileLen 2,097,152 and
					// done 1,048,576, the ratio formats to 0.50, giving "1.0/2.0M" followed by
					// 50%.
					textView.setText("" + downSize + "" + "/" + fileSize + "" + "M" + "\t\t"
							+ (int)(Float.valueOf(df.format((float)downSizeChar / fileLen)) * 100) + "%");
					progressBar.setProgress(downSizeChar);

					// 当前文件下载完成后继续下载另一个离线包
					if (downSizeChar == fileLen)
					{
						try
						{
							// Each start sets its package's flag to true before requesting it, so
							// the first flag still false here names the package not yet fetched.
							// With both flags true, the chain ends.
							if (!hasJiangsu)
							{
								txt_info.setText("2/2");
								hasJiangsu = true;
								downloader.download("http://203.0.113.10/jiangsu.pvf");
							} else if (!hasBase)
							{
								txt_info.setText("1/2");
								hasBase = true;
								downloader.download("http://203.0.113.10/base.pvf");
							} else
							{
								cb_offline.setVisibility(View.VISIBLE);
								lay_download.setVisibility(View.GONE);
								pauseButton.setText("清除离线包");
							}
						} catch (AppException e)
						{
							e.printStackTrace();
							pauseButton.setText("下载");
							lay_download.setVisibility(View.GONE);
							// Both flags are cleared first because checkFile only sets them; this
							// lets it recount what is really on disk.
							hasBase = hasJiangsu = false;
							checkFile(pauseButton);
							e.makeToast(BusSettingActivity.this);
						}
					}
					break;
				}
			}

		};

		private ProgressBar progressBar;

		private TextView textView;

		private Download downloader;

		public MyOnclickListener(ProgressBar progressBar, TextView textView)
		{
			this.progressBar = progressBar;
			this.textView = textView;
		}

		public void onClick(View v)
		{
			// Kept in a field because the handler also relabels this button when a chain finishes
			// or fails.
			pauseButton = (Button) v;
			if ("暂停".equals(pauseButton.getText()))
			{// 表示正在下载
				pauseButton.setText("下载");
				// downloader is non-null here, since the "暂停" label is only set after a start has
				// created it.
				downloader.pause();
				lay_download.setVisibility(View.GONE);
				// The package being fetched is not there yet: the next tap fetches it again.
				hasBase = hasJiangsu = false;
				checkFile(pauseButton);
			} else if ("下载".equals(pauseButton.getText()))
			{

				// Created once with this listener's handler, which then receives its size and
				// progress messages.
				if (downloader == null)
					downloader = new Download(getApplicationContext(), handler);
				try
				{
					// base.pvf is fetched first unless it is already present. The flag is set
					// before the request so that the handler's chain skips this package.
					if (!hasBase) {
						downloadFile = "base.pvf";
						hasBase = true;
						txt_info.setText("1/2");
					} else {
						downloadFile = "jiangsu.pvf";
						hasJiangsu = true;
						txt_info.setText("2/2");
					}
					downloader.download("http://203.0.113.10/" + downloadFile);
				} catch (AppException e)
				{
					e.printStackTrace();
					hasBase = hasJiangsu = false;
					checkFile(pauseButton);
					e.makeToast(BusSettingActivity.this);
					return;
				}

				// Reached only when download() returned without an AppException; the progress area
				// is then shown and the button becomes the pause action.
				lay_download.setVisibility(View.VISIBLE);
				downloader.resume();
				pauseButton.setText("暂停");
			} else {
				// Any other label is the clear action set by checkFile or the handler. Both files
				// are deleted, the flags and progress are reset, and offline use is switched off
				// and saved.
				new File(SysApplication.initPath, "jiangsu.pvf").delete();
				new File(SysApplication.initPath, "base.pvf").delete();
				hasBase = false;
				hasJiangsu = false;
				progressBar.setProgress(0);
				pauseButton.setText("下载");
				cb_offline.setVisibility(View.GONE);
				cb_offline.setChecked(false);
				userinfo.setOpenOffline(false);
				updateUserInfo(userinfo);
			}
		}
	}

}/* 公交系统设置 end */
