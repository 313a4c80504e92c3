/*
 * A read-only holder that Gson fills from a reply that nests a data object holding a phoneList,
 * where each entry has one phone string.
 */
package midavo.car.bean;

import java.util.List;

/**
 * A shop's phone numbers.
 */
public class StorePhoneBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PhoneListBean> phoneList;

        public List<PhoneListBean> getPhoneList() {
            return phoneList;
        }

        public static class PhoneListBean {
            private String phone;

            public String getPhone() {
                return phone;
            }
        }
    }
}
