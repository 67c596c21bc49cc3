/*
 * Stand-in for the MuPDF library (a PDF renderer), which no registry serves: shows the adapter's first
 * page and tells the subclass that it is the current, settled page.
 */
package com.artifex.mupdf;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class ReaderView extends FrameLayout {

    public ReaderView(Context context) {
        super(context);
    }

    public void setAdapter(Adapter adapter) {
        removeAllViews();
        if (adapter.getCount() > 0) {
            View page = adapter.getView(0, null, this);
            addView(page);
            onMoveToChild(0);
            onSettle(page);
        }
    }

    protected void onMoveToChild(int i) {
    }

    protected void onSettle(View v) {
    }

    protected void onUnsettle(View v) {
    }
}
