/*
 * A read-only holder whose single list is filled from the reply field of the same name; its
 * element type declares no fields.
 */
package midavo.car.bean;

import java.util.List;

/**
 * System notices.
 */
public class SystemNotice {
    private List<SystemNotificationlistBean> systemNotificationlist;

    public List<SystemNotificationlistBean> getSystemNotificationlist() {
        return systemNotificationlist;
    }

    public static class SystemNotificationlistBean {
    }
}
