/*
 * Lets the user type a keyword, pick one of eight fee categories from a spinner and open a result
 * screen. The spinner listener stores the chosen index in flag and writes the matching entity name
 * into the text field's tag. That tag is the state search reads later. search sends the category
 * whose tag is "All" to PricelawsActivity and every other category to PriceList, passing the tag,
 * the keyword and the category label as extras.
 */
package com.brarafen.zswj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.beldetec.lib.R;

public class PriceFastQuery extends Activity {
	private TextView txt_title;
	private EditText editText;
	private ImageButton imgBtn;
	private Spinner spinner;
	private ArrayAdapter adapter;
	/**
	 * Index of the selected spinner row; search uses it to pick the title from categories, so it
	 * must stay within 0..7.
	 */
	private int flag = 0;
	/**
	 * Order matters: each position matches a case in the spinner listener below, e.g. position 5
	 * maps to ExtWjjDrugPrice.
	 */
	private final static String[] categories={"现行主要价费","资源产品收费","政策法规","教育收费","医疗服务收费",
	        "药品价格","停车收费","物业收费"
};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_fast_query);
		txt_title=(TextView) findViewById(R.id.price_title);
		txt_title.setText("快捷查询");
		editText=(EditText) findViewById(R.id.price_edit);
		// Starting tag, kept only until the spinner reports a selection and onItemSelected
		// overwrites it.
		editText.setTag("ExtWjjJYDept");
		imgBtn=(ImageButton) findViewById(R.id.price_back);
		imgBtn.setVisibility(View.VISIBLE);
		spinner=(Spinner) findViewById(R.id.price_spin);
		adapter=new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, categories);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
           @Override
            public void onItemSelected(AdapterView<?>adapterView, View view, int i, long l) {
		   // Kept in step with the tag so the title sent by search names the same category as the
		   // entity name.
		   flag=i;
           switch (i){
	       case 0:
		   editText.setTag("ExtWjjMainFee");
		   break;
	
               case 1:
               editText.setTag("ExtWjjPrice");
               break;
               case 2:
	          // This category is marked "All" rather than an entity name, and search routes it to
	          // a different screen.
	          editText.setTag("All");
              break;
               case 3:
	          editText.setTag("ExtWjjEducateFee");
              break;
               case 4:
	          editText.setTag("ExtWjjMedicalServicePrice");
               break;
               case 5:
	          editText.setTag("ExtWjjDrugPrice");
               break;
               case 6:
	          editText.setTag("ExtWjjStopCarFee");
               break;
               case 7:
	          editText.setTag("ExtWjjWyFee");
             default:
             break;
           }
            }
	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	
	}
	});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	public void search(View view){
		// An empty keyword only shows a toast; nothing is launched.
		if (editText.getText().toString().equals("")){
			Toast.makeText(this,"请输入搜索内容！", Toast.LENGTH_SHORT).show();
		}else {
			Intent intent=new Intent();
			// The tag decides the target screen: "All" opens PricelawsActivity, any other value
			// opens PriceList.
			if (editText.getTag().toString().equals("All")){
				intent.setClass(this, PricelawsActivity.class);
             }else {
				intent.setClass(this, PriceList.class);
           }
			// The tag is sent as entityName; for the "All" category the literal "All" is what is
			// sent.
			intent.putExtra("entityName",editText.getTag().toString());
			intent.putExtra("keyword",editText.getText().toString());
			intent.putExtra("title",categories[flag]);
			startActivity(intent);
        }
    }
	public void back(View view){
		finish();
    }
}
