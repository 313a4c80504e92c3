/*
 * Lists the owner's cars with brand, series, plate number and two mileage values. Only the two
 * mileage fields have setters, so app code can update them in place, while the other fields stay
 * as loaded.
 */
package midavo.car.bean;

import java.util.List;

/**
 * The owner's cars.
 */
public class LoveCarBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int carId;
        private String brandname;
        private String seriesname;
        private String number;
        /**
         * ViewPagertMyCarAdapter shows it with a KM suffix.
         */
        private int mileage;
        /**
         * Kept apart from mileage; this class does not relate the two.
         */
        private int last_mileage;

        public int getCarId() {
            return carId;
        }

        public String getBrandname() {
            return brandname;
        }

        public String getSeriesname() {
            return seriesname;
        }

        public String getNumber() {
            return number;
        }

        public int getMileage() {
            return mileage;
        }

        public void setMileage(int mileage) {
            this.mileage = mileage;
        }

        public int getLast_mileage() {
            return last_mileage;
        }

        public void setLast_mileage(int last_mileage) {
            this.last_mileage = last_mileage;
        }
    }
}
