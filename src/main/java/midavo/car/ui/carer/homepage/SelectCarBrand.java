/*
 * Shows a brand's name and logo passed in through the launching Intent, then fetches that brand's
 * series from the server and lists them. initView must run before initData, because initData
 * writes into the views that initView looks up. The icon URL is used for the header image and is
 * also handed to the list adapter. The request is asynchronous, so the list stays empty until
 * onSuccess fills it.
 */
package midavo.car.ui.carer.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.socks.library.KLog;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.adapter.SeletCarBrandAdapter;
import midavo.car.base.BaseActivity;
import midavo.car.bean.SelectBrandTypeBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;

public class SelectCarBrand extends BaseActivity implements View.OnClickListener {

    private ImageView mIvSelectbrandBrand;
    private TextView mIvSelectbrandName;
    private ListView mLvSelectbrand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_car_brand;
    }

    @Override
    public void initView() {
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setTitle("请选择系列");
        titleBar.setLeftResource(R.drawable.ease_back);
        titleBar.setBackClickListener();
        mIvSelectbrandBrand = findViewById(R.id.iv_selectbrand_brand);
        mIvSelectbrandName = findViewById(R.id.iv_selectbrand_name);
        mLvSelectbrand = findViewById(R.id.lv_selectbrand);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {
        // Reads three string extras (name, icon and brandId). A missing extra comes back as null
        // and is passed on unchanged to the text view, Glide and the request parameter.
        Intent intent = getIntent();
        final String name = intent.getStringExtra("name");
        final String icon = intent.getStringExtra("icon");
        KLog.d("carimg",icon);
        String brandId = intent.getStringExtra("brandId");

        KLog.d("getStringExtra",name + "  "+ icon + "  " + brandId);

        mIvSelectbrandName.setText(name);
        // The no_image placeholder shows while the icon loads, and crossFade blends it into the
        // loaded image.
        Glide.with(SelectCarBrand.this).load(icon).placeholder(R.drawable.no_image).crossFade().into(mIvSelectbrandBrand);

        // brandId is the only query parameter. Tagging with this activity lets OkGo find the
        // request by that tag.
        OkGo.get("https://app.carservice.example:8085/carmanage/api/CarFactory/selectFactoryByBrandId.do")
                .tag(this)
                .params("brandId",brandId)
                .execute(new JsonCallback<LzyResponse<SelectBrandTypeBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<SelectBrandTypeBean> responseData, Call call, Response response) {
                        System.out.println(response.body().toString());
                        SelectBrandTypeBean data = responseData.data;
                       // Each success replaces any earlier adapter. icon is captured from
                       // initData, which is why it is declared final there.
                       mLvSelectbrand.setAdapter(new SeletCarBrandAdapter(data,icon));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Failures are only logged, and the list is left as it was.
                        KLog.d("OkGo.get",response + "   " + e.toString() );
                    }
                });


    }
}
