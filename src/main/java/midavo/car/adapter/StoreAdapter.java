/*
 * Shows a RecyclerView of shops with name, image, rating, finished orders and distance. Tapping a
 * row opens StoreDeteilActivity for that shop. It binds the same ShopLisBean fields and row layout
 * as ShopListAdapter, plus a click handler on the row's content layout. The list is kept by
 * reference, so the caller must notify the adapter after changing it.
 */
package midavo.car.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hedgehog.ratingbar.RatingBar;
import com.socks.library.KLog;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.DecimalFormat;
import java.util.List;

import midavo.car.CarApplication;
import midavo.car.R;
import midavo.car.bean.ShopLisBean;
import midavo.car.ui.carer.store.StoreDeteilActivity;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {
    private List<ShopLisBean.ShopListBean> shopList;

    public StoreAdapter(List<ShopLisBean.ShopListBean> shopList) {
        this.shopList = shopList;
    }

    @Override
    public StoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params, and leaves attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final ShopLisBean.ShopListBean bean = shopList.get(position);
        viewHolder.tv_item_home_shopname.setText(bean.getShop_name());
        // Tied to the application context, so loads are not cancelled with the activity. error and
        // placeholder both show no_image, so a failed URL shows it too.
        Glide.with(CarApplication.getContext()).load(bean.getShop_image()).centerCrop().error(R.drawable.no_image).placeholder(R.drawable.no_image).into(viewHolder.iv_item_home_left);
        // The rating is parsed through its string form: 4.5 gives 4.5 stars, while text that is
        // not a number throws.
        viewHolder.rb_item_home_xing.setStar(Float.parseFloat("" + bean.getShop_rating()));
        viewHolder.tv_item_home_address.setText(bean.getShop_address());
        viewHolder.tv_item_home_single.setText("" + bean.getShop_finished_order());
        viewHolder.tv_item_home_assess.setText("" + bean.getShop_rating());
        DecimalFormat df = new DecimalFormat("######0.00");
        // Two decimals and at least one integer digit: 3.14159 becomes "3.14 km", and 7 becomes
        // "7.00 km".
        viewHolder.tv_item_home_distance.setText(df.format(bean.getD()) + " km");

        // The row is not focusable in touch mode, so a tap takes no focus and opens the shop at
        // once (View calls the click listener only when the tap took no focus).
        viewHolder.allcontent.setFocusable(true);
        viewHolder.allcontent.setFocusableInTouchMode(false);
        viewHolder.allcontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop id goes as a String extra under "shopId"; id 8 becomes "8".
                Intent intent = new Intent(viewHolder.rootView.getContext(), StoreDeteilActivity.class);
                intent.putExtra("shopId", bean.getId() + "");
                viewHolder.rootView.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Logs the size on each call, and RecyclerView calls this often during layout.
        KLog.d("getItemCount", shopList.size() + "VVV");
        return shopList.size();
    }

    /**
     * Caches the row's child views at creation; allcontent is the clickable content layout found
     * under all_content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView iv_item_home_left;
        public TextView tv_item_home_shopname;
        public com.hedgehog.ratingbar.RatingBar rb_item_home_xing;
        public TextView tv_item_home_assess;
        public TextView tv_item_home_single;
        public TextView tv_item_home_address;
        public TextView tv_item_home_distance;
        public AutoLinearLayout allcontent;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.iv_item_home_left = rootView.findViewById(R.id.iv_item_home_left);
            this.tv_item_home_shopname = rootView.findViewById(R.id.tv_item_home_shopname);
            this.rb_item_home_xing = rootView.findViewById(R.id.rb_item_home_xing);
            this.tv_item_home_assess = rootView.findViewById(R.id.tv_item_home_assess);
            this.tv_item_home_single = rootView.findViewById(R.id.tv_item_home_single);
            this.tv_item_home_address = rootView.findViewById(R.id.tv_item_home_address);
            this.tv_item_home_distance = rootView.findViewById(R.id.tv_item_home_distance);
            this.allcontent = rootView.findViewById(R.id.all_content);
        }
    }
}
