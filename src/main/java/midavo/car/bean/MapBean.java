/*
 * Holds a city and coordinates, with getters and setters, so unlike the answer beans it can be
 * filled by app code.
 */
package midavo.car.bean;

/**
 * The user's current city and coordinates.
 */
public class MapBean {
    private String city;
    /**
     * Coordinates are kept as strings, not numbers.
     */
    private String lat;
    private String lng;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
