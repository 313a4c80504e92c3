/*
 * Flat holder for one car series record: numeric id, first letter, name, the ids of its brand and
 * factory, an order value and a state value, each with a plain getter and setter.
 */
package midavo.car.bean;

public class SeriesBean {

    /**
     * id : 6624
     * firstletter : A
     * name : 雷克萨斯
     * brandid : 8
     * factoryid : 43
     * seriesorder : 0
     * seriesstate : 1
     */

    private int id;
    /**
     * firstletter is a String, not a char, so it may be empty or longer than one letter.
     */
    private String firstletter;
    private String name;
    /**
     * brandid and factoryid link this series to other records by id only; nothing here checks that
     * those records exist.
     */
    private int brandid;
    private int factoryid;
    private int seriesorder;
    private int seriesstate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstletter() {
        return firstletter;
    }

    public void setFirstletter(String firstletter) {
        this.firstletter = firstletter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBrandid() {
        return brandid;
    }

    public void setBrandid(int brandid) {
        this.brandid = brandid;
    }

    public int getFactoryid() {
        return factoryid;
    }

    public void setFactoryid(int factoryid) {
        this.factoryid = factoryid;
    }

    public int getSeriesorder() {
        return seriesorder;
    }

    public void setSeriesorder(int seriesorder) {
        this.seriesorder = seriesorder;
    }

    public int getSeriesstate() {
        return seriesstate;
    }

    public void setSeriesstate(int seriesstate) {
        this.seriesstate = seriesstate;
    }

}
