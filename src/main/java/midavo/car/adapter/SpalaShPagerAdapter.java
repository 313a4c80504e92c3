/*
 * Supplies the three pages of the splash ViewPager: two guide images, then a page with two
 * buttons. The pages are built once in the constructor. They are then added to or removed from the
 * container as the pager asks. The last page's buttons lead to registration or login, and both
 * close the splash activity.
 */
package midavo.car.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import midavo.car.R;
import midavo.car.ui.uicommon.LoginActivity;
import midavo.car.ui.uicommon.RegisterActivity;
import midavo.car.ui.uicommon.SpalaShActivity;

public class SpalaShPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private SpalaShActivity context;
    /**
     * Fixed page order is yin_2, yin_1, then the button page, so getCount is 3.
     */
    private List<View> listView = new ArrayList<>();

    public SpalaShPagerAdapter(SpalaShActivity context) {
        this.context = context;
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.yin_2);
        listView.add(imageView);
        ImageView imageView2 = new ImageView(context);
        imageView2.setImageResource(R.drawable.yin_1);
        listView.add(imageView2);
        View view = View.inflate(context, R.layout.view_spalash, null);
        listView.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return listView.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the stored view detaches it so instantiateItem can add the same instance again
        // later, since a View that still has a parent cannot be added.
        container.removeView(listView.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        KLog.d("bt_carer", "bt_carer   "+listView.size()+"  "+position);
        // Position 2 is the button page; wiring it each time it is shown is harmless because
        // setOnClickListener replaces the previous listener.
        if (position==2){
            View view = listView.get(position);
            Button btcarer = view.findViewById(R.id.bt_carer);
            Button btstoreer = view.findViewById(R.id.bt_storer);
            btcarer.setOnClickListener(this);
            btstoreer.setOnClickListener(this);
        }
        container.addView(listView.get(position));
        return listView.get(position);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_carer:
                context.startActivity(new Intent(context,RegisterActivity.class));
                KLog.d("bt_carer", "点击了");
                // finish takes the splash off the back stack so Back does not return to it; the
                // login branch does the same.
                context.finish();
                break;
            case R.id.bt_storer:
                context.startActivity(new Intent(context,LoginActivity.class));
                context.finish();
                break;
        }
    }
}
