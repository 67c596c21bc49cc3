/*
 * Adapter for a list of editable income rows, one per PersonIncomeBean, keeping typed text in
 * per-field maps keyed by row position instead of in the beans. getView binds each row's fields
 * through saveState, whose watcher writes edits back, recomputes the row total from the three
 * numeric maps and reports each change to InputFinishLisnter. Touches record the last edited field
 * so rebinding can restore focus. all_income and setListData read the maps afterwards.
 */
package com.brarafen.ggfl.activity.wyyz;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.brarafen.ggfl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AddPersonAdapter extends BaseAdapter {
    private Context mContext;
    public ArrayList<PersonIncomeBean> mList;
    /**
     * Text per row position for one field; an entry appears only after afterTextChanged fires for
     * that row and field, so untouched rows have none.
     */
    public HashMap<Integer,String> nameMap = new HashMap<Integer, String>();
    public HashMap<Integer,String> qsgxMap = new HashMap<Integer, String>();
    public HashMap<Integer,String> gzxsrMap = new HashMap<Integer, String>();
    public HashMap<Integer,String> scjyMap = new HashMap<Integer, String>();
    public HashMap<Integer,String> qtsrMap = new HashMap<Integer, String>();
    /**
     * Total views keyed by the position at which each row view was first inflated; reusing a view
     * does not update it.
     */
    public HashMap<Integer,TextView> hjMap = new HashMap<Integer, TextView>();
    public HashMap<Integer,String> hjStringMap = new HashMap<Integer, String>();
    private InputFinishLisnter lisnter;
    /**
     * One watcher per EditText, so saveState can detach it before a recycled view is bound to
     * another row.
     */
    private final HashMap<EditText,TextWatcher> watcherMap = new HashMap<EditText, TextWatcher>();
    /**
     * The listener must be non-null: every text change calls it without a check.
     */
    public AddPersonAdapter(Context mContext, ArrayList<PersonIncomeBean> mList,InputFinishLisnter lisnter) {
        this.mContext = mContext;
        this.mList = mList;
        this.lisnter=lisnter;
    }
    // 最后触摸的输入框: [0]行号, [1]字段序号
    private int[] focus_poison={0,0};

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view=convertView;
        if (convertView == null){
            holder=new ViewHolder();
            view = View.inflate(mContext, R.layout.item_wyyz_add_person, null);
            holder.ed_name= (EditText) view.findViewById(R.id.et_add_income_name);
            holder.ed_gx= (EditText) view.findViewById(R.id.et_add_income_qsgx);
            holder.ed_sr= (EditText) view.findViewById(R.id.et_add_income_gzxsr);
            holder.ed_scsr= (EditText) view.findViewById(R.id.et_add_income_scsr);
            holder.ed_qtsr= (EditText) view.findViewById(R.id.et_add_income_qtsr);
            holder.ed_hj= (TextView) view.findViewById(R.id.et_add_income_hj);
            hjMap.put(position,holder.ed_hj);
            hjStringMap.put(position,"");

            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }

        // Restores focus to the field last touched in this row; the initial field number 0 matches
        // no case, so no field is focused before a touch.
        if (focus_poison[0]==position){
            switch (focus_poison[1]){
                case 1:
                    holder.ed_name.requestFocus();
                    break;
                case 2:
                    holder.ed_gx.requestFocus();
                    break;
                case 3:
                    holder.ed_sr.requestFocus();
                    break;
                case 4:
                    holder.ed_scsr.requestFocus();
                    break;
                case 5:
                    holder.ed_qtsr.requestFocus();
                    break;
                case 6:
                    holder.ed_hj.requestFocus();
                    break;
            }
        }
        saveState(holder.ed_name,nameMap,position,1,holder.ed_hj);
        saveState(holder.ed_gx,qsgxMap,position,2,holder.ed_hj);
        saveState(holder.ed_sr,gzxsrMap,position,3,holder.ed_hj);
        saveState(holder.ed_scsr,scjyMap,position,4,holder.ed_hj);
        saveState(holder.ed_qtsr,qtsrMap,position,5,holder.ed_hj);

        holder.ed_hj.setTag(position);

        // Rebound rows show the total last computed for their position; a null entry shows as
        // empty.
        if (holder.ed_hj.getTag().equals(position)){
            holder.ed_hj.setText(hjStringMap.get(position));
        }else {
            holder.ed_hj.setText("0");

        }



        return view;
    }
    /**
     * Detaches the previous watcher first, because the setText below would otherwise fire it and
     * report the new text to the listener under the old row's index. The field is filled before
     * the new watcher is attached, so loading a stored value never reaches the listener.
     */
    private void saveState(final EditText tempEditText, final HashMap<Integer,String> map, final int i , final int num, final TextView ed_hj){
        TextWatcher oldWatcher = watcherMap.get(tempEditText);
        if (oldWatcher != null){
            tempEditText.removeTextChangedListener(oldWatcher);
        }
        tempEditText.setTag(i);
        if (tempEditText.getTag().equals(i)){
            tempEditText.setText(map.get(i));
        }else {
            tempEditText.setText("");
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Integer tag = (Integer) tempEditText.getTag();
                map.put(tag,s + "");
                // Only the three income maps count, with missing or unparsable text as 0; e.g.
                // "1200", "300" and "abc" give 1500, stored and shown as "1500".
                hjStringMap.put(i,(getIncome(gzxsrMap.get(i))+getIncome(scjyMap.get(i))+getIncome(qtsrMap.get(i)))+"");
                ed_hj.setText((getIncome(gzxsrMap.get(i))+getIncome(scjyMap.get(i))+getIncome(qtsrMap.get(i)))+"");
                lisnter.inputFinish(i,num,s+"");
            }
        };
        watcherMap.put(tempEditText, watcher);
        tempEditText.addTextChangedListener(watcher);
        // Records row and field on finger lift; returning false lets the EditText still handle the
        // touch and take focus.
        tempEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_UP){
                    focus_poison[0]=i;
                    focus_poison[1]=num;
                }
                return false;
            }
        });
    }


    // 无法解析的输入按0计算
    public int getIncome(String gxString){
        int i=0;
            try {
                // Null, "", a decimal like "12.5" or a value beyond int range all throw here and
                // leave 0.
                i=Integer.valueOf(gxString);
            } catch (Exception e) {
            }


        return i;
    }
    /**
     * Sums every stored entry of the three income maps over all rows; e.g. rows 0 and 1 with "100"
     * and "50" in the first map and "" elsewhere give 150.
     */
    public int all_income(){
        int total = 0;
        Set<Map.Entry<Integer, String>> entries = gzxsrMap.entrySet();
        for (Map.Entry<Integer, String> entry : entries) {
            String value = entry.getValue();
            if (value.equals("")){
                value="0";
            }
            total+=getIncome(value);
        }
        Set<Map.Entry<Integer, String>> entries1 = scjyMap.entrySet();
        for (Map.Entry<Integer, String> entry : entries1) {
            String value = entry.getValue();
            if (value.equals("")){
                value="0";
            }
            total+=getIncome(value);
        }
        Set<Map.Entry<Integer, String>> entries2 = qtsrMap.entrySet();
        for (Map.Entry<Integer, String> entry : entries2) {
            String value = entry.getValue();
            if (value.equals("")){
                value="0";
            }
            total+=getIncome(value);
        }
        return total;
    }
    /**
     * Copies map values into the beans by index and returns the same list; an index without an
     * entry sets null, replacing the bean's "" default, and hjsr is not touched.
     */
    public ArrayList setListData( ArrayList<PersonIncomeBean> list) {
        for (int i = 0; i < list.size(); i++) {

            list.get(i).setPerName(nameMap.get(i));
            list.get(i).setQsgx(qsgxMap.get(i));
            list.get(i).setGzsr(gzxsrMap.get(i));
            list.get(i).setScsr(scjyMap.get(i));
            list.get(i).setQtsr(qtsrMap.get(i));
        }
        return list;
    }
    class ViewHolder {
        EditText  ed_name,ed_gx,ed_sr,ed_scsr,ed_qtsr;
        TextView ed_hj;
    }
}
