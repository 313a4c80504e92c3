/*
 * Binds service records to rows of item_lovecar_data, showing the shop name, the service content
 * and the creation date. It reads the caller's list directly, so swapping the records in that list
 * and refreshing changes what the rows show.
 */
package midavo.car.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import midavo.car.R;
import midavo.car.bean.LoveCarDataBean;

/**
 * Service records of the shown car (upkeep, fitting or repair, as picked on MyLoveCarActivity).
 */
public class LoveCarDataAdaper extends BaseAdapter {
    private List<LoveCarDataBean.ListBean> list;

    public LoveCarDataAdaper(List<LoveCarDataBean.ListBean> list) {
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
        // Rows are inflated only when none is recycled. The ViewHolder, kept as the tag, caches
        // the three TextViews so a reused row skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lovecar_data, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All three fields are set on every bind. Otherwise a recycled row would mix text from two
        // records, for example the shop of one record with the date of another.
        LoveCarDataBean.ListBean bean = list.get(position);
        viewHolder.tv_lovecar_shopname.setText(bean.getShopName());
        viewHolder.tv_lovecar_service.setText(bean.getServiceContent());
        viewHolder.tv_lovecar_date.setText(bean.getCreateDate());
        return convertView;
    }

    public static class ViewHolder {
        public View rootView;
        public TextView tv_lovecar_shopname;
        public TextView tv_lovecar_service;
        public TextView tv_lovecar_date;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_lovecar_shopname = rootView.findViewById(R.id.tv_lovecar_shopname);
            this.tv_lovecar_service = rootView.findViewById(R.id.tv_lovecar_service);
            this.tv_lovecar_date = rootView.findViewById(R.id.tv_lovecar_date);
        }
    }
}
