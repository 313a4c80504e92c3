/*
 * Groups a brand's series by factory: factoryList holds one entry per factory, each with its
 * series.
 */
package midavo.car.bean;

import java.util.List;

/**
 * The factories of one brand, each with its series.
 */
public class SelectBrandTypeBean {
    private List<FactoryListBean> factoryList;

    public List<FactoryListBean> getFactoryList() {
        return factoryList;
    }

    public static class FactoryListBean {
        /**
         * A factory entry carries no name or id of its own; each series repeats factoryname and
         * factoryid.
         */
        private List<SeriesBean> series;

        public List<SeriesBean> getSeries() {
            return series;
        }

        public static class SeriesBean {
            private int id;
            private String name;
            private String factoryname;
            private int factoryid;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getFactoryname() {
                return factoryname;
            }

            public int getFactoryid() {
                return factoryid;
            }
        }
    }
}
