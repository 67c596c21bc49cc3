/*
 * Feeds a Gallery with one image per entry of a path array, each loaded by ImageLoader from rootip
 * joined to that path. getView builds a new ImageView on every call instead of reusing
 * convertView, hands it to ImageLoader, and sizes it to fill the gallery slot with FIT_XY scaling.
 */
package com.beldetec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.brarafen.travel.ImageLoader;

public class ImageAdapter extends BaseAdapter {
    private String[] mImage;
    private Context mContext;
    public ImageLoader imageLoader;
    private String rootip;
    
    public ImageAdapter(String[]image,Context context,String ip){
    	mContext = context;
    	mImage = image;
    	imageLoader=new ImageLoader(mContext);
    	rootip=ip;
    	
    }

	public int getCount() {
		return mImage.length;
	}

	/**
	 * The position serves as both the item and its ID.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageview =  new ImageView(mContext);
		// The address is plain string concatenation, so rootip must end with any separator the
		// paths need: a base of img/ and a path a.jpg give img/a.jpg.
		imageLoader.DisplayImage(rootip+mImage[position], imageview);
		System.out.print(rootip+mImage[position]);
		imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		imageview.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,Gallery.LayoutParams.FILL_PARENT));
		return imageview;
	}

}
