/*
 * Profile data sits in DataBean: avatar URL, nickname, gender, phone number and three balances.
 */
package midavo.car.bean;

/**
 * The user's profile and balances.
 */
public class ProfileBean {

    public static class DataBean {
        private String headurl;
        private String nickname;
        /**
         * An int code; this class defines no values.
         */
        private int gender;
        private String phoneNumber;
        private int kaQuan;
        private int integral;
        /**
         * The only balance with a fraction; kaQuan and integral are ints.
         */
        private double yuE;

        public String getHeadurl() {
            return headurl;
        }

        public String getNickname() {
            return nickname;
        }

        public int getGender() {
            return gender;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public int getKaQuan() {
            return kaQuan;
        }

        public int getIntegral() {
            return integral;
        }

        public double getYuE() {
            return yuE;
        }
    }
}
