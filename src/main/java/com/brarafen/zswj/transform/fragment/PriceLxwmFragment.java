/*
 * Shows five phone-number text views and, when one is tapped, opens a confirmation dialog whose
 * message is a label picked by the tapped view's id. Confirming dials the number taken from that
 * view's own text, so the label and the dialed number come from different sources. The inflated
 * layout is cached in a field and reused on later onCreateView calls.
 */
package com.brarafen.zswj.transform.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetec.lib.R;

public class PriceLxwmFragment extends Fragment implements View.OnClickListener{
    /** 本地自定义布局 */
    private View view;
    private TextView et_tel1;
    private TextView et_tel2;
    private TextView et_tel3;
    private TextView et_tel4;
    private TextView et_tel5;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate only on the first call; later calls reuse the cached view tree, so the view
        // lookups below return the same widgets each time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_price_lxwm, container, false);
        }
        et_tel1=(TextView)view.findViewById(R.id.et_tel1);
    	et_tel2=(TextView)view.findViewById(R.id.et_tel2);
    	et_tel3=(TextView)view.findViewById(R.id.et_tel3);
    	et_tel4=(TextView)view.findViewById(R.id.et_tel4);
    	et_tel5=(TextView)view.findViewById(R.id.et_tel5);
        /**得到当前界面的父布局*/
        ViewGroup parent = (ViewGroup) view.getParent();
        // A reused view may still be attached to the container from an earlier creation, and
        // adding a view that already has a parent throws IllegalStateException, so it is detached
        // before being returned.
        if (parent != null) {
            parent.removeView(view);
        }
        // Runs on every onCreateView; setOnClickListener replaces the previous listener rather
        // than adding another.
        initView();
        return view;
    }
    private void initView(){
    	et_tel1.setOnClickListener(this);
    	et_tel2.setOnClickListener(this);
    	et_tel3.setOnClickListener(this);
    	et_tel4.setOnClickListener(this);
    	et_tel5.setOnClickListener(this);
    }
	@Override
	public void onClick(final View v) {
		String content=new String();
		// The id only selects the dialog text; an id matching none of the five leaves content
		// empty.
		int id = v.getId();
		if (id == R.id.et_tel1) {
			content = "价费政策咨询与建议";
		} else if (id == R.id.et_tel2) {
			content = "价格认定";
		} else if (id == R.id.et_tel3) {
			content = "办公室";
		} else if (id == R.id.et_tel4) {
			content = "价格投诉";
		} else if (id == R.id.et_tel5) {
			content = "价格投诉";
		}
		new AlertDialog.Builder(getActivity())
		.setTitle("拨号提示")
		.setMessage(content)
		.setPositiveButton("确定", new DialogInterface.OnClickListener(){		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// v is the captured tapped view, so its text is read when the user confirms, not
				// when the dialog opens.
				call(((TextView)v).getText().toString());
				dialog.dismiss();
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
	    })
		.show();
	}
	private void call(String phone){
		Intent intent = new Intent();
		// ACTION_CALL places the call directly instead of opening the dialer, which needs the
		// CALL_PHONE permission.
		intent.setAction(Intent.ACTION_CALL);
		// The text is used as-is after the scheme, e.g. "12345" becomes "tel:12345".
		intent.setData(Uri.parse("tel:" + phone));
		startActivity(intent);
	}
}
