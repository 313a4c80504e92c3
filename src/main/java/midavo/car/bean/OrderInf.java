/*
 * The outer class declares no fields. Order detail sits in DataBean, which joins the order record,
 * the name of its service type and its list of service content lines. OrderDetailBean holds shop
 * details, two prices, the order number and the creation time.
 */
package midavo.car.bean;

import java.util.List;

/**
 * Order detail.
 */
public class OrderInf {

    public static class DataBean {
        private OrderDetailBean orderDetail;
        private String serviceTypeName;
        private List<OrderServiceContentBean> orderServiceContent;

        public OrderDetailBean getOrderDetail() {
            return orderDetail;
        }

        public String getServiceTypeName() {
            return serviceTypeName;
        }

        public List<OrderServiceContentBean> getOrderServiceContent() {
            return orderServiceContent;
        }

        public static class OrderDetailBean {
            /**
             * An int here, as in OrderBean.
             */
            private int shopId;
            private int order_state;
            private String shop_image;
            private String shop_name;
            private String shop_address;
            /**
             * total_price and real_price are kept apart, and this class does not derive one from
             * the other.
             */
            private double total_price;
            private double real_price;
            private String order_number;
            /**
             * A long number, unlike the createDate strings of other beans, so it needs formatting
             * before display.
             */
            private long create_date;

            public int getShopId() {
                return shopId;
            }

            public int getOrder_state() {
                return order_state;
            }

            public String getShop_image() {
                return shop_image;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getShop_address() {
                return shop_address;
            }

            public double getTotal_price() {
                return total_price;
            }

            public double getReal_price() {
                return real_price;
            }

            public String getOrder_number() {
                return order_number;
            }

            public long getCreate_date() {
                return create_date;
            }
        }

        /**
         * One element per service content line.
         */
        public static class OrderServiceContentBean {
            private String service_content;

            public String getService_content() {
                return service_content;
            }
        }
    }
}
