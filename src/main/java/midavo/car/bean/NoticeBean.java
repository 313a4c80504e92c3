/*
 * Holds two lists: system notices and other notifications. Each element has a title, an int read
 * status and a publish id, and the second kind also carries a head image, shop name and user id.
 * Getters return the stored list itself, so the bean keeps no copy.
 */
package midavo.car.bean;

import java.util.List;

public class NoticeBean {

    /**
     * title : 系统公告,活动公告
     * readstatus : 0
     * publishid : 2
     */

    private List<SystemNotificationBean> systemNotification;
    /**
     * title : 339535
     * readstatus : 1
     * headImage : aaac58aa
     * publishid : 6
     * userid : 27
     */

    private List<NotificationBean> notification;

    public List<NotificationBean> getNotification() {
        return notification;
    }

    public void setNotification(List<NotificationBean> notification) {
        this.notification = notification;
    }

    /**
     * Both lists stay null until set, so check for null before iterating either one.
     */
    public List<SystemNotificationBean> getSystemNotification() {
        return systemNotification;
    }

    public void setSystemNotification(List<SystemNotificationBean> systemNotification) {
        this.systemNotification = systemNotification;
    }

    public static class SystemNotificationBean {
        private String title;
        /**
         * readstatus is an int, so a status that was never set reads as 0.
         */
        private int readstatus;
        private int publishid;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getReadstatus() {
            return readstatus;
        }

        public void setReadstatus(int readstatus) {
            this.readstatus = readstatus;
        }

        public int getPublishid() {
            return publishid;
        }

        public void setPublishid(int publishid) {
            this.publishid = publishid;
        }
    }

    /**
     * This type shares title, readstatus and publishid with SystemNotificationBean but has no
     * common supertype, so code that walks both lists must handle each type separately.
     */
    public static class NotificationBean {
        private String title;
        private int readstatus;
        private String headImage;
        /**
         * shopName belongs to each notification element even though the sample above the field
         * does not list it.
         */
        private String shopName;
        private int publishid;
        /**
         * userid and publishid are ints that default to 0 when never set.
         */
        private int userid;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getReadstatus() {
            return readstatus;
        }

        public void setReadstatus(int readstatus) {
            this.readstatus = readstatus;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public int getPublishid() {
            return publishid;
        }

        public void setPublishid(int publishid) {
            this.publishid = publishid;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }
    }
}
