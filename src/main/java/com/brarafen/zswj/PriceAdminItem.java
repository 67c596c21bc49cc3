/*
 * Fetches one fee record on a background thread and shows it on the detail screen. onCreate reads
 * the "feeId" and "entityName" extras and calls loadData, which sends both to
 * ApiClient.getListDetail off the main thread and posts the outcome to handler. The handler runs
 * on the thread that created the activity, parses the reply as JSON and fills the title and six
 * text views; on failure it shows the exception as a toast.
 */
package com.brarafen.zswj;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brarafen.zsgj.api.ApiClient;
import com.beldetec.lib.R;
import com.beldetec.util.AppException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one fee item. The list screens pass its "feeId" and the "entityName" of its list.
 */
public class PriceAdminItem extends Activity {

    /**
     * KEYS and VIEWS are paired by index (KEYS[i] is shown in VIEWS[i]), so both arrays must keep
     * the same length and order.
     */
    private static final String[] KEYS = { "feeName", "feeStandardNum", "feeUnit", "payType",
            "feeLimit", "content" };
    private static final int[] VIEWS = { R.id.text1, R.id.text2, R.id.text3, R.id.text4,
            R.id.text5, R.id.text6 };

    private TextView txt_title;
    private String feeId;
    private String entityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.price_item_detail);
        // The starting intent must carry extras, because getExtras() returns null when there are
        // none and this line would then throw.
        feeId = getIntent().getExtras().getString("feeId");
        entityName = getIntent().getExtras().getString("entityName");
        txt_title = (TextView) findViewById(R.id.price_title);
        ImageButton imgBtn = (ImageButton) findViewById(R.id.price_back);
        imgBtn.setVisibility(View.VISIBLE);
        loadData();
    }

    public void loadData() {
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("feeId", feeId);
                    params.put("entityName", entityName);
                    msg.obj = ApiClient.getListDetail(params);
                    // what 0 marks success with the raw reply in obj; -1 carries the AppException
                    // in obj instead.
                    msg.what = 0;
                } catch (AppException e) {
                    msg.what = -1;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                if (msg.what != 0) {
                    // Rethrowing the carried exception sends a failed request down the same toast
                    // path as any other AppException.
                    throw (AppException) msg.obj;
                }
                JSONObject fee = new JSONObject(msg.obj.toString());
                txt_title.setText(fee.optString("feeName"));
                // optString gives "" for a missing key, so an absent field blanks its view instead
                // of failing.
                for (int i = 0; i < KEYS.length; i++) {
                    ((TextView) findViewById(VIEWS[i])).setText(fee.optString(KEYS[i]));
                }
                // Without "content", text6 (content's view) is overwritten with "sub" in place of
                // the "" the loop set.
                if (!fee.has("content")) {
                    // property fees describe themselves in "sub"
                    ((TextView) findViewById(R.id.text6)).setText(fee.optString("sub"));
                }
            } catch (JSONException e) {
                AppException.json(e).makeToast(PriceAdminItem.this);
            } catch (AppException e) {
                e.makeToast(PriceAdminItem.this);
            }
        }
    };

    public void back(View view) {
        finish();
    }
}
