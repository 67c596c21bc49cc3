/*
 * Bundles one ImageView and four TextView references as plain package-private fields.
 */
package com.brarafen.ggfl;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView iv;
    TextView tv_good;
    TextView tv_good_num;
    TextView tv_name;
    TextView tv_area;
}
