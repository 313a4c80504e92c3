/*
 * Holds the full order-list answer: code and message sit beside data, which holds the total page
 * count and the orders. data stays null when it is not set, so check code before reading it. Each
 * order carries shop, service, price and state fields.
 */
package midavo.car.bean;

import java.util.List;

/**
 * Order list answer; the full answer (code, message) is also used for order state changes.
 */
public class MyOrderListBean {
    /**
     * Status of the answer; this class does not define which values mean success.
     */
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalPage;
        private List<OrderBean> orderList;

        public int getTotalPage() {
            return totalPage;
        }

        public List<OrderBean> getOrderList() {
            return orderList;
        }

        public static class OrderBean {
            private int orderId;
            /**
             * A String here, while OrderBean.OrderListBean keeps shopId as an int.
             */
            private String shopId;
            private String shop_name;
            private String shop_image;
            private String serviceType;
            private String serviceContent;
            private String order_number;
            /**
             * A count of service content items, kept apart from the serviceContent text.
             */
            private int countServiceContent;
            private double price;
            /**
             * An int code; this class names no states.
             */
            private int order_state;

            public int getOrderId() {
                return orderId;
            }

            public String getShopId() {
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
}
