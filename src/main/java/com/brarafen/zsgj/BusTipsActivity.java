/*
 * Shows a titled list of tips whose strings come from a string-array resource; the launching
 * intent supplies that array's id as the int extra "res". The back button in the title bar is made
 * visible, and back defers to the base activity.
 */
package com.brarafen.zsgj;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.beldetec.adapter.BusTipsAdapter;
import com.beldetec.lib.R;

public class BusTipsActivity extends BusActivity {

	private ListView listview;
	private BusTipsAdapter adapter;
	private int arrayId;
	private TextView txt_title;
	private ImageButton imgbutton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_tips);
		Bundle bd = this.getIntent().getExtras();
		arrayId = bd.getInt("res");
		txt_title = (TextView)findViewById(R.id.head_title);
		txt_title.setGravity(Gravity.CENTER);
		txt_title.setText("小贴士");
		imgbutton = (ImageButton)findViewById(R.id.title_back);
		imgbutton.setVisibility(View.VISIBLE);
		listview = (ListView) findViewById(R.id.tips_list);
		// A missing "res" extra reads as 0, which getStringArray rejects by throwing.
		String[] tips = getResources().getStringArray(arrayId);
		adapter = new BusTipsAdapter(this, tips, R.layout.bus_tips_item);
		listview.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void back(View view) {
		super.back(view);
	}
}
