/*
 * Hosts two tabs: a RadioGroup swaps PriceTszxFragment or PriceLxwmFragment into the layout
 * container, starting with PriceTszxFragment. The header shows a back button and the write icon,
 * and suggest opens PriceSuggestActivity.
 */
package com.brarafen.zswj.transform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarafen.zswj.PriceSuggestActivity;
import com.brarafen.zswj.transform.fragment.PriceLxwmFragment;
import com.brarafen.zswj.transform.fragment.PriceTszxFragment;
import com.beldetec.lib.R;

public class PriceTszxActivity extends BaseFragmentActivity implements
		RadioGroup.OnCheckedChangeListener {

	private ImageButton price_back, price_image;
	private TextView price_title;
	private RadioGroup rg_tab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price_tszx);
		price_back = (ImageButton) findViewById(R.id.price_back);
		price_title = (TextView) findViewById(R.id.price_title);
		price_image = (ImageButton) findViewById(R.id.price_image);
		rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
		price_title.setText("\u6295\u8bc9\u54a8\u8be2");
		price_back.setVisibility(View.VISIBLE);
		price_image.setBackgroundResource(R.drawable.write);
		rg_tab.setOnCheckedChangeListener(this);
		// The first tab's fragment is added here because the change listener runs only when the
		// checked button changes, not for the state at creation.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.layout, new PriceTszxFragment()).commit();
	}

	public void back(View view) {
		finish();
	}

	public void suggest(View view) {
		Intent intent = new Intent();
		intent.setClass(this, PriceSuggestActivity.class);
		startActivity(intent);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_tszx) {
			// Each switch puts a new fragment instance into the container, so a tab's fragment
			// state is not kept across changes. Checked ids other than the two tabs are ignored.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.layout, new PriceTszxFragment()).commit();
		} else if (checkedId == R.id.rb_lxwm) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.layout, new PriceLxwmFragment()).commit();
		}

	}
}
