/*
 * Wraps one private SharedPreferences file for user data. setParam and getParam pick the typed put
 * or get method from the runtime class of the value or the default. Other methods clear the login
 * keys and build user and location beans from stored values. When no city is stored, the location
 * bean asks an IP lookup service, whose callback fills in the city later on the same bean.
 */
package midavo.car.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.socks.library.KLog;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.CarApplication;
import midavo.car.bean.GetCityByIpBean;
import midavo.car.bean.MapBean;
import midavo.car.bean.UserBean;

public class UserInfoManngerUtils {
    /**
     * A shared static editor that each write method replaces with a fresh edit() before using it.
     */
    private static SharedPreferences.Editor editor;
    private static final String FILE_NAME = "userInfo_date";
    private static final String ISLOGIN = "isLogin";
    private static final String ID = "id";
    private static final String FACEURL = "headurl";
    private static final String INTEGRAL = "integral";
    private static final String NICKNAME = "nickname";
    private static final String PHONE = "phone";
    private static final String PWD = "pwd";
    private static final String SEX = "sex";
    private static final String USERNAME = "username";
    public static void setParam(String key,Object object){
        // The type comes from the value's runtime class, so object must be non-null. A type
        // outside the five listed here matches no branch, and the commit then writes nothing.
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = CarApplication.getContext()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();

        if("String".equals(type)){
            editor.putString(key, (String) object);
        }
        else if("Integer".equals(type)){
            editor.putInt(key, (Integer) object);
        }
        else if("Boolean".equals(type)){
            editor.putBoolean(key, (Boolean) object);
        }
        else if("Float".equals(type)){
            editor.putFloat(key, (Float) object);
        }
        else if("Long".equals(type)){
            editor.putLong(key, (Long) object);
        }

        // commit writes synchronously, so a getParam right after this call sees the new value.
        editor.commit();
    }

    public static Object getParam(String key, Object defaultObject){
        // The default's class chooses the getter. For example, "isFirst" with default true calls
        // getBoolean. If the stored value has a different type, the SharedPreferences getter
        // throws ClassCastException.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = CarApplication.getContext()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if("String".equals(type)){
            return sp.getString(key, (String) defaultObject);
        }
        else if("Integer".equals(type)){
            return sp.getInt(key, (Integer) defaultObject);
        }
        else if("Boolean".equals(type)){
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        else if("Float".equals(type)){
            return sp.getFloat(key, (Float) defaultObject);
        }
        else if("Long".equals(type)){
            return sp.getLong(key, (Long) defaultObject);
        }

        // Returns null for a default whose type is not one of the five handled.
        return null;
    }
    public static  void removeCurrentUserInfo() {
        // 删除持久化存储
        final SharedPreferences sp = CarApplication.getContext().getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        editor = sp.edit();
        // Only these keys are cleared. The head-image URL, the location keys and isFirst stay in
        // the file.
        editor.remove(ISLOGIN);
        editor.remove(ID);
        editor.remove(INTEGRAL);
        editor.remove(NICKNAME);
        editor.remove(PHONE);
        editor.remove(PWD);
        editor.remove(SEX);
        editor.remove(USERNAME);
        editor.commit();
    }
    public static UserBean.CCarownerBean getUserBeanBySharePreference(){
        UserBean.CCarownerBean userBean= new UserBean.CCarownerBean();
        userBean.setHeadurl((String) getParam(FACEURL,""));
        // The id is read with an Integer default and passed through a string into parseInt: a
        // stored 17 becomes "17", then 17.
        userBean.setId(Integer.parseInt(""+getParam(ID,0)));
        userBean.setIntegral((Integer)getParam(INTEGRAL,0));
        userBean.setNickname((String)getParam(NICKNAME,""));
        userBean.setPhone((String)getParam(PHONE,""));
        userBean.setPwd((String)getParam(PWD,""));
        // -1 marks a sex value that was never stored.
        userBean.setSex((Integer)getParam(SEX,-1));
        userBean.setUsername((String)getParam(USERNAME,""));
        return userBean;
    }
    public static MapBean getMapBeanBySharePreference(){
        MapBean mapBean = new MapBean();

        // usercity holds the address saved by the launch screen's location callback.
        mapBean.setCity((String) getParam("usercity",""));
        if (TextUtils.isEmpty(mapBean.getCity())) {
            //        根据ip第三方接口获取
            KLog.d("usercity","myip");
            // The request is asynchronous, so this method returns before the callback runs. The
            // caller gets the bean with an empty city, and the callback sets the city on that same
            // object later.
            OkGo.post("http://ip.taobao.com/service/getIpInfo2.php")
                    .tag(CarApplication.getContext())//
                    .params("ip", "myip")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            KLog.d("usercity",s+"VVV");
                            KLog.d("usercity","1QQ");
                            GetCityByIpBean getCityByIpBean = GsonUtil.GsonToBean(s, GetCityByIpBean.class);
                            // A response that cannot be parsed, or a nonzero code, falls back to
                            // the fixed default city.
                            if (getCityByIpBean == null || getCityByIpBean.getCode() != 0) {
                                mapBean.setCity("石家庄市");
                                KLog.d("usercity","2QQ"+NetUtils.getHostIP());
                                return;
                            }
                            KLog.d("usercity","5QQ");
                            if (TextUtils.isEmpty(getCityByIpBean.getData().getCity())) {
                                mapBean.setCity("石家庄市");
                                KLog.d("usercity","4QQ");
                            }
                            else{
                                mapBean.setCity(getCityByIpBean.getData().getCity());
                                KLog.d("usercity","3QQ"+getCityByIpBean.getData().getCity());
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // A network failure uses the same fixed default city.
                            mapBean.setCity("石家庄市");
                            KLog.d("usercity","4QQ");
                        }
                    });
        }
        // When the IP lookup was started, this logs the still-empty city, because the callback has
        // not run yet.
        KLog.d("usercity",mapBean.getCity()+"BBB");
        // Latitude and longitude are read as strings, matching how they are stored; they are empty
        // until a location result has been saved.
        mapBean.setLat((String) getParam("userlat",""));
        mapBean.setLng((String) getParam("userlng",""));
        return mapBean;
    }
}
