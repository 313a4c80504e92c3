/*
 * Fills a grid with the service names of one order, one item_order_grid cell each. It tolerates a
 * null list by reporting zero cells, so getView and getItem are never reached for it.
 */
package midavo.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import midavo.car.R;
import midavo.car.bean.OrderInf;

/**
 * The booked services of an order, one grid cell each.
 */
public class OrderGridAdapter extends BaseAdapter {
    /**
     * Used for inflating cells instead of the parent's context, so it must be a context able to
     * inflate the layout.
     */
    private Context context;
    private List<OrderInf.DataBean.OrderServiceContentBean> list;

    public OrderGridAdapter(Context context, List<OrderInf.DataBean.OrderServiceContentBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // An order detail without a service list shows an empty grid.
        return list == null ? 0 : list.size();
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
            // A cell is inflated only when none is recycled, and the ViewHolder kept as the tag
            // caches its TextView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_grid, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The service text is set on every bind, since a recycled cell still shows its previous
        // entry.
        viewHolder.tv_order_service.setText(list.get(position).getService_content());
        return convertView;
    }

    public static class ViewHolder {
        public View rootView;
        public TextView tv_order_service;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_order_service = rootView.findViewById(R.id.tv_order_service);
        }
    }
}
