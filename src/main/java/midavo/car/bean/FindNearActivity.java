/*
 * Data holder, despite its name, for a list of activity records. Each ListBean carries content,
 * title, name, image, start and deadline values, creation and modification values and the owning
 * shop id. It has plain getters and setters and a toString that prints every field, with no
 * Android or UI behaviour.
 */
package midavo.car.bean;

import java.util.List;

public class FindNearActivity {

    /**
     * This is null until setList is called; getList hands back this same list, so changes a caller
     * makes to it show up here.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * Builds a one-line dump of all fourteen fields. String fields are wrapped in single
         * quotes, while numbers and modifyDate are printed bare. For example, id 5 with a null
         * title yields ", id=5" and "activityTitle='null'". A new field appears here only if it is
         * added by hand.
         */
        @Override
        public String toString() {
            return "ListBean{" +
                    "activityContent='" + activityContent + '\'' +
                    ", activityDeadline=" + activityDeadline +
                    ", activityDeadlineVo='" + activityDeadlineVo + '\'' +
                    ", activityImage='" + activityImage + '\'' +
                    ", activityName='" + activityName + '\'' +
                    ", activityStartTime=" + activityStartTime +
                    ", activityStartTimeVo='" + activityStartTimeVo + '\'' +
                    ", activityTitle='" + activityTitle + '\'' +
                    ", createDate=" + createDate +
                    ", createDateVo='" + createDateVo + '\'' +
                    ", id=" + id +
                    ", modifyDate=" + modifyDate +
                    ", modifyDateVo='" + modifyDateVo + '\'' +
                    ", shopId=" + shopId +
                    '}';
        }

        private String activityContent;


        /**
         * This is a long kept beside the String activityDeadlineVo; no setter converts one into
         * the other, so each must be filled on its own.
         */
        private long activityDeadline;


        private String activityDeadlineVo;

        private String activityImage;
        private String activityName;
        private long activityStartTime;
        private String activityStartTimeVo;
        private String activityTitle;
        /**
         * createDate and createDateVo follow the same pairing, as do activityStartTime with
         * activityStartTimeVo and modifyDate with modifyDateVo.
         */
        private long createDate;
        private String createDateVo;
        private int id;
        /**
         * Typed Object, so it holds whatever the filler puts in, including null; callers must
         * check its runtime type before casting.
         */
        private Object modifyDate;
        private String modifyDateVo;
        private int shopId;

        public String getActivityContent() {
            return activityContent;
        }

        public void setActivityContent(String activityContent) {
            this.activityContent = activityContent;
        }

        public long getActivityDeadline() {
            return activityDeadline;
        }

        public void setActivityDeadline(long activityDeadline) {
            this.activityDeadline = activityDeadline;
        }

        public String getActivityDeadlineVo() {
            return activityDeadlineVo;
        }

        public void setActivityDeadlineVo(String activityDeadlineVo) {
            this.activityDeadlineVo = activityDeadlineVo;
        }

        public String getActivityImage() {
            return activityImage;
        }

        public void setActivityImage(String activityImage) {
            this.activityImage = activityImage;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public long getActivityStartTime() {
            return activityStartTime;
        }

        public void setActivityStartTime(long activityStartTime) {
            this.activityStartTime = activityStartTime;
        }

        public String getActivityStartTimeVo() {
            return activityStartTimeVo;
        }

        public void setActivityStartTimeVo(String activityStartTimeVo) {
            this.activityStartTimeVo = activityStartTimeVo;
        }

        public String getActivityTitle() {
            return activityTitle;
        }

        public void setActivityTitle(String activityTitle) {
            this.activityTitle = activityTitle;
        }

        public long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public String getCreateDateVo() {
            return createDateVo;
        }

        public void setCreateDateVo(String createDateVo) {
            this.createDateVo = createDateVo;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getModifyDate() {
            return modifyDate;
        }

        public void setModifyDate(Object modifyDate) {
            this.modifyDate = modifyDate;
        }

        public String getModifyDateVo() {
            return modifyDateVo;
        }

        public void setModifyDateVo(String modifyDateVo) {
            this.modifyDateVo = modifyDateVo;
        }

        /**
         * A plain int, so a shop id that was never set reads as 0 rather than null.
         */
        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }
    }

}
