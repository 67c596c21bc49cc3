/*
 * Feeds a Gallery one full-size ImageView for each drawable resource id in the array given to the
 * constructor; the array length sets the item count, and each position indexes straight into that
 * array.
 */
package com.beldetec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class SmkImageAdapter extends BaseAdapter {  
    
    private Context mContext;  
    private int[] mImage;  
  
    public SmkImageAdapter(int[] img, Context c){  
        mContext = c;  
        mImage = img;
    }  
    
    public int getCount() {  
        return mImage.length;  
    }  
    
    /**
     * Returns the position itself, not the resource id at that position.
     */
    public Object getItem(int position) {  
        return position;  
    }  
  
    public long getItemId(int position) {  
        return position;  
    }  
    
    public View getView(int position, View convertView, ViewGroup parent) { 
    	// A new view is built on every call; convertView is never reused.
    	ImageView i = new ImageView(mContext); 
    	i.setBackgroundResource(mImage[position]); 
		i.setScaleType(ImageView.ScaleType.FIT_XY); 
		i.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT)); 
    	return i; 
    }

	 
}
