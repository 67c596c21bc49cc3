/*
 * Bundles one row's image and three text views; fields start null.
 */
package com.brarafen.ggfl.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class LawFirmViewHolder {
     ImageView iv;
     TextView tv_name;
     TextView tv_good;
     TextView tv_good_num;
}
