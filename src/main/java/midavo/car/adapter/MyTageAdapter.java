/*
 * Shows manner tags in a grid and keeps a list of the tapped ones' ids. getView colours each cell
 * from that list, and a tap toggles the id and recolours just that cell. getIdlist turns the ids
 * into a comma string for the caller, so the selection lives in the adapter, not in the views.
 */
package midavo.car.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import midavo.car.R;
import midavo.car.bean.TagBean;

/**
 * Manner tags of the appraise screen's grid. A tap selects or unselects a tag; getIdlist() gives
 * the selected manner ids for the comment request.
 */
public class MyTageAdapter extends BaseAdapter {
    private Context context;
    private List<TagBean.ShopMannerBean> list;
    /**
     * Holds selected ids in the order they were tapped. Toggling the same tag twice removes it
     * again, so there are never duplicates.
     */
    private List<Integer> idList = new ArrayList<>();

    public MyTageAdapter(Context context, List<TagBean.ShopMannerBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The selected manner ids in tap order, joined with commas, e.g. "1,3"; "" when none.
     */
    public String getIdlist() {
        // For ids [1, 3] the loop appends "1", then "," and "3". No leading or trailing comma
        // appears because the separator is added only before items after the first.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < idList.size(); i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(idList.get(i));
        }
        return builder.toString();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The id is held as an Integer, so idList.remove below matches by value; with an int,
        // remove would treat 3 as an index.
        final Integer mannerId = list.get(position).getMannerId();
        viewHolder.tv_tag.setText(list.get(position).getShopManner());
        // The colour comes from the list on every bind, so a recycled cell shows the state of its
        // current tag, not the last one it held.
        showSelected(viewHolder.tv_tag, idList.contains(mannerId));
        final ViewHolder holder = viewHolder;
        viewHolder.tv_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (idList.contains(mannerId)) {
                    idList.remove(mannerId);
                } else {
                    idList.add(mannerId);
                }
                // Only the tapped cell is recoloured. No notifyDataSetChanged is needed because no
                // other cell's state has changed.
                showSelected(holder.tv_tag, idList.contains(mannerId));
            }
        });
        return convertView;
    }

    private void showSelected(TextView textView, boolean selected) {
        textView.setBackgroundResource(selected ? R.drawable.rect_green_cycle : R.drawable.rect_whrite_cycle);
        textView.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
    }

    public static class ViewHolder {
        public View rootView;
        public TextView tv_tag;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_tag = rootView.findViewById(R.id.tv_tag);
        }
    }
}
