/*
 * Holds one page of rescue shops and the total page count. Each shop has an id, address, rating,
 * phone, head image, finished-order count and juli.
 */
package midavo.car.bean;

import java.util.List;

/**
 * One page of rescue shops.
 */
public class RescueBean {
    private int totalPage;
    private List<ListBean> list;

    public int getTotalPage() {
        return totalPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        /**
         * This bean has no shop name field, unlike the other shop beans.
         */
        private String shopAddress;
        /**
         * Rating kept as a String, as in FindNearbyShop.
         */
        private String shopRating;
        private String shopPhone;
        private String shopHeadImage;
        private int shopFinishedOrder;
        private double juli;

        public int getId() {
            return id;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getShopRating() {
            return shopRating;
        }

        public String getShopPhone() {
            return shopPhone;
        }

        public String getShopHeadImage() {
            return shopHeadImage;
        }

        public int getShopFinishedOrder() {
            return shopFinishedOrder;
        }

        public double getJuli() {
            return juli;
        }
    }
}
