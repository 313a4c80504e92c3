/*
 * Lists the manner tags given to a shop, each with the number of times it was given.
 */
package midavo.car.bean;

import java.util.List;

/**
 * How often each manner tag was given to a shop.
 */
public class FindShopMannerBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String manner;
        /**
         * A count for this tag, not a rank.
         */
        private int number;

        public String getManner() {
            return manner;
        }

        public int getNumber() {
            return number;
        }
    }
}
