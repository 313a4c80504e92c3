/*
 * Shows car brands in a list. initData fetches all brands, copies the hot-brand entries into the
 * list the adapter already holds, and refreshes the view. Tapping a row passes that brand's name,
 * image and id on to SelectCarBrand.
 */
package midavo.car.ui.carer.homepage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lzy.okgo.OkGo;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.adapter.SelectLoveCarAdapter;
import midavo.car.base.BaseActivity;
import midavo.car.bean.CarBrandBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.net.Urls;

/**
 * First step of adding a car: pick a brand, then SelectCarBrand shows its series.
 */
public class SelectCarActivity extends BaseActivity {
    private ListView mLvSelectcar;
    /**
     * The adapter holds this list by reference, so it must be changed in place with clear and
     * addAll, never reassigned, or the view would keep showing the old list.
     */
    private List<CarBrandBean.HotBrandListBean> list = new ArrayList<>();
    private SelectLoveCarAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_car;
    }

    @Override
    public void initView() {
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setTitle("请选择品牌");
        titleBar.setLeftResource(R.drawable.ease_back);
        titleBar.setBackClickListener();
        mLvSelectcar = findViewById(R.id.lv_selectcar);
        // The adapter is created before any data arrives, so the list starts empty until the reply
        // comes.
        adapter = new SelectLoveCarAdapter(this, R.layout.item_select_love_car, list);
        mLvSelectcar.setAdapter(adapter);
        mLvSelectcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter shows, so it always matches the
                // tapped row.
                CarBrandBean.HotBrandListBean brand = list.get(position);
                Intent intent = new Intent(SelectCarActivity.this, SelectCarBrand.class);
                intent.putExtra("name", brand.getName());
                intent.putExtra("icon", brand.getImage());
                // Sent as a String, so id 12 becomes "12" and the next screen must read it as a
                // String extra.
                intent.putExtra("brandId", "" + brand.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        OkGo.get(Urls.HTTP_SELECTALLBRAND)
                .tag(this)
                .execute(new JsonCallback<LzyResponse<CarBrandBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<CarBrandBean> responseData, Call call, Response response) {
                        // Clearing first stops a repeated initData from appending duplicate
                        // brands.
                        list.clear();
                        list.addAll(responseData.data.getHotBrandList());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        KLog.d("OkGo.get", response + "   " + e.toString());
                    }
                });
    }
}
