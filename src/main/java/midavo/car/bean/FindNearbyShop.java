/*
 * Carries two shop lists for the home screen: followed shops and nearby shops. Both entry types
 * have the same fields, except that ShoplistBean adds juli, so code reading either list must use
 * the matching getters.
 */
package midavo.car.bean;

import java.util.List;

/**
 * Home list: the followed shops, or, when there are none, the shops nearby.
 */
public class FindNearbyShop {
    /**
     * Either list stays null if the answer does not fill it.
     */
    private List<FollowlistBean> followlist;
    private List<ShoplistBean> shoplist;

    public List<FollowlistBean> getFollowlist() {
        return followlist;
    }

    public List<ShoplistBean> getShoplist() {
        return shoplist;
    }

    public static class FollowlistBean {
        private int id;
        private String shopName;
        private String shopImage;
        private String shopAddress;
        /**
         * A String here, unlike the double in AraBean.ShopBean.
         */
        private String shopRating;
        private int shopFinishedOrder;

        public int getId() {
            return id;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopImage() {
            return shopImage;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getShopRating() {
            return shopRating;
        }

        public int getShopFinishedOrder() {
            return shopFinishedOrder;
        }
    }

    public static class ShoplistBean {
        private int id;
        private String shopName;
        private String shopImage;
        private String shopAddress;
        private String shopRating;
        private int shopFinishedOrder;
        /**
         * Present only on nearby shops; FollowlistBean has no such field.
         */
        private double juli;

        public int getId() {
            return id;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopImage() {
            return shopImage;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getShopRating() {
            return shopRating;
        }

        public int getShopFinishedOrder() {
            return shopFinishedOrder;
        }

        public double getJuli() {
            return juli;
        }
    }
}
