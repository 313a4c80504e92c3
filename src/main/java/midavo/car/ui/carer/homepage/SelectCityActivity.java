/*
 * Fetches area names, fills the string list behind a plain ArrayAdapter, and on a tap sends the
 * chosen name to observers, then closes. Nothing is returned through setResult. If no function is
 * registered under the tag at tap time, notify finds no set and the choice is dropped.
 */
package midavo.car.ui.carer.homepage;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lzy.okgo.OkGo;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.base.BaseActivity;
import midavo.car.bean.CarBrandBean;
import midavo.car.communication.ObservableManager;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.net.Urls;
import midavo.car.ui.carer.fragment.StoreFragment;

/**
 * Lists the cities that have shops. The chosen city name goes to StoreFragment.function through
 * ObservableManager, which updates the shared map bean the home tab reads.
 */
public class SelectCityActivity extends BaseActivity {
    private ListView mLvSelectcity;
    /**
     * The ArrayAdapter holds this list by reference, so it is always refilled in place.
     */
    private List<String> cities = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_city;
    }

    @Override
    public void initView() {
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setTitle("选择城市");
        titleBar.setLeftResource(R.drawable.ease_back);
        titleBar.setBackClickListener();
        mLvSelectcity = findViewById(R.id.lv_selectcity);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities);
        mLvSelectcity.setAdapter(adapter);
        mLvSelectcity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // notify runs the observers synchronously on this thread before finish, so the
                // shared state is already updated when the previous screen resumes.
                ObservableManager.newInstance().notify(StoreFragment.FUNCTION_WITH_PARAM_AND_RESULT, cities.get(position));
                finish();
            }
        });
    }

    @Override
    public void initData() {
        OkGo.post(Urls.HTTP_SHOPAREAALL)
                .tag(this)
                .execute(new JsonCallback<LzyResponse<CarBrandBean.NextAreaBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<CarBrandBean.NextAreaBean> responseData, Call call, Response response) {
                        cities.clear();
                        // Keeps the server's order and only each entry's area name, so two areas
                        // with the same name appear as two identical rows.
                        for (CarBrandBean.NextAreaBean.ListBean area : responseData.data.getList()) {
                            cities.add(area.getAreaname());
                        }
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
