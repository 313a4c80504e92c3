/*
 * Lists the service records of one car, each with shop name, service content and date, all kept as
 * strings.
 */
package midavo.car.bean;

import java.util.List;

/**
 * Service records of one car for one service type.
 */
public class LoveCarDataBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String shopName;
        private String serviceContent;
        private String createDate;

        public String getShopName() {
            return shopName;
        }

        public String getServiceContent() {
            return serviceContent;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
