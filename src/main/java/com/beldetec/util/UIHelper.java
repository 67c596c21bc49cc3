package com.beldetec.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Small dialogs and helpers of the library screens.
 */
public class UIHelper {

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
