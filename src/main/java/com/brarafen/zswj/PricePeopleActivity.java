/*
 * Shows a price chart for a chosen price type and date range in a WebView. The spinner writes the
 * chosen display label into field. Tapping or focusing either date box opens a picker through
 * UIHelper.showTime. initDate fills in a default range and loads the first chart. search turns the
 * label in field into a short code and then builds the same URL, so field holds either a label or
 * a code depending on which ran last.
 */
package com.brarafen.zswj;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldetec.lib.R;
import com.beldetec.util.UIHelper;

import java.util.Calendar;
import java.util.Locale;

public class PricePeopleActivity extends Activity {

	private TextView txtTitle;
	private WebView wView;
	private ImageButton imgBtn;

	private EditText dateFrom;
	private EditText dateTo;
	
	/**
	 * These are display labels in the order the spinner lists them; search maps each one to a
	 * two-letter code.
	 */
	private static final String[] priceTypes = {"水价", "电价", "油价", "米价"};
	
	private ArrayAdapter adapter;
	private Spinner spinner;
	
	/**
	 * Starts as the code "sj" so the first load in initDate has a value; onItemSelected replaces
	 * it with a label.
	 */
	private String field="sj";
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_people);
		
		imgBtn = (ImageButton) findViewById(R.id.price_back);
		imgBtn.setVisibility(View.VISIBLE);
		
		txtTitle = (TextView) findViewById(R.id.price_title);
		txtTitle.setText("民生价格");

		dateFrom = (EditText) findViewById(R.id.smk_date_from);
		dateTo = (EditText) findViewById(R.id.smk_date_to);
		
		spinner = (Spinner) findViewById(R.id.spinner);
		adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, priceTypes);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id)
			{
				// position indexes priceTypes directly because the adapter is built from that same
				// array.
				field = priceTypes[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
			
		});
		
		// Must be set before initDate reads the year, month and day from it.
		calendar = Calendar.getInstance(Locale.CHINA);
		wView = (WebView) findViewById(R.id.intro_content);
		WebSettings ws = wView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDefaultTextEncodingName("gbk");
		ws.setDefaultFontSize(22);
		ws.setBuiltInZoomControls(true);
		// On a touch screen, a tap on an unfocused box may only move focus, so the focus listener
		// opens the picker in that case; the click listener covers taps on a box that already has
		// focus.
		dateFrom.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					UIHelper.showTime(PricePeopleActivity.this, v);
				}
			}
		});

		dateFrom.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				UIHelper.showTime(PricePeopleActivity.this, v);
			}
		});

		dateTo.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					UIHelper.showTime(PricePeopleActivity.this, v);
				}
			}
		});
		dateTo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				UIHelper.showTime(PricePeopleActivity.this, v);
			}
		});
		
		// Runs last so the listeners and WebView settings are in place before the first load.
		initDate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void back(View v) {
		finish();
	}

	private Calendar calendar;
	
	/**
	 * Default range is from the first of the current month to today, with no zero padding. MONTH
	 * is zero-based, hence the +1: month index 2 and day 7 give "…-3-1" to "…-3-7".
	 */
	public void initDate() {
		dateFrom.setText(calendar.get(Calendar.YEAR) + "-"
				+ (calendar.get(Calendar.MONTH) + 1) + "-" + 1);
		dateTo.setText(calendar.get(Calendar.YEAR) + "-"
				+ (calendar.get(Calendar.MONTH) + 1) + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH));
		// The date boxes' text goes into the query exactly as shown, with no URL encoding.
		wView.loadUrl("http://203.0.113.10:9110/websites/_ext/wjj/ms/chat.jsp?field="
				+ field
				+ "&startDate="
				+ dateFrom.getText()
				+ "&endDate=" + dateTo.getText());
	}
	
	/**
	 * Any value that matches none of the labels, such as a code left by an earlier search, passes
	 * through unchanged, so repeating a search reuses that code.
	 */
	public void search(View v) {
		if (field.equals("水价"))
		{
			field = "sj";
		}
		else if (field.equals("电价"))
		{
			field = "dj";
		}
		else if (field.equals("油价"))
		{
			field = "yj";
		}
		else if (field.equals("米价"))
		{
			field = "mj";
		}
		Log.e("--->", field);
		wView.loadUrl("http://203.0.113.10:9110/websites/_ext/wjj/ms/chat.jsp?field="
				+ field
				+ "&startDate="
				+ dateFrom.getText()
				+ "&endDate=" + dateTo.getText());
	}
}
