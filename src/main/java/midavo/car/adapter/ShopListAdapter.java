/*
 * Shows shops in an AdapterView list, one recycled row per entry with name, image, rating,
 * finished orders and distance. Two methods flip a single flag and refresh the list. This makes
 * all rows unclickable or clickable together.
 */
package midavo.car.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hedgehog.ratingbar.RatingBar;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

import midavo.car.R;
import midavo.car.bean.ShopLisBean;

public class ShopListAdapter extends BaseAdapter {
    private List<ShopLisBean.ShopListBean> shopList;
    /**
     * isEnabled returns this for every position, so all rows switch together; it starts true.
     */
    boolean isAllItemEnable=true;

    public ShopListAdapter(List<ShopLisBean.ShopListBean> shopList) {
        this.shopList = shopList;
    }

    @Override
    public boolean isEnabled(int position) {
        return isAllItemEnable;
    }

    public void disableAllItemChoser(){
        isAllItemEnable=false;
        // notifyDataSetChanged makes the list rebuild its rows and ask isEnabled again, so the new
        // state reaches visible rows.
        notifyDataSetChanged();
    }
    public void enableItemChoser(){
        isAllItemEnable=true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shopList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_store_content,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else  {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ShopLisBean.ShopListBean bean = shopList.get(position);
        viewHolder.tv_item_home_shopname.setText(bean.getShop_name());

        // Picasso rejects an empty path, so an empty or null image URL is swapped for a fixed
        // non-empty string; no_image shows meanwhile.
        Picasso.with(parent.getContext()).load(TextUtils.isEmpty(bean.getShop_image())?"www.baidu.com":bean.getShop_image()).placeholder(R.drawable.no_image).into(viewHolder.iv_item_home_left);
        // The rating passes through a string so any numeric type parses: 4.5 becomes "4.5" and
        // then 4.5 stars.
        viewHolder.rb_item_home_xing.setStar(Float.parseFloat(""+bean.getShop_rating()));
        viewHolder.tv_item_home_address.setText(bean.getShop_address());
        viewHolder.tv_item_home_single.setText(""+bean.getShop_finished_order());
        viewHolder.tv_item_home_assess.setText(""+bean.getShop_rating());
        DecimalFormat df = new DecimalFormat("######0.00");
        // Keeps two decimals and at least one integer digit: 3.14159 becomes "3.14 km", and 0.5
        // becomes "0.50 km".
        viewHolder.tv_item_home_distance.setText(df.format(bean.getD())+" km");

        return convertView;
    }

    /**
     * Finds the row's child views once when it is inflated; getView stores it as the row's tag.
     */
    public static class ViewHolder{
        public View rootView;
        public ImageView iv_item_home_left;
        public TextView tv_item_home_shopname;
        public RatingBar rb_item_home_xing;
        public TextView tv_item_home_assess;
        public TextView tv_item_home_single;
        public TextView tv_item_home_address;
        public TextView tv_item_home_distance;
        public ViewHolder(View rootView){
            this.rootView=rootView;
            this.iv_item_home_left = rootView.findViewById(R.id.iv_item_home_left);
            this.tv_item_home_shopname = rootView.findViewById(R.id.tv_item_home_shopname);
            this.rb_item_home_xing = rootView.findViewById(R.id.rb_item_home_xing);
            this.tv_item_home_assess = rootView.findViewById(R.id.tv_item_home_assess);
            this.tv_item_home_single = rootView.findViewById(R.id.tv_item_home_single);
            this.tv_item_home_address = rootView.findViewById(R.id.tv_item_home_address);
            this.tv_item_home_distance = rootView.findViewById(R.id.tv_item_home_distance);
        }
    }
}
