/*
 * Has no fields, and its DataBean is empty, so it holds nothing.
 */
package midavo.car.bean;

/**
 * Answer to a profile update; the app reads only the response code and message.
 */
public class ChangeNameBean {

    public static class DataBean {
    }
}
