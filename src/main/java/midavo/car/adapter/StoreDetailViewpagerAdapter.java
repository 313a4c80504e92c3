/*
 * Builds ViewPager pages from a comma-separated image string, one item_storedetail_viewpager page
 * per part, each loaded by Glide. Pages are inflated in instantiateItem, added to the container
 * and returned as the key, so isViewFromObject compares identities. destroyItem removes them again
 * when the pager lets them go.
 */
package midavo.car.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import net.lucode.hackware.magicindicator.MagicIndicator;

import midavo.car.R;

/**
 * Shop image pager of the shop detail screen: one page per address in the comma-separated image
 * string. An empty string gives a single page showing the no_image placeholder, matching the one
 * indicator dot the screen draws for it. The screen binds the indicator to the pager itself.
 */
public class StoreDetailViewpagerAdapter extends PagerAdapter {
    private String[] images;
    private Context context;

    public StoreDetailViewpagerAdapter(String shopImage, Context context, MagicIndicator magicIndicator, ViewPager viewPager) {
        // A null string is treated as empty. For "a.jpg,b.jpg," the split gives two parts, since
        // String.split drops trailing empty strings.
        this.images = (shopImage == null ? "" : shopImage).split(",");
        this.context = context;
    }

    @Override
    public int getCount() {
        // split never returns an empty array here: "" gives one empty address.
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_storedetail_viewpager, container, false);
        ImageView ivImage = view.findViewById(R.id.iv_storedetail_image);
        Glide.with(context).load(images[position]).placeholder(R.drawable.no_image).error(R.drawable.no_image).centerCrop().into(ivImage);
        // The page must be added to the container here; the pager shows only views that
        // instantiateItem has added.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it is removed directly.
        container.removeView((View) object);
    }
}
