/*
 * Medical-fee screen with two tabs, where a RadioGroup swaps which fragment fills the layout
 * container. onCreate shows PriceYlfwsfFragment first. Each later check of rb_tab1 or rb_tab2
 * replaces the container with a new PriceYlfwsfFragment or PriceYpjgFragment. back closes the
 * screen and search opens PriceFastQuery.
 */
package com.brarafen.zswj.transform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarafen.zswj.PriceFastQuery;
import com.brarafen.zswj.transform.fragment.PriceYlfwsfFragment;
import com.brarafen.zswj.transform.fragment.PriceYpjgFragment;
import com.beldetec.lib.R;

public class PriceYlsfActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup rg_tab;
	
	private ImageButton price_back;
	private TextView price_title;
	private ImageButton search;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price_ylsf);
		price_back = (ImageButton) findViewById(R.id.price_back);
		price_title = (TextView) findViewById(R.id.price_title);
		search= (ImageButton) findViewById(R.id.price_search);
		
		rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
	
		price_title.setText("医疗收费");
		price_back.setVisibility(View.VISIBLE);
		search.setVisibility(View.VISIBLE);
		
		rg_tab.setOnCheckedChangeListener(this);

		// Fills the container at startup, before any tab change; the listener only reacts to
		// checks made after this.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.layout, new PriceYlfwsfFragment()).commit();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each switch builds a fresh fragment, so a tab's earlier state is not kept. Ids other
		// than the two tabs leave the container unchanged.
		if (checkedId == R.id.rb_tab1) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.layout, new PriceYlfwsfFragment()).commit();
		} else if (checkedId == R.id.rb_tab2) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.layout, new PriceYpjgFragment()).commit();
		}
	}
	
	public void back(View v){
		finish();
	}
	
	public void search(View v){
		Intent in=new Intent();
		in.setClass(this, PriceFastQuery.class);
		startActivity(in);
	}
}
