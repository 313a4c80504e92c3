/*
 * Lists the versions of one car series and passes the chosen one on to the next selection screen.
 * initData reads "seriesId", "carname" and "carimg" from the intent and fetches the versions by
 * GET. It then installs a CarTypeAdapter over the returned list. A row click forwards that
 * version's name and id, together with the incoming car name (as "carinfo") and image, to
 * SelectCarByNumberActivity.
 */
package midavo.car.ui.carer.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.socks.library.KLog;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.adapter.CarTypeAdapter;
import midavo.car.base.BaseActivity;
import midavo.car.bean.CarTypeBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;

public class SeLectCarType extends BaseActivity {
    private ListView lvtype;

    private String carimg;
    private String carname;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setTitle("请选择车辆信息");
        titleBar.setBackClickListener();
        titleBar.setLeftResource(R.drawable.ease_back);

        lvtype = findViewById(R.id.lv_selecttype);
        // Clicks index versionList by position. This only happens once the adapter exists, and the
        // adapter is set in the same callback that fills versionList.
        lvtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SeLectCarType.this, SelectCarByNumberActivity.class);
                intent.putExtra("carname", versionList.get(position).getName());
                intent.putExtra("carinfo", carname);
                intent.putExtra("carid", versionList.get(position).getId());
                intent.putExtra("carimg", carimg);
                startActivity(intent);
            }
        });

    }

    /**
     * Null until the version request succeeds. On error it stays null and the list gets no
     * adapter.
     */
    private List<CarTypeBean.VersionListBean> versionList;

    @Override
    public void initData() {
        Intent intent = getIntent();

        // Series id, car name and image come from the previous screen. Only seriesId is sent to
        // the server, and the other two are passed through unchanged.
        seriesId = intent.getStringExtra("seriesId");
        carname = intent.getStringExtra("carname");
        carimg = intent.getStringExtra("carimg");
        OkGo.<LzyResponse<CarTypeBean>>get("https://api.carservice.example:8085/carmanage/api/CarFactory/selectVersionBySeriesId.do")
                .tag(this)
                .params("seriesId", seriesId)
                .execute(new JsonCallback<LzyResponse<CarTypeBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<CarTypeBean> responseData, Call call, Response response) {
                        CarTypeBean data = responseData.data;

                        versionList = data.getVersionList();
                        lvtype.setAdapter(new CarTypeAdapter(versionList));


                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        KLog.d("OkGo.get", response + "   " + e.toString());

                    }
                });

    }

    private String seriesId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_se_lect_car_type;
    }
}
