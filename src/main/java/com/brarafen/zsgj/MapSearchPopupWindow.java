/*
 * The constructor inflates the focusable popup, adds one button per radius entry and fills the
 * list of kinds. The buttons' tags are the state the two parts share: tapping a kind rewrites
 * every button's tag before passing the tap on. Touches outside the popup close it.
 */
package com.brarafen.zsgj;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.beldetec.lib.R;

/**
 * The nearby search of the map: the kinds of place (0 stations, 1 bike hire, 2 card outlets,
 * 3 food, 4 hotels, 5 banks, 6 leisure) go to listener; the radius buttons (ids 0-6, 100 to 2500
 * metres) go to clickListener, tagged with the kind last chosen.
 */
public class MapSearchPopupWindow extends PopupWindow {

	private static final String[] KINDS = { "公交站点", "公共自行车", "公交卡网点", "美食", "酒店", "银行", "休闲娱乐" };
	private static final String[] RADIUS = { "100米", "200米", "500米", "1000米", "1500米", "2000米", "2500米" };

	public MapSearchPopupWindow(Activity context, final AdapterView.OnItemClickListener listener,
			View.OnClickListener clickListener) {
		super(LayoutInflater.from(context).inflate(R.layout.map_search_popup, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		final LinearLayout radius = (LinearLayout) getContentView().findViewById(R.id.search_radius);
		for (int i = 0; i < RADIUS.length; i++) {
			Button button = new Button(context);
			// The id is the index into RADIUS, so id 0 means 100米 and id 6 means 2500米.
			button.setId(i);
			button.setText(RADIUS[i]);
			// Until a kind is tapped, every button carries the first kind, 公交站点.
			button.setTag(KINDS[0]);
			button.setOnClickListener(clickListener);
			radius.addView(button);
		}
		ListView kinds = (ListView) getContentView().findViewById(R.id.search_kinds);
		kinds.setAdapter(new ArrayAdapter<String>(context, R.layout.pop_item, R.id.title, KINDS));
		kinds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Retagging happens before listener runs, so by then the buttons already hold the
				// newly chosen kind.
				for (int i = 0; i < radius.getChildCount(); i++) {
					radius.getChildAt(i).setTag(KINDS[position]);
				}
				listener.onItemClick(parent, view, position, id);
			}
		});
		setBackgroundDrawable(new ColorDrawable(0xffeeeeee));
		setOutsideTouchable(true);
	}
}
