/*
 * Builds the home tab. initView wires the title bar to the city picker and to notices, the three
 * shortcut texts to onClick, and the shop list to the shop detail screen. initData posts the user
 * id and map coordinates to fetch nearby shops and keeps the reply in nearbyShop for item clicks.
 * onResume shows the current city and refetches the user's cars into the pager every time the tab
 * returns.
 */
package midavo.car.ui.carer.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.socks.library.KLog;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.adapter.FindNearbyShopAdapter;
import midavo.car.adapter.ViewPagertHomeAdapter;
import midavo.car.base.BaseFragment;
import midavo.car.bean.FindNearbyShop;
import midavo.car.bean.LoveCarBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.net.Urls;
import midavo.car.ui.carer.homepage.IllegalQueryActivity;
import midavo.car.ui.carer.homepage.NoticeActivity;
import midavo.car.ui.carer.homepage.RescueActivity;
import midavo.car.ui.carer.homepage.SelectCityActivity;
import midavo.car.ui.carer.store.StoreDeteilActivity;
import midavo.car.ui.uicommon.SignActivity;

/**
 * Home tab: the user's cars in a pager, shortcuts to sign-in, violation query and rescue, and the
 * nearby shops.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private ViewPager mVpHome;
    private ListView mLvHomeShop;
    private FindNearbyShop nearbyShop;

    @Override
    protected void initView() {
        titleBar.InititleView(getView().findViewById(R.id.root));
        titleBar.setTitle("首页");
        // This only sets the starting text; onResume sets it again, because SelectCityActivity
        // changes the city while this fragment is paused.
        titleBar.setTitleLeft(mapBean.getCity());
        titleBar.setLeftResource(R.drawable.home_map);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SelectCityActivity.class));
            }
        });
        titleBar.setRightResource(R.drawable.home_meeage);
        titleBar.setRightOnclickLisener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NoticeActivity.class));
            }
        });

        mVpHome = getView().findViewById(R.id.vp_home);
        ((TextView) getView().findViewById(R.id.tv_home_sign)).setOnClickListener(this);
        ((TextView) getView().findViewById(R.id.tv_home_illegal)).setOnClickListener(this);
        ((TextView) getView().findViewById(R.id.tv_home_rescue)).setOnClickListener(this);
        mLvHomeShop = getView().findViewById(R.id.lv_home_shop);
        mLvHomeShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter shows the followed shops when there are any, else the nearby ones.
                String shopId;
                // This must match the adapter's choice: with two followed shops, positions 0 and 1
                // index the follow list, and shoplist is never consulted.
                if (nearbyShop.getFollowlist() != null && nearbyShop.getFollowlist().size() > 0) {
                    // The id goes out as a String extra, so the detail screen has to read it with
                    // getStringExtra, not as an int.
                    shopId = "" + nearbyShop.getFollowlist().get(position).getId();
                } else {
                    shopId = "" + nearbyShop.getShoplist().get(position).getId();
                }
                Intent intent = new Intent(getContext(), StoreDeteilActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Sent once per initData; tag(this) groups the request under this fragment so OkGo can
        // cancel it by that tag.
        OkGo.post(Urls.HTTP_FINDNEARBYSHOP)
                .tag(this)
                .params("id", userBean.getId())
                .params("long", mapBean.getLng())
                .params("lat", mapBean.getLat())
                .execute(new JsonCallback<LzyResponse<FindNearbyShop>>() {
                    @Override
                    public void onSuccess(LzyResponse<FindNearbyShop> responseData, Call call, Response response) {
                        // Kept for onItemClick, which looks up shop ids by list position in this
                        // same object.
                        nearbyShop = responseData.data;
                        // A fresh adapter is built for each reply, so the list shows exactly this
                        // reply's shops.
                        mLvHomeShop.setAdapter(new FindNearbyShopAdapter(nearbyShop));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        KLog.d("OkGo.get", response + "   " + e.toString());
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the city picker or a car screen: show the current city and reload the cars.
        titleBar.setTitleLeft(mapBean.getCity());
        // Requested on every resume rather than once, so the pager reflects car changes made on
        // other screens when the tab comes back.
        OkGo.get(Urls.SERVER + "api/CarHomePage/selectOwnerCars.do")
                .tag(this)
                .params("carOwnerId", userBean.getId())
                .execute(new JsonCallback<LzyResponse<LoveCarBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<LoveCarBean> responseData, Call call, Response response) {
                        // Replacing the pager's adapter on each reply means the pager shows only
                        // the latest car list.
                        mVpHome.setAdapter(new ViewPagertHomeAdapter(responseData.data.getList(), getActivity()));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        KLog.d("OkGo.get", response + "   " + e.toString());
                        // Without the car list the pager still offers adding a car.
                        mVpHome.setAdapter(new ViewPagertHomeAdapter(null, getActivity()));
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the three shortcut views register this listener, so any other id falls through with
        // no action.
        switch (v.getId()) {
            case R.id.tv_home_sign:
                startActivity(new Intent(getActivity(), SignActivity.class));
                break;
            case R.id.tv_home_illegal:
                startActivity(new Intent(getActivity(), IllegalQueryActivity.class));
                break;
            case R.id.tv_home_rescue:
                startActivity(new Intent(getActivity(), RescueActivity.class));
                break;
        }
    }

    @Override
    protected int setContentView() {
        // BaseFragment inflates this layout; it must contain root, vp_home, the three shortcut ids
        // and lv_home_shop, because initView looks them all up.
        return R.layout.fragment_home;
    }
}
