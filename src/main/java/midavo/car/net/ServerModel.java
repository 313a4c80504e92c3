/*
 * Serializable description of one server interface: its request method, ip, url, description and
 * upload note, plus a nested Author record. All fields are public and written directly, with no
 * validation. toString on each class joins every field into one line, and a null field prints as
 * null.
 */
package midavo.car.net;

import java.io.Serializable;

public class ServerModel implements Serializable {
    private static final long serialVersionUID = -828322761336296999L;

    // 接口的请求方式
    public String method;
    // 服务器IP
    public String ip;
    // 接口地址
    public String url;
    // 接口描述
    public String des;
    // 上传信息
    public String upload;
    // 作者信息
    public Author author;

    @Override
    public String toString() {
        return "ServerModel{" +
                "method='" + method + '\'' +
                ", ip='" + ip + '\'' +
                ", url='" + url + '\'' +
                ", des='" + des + '\'' +
                ", upload='" + upload + '\'' +
                ", author=" + author +
                '}';
    }

    /**
     * Author is a non-static inner class, so each instance holds a hidden reference to a
     * ServerModel and can only be created through one. Serializing an Author therefore also writes
     * that enclosing ServerModel.
     */
    public class Author implements Serializable {
        private static final long serialVersionUID = 2701611773813762723L;

        // 名字
        public String name;
        // 全名
        public String fullname;
        public String github;
        // 地址
        public String address;
        public String qq;
        public String email;
        // 描述
        public String des;

        @Override
        public String toString() {
            return "Author{" +
                    "name='" + name + '\'' +
                    ", fullname='" + fullname + '\'' +
                    ", github='" + github + '\'' +
                    ", address='" + address + '\'' +
                    ", qq='" + qq + '\'' +
                    ", email='" + email + '\'' +
                    ", des='" + des + '\'' +
                    '}';
        }
    }
}
