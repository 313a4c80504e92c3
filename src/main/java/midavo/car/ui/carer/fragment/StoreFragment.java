/*
 * Shows a paged list of shops for the chosen city and lets the user narrow it with four drop-down
 * menus: sub-area, store type, sort order and filter. initData loads the city's sub-areas, and
 * that reply starts the first shop query. Each menu pick, pull-to-refresh or city change from the
 * observer callback clears shopList and queries page 1 again, while load-more appends later pages
 * up to totalPage. All four menus share one popup list and one content view, and the type field
 * records which menu is open and so which position a pick updates. The listQueries counter lets
 * only replies to the latest page-1 query reach shopList.
 */
package midavo.car.ui.carer.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.lzy.okgo.OkGo;
import com.socks.library.KLog;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.MainActivity;
import midavo.car.R;
import midavo.car.adapter.LvPopAdapter;
import midavo.car.adapter.ShopListAdapter;
import midavo.car.adapter.StoreAdapter;
import midavo.car.base.BaseFragment;
import midavo.car.bean.CarBrandBean;
import midavo.car.bean.ShopLisBean;
import midavo.car.communication.Function;
import midavo.car.communication.ObservableManager;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.ui.carer.homepage.SelectCityActivity;
import midavo.car.ui.carer.store.StoreDeteilActivity;
import midavo.car.utils.ToastUtil;

public class StoreFragment extends BaseFragment implements View.OnClickListener, Function {

    /**
     * Passed as the area argument of getShopList. The sub-area that is actually queried is chosen
     * by areapositon.
     */
    private int area=0;        //地区选择项
    private TextView mTvStoreDiqu;
    private TextView mTvStoreMendian;
    private TextView mTvStorePaixu;
    private TextView mTvStoreShaixuan;
    private PopupWindow popWnd;
    private List<String> liststore=new ArrayList<>();      //门店
    private List<String> listsort=new ArrayList<>();       //排序
    private List<String> listfilter=new ArrayList<>();     //筛选
    /**
     * Filled from the names in beanList in the same order, so index i here matches beanList entry
     * i, and areapositon indexes both.
     */
    private List<String> listarea=new ArrayList<>();        //地区
    private LinearLayout llpop;
    private View contentView;
    private ListView lvpop;
    /**
     * Values of type. They say which list the shared popup shows, and so which label, arrow and
     * saved position a pick updates.
     */
    private  final int AREA=1;
    private  final int STORE=2;
    private  final int SORT=3;
    private  final int SHAIXUAN=4;
    private int type=AREA;
    private AutoFrameLayout afl;
    private XRefreshView refreshView;
    private StoreAdapter storeAdapter;
    private ListView lvstore;
    /**
     * Index of the current choice in each menu list. Each one is sent to the server as a numeric
     * parameter and handed to LvPopAdapter when its menu opens. All start at 0, the first entry.
     */
    private int areapositon=0,storepositon=0,sortpositon=0,shaixuanpositon=0;
    private List<ShopLisBean.ShopListBean> shopList = new ArrayList<>();
    private ShopListAdapter adapter;
    /**
     * Keys this fragment registers under with ObservableManager in initView. Calls made under them
     * arrive in function.
     */
    public static final String FUNCTION_WITH_PARAM_AND_RESULT = "FUNCTION_WITH_PARAM_FUNCTION_WITH_PARAM";
    public static final String QUERYSTOREBYDATA="QUERY_STORE_BYDATA";
    /**
     * Fallback city used until the location supplies one. It is replaced by the first sub-area's
     * name once initNextarea succeeds.
     */
    private String city = "石家庄市";

    private int page = 1;
    private ImageView ivxiala1;
    private ImageView ivxiala2;
    private ImageView ivxiala3;
    private ImageView ivxiala4;
    private String areaId="";
    /**
     * Page count from the latest accepted reply. Load-more asks for the next page only while page
     * is below it.
     */
    private int totalPage;
    /** Counts the queries that start the list anew (page 1); a reply to one before the last is dropped. */
    private int listQueries;
    /**
     * Sub-areas of the current city from the last successful initNextarea. It is empty before then
     * and after a failed load.
     */
    private List<CarBrandBean.NextAreaBean.ListBean> beanList = new ArrayList<>();

    @Override
    protected void initData() {
        // Takes the city from mapBean, or the fixed city when that is empty. The sub-area request
        // then starts the first shop query.
        city = mapBean.getCity();
        if (TextUtils.isEmpty(city)) {
            city = "石家庄市";
        }
        initNextarea(city);

        // Entry order matters: an entry's index is the number sent to the server and the index
        // function accepts, so the entries must keep this order.
        liststore.add("全部门店");
        liststore.add("保养门店");
        liststore.add("美容门店");
        liststore.add("安装门店");
        listsort.add("默认排序");
        listsort.add("离我最近");
        listsort.add("好评最高");
        listsort.add("销量最多");
        listfilter.add("默认");
        listfilter.add("4s店");
        listfilter.add("维修厂");
        listfilter.add("快修店");
        listfilter.add("星级保养");
    }

    /**
     * Fetches the sub-areas of areaname, then queries shops for the first one. On success it
     * replaces beanList, switches city and areaId to entry 0, clears shopList and runs getShop
     * with the current choices. listarea is refilled after that call, which works because the shop
     * query does not read it.
     */
    private void initNextarea( String areaname) {
        OkGo.<LzyResponse<CarBrandBean.NextAreaBean>>post("https://app.carshop.example:8085/carmanage/api/shop/selectNextareaByAreaname")
                .tag(this)
                .params("areaname", areaname)
                .execute(new JsonCallback<LzyResponse<CarBrandBean.NextAreaBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<CarBrandBean.NextAreaBean> responseData, Call call, Response response) {
                        beanList = responseData.data.getList();
                        listarea.clear();
                        // city and areaId now name sub-area 0, the entry that areapositon points
                        // to after function resets it.
                        city=beanList.get(0).getAreaname();
                        areaId=""+beanList.get(0).getId();
                        // Clearing here makes the page-1 reply fill an empty list instead of
                        // appending to the old city's shops.
                        shopList.clear();
                        getShop(city, shaixuanpositon, sortpositon, storepositon);
                        for (int i = 0; i < beanList.size(); i++) {
                            listarea.add(beanList.get(i).getAreaname());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        KLog.d("OkGo.get", response + "   " + e.toString());
                        // On failure, drop an earlier city's sub-areas, fall back to a fixed areaId
                        // and query with all filter positions reset to 0, so the screen still shows
                        // shops.
                        beanList.clear();
                        listarea.clear();
                        areaId="130100";
                        getShop(city, 0, 0, 0);

                    }
                });
    }

    @Override
    protected void initView() {
        titleBar.InititleView(getView().findViewById(R.id.root));
        titleBar.setTitle("门店");
        titleBar.setTitleLeft(((MainActivity) getActivity()).mapBean.getCity());
        titleBar.setLeftResource(R.drawable.home_map);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SelectCityActivity.class));
            }
        });
        // Both keys route to function. The removeObserver call in onDestroy undoes these
        // registrations.
        ObservableManager.newInstance().registerObserver(FUNCTION_WITH_PARAM_AND_RESULT, this);
        ObservableManager.newInstance().registerObserver(QUERYSTOREBYDATA, this);
        llpop = getView().findViewById(R.id.ll_store_menu);
        // One content view and one ListView serve all four menus. onClick swaps in the adapter for
        // the chosen menu before each show.
        contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popuplayout,null);
        //获取ListView
        lvpop = contentView.findViewById(R.id.lv_store_pop);
        lvpop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // onClick set type when this menu opened, so type names the list that position
                // belongs to.
                switch (type){
                    case AREA:
                        mTvStoreDiqu.setText(listarea.get(position));
                        ivxiala1.setImageResource(R.drawable.xiala);
                        areapositon=position;
                        break;
                    case STORE:
                        mTvStoreMendian.setText(liststore.get(position));
                        ivxiala2.setImageResource(R.drawable.xiala);
                        storepositon=position;
                        break;
                    case SORT:
                        ivxiala3.setImageResource(R.drawable.xiala);
                        mTvStorePaixu.setText(listsort.get(position));
                        sortpositon=position;
                        break;
                    case SHAIXUAN:
                        ivxiala4.setImageResource(R.drawable.xiala);
                        mTvStoreShaixuan.setText(listfilter.get(position));
                        shaixuanpositon=position;
                        break;
                }
                KLog.d("getShopList",storepositon+"   "+sortpositon+"  "+shaixuanpositon);
                // Any pick restarts the list: shopList is emptied and page reset to 1 before the
                // query. The query therefore counts as a new start, and replies to older queries
                // are dropped.
                shopList.clear();
                page = 1;
                getShopList(area, shaixuanpositon, sortpositon, storepositon);
                // Nulling popWnd stops closePopupWindow and the shop-list click from treating the
                // dismissed popup as still open.
                popWnd.dismiss();
                popWnd = null;
            }
        });
        //菜单栏
        mTvStoreDiqu =getView().findViewById(R.id.tv_store_diqu);
        // Shows the fallback or location city until a new city arrives through function.
        mTvStoreDiqu.setText(city);
        mTvStoreMendian =getView().findViewById(R.id.tv_store_mendian);
        mTvStorePaixu =getView().findViewById(R.id.tv_store_paixu);
        mTvStoreShaixuan =getView().findViewById(R.id.tv_store_shaixuan);
        mTvStoreDiqu.setOnClickListener(this);
        mTvStoreMendian.setOnClickListener(this);
        mTvStorePaixu.setOnClickListener(this);
        mTvStoreShaixuan.setOnClickListener(this);
        //模糊层
        afl = getView().findViewById(R.id.afl);
        //商家
        lvstore =getView().findViewById(R.id.lv_store_content);
        lvstore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KLog.d("setOnItemClickListener", "点击了");
                // While a menu is open, a tap on the shop list only closes the menu. With no menu
                // open, it opens the detail screen and passes the shop's id as a string extra. The
                // position indexes shopList because adapter is built on that list.
                if (popWnd != null) {
                    closePopupWindow();
                    popWnd = null;
                } else {
                    Intent intent=new Intent(getContext(),StoreDeteilActivity.class);
                    intent.putExtra("shopId", "" + shopList.get(position).getId());
                    KLog.d("StoreDeteilActivity", "" + shopList.get(position).getId());
                    startActivity(intent);
                }
            }
        });
        // Touches that reach the content view itself dismiss the popup, and returning true
        // consumes them.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch (View v, MotionEvent event){
                closePopupWindow();
                return true;
            }
        });
        ivxiala1 = getView().findViewById(R.id.iv_xiala1);
        ivxiala2 = getView().findViewById(R.id.iv_xiala2);
        ivxiala3 =getView().findViewById(R.id.iv_xiala3);
        ivxiala4 =getView().findViewById(R.id.iv_xiala4);
        // Both adapters wrap the same shopList, which is why every reply notifies both. Only
        // adapter is attached to lvstore.
        storeAdapter = new StoreAdapter(shopList);
        adapter = new ShopListAdapter(shopList);
        lvstore.setAdapter(adapter);
        refreshView = getView().findViewById(R.id.xrefreshview);
        // 设置是否可以下拉刷新
        refreshView.setPullRefreshEnable(true);
        // 设置是否可以上拉加载
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The 2-second delay runs on a Handler created on the calling thread. stopRefresh
                // is called right after the request is sent, not when its reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh goes back to page 1 of the current choice.
                        page = 1;
                        shopList.clear();
                        getShopList(area, shaixuanpositon, sortpositon, storepositon);
                        refreshView.stopRefresh();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with totalPage 3, two load-mores request pages 2 and 3, and a
                        // third only shows the no-more toast. totalPage is 0 before any reply, so
                        // load-more then shows only the toast.
                        if (page < totalPage) {
                            page++;
                            getShopList(area, shaixuanpositon, sortpositon, storepositon);
                        } else {
                            ToastUtil.showShort("没有更多了");
                        }
                        refreshView.stopLoadMore();
                    }
                }, 2000);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
                KLog.d("direction", direction);
                // A positive direction is reported as a pull down; anything else is reported as a
                // pull up.
                if (direction > 0) {
                    ToastUtil.showShort("下拉");
                } else {
                    ToastUtil.showShort("上拉");
                }
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_store;
    }


    /**
     * 关闭popupWindow
     */
    private void closePopupWindow() {
        // Dismissing runs the dismiss listener, which removes the dimming and restores the arrow.
        if (popWnd != null && popWnd.isShowing()) {
            popWnd.dismiss();
            popWnd = null;
        }
    }

    /**
     * 判断是否需要打开或关闭popupWindow
     */
    private void getPopupWindow() {
        if (null != popWnd) {
            closePopupWindow();
        } else {
            initPopuptWindow();
        }
    }

    /**
     * 创建popupWindow
     */
    @TargetApi(23)
    private void initPopuptWindow() {
        // A new popup is built each time. While it is open, afl is dimmed with a translucent black
        // foreground.
        popWnd = new PopupWindow(getActivity());
        afl.setForeground(new ColorDrawable(Color
                .parseColor("#70000000")));
        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the dim with a fully transparent foreground and restores the down arrow
                // of the menu named by type.
                StoreFragment.this.afl.setForeground(new ColorDrawable(Color
                        .parseColor("#00ffffff")));
                Drawable nav_up = getResources().getDrawable(
                        R.drawable.xiala);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
                        nav_up.getMinimumHeight());
                switch (type) {
                    case AREA:
                        ivxiala1.setImageResource(R.drawable.xiala);
                        break;
                    case STORE:
                        ivxiala2.setImageResource(R.drawable.xiala);
                        break;
                    case SORT:
                        ivxiala3.setImageResource(R.drawable.xiala);
                        break;
                    case SHAIXUAN:
                        ivxiala4.setImageResource(R.drawable.xiala);
                        break;
                }
            }
        });
        popWnd.setContentView(contentView);
        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //获取窗口(window)的管理类(manager);管理显示在window中的内容；
        WindowManager wm = getActivity().getWindowManager();
        //获取屏幕的高(height)
        int height = wm.getDefaultDisplay().getHeight();
        // The area list gets half the screen height, for example 960 px on a 1920 px screen. The
        // other lists wrap their four or five entries. type must already be set when this runs.
        if (type != AREA) {
            popWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popWnd.setHeight(height / 2);
        }
        // Touches outside the popup dismiss it, which runs the dismiss listener.
        popWnd.setOutsideTouchable(true);
        popWnd.setBackgroundDrawable(getResources().getDrawable(R.color.white));
    }

    @Override
    public void onClick(View v) {
        // A menu that is already showing is closed first, so tapping another heading swaps menus
        // instead of stacking popups.
        if (null != lvpop && lvpop.isShown()) {
            closePopupWindow();
        }

        // Each heading sets its up arrow, loads its list and saved position into the shared
        // ListView, and records type for the pick handler and the popup height.
        switch (v.getId()) {
            case R.id.tv_store_diqu:
                ivxiala1.setImageResource(R.drawable.store_shang);
                lvpop.setAdapter(new LvPopAdapter(listarea,areapositon));
                type=AREA;
                break;
            case R.id.tv_store_mendian:
                ivxiala2.setImageResource(R.drawable.store_shang);
                lvpop.setAdapter(new LvPopAdapter(liststore,storepositon));
                type=STORE;
                break;
            case R.id.tv_store_paixu:
                ivxiala3.setImageResource(R.drawable.store_shang);
                lvpop.setAdapter(new LvPopAdapter(listsort,sortpositon));
                type=SORT;
                break;
            case R.id.tv_store_shaixuan:
                ivxiala4.setImageResource(R.drawable.store_shang);
                lvpop.setAdapter(new LvPopAdapter(listfilter,shaixuanpositon));
                type=SHAIXUAN;
                break;
            default:
                break;

        }
        // A new popup is built and shown below the menu bar on every heading tap, including one
        // whose menu was just closed above.
        initPopuptWindow();
        popWnd.showAsDropDown(llpop);
    }


    //获取商家列表
    public void getShopList(int area, int shaixuan, int sort, int store) {
        // Queries one page of shops for the sub-area at areapositon in beanList; while no sub-areas
        // are loaded, for the city and areaId the failed load fell back to. Results are appended to
        // shopList.
        String city = this.city;
        String areaId = this.areaId;

        // areapositon indexes beanList only while that list is loaded. function resets it to 0 on
        // a city change so it stays within the new, possibly shorter, list.
        if (beanList.size()!=0){
            city = beanList.get(areapositon).getAreaname();
            areaId="" + beanList.get(areapositon).getId();
        }
        // A page-1 query takes a new number, which makes every reply still in flight stale; later
        // pages reuse the current number. Example: a filter pick sends query 2 and a slow reply to
        // query 1 is dropped; a load-more then sends page 2 as query 2, and its reply is kept.
        final int query = page == 1 ? ++listQueries : listQueries;
        // Parameter mapping: shaixuan is sent as "sort", sort as "intelligentOrdering", store as
        // "serviceType", and the current page as "page".
        OkGo.<LzyResponse<ShopLisBean>>post("https://app.carshop.example:8085/carmanage/api/shop/shopList")
                .tag(this)
                .params("areaname", city)
                .params("serviceType",store)
                .params("intelligentOrdering",sort)
                .params("sort",shaixuan)
                .params("longitude",mapBean.getLng())
                .params("latitude",mapBean.getLat())
                .params("areaId",areaId)
                .params("page", page)
                .execute(new JsonCallback<LzyResponse<ShopLisBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<ShopLisBean> responseData, Call call, Response response) {
                        if (query != listQueries) {
                            return;
                        }
                        // Appends instead of replacing, so every page-1 caller clears shopList
                        // first.
                        shopList.addAll(responseData.data.getShopList());
                        storeAdapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                        totalPage = responseData.data.getTotalPage();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        KLog.d("OkGo.get", response + "   " + e.toString());
                    }
                });
    }

    @Override
    public Object function(Object[] data) {
        // A String argument carries a new city name. All elements are joined, so data must hold at
        // least one element and every element must be a String, or the cast fails.
        if (data[0] instanceof String) {
            List<Object> list = Arrays.asList(data);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                stringBuilder.append((String) list.get(i));
            }
            titleBar.setTitleLeft(stringBuilder.toString());
            // A new city starts at its first area and page 1.
            areapositon = 0;
            page = 1;
            // initNextarea replies later, then overwrites city with the first sub-area's name and
            // starts the shop query. The assignments below take effect at once.
            initNextarea(stringBuilder.toString());
            mTvStoreDiqu.setText(stringBuilder.toString());
            ((MainActivity) getActivity()).mapBean.setCity(stringBuilder.toString());
            city = stringBuilder.toString();
        } else if (data[0] instanceof Integer) {
            // The integer becomes the store choice and indexes liststore, so it must be 0 to 3.
            storepositon = (int) data[0];
            // Only the label and the saved position change here; no query is sent, so the choice
            // takes effect in the next shop query.
            mTvStoreMendian.setText(liststore.get(storepositon));
        }
        KLog.d("Object", data[0]);
        // Both branches return the empty string.
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the two registerObserver calls in initView.
        ObservableManager.newInstance().removeObserver(this);
    }

    /**
     * Sends the same request and handles the reply like getShopList. The area name comes from the
     * caller, and areaId from the field as initNextarea last set it; beanList and areapositon are
     * not read.
     */
    public void getShop( String area, int shaixuan, int sort, int store) {

        // Shares listQueries with getShopList, so a page-1 query from either method makes older
        // replies to both stale.
        final int query = page == 1 ? ++listQueries : listQueries;
        OkGo.<LzyResponse<ShopLisBean>>post("https://app.carshop.example:8085/carmanage/api/shop/shopList")
                .tag(this)
                .params("areaname", area)
                .params("serviceType",store)
                .params("intelligentOrdering",sort)
                .params("sort",shaixuan)
                .params("longitude",mapBean.getLng())
                .params("latitude",mapBean.getLat())
                .params("areaId",areaId)
                .params("page", page)
                .execute(new JsonCallback<LzyResponse<ShopLisBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<ShopLisBean> responseData, Call call, Response response) {
                        if (query != listQueries) {
                            return;
                        }
                        // The caller, initNextarea, clears shopList first, so this page-1 reply
                        // fills an empty list.
                        shopList.addAll(responseData.data.getShopList());
                        storeAdapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                        totalPage = responseData.data.getTotalPage();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        KLog.d("OkGo.get", response + "   " + e.toString());
                    }
                });
    }
}
