/*
 * Lists every car series of one brand, grouped under its factory name, so the user can pick a
 * model. The constructor flattens the factories' series into one list in factory order. getView
 * shows a factory header above the first series of each factory. Tapping a series name opens
 * SeLectCarType with that series' id, name and factory id, plus the brand icon passed in.
 */
package midavo.car.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import midavo.car.R;
import midavo.car.bean.SelectBrandTypeBean;
import midavo.car.ui.carer.homepage.SeLectCarType;

public class SeletCarBrandAdapter extends BaseAdapter {
    private SelectBrandTypeBean databean;
    /**
     * Flat list in the order factories and their series arrive; the header test relies on series
     * of one factory being adjacent. Factories A with two series and B with one give [A1, A2, B1].
     */
    private List<SelectBrandTypeBean.FactoryListBean.SeriesBean> list=new ArrayList<>();
    private String icon;
    public SeletCarBrandAdapter(SelectBrandTypeBean databean, String icon) {
        this.databean = databean;
        this.icon = icon;
        KLog.d("carimg",icon);
        // Runs once in the constructor, so later changes to databean do not reach the list.
        for (int i = 0; i < databean.getFactoryList().size(); i++) {
            for (int j = 0; j < databean.getFactoryList().get(i).getSeries().size(); j++) {
                list.add(databean.getFactoryList().get(i).getSeries().get(j));
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_selectbrand_type2, null);
            viewHolder = new ViewHolder(convertView);
            viewHolder.tv_selectbrand = convertView.findViewById(R.id.tv_selectbrand);
            viewHolder.tv_selectname = convertView.findViewById(R.id.tv_selectbrand_name);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Show the factory header only on the first series of each factory
        if (position == 0||!TextUtils.equals(list.get(position).getFactoryname(), list.get(position - 1).getFactoryname())) {
            // For [A1, A2, B1] this branch runs at positions 0 and 2. The position == 0 test comes
            // first, so list.get(position - 1) never reads index -1.
            viewHolder.tv_selectbrand.setText(list.get(position).getFactoryname());

            viewHolder.tv_selectbrand.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tv_selectbrand.setVisibility(View.GONE);
        }
        viewHolder.tv_selectname.setText(list.get(position).getName());
        // The listener is set on every bind, so a recycled row opens the series now at its
        // position rather than the one it first showed.
        viewHolder.tv_selectname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parent.getContext(), SeLectCarType.class);
                // The id is sent as a String extra, e.g. 305 becomes "305".
                intent.putExtra("seriesId", list.get(position).getId() + "");
                intent.putExtra("carname", list.get(position).getName());
                intent.putExtra("carimg", icon);
                KLog.d("carimg",icon);
                intent.putExtra("carinfo",  list.get(position).getFactoryid());
                parent.getContext().startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the header and name views, filled in getView and kept as the row's tag for reuse.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView tv_selectbrand;
        public TextView tv_selectname;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
        }

    }
}
