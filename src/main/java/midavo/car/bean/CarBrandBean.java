/*
 * Carries the hot brand list, each brand with an id, name and image. It also nests NextAreaBean,
 * an independent type for a city's sub-areas that shares nothing with the brand data.
 */
package midavo.car.bean;

import java.util.List;

/**
 * Car brands for choosing a car, and the sub-areas of a city (NextAreaBean, sent on its own).
 */
public class CarBrandBean {
    private List<HotBrandListBean> hotBrandList;

    public List<HotBrandListBean> getHotBrandList() {
        return hotBrandList;
    }

    public static class HotBrandListBean {
        private int id;
        private String name;
        private String image;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }

    /**
     * Static nested, so it is used on its own without a CarBrandBean instance.
     */
    public static class NextAreaBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            /**
             * Spelled in lower case, as its getter is.
             */
            private String areaname;

            public int getId() {
                return id;
            }

            public String getAreaname() {
                return areaname;
            }
        }
    }
}
