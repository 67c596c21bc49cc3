/* Stand-in for the MuPDF library (a PDF renderer), which no registry serves: a page shows its number. */
package com.artifex.mupdf;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class PageView extends TextView {

    public PageView(Context context, int page) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("第 " + (page + 1) + " 页");
    }

    public void addHq() {
    }

    public void removeHq() {
    }
}
