/*
 * Holds only the status code and message of the answer.
 */
package midavo.car.bean;

/**
 * Answer to a registration; code 0 means success.
 */
public class RegisterBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
