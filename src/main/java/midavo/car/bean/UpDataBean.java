/*
 * A read-only reply holder: the nested data object's no and url are set only when the reply is
 * parsed, because there are no setters.
 */
package midavo.car.bean;

/**
 * Latest app version: its number and download url.
 */
public class UpDataBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int no;
        private String url;

        public int getNo() {
            return no;
        }

        public String getUrl() {
            return url;
        }
    }
}
