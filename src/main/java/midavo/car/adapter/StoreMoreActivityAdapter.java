/*
 * Binds a shop's activities into list rows, each showing title, creation date and a cropped image.
 * It inflates item_store_activity and reuses StoreDetailActivityAdapter.ViewHolder instead of a
 * holder of its own, so both adapters depend on the same layout ids and holder fields.
 */
package midavo.car.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

import midavo.car.R;
import midavo.car.bean.StoreDetailActivityBean;

/**
 * All activities of a shop (ActivityMoreActivity); the screen opens one on a tap.
 */
public class StoreMoreActivityAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied. It must be non-null, since every count and lookup reads it
     * directly, and edits to it show once the owner calls notifyDataSetChanged.
     */
    private List<StoreDetailActivityBean.ListBean> list;

    public StoreMoreActivityAdapter(List<StoreDetailActivityBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoreDetailActivityAdapter.ViewHolder viewHolder;
        // A new row is inflated only when the ListView offers none to recycle. The holder is
        // stored in the tag, so reuse skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_activity, parent, false);
            viewHolder = new StoreDetailActivityAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StoreDetailActivityAdapter.ViewHolder) convertView.getTag();
        }
        StoreDetailActivityBean.ListBean bean = list.get(position);
        viewHolder.tv_activity_title.setText(bean.getActivityTitle());
        viewHolder.tv_activity_date.setText(bean.getCreateDate());
        // The no_image drawable is shown while the image loads and again if loading fails.
        // centerCrop fills the image view and cuts off the longer side.
        Glide.with(parent.getContext()).load(bean.getActivityImage()).placeholder(R.drawable.no_image).error(R.drawable.no_image).centerCrop().into(viewHolder.iv_activity_image);
        return convertView;
    }
}
