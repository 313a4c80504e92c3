/*
 * Shows a list of strings in item_lv_pop rows and colours one row, given by index, green while the
 * rest stay dark grey. The adapter does no click handling; it only reflects which index was passed
 * in.
 */
package midavo.car.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import midavo.car.R;

/**
 * Rows of one drop-down menu of the store list. The row at the given position is the current
 * choice and is shown in green; taps are handled by the list's item click listener.
 */
public class LvPopAdapter extends BaseAdapter {
    private List<String> list;
    /**
     * Fixed at construction with no setter, so moving the highlight needs a new adapter. A value
     * outside 0..size-1 leaves every row grey.
     */
    private int selectPosition;

    public LvPopAdapter(List<String> list, int selectPosition) {
        this.list = list;
        this.selectPosition = selectPosition;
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv_pop, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_pop_name.setText(list.get(position));
        // The colour is set on every bind, both ways, because a recycled row may carry the green
        // of the row it showed before. For example, with selectPosition 2, only position 2 gets
        // #4ACCA0 and all others get #333333.
        viewHolder.tv_pop_name.setTextColor(Color.parseColor(position == selectPosition ? "#4ACCA0" : "#333333"));
        return convertView;
    }

    public static class ViewHolder {
        public View rootView;
        public TextView tv_pop_name;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_pop_name = rootView.findViewById(R.id.tv_pop_name);
        }
    }
}
