/*
 * Holds the status code and, inside data, the city name.
 */
package midavo.car.bean;

/**
 * Answer of the city-by-IP lookup; code 0 means success.
 */
public class GetCityByIpBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    /**
     * Stays null if it was never set, so check code before reading it.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String city;

        public String getCity() {
            return city;
        }
    }
}
