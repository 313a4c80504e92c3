/*
 * Holds one page of shops and the total page count. Field names here are snake_case, unlike the
 * camelCase of FindNearbyShop, and the getters follow them.
 */
package midavo.car.bean;

import java.util.List;

/**
 * One page of the shop list.
 */
public class ShopLisBean {
    private int totalPage;
    private List<ShopListBean> shopList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<ShopListBean> getShopList() {
        return shopList;
    }

    public static class ShopListBean {
        private int id;
        private String shop_name;
        private String shop_image;
        private String shop_address;
        /**
         * Rating as a double and finished orders as an int, where FindNearbyShop keeps the rating
         * as a String.
         */
        private double shop_rating;
        private int shop_finished_order;
        private double d;

        public int getId() {
            return id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_image() {
            return shop_image;
        }

        public String getShop_address() {
            return shop_address;
        }

        public double getShop_rating() {
            return shop_rating;
        }

        public int getShop_finished_order() {
            return shop_finished_order;
        }

        public double getD() {
            return d;
        }
    }
}
