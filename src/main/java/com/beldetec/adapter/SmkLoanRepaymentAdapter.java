/*
 * Shows a list of SmkInfo repayment records in an expandable list, with one group per record and
 * exactly one child under it. The group row and the child row read different getters of the same
 * record by group position and inflate different layouts. Both use a shared ViewHolder kept as the
 * view's tag, so a recycled view only needs its text rebound.
 */
package com.beldetec.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.beldetec.entity.SmkInfo;
import com.beldetec.lib.R;

import java.util.List;

public class SmkLoanRepaymentAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private List<SmkInfo> data = null;
	
	public SmkLoanRepaymentAdapter(Context c, List<SmkInfo> data) {
		this.mContext = c;
		this.data = data;
	}

	/**
	 * No item object is exposed; both row views read the record straight from the list by group
	 * position.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	//获取每个子View
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The child row reads the same record as its group; childPosition is ignored because each
		// group has only one child.
		SmkInfo s = (SmkInfo) data.get(groupPosition);
		
		ViewHolder viewHolder;//内部类
		// A layout is inflated only when the list offers no view to recycle. Only the three child
		// fields are filled, so a recycled tag is usable only because this method created it.
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.smk_loan_repayment_items, null);
			viewHolder.hkzh = (TextView)convertView.findViewById(R.id.smk_hkzh);//还款账号
			viewHolder.fdyh = (TextView)convertView.findViewById(R.id.smk_fdyh);//放贷银行
			viewHolder.bjye = (TextView)convertView.findViewById(R.id.smk_bjye);//本金余额
			
			convertView.setTag(viewHolder);
		}else
			viewHolder = (ViewHolder)convertView.getTag();
		viewHolder.hkzh.setText(s.getHkzh());//还款账号
		viewHolder.fdyh.setText(s.getFdyh());//放贷银行
		viewHolder.bjye.setText(s.getBjye());    //本金余额
		return convertView;//返回当前节点的每个子View
	}

	/**
	 * Each record forms one group with exactly one child row.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	/**
	 * One group per record; a null list would throw here.
	 */
	@Override
	public int getGroupCount() {
		return data.size();
	}

	/**
	 * Every group and child id is zero, which matches hasStableIds returning false below.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	//获取每个父View
	@SuppressWarnings("deprecation")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		SmkInfo s = (SmkInfo) data.get(groupPosition);
		ViewHolder viewHolder;
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.smk_loan_repayment_item, null);
			
			viewHolder.hkrq = (TextView)convertView.findViewById(R.id.smk_rq);//日期
			viewHolder.bj = (TextView)convertView.findViewById(R.id.smk_bj);  //本金    
			viewHolder.lx = (TextView)convertView.findViewById(R.id.smk_lx);  //利息    
			viewHolder.fx = (TextView)convertView.findViewById(R.id.smk_fk);//罚息    
			viewHolder.fl = (TextView)convertView.findViewById(R.id.smk_fl);  //复利    
			convertView.setTag(viewHolder);
		}else
			viewHolder = (ViewHolder)convertView.getTag();
		viewHolder.hkrq.setText(s.getHkrq());//日期
		viewHolder.bj.setText(s.getBj());    //本金    
		viewHolder.lx.setText(s.getLx());    //利息    
		viewHolder.fx.setText(s.getFx());//罚息    
		viewHolder.fl.setText(s.getFl());    //复利    
		return convertView;//返回每个父View
	}
	
	//自定义宿主
	static class ViewHolder{
		/**
		 * One holder class serves both row kinds: group rows fill hkrq, bj, lx, fx and fl, child
		 * rows fill hkzh, fdyh and bjye, and the other fields stay null.
		 */
		TextView hkrq;
		TextView bjye;
		TextView hkzh;
		TextView fdyh;
		TextView bj;
		TextView lx;
		TextView fx;
		TextView fl;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Child rows cannot be selected.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	//设置组视图的显示文字
	@SuppressWarnings("deprecation")
	TextView getTextView()
	{
		// Builds a detached label styled as a group row: full width, 64 px high, text inset 36 px
		// from the left, size-18 grey text centred vertically, with the newline drawable as
		// background.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 64);
		
		TextView textView = new TextView(this.mContext);
		textView.setLayoutParams(lp);
		//居中
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setPadding(36, 0, 0, 0);
		textView.setTextSize(18);
		textView.setTextColor(Color.rgb(121, 123, 126));
		
		textView.setBackgroundDrawable(
				this.mContext.getResources().getDrawable(R.drawable.newline));
		
		return textView;
	}

}
