/*
 * Binds the version entries of one car series to rows of item_car_type, one name per row. The
 * adapter keeps the caller's list reference rather than a copy, so the row count and contents
 * always follow that list.
 */
package midavo.car.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import midavo.car.R;
import midavo.car.bean.CarTypeBean;

/**
 * The versions of one car series; SeLectCarType goes on with the tapped one.
 */
public class CarTypeAdapter extends BaseAdapter {
    private List<CarTypeBean.VersionListBean> list;

    public CarTypeAdapter(List<CarTypeBean.VersionListBean> list) {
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
        // A row is inflated only when the list view has none to recycle. The ViewHolder stored as
        // the row's tag spares the findViewById lookups when the row is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_type, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The name is set on every call because a recycled row still shows the text of the
        // position it held before.
        viewHolder.tv_cartype_name.setText(list.get(position).getName());
        return convertView;
    }

    public static class ViewHolder {
        public View rootView;
        public TextView tv_cartype_name;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_cartype_name = rootView.findViewById(R.id.tv_cartype_name);
        }
    }
}
