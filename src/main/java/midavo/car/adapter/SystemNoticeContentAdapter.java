/*
 * Fills system notice rows from NoticeContentBean entries, each row showing creation date, title
 * and content as plain text. getView recycles rows through a ViewHolder kept in the view tag, so
 * findViewById runs only once per inflated row. The other fields of an entry, such as id and
 * commentid, are not shown.
 */
package midavo.car.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import midavo.car.R;
import midavo.car.bean.NoticeContentBean;

/**
 * System notices (the screen opened with isSystem 1): date, title and text, with no actions.
 */
public class SystemNoticeContentAdapter extends BaseAdapter {
    /**
     * Held by reference and read on every call. It must be non-null, and changes show after
     * notifyDataSetChanged.
     */
    private List<NoticeContentBean.ListBean> list;

    public SystemNoticeContentAdapter(List<NoticeContentBean.ListBean> list) {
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
        // A null convertView means there is no row to recycle, so one is inflated with
        // attachToRoot false, because the ListView attaches it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_notice_content, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NoticeContentBean.ListBean bean = list.get(position);
        // All three texts are set on every bind, so a recycled row never keeps the previous
        // entry's values.
        viewHolder.tv_system_time.setText(bean.getCreateDate());
        viewHolder.tv_system_title.setText(bean.getTitle());
        viewHolder.tv_system_content.setText(bean.getContent());
        return convertView;
    }

    /**
     * Caches the three text views of item_system_notice_content. It is static, so it needs no
     * adapter instance.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView tv_system_time;
        public TextView tv_system_title;
        public TextView tv_system_content;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_system_time = rootView.findViewById(R.id.tv_system_time);
            this.tv_system_title = rootView.findViewById(R.id.tv_system_title);
            this.tv_system_content = rootView.findViewById(R.id.tv_system_content);
        }
    }
}
