/*
 * Builds one ViewPager page per car, showing name, plate number and mileage. getCount reports at
 * least one page, and instantiateItem tests the same empty case, so with no cars position 0
 * becomes a placeholder page. Each page's View is both added to the container and returned as its
 * key, and isViewFromObject and destroyItem rely on that.
 */
package midavo.car.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import midavo.car.R;
import midavo.car.bean.LoveCarBean;

/**
 * Car pager of MyLoveCarActivity: one page per car. With no car it shows one empty page, matching
 * the single indicator dot the screen draws then.
 */
public class ViewPagertMyCarAdapter extends PagerAdapter {
    /**
     * Must be non-null. Its size decides both the page count and which branch instantiateItem
     * takes.
     */
    private List<LoveCarBean.ListBean> list;
    private Context context;

    public ViewPagertMyCarAdapter(List<LoveCarBean.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Example: 0 cars give 1 page, and 3 cars give 3 pages.
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_viewpager_mycar, container, false);
        TextView tvName = view.findViewById(R.id.tv_mycar_name);
        TextView tvNumber = view.findViewById(R.id.tv_mycar_number);
        TextView tvMileage = view.findViewById(R.id.tv_mycar_mileage);
        // With an empty list only position 0 exists, and it must not reach list.get, which would
        // fail on an empty list.
        if (list.size() == 0) {
            tvName.setText("暂无爱车");
            tvNumber.setText("");
            tvMileage.setText("");
        } else {
            LoveCarBean.ListBean bean = list.get(position);
            // Brand and series are joined by one space. The mileage below gets a KM suffix, so
            // 12000 becomes "12000KM".
            tvName.setText(bean.getBrandname() + " " + bean.getSeriesname());
            tvNumber.setText(bean.getNumber());
            tvMileage.setText(bean.getMileage() + "KM");
        }
        // The adapter must add the page to the container itself; the pager does not do it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Works because instantiateItem returned the View itself as the key.
        container.removeView((View) object);
    }
}
