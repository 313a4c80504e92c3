/*
 * Fills a ListView with activity entries, each row showing shop name, address, creation date,
 * activity text, a large activity image and a round shop avatar. Rows are recycled through
 * ViewHolder objects stored in each view's tag, so views are looked up only when a row is first
 * inflated. The list is held by reference, and getCount reads its current size on each call.
 */
package midavo.car.adapter;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.socks.library.KLog;

import java.util.List;

import midavo.car.R;
import midavo.car.bean.ActivityDataBean;

public class ActivityAdapter extends BaseAdapter {
    private List<ActivityDataBean.ListBean> list;

    public ActivityAdapter(List<ActivityDataBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        KLog.d("getCount", list.size());
        return list.size();
    }

    /**
     * Callers get no item or id back; rows read list directly by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // attached as the tag; otherwise the holder from the tag is reused.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_activity_lv, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ActivityDataBean.ListBean listBean = list.get(position);
        viewHolder.tv_address.setText(listBean.getShopAddress());
        viewHolder.tv_carname.setText(listBean.getShopName());
        viewHolder.tv_time.setText(listBean.getCreateDate());
        viewHolder.tv_content.setText(listBean.getActivityContent());
        // Glide shows no_image while loading, then fades in the center-cropped activity image.
        Glide.with(parent.getContext()).load(listBean.getActivityimage()).placeholder(R.drawable.no_image).crossFade().centerCrop().into(viewHolder.iv_activity);
        // A final copy is needed so the anonymous target below can reach the holder.
        final ViewHolder holder = viewHolder;
        // The avatar loads as a Bitmap so setResource can wrap it in a circular
        // RoundedBitmapDrawable; em_default_avatar shows while loading and on failure.
        Glide.with(parent.getContext()).load(listBean.getShopHeadImage()).asBitmap().centerCrop().placeholder(R.drawable.em_default_avatar).error(R.drawable.em_default_avatar).into(new BitmapImageViewTarget(viewHolder.iv_head) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(parent.getContext().getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                holder.iv_head.setImageDrawable(circularBitmapDrawable);
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public View rootView;
        public ImageView iv_head;
        public TextView tv_carname;
        public TextView tv_address;
        public TextView tv_time;
        public ImageView iv_activity;
        public TextView tv_title;
        public TextView tv_content;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_head = rootView.findViewById(R.id.iv_head);
            this.tv_carname = rootView.findViewById(R.id.tv_carname);
            this.tv_address = rootView.findViewById(R.id.tv_address);
            this.tv_time = rootView.findViewById(R.id.tv_time);
            this.iv_activity = rootView.findViewById(R.id.iv_activity);
            this.tv_title = rootView.findViewById(R.id.tv_title);
            this.tv_content = rootView.findViewById(R.id.tv_content);
        }

    }
}
