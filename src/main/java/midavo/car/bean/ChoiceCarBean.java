/*
 * Lists the owner's cars for an order choice, each reduced to an id and a plate number.
 */
package midavo.car.bean;

import java.util.List;

/**
 * The owner's cars to pick one for an order.
 */
public class ChoiceCarBean {
    private List<CarBean> car;

    public List<CarBean> getCar() {
        return car;
    }

    public static class CarBean {
        private int id;
        private String number;

        public int getId() {
            return id;
        }

        public String getNumber() {
            return number;
        }
    }
}
