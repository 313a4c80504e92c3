/*
 * Binds the user's cars to rows of item_choice_car, each showing the car's plate number. The
 * adapter reads straight from the caller's list, so getCount and getView always reflect that
 * list's current contents.
 */
package midavo.car.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import midavo.car.R;
import midavo.car.bean.ChoiceCarBean;

/**
 * The owner's cars by plate number; ChoiceCarActivity returns the tapped car.
 */
public class ChoiceCarAdapter extends BaseAdapter {
    private List<ChoiceCarBean.CarBean> list;

    public ChoiceCarAdapter(List<ChoiceCarBean.CarBean> list) {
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
        // A new row is inflated only when no recycled one is passed in. The ViewHolder kept in the
        // tag holds the looked-up TextView for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choice_car, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The number is rewritten on each call, so a recycled row never keeps the plate of the car
        // it showed earlier.
        viewHolder.tv_choice_number.setText(list.get(position).getNumber());
        return convertView;
    }

    public static class ViewHolder {
        public View rootView;
        public TextView tv_choice_number;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_choice_number = rootView.findViewById(R.id.tv_choice_number);
        }
    }
}
