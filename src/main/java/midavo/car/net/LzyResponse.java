/*
 * Generic response envelope holding a numeric code, a message and a typed data payload.
 * SimpleResponse.toLzyResponse fills only code and message. toString labels the message as msg.
 */
package midavo.car.net;

import java.io.Serializable;

/**
 * LzyResponse<T> T可以是任何类型
 * 通用的返回类型，T为返回数据的类型
 */
public class LzyResponse<T> implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;
    // 错误码，这个要根据接口文档的错误码格式
    public int code;

    // 返回的具体信息
    public String message;

    public T data;              // 返回数据

    @Override
    public String toString() {
        return "LzyResponse{" +
                "code=" + code +
                ", msg='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
