package com.beldetec.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;
import com.beldetec.SysApplication;
import com.beldetec.lib.R;
import com.brarafen.zsgj.ArriveNotice;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Screen helpers of the library parts: starting a screen with extras, and the small dialogs and
 * popups that several screens share.
 */
public class UIHelper {

	/**
	 * Starts cls with each map entry as an extra: Integer and Boolean values as such, any other
	 * value as its text (null stays null).
	 */
	public static void startActivity(Context context, Class<?> cls, Map<String, Object> params) {
		Intent intent = new Intent(context, cls);
		if (params != null) {
			for (Map.Entry<String, Object> e : params.entrySet()) {
				Object v = e.getValue();
				if (v instanceof Integer) {
					intent.putExtra(e.getKey(), (Integer) v);
				} else if (v instanceof Boolean) {
					intent.putExtra(e.getKey(), (Boolean) v);
				} else {
					intent.putExtra(e.getKey(), v == null ? null : v.toString());
				}
			}
		}
		context.startActivity(intent);
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static ProgressDialog progressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.show();
		return dialog;
	}

	/**
	 * The share choice: the buttons share_title (text) and share_pic (screenshot) call listener.
	 */
	public static AlertDialog shareDialog(Activity activity, View.OnClickListener listener) {
		return viewDialog(activity, R.layout.share_dialog, listener, R.id.share_title, R.id.share_pic);
	}

	/**
	 * How to pick a place: on the map, my location, the collected places, or a scanned stop code.
	 */
	public static AlertDialog chooseDialog(Activity activity, View.OnClickListener listener) {
		return viewDialog(activity, R.layout.choose_dialog, listener, R.id.btn_map,
				R.id.btn_poi_location, R.id.btn_collect, R.id.btn_poi_core);
	}

	private static AlertDialog viewDialog(Activity activity, int layout, View.OnClickListener listener, int... ids) {
		View view = LayoutInflater.from(activity).inflate(layout, null);
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(listener);
		}
		AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
		dialog.show();
		return dialog;
	}

	/**
	 * A drop-down list under anchor; each row's text is in the view "title".
	 */
	public static PopupWindow showPop(Activity activity, View anchor, String[] items,
			AdapterView.OnItemClickListener listener) {
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, R.layout.pop_item, R.id.title, items));
		list.setOnItemClickListener(listener);
		PopupWindow pop = new PopupWindow(list, anchor.getWidth() > 0 ? anchor.getWidth()
				: ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		pop.showAsDropDown(anchor);
		return pop;
	}

	public static void voiceDialog(Activity activity, DialogRecognitionListener listener) {
		BaiduASRDigitalDialog dialog = new BaiduASRDigitalDialog(activity);
		dialog.setDialogRecognitionListener(listener);
		dialog.show();
	}

	/**
	 * Asks how to be alerted (1 sound, 2 vibration, 3 both), how many stops ahead, and after how
	 * many seconds to start watching, then hands them to notice.
	 */
	public static void reminderDialog(Activity activity, final ArriveNotice notice) {
		final View view = LayoutInflater.from(activity).inflate(R.layout.reminder_dialog, null);
		new AlertDialog.Builder(activity).setTitle("到站提醒").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int checked = ((RadioGroup) view.findViewById(R.id.reminder_way)).getCheckedRadioButtonId();
						int way = checked == R.id.way_music ? 1 : checked == R.id.way_vibrator ? 2 : 3;
						String num = ((EditText) view.findViewById(R.id.reminder_num)).getText().toString().trim();
						String time = ((EditText) view.findViewById(R.id.reminder_time)).getText().toString().trim();
						notice.open(way, num.equals("") ? 1 : Integer.valueOf(num), time, "");
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Asks to confirm message; on yes the running arrival notice stops.
	 */
	public static void showNoticeDialog(Activity activity, String message) {
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (SysApplication.getInstance().getArrService() != null) {
							SysApplication.getInstance().getArrService().stopSelf();
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Lists the device's music; the one picked becomes the alert sound of the settings.
	 */
	public static void chooseMusiceDialog(final Activity activity, final DialogInterface.OnClickListener listener) {
		final List<Map<String, Object>> music = DatabaseUtil.getMusic(activity);
		String[] names = new String[music.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = String.valueOf(music.get(i).get("SongName"));
		}
		new AlertDialog.Builder(activity).setTitle("选择铃声")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SysApplication.user.setMusicUri(String.valueOf(music.get(which).get("uri")));
						DatabaseUtil db = new DatabaseUtil(activity);
						db.open();
						db.updateUserinfo(SysApplication.user);
						db.close();
						if (listener != null) {
							listener.onClick(dialog, which);
						}
					}
				}).show();
	}

	/**
	 * Opens a date picker on the date that the text field holds ("Y-M-D", today if it holds
	 * none) and writes the chosen date back as "Y-M-D".
	 */
	public static void showTime(Activity activity, View view) {
		final TextView text = (TextView) view;
		Calendar c = Calendar.getInstance();
		String[] ymd = text.getText().toString().split("-");
		if (ymd.length == 3) {
			c.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		}
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker picker, int year, int month, int day) {
				text.setText(year + "-" + (month + 1) + "-" + day);
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
