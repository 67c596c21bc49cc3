/*
 * Fetches the first page of the user's consultation items of type zx, lists them and opens
 * ZxhfdetailActivity for a tapped item or for the button. The request is sent once from
 * onCreateView; onApiSuccess refills zxhfs and builds a new adapter over it, and onItemClick reads
 * that same list by position.
 */
package com.brarafen.ggfl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.brarafen.ggfl.GlobalVariables;
import com.brarafen.ggfl.R;
import com.brarafen.ggfl.activity.grzx.lvshi.ZxhfdetailActivity;
import com.brarafen.ggfl.adapter.CommonAdapter;
import com.brarafen.ggfl.adapter.ViewHolder;
import com.brarafen.ggfl.entity.Zxhf;
import com.brarafen.ggfl.utils.LWGsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class Zxhf_zxFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener {
    private static final int CODE_ZXHF   = 100;
    /**
     * The adapter wraps this list and onItemClick indexes into it, so both always see the same
     * rows.
     */
    private List<Zxhf> zxhfs=new ArrayList<>();
    private CommonAdapter<Zxhf> adapter;
@ViewInject(R.id.bt_ls_zx)
private Button bt_ls_zx;
    @ViewInject(R.id.lv_zx)
    private ListView lv_zx;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        init(inflater, R.layout.fragment_zxhf_zx, container);
        // Sent once per view creation; the reply comes later through onApiSuccess, under
        // CODE_ZXHF.
        LoadDate();
        bt_ls_zx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ZxhfdetailActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }

    private void LoadDate(){
        HashMap<String,String> param = new HashMap<>();
        param.put("userId", GlobalVariables.getInstance().getUser().getUserId());
        param.put("type", "zx");
        // pageNo is fixed at 0, so only the first page is ever requested and no further pages
        // follow.
        param.put("pageNo", 0 + "");
        loadData("http://www.legal-service.example/mobile/ggflfw/ajwt/ajwtlist.jsp", param, CODE_ZXHF);
    }

    @Override
    protected void onApiSuccess(String response, int code, Object obj) {
        Log.i("TAG", "onApiSuccess:"+response);
        switch (code) {
            case CODE_ZXHF:
                // Clearing first means a null or empty parse result leaves an empty list instead
                // of the rows from an earlier reply.
                zxhfs.clear();
                List<Zxhf> zxhfList= LWGsonUtil.stringToArray(response, Zxhf[].class);
                if(zxhfList!=null&&zxhfList.size()>0){
                    zxhfs.addAll(zxhfList);
                }
                // A fresh adapter is built on every reply over the same zxhfs; convert fills four
                // text views per row, and getXs is joined with "" so its value is shown as text.
                adapter=new CommonAdapter<Zxhf>(getContext(),zxhfs,R.layout.item_zxhf_lv){
                    @Override
                    public void convert(ViewHolder holder, Zxhf zxhf) {
                        holder.setText(R.id.tv_title,zxhf.getZixunTitle());
                        holder.setText(R.id.tv_type,zxhf.getType());
                        holder.setText(R.id.tv_xs,zxhf.getXs()+"");
                        holder.setText(R.id.tv_data,zxhf.getDate());
                    }
                };
                lv_zx.setAdapter(adapter);
                // Item clicks are wired only once data has arrived, so taps before that do
                // nothing.
                lv_zx.setOnItemClickListener(this);

        }
    }

    @Override
    protected void onApiFail(String response, int code, Object obj) {

    }

    @Override
    protected void onApiFinish(int code) {

    }

    @Override
    protected void onApiCookieExpired(int code, Object obj) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(getContext(), ZxhfdetailActivity.class);
        Bundle bundle = new Bundle();
        // Passes the whole item under the key "date" as a Serializable; position indexes zxhfs
        // directly, which holds because no header rows are added to this list.
        bundle.putSerializable("date", zxhfs.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
