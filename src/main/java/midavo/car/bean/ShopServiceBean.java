/*
 * Wraps a list of shop services, each with an id, content text and an int price.
 */
package midavo.car.bean;

import java.util.List;

public class ShopServiceBean {
    private List<ShopServiceListBean> shopServiceList;

    public List<ShopServiceListBean> getShopServiceList() {
        return shopServiceList;
    }

    public void setShopServiceList(List<ShopServiceListBean> shopServiceList) {
        this.shopServiceList = shopServiceList;
    }

    public static class ShopServiceListBean {
        /**
         * id : 1
         * service_content : 无
         * price : 100
         */

        private int id;
        /**
         * The snake_case name is kept as is, so the accessors are getService_content and
         * setService_content.
         */
        private String service_content;
        /**
         * Price is an int, so it has no fractional part; a value of 100 is stored exactly as 100.
         */
        private int price;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getService_content() {
            return service_content;
        }

        public void setService_content(String service_content) {
            this.service_content = service_content;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }
}
