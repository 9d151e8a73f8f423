/*
 * The class is only getters and setters over plain fields. Nothing is checked or converted on the
 * way in, so every number is in whatever units the caller stored: WeatherHttpClientTest reads -5
 * for one place in metric and 23 for the same place in imperial. Several fields have setters only.
 */
package selraro.us.weathertray;

/**
 * A plain holder for the current conditions that WeatherHttpClient fills.
 */
public class WeatherCurrentCond {

    /**
     * Whole degrees, so any fraction is dropped before a value reaches this field.
     */
    private int temp;
    private int feels_like;

    private int humidity;
    private int pressure;
    /**
     * String fields start as "", so an empty result still renders without "null".
     */
    private String cond;                    // current condition
    private String cond_description;        // longer cond description
    private String icon;

    /**
     * Speed and gusts are in the caller's units. wind_gusts stays 0 unless it is set, so a report
     * with no gust reads as 0.
     */
    private int wind_speed;
    /**
     * A bearing in degrees as DegreeToQuadrantExt takes it; 200 maps to SSW there.
     */
    private int wind_direction;
    private int wind_gusts;
    private int clouds;

    private int sunrise;
    private int sunset;

    private int timezone;
    private String city_name;
    private int status_code;
    private String src_json;
    /**
     * Seconds since the epoch; 0 until a fetch has filled the object.
     */
    private long timestamp;

    /**
     * Only the String fields need setting here. Every int and the timestamp start at 0 by Java's
     * defaults, so an object that was never filled reads 0 for every number.
     */
    public WeatherCurrentCond() {
        cond = "";
        cond_description = "";
        icon = "";
        city_name = "";
        src_json = "";
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public int getFeels_like() {
        return feels_like;
    }

    public void setFeels_like(int feels_like) {
        this.feels_like = feels_like;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    public void setCond(String cond) {
        this.cond = cond;
    }

    public String getCond_description() {
        return cond_description;
    }

    public void setCond_description(String cond_description) {
        this.cond_description = cond_description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getWind_speed() {
        return wind_speed;
    }

    public void setWind_speed(int wind_speed) {
        this.wind_speed = wind_speed;
    }

    public int getWind_direction() {
        return wind_direction;
    }

    public void setWind_direction(int wind_direction) {
        this.wind_direction = wind_direction;
    }

    public int getWind_gusts() {
        return wind_gusts;
    }

    public void setWind_gusts(int wind_gusts) {
        this.wind_gusts = wind_gusts;
    }

    public int getClouds() {
        return clouds;
    }

    public void setClouds(int clouds) {
        this.clouds = clouds;
    }

    public void setSunrise(int sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(int sunset) {
        this.sunset = sunset;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setSrc_json(String src_json) {
        this.src_json = src_json;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
