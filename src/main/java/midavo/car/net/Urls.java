/*
 * Gathers the app's endpoint addresses as constants. Nearly every one is SERVER plus a relative
 * path, so moving the backend means editing SERVER alone. Fields of an interface are implicitly
 * public, static and final. Because each value is built only from string literals, it is a
 * compile-time constant that the compiler copies into every class reading it. After changing a
 * value, recompile all those classes, or they keep the old string. The http_sky and
 * HTTP_GETCITYBYIP entries are complete addresses of outside services and do not move with SERVER.
 */
package midavo.car.net;

/**
 * Serves only as a holder of constants, read as Urls.HTTP_LOGIN or by implementing the interface.
 * SERVER ends with a slash, so paths such as api/CarLogin/login.do are appended directly after it.
 * HTTP_LOGIN thus becomes the server root followed by api/CarLogin/login.do. HTTP_FOLLOW and
 * HTTP_FOLLOWING are built from identical text. As interned compile-time constants they are the
 * same String object, so comparing them with == gives true.
 */
public interface Urls {
    //我的服务器地址
    public String SERVER ="https://app.carmanage.example:8085/carmanage/";

    //登陆鉴权
    public String HTTP_LOGIN = SERVER + "api/CarLogin/login.do";
    //注册
    public String HTTP_REGISTER = SERVER + "api/CarLogin/register.do";
    //忘记密码
    public String HTTP_FORGETPWD = SERVER + "api/CarLogin/forgetpwd.do";
    //获取验证码
    public String HTTP_GETVERCODE =  SERVER + "api/CarLogin/getVercode.do";
    //获取我的信息
    public String HTTP_GETINFO =SERVER + "api/CarOwner/userProfile";
    //红包保存接口
    public String HTTP_SAVESIGN =  SERVER + "api/CarHomePage/savesign.do";
    //红包显示接口
    public String HTTP_SELECTSIGN = SERVER + "api/CarHomePage/selectsign.do";
    //查询爱车细节数据
    public String HTTP_LOVECARDATA = SERVER + "api/CarOwner/selectByType";
    //获取所有品牌
    public String HTTP_SELECTALLBRAND = SERVER + "api/CarBrand/selectAllBrand";
    //通过id查询factory
    public String HTTP_SELECTFACTORYBYBRANDID = SERVER + "api/CarFactory/selectFactoryByBrandId.do";
    //通过id查询factory车
    public String HTTP_SELECTVERSIONBYSERIESID = SERVER + "api/CarFactory/selectVersionBySeriesId.do";
    //上传头像
    public String HTTP_UPPIC =  SERVER + "upload/upload1.do";
    // 修改里程 POST
    public String HTTP_MODIFYMILEAGE = SERVER +  "api/CarOwner/modifyMileage";
    // 修改密码 POST
    public String HTTP_MODIFYPASSWORD = SERVER + "api/CarOwner/modifyPassword";
    // 关注 POST
    public String HTTP_FOLLOWING = SERVER + "api/CarOwner/following";
    //获取位置天气
    public String http_sky = "http://op.juhe.cn/onebox/weather/query";
    //根据版本号获取最新版本
    public String HTTP_SELECTVERSION =SERVER +  "api/system/selectVersion";
    //插入管理车辆
    public String HTTP_INSERTOWNERCAR =SERVER +  "api/CarHomePage/insertOwnerCar.do";
    //删除管理车辆
    public String HTTP_DELETECAR = SERVER + "api/CarOwner/deleteCar";
    //收藏
    public String HTTP_FOLLOW = SERVER + "api/CarOwner/following";
    //取消收藏
    public String HTTP_UNFOLLOW = SERVER + "api/CarOwner/unfollow";
    //我的店铺
    public String HTTP_MYSHOP = SERVER + "api/CarOwner/myFollowing";
    //附近店铺
    public String HTTP_SHOPLIST = SERVER + "api/shop/shopList";
    //店铺详情
    public String HTTP_SHOPDETAIL = SERVER + "api/shop/shopDetail";
    //批量获取历史订单
    public String HTTP_GETORDER = SERVER + "api/order/findAll";
    //订单详情
    public String HTTP_ORDERINF = SERVER + "/api/order/orderDetail";
    //通知列表查询
    public String HTTP_NOTIFICATIONLIST = SERVER + "api/notification/notificationList";
    //查询对应通知详情
    public String HTTP_NOTIFICATIONDETAIL = SERVER + "api/notification/notificationDetail";
    //评论
    public String HTTP_COMMENT = SERVER +"api/order/comment";
    //违章查询
    public String HTTP_BREAKRULES = SERVER + "api/breakRules/selectList.do";
    //修改昵称
    public String HTTP_CHANGENAME = SERVER + "api/CarOwner/updateUser.do";
    //查询系统消息列表
    public String HTTP_FINDSYSTEMNOTIFICATIONLIST =SERVER +  "api/notification/findsystemNotificationlist.do";
    //按店铺和服务类型查询
    public String HTTP_SELECTBYSHOPIDANDSERVICETYPEID =SERVER + "api/shop/selectByShopIdAndServiceTypeId";
    //查询附近店铺
    public String HTTP_FINDNEARBYSHOP = SERVER + "api/CarHomePage/findNearbyShop.do";
    //查询电子券活动
    public String HTTP_FINDNEARACTIVITY =SERVER +  "api/CarHomePage/findNearActivity.do";
    //点击商户查询电子券活动
    public String HTTP_FINDNEARACTIVITYBYSHOP = SERVER +"api/CarHomePage/findNearActivitybyShop.do";
    //商户电子券
    public String HTTP_FINDSHOPLIMIT =SERVER + "api/CarHomePage/findshoplimit.do";
    //关注的商户
    public String HTTP_FINDSHOPFOLLOW =SERVER +  "api/CarHomePage/findshopfollow.do";
    //删除系统消息
    public String HTTP_DELETENOTIFICATION = SERVER + "api/notification/deleteNotification";
    //店铺区域
    public String HTTP_SHOPAREAALL = SERVER + "api/CarHomePage/shopAreaAll.do";
    //根据IP获取城市
    public String HTTP_GETCITYBYIP = "http://ip.taobao.com/service/getIpInfo2.php";
    /**
     * Suffixes differ between entries: some paths end in .do while others, like this one, do not.
     * Each string is therefore used exactly as written rather than built from a shared pattern.
     * Changing one path never affects the others, since each constant is an independent
     * concatenation with SERVER.
     */
    public String HTTP_FINDPHONENUMBER =SERVER + "api/shop/findPhoneNumber";
    //店铺活动
    public String HTTP_FINDSHOPAACTIVITY =  SERVER + "api/shop/findshopAactivity.do";
    //店铺活动列表
    public String HTTP_FINDSHOPAACTIVITYLIST =SERVER +  "api/shop/findshopAactivitylist.do";
    //周边查询
    public String HTTP_FINDACTICITYNEARLIST =  SERVER + "api/shop/findActicitynearList.do";
    //关注查询
    public String HTTP_FINDACTICITYFOLLOWLIST =SERVER + "api/shop/findActicityfollowList.do";
    //评论查询
    public String HTTP_FINDCOMMENT = SERVER + "api/shop/findcomment.do";
    //具体评论
    public String HTTP_FINDCOMMENTLIST = SERVER + "api/shop/findcommentlist.do";
    //产生订单
    public String HTTP_CREATEORDER = SERVER + "api/order/createOrder";
    //店铺服务
    public String HTTP_FINDSHOPMANNER = SERVER + "api/order/shopManner";
    //汽车类型
    public String HTTP_SELECTCAR = SERVER + "api/order/selectCar";
    //保存评论
    public String HTTP_SAVECOMMENT = SERVER + "api/shop/savecomment";
    //全地址
    public String HTTP_SELECTNEXTAREABYAREANAME = SERVER + "api/shop/selectNextareaByAreaname";
    //更新状态
    public String HTTP_UPDATASTATE = SERVER + "api/order/cancelOrder";
    //删除店铺消息
    public String HTTP_DELETESHOPNOTIFICATION = SERVER + "api/notification/deleteShopNotification";
}
