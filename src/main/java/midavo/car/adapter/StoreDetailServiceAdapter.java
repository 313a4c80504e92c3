/*
 * Binds a shop's services to item_storedetail_service cells with the content text and a price. The
 * adapter holds no selection. It resets recycled cells to white, and the screen marks a tapped
 * cell green through the same ViewHolder fields.
 */
package midavo.car.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

import midavo.car.R;
import midavo.car.bean.ShopServiceBean;

/**
 * Service grid of the shop detail screen. The screen keeps the selection itself: on a tap it
 * wraps the cell in a ViewHolder and swaps the background of alcontent between white and green.
 */
public class StoreDetailServiceAdapter extends BaseAdapter {
    private List<ShopServiceBean.ShopServiceListBean> list;

    public StoreDetailServiceAdapter(List<ShopServiceBean.ShopServiceListBean> list) {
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
            // A new cell starts unselected: white background from the layout.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_storedetail_service, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A recycled cell comes from another position, so the green it may carry is dropped.
            // The grid reuses its laid-out cells without calling getView, so marks stay put.
            viewHolder.alcontent.setBackgroundResource(R.drawable.rect_whrite_cycle);
        }
        ShopServiceBean.ShopServiceListBean bean = list.get(position);
        viewHolder.tv_service_content.setText(bean.getService_content());
        // The price is shown after a "￥" sign; a price of 50 reads "￥50".
        viewHolder.tv_service_price.setText("￥" + bean.getPrice());
        return convertView;
    }

    /**
     * Public so the screen can read the holder from a tapped cell's tag and change alcontent.
     */
    public static class ViewHolder {
        public View rootView;
        public AutoLinearLayout alcontent;
        public TextView tv_service_content;
        public TextView tv_service_price;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            // The al_content layout carries the background that the screen switches between the
            // white and green drawables.
            this.alcontent = rootView.findViewById(R.id.al_content);
            this.tv_service_content = rootView.findViewById(R.id.tv_service_content);
            this.tv_service_price = rootView.findViewById(R.id.tv_service_price);
        }
    }
}
