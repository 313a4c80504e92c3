/*
 * Fetches the activity list for the shop named by the "shopid" intent extra and shows it in a
 * ListView. Tapping a row opens ActivityDetailsActivity for that row's activity. The list field is
 * shared by the network callback and the click listener. The callback stores the list and builds
 * the adapter from that same object, so a row's position is also its index in the list.
 */
package midavo.car.ui.carer.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lzy.okgo.OkGo;
import com.socks.library.KLog;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.adapter.StoreMoreActivityAdapter;
import midavo.car.base.BaseActivity;
import midavo.car.bean.StoreDetailActivityBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.ui.carer.activity.ActivityDetailsActivity;

public class ActivityMoreActivity extends BaseActivity {

    private ListView lvmore;
    /**
     * Assigned only in onSuccess. The click listener indexes it by row position, which lines up
     * because the adapter wraps this same list.
     */
    private List<StoreDetailActivityBean.ListBean> list;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setTitle("门店活动");
        titleBar.setBackClickListener();
        titleBar.setLeftResource(R.drawable.ease_back);


        lvmore = findViewById(R.id.lv_activity_more);
        lvmore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ActivityMoreActivity.this,ActivityDetailsActivity.class);
                // Row position i indexes the stored list directly, and the chosen entry's activity
                // id is passed under the "activityid" key.
                intent.putExtra("activityid",list.get(i).getActivityId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // Posts the shop id taken from the launching intent. tag(this) labels the request with
        // this activity so OkGo can find or cancel it by that tag.
        OkGo.<LzyResponse<StoreDetailActivityBean>>post("https://app.carowner.example:8085/carmanage/api/shop/findshopAactivitylist.do")
                .tag(this)
                .params("shopid", getIntent().getStringExtra("shopid"))
                .execute(new JsonCallback<LzyResponse<StoreDetailActivityBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<StoreDetailActivityBean> responseData, Call call, Response response) {
                       // The list is stored in the field before the adapter is built, so later
                       // clicks read exactly the entries on screen.
                       list = responseData.data.getList();
                        lvmore.setAdapter(new StoreMoreActivityAdapter(list));

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On failure the list and adapter stay unset, and the only record is a
                        // debug log of the response, the exception and the request body.
                        super.onError(call, response, e);
                        KLog.d("OkGo.get", response + "   " + e.toString() + "   " + call.request().body());
                    }
                });
    }
}
