package com.brarafen.zsgj;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.beldetec.lib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "more" menu of a bus screen: a grid of items, each an icon and a title from an
 * "imgID,title" entry, in the order given; a tap goes to listener with the item's position.
 */
public class MenuPopupWindow extends PopupWindow {

	public MenuPopupWindow(Activity context, AdapterView.OnItemClickListener listener, List<String> items) {
		super(LayoutInflater.from(context).inflate(R.layout.menu_popup, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		if (items != null) {
			for (String item : items) {
				Map<String, Object> map = new HashMap<String, Object>();
				int comma = item.indexOf(',');
				map.put("icon", Integer.valueOf(item.substring(0, comma)));
				map.put("title", item.substring(comma + 1));
				data.add(map);
			}
		}
		GridView grid = (GridView) getContentView().findViewById(R.id.menu_grid);
		grid.setAdapter(new SimpleAdapter(context, data, R.layout.menu_item,
				new String[] { "icon", "title" }, new int[] { R.id.menu_icon, R.id.menu_title }));
		grid.setOnItemClickListener(listener);
		setBackgroundDrawable(new ColorDrawable(0xffeeeeee));
		setOutsideTouchable(true);
	}
}
