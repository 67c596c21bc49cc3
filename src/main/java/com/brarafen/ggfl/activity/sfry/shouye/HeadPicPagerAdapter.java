/*
 * Supplies the pages of a banner ViewPager, one full-size ImageView per picture entry in the list
 * it was given. Each page is built on demand, added to the container and returned as its own key,
 * then removed when the pager discards it. Tapping a page opens a web view showing that entry's
 * title and a detail page built from its id.
 */
package com.brarafen.ggfl.activity.sfry.shouye;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brarafen.ggfl.activity.Webview2Activity;

import java.util.ArrayList;

public class HeadPicPagerAdapter extends PagerAdapter {
    private ArrayList<FwzxPicBean> picPath;
    private Context mContext;

    /**
     * Keeps the caller's list reference rather than a copy, so the page count reflects what that
     * list holds when the pager asks.
     */
    public HeadPicPagerAdapter(Context context, ArrayList<FwzxPicBean> list) {
        this.mContext = context;
        this.picPath = list;
    }

    @Override
    public int getCount() {
        return picPath.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough to match a view to its page.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView iv = new ImageView(mContext);

        Glide.with(mContext).load(picPath.get(position).getImage()).into(iv);

        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(iv);
        // position is captured when the page is created, so a tap reads the entry at that index of
        // the list as it is at tap time.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Webview2Activity.class);
                String title = picPath.get(position).getTitle();
                intent.putExtra("title", title.toString());
                intent.putExtra("url", "http://www.legal-service.example/mobile/ggflfw/weixin/getView.jsp?id=" + picPath.get(position).getId());
                mContext.startActivity(intent);
            }
        });
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
