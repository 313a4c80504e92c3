/*
 * Wraps the car-owner account object parsed from the login reply. Unlike the other holders here,
 * its nested bean has a setter for every field, so each value can be changed in place after
 * parsing.
 */
package midavo.car.bean;

/**
 * Login answer: the car owner's account.
 */
public class UserBean {
    /**
     * Gson matches this field by its Java name, cCarowner, so the reply key must use that exact
     * spelling; if the key is missing, the field is null.
     */
    private CCarownerBean cCarowner;

    /**
     * The getter is spelled getCCarowner for the field cCarowner; it returns null when the login
     * reply had no such object.
     */
    public CCarownerBean getCCarowner() {
        return cCarowner;
    }

    public static class CCarownerBean {
        private int id;
        private String headurl;
        private String nickname;
        private String phone;
        private String pwd;
        private String username;
        /**
         * integral and sex are plain ints, so a key missing from the reply leaves them at 0 rather
         * than null.
         */
        private int integral;
        private int sex;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getHeadurl() {
            return headurl;
        }

        public void setHeadurl(String headurl) {
            this.headurl = headurl;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }
    }
}
