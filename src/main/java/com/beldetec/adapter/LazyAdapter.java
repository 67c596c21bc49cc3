/*
 * Renders Msg_WebContent rows from the piccontent_item layout with a title, a head image and
 * contact lines whose map keys depend on the Styles value given to the constructor. getView caches
 * child views in a PicViewHolder on the row tag, then a switch on Styles reads address, phone and,
 * for style 3, opening hours from the item's map; other values leave those lines unbound.
 * setSelectedPosition marks one row with a blue title, which shows at the next getView for that
 * row.
 */
package com.beldetec.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarafen.travel.ImageLoader;
import com.beldetec.entity.Msg_WebContent;
import com.beldetec.lib.R;

import java.util.List;

public class LazyAdapter extends BaseAdapter {
    
    private Activity activity;
    private List<Msg_WebContent> data;
    /**
     * Static, so it is shared by all instances and each constructor replaces it.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader;
    /**
     * Chooses which map keys getView reads: styles 1 and 4 use the same keys, while 2 and 3 each
     * use their own.
     */
    private int Styles;
    int index;
    /**
     * -1 matches no row, so every title stays black until a position is selected.
     */
    private int  selectedPosition = -1;
    
    public LazyAdapter(Activity a, List<Msg_WebContent> d,int msg) {
         activity = a;
        data=d;
        Styles=msg;
       inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       imageLoader=new ImageLoader(activity.getApplicationContext());
    }
    
    public void setSelectedPosition(int position) {
    	selectedPosition= position;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    class PicViewHolder {
		TextView toptext;
		TextView addresstx;
		TextView phonetext;
		TextView opentime;
		ImageView image;
		Button map;
	}
    @SuppressLint("SimpleDateFormat")
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        PicViewHolder holder=null;
		if (convertView == null) {
			holder = new PicViewHolder();
			vi = inflater.inflate(R.layout.piccontent_item, null);
			holder.addresstx=(TextView) vi.findViewById(R.id.other_tx);
			holder.toptext=(TextView)vi.findViewById(R.id.toptext);
			holder.phonetext=(TextView) vi.findViewById(R.id.phone_tx);
			holder.opentime=(TextView) vi.findViewById(R.id.open_time);
			holder.image=(ImageView)vi.findViewById(R.id.image);
			holder.map=(Button) vi.findViewById(R.id.mapbtn);
			vi.setTag(holder);
		}else{
			holder = (PicViewHolder) convertView.getTag();
		}
		 // The title is set for every style, including unknown ones.
		 holder.toptext.setText(data.get(position).getTitle());
		switch(Styles)
        {
        
        // Style 1 casts the address value and checks its length, so the key must be present; an
        // empty value shows only the 地址: label.
        case 1:String jiudian =(String) data.get(position).getMap().get("<店铺位置>");
        if(jiudian.length()>0)
        {
       holder.addresstx.setText("地址:"+jiudian);
         holder.map .setOnClickListener(new View.OnClickListener() {
  			
  			@Override
  			public void onClick(View v) {
  			}
  		});
       
        }
        
        else{
        	holder.addresstx.setText("地址:");
        }
        // A phone key missing from the map leaves only the 电话: label.
        if(data.get(position).getMap().get("<联系电话>")!=null)
        {
        holder.phonetext.setText("电话:"+(String) data.get(position).getMap().get("<联系电话>")); 
        }else {
        	holder.phonetext.setText("电话:");    
   			
   		}
        
        	break;
        case 2: String diny;
        // Style 2 uses its own address and contact keys with the same length check and null check
        // as style 1.
        if(((String) data.get(position).getMap().get("<酒店地址>")).length()>0)
        {   diny = "地址:"+(String)data.get(position).getMap().get("<酒店地址>");
        	holder.addresstx.setText(diny);
		holder.map .setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
        }
        else{	holder.addresstx.setText("地址:");
        	
        }
        if(data.get(position).getMap().get("<联系方式>")!=null)
        {
        	holder.phonetext.setText("电话:"+(String)data.get(position).getMap().get("<联系方式>"));   
        }
        else {
        	holder.phonetext.setText("电话:");    
   			
   		}
        
        	
        	
        	break;
        	
        
      
        case 3: 
        	String diny3;
        	// Style 3 null-checks each of its three keys instead of checking length, so an empty
        	// string still shows its label with nothing after it.
        	if(data.get(position).getMap().get("<地址>")!=null)
        	{  diny3 = (String) data.get(position).getMap().get("<地址>");
            	holder.addresstx.setText("地址:"+(String)data.get(position).getMap().get("<地址>"));
        		holder.map .setOnClickListener(new View.OnClickListener() {
        			
        			@Override
        			public void onClick(View v) {
        			}
        		});
        		
        	}else
        	{	holder.addresstx.setText("地址:");
        	}	
        
        	
        	if(data.get(position).getMap().get("<电话>")!=null)
        {	 holder.phonetext.setText("电话:"+(String) data.get(position).getMap().get("<电话>")); 
        	
        }
        	else{	holder.phonetext.setText("电话:");}
    
        	// opentime is written only in this branch; the other styles leave whatever text the
        	// view already holds.
        	if(data.get(position).getMap().get("<开放时间>")!=null)
        	{	 holder.opentime.setText("开放时间:"+(String) data.get(position).getMap().get("<开放时间>")); 
        	
        }
        	else{	holder.opentime.setText("开放时间:");}
           
            break;
        case 4: String fish;
        // Style 4 reads the same keys with the same checks as style 1.
        if(((String) data.get(position).getMap().get("<店铺位置>")).length()>0)
        {
        	 fish = "地址:"+(String) data.get(position).getMap().get("<店铺位置>");
         holder.addresstx.setText(fish);
         holder.map .setOnClickListener(new View.OnClickListener() {
  			
  			@Override
  			public void onClick(View v) {
  			}
  		});
        	
        }
        else{
        
        	holder.addresstx.setText("地址:");
        }
        if(data.get(position).getMap().get("<联系电话>")!=null)
        {
        	holder.phonetext.setText("电话:"+(String) data.get(position).getMap().get("<联系电话>")); 
        }else {
        	 holder.phonetext.setText("电话:");     
        }
        
        	break;
        // Any other Styles value binds only the title, image and color.
        default:  
    
        }
		
		// The head image is requested on every bind, so a recycled row gets its new image through
		// ImageLoader.
		imageLoader.DisplayImage(data.get(position).getHeadImg(), holder.image);
		// Both colors are set because a recycled row would otherwise keep the blue of an earlier
		// selected position.
		if(selectedPosition == position){
			holder.toptext.setTextColor(Color.BLUE);
		}else{
			holder.toptext.setTextColor(Color.BLACK);
			}
		return vi;
    }
}
