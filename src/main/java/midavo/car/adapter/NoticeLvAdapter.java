/*
 * Lists shop notices with a head image, shop name and title, plus a dot when the notice is unread.
 * A tap on a row opens NoticeDetailActivity for that notice's publish id, titled with the shop
 * name. The adapter reads the caller's list directly.
 */
package midavo.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.socks.library.KLog;

import java.util.List;

import midavo.car.R;
import midavo.car.bean.NoticeBean;
import midavo.car.ui.carer.homepage.NoticeDetailActivity;

/**
 * Shop notices of NoticeActivity. A tap opens that shop's notice details.
 */
public class NoticeLvAdapter extends BaseAdapter {
    private List<NoticeBean.NotificationBean> list;

    public NoticeLvAdapter(List<NoticeBean.NotificationBean> list) {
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_lv, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The bean is final so the click listener can capture this row's notice.
        final NoticeBean.NotificationBean bean = list.get(position);
        viewHolder.tv_notice_shopname.setText(bean.getShopName());
        viewHolder.tv_notice_title.setText(bean.getTitle());
        // readstatus 0 is an unread notice and shows the dot.
        viewHolder.v_notice_unread.setVisibility(bean.getReadstatus() == 0 ? View.VISIBLE : View.GONE);
        // The image loads with the parent's context. The no_image drawable shows while loading and
        // when loading fails, for example with an empty address.
        Glide.with(parent.getContext()).load(bean.getHeadImage()).placeholder(R.drawable.no_image).error(R.drawable.no_image).centerCrop().into(viewHolder.iv_notice_head);
        // The listener is set again on each bind so a recycled row opens its current notice, not
        // the one it showed before.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NoticeDetailActivity reads "publishId" as an int and "noticefrom" (its title) as a
                // String. No "isSystem" is sent, so it shows the shop's notices.
                Context context = v.getContext();
                Intent intent = new Intent(context, NoticeDetailActivity.class);
                intent.putExtra("publishId", bean.getPublishid());
                intent.putExtra("noticefrom", bean.getShopName());
                KLog.d("publishId", bean.getPublishid());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public View rootView;
        public ImageView iv_notice_head;
        public TextView tv_notice_shopname;
        public TextView tv_notice_title;
        public View v_notice_unread;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_notice_head = rootView.findViewById(R.id.iv_notice_head);
            this.tv_notice_shopname = rootView.findViewById(R.id.tv_notice_shopname);
            this.tv_notice_title = rootView.findViewById(R.id.tv_notice_title);
            this.v_notice_unread = rootView.findViewById(R.id.v_notice_unread);
        }
    }
}
