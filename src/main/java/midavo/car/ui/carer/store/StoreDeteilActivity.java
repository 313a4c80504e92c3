/*
 * Shows one shop's detail screen. On create it loads four things by the "shopId" intent extra and
 * the user id, each through its own asynchronous POST: the shop details, its phone numbers, its
 * services of type 1 and the user's car count. Each callback fills fields and views as it arrives,
 * so initView must run before any request is sent. A header view holds the shop info, the image
 * pager and the service grid, and sits above a list of the shop's activities. Grid taps toggle
 * service ids in a shared selection list; switching service type clears it, and the order button
 * joins it into a comma list for PlaceAnOrderActivity.
 */
package midavo.car.ui.carer.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hedgehog.ratingbar.RatingBar;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.socks.library.KLog;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.adapter.StoreDetailActivityAdapter;
import midavo.car.adapter.StoreDetailServiceAdapter;
import midavo.car.adapter.StoreDetailViewpagerAdapter;
import midavo.car.base.RootActivity;
import midavo.car.bean.AraBean;
import midavo.car.bean.ChoiceCarBean;
import midavo.car.bean.ShopServiceBean;
import midavo.car.bean.StorePhoneBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.ui.carer.activity.ActivityDetailsActivity;
import midavo.car.utils.GsonUtil;
import midavo.car.utils.ToastUtil;
import midavo.car.utils.UiUtils;

public class StoreDeteilActivity extends RootActivity implements View.OnClickListener {
    private GridView mGvService;
    private TextView tvorder;
    private ImageView tvfinish;
    private ListView lvactivity;
    private TextView tv_more;
    /**
     * Services of the type shown now; one list object is kept and refilled in place, so the grid's
     * adapter and the click handler always index the same data.
     */
    private List<ShopServiceBean.ShopServiceListBean> shopServiceList = new ArrayList<>();
    /**
     * Holds the numbers of the first phone entry only, as one comma-separated string; it stays
     * empty until getStorePhone succeeds.
     */
    private String phone = "";
    private LikeButton likeButton;
    /**
     * Replaced in initData by the "shopId" extra before any request reads it.
     */
    private String shopId = "1";
    private AutoRelativeLayout arlactivity;

    /**
     * Backs the activity ListView; row positions are offset by one for the header, see the item
     * click handler.
     */
    private List<AraBean.ActivityListBean> activityList;
    private int serviceId = -1;
    private TextView tvfen;
    private TextView tvren;
    private RatingBar rb;
    private TextView mTvStoredetailStorename;
    private TextView mTvStoredetailStoreadress;
    private List<AraBean.ServiceTypeListBean> serviceTypeList;
    private AraBean.ServiceTypeListBean serviceTypeBean;
    private AraBean arabean;
    private AraBean.ShopBean shopBean;
    private RadioGroup rg_store;
    private ViewPager viewPager;
    private TextView mTvStoreDotime;
    private TextView mTvStoreTotalge;
    private MagicIndicator magicIndicator;
    /**
     * Rebuilt from list_service_content when an order is placed, so adding to it during grid taps
     * has no effect on what is sent.
     */
    private String service_content = "";
    /**
     * Ids of the selected services, stored as strings; contains/remove compare by string value, so
     * one id is never held twice.
     */
    private List<String> list_service_content = new ArrayList<>();
    /**
     * Service type tab currently shown (1, 2 or 3); it is sent with the order as a string.
     */
    private int serviceType;
    private boolean isHaveService = false;
    private ImageView mIvStoredetailMessage;
    private ImageView mIvStoredetailPhone;
    private StoreDetailServiceAdapter adapter = new StoreDetailServiceAdapter(shopServiceList);
    private ImageView mIvStoredetailPosition;
    /**
     * Number of cars reported by getCarNumber; it stays 0 until that reply arrives, which blocks
     * ordering.
     */
    private int carnumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The progress dialog shown here is dismissed only by the shop detail callback, on success
        // or on error.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        progressDialogShow();
        initView();
        initData();
        // Runs after initData, so the phone and service requests already carry the shopId from the
        // intent.
        getStorePhone();
        // Loads the first tab's services to match the default serviceType of 1.
        getServiceType(1);
        serviceType = 1;


    }

    private void initData() {
        // Overwrites the default "1"; a missing extra gives null, which is then sent as the shopId
        // of every request.
        shopId = getIntent().getStringExtra("shopId");
        KLog.d("shopId", shopId + "GGGG");
        KLog.d("StoreDeteilActivity", shopId + "GGGG");
        OkGo.<LzyResponse<AraBean>>post("https://carservice.example:8085/carmanage/api/shop/shopDetail")
                .tag(this)
                .params("carownerId", userBean.getId())
                .params("shopId", shopId)
                .execute(new JsonCallback<LzyResponse<AraBean>>() {

                    @Override
                    public void onSuccess(LzyResponse<AraBean> responseData, Call call, Response response) {
                        // Keeps the whole response and its parts in fields, because initViewData
                        // and the click handlers read them later.
                        arabean = responseData.data;
                        shopBean = responseData.data.getShop();
                        activityList = arabean.getActivityList();
                        serviceTypeList = responseData.data.getServiceTypeList();
                        // A missing activity list becomes an empty one, so the size check and the
                        // adapter below never see null.
                        if (activityList == null) {
                            KLog.d("activityList", "null");
                            activityList = new ArrayList<>();
                        }
                        for (int i = 0; i < activityList.size(); i++) {
                            KLog.d("activityList", activityList.get(i).toString());
                        }
                        // With no activities, the header's activity section is hidden; the list
                        // then shows only the header.
                        if(activityList.size() == 0){
                            arlactivity.setVisibility(View.GONE);
                        }
                        lvactivity.setAdapter(new StoreDetailActivityAdapter(activityList));
                        initViewData();
                        // With zero ratings the count view reads "no ratings yet" and stops
                        // accepting taps, so AppraiseActivity is not opened for an empty list.
                        if (responseData.data.getCountRating() == 0) {
                            tvren.setText("暂无评价");
                            tvren.setClickable(false);
                        } else {
                            tvren.setText(responseData.data.getCountRating() + "人");
                        }
                        // Runs after initViewData, so this check (following == 1) decides the
                        // final liked state over the != 0 check made there.
                        if (arabean.getFollowing() == 1) {
                            likeButton.setLiked(true);
                        } else {
                            likeButton.setLiked(false);
                        }

                        progressDialogDismiss();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        KLog.d("OkGo.get", response + "   " + e.toString() + "   " + call.request().body());
                        progressDialogDismiss();
                    }
                });
        queryShopActivity();
        getCarNumber();
    }

    private void queryShopActivity() {

    }

    /**
     * Copies shop fields into the header views and sets up the image pager with a dot indicator.
     * It needs shopBean and arabean, so it is called only from the detail success callback.
     */
    private void initViewData() {
        if(UiUtils.checkDeviceHasNavigationBar(this)){

        }
        KLog.d("shopHeadImage","ooooooooo");
        mTvStoreDotime.setText("营业时间  " + shopBean.getShopOpenTime() + " - " + shopBean.getShopCloseTime());
        mTvStoreTotalge.setText("" + shopBean.getShopFinishedOrder());
        mTvStoredetailStorename.setText(shopBean.getShopName());
        mTvStoredetailStoreadress.setText(shopBean.getShopAddress());
        likeButton.setLiked(arabean.getFollowing() != 0 ? true : false);
        // The rating is turned into a string and parsed back, which gives a float whatever numeric
        // type the getter returns.
        rb.setStar(Float.parseFloat("" + shopBean.getShopRating()));
        tvfen.setText(shopBean.getShopRating() + "");
        viewPager.setAdapter(new StoreDetailViewpagerAdapter(shopBean.getShopImage(), this, magicIndicator, viewPager));
        // The image field is a comma-separated list with one page per entry. For example,
        // "a.jpg,b.jpg" gives two dots.
        String[] split = shopBean.getShopImage().split(",");
        // String.split drops trailing empty strings, so a value made only of commas yields no
        // pieces; the indicator then still gets one dot.
        if (split.length == 0) {
            initIndcator(1);
        } else {
            initIndcator(split.length);
        }


    }

    /**
     * Inflates the header layout and looks up its views through that header, while the list, order
     * button, tabs, "more" link and pager come from the activity layout.
     */
    private void initView() {
        View view = View.inflate(this, R.layout.storedetail_head, null);
        arlactivity = view.findViewById(R.id.arl_activity);
        mTvStoreDotime = view.findViewById(R.id.tv_store_dotime);
        mTvStoreTotalge = view.findViewById(R.id.tv_store_totalge);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        mTvStoredetailStorename = view.findViewById(R.id.tv_storedetail_storename);
        mTvStoredetailStoreadress = view.findViewById(R.id.tv_storedetail_storeadress);
        mIvStoredetailMessage = view.findViewById(R.id.iv_storedetail_message);
        mIvStoredetailMessage.setOnClickListener(this);
        mIvStoredetailPhone = view.findViewById(R.id.iv_storedetail_phone);
        mIvStoredetailPhone.setOnClickListener(this);
        mIvStoredetailPosition = view.findViewById(R.id.iv_storedetail_position);
        mGvService = view.findViewById(R.id.gv_storedetail_project);

        //设置listview
        lvactivity = findViewById(R.id.lv_store_activity);
        tvfinish = view.findViewById(R.id.tv_finish);
        tvfinish.setOnClickListener(this);
        // The header is added before any adapter is set (that happens in the detail callback), the
        // order older ListView versions require.
        lvactivity.addHeaderView(view);
        lvactivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击listview的item去活动详情页
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                KLog.d("position", position + "OOO");
                // position 0 is the header view
                if (position < 1) {
                    return;
                }
                Intent intent = new Intent(StoreDeteilActivity.this, ActivityDetailsActivity.class);
                intent.putExtra("activityid", activityList.get(position - 1).getActivityId());
                intent.putExtra("isopen", false);
                startActivity(intent);
            }
        });

        // Each tap toggles one service. A selected id is removed and its cell turns white;
        // otherwise it is added, a toast names it, and the cell turns green. The color is set on
        // the tapped view directly, so it can reset if the grid rebuilds that cell.
        mGvService.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StoreDetailServiceAdapter.ViewHolder viewHolder = new StoreDetailServiceAdapter.ViewHolder(view);
                // Ids are compared as strings because the selection list stores them that way; the
                // id 7 is held as "7".
                if (list_service_content.contains(shopServiceList.get(position).getId() + "")) {
                    list_service_content.remove(shopServiceList.get(position).getId() + "");
                    viewHolder.alcontent.setBackgroundResource(R.drawable.rect_whrite_cycle);
                } else {
                    service_content = service_content + shopServiceList.get(position).getId() + ",";
                    list_service_content.add(shopServiceList.get(position).getId() + "");
                    ToastUtil.showShort("您选择了" + shopServiceList.get(position).getService_content() + "服务");
                    serviceId = shopServiceList.get(position).getId();
                    viewHolder.alcontent.setBackgroundResource(R.drawable.rect_green_cycle);
                }

            }
        });

        tvorder = findViewById(R.id.tv_storedetail_order);
        tvorder.setOnClickListener(this);
        likeButton = view.findViewById(R.id.star_button);
        // The button flips its own state before these callbacks run, so each callback only has to
        // tell the server and react to the reply.
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                OkGo.<String>post("https://carservice.example:8085/carmanage/api/CarOwner/following")//关注
                        .tag(this)
                        .params("id", userBean.getId())
                        .params("shopId", shopId)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                ToastUtil.showShort("关注成功");
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                KLog.d("OkGo.get", response + "   " + e.toString() + "   " + call.request().body());
                                // A failed follow is reported as "already following" and the
                                // button is kept liked.
                                ToastUtil.showShort("您已经关注");
                                likeButton.setLiked(true);
                            }
                        });
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                OkGo.<String>post("https://carservice.example:8085/carmanage/api/CarOwner/unfollow")//取消关注
                        .tag(this)
                        .params("id", userBean.getId())
                        .params("shopId", shopId)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                ToastUtil.showShort("取消关注成功");
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                KLog.d("OkGo.get", response + "   " + e.toString() + "   " + call.request().body());
                                ToastUtil.showShort("取消关注失败,请稍后再试");
                                // A failed unfollow sets the button back to liked, so it again
                                // shows the shop as followed.
                                likeButton.setLiked(true);
                            }
                        });
            }
        });

        tv_more = findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);
        rg_store = findViewById(R.id.rg_store);
        // Each tab loads its service type (keep-fit 1, install 2, fix 3) and records it for the
        // order. The load clears the current selection.
        rg_store.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_keepfit:
                        getServiceType(1);
                        serviceType = 1;
                        KLog.d("rb_install", "rb_keepfit");
                        break;
                    case R.id.rb_install:
                        getServiceType(2);
                        serviceType = 2;
                        KLog.d("rb_install", "rb_install");

                        break;
                    case R.id.rb_fix:
                        getServiceType(3);
                        serviceType = 3;
                        KLog.d("rb_install", "rb_fix");

                        break;
                }
            }
        });
        viewPager = findViewById(R.id.vp_storedetail);
        tvfen = view.findViewById(R.id.tv_pingjiafen);
        tvren = view.findViewById(R.id.tv_pingjiaren);
        tvren.setOnClickListener(this);
        rb = view.findViewById(R.id.rb_storedetail);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_storedetail_order:
                // Orders need at least one selected service and at least one car; each check shows
                // a toast and leaves the switch without starting the order screen.
                if (list_service_content.size() == 0) {
                    ToastUtil.showShort("请至少选择一项服务");
                    break;
                }

                if (carnumber == 0) {
                    ToastUtil.showShort("您至少有一辆爱车才能预约服务");
                    break;
                }

                if (list_service_content != null) {
                    // Joins the selected ids with commas and no trailing comma. For example,
                    // ["3","7"] becomes "3,7".
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < list_service_content.size(); i++) {
                        if (i == list_service_content.size() - 1) {
                            builder.append(list_service_content.get(i));
                        } else {
                            builder.append(list_service_content.get(i) + ",");
                        }
                    }
                    service_content = builder.toString();
                }
                Intent intent = new Intent(this, PlaceAnOrderActivity.class);
                intent.putExtra("serviceType", "" + serviceType);
                intent.putExtra("serviceContent", service_content);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
                break;
            case R.id.tv_more://去活动列表页
                startActivity(new Intent(this, ActivityMoreActivity.class).putExtra("shopid", shopId));
                break;
            case R.id.tv_finish://返回上一页面
                this.finish();
                break;
            // This icon lets the user pick one of the shop's numbers and opens an SMS composer to
            // it with an empty body.
            case R.id.iv_storedetail_phone://选择号码发送短信
                // No emptiness check here: an empty phone string splits into one blank item,
                // giving a "smsto:" address with no number.
                String[] split1 = this.phone.split(",");
                new MaterialDialog.Builder(this)
                        .title("请选择店铺号码发送短信")
                        .items(split1)
                        .linkColor(Color.BLUE)
                        .dividerColor(Color.BLUE)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {

                                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + split1[position]));
                                intent.putExtra("sms_body", "");
                                startActivity(intent);
                            }
                        })
                        .positiveText(android.R.string.cancel)
                        .show();

                break;
            // This icon lets the user pick a number and places the call with ACTION_CALL, which
            // dials directly instead of opening the dialer and needs the CALL_PHONE permission.
            case R.id.iv_storedetail_message://选择拨打电话
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showShort("暂无电话");
                    break;
                }
                final String[] split = this.phone.split(",");
                new MaterialDialog.Builder(this)
                        .title("请选择要拨打的号码")
                        .items(split)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {

                                Intent phoneIntent = new Intent("android.intent.action.CALL",
                                        Uri.parse("tel:" + split[position]));
                                startActivity(phoneIntent);
                            }
                        })
                        .positiveText(android.R.string.cancel)
                        .show();

                break;
            case R.id.tv_pingjiaren:
                Intent intent1 = new Intent(this, AppraiseActivity.class);
                intent1.putExtra("shopid", shopId);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Loads the services of one type for this shop. The service list is refilled in place and
     * handed to a fresh adapter, and the selection is cleared, so ids chosen under one tab never
     * go into an order under another.
     */
    public void getServiceType(final int serviceTypeId) {
        OkGo.<LzyResponse<ShopServiceBean>>post("https://carservice.example:8085/carmanage/api/shop/selectByShopIdAndServiceTypeId")
                .tag(this)
                .params("shopId", shopId)
                .params("serviceTypeId", serviceTypeId)
                .execute(new JsonCallback<LzyResponse<ShopServiceBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<ShopServiceBean> responseData, Call call, Response response) {
                        shopServiceList.clear();
                        shopServiceList.addAll(responseData.data.getShopServiceList());
                        // The new adapter replaces the one made at field setup, because the grid
                        // gets its adapter only here.
                        adapter = new StoreDetailServiceAdapter(shopServiceList);
                        mGvService.setAdapter(adapter);
                        list_service_content.clear();
                        KLog.d("mGvService", "这行");

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                        KLog.d("OkGo.get", response + "   " + e.toString() + "   " + call.request().body());
                    }
                });
    }

    /**
     * Reads the shop's phone list and stores the first entry's phone string. When parsing yields
     * null or the list is empty, phone becomes empty, and the call icon then shows "no phone".
     */
    public void getStorePhone() {
        OkGo.<String>post("https://carservice.example:8085/carmanage/api/shop/findPhoneNumber")
                .tag(this)
                .params("shopId", shopId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        StorePhoneBean storePhoneBean = GsonUtil.GsonToBean(s, StorePhoneBean.class);
                        if (storePhoneBean == null) {
                            phone = "";
                            return;
                        }
                        if (storePhoneBean.getData().getPhoneList().size() == 0) {
                            phone = "";
                        } else {
                            phone = storePhoneBean.getData().getPhoneList().get(0).getPhone();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        System.out.println(e.toString() + "44444");
                    }
                });
    }

    private void initIndcator(final int sizi) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return sizi;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                return new ColorTransitionPagerTitleView(context);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below, not at the width of
                // the title view.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 6));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#ffffff"));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    /**
     * Counts the user's cars for the order check. The count is reset to 0 before the request, and
     * a null car list leaves it at 0, so ordering stays blocked until a reply reports at least one
     * car.
     */
    private void getCarNumber() {
        carnumber = 0;
        OkGo.<LzyResponse<ChoiceCarBean>>post("https://carservice.example:8085/carmanage/api/order/selectCar")
                .tag(this)
                .params("carownerId", userBean.getId())
                .execute(new JsonCallback<LzyResponse<ChoiceCarBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<ChoiceCarBean> responseData, Call call, Response response) {
                        if (responseData.data.getCar() == null) {
                            return;
                        }
                        carnumber = responseData.data.getCar().size();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        KLog.d("OkGo.get", response + "   " + e.toString() + "   " + call.request().body());
                    }
                });
    }
}
