/*
 * Fills a RecyclerView of rescue shops, one inflated row per RescueBean.ListBean entry. Binding
 * writes the shop's rating, address, finished-order count and distance into the row, and loads its
 * head image through Glide. Each row gets two listeners. The phone icon offers the shop's
 * comma-separated numbers in a dialog and calls the chosen one. The row body opens
 * StoreDeteilActivity for that shop. The list is kept by reference, so a caller that changes it
 * must notify the adapter for the screen to follow.
 */
package midavo.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.hedgehog.ratingbar.RatingBar;
import com.socks.library.KLog;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

import midavo.car.R;
import midavo.car.bean.RescueBean;
import midavo.car.ui.carer.homepage.RescueActivity;
import midavo.car.ui.carer.store.StoreDeteilActivity;
import midavo.car.utils.ToastUtil;

public class RescueAdapter  extends RecyclerView.Adapter<RescueAdapter.ViewHolder> {
    /**
     * Backing data held as the caller's own list object; getItemCount and every bind read it
     * directly.
     */
    private List<RescueBean.ListBean> list;
    /**
     * The rescue activity, used as the context that starts the shop detail screen when a row is
     * tapped.
     */
    private Context context;

    public RescueAdapter(List<RescueBean.ListBean> list, RescueActivity rescueActivity) {
        this.list = list;
        this.context=rescueActivity;
    }

    @Override
    public RescueAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the row is inflated without a parent, so layout attributes on the item
        // layout's root are not applied by one.
        View view = View.inflate(parent.getContext(), R.layout.item_rescueadapter, null);
        return new RescueAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RescueAdapter.ViewHolder viewHolder, int position) {
        final RescueBean.ListBean listBean = list.get(position);
        // The same rating string feeds both the star bar and the text. parseFloat needs a number,
        // so "4.5" gives 4.5 stars, while null or non-numeric text throws.
        viewHolder.rb_item_home_xing.setStar(Float.parseFloat(listBean.getShopRating()));
        viewHolder.tv_item_home_address.setText(listBean.getShopAddress());
        viewHolder.tv_item_home_assess.setText(listBean.getShopRating());
        // Concatenating with an empty string turns the count into a String; a bare int passed to
        // setText would be read as a string resource id.
        viewHolder.tv_item_home_single.setText("" + listBean.getShopFinishedOrder());
        // The distance is shown as it arrives, with no rounding; "3.2" becomes "3.2 km".
        viewHolder.tv_item_home_distance.setText(listBean.getJuli()+" km");
        KLog.d("getShopPhone",listBean.getShopPhone()+"YYYYYYY");
        viewHolder.iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only null takes the toast branch; an empty string still opens the dialog, with a
                // single empty entry.
                if (listBean.getShopPhone()!=null){
                    KLog.d("getShopPhone",listBean.getShopPhone());
                    String shopPhone = listBean.getShopPhone();
                    // For "111,222" the dialog lists "111" and "222"; a number with no comma
                    // yields one entry.
                    String[] split =shopPhone.split(",");
                    new MaterialDialog.Builder(viewHolder.rootView.getContext())
                            .title("请选择要拨打的号码")
                            .items(split)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                    // Picking "222" builds tel:222. ACTION_CALL places the call at
                                    // once instead of opening the dialer, and it needs the
                                    // CALL_PHONE permission.
                                    Uri parse = Uri.parse("tel:" + text);
                                    Intent blackIntent = new Intent(Intent.ACTION_CALL,parse);
                                    viewHolder.rootView.getContext().startActivity(blackIntent);
                                }
                            })
                            .positiveText(android.R.string.cancel)
                            .show();
                }else {
                    ToastUtil.showShort("暂无电话");
                }
            }
        });
        viewHolder.all_rescue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id travels as a String extra under "shopId" (id 15 becomes "15"), so the
                // detail screen must read it as a string.
                Intent intent  = new Intent(context,StoreDeteilActivity.class);
                intent.putExtra("shopId",listBean.getId()+"");
                KLog.d("shopid",listBean.getId()+"IIII");
                context.startActivity(intent);
            }
        });

        // no_image shows until the load finishes; loading on every bind replaces whatever image
        // the recycled row held before.
        Glide.with(viewHolder.rootView.getContext()).load(listBean.getShopHeadImage()).placeholder(R.drawable.no_image).crossFade().into(viewHolder.iv_item_home_left);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's child views once per inflated row so binding does no repeated searches;
     * all_rescue is found under the id all_rescute.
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
        public ImageView iv_phone;
        public AutoLinearLayout all_rescue;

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
            this.iv_phone= rootView.findViewById(R.id.iv_phone);
            this.all_rescue = rootView.findViewById(R.id.all_rescute);
        }
    }
}
