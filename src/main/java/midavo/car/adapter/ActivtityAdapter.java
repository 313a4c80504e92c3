/*
 * Binds activity entries to a RecyclerView, filling each row with shop name, address, creation
 * date, content, a cross-faded activity image and a circular shop avatar. RecyclerView creates
 * holders through onCreateViewHolder and reuses them in onBindViewHolder. onBindViewHolder also
 * wires a row click that opens ActivityDetailsActivity with the entry's id under the activityid
 * extra. The list is kept by reference, and getItemCount reads its current size.
 */
package midavo.car.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.socks.library.KLog;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

import midavo.car.R;
import midavo.car.bean.ActivityDataBean;
import midavo.car.ui.carer.activity.ActivityDetailsActivity;

public class ActivtityAdapter extends RecyclerView.Adapter<ActivtityAdapter.ViewHolder> {
    private List<ActivityDataBean.ListBean> list;
    public ActivtityAdapter(List<ActivityDataBean.ListBean> list) {
        this.list = list;
        KLog.d("holder","55555");

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with parent and false takes layout params from the RecyclerView without
        // attaching the view, which RecyclerView does itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_lv, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // listBean is final so the avatar target and the click listener below can capture it.
        final ActivityDataBean.ListBean listBean = list.get(position);
        holder.tv_address.setText(listBean.getShopAddress());
        holder.tv_carname.setText(listBean.getShopName());
        holder.tv_time.setText(listBean.getCreateDate());
        holder.tv_content.setText(listBean.getActivityContent());
        KLog.d("holder",listBean.toString());
        // The activity image fades in over 1000 ms, with no_image shown until it loads.
        Glide.with(holder.rootView.getContext()).load(listBean.getActivityimage()).crossFade(1000).centerCrop().placeholder(R.drawable.no_image).into(holder.iv_activity);
        // Loaded as a Bitmap so setResource can turn it into a circular drawable; mycar_empty
        // covers both loading and failure.
        Glide.with(holder.rootView.getContext()).load(listBean.getShopHeadImage()).asBitmap().centerCrop()
                .placeholder(R.drawable.mycar_empty).error(R.drawable.mycar_empty)
                .centerCrop().into(new BitmapImageViewTarget(holder.iv_head) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(holder.rootView.getContext().getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                holder.iv_head.setImageDrawable(circularBitmapDrawable);
            }
        });
        // A new listener is set on every bind, replacing the old one, so a reused holder always
        // opens the entry currently bound to it.
        holder.all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(holder.rootView.getContext(), ActivityDetailsActivity.class);
                intent.putExtra("activityid",listBean.getId());
                holder.rootView.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views at creation; all is the row container that takes clicks.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView iv_head;
        public TextView tv_carname;
        public TextView tv_address;
        public TextView tv_time;
        public ImageView iv_activity;
        public TextView tv_title;
        public TextView tv_content;
        public AutoLinearLayout all;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.iv_head = rootView.findViewById(R.id.iv_head);
            this.tv_carname = rootView.findViewById(R.id.tv_carname);
            this.tv_address = rootView.findViewById(R.id.tv_address);
            this.tv_time = rootView.findViewById(R.id.tv_time);
            this.iv_activity = rootView.findViewById(R.id.iv_activity);
            this.tv_title = rootView.findViewById(R.id.tv_title);
            this.tv_content = rootView.findViewById(R.id.tv_content);
            this.all = rootView.findViewById(R.id.all_activityitem);
        }

    }
}
