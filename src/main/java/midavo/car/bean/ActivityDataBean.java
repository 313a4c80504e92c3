/*
 * Holds one page of activity entries plus the total page count. Each entry pairs shop details with
 * one activity's content, date and image.
 */
package midavo.car.bean;

import java.util.List;

/**
 * One page of the activity feed (followed or nearby shops).
 */
public class ActivityDataBean {
    /**
     * Total number of pages, as opposed to the entries of this page, which sit in list.
     */
    private int totalpage;
    private List<ListBean> list;

    public int getTotalpage() {
        return totalpage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String shopName;
        private String shopAddress;
        private String shopHeadImage;
        private String createDate;
        private String activityContent;
        /**
         * Spelled with a lower-case i, unlike shopHeadImage, and the getter keeps that spelling.
         */
        private String activityimage;

        public int getId() {
            return id;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getShopHeadImage() {
            return shopHeadImage;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getActivityContent() {
            return activityContent;
        }

        public String getActivityimage() {
            return activityimage;
        }
    }
}
