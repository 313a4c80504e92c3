/*
 * Holds one page of orders and the total page count. Each entry matches
 * MyOrderListBean.DataBean.OrderBean field by field, except that shopId is an int here, so code
 * moving data between the two types must convert it.
 */
package midavo.car.bean;

import java.util.List;

/**
 * One page of the user's orders.
 */
public class OrderBean {
    /**
     * The count of all pages, not the size of orderList.
     */
    private int totalPage;
    private List<OrderListBean> orderList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public static class OrderListBean {
        private int orderId;
        private int shopId;
        private String shop_name;
        private String shop_image;
        private String serviceType;
        private String serviceContent;
        private String order_number;
        /**
         * Number of service content items in the order.
         */
        private int countServiceContent;
        private double price;
        /**
         * An int code; no state values are defined here.
         */
        private int order_state;

        public int getOrderId() {
            return orderId;
        }

        public int getShopId() {
            return shopId;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_image() {
            return shop_image;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getServiceContent() {
            return serviceContent;
        }

        public String getOrder_number() {
            return order_number;
        }

        public int getCountServiceContent() {
            return countServiceContent;
        }

        public double getPrice() {
            return price;
        }

        public int getOrder_state() {
            return order_state;
        }
    }
}
