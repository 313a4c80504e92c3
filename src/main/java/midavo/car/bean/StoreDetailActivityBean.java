/*
 * Holds the parsed list of one shop's activities; each entry has an id, a title, an image
 * reference and a creation date, all read-only because only getters exist.
 */
package midavo.car.bean;

import java.util.List;

/**
 * The activities of one shop.
 */
public class StoreDetailActivityBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int activityId;
        private String activityTitle;
        private String activityImage;
        /**
         * The date is kept as text, exactly as the server sent it; nothing here parses it.
         */
        private String createDate;

        public int getActivityId() {
            return activityId;
        }

        public String getActivityTitle() {
            return activityTitle;
        }

        public String getActivityImage() {
            return activityImage;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
