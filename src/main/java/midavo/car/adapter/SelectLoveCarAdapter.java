/*
 * Shows hot car brands in an AdapterView, one row per brand with its name and a Glide-loaded logo.
 * When the view system hands back a recycled row, that row is reused and only its text and image
 * are replaced. The row layout is the resource id given to the constructor.
 */
package midavo.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import midavo.car.R;
import midavo.car.bean.CarBrandBean;

public class SelectLoveCarAdapter extends ArrayAdapter<CarBrandBean.HotBrandListBean> {
    private int resource;
    private List<CarBrandBean.HotBrandListBean> list;

    public SelectLoveCarAdapter( Context context,  int textViewResourceId, List<CarBrandBean.HotBrandListBean> objects) {
        super(context, textViewResourceId, objects);
        this.resource=textViewResourceId;
        this.list = objects;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CarBrandBean.HotBrandListBean  carBrandBean =list.get(position);
        LinearLayout view = null;
        if (convertView == null) {
            // The layout's root must be a LinearLayout, or this cast throws ClassCastException;
            // the same holds for a recycled convertView.
            view = (LinearLayout) LayoutInflater.from(getContext()).inflate(resource, null);
        }else{
            view = (LinearLayout) convertView;
        }
        TextView  tv_carname = view.findViewById(R.id.tv_carname);
        ImageView iv_carbrand = view.findViewById(R.id.iv_carbrand);
        Glide.with(parent.getContext()).load(carBrandBean.getImage()).placeholder(R.drawable.no_image).crossFade().into(iv_carbrand);
        tv_carname.setText(carBrandBean.getName());

        return view;
    }


}
