/*
 * Holds a code and a message without a payload. toLzyResponse copies both into a new raw
 * LzyResponse whose data field stays null.
 */
package midavo.car.net;

import java.io.Serializable;

public class SimpleResponse implements Serializable {

    private static final long serialVersionUID = -1477609349345966116L;

    // 返回的"状态码"：可以是错误码也可以是其他
    public int code;

    // 返回的消息
    public String message;

    public LzyResponse toLzyResponse() {
        LzyResponse lzyResponse = new LzyResponse();
        lzyResponse.code = code;
        lzyResponse.message = message;
        return lzyResponse;
    }
}
