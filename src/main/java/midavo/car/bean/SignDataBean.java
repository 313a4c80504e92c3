/*
 * Holds a list of sign-in records, each with a day count, points, a today flag, owner and id
 * values, a time string and a long time, all with plain getters and setters.
 */
package midavo.car.bean;

import java.util.List;

public class SignDataBean {

    /**
     * daynum : 3（连续签到的天数）
     * id : null
     * integrate : 20（今日签到的积分）
     * iscsign : 1（判断今天是否已经签到  1：是  0：否）
     * carownerId : null
     * signTimeString : 20160709 (签到的时间)
     * signTime : 1469026624000
     * sustainDiy : null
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
         * daynum, integrate and iscsign are Strings, not numbers. Test the flag with
         * "1".equals(iscsign), and use Integer.parseInt on daynum or integrate, which throws on
         * null or non-numeric text.
         */
        private String daynum;
        /**
         * id, carownerId and sustainDiy are typed Object and may be null, so cast only after
         * checking the runtime type.
         */
        private Object id;
        private String integrate;
        private String iscsign;
        private Object carownerId;
        private String signTimeString;
        /**
         * signTime and signTimeString are set separately; nothing here keeps them describing the
         * same moment.
         */
        private long signTime;
        private Object sustainDiy;

        public String getDaynum() {
            return daynum;
        }

        public void setDaynum(String daynum) {
            this.daynum = daynum;
        }

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public String getIntegrate() {
            return integrate;
        }

        public void setIntegrate(String integrate) {
            this.integrate = integrate;
        }

        public String getIscsign() {
            return iscsign;
        }

        public void setIscsign(String iscsign) {
            this.iscsign = iscsign;
        }

        public Object getCarownerId() {
            return carownerId;
        }

        public void setCarownerId(Object carownerId) {
            this.carownerId = carownerId;
        }

        public String getSignTimeString() {
            return signTimeString;
        }

        public void setSignTimeString(String signTimeString) {
            this.signTimeString = signTimeString;
        }

        public long getSignTime() {
            return signTime;
        }

        public void setSignTime(long signTime) {
            this.signTime = signTime;
        }

        public Object getSustainDiy() {
            return sustainDiy;
        }

        public void setSustainDiy(Object sustainDiy) {
            this.sustainDiy = sustainDiy;
        }
    }
}
