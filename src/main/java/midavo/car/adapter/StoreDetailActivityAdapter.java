/*
 * Lists a shop's activities with an image, title and creation date per row of item_store_activity.
 * The adapter only binds rows; taps are handled by the screen that owns the list. It reads the
 * caller's list directly.
 */
package midavo.car.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import midavo.car.R;
import midavo.car.bean.AraBean;

/**
 * Activities under the shop detail header; the screen opens one on a tap.
 */
public class StoreDetailActivityAdapter extends BaseAdapter {
    private List<AraBean.ActivityListBean> list;

    public StoreDetailActivityAdapter(List<AraBean.ActivityListBean> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_activity, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Title, date and image are all rebound here, so a recycled row shows none of the previous
        // activity's content.
        AraBean.ActivityListBean bean = list.get(position);
        viewHolder.tv_activity_title.setText(bean.getActivityTitle());
        viewHolder.tv_activity_date.setText(bean.getCreateDate());
        // Glide uses the parent's context. no_image covers both the loading time and a failed
        // load, so every row always shows some picture.
        Glide.with(parent.getContext()).load(bean.getActivityImage()).placeholder(R.drawable.no_image).error(R.drawable.no_image).centerCrop().into(viewHolder.iv_activity_image);
        return convertView;
    }

    /** Also used by StoreMoreActivityAdapter, which shows the same row. */
    public static class ViewHolder {
        public View rootView;
        public ImageView iv_activity_image;
        public TextView tv_activity_title;
        public TextView tv_activity_date;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_activity_image = rootView.findViewById(R.id.iv_activity_image);
            this.tv_activity_title = rootView.findViewById(R.id.tv_activity_title);
            this.tv_activity_date = rootView.findViewById(R.id.tv_activity_date);
        }
    }
}
