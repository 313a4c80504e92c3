// Stand-in for the app's backend server: the in-memory store (seeded from stubs/server-data.json) and the endpoints the app calls.
package backend;

import com.google.gson.Gson;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Each endpoint reads the params under the names the app sends and answers with data shaped as the
 * bean its caller parses. An error is code 1 with a message: sent as HTTP 200 where the caller reads
 * the code (deny), as HTTP 400 where the caller would read the missing data and only its onError
 * copes (bad). Callers run one at a time (CarServer locks).
 */
class Backend {
    static final String[] TYPES = {"", "保养", "安装", "维修"};
    private static final int PAGE = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Random RANDOM = new Random();
    private static final Map<String, String[]> CODES = new HashMap<>();
    private static Db db;

    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static class Row { int id; String created; }
    static class User extends Row {
        String phone, pwd, nickname, headurl;
        int sex, integral, kaQuan;
        double yuE;
        List<Integer> follows, signedDaysAgo;
        transient Map<String, Integer> signs;
    }
    static class Brand extends Row { String name, image; }
    static class Factory extends Row { int brandId; String name; }
    static class Series extends Row { int factoryId; String name; }
    static class Version extends Row { int seriesId; String name; }
    static class Area extends Row { int parentId; String name; double lat, lng; }
    static class Shop extends Row {
        int areaId, finished, category;
        String name, address, phone, open, close, head;
        double lat, lng;
        List<String> images;
        List<Integer> kinds;
    }
    static class Service extends Row { int shopId, type, price; String name; }
    static class Activity extends Row { int shopId; String title, content, image, start, deadline; List<String> images; }
    static class Manner extends Row { String name; }
    static class Comment extends Row {
        int shopId, parentId, userType, userId, orderId, rating;
        String content, images;
        List<Integer> manners;
    }
    static class Notice extends Row { int publishId, userId, commentId, read; String title, content; }
    static class Car extends Row { int ownerId, versionId, mileage, lastMileage; String number; }
    static class Order extends Row {
        int ownerId, shopId, carId, type, state;
        List<Integer> services;
        String number, reserveTime, remark;
    }
    static class Violation { String plate, code; List<Map<String, String>> records; }
    static class AppVersion { int no; String url; }
    static class Db {
        List<User> users;
        List<Brand> brands;
        List<Factory> factories;
        List<Series> series;
        List<Version> versions;
        List<Area> areas;
        List<Shop> shops;
        List<Service> services;
        List<Activity> activities;
        List<Manner> manners;
        List<Comment> comments;
        List<Notice> notices;
        List<Car> cars;
        List<Order> orders;
        List<Violation> violations;
        AppVersion version;
    }

    static void load(String json) {
        db = new Gson().fromJson(json, Db.class);
        CODES.clear();
        LocalDate today = LocalDate.now();
        for (User u : db.users) {
            u.signs = new TreeMap<>();
            List<Integer> days = new ArrayList<>(u.signedDaysAgo);
            days.sort(Collections.reverseOrder());
            for (int ago : days) {
                LocalDate day = today.minusDays(ago);
                u.signs.put(day.toString(), points(streakBefore(u, day) + 1));
            }
        }
    }

    static Map<String, Object> call(String route, Map<String, String> p, Map<String, CarServer.Part> files) {
        switch (route) {
            case "CarLogin/login.do": return login(p);
            case "CarLogin/getVercode.do": return getVercode(p);
            case "CarLogin/register.do": return register(p);
            case "CarLogin/forgetpwd.do": return forgetpwd(p);
            case "CarOwner/userProfile": return userProfile(p);
            case "CarOwner/updateUser.do": return updateUser(p);
            case "CarOwner/modifyPassword": return modifyPassword(p);
            case "CarOwner/modifyMileage": return modifyMileage(p);
            case "CarOwner/selectByType": return selectByType(p);
            case "CarOwner/deleteCar": return deleteCar(p);
            case "CarOwner/following": return follow(p, true);
            case "CarOwner/unfollow": return follow(p, false);
            case "CarOwner/myFollowing": return myFollowing(p);
            case "CarHomePage/selectOwnerCars.do": return selectOwnerCars(p);
            case "CarHomePage/insertOwnerCar.do": return insertOwnerCar(p);
            case "CarHomePage/selectsign.do": return selectsign(p);
            case "CarHomePage/savesign.do": return savesign(p);
            case "CarHomePage/findNearbyShop.do": return findNearbyShop(p);
            case "CarHomePage/findshoplimit.do": return findshoplimit(p);
            case "CarHomePage/findshopfollow.do": return findshopfollow(p);
            case "CarHomePage/shopAreaAll.do": return shopAreaAll();
            case "CarBrand/selectAllBrand": return selectAllBrand();
            case "CarFactory/selectFactoryByBrandId.do": return selectFactoryByBrandId(p);
            case "CarFactory/selectVersionBySeriesId.do": return selectVersionBySeriesId(p);
            case "shop/shopList": return shopList(p);
            case "shop/selectNextareaByAreaname": return selectNextareaByAreaname(p);
            case "shop/shopDetail": return shopDetail(p);
            case "shop/selectByShopIdAndServiceTypeId": return selectByShopIdAndServiceTypeId(p);
            case "shop/findPhoneNumber": return findPhoneNumber(p);
            case "shop/findshopAactivity.do": return findshopAactivity(p);
            case "shop/findshopAactivitylist.do": return findshopAactivitylist(p);
            case "shop/findActicityfollowList.do": return activityFeed(p, true);
            case "shop/findActicitynearList.do": return activityFeed(p, false);
            case "shop/findcomment.do": return findcomment(p);
            case "shop/findcommentlist.do": return findcommentlist(p);
            case "shop/savecomment": return savecomment(p);
            case "order/selectCar": return selectCar(p);
            case "order/createOrder": return createOrder(p);
            case "order/findAll": return findAll(p);
            case "order/orderDetail": return orderDetail(p);
            case "order/cancelOrder": return cancelOrder(p);
            case "order/shopManner": return shopManner(p);
            case "order/comment": return comment(p);
            case "notification/notificationList": return notificationList(p);
            case "notification/notificationDetail": return notificationDetail(p);
            case "notification/findsystemNotificationlist.do": return findsystemNotificationlist(p);
            case "notification/deleteNotification": return deleteNotification(p);
            case "breakRules/selectList.do": return selectList(p);
            case "system/selectVersion": return ok("成功", m("no", db.version.no, "url", url(db.version.url)));
            case "upload/upload1.do": return upload(files);
            default: throw new Fail(404, "接口不存在");
        }
    }

    // ---- account ----

    private static Map<String, Object> login(Map<String, String> p) {
        User u = byPhone(s(p, "username"));
        if (u == null) {
            throw bad("该手机号未注册");
        }
        if (!u.pwd.equals(s(p, "password"))) {
            throw bad("密码错误");
        }
        return ok("登录成功", m("cCarowner", m("id", u.id, "headurl", url(u.headurl), "nickname", u.nickname,
                "phone", u.phone, "pwd", u.pwd, "username", u.phone, "integral", u.integral, "sex", u.sex)));
    }

    private static Map<String, Object> getVercode(Map<String, String> p) {
        String phone = s(p, "telephone");
        if (!phone.matches("1\\d{10}")) {
            throw bad("请输入正确的手机号");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        String code = String.format("%04d", RANDOM.nextInt(10000));
        CODES.put(token, new String[]{phone, code});
        System.out.println("SMS code for " + phone + ": " + code);
        return ok("验证码已发送", m("token", token));
    }

    /** Checks token + vNum against the code sent to phone, and uses the code up. */
    private static void useCode(Map<String, String> p, String phone) {
        String[] sent = CODES.get(s(p, "token"));
        if (sent == null || !sent[0].equals(phone)) {
            throw deny("请先获取验证码");
        }
        if (s(p, "vNum").isEmpty()) {
            throw deny("请输入验证码");
        }
        if (!sent[1].equals(s(p, "vNum"))) {
            throw deny("验证码错误");
        }
        CODES.remove(s(p, "token"));
    }

    private static Map<String, Object> register(Map<String, String> p) {
        String phone = s(p, "username");
        if (byPhone(phone) != null) {
            throw deny("该手机号已注册");
        }
        if (s(p, "password").isEmpty()) {
            throw deny("请输入密码");
        }
        useCode(p, phone);
        User u = new User();
        u.id = nextId(db.users);
        u.phone = phone;
        u.pwd = s(p, "password");
        u.nickname = "车主" + phone.substring(phone.length() - 4);
        u.headurl = "";
        u.follows = new ArrayList<>();
        u.signs = new TreeMap<>();
        db.users.add(u);
        return ok("注册成功", null);
    }

    private static Map<String, Object> forgetpwd(Map<String, String> p) {
        User u = byPhone(s(p, "username"));
        if (u == null) {
            throw deny("该手机号未注册");
        }
        if (s(p, "password").isEmpty()) {
            throw deny("请输入新密码");
        }
        useCode(p, u.phone);
        u.pwd = s(p, "password");
        return ok("密码已重置", null);
    }

    private static Map<String, Object> userProfile(Map<String, String> p) {
        User u = user(p, "id");
        return ok("成功", m("headurl", url(u.headurl), "nickname", u.nickname, "gender", u.sex,
                "phoneNumber", u.phone, "kaQuan", u.kaQuan, "integral", u.integral, "yuE", u.yuE));
    }

    private static Map<String, Object> updateUser(Map<String, String> p) {
        User u = user(p, "id");
        if (p.containsKey("headurl")) {
            u.headurl = s(p, "headurl");
        } else if (p.containsKey("nickname")) {
            if (s(p, "nickname").isEmpty()) {
                throw deny("昵称不能为空");
            }
            u.nickname = s(p, "nickname");
        } else {
            int sex = n(p, "sex", -1);
            if (sex != 0 && sex != 1) {
                throw deny("请选择性别");
            }
            u.sex = sex;
        }
        return ok("修改成功", m());
    }

    private static Map<String, Object> modifyPassword(Map<String, String> p) {
        User u = user(p, "id");
        if (!u.pwd.equals(s(p, "oldPassword"))) {
            throw deny("原密码错误");
        }
        if (s(p, "newPassword").isEmpty() || !s(p, "newPassword").equals(s(p, "newPasswordConfirm"))) {
            throw deny("两次输入的新密码不一致");
        }
        u.pwd = s(p, "newPassword");
        return ok("修改成功", null);
    }

    // ---- cars ----

    private static Map<String, Object> selectOwnerCars(Map<String, String> p) {
        User u = user(p, "carOwnerId");
        List<Object> list = new ArrayList<>();
        for (Car c : db.cars) {
            if (c.ownerId == u.id) {
                Series series = find(db.series, find(db.versions, c.versionId).seriesId);
                Brand brand = find(db.brands, find(db.factories, series.factoryId).brandId);
                list.add(m("carId", c.id, "brandname", brand.name, "seriesname", series.name, "number", c.number,
                        "mileage", c.mileage, "last_mileage", c.lastMileage));
            }
        }
        return ok("成功", m("list", list));
    }

    private static Map<String, Object> insertOwnerCar(Map<String, String> p) {
        User u = user(p, "carOwnerId");
        String number = s(p, "number").toUpperCase();
        if (find(db.versions, n(p, "carVersionId", 0)) == null) {
            throw deny("请选择车型");
        }
        if (!number.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
            throw deny("车牌号格式不正确");
        }
        for (Car c : db.cars) {
            if (c.number.equals(number)) {
                throw deny("该车牌号已添加");
            }
        }
        Car c = new Car();
        c.id = nextId(db.cars);
        c.ownerId = u.id;
        c.versionId = n(p, "carVersionId", 0);
        c.number = number;
        db.cars.add(c);
        return ok("添加成功", null);
    }

    private static Map<String, Object> deleteCar(Map<String, String> p) {
        db.cars.remove(get(db.cars, n(p, "carId", 0), "车辆"));
        return ok("删除成功", null);
    }

    private static Map<String, Object> modifyMileage(Map<String, String> p) {
        Car c = get(db.cars, n(p, "carId", 0), "车辆");
        int mileage = n(p, "mileage", -1);
        if (mileage < 0) {
            throw deny("请输入正确的里程");
        }
        if (n(p, "type", 0) == 1) {
            c.mileage = mileage;
        } else if (n(p, "type", 0) == 2) {
            c.lastMileage = mileage;
        } else {
            throw deny("修改类型错误");
        }
        return ok("修改成功", null);
    }

    /** num 4/5/6: the car's finished orders of service type 1/2/3. */
    private static Map<String, Object> selectByType(Map<String, String> p) {
        Car c = get(db.cars, n(p, "carId", 0), "车辆");
        int type = n(p, "num", 0) - 3;
        List<Object> list = new ArrayList<>();
        for (Order o : newest(db.orders)) {
            if (o.carId == c.id && o.type == type && (o.state == 4 || o.state == 5)) {
                list.add(m("shopName", find(db.shops, o.shopId).name, "serviceContent", serviceNames(o),
                        "createDate", o.created.substring(0, 10)));
            }
        }
        return ok("成功", m("list", list));
    }

    private static Map<String, Object> selectCar(Map<String, String> p) {
        User u = user(p, "carownerId");
        List<Object> cars = new ArrayList<>();
        for (Car c : db.cars) {
            if (c.ownerId == u.id) {
                cars.add(m("id", c.id, "number", c.number));
            }
        }
        return ok("成功", m("car", cars));
    }

    private static Map<String, Object> selectAllBrand() {
        List<Object> list = new ArrayList<>();
        for (Brand b : db.brands) {
            list.add(m("id", b.id, "name", b.name, "image", url(b.image)));
        }
        return ok("成功", m("hotBrandList", list));
    }

    private static Map<String, Object> selectFactoryByBrandId(Map<String, String> p) {
        Brand b = get(db.brands, n(p, "brandId", 0), "品牌");
        List<Object> factories = new ArrayList<>();
        for (Factory f : db.factories) {
            if (f.brandId == b.id) {
                List<Object> series = new ArrayList<>();
                for (Series s : db.series) {
                    if (s.factoryId == f.id) {
                        series.add(m("id", s.id, "name", s.name, "factoryname", f.name, "factoryid", f.id));
                    }
                }
                factories.add(m("id", f.id, "name", f.name, "series", series));
            }
        }
        return ok("成功", m("factoryList", factories));
    }

    private static Map<String, Object> selectVersionBySeriesId(Map<String, String> p) {
        Series s = get(db.series, n(p, "seriesId", 0), "车系");
        List<Object> list = new ArrayList<>();
        for (Version v : db.versions) {
            if (v.seriesId == s.id) {
                list.add(m("id", v.id, "name", v.name));
            }
        }
        return ok("成功", m("versionList", list));
    }

    private static Map<String, Object> selectList(Map<String, String> p) {
        List<Map<String, String>> records = new ArrayList<>();
        for (Violation v : db.violations) {
            if (v.plate.equals(s(p, "carLicense").toUpperCase())) {
                if (!v.code.equals(s(p, "code"))) {
                    throw bad("车架号与车牌号不匹配");
                }
                records = v.records;
            }
        }
        return ok("成功", m("showapi_res_body", m("records", records)));
    }

    // ---- sign-in ----

    private static int points(int day) {
        return Math.min(10 + 5 * (day - 1), 30);
    }

    private static int streakBefore(User u, LocalDate day) {
        int n = 0;
        for (LocalDate d = day.minusDays(1); u.signs.containsKey(d.toString()); d = d.minusDays(1)) {
            n++;
        }
        return n;
    }

    /** Yesterday, today and the next three days; iscsign "0" marks a signed day, as SignActivity reads it. */
    private static Map<String, Object> selectsign(Map<String, String> p) {
        User u = user(p, "id");
        LocalDate today = LocalDate.now();
        int before = streakBefore(u, today);
        String days = String.valueOf(u.signs.containsKey(today.toString()) ? before + 1 : before);
        List<Object> list = new ArrayList<>();
        for (int k = -1; k <= 3; k++) {
            LocalDate d = today.plusDays(k);
            Integer got = u.signs.get(d.toString());
            list.add(m("daynum", days, "integrate", String.valueOf(got != null ? got : points(Math.max(1, before + k + 1))),
                    "iscsign", got != null ? "0" : "1", "signTimeString", d.format(DateTimeFormatter.BASIC_ISO_DATE),
                    "signTime", d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
        }
        return ok("成功", m("list", list));
    }

    private static Map<String, Object> savesign(Map<String, String> p) {
        User u = user(p, "id");
        LocalDate today = LocalDate.now();
        if (u.signs.containsKey(today.toString())) {
            throw bad("今天已经签到过了");
        }
        int day = streakBefore(u, today) + 1;
        u.signs.put(today.toString(), points(day));
        u.integral += points(day);
        return ok("签到成功,获得" + points(day) + "积分", m("integrate", points(day), "daynum", day));
    }

    // ---- shops ----

    private static Map<String, Object> follow(Map<String, String> p, boolean on) {
        User u = user(p, "id");
        Shop s = get(db.shops, n(p, "shopId", 0), "店铺");
        if (u.follows.contains(s.id) == on) {
            throw bad(on ? "您已经关注过该店铺" : "您还没有关注该店铺");
        }
        if (on) {
            u.follows.add(s.id);
        } else {
            u.follows.remove(Integer.valueOf(s.id));
        }
        return ok(on ? "关注成功" : "取消关注成功", null);
    }

    private static Map<String, Object> myFollowing(Map<String, String> p) {
        List<Shop> shops = followed(user(p, "id"));
        return ok("成功", m("totalPage", pages(shops.size()), "shopList", shopRows(page(shops, p), null)));
    }

    /** The followed shops, or (when there are none) the shops nearest to lat/long. */
    private static Map<String, Object> findNearbyShop(Map<String, String> p) {
        double[] o = origin(p, "lat", "long");
        List<Shop> near = byDistance(db.shops, o);
        return ok("成功", m("followlist", shopRows(followed(user(p, "id")), null),
                "shoplist", shopRows(near.subList(0, Math.min(PAGE, near.size())), o)));
    }

    /** Rescue's nearby shops, a page of them. */
    private static Map<String, Object> findshoplimit(Map<String, String> p) {
        double[] o = origin(p, "lat", "long");
        return ok("成功", m("totalPage", pages(db.shops.size()), "list", shopRows(page(byDistance(db.shops, o), p), o)));
    }

    private static Map<String, Object> findshopfollow(Map<String, String> p) {
        double[] o = origin(p, "lat", "long");
        List<Shop> shops = followed(user(p, "id"));
        return ok("成功", m("totalPage", pages(shops.size()), "list", shopRows(page(byDistance(shops, o), p), o)));
    }

    private static Map<String, Object> shopAreaAll() {
        List<Object> list = new ArrayList<>();
        for (Area a : db.areas) {
            if (a.parentId == 0) {
                list.add(m("id", a.id, "areaname", a.name));
            }
        }
        return ok("成功", m("list", list));
    }

    /** The city itself first (standing for all of it), then its districts. */
    private static Map<String, Object> selectNextareaByAreaname(Map<String, String> p) {
        Area city = areaNamed(s(p, "areaname"));
        if (city == null || city.parentId != 0) {
            throw bad("暂无该城市的门店");
        }
        List<Object> list = new ArrayList<>();
        for (Area a : db.areas) {
            if (a == city || a.parentId == city.id) {
                list.add(m("id", a.id, "areaname", a.name));
            }
        }
        return ok("成功", m("list", list));
    }

    /**
     * serviceType: store kind (0 all, 1 upkeep, 2 beauty, 3 install), StoreFragment's store menu; sort: category
     * (0 all, 1 4S, 2 repair plant, 3 quick fit, 4 star upkeep), its filter menu; intelligentOrdering: 0 default, 1 nearest,
     * 2 best rated, 3 most orders.
     */
    private static Map<String, Object> shopList(Map<String, String> p) {
        Area area = find(db.areas, n(p, "areaId", 0));
        if (area == null) {
            area = areaNamed(s(p, "areaname"));
        }
        int kind = n(p, "serviceType", 0);
        int category = n(p, "sort", 0);
        final double[] o = origin(p, "latitude", "longitude");
        List<Shop> shops = new ArrayList<>();
        for (Shop s : db.shops) {
            if (area != null && (s.areaId == area.id || find(db.areas, s.areaId).parentId == area.id)
                    && (kind == 0 || s.kinds.contains(kind)) && (category == 0 || s.category == category)) {
                shops.add(s);
            }
        }
        switch (n(p, "intelligentOrdering", 0)) {
            case 1: shops = byDistance(shops, o); break;
            case 2: shops.sort(Comparator.comparingDouble(s -> -rating(s))); break;
            case 3: shops.sort(Comparator.comparingInt(s -> -s.finished)); break;
            default: break;
        }
        List<Object> rows = new ArrayList<>();
        for (Shop s : page(shops, p)) {
            rows.add(m("id", s.id, "shop_name", s.name, "shop_image", url(s.head), "shop_address", s.address,
                    "shop_rating", rating(s), "shop_finished_order", s.finished, "d", km(o, s)));
        }
        return ok("成功", m("totalPage", pages(shops.size()), "shopList", rows));
    }

    private static Map<String, Object> shopDetail(Map<String, String> p) {
        Shop s = get(db.shops, n(p, "shopId", 0), "店铺");
        User u = find(db.users, n(p, "carownerId", 0));
        List<String> images = new ArrayList<>();
        for (String image : s.images) {
            images.add(url(image));
        }
        List<Object> types = new ArrayList<>();
        for (int t = 1; t < TYPES.length; t++) {
            for (Service sv : db.services) {
                if (sv.shopId == s.id && sv.type == t) {
                    types.add(m("id", t, "name", TYPES[t]));
                    break;
                }
            }
        }
        return ok("成功", m("shop", m("id", s.id, "shopName", s.name, "shopAddress", s.address, "shopOpenTime", s.open,
                        "shopCloseTime", s.close, "shopImage", String.join(",", images), "shopFinishedOrder", s.finished,
                        "shopRating", rating(s)),
                "activityList", activityRows(s), "serviceTypeList", types, "countRating", rated(s).size(),
                "following", u != null && u.follows.contains(s.id) ? 1 : 0));
    }

    private static Map<String, Object> selectByShopIdAndServiceTypeId(Map<String, String> p) {
        Shop s = get(db.shops, n(p, "shopId", 0), "店铺");
        List<Object> list = new ArrayList<>();
        for (Service sv : db.services) {
            if (sv.shopId == s.id && sv.type == n(p, "serviceTypeId", 0)) {
                list.add(m("id", sv.id, "service_content", sv.name, "price", sv.price));
            }
        }
        return ok("成功", m("shopServiceList", list));
    }

    private static Map<String, Object> findPhoneNumber(Map<String, String> p) {
        Shop s = get(db.shops, n(p, "shopId", 0), "店铺");
        return ok("成功", m("phoneList", s.phone.isEmpty() ? new ArrayList<>() : List.of(m("phone", s.phone))));
    }

    // ---- activities ----

    private static Map<String, Object> findshopAactivity(Map<String, String> p) {
        Activity a = get(db.activities, n(p, "activityid", 0), "活动");
        Shop s = find(db.shops, a.shopId);
        List<String> images = new ArrayList<>();
        for (String image : a.images) {
            images.add(url(image));
        }
        return ok("成功", m("list", m("shopid", s.id, "activitytitle", a.title, "activitycontent", a.content,
                "createdate", a.created, "activity_start_time", millis(a.start + " 00:00:00"),
                "activity_deadline", millis(a.deadline + " 23:59:59"), "activityDetailImage", String.join(",", images),
                "shopname", s.name, "shopaddress", s.address, "shopHeadImage", url(s.head),
                "lat", String.valueOf(s.lat), "lng", String.valueOf(s.lng))));
    }

    private static Map<String, Object> findshopAactivitylist(Map<String, String> p) {
        return ok("成功", m("list", activityRows(get(db.shops, n(p, "shopid", 0), "店铺"))));
    }

    /** Activities of the followed shops (newest first) or of all shops (nearest shop first). */
    private static Map<String, Object> activityFeed(Map<String, String> p, boolean followedOnly) {
        User u = user(p, "carownerid");
        final double[] o = origin(p, "lat", "long");
        List<Activity> list = new ArrayList<>();
        for (Activity a : db.activities) {
            if (!followedOnly || u.follows.contains(a.shopId)) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparing((Activity a) -> a.created).reversed());
        if (!followedOnly) {
            list.sort(Comparator.comparingDouble(a -> km(o, find(db.shops, a.shopId))));
        }
        List<Object> rows = new ArrayList<>();
        for (Activity a : page(list, p)) {
            Shop s = find(db.shops, a.shopId);
            rows.add(m("id", a.id, "shopName", s.name, "shopAddress", s.address, "shopHeadImage", url(s.head),
                    "createDate", a.created, "activityTitle", a.title, "activityContent", a.content,
                    "activityimage", url(a.image)));
        }
        return ok("成功", m("totalpage", pages(list.size()), "list", rows));
    }

    // ---- comments ----

    private static Map<String, Object> findcomment(Map<String, String> p) {
        Comment c = get(db.comments, n(p, "commentid", 0), "评论");
        while (c.parentId != 0) {
            c = find(db.comments, c.parentId);
        }
        return ok("成功", m("comment", commentNode(c, "")));
    }

    private static Map<String, Object> findcommentlist(Map<String, String> p) {
        Shop s = get(db.shops, n(p, "shopid", 0), "店铺");
        List<Comment> roots = new ArrayList<>();
        for (Comment c : db.comments) {
            if (c.shopId == s.id && c.parentId == 0) {
                roots.add(c);
            }
        }
        roots.sort(Comparator.comparing((Comment c) -> c.created).reversed());
        List<Object> list = new ArrayList<>();
        for (Comment c : page(roots, p)) {
            list.add(commentNode(c, null));
        }
        return ok("成功", m("list", list));
    }

    /** A reply goes to the end of the thread that holds commentedId. */
    private static Map<String, Object> savecomment(Map<String, String> p) {
        Comment last = find(db.comments, n(p, "commentedId", 0));
        if (last == null) {
            throw deny("回复的评论不存在");
        }
        if (s(p, "commentContent").isEmpty()) {
            throw deny("请填写回复内容");
        }
        int userType = n(p, "userType", 0);
        if (userType == 1 ? find(db.shops, n(p, "userId", 0)) == null : find(db.users, n(p, "userId", 0)) == null) {
            throw deny("用户不存在");
        }
        for (Comment next = reply(last); next != null; next = reply(last)) {
            last = next;
        }
        // A thread's turns alternate: the side that wrote its last entry waits for the other.
        if (last.userType == userType) {
            throw deny("请等待对方回复");
        }
        Comment c = new Comment();
        c.id = nextId(db.comments);
        c.shopId = last.shopId;
        c.parentId = last.id;
        c.userType = userType;
        c.userId = n(p, "userId", 0);
        c.content = s(p, "commentContent");
        c.images = "";
        c.created = LocalDateTime.now().format(TIME);
        db.comments.add(c);
        return ok("回复成功", null);
    }

    /** The appraisal of an order awaiting it (state 4); the order moves on to 5. */
    private static Map<String, Object> comment(Map<String, String> p) {
        User u = user(p, "carownerId");
        Order o = find(db.orders, n(p, "orderid", 0));
        if (o == null || o.ownerId != u.id) {
            throw deny("订单不存在");
        }
        if (o.state != 4) {
            throw deny("该订单不能评价");
        }
        int rating = n(p, "commentRating", 0);
        if (rating < 0 || rating > 5 || rating == 0 && s(p, "commentContent").isEmpty()) {
            throw deny("请填写评价");
        }
        Comment c = new Comment();
        c.id = nextId(db.comments);
        c.shopId = o.shopId;
        c.userId = u.id;
        c.orderId = o.id;
        c.rating = rating;
        c.content = s(p, "commentContent");
        c.images = String.join(",", s(p, "commentImage").replaceAll("^,+|,+$", "").split(",+"));
        c.manners = new ArrayList<>();
        for (String id : s(p, "mannerId").split(",")) {
            if (id.matches("\\d+") && find(db.manners, Integer.parseInt(id)) != null) {
                c.manners.add(Integer.parseInt(id));
            }
        }
        c.created = LocalDateTime.now().format(TIME);
        db.comments.add(c);
        o.state = 5;
        return ok("评价成功", null);
    }

    /** list: the manner tags given to the shop with their counts; shopManner: the tags to choose from. */
    private static Map<String, Object> shopManner(Map<String, String> p) {
        Shop s = get(db.shops, n(p, "shopid", n(p, "shopId", 0)), "店铺");
        List<Object> counts = new ArrayList<>();
        List<Object> tags = new ArrayList<>();
        for (Manner manner : db.manners) {
            int number = 0;
            for (Comment c : db.comments) {
                number += c.shopId == s.id && c.manners != null && c.manners.contains(manner.id) ? 1 : 0;
            }
            if (number > 0) {
                counts.add(m("manner", manner.name, "number", number));
            }
            tags.add(m("mannerId", manner.id, "shopManner", manner.name));
        }
        return ok("成功", m("list", counts, "shopManner", tags));
    }

    // ---- orders ----

    private static Map<String, Object> createOrder(Map<String, String> p) {
        User u = user(p, "carownerId");
        Shop s = get(db.shops, n(p, "shopId", 0), "店铺");
        Car car = find(db.cars, n(p, "carId", 0));
        if (car == null || car.ownerId != u.id) {
            throw deny("请选择您的爱车");
        }
        Order o = new Order();
        o.services = new ArrayList<>();
        for (String id : s(p, "serviceContent").split(",")) {
            Service sv = id.matches("\\d+") ? find(db.services, Integer.parseInt(id)) : null;
            if (sv == null || sv.shopId != s.id) {
                throw deny("请选择本店的服务项目");
            }
            if (o.type != 0 && sv.type != o.type) {
                throw deny("请选择同一类的服务项目");
            }
            o.type = sv.type;
            o.services.add(sv.id);
        }
        o.id = nextId(db.orders);
        o.ownerId = u.id;
        o.shopId = s.id;
        o.carId = car.id;
        o.state = 1;
        o.created = LocalDateTime.now().format(TIME);
        o.number = o.created.replaceAll("\\D", "") + String.format("%04d", o.id);
        o.reserveTime = s(p, "reserveTime");
        o.remark = s(p, "remark");
        db.orders.add(o);
        return ok("预约成功", m("orderId", o.id));
    }

    private static Map<String, Object> findAll(Map<String, String> p) {
        User u = user(p, "carownerId");
        List<Order> orders = new ArrayList<>();
        for (Order o : newest(db.orders)) {
            if (o.ownerId == u.id && (s(p, "state").isEmpty() || o.state == n(p, "state", 0))) {
                orders.add(o);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Order o : page(orders, p)) {
            Shop s = find(db.shops, o.shopId);
            rows.add(m("orderId", o.id, "shopId", s.id, "shop_name", s.name, "shop_image", url(s.head),
                    "serviceType", TYPES[o.type], "serviceContent", serviceNames(o), "order_number", o.number,
                    "countServiceContent", o.services.size(), "price", price(o), "order_state", o.state));
        }
        return ok("成功", m("totalPage", pages(orders.size()), "orderList", rows));
    }

    private static Map<String, Object> orderDetail(Map<String, String> p) {
        Order o = get(db.orders, n(p, "orderId", 0), "订单");
        Shop s = find(db.shops, o.shopId);
        List<Object> content = new ArrayList<>();
        for (int id : o.services) {
            Service sv = find(db.services, id);
            content.add(m("service_content", sv.name, "price", sv.price));
        }
        return ok("成功", m("orderDetail", m("orderId", o.id, "shopId", s.id, "order_state", o.state,
                        "shop_image", url(s.head), "shop_name", s.name, "shop_address", s.address,
                        "total_price", price(o), "real_price", price(o), "order_number", o.number,
                        "create_date", millis(o.created), "reserve_time", o.reserveTime),
                "serviceTypeName", TYPES[o.type], "orderServiceContent", content));
    }

    /** The app sends the order's present state: 1 cancels (6), 3 completes (4, to appraise), 5/6/7 delete. */
    private static Map<String, Object> cancelOrder(Map<String, String> p) {
        Order o = find(db.orders, n(p, "orderId", 0));
        int state = n(p, "state", 0);
        String message = null;
        if (o == null) {
            message = "订单不存在";
        } else if (o.state != state) {
            message = "订单状态已变化,请刷新";
        } else if (state == 1) {
            o.state = 6;
        } else if (state == 3) {
            o.state = 4;
            find(db.shops, o.shopId).finished++;
        } else if (state >= 5 && state <= 7) {
            db.orders.remove(o);
        } else {
            message = "该订单当前不能操作";
        }
        int code = message == null ? 0 : 1;
        message = message != null ? message : state == 1 ? "订单已取消" : state == 3 ? "订单已完成" : "订单已删除";
        return m("code", code, "message", message, "data", m("code", code, "message", message));
    }

    // ---- notifications ----

    private static Map<String, Object> notificationList(Map<String, String> p) {
        return ok("成功", m("notification", noticeRows(user(p, "carownerId").id), "systemNotification", systemRows()));
    }

    /** The messages of one shop to the user, or the system notices for publishId 0; they become read. */
    private static Map<String, Object> notificationDetail(Map<String, String> p) {
        int publisher = n(p, "publishId", 0);
        int user = n(p, "carownerId", 0);
        List<Notice> notices = new ArrayList<>();
        for (Notice n : newest(db.notices)) {
            if (n.publishId == publisher && (publisher == 0 || n.userId == user)) {
                notices.add(n);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Notice n : page(notices, p)) {
            n.read = 1;
            list.add(m("id", n.id, "title", n.title, "content", n.content, "createDate", n.created, "commentid", n.commentId));
        }
        return ok("成功", m("list", list));
    }

    private static Map<String, Object> findsystemNotificationlist(Map<String, String> p) {
        List<Notice> notices = new ArrayList<>();
        for (Notice n : newest(db.notices)) {
            if (n.publishId == 0) {
                notices.add(n);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Notice n : page(notices, p)) {
            list.add(m("id", n.id, "title", n.title, "content", n.content, "createDate", n.created, "readstatus", n.read));
        }
        return ok("成功", m("systemNotificationlist", list));
    }

    private static Map<String, Object> deleteNotification(Map<String, String> p) {
        db.notices.remove(get(db.notices, n(p, "notificationId", 0), "消息"));
        return ok("删除成功", null);
    }

    /** One row per shop that wrote to the user: its newest title, unread (0) if any message is unread. */
    private static List<Object> noticeRows(int user) {
        Map<Integer, Map<String, Object>> rows = new LinkedHashMap<>();
        for (Notice n : newest(db.notices)) {
            if (n.publishId != 0 && n.userId == user) {
                Map<String, Object> row = rows.get(n.publishId);
                if (row == null) {
                    Shop s = find(db.shops, n.publishId);
                    rows.put(n.publishId, m("publishid", n.publishId, "userid", user, "shopName", s.name,
                            "headImage", url(s.head), "title", n.title, "readstatus", n.read));
                } else if (n.read == 0) {
                    row.put("readstatus", 0);
                }
            }
        }
        return new ArrayList<Object>(rows.values());
    }

    private static List<Object> systemRows() {
        Map<String, Object> row = null;
        for (Notice n : newest(db.notices)) {
            if (n.publishId == 0 && row == null) {
                row = m("publishid", 0, "title", n.title, "readstatus", n.read);
            } else if (n.publishId == 0 && n.read == 0) {
                row.put("readstatus", 0);
            }
        }
        return row == null ? new ArrayList<>() : Collections.<Object>singletonList(row);
    }

    private static Map<String, Object> upload(Map<String, CarServer.Part> files) {
        CarServer.Part file = files.get("file");
        if (file == null || file.data.length == 0) {
            throw deny("请选择要上传的图片");
        }
        return ok("上传成功", m("fileName", CarServer.save(file)));
    }

    // ---- helpers ----

    static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> ok(String message, Object data) {
        return m("code", 0, "message", message, "data", data);
    }

    private static Fail bad(String message) {
        return new Fail(400, message);
    }

    private static Fail deny(String message) {
        return new Fail(200, message);
    }

    private static String s(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key).trim() : "";
    }

    private static int n(Map<String, String> p, String key, int otherwise) {
        return s(p, key).matches("-?\\d{1,9}") ? Integer.parseInt(s(p, key)) : otherwise;
    }

    private static <T extends Row> T find(List<T> rows, int id) {
        for (T row : rows) {
            if (row.id == id) {
                return row;
            }
        }
        return null;
    }

    private static <T extends Row> T get(List<T> rows, int id, String what) {
        T row = find(rows, id);
        if (row == null) {
            throw bad(what + "不存在");
        }
        return row;
    }

    private static int nextId(List<? extends Row> rows) {
        int max = 0;
        for (Row row : rows) {
            max = Math.max(max, row.id);
        }
        return max + 1;
    }

    private static User user(Map<String, String> p, String key) {
        return get(db.users, n(p, key, 0), "用户");
    }

    private static User byPhone(String phone) {
        for (User u : db.users) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private static Area areaNamed(String name) {
        for (Area a : db.areas) {
            if (a.name.equals(name) || a.name.equals(name + "市")) {
                return a;
            }
        }
        return null;
    }

    private static String url(String name) {
        return name == null || name.isEmpty() || name.startsWith("http") ? name : CarServer.FILES_URL + name;
    }

    private static long millis(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static int pages(int count) {
        return Math.max(1, (count + PAGE - 1) / PAGE);
    }

    /** The page the param "page" (from 1) asks for. */
    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int from = Math.min(all.size(), (Math.max(1, n(p, "page", 1)) - 1) * PAGE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    private static <T extends Row> List<T> newest(List<T> rows) {
        List<T> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((T row) -> row.created).thenComparingInt(row -> row.id).reversed());
        return sorted;
    }

    /** lat/lng from the params, else the centre of the first city. */
    private static double[] origin(Map<String, String> p, String lat, String lng) {
        try {
            return new double[]{Double.parseDouble(s(p, lat)), Double.parseDouble(s(p, lng))};
        } catch (NumberFormatException e) {
            return new double[]{db.areas.get(0).lat, db.areas.get(0).lng};
        }
    }

    /** Haversine distance in km, two decimals. */
    private static double km(double[] o, Shop s) {
        double dLat = Math.toRadians(s.lat - o[0]);
        double dLng = Math.toRadians(s.lng - o[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(o[0])) * Math.cos(Math.toRadians(s.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(2 * 6371 * Math.asin(Math.sqrt(h)) * 100) / 100.0;
    }

    private static List<Shop> byDistance(List<Shop> shops, final double[] o) {
        List<Shop> sorted = new ArrayList<>(shops);
        sorted.sort(Comparator.comparingDouble(s -> km(o, s)));
        return sorted;
    }

    private static List<Shop> followed(User u) {
        List<Shop> shops = new ArrayList<>();
        for (int id : u.follows) {
            shops.add(find(db.shops, id));
        }
        return shops;
    }

    /** Shop rows of the home, rescue and my-shops lists; juli only when o is given. */
    private static List<Object> shopRows(List<Shop> shops, double[] o) {
        List<Object> rows = new ArrayList<>();
        for (Shop s : shops) {
            Map<String, Object> row = m("id", s.id, "shopName", s.name, "shopAddress", s.address,
                    "shopImage", url(s.head), "shopHeadImage", url(s.head), "shopRating", String.valueOf(rating(s)),
                    "shopFinishedOrder", s.finished, "shopPhone", s.phone);
            if (o != null) {
                row.put("juli", km(o, s));
            }
            rows.add(row);
        }
        return rows;
    }

    private static List<Object> activityRows(Shop s) {
        List<Object> rows = new ArrayList<>();
        for (Activity a : db.activities) {
            if (a.shopId == s.id) {
                rows.add(m("activityId", a.id, "activityTitle", a.title, "activityImage", url(a.image), "createDate", a.created));
            }
        }
        return rows;
    }

    /** The shop's appraisals that carry a rating. */
    private static List<Comment> rated(Shop s) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : db.comments) {
            if (c.shopId == s.id && c.parentId == 0 && c.rating > 0) {
                list.add(c);
            }
        }
        return list;
    }

    private static double rating(Shop s) {
        double sum = 0;
        for (Comment c : rated(s)) {
            sum += c.rating;
        }
        return rated(s).isEmpty() ? 0 : Math.round(sum / rated(s).size() * 10) / 10.0;
    }

    private static Comment reply(Comment c) {
        for (Comment r : db.comments) {
            if (r.parentId == c.id) {
                return r;
            }
        }
        return null;
    }

    /**
     * A comment with its chain of replies. commentedUserType carries the writer's name (the screens
     * show it as the writer); commentedId/commentedUserId name the comment and the writer answered.
     */
    private static Map<String, Object> commentNode(Comment c, String noImages) {
        Comment parent = find(db.comments, c.parentId);
        Shop shop = c.userType == 1 ? find(db.shops, c.userId) : null;
        User user = c.userType == 1 ? null : find(db.users, c.userId);
        List<String> images = new ArrayList<>();
        for (String image : c.images == null ? new String[0] : c.images.split(",")) {
            if (!image.isEmpty()) {
                images.add(url(image));
            }
        }
        Map<String, Object> node = m("id", c.id, "commentedUserType", shop != null ? shop.name : user.nickname,
                "userImage", url(shop != null ? shop.head : user.headurl), "createdateStr", c.created,
                "commentContent", c.content, "commentImage", images.isEmpty() ? noImages : String.join(",", images),
                "commentedId", c.parentId, "commentedUserId", parent != null ? parent.userId : c.shopId);
        Comment reply = reply(c);
        if (reply != null) {
            node.put("comment", commentNode(reply, noImages));
        }
        return node;
    }

    private static String serviceNames(Order o) {
        List<String> names = new ArrayList<>();
        for (int id : o.services) {
            names.add(find(db.services, id).name);
        }
        return String.join("、", names);
    }

    private static int price(Order o) {
        int sum = 0;
        for (int id : o.services) {
            sum += find(db.services, id).price;
        }
        return sum;
    }
}
