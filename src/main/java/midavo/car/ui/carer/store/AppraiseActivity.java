/*
 * Builds a shop's review screen from two independent POST requests keyed by the same shop id. One
 * request fills a tag flow layout with manner labels and their counts. The other fills a ListView
 * with the first page of comments. initData reads the shop id into a field before starting either
 * request, because both request builders read that field. The responses may arrive in either
 * order, and each callback touches only its own view.
 */
package midavo.car.ui.carer.store;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.socks.library.KLog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.adapter.AppraiseLVAdapter;
import midavo.car.base.BaseActivity;
import midavo.car.bean.FindCommenListBean;
import midavo.car.bean.FindShopMannerBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;

public class AppraiseActivity extends BaseActivity {

    private TagFlowLayout tagFlowLayout;
    private ListView lvcontent;
    /**
     * Set in initData before either request is built. Both requests send it as "shopid".
     */
    private String shopid;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_appraise;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setTitle("评价");
        titleBar.setLeftResource(R.drawable.ease_back);
        titleBar.setBackClickListener();

        tagFlowLayout = findViewById(R.id.id_flowlayout);
        lvcontent = findViewById(R.id.lv_appraise);
    }

    @Override
    public void initData() {
        shopid = getIntent().getStringExtra("shopid");
        // Both methods only enqueue asynchronous requests, so the two requests are in flight
        // together and neither waits for the other.
        queryshopmanne();
        findcommentlist();
    }

    private void findcommentlist() {

        // Always asks for page 1 of the comment list for this shop.
        OkGo.<LzyResponse<FindCommenListBean>>post("https://app.carowner.example:8085/carmanage/api/shop/findcommentlist.do")
                .tag(this)
                .params("shopid", shopid)
                .params("page", 1)
                .execute(new JsonCallback<LzyResponse<FindCommenListBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<FindCommenListBean> responseData, Call call, Response response) {
                        List<FindCommenListBean.ListBean> list = responseData.data.getList();
                        // A new adapter replaces the ListView's contents with exactly the returned
                        // list.
                        lvcontent.setAdapter(new AppraiseLVAdapter(list));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        KLog.d("OkGo.get", response + "   " + e.toString() + "   " + call.request().body());
                    }
                });
    }

    private void queryshopmanne() {

        OkGo.<LzyResponse<FindShopMannerBean>>post("https://app.carowner.example:8085/carmanage/api/order/shopManner")
                .tag(this)
                .params("shopid", shopid)
                .execute(new JsonCallback<LzyResponse<FindShopMannerBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<FindShopMannerBean> responseData, Call call, Response response) {
                        // Turns each manner entry into a display string in the same order as the
                        // response.
                        List<FindShopMannerBean.ListBean> list = responseData.data.getList();
                        List<String> stringList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            // Joins the manner text and its count with two spaces. For example,
                            // manner "A" with number 3 becomes "A  3".
                            stringList.add(list.get(i).getManner()+"  "+list.get(i).getNumber());
                        }

                        // The TagAdapter calls getView once per string. Each tag shows the
                        // formatted label at its response position.
                        tagFlowLayout.setAdapter(new TagAdapter<String>(stringList) {
                            @Override
                            public View getView(FlowLayout parent, int position, String s) {
                                // A fresh TextView is built for every tag, with 20 px horizontal
                                // and 15 px vertical padding and a drawable background, so the
                                // tags look uniform.
                                TextView tv = new TextView(AppraiseActivity.this);
                                tv.setTextColor(getResources().getColor(R.color.new_bgcolor));
                                tv.setPadding(20, 15, 20, 15);
                                tv.setBackgroundResource(R.drawable.rect_circle_green);
                                tv.setText(s);
                                return tv;
                            }
                        });
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On failure the flow layout stays empty and the error is only logged at
                        // debug level.
                        super.onError(call, response, e);
                        KLog.d("OkGo.get", response + "   " + e.toString() + "   " + call.request().body());
                    }
                });
    }
}
