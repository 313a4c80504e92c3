/*
 * The outer class declares no fields. The followed shops sit in DataBean with a total page count,
 * and each shop holds an id, name, address and image.
 */
package midavo.car.bean;

import java.util.List;

/**
 * The shops the user follows.
 */
public class MyshopBean {

    public static class DataBean {
        /**
         * Total pages of the follow list, beside the shops of this page.
         */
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
            private String shopName;
            private String shopAddress;
            private String shopImage;

            public int getId() {
                return id;
            }

            public String getShopName() {
                return shopName;
            }

            public String getShopAddress() {
                return shopAddress;
            }

            public String getShopImage() {
                return shopImage;
            }
        }
    }
}
