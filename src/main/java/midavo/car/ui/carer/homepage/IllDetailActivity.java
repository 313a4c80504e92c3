/*
 * Shows traffic-violation records for one vehicle. It reads the plate and frame-code extras put
 * there by IllegalQueryActivity, posts them in initData, and fills the list with an
 * IllQueryAdapter when the reply arrives. The title gets the real record count only on success.
 */
package midavo.car.ui.carer.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lzy.okgo.OkGo;
import com.socks.library.KLog;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.adapter.IllQueryAdapter;
import midavo.car.base.BaseActivity;
import midavo.car.bean.IllegalQueryBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;

public class IllDetailActivity extends BaseActivity {

    private ListView lvcontent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        RelativeLayout root = findViewById(R.id.root);
        titleBar.InititleView(root);
        // Placeholder count shown until a successful response rewrites the title with
        // records.size().
        titleBar.setTitle("违章记录(共10条)");

        lvcontent = findViewById(R.id.lv_placeanorder);
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        String carLicense = intent.getStringExtra("carLicense");
        String code = intent.getStringExtra("code");

        OkGo.<LzyResponse<IllegalQueryBean>>post("https://app.example:8085/carmanage/api/breakRules/selectList.do")
                .tag(this)
                .params("carLicense", carLicense)
                .params("code", code)
                .execute(new JsonCallback<LzyResponse<IllegalQueryBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<IllegalQueryBean> responseData, Call call, Response response) {
                        // Records come from data → showapi_res_body → records. A reply lacking any
                        // of these levels throws a NullPointerException here.
                        List<IllegalQueryBean.ShowapiResBodyBean.RecordsBean> records = responseData.data.getShowapi_res_body().getRecords();
                        titleBar.setTitle("违章记录(共" + records.size() + "条)");

                        lvcontent.setAdapter(new IllQueryAdapter(records));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Failures are only logged with the response, exception and request body.
                        // The list stays empty and the title keeps its placeholder count.
                        super.onError(call, response, e);
                        KLog.d("OkGo.get", response + "   " + e.toString() + "   " + call.request().body());
                    }
                });


    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_illdetail;
    }
}
