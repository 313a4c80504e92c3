/*
 * Gson fills code and message from the reply; with no setters, both are read-only after parsing.
 */
package midavo.car.net;

/**
 * The plain reply of the write requests: a code (0 means success) and a message.
 */
public class RespondeBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
