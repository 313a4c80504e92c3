/*
 * Groups the shop-detail answer: the shop record, its activities, its service types, a count of
 * ratings and an int follow state. Every field is private with getters only, so app code cannot
 * change a loaded value.
 */
package midavo.car.bean;

import java.util.List;

/**
 * Shop detail: the shop itself, its activities, its service types, rating count and follow flag.
 */
public class AraBean {
    private ShopBean shop;
    private List<ActivityListBean> activityList;
    private List<ServiceTypeListBean> serviceTypeList;
    /**
     * A number of ratings, kept apart from shopRating, which holds the score itself.
     */
    private int countRating;
    /**
     * An int, not a boolean. This class gives no meaning to particular values.
     */
    private int following;

    public ShopBean getShop() {
        return shop;
    }

    public List<ActivityListBean> getActivityList() {
        return activityList;
    }

    public List<ServiceTypeListBean> getServiceTypeList() {
        return serviceTypeList;
    }

    public int getCountRating() {
        return countRating;
    }

    public int getFollowing() {
        return following;
    }

    public static class ShopBean {
        private String shopName;
        private String shopAddress;
        /**
         * Opening and closing times are kept as unparsed strings.
         */
        private String shopOpenTime;
        private String shopCloseTime;
        private String shopImage;
        private int shopFinishedOrder;
        /**
         * A double here, while FindNearbyShop and RescueBean keep the rating as a String.
         */
        private double shopRating;

        public String getShopName() {
            return shopName;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getShopOpenTime() {
            return shopOpenTime;
        }

        public String getShopCloseTime() {
            return shopCloseTime;
        }

        public String getShopImage() {
            return shopImage;
        }

        public int getShopFinishedOrder() {
            return shopFinishedOrder;
        }

        public double getShopRating() {
            return shopRating;
        }
    }

    public static class ActivityListBean {
        private int activityId;
        private String activityTitle;
        private String activityImage;
        private String createDate;

        public int getActivityId() {
            return activityId;
        }

        public String getActivityTitle() {
            return activityTitle;
        }

        public String getActivityImage() {
            return activityImage;
        }

        public String getCreateDate() {
            return createDate;
        }
    }

    /**
     * Declares no fields, so its elements carry no data the app can read; only the list's size is
     * usable.
     */
    public static class ServiceTypeListBean {
    }
}
