/*
 * Binds shop notice messages to item_notice_content rows with time, title and content. When a
 * message carries a non-zero comment id, a link is shown that opens RespondConmentActivity with
 * that id. Otherwise the link is hidden and its listener cleared. The context comes from the
 * tapped view.
 */
package midavo.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.socks.library.KLog;

import java.util.List;

import midavo.car.R;
import midavo.car.bean.NoticeContentBean;
import midavo.car.ui.carer.homepage.RespondConmentActivity;

/**
 * Messages of one shop notice. A message that carries a comment id shows a "查看评论" link that
 * opens the comment for a reply. Only the link takes taps, so a long press on the row still reaches
 * the screen's delete dialog.
 */
public class NoticeContentAdapter extends BaseAdapter {
    private List<NoticeContentBean.ListBean> list;

    public NoticeContentAdapter(List<NoticeContentBean.ListBean> list) {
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_content, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The bean is final so the click listener below can capture this row's message.
        final NoticeContentBean.ListBean bean = list.get(position);
        viewHolder.tv_notice_time.setText(bean.getCreateDate());
        viewHolder.tv_notice_title.setText(bean.getTitle());
        viewHolder.tv_notice_content.setText(bean.getContent());
        // 0 means the message is not about a comment.
        if (bean.getCommentid() != 0) {
            viewHolder.tv_notice_comment.setVisibility(View.VISIBLE);
            // A new listener is set on each bind so that it captures the current bean, keeping a
            // recycled row from opening an older comment.
            viewHolder.tv_notice_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // RespondConmentActivity reads "commentid" as an int.
                    Context context = v.getContext();
                    Intent intent = new Intent(context, RespondConmentActivity.class);
                    intent.putExtra("commentid", bean.getCommentid());
                    KLog.d("commentid", bean.getCommentid());
                    context.startActivity(intent);
                }
            });
        } else {
            // Hiding the link and clearing its listener stops a recycled row, which once showed a
            // comment message, from still showing or acting on that old link.
            viewHolder.tv_notice_comment.setVisibility(View.GONE);
            viewHolder.tv_notice_comment.setOnClickListener(null);
        }
        return convertView;
    }

    public static class ViewHolder {
        public View rootView;
        public TextView tv_notice_time;
        public TextView tv_notice_title;
        public TextView tv_notice_content;
        public TextView tv_notice_comment;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_notice_time = rootView.findViewById(R.id.tv_notice_time);
            this.tv_notice_title = rootView.findViewById(R.id.tv_notice_title);
            this.tv_notice_content = rootView.findViewById(R.id.tv_notice_content);
            this.tv_notice_comment = rootView.findViewById(R.id.tv_notice_comment);
        }
    }
}
