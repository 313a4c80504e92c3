/*
 * Holds a list of shop manner tags, each pairing display text with an int id.
 */
package midavo.car.bean;

import java.util.List;

public class TagBean {

    /**
     * shopManner : 服务热情
     * mannerId : 1
     */

    private List<ShopMannerBean> shopManner;

    public List<ShopMannerBean> getShopManner() {
        return shopManner;
    }

    public void setShopManner(List<ShopMannerBean> shopManner) {
        this.shopManner = shopManner;
    }

    public static class ShopMannerBean {
        private String shopManner;

        public String getShopManner() {
            return shopManner;
        }

        public void setShopManner(String shopManner) {
            this.shopManner = shopManner;
        }

        /**
         * Declared after the shopManner accessors, which has no effect; mannerId defaults to 0 if
         * never set.
         */
        private int mannerId;

        public int getMannerId() {
            return mannerId;
        }

        public void setMannerId(int mannerId) {
            this.mannerId = mannerId;
        }
    }
}
