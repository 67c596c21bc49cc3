/*
 * Adapts a list of Jdwd items to a list widget, building one row per item that shows its title and
 * date. The adapter keeps the caller's list reference rather than a copy, so changes to that list
 * show after notifyDataSetChanged. It also holds a view used as a popup anchor, and it can dim the
 * host activity's window.
 */
package com.brarafen.ggfl.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.entity.Jdwd;

import java.util.List;

public class HomeJdwdAdapter extends BaseAdapter {
	private final Context context;
	private final List<Jdwd> list;
	private View initView;

	public HomeJdwdAdapter(Context context, List<Jdwd> list, View initView) {
		this.context = context;
		this.list = list;
		this.initView=initView;
	}

	@Override
	public int getCount() {
		// list must not be null. Its size is the row count, and positions index it directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an item's id changes when items before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call instead of reusing convertView, so each bind creates
		// a view. The item's date is shown in the tv_type_jdwd view.
		convertView = View.inflate(context, R.layout.item_homefragment_lv,null);
		TextView title = (TextView) convertView.findViewById(R.id.tv_title_jdwd);
		TextView type = (TextView) convertView.findViewById(R.id.tv_type_jdwd);
		TextView tvYd = (TextView) convertView.findViewById(R.id.tv_yd_jdwd);
		TextView tvHf = (TextView) convertView.findViewById(R.id.tv_hf_jdwd);
		TextView tvYiyuan = (TextView) convertView.findViewById(R.id.tv_yiyuan);

		title.setText(list.get(position).getTitle());
		type.setText(list.get(position).getDate());

		return convertView;
	}


	private PopupWindow popupWindow;
	private void showPopView() {
		View inflate = LayoutInflater.from(context).inflate(R.layout.pop_jdwd, null);
		ImageView wxImage = (ImageView) inflate.findViewById(R.id.iv_wx);
		ImageView zfbImage = (ImageView) inflate.findViewById(R.id.iv_zfb);

		wxImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context,"微信支付，功能尚未完善",Toast.LENGTH_SHORT).show();
				popupWindow.dismiss();
			}
		});
		zfbImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context,"支付宝支付，功能尚未完善",Toast.LENGTH_SHORT).show();
				popupWindow.dismiss();
			}
		});

		popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		//设置弹窗可触摸
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.search));
		backgroundAlpha(0.5f);

		popupWindow.showAtLocation(initView, Gravity.CENTER, 0, -100);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 在dismiss中恢复透明度
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}

	//设置popup背景透明
	public void backgroundAlpha(float bgAlpha) {
		// context must be an Activity, or this cast throws ClassCastException. The alpha applies
		// to the whole window: for example, 0.5f dims it to half opacity and 1f restores it.
		Activity activity = (Activity) context;
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		activity.getWindow().setAttributes(lp);
	}

}
