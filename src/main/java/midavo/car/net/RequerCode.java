/*
 * Mutable bean with a no-argument constructor and plain getter and setter pairs for a token and a
 * validation code. Both stay null until their setters run.
 */
package midavo.car.net;

public class RequerCode {
    //得到用户 Token 的返回参数
    private String token;

    // 验证码
    private String validateNum;

    public RequerCode() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getValidateNum() {
        return validateNum;
    }

    public void setValidateNum(String validateNum) {
        this.validateNum = validateNum;
    }
}
