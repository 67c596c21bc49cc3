/*
 * Plain holder of one image view and four text views.
 */
package com.brarafen.ggfl.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView iv;
	TextView tv_name;
	TextView tv_area;
	TextView tv_good;
	TextView tv_good_num;
}
