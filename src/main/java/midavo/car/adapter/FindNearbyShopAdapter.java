/*
 * Supplies shop rows for a list from one FindNearbyShop result. When the result's follow list is
 * non-empty, every row comes from that list; otherwise rows come from the shop list. The
 * constructor makes this choice once, and getCount and getView both read it, so the row count and
 * the row contents come from the same list. Rows reuse an inflated item_home_bottom layout through
 * a ViewHolder stored as the view's tag.
 */
package midavo.car.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hedgehog.ratingbar.RatingBar;
import com.socks.library.KLog;

import java.util.List;

import midavo.car.R;
import midavo.car.bean.FindNearbyShop;

public class FindNearbyShopAdapter extends BaseAdapter {
    /**
     * True when the follow list had at least one entry at construction. It is never recomputed, so
     * later changes to which list is filled are not picked up by this adapter.
     */
    private boolean isFllow;
    private FindNearbyShop nearbyShop;

    public FindNearbyShopAdapter(FindNearbyShop nearbyShop) {
        this.nearbyShop=nearbyShop;
        List<FindNearbyShop.FollowlistBean> followlist = nearbyShop.getFollowlist();
        // A null follow list and an empty one are treated alike and fall back to the shop list.
        // For example, an empty follow list with 5 shops yields 5 rows.
        if (followlist!=null && followlist.size()>0){
            isFllow=true;
        }else {
            isFllow=false;
        }
        KLog.d("getFollowlist",isFllow);
    }

    @Override
    public int getCount() {
        // This must match the branch in getView, which indexes the same list with positions below
        // this count.
        if (isFllow){
            KLog.d("getFollowlist",nearbyShop.getFollowlist().size());
            return nearbyShop.getFollowlist().size();
        }else{
            KLog.d("getFollowlist", nearbyShop.getShoplist().size());
            return nearbyShop.getShoplist().size();
        }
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
        ViewHolder viewHolder=null;
        // A recycled row view carries its ViewHolder as its tag, so findViewById runs only once
        // per inflated row.
        if (convertView==null){
            convertView=android.view.View.inflate(parent.getContext(), R.layout.item_home_bottom,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }

        if (isFllow){
            FindNearbyShop.FollowlistBean shoplistBean= nearbyShop.getFollowlist().get(position);
            // Glide shows the no_image drawable until the image loads. Followed shops are also
            // centre-cropped, which the shop-list branch does not do.
            Glide.with(parent.getContext()).load(shoplistBean.getShopImage()).placeholder(R.drawable.no_image).crossFade().centerCrop().into(viewHolder.mIvItemHomeLeft);
            viewHolder.mTvItemHomeShopname.setText(shoplistBean.getShopName());
            // The rating string is parsed to a float for the star bar and also shown unchanged as
            // text. parseFloat throws NumberFormatException when the string is not numeric and
            // NullPointerException when it is null.
            viewHolder.mRbItemHomeXing.setStar(Float.parseFloat(shoplistBean.getShopRating()));
            viewHolder.mTvItemHomeAddress.setText(shoplistBean.getShopAddress());
            viewHolder.mTvItemHomeSingle.setText(shoplistBean.getShopFinishedOrder()+"");
            viewHolder.mTvItemHomeAssess.setText(shoplistBean.getShopRating());
            // Follow-list entries carry no distance value, so the distance view is hidden.
            viewHolder.mTvItemHomeDistance.setVisibility(View.GONE);
        }else{
            FindNearbyShop.ShoplistBean shoplistBean= nearbyShop.getShoplist().get(position);
            Glide.with(parent.getContext()).load(shoplistBean.getShopImage()).placeholder(R.drawable.no_image).crossFade().into(viewHolder.mIvItemHomeLeft);
            viewHolder.mTvItemHomeShopname.setText(shoplistBean.getShopName());
            viewHolder.mRbItemHomeXing.setStar(Float.parseFloat(shoplistBean.getShopRating()));
            viewHolder.mTvItemHomeAddress.setText(shoplistBean.getShopAddress());
            viewHolder.mTvItemHomeSingle.setText(shoplistBean.getShopFinishedOrder()+"");
            viewHolder.mTvItemHomeAssess.setText(shoplistBean.getShopRating());
            // The unit is appended to the raw value, so a value of 2.5 shows as "2.5 km".
            viewHolder.mTvItemHomeDistance.setText(shoplistBean.getJuli()+" km");
        }
        return convertView;
    }

    /**
     * Caches the row's child views, which are looked up once per inflated layout.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView mIvItemHomeLeft;
        public TextView mTvItemHomeShopname;
        public RatingBar mRbItemHomeXing;
        public TextView mTvItemHomeAssess;
        public TextView mTvItemHomeSingle;
        public TextView mTvItemHomeAddress;
        public TextView mTvItemHomeDistance;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.mIvItemHomeLeft = rootView.findViewById(R.id.iv_item_home_left);
            this.mTvItemHomeShopname = rootView.findViewById(R.id.tv_item_home_shopname);
            this.mRbItemHomeXing = rootView.findViewById(R.id.rb_item_home_xing);
            this.mTvItemHomeAssess = rootView.findViewById(R.id.tv_item_home_assess);
            this.mTvItemHomeSingle = rootView.findViewById(R.id.tv_item_home_single);
            this.mTvItemHomeAddress = rootView.findViewById(R.id.tv_item_home_address);
            this.mTvItemHomeDistance = rootView.findViewById(R.id.tv_item_home_distance);
        }
    }

}
