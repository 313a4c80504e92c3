/*
 * Wraps violation records one level deep: they sit in showapi_res_body, so readers go through
 * getShowapi_res_body().getRecords(). Each record has a time, address, degree, department, money
 * and reason.
 */
package midavo.car.bean;

import java.util.List;

/**
 * Traffic violation records of one car.
 */
public class IllegalQueryBean {
    private ShowapiResBodyBean showapi_res_body;

    public ShowapiResBodyBean getShowapi_res_body() {
        return showapi_res_body;
    }

    public static class ShowapiResBodyBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String time;
            private String address;
            private String degree;
            private String department;
            /**
             * Money, like time and degree, is kept as a String, so any arithmetic needs parsing
             * first.
             */
            private String money;
            private String reason;

            public String getTime() {
                return time;
            }

            public String getAddress() {
                return address;
            }

            public String getDegree() {
                return degree;
            }

            public String getDepartment() {
                return department;
            }

            public String getMoney() {
                return money;
            }

            public String getReason() {
                return reason;
            }
        }
    }
}
