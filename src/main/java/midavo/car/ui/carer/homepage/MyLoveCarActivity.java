/*
 * Shows the owner's cars as pages of a ViewPager and, for the car on screen, its mileage, last
 * service mileage, next service mileage and a list of records of one kind picked by a radio group.
 * initData loads the cars; each load rebuilds the pager and indicator and shows the first car, and
 * every page change calls showCar, which sets carId and fetches that car's records. carId is the
 * state every request shares: record queries, mileage edits and deletion all send it. Mileage
 * edits go to EditKMActivity, come back in onActivityResult, are shown at once and are then posted
 * to the server.
 */
package midavo.car.ui.carer.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.socks.library.KLog;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.adapter.LoveCarDataAdaper;
import midavo.car.adapter.ViewPagertMyCarAdapter;
import midavo.car.base.BaseActivity;
import midavo.car.bean.LoveCarBean;
import midavo.car.bean.LoveCarDataBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.net.RespondeBean;
import midavo.car.utils.GsonUtil;
import midavo.car.utils.ToastUtil;
import midavo.car.view.OverScrollView;
import midavo.car.view.ScaleCircleNavigator;

public class MyLoveCarActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private ImageView ivempty;
    private OverScrollView osl;
    private TextView tvlicheng;
    private TextView tvbaoyang;
    private ViewPager viewPager;
    private ListView lvlove;
    private RadioGroup rg;
    private RadioButton rb;
    private TextView tvnextbaoyang;
    /**
     * Backing list of the adapter; it is only cleared and refilled in place, never reassigned,
     * because the adapter keeps this same reference.
     */
    private List<LoveCarDataBean.ListBean> list = new ArrayList<>();
    private AutoLinearLayout alldelete;
    LoveCarDataAdaper adapter = new LoveCarDataAdaper(list);
    /**
     * Cars from the last load, indexed by pager position; each successful load replaces the whole
     * list, and it is empty until the first one arrives.
     */
    private List<LoveCarBean.ListBean> listlovecar = new ArrayList<>();
    /**
     * Id of the car last passed through showCar; it stays 0 until a car is shown.
     */
    private int carId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override

    public void initView() {
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setTitle("我的爱车");
        titleBar.setBackClickListener();
        titleBar.setLeftResource(R.drawable.ease_back);
        viewPager = findViewById(R.id.vp_mycar);
        tvlicheng = findViewById(R.id.tv_lovecar_licheng);
        tvbaoyang = findViewById(R.id.tv_lovecar_baoyang);
        tvbaoyang.setOnClickListener(this);
        tvlicheng.setOnClickListener(this);

        lvlove = findViewById(R.id.lv_mylovecar);
        rg = findViewById(R.id.rg_lovecar);
        rg.setOnCheckedChangeListener(this);
        lvlove.setAdapter(adapter);
        alldelete = findViewById(R.id.all_deletecar);
        alldelete.setOnClickListener(this);
        ivempty = findViewById(R.id.iv_carempty);

        // Swiping, or tapping an indicator circle through setCurrentItem, ends here, so every page
        // change refreshes the figures and the record list for the new car.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showCar(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tvnextbaoyang = findViewById(R.id.tv_nextbaoyang);
        rb = findViewById(R.id.rb_keepfit);
        osl = findViewById(R.id.osl_lovecar);
    }

    /** Shows the figures of the car at position and loads its records. */
    private void showCar(int position) {
        //切换里程和保养
        tvlicheng.setText(listlovecar.get(position).getMileage() + "");
        tvbaoyang.setText(listlovecar.get(position).getLast_mileage() + "");
        // The two ints are added before the text is joined, because + binds left to right, so a
        // last service at 12000 shows 17000 as the next one.
        tvnextbaoyang.setText(listlovecar.get(position).getLast_mileage() + 5000 + "");
        // Every later request for records, mileage changes or deletion uses this id until another
        // car is shown.
        carId = listlovecar.get(position).getCarId();
        //初始化查询数据
        initCarData(4);
        // Checking rb_keepfit brings the radio group back in line with the type-4 list just
        // requested; if another button was checked, the change listener sends the same type-4
        // query once more.
        rb.setChecked(true);
    }

    @Override
    public void initData() {
        initMyCar();
//初始化爱车viwepager
    }

    /**
     * Posts carId for removal; a response code of 0 means success, after which the car list is
     * loaded again, which rebuilds the pager and shows the first remaining car if there is one.
     */
    private void deleteLoveCar() {
        PostRequest post = OkGo.post("https://api.carapp.example:8085/carmanage/api/CarOwner/deleteCar").tag(this).params("carId", carId);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (GsonUtil.GsonToBean(s, RespondeBean.class).getCode() != 0) {
                    ToastUtil.showShort("删除失败");
                    return;
                }
                ToastUtil.showShort("删除成功");
                initMyCar();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Loads the records of kind type for carId and the logged-in owner; the radio group maps type
     * 4, 5 and 6 to rb_keepfit, rb_install and rb_fix.
     */
    private void initCarData(int type) {
        PostRequest post = OkGo.post("https://api.carapp.example:8085/carmanage/api/CarOwner/selectByType").tag(this).params("carId", carId).params("carownerId", userBean.getId()).params("num", type);
        post.execute(new JsonCallback<LzyResponse<LoveCarDataBean>>() {

            @Override
            public void onSuccess(LzyResponse<LoveCarDataBean> responseData, Call call, Response response) {
                list.clear();
                list.addAll(responseData.data.getList());
                // An empty result swaps the list for the empty-state image; a failed request below
                // does the same but leaves the old rows in list.
                if (list.size() != 0) {
                    ivempty.setVisibility(View.GONE);
                    lvlove.setVisibility(View.VISIBLE);
                } else {
                    ivempty.setVisibility(View.VISIBLE);
                    lvlove.setVisibility(View.GONE);
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ivempty.setVisibility(View.VISIBLE);
                lvlove.setVisibility(View.GONE);
                KLog.d("OkGo.get", response + "   " + e.toString() + "   " + call.request().body());

            }
        });

    }

    /**
     * Fetches all cars of the logged-in owner and rebuilds the pager, its circle indicator and the
     * title bar action from them.
     */
    private void initMyCar() {
        GetRequest get = OkGo.get("https://api.carapp.example:8085/carmanage/api/CarHomePage/selectOwnerCars.do").tag(this).params("carOwnerId", userBean.getId());
        get.execute(new JsonCallback<LzyResponse<LoveCarBean>>() {
            @Override
            public void onSuccess(LzyResponse<LoveCarBean> responseData, Call call, Response response) {
                listlovecar = responseData.data.getList();
                // The title bar action that opens SelectCarActivity is set only when the owner has
                // at most two cars.
                if (listlovecar.size() <= 2) {
                    titleBar.setRightText("添加爱车");
                    titleBar.setRightLayoutClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(MyLoveCarActivity.this, SelectCarActivity.class));
                        }
                    });
                }
                viewPager.setAdapter(new ViewPagertMyCarAdapter(listlovecar, MyLoveCarActivity.this));
                MagicIndicator magicIndicator = findViewById(R.id.magic_indicator3);


                ScaleCircleNavigator scaleCircleNavigator = new ScaleCircleNavigator(MyLoveCarActivity.this);
                // The indicator always gets at least one circle, so an owner with no cars still
                // sees a single dot.
                scaleCircleNavigator.setCircleCount(listlovecar.size() == 0 ? 1 : listlovecar.size());
                scaleCircleNavigator.setNormalCircleColor(Color.LTGRAY);
                scaleCircleNavigator.setSelectedCircleColor(Color.WHITE);
                scaleCircleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
                    @Override
                    public void onClick(int index) {
                        viewPager.setCurrentItem(index);
                    }
                });
                magicIndicator.setNavigator(scaleCircleNavigator);
                // Binding makes the selected circle follow the pager's scrolling, while circle
                // taps move the pager through setCurrentItem.
                ViewPagerHelper.bind(magicIndicator, viewPager);
//初始化数据
                // Each load shows the first car, as the new pager does.
                if (listlovecar.size() > 0) {
                    showCar(0);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);


            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_love_car;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both mileage fields open the same EditKMActivity, told apart by the type extra and
            // by the request code.
            case R.id.tv_lovecar_licheng://修改里程
                startActivityForResult(new Intent(this, EditKMActivity.class).putExtra("type", "licheng"), EditKMActivity.RCODE_LICHENG);
                break;
            case R.id.tv_lovecar_baoyang://修改保养
                startActivityForResult(new Intent(this, EditKMActivity.class).putExtra("type", "baoyang"), EditKMActivity.RCODE_BAOYANG);
                break;
            case R.id.all_deletecar://删除爱车

                deleteLoveCar();


                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch is picked by resultCode, compared with the same constants that served as
        // request codes, so EditKMActivity must answer with them as its result code; data then
        // holds the new figure under KM.
        KLog.d("requestCode", requestCode);

        if (resultCode == EditKMActivity.RCODE_BAOYANG) {
            String km = data.getStringExtra("KM");
            tvbaoyang.setText(km);
            updataLiCheng(2, km);
            //根据保养里程修改下次保养里程
            tvnextbaoyang.setText(Integer.parseInt(km) + 5000 + "");
        } else if (resultCode == EditKMActivity.RCODE_LICHENG) {
            String km = data.getStringExtra("KM");
            tvlicheng.setText(km);
            // Only the odometer figure is posted; the next service figure depends on the last
            // service alone, so it stays as it is.
            updataLiCheng(1, km);

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_keepfit:
                initCarData(4);
                break;
            case R.id.rb_install:
                initCarData(5);
                break;
            case R.id.rb_fix:
                initCarData(6);
                break;
        }
    }

    /**
     * Posts the new figure for carId, type 1 for the odometer mileage and 2 for the last service
     * mileage, as onActivityResult sends them; mileage goes out as the text the user entered.
     */
    private void updataLiCheng(final int type, final String mileage) {
        PostRequest post = OkGo.post("https://api.carapp.example:8085/carmanage/api/CarOwner/modifyMileage").tag(this).params("mileage", mileage).params("type", type).params("carId", carId);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                RespondeBean respondeBean = GsonUtil.GsonToBean(s, RespondeBean.class);
                if (respondeBean.getCode() == 0) {
                    ToastUtil.showShort("修改成功");
                    // The shown car keeps the saved figure for when its page comes back.
                    LoveCarBean.ListBean car = listlovecar.get(viewPager.getCurrentItem());
                    if (type == 1) {
                        car.setMileage(Integer.parseInt(mileage));
                    } else {
                        car.setLast_mileage(Integer.parseInt(mileage));
                    }
                } else {
                    ToastUtil.showShort("修改失败");
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showShort("修改失败");
            }
        });
    }
}
