/*
 * Holds the detail of one store activity in a single ListBean, not a list despite the field name.
 * It carries the shop id, start and deadline values, content, creation value, detail image, shop
 * name, address and head image, coordinates and title.
 */
package midavo.car.bean;

public class StoreActivityDetailBean {
    /**
     * This is null until setList is called, so callers must check it before reading any field
     * through getList().
     */
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * shopid is an int, so a missing value reads as 0.
         */
        private int shopid;
        /**
         * The start and deadline values are longs while createdate is a String, so the three
         * cannot be compared without converting createdate.
         */
        private long activity_deadline;
        private long activity_start_time;
        private String activitycontent;
        private String createdate;
        private String activityDetailImage;
        /**
         * lng and lat are Strings. Convert them with Double.parseDouble before use, for example
         * "121.5" gives 121.5; the call throws on null or non-numeric text.
         */
        private String lng;
        private String shopaddress;
        private String shopname;
        /**
         * shopHeadImage and activityDetailImage are plain Strings with no format check here.
         */
        private String shopHeadImage;
        private String lat;
        private String activitytitle;

        public int getShopid() {
            return shopid;
        }

        public void setShopid(int shopid) {
            this.shopid = shopid;
        }

        public long getActivity_deadline() {
            return activity_deadline;
        }

        public void setActivity_deadline(long activity_deadline) {
            this.activity_deadline = activity_deadline;
        }

        public long getActivity_start_time() {
            return activity_start_time;
        }

        public void setActivity_start_time(long activity_start_time) {
            this.activity_start_time = activity_start_time;
        }

        public String getActivitycontent() {
            return activitycontent;
        }

        public void setActivitycontent(String activitycontent) {
            this.activitycontent = activitycontent;
        }

        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public String getActivityDetailImage() {
            return activityDetailImage;
        }

        public void setActivityDetailImage(String activityDetailImage) {
            this.activityDetailImage = activityDetailImage;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getShopaddress() {
            return shopaddress;
        }

        public void setShopaddress(String shopaddress) {
            this.shopaddress = shopaddress;
        }

        public String getShopname() {
            return shopname;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }

        public String getShopHeadImage() {
            return shopHeadImage;
        }

        public void setShopHeadImage(String shopHeadImage) {
            this.shopHeadImage = shopHeadImage;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getActivitytitle() {
            return activitytitle;
        }

        public void setActivitytitle(String activitytitle) {
            this.activitytitle = activitytitle;
        }
    }
}
