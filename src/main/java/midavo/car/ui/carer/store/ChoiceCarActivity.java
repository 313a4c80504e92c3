/*
 * Lists the current user's cars, fetched by the user id, and hands the tapped car back to the
 * screen that opened it, then closes. The result uses code 100 with "carId" and "carNumber"
 * extras, which PlaceAnOrderActivity reads in onActivityResult. carBeanList is shared by the
 * network callback and the click listener, and row positions map straight to its indexes.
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
import midavo.car.adapter.ChoiceCarAdapter;
import midavo.car.base.BaseActivity;
import midavo.car.bean.ChoiceCarBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;

public class ChoiceCarActivity extends BaseActivity {

    private ListView listView;
    /**
     * Assigned in onSuccess. The click listener reads the entry at the tapped position.
     */
    private List<ChoiceCarBean.CarBean> carBeanList;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_choice_car;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setTitle("选择爱车");
        titleBar.setBackClickListener();
        titleBar.setLeftResource(R.drawable.ease_back);

        listView = findViewById(R.id.lv_choice_car);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // The caller gets both the id, which it submits with the order, and the plate
                // number, which it displays.
                intent.putExtra("carId", carBeanList.get(i).getId());
                intent.putExtra("carNumber", carBeanList.get(i).getNumber());

                // Result code 100 is what PlaceAnOrderActivity.onActivityResult tests for, so the
                // two values must change together.
                setResult(100, intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {

        // carownerId comes from the userBean held by the base class, so only this user's cars are
        // listed.
        OkGo.<LzyResponse<ChoiceCarBean>>post("https://app.carowner.example:8085/carmanage/api/order/selectCar")
                .tag(this)
                .params("carownerId", userBean.getId())
                .execute(new JsonCallback<LzyResponse<ChoiceCarBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<ChoiceCarBean> responseData, Call call, Response response) {
                        // The list is stored before the adapter is built, keeping click positions
                        // in step with the displayed rows.
                        carBeanList = responseData.data.getCar();
                        listView.setAdapter(new ChoiceCarAdapter(carBeanList));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On failure the list stays empty and only a debug log records the
                        // response, the exception and the request body.
                        super.onError(call, response, e);
                        KLog.d("OkGo.get", response + "   " + e.toString() + "   " + call.request().body());
                    }
                });
    }
}
