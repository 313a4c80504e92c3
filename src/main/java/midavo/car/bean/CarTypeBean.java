/*
 * Lists the versions of one car series, each pairing an id with a display name.
 */
package midavo.car.bean;

import java.util.List;

/**
 * The versions (types) of one car series.
 */
public class CarTypeBean {
    private List<VersionListBean> versionList;

    public List<VersionListBean> getVersionList() {
        return versionList;
    }

    public static class VersionListBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
