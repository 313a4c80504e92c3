/*
 * Shows each record of an illegal-query response body as one row of the item_place_order_lv
 * layout, copying six record fields into text views. The adapter keeps the caller's list by
 * reference, so the row count follows that list's current size. After the caller changes the list,
 * it must notify the adapter for the rows to redraw.
 */
package midavo.car.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import midavo.car.R;
import midavo.car.bean.IllegalQueryBean;

public class IllQueryAdapter extends BaseAdapter {
    private List<IllegalQueryBean.ShowapiResBodyBean.RecordsBean> records;
    public IllQueryAdapter(List<IllegalQueryBean.ShowapiResBodyBean.RecordsBean> records) {
        this.records=records;
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw. An empty list shows no rows.
        return records.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        // A row is inflated only when no recycled view is offered; otherwise the ViewHolder saved
        // as that view's tag is reused.
        if (convertView==null){
            convertView=View.inflate(parent.getContext(), R.layout.item_place_order_lv,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }

        // The record at this position rewrites all six text views on every bind, so no text from a
        // recycled row's earlier record is left behind.
        IllegalQueryBean.ShowapiResBodyBean.RecordsBean recordsBean = records.get(position);
        viewHolder.tv_time.setText(recordsBean.getTime());
        viewHolder.tv_address.setText(recordsBean.getAddress());
        viewHolder.tv_fen.setText(recordsBean.getDegree());
        viewHolder.tv_jiguan.setText(recordsBean.getDepartment());
        viewHolder.tv_money.setText(recordsBean.getMoney());
        viewHolder.tv_xingwei.setText(recordsBean.getReason());
        return convertView;
    }

    /**
     * Holds the six text views, which are found once per inflated row.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView tv_time;
        public TextView tv_fen;
        public TextView tv_money;
        public TextView tv_jiguan;
        public TextView tv_address;
        public TextView tv_xingwei;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_time = rootView.findViewById(R.id.tv_time);
            this.tv_fen = rootView.findViewById(R.id.tv_fen);
            this.tv_money = rootView.findViewById(R.id.tv_money);
            this.tv_jiguan = rootView.findViewById(R.id.tv_jiguan);
            this.tv_address = rootView.findViewById(R.id.tv_address);
            this.tv_xingwei = rootView.findViewById(R.id.tv_xingwei);
        }
    }

}
