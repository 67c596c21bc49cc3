/*
 * Base class for the app's screens. It adds each activity to the application's list on create and
 * removes it on destroy, and reports pause and resume to Baidu's StatService. It also offers
 * toast, back, home and a bottom menu. The menu is built on the first OnMenuMore call from the
 * R.xml.zsgj entries under the element named after the running subclass.
 */
package com.brarafen.zsgj;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.beldetec.SysApplication;
import com.beldetec.lib.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class BusActivity extends Activity {

    /**
     * Built on the first menu open and reused; later calls only show it again.
     */
    protected MenuPopupWindow popWin;
    /**
     * Subclasses set this before the first menu open; the popup receives the value held at build
     * time, so a later change does not reach it.
     */
    public AdapterView.OnItemClickListener onItemListener;
    /**
     * This is the runtime class name, so each subclass sees its own; it is cut to the simple name
     * when the menu is built.
     */
    private String className = this.getClass().getName();
    public String tag = "--zsgj--->>>";

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().finishActivity(this);
    }

    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    public void back(View view) {
        finish();
    }

    public void OnMenuHome(View view) {
        SysApplication.getInstance().backToHome();
    }

    public void OnMenuMore(View view) {
        if (popWin == null) {
            List<String> list = null;
            // Keeps the part after the last dot: com.brarafen.zsgj.BusFeedBackActivity becomes
            // BusFeedBackActivity, and a name with no dot gives index 0 and stays unchanged.
            className = className.substring(className.lastIndexOf(".") + 1);

            Resources res = this.getResources();
            XmlResourceParser xpp = res.getXml(R.xml.zsgj);

            try {
                int event = xpp.getEventType();
                while (event != XmlResourceParser.END_DOCUMENT) {
                    String nodeName = xpp.getName();
                    switch (event) {
                        case XmlResourceParser.START_TAG:
                            // Element names match case-insensitively, and only items after this
                            // class's start tag are collected, since list is null until then.
                            if (nodeName.equalsIgnoreCase(className)) {
                                list = new ArrayList<String>();
                            } else if (nodeName.equalsIgnoreCase("item")) {
                                if (list != null) {
                                    // The first attribute is the title and the element text names
                                    // a drawable; getIdentifier returns 0 for an unknown name,
                                    // which gives an entry such as "0,title".
                                    String title = xpp.getAttributeValue(0);
                                    String drawableID = xpp.nextText();
                                    int imgID = res.getIdentifier(drawableID,
                                            "drawable", this.getPackageName());
                                    list.add(imgID + "," + title);
                                }
                            }
                            break;
                        case XmlResourceParser.END_TAG:
                            if (nodeName.equalsIgnoreCase(className)) {
                                // Forcing END_DOCUMENT leaves the loop without reading the rest of
                                // the file.
                                event = XmlResourceParser.END_DOCUMENT;
                            }
                            break;
                    }
                    // 当前类的菜单节点结束后停止解析
                    if (event != XmlResourceParser.END_DOCUMENT) {
                        event = xpp.next();
                    }
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
            } finally {
                xpp.close();
            }

            // If the XML has no element for this class, list is still null when it is passed here.
            popWin = new MenuPopupWindow(this, onItemListener, list);
        }
        popWin.showAtLocation((View) this.findViewById(R.id.menu_popwindow),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
