/*
 * Fills rescue shop rows with rating, address, completed-order count, distance and head image, and
 * wires two click targets on each row. The phone icon splits the shop's phone text on commas into
 * a list of choices in a MaterialDialog and starts an ACTION_CALL intent for the number picked.
 * The row container opens StoreDeteilActivity with the shop id passed as a string. The owning
 * RescueActivity supplies the context for that navigation.
 */
package midavo.car.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class RescuAdapter extends BaseAdapter {
    /**
     * Read by reference on every getCount and getView call, so changes the caller makes show up
     * after notifyDataSetChanged.
     */
    private List<RescueBean.ListBean> list;
    private RescueActivity rescueActivity;

    public RescuAdapter(List<RescueBean.ListBean> list, RescueActivity rescueActivity) {
        this.list = list;
        this.rescueActivity = rescueActivity;
    }

    @Override
    public int getCount() {
        return list.size();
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

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_rescueadapter, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final RescueBean.ListBean listBean = list.get(position);
        // The rating arrives as text and is parsed here; a rating of "4.5" gives 4.5 stars, and
        // the same text is shown beside them. A null rating throws NullPointerException and
        // non-numeric text throws NumberFormatException.
        viewHolder.rb_item_home_xing.setStar(Float.parseFloat(listBean.getShopRating()));
        viewHolder.tv_item_home_address.setText(listBean.getShopAddress());
        viewHolder.tv_item_home_assess.setText(listBean.getShopRating());
        // Concatenation makes the count a String, so setText never receives an int, which it would
        // treat as a resource id.
        viewHolder.tv_item_home_single.setText(listBean.getShopFinishedOrder() + "");
        // A distance of 3.2, for example, is shown as "3.2 km".
        viewHolder.tv_item_home_distance.setText(listBean.getJuli() + " km");
        KLog.d("getShopPhone", "" + listBean.getShopPhone() + "YYYYYYY");
        // A final copy lets the anonymous listeners reach this row's root view for a context.
        final ViewHolder holder = viewHolder;
        viewHolder.iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null phone only shows a toast; "a,b" becomes two choices, and a value with no
                // comma becomes a single choice.
                if (listBean.getShopPhone() != null) {
                    KLog.d("getShopPhone", listBean.getShopPhone());
                    String[] split = listBean.getShopPhone().split(",");
                    new MaterialDialog.Builder(holder.rootView.getContext())
                            .title("请选择要拨打的号码")
                            .items(split)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                    Intent phoneIntent = new Intent(
                                            Intent.ACTION_CALL, Uri
                                            .parse("tel:" + text));
                                    // ACTION_CALL dials directly, so it needs the CALL_PHONE
                                    // permission; without it startActivity throws
                                    // SecurityException.
                                    holder.rootView.getContext().startActivity(phoneIntent);
                                }
                            })
                            .positiveText(android.R.string.cancel).show();
                } else {
                    ToastUtil.showShort("暂无电话");
                }
            }
        });
        viewHolder.all_rescute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(rescueActivity, StoreDeteilActivity.class);
                // The id is passed as a String extra, built by concatenation.
                intent.putExtra("shopId", "" + listBean.getId());
                KLog.d("shopid", listBean.getId() + "IIII");
                rescueActivity.startActivity(intent);
            }
        });

        // The placeholder covers the image while it loads, and the cross-fade blends in the loaded
        // image.
        Glide.with(viewHolder.rootView.getContext())
                .load(listBean.getShopHeadImage())
                .placeholder(R.drawable.no_image)
                .crossFade()
                .into(viewHolder.iv_item_home_left);

        return convertView;
    }

    /**
     * Holds each child of an item_rescueadapter row, looked up once when the row is inflated.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView iv_item_home_left;
        public TextView tv_item_home_shopname;
        public RatingBar rb_item_home_xing;
        public TextView tv_item_home_assess;
        public TextView tv_item_home_single;
        public TextView tv_item_home_address;
        public TextView tv_item_home_distance;
        public ImageView iv_phone;
        public AutoLinearLayout all_rescute;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_item_home_left = rootView.findViewById(R.id.iv_item_home_left);
            this.tv_item_home_shopname = rootView.findViewById(R.id.tv_item_home_shopname);
            this.rb_item_home_xing = rootView.findViewById(R.id.rb_item_home_xing);
            this.tv_item_home_assess = rootView.findViewById(R.id.tv_item_home_assess);
            this.tv_item_home_single = rootView.findViewById(R.id.tv_item_home_single);
            this.tv_item_home_address = rootView.findViewById(R.id.tv_item_home_address);
            this.tv_item_home_distance = rootView.findViewById(R.id.tv_item_home_distance);
            this.iv_phone = rootView.findViewById(R.id.iv_phone);
            this.all_rescute = rootView.findViewById(R.id.all_rescute);
        }

    }
}
