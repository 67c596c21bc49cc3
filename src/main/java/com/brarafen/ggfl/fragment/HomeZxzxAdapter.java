/*
 * Binds a list of Jdwd entries to list rows and fills each row with the title, type, read and
 * reply counts, date and a masked poster line. A private routine can also show a payment popup
 * centered over the anchor view given at construction. It dims the host window through
 * backgroundAlpha and restores full opacity when the popup is dismissed.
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

public class HomeZxzxAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, not copied, so changes made by the owner appear after the list view
     * refreshes.
     */
    private final List<Jdwd> list;
    /**
     * Assigned in showPopView only after the click listeners are built; the listeners read it at
     * click time, when it is already set.
     */
    private  PopupWindow popupWindow;
    private View initView;

    public HomeZxzxAdapter(Context context, List<Jdwd> list, View initView) {
        this.context = context;
        this.list = list;
        this.initView = initView;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row, so no view or text carries over from another position.
        View view = View.inflate(context, R.layout.item_homefragment_lv_zxzx, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title_jdwd);
        TextView tvType = (TextView) view.findViewById(R.id.tv_type_jdwd);
        TextView tvYd = (TextView) view.findViewById(R.id.tv_yd_jdwd);
        TextView tvHf = (TextView) view.findViewById(R.id.tv_hf_jdwd);
        TextView tvLz= (TextView) view.findViewById(R.id.tv_lz);
        TextView tvDate= (TextView) view.findViewById(R.id.tv_zxzx_date);
        TextView tvYiyuan= (TextView) view.findViewById(R.id.tv_yiyuan);

        tvTitle.setText(list.get(position).getZixunTitle());
        tvType.setText(list.get(position).getZxtypeId());
        // Appending an empty string makes this the text overload of setText, not the int one that
        // takes a resource id.
        tvYd.setText(list.get(position).getLlnum()+"");
        tvHf.setText(list.get(position).getHfnum()+"");
        tvDate.setText(list.get(position).getZixunDate()+"");

        // The name gets +"" first, so null becomes "null" and masks to "n**"; an input of "abc"
        // shows as "a**" after the mobile number.
        tvLz.setText(list.get(position).getMobileNo()+" "+setname(list.get(position).getZixunpersonName()+""));

        return view;
    }
    // Masks the name, keeping only its first character
    private  String setname(String name){
        // Empty input gets only the mask because substring(0, 1) would throw on it; null would
        // throw here, which getView avoids by appending "" first.
        if (name.isEmpty()) {
            return "**";
        }
        String nn = name.substring(0, 1)+"**";
        return nn;
    }

    private void showPopView() {

        View popView = LayoutInflater.from(context).inflate(R.layout.pop_jdwd, null);
        ImageView iv_wx= (ImageView) popView.findViewById(R.id.iv_wx);
        ImageView iv_zfb= (ImageView) popView.findViewById(R.id.iv_zfb);
        iv_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context,"微信支付，功能尚未完善",Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            }
        });
        iv_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context,"支付宝支付，功能尚未完善",Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.search));
        // Dims the whole host window to half opacity before the popup appears; the dismiss
        // listener below restores it.
        backgroundAlpha(0.5f);
        popupWindow.showAtLocation(initView, Gravity.CENTER, 0, -100);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }
    /**
     * Sets the host window's alpha, where 0 is transparent and 1 is opaque; the context must be an
     * Activity or the cast throws ClassCastException.
     */
    public void backgroundAlpha(float f){
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = f;
        activity.getWindow().setAttributes(lp);
    }

}
