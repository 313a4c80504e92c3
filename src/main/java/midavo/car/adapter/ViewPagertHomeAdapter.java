/*
 * Builds the home-screen car pager: one page per saved car, plus an add-car page when there are
 * fewer than three cars or none. Pages are inflated once in the constructor and kept in views.
 * instantiateItem fills and wires a page each time the pager shows it, and destroyItem only
 * detaches it. Car pages open MyLoveCarActivity, and the add-car page opens SelectCarActivity.
 */
package midavo.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.socks.library.KLog;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import midavo.car.R;
import midavo.car.bean.LoveCarBean;
import midavo.car.ui.carer.homepage.MyLoveCarActivity;
import midavo.car.ui.carer.homepage.SelectCarActivity;

public class ViewPagertHomeAdapter extends PagerAdapter {
    /**
     * Page count, set only by the constructor and equal to views.size().
     */
    private int count = 0;
    private List<View> views = new ArrayList<>();
    private List<LoveCarBean.ListBean> list;

    private Context context;
    public ViewPagertHomeAdapter(List<LoveCarBean.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                View view = View.inflate(context, R.layout.item_viewpagerhomecar, null);
                views.add(view);
                count++;
            }
            // Two cars give [car, car, add] and count 3. An empty list gives a single add page.
            // Three or more cars give no add page.
            if (list.size() < 3) {
                views.add(View.inflate(context, R.layout.item_viewpagerhome, null));
                count++;
            }
        } else {
            views.add(View.inflate(context, R.layout.item_viewpagerhome, null));
            count++;
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the page; it stays in views and is added again when the pager returns to
        // it.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Car pages share their index with list, and the add page, when present, is last.
        View view = views.get(position);
        if (list != null) {
            //list不为空，显示的是轮播图的设定和添加车辆的图标设置
            if (list.size() > position) {
                //如果当前页数小于数据长度 则显示当前页面
                KLog.d("container", position + "  " + list.size());
                TextView tvname = view.findViewById(R.id.tv_vp_carname);
                TextView tvcarbrand = view.findViewById(R.id.tv_vp_carbrand);
                tvcarbrand.setText(list.get(position).getSeriesname());
                tvname.setText(list.get(position).getBrandname());
                TextView tvnumber = view.findViewById(R.id.car_number);
                tvnumber.setText(list.get(position).getNumber());
                TextView tvlicheng = view.findViewById(R.id.tv_licheng);
                // The mileage gets a unit suffix with no formatting: 12000 becomes "12000KM".
                tvlicheng.setText(list.get(position).getMileage()+"KM");
                AutoLinearLayout allvp = view.findViewById(R.id.all_vp);
                allvp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, MyLoveCarActivity.class));
                    }
                });
            } else {
                //否则是添加车辆页，点击跳转到选车页
                ImageView tvaddcar = view.findViewById(R.id.iv_home_addcar);
                tvaddcar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, SelectCarActivity.class));
                    }
                });
            }

        } else {
            // With a null list the only page is the add page, wired the same way as the add page
            // above.
            ImageView tvaddcar = view.findViewById(R.id.iv_home_addcar);
            tvaddcar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, SelectCarActivity.class));
                }
            });
        }
        container.addView(view);
        return views.get(position);
    }
}
