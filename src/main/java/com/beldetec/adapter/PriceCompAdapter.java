/*
 * Shows PriceComp records as rows of five text fields: the case type in full-width brackets, the
 * title, the help date, the help content and the answer content. Each row's views are found once,
 * when the row is inflated, and kept in a holder set as the view's tag. Rebinding a scrolled row
 * therefore only sets text.
 */
package com.beldetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldetec.entity.PriceComp;
import com.beldetec.lib.R;

import java.util.List;

public class PriceCompAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	private List<PriceComp> listItems;
	private int itemViewResource;
	private Context context;

	/**
	 * The list is held by reference; getCount reads its current size on each call.
	 */
	public PriceCompAdapter(Context context, List<PriceComp> data,
			int resource) {
		this.context = context;
		this.listItems = data;
		mInflater = LayoutInflater.from(context);
		this.itemViewResource = resource;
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
		// Only new rows inflate the given layout and look up the five views; a reused row returns
		// its holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(itemViewResource, null);
			holder.caseType = (TextView) convertView
					.findViewById(R.id.case_type);
			holder.title = (TextView) convertView
					.findViewById(R.id.comp_title);
			holder.helpDate = (TextView) convertView
					.findViewById(R.id.help_date);
			holder.helpContent = (TextView) convertView
					.findViewById(R.id.help_content);
			holder.answerContent = (TextView) convertView
					.findViewById(R.id.answner_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PriceComp priceComp = listItems.get(position);
		// The case type is wrapped in full-width brackets, so a type X shows as 【X】.
		holder.caseType.setText("【" + priceComp.getCaseType() + "】");
		holder.title.setText(priceComp.getTitle());
		// Every field is set on each bind, which overwrites whatever a recycled row showed for its
		// earlier record.
		holder.helpDate.setText(priceComp.getHelpDate());
		holder.helpContent.setText(priceComp.getHelpContent());
		holder.answerContent.setText(priceComp.getAnswerContent());
		return convertView;
	}

	static class ViewHolder {
		TextView caseType;
		TextView title;
		TextView helpDate;
		TextView helpContent;
		TextView answerContent;
	}
}
