/*
 * Binds PriceAdmin fee records into rows whose labels and visible sections depend on the entity
 * name given at construction. Tapping the fee name opens the PriceAdminItem screen with the fee id
 * and the entity name. Each related-basis entry parsed from the record's file string becomes an
 * underlined text view wired to the listener passed in by the caller. For ExtWjjPrice, rows show
 * unit, price standard and remark. For other entities the record's flag chooses between showing
 * two extra sections, filled with charge period and fund management data, and hiding them.
 */
package com.beldetec.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarafen.zswj.LayoutParm;
import com.brarafen.zswj.PriceAdminItem;
import com.beldetec.entity.PriceAdmin;
import com.beldetec.lib.R;

import java.util.List;

public class PriceAdminAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<PriceAdmin> listItems;
	private int itemViewResource;
	private String entityName;
	private Context context;
	/**
	 * One listener is shared by every generated basis link; each link's tag holds its id, if the
	 * entry had one, for the listener to read.
	 */
	private View.OnClickListener clickListener;

	public PriceAdminAdapter(Context context, List<PriceAdmin> data,
			int resource, View.OnClickListener clickListener, String entityName) {
		this.context = context;
		this.listItems = data;
		mInflater = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.clickListener = clickListener;
		this.entityName = entityName;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only new rows inflate the layout and look up the ten views; recycled rows reuse the
		// holder from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(itemViewResource, null);
			holder.feeName = (TextView) convertView
					.findViewById(R.id.fee_name);
			holder.feeUnit = (TextView) convertView
					.findViewById(R.id.fee_unit);
			holder.feeStandardNum = (TextView) convertView
					.findViewById(R.id.fee_standardnum);
			holder.feeRelatedBasis = (LinearLayout) convertView
					.findViewById(R.id.fee_relatedbasis);
			holder.feeRemarks = (TextView) convertView
					.findViewById(R.id.fee_remarks);
			holder.beiZhu = (TextView) convertView
					.findViewById(R.id.pirce_beizhu);
			holder.obj = (TextView) convertView
					.findViewById(R.id.pirce_obj);
			holder.level = (TextView) convertView
					.findViewById(R.id.level);
			holder.layout1 = (LinearLayout) convertView
					.findViewById(R.id.layout);
			holder.layout2 = (LinearLayout) convertView
					.findViewById(R.id.layout2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		final PriceAdmin priceAdmin = listItems.get(position);
		holder.feeName.setText(priceAdmin.getFeeName());
		// Tagging the name view with its record lets code that holds only the view recover the
		// record.
		holder.feeName.setTag(priceAdmin);
		holder.feeName.setTextColor(Color.rgb(167, 0, 41));
		holder.feeName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// The handler captures this bind's record, so in a recycled row it opens details for the
		// record now shown, not an earlier one.
		holder.feeName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, PriceAdminItem.class);
				intent.putExtra("feeId", priceAdmin.getFeeId());
				intent.putExtra("entityName", entityName);
				context.startActivity(intent);
			}
		});

		String file = priceAdmin.getFile();
		priceAdmin.getFileId();
		// 清除复用视图中残留的依据链接
		holder.feeRelatedBasis.removeAllViewsInLayout();
		// The last character is cut off before splitting on '#', and each piece is a title
		// optionally followed by a comma and an id. For example "A,7#B#" becomes "A,7#B", which
		// gives the entries "A,7" and "B": the first shows A tagged with 7, the second shows B
		// with no tag.
		if (!file.equals("")) {
			file = file.substring(0, file.length() - 1);
			String[] files = file.split("#");
			for (int i = 0; i < files.length; i++) {
				String title = files[i].split(",")[0];
				String id = "";
				// An id is taken only when an entry has exactly one comma; with "a,b,c" the title
				// is a and no id is kept.
				if (files[i].split(",").length == 2) {
					id = files[i].split(",")[1];
				}

				TextView tv = new TextView(context);
				LayoutParm lp = new LayoutParm(-1, -2, 33, 2);
				tv.setTextSize(16);
				tv.setTextColor(Color.rgb(167, 0, 41));
				tv.setBackgroundResource(R.drawable.price_yj);
				tv.setGravity(Gravity.CENTER);
				tv.setPadding(0, 10, 0, 10);
				tv.setLayoutParams(lp);
				tv.setText(title);
				// Entries without an id leave the new view's tag unset, so the listener receives a
				// null tag for them.
				if (files[i].split(",").length == 2) {
					tv.setTag(id);
				}
				// One line with an ellipsis at the end keeps a long title from making the link
				// taller.
				tv.setSingleLine(true);
				tv.setEllipsize(TextUtils.TruncateAt.END);
				tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				tv.setOnClickListener(clickListener);

				holder.feeRelatedBasis.addView(tv);
			}
		}

		// ExtWjjPrice rows relabel the fields as unit of measure, price standard and remark, and
		// fill the remark view with the fee limit.
		if(entityName.equals("ExtWjjPrice")){
			holder.level.setText("计量单位");
			holder.feeUnit.setText(priceAdmin.getFeeUnit());
			holder.obj.setText("价格标准");
			holder.feeStandardNum.setText(priceAdmin.getFeeStandardNum());
			holder.beiZhu.setText("备注");
			holder.feeRemarks.setText(priceAdmin.getFeeLimit());
		}else{
			// For other entities the unit view carries the standard number, and the record's flag
			// picks between the two layouts below.
			holder.feeUnit.setText(priceAdmin.getFeeStandardNum());
			// Flagged rows show both extra sections, labelled as charge period and fund
			// management, filled with the fee limit and the pay type.
			if(priceAdmin.isFlag()){
				holder.layout1.setVisibility(View.VISIBLE);
				holder.layout2.setVisibility(View.VISIBLE);
				holder.beiZhu.setText("收费期限");
				holder.obj.setText("资金管理");
				holder.feeRemarks.setText(priceAdmin.getFeeLimit());
				holder.feeStandardNum.setText(priceAdmin.getPayType());
			}else{
				// Unflagged rows hide both sections and put the record's obj value in the
				// standard-number view.
				holder.layout1.setVisibility(View.GONE);
				holder.layout2.setVisibility(View.GONE);
				holder.feeStandardNum.setText(priceAdmin.getObj());
				holder.beiZhu.setText("备注");
			}
		}

		return convertView;
	}

	static class ViewHolder {
		TextView feeName;
		TextView feeUnit;
		TextView feeStandardNum;
		LinearLayout feeRelatedBasis;
		TextView feeRemarks;
		TextView beiZhu;
		TextView obj;
		TextView level;
		LinearLayout layout1;
		LinearLayout layout2;
	}
}
