/*
 * Holds one forecast day's readings as plain fields with getters and setters, which
 * WeatherConditionsDialog reads to render a forecast cell. toString serializes most fields into a
 * JSON string for logging, and falls back to an empty string if serialization fails.
 */
package selraro.us.weathertray;

import java.util.Date;

import org.json.JSONObject;

public class WeatherDayForcast {

    /**
     * Shown by the dialog as "min - max" followed by the temperature unit label.
     */
    private int temp_max;
    private int temp_min;

    private int feels_like_day;
    private int feels_like_night;

    private int humidity;
    private int pressure;
    private String cond;                    // current condition
    private String cond_description;        // longer cond description
    private String icon;

    /**
     * The dialog prints speed and gusts as "speed - gusts" with the speed unit label, and converts
     * the direction to a quadrant name.
     */
    private int wind_speed;
    private int wind_direction;
    private int wind_gusts;
    private int clouds;

    private int sunrise;
    private int sunset;

    private int timezone;
    private String city_name;
    private int status_code;
    /**
     * Stored and returned as given, but not included in toString.
     */
    private String src_json;
    /**
     * Treated as milliseconds since the epoch both here and by the dialog's Date construction.
     */
    private long timestamp;
    private double rain;

    /**
     * String fields start empty rather than null, so their getters return a non-null value until a
     * setter stores null; numeric fields start at zero.
     */
    public WeatherDayForcast() {
        cond = "";
        cond_description = "";
        icon = "";
        city_name = "";
        src_json = "";
    }

    /**
     * Builds a fresh JSONObject on each call; the output omits src_json and adds timestamp_str,
     * the timestamp rendered through java.util.Date.
     */
    @Override
    public String toString() {

        try {
            JSONObject return_jo = new JSONObject();

            return_jo.put("temp_max", temp_max);
            return_jo.put("temp_min", temp_min);

            return_jo.put("feels_like_day", feels_like_day);
            return_jo.put("feels_like_night", feels_like_night);

            return_jo.put("humidity", humidity);
            return_jo.put("pressure", pressure);
            return_jo.put("cond", cond);
            return_jo.put("cond_description", cond_description);
            return_jo.put("icon", icon);

            return_jo.put("city_name", city_name);
            return_jo.put("wind_speed", wind_speed);
            return_jo.put("wind_direction", wind_direction);
            return_jo.put("wind_gusts", wind_gusts);
            return_jo.put("clouds", clouds);

            // org.json rejects NaN or infinite doubles here, so such a rain value throws, the
            // catch prints it, and toString returns an empty string.
            return_jo.put("rain", rain);

            return_jo.put("sunrise", sunrise);
            return_jo.put("sunset", sunset);

            return_jo.put("timezone", timezone);

            return_jo.put("status_code", status_code);
            return_jo.put("timestamp", timestamp);
            return_jo.put("timestamp_str", new Date(timestamp));

            return return_jo.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reached only when building the JSON threw.
        return "";

    }

    public int getTemp_max() {
        return temp_max;
    }

    public void setTemp_max(int temp_max) {
        this.temp_max = temp_max;
    }

    public int getTemp_min() {
        return temp_min;
    }

    public void setTemp_min(int temp_min) {
        this.temp_min = temp_min;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public int getPressure() {
        return pressure;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    public String getCond() {
        return cond;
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

    public int getSunrise() {
        return sunrise;
    }

    public void setSunrise(int sunrise) {
        this.sunrise = sunrise;
    }

    public int getSunset() {
        return sunset;
    }

    public void setSunset(int sunset) {
        this.sunset = sunset;
    }

    public int getTimezone() {
        return timezone;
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

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getSrc_json() {
        return src_json;
    }

    public void setSrc_json(String src_json) {
        this.src_json = src_json;
    }

    /**
     * Unlike the current-conditions timestamp, this value is used as milliseconds without scaling.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public double getRain() {
        return rain;
    }

    public void setRain(double rain) {
        this.rain = rain;
    }

    public int getFeels_like_day() {
        return feels_like_day;
    }

    public void setFeels_like_day(int feels_like_day) {
        this.feels_like_day = feels_like_day;
    }

    public int getFeels_like_night() {
        return feels_like_night;
    }

    public void setFeels_like_night(int feels_like_night) {
        this.feels_like_night = feels_like_night;
    }

}
