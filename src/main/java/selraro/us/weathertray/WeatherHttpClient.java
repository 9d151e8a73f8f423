/*
 * Fetches current conditions and a four-day daily forecast from a weather web API and parses the
 * JSON replies into WeatherCurrentCond and WeatherDayForcast objects. Before fetching, each method
 * reads the API URL, key, zip code and units from WeatherTraySettings, so a settings change
 * applies to the next fetch. Current conditions are cached and fetched again only after the
 * settings update interval, in seconds, has passed. The forecast is fetched at most once an hour.
 * Each method guards its own cached state with a one-permit semaphore, which it takes once to
 * decide whether to fetch and again for the fetch itself.
 */
package selraro.us.weathertray;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONObject;

import us.selraro.SelraroExceptionToJSON;

public class WeatherHttpClient {
    
    /**
     * Copied from WeatherTraySettings by getCurrentCond on every call and by getForcast just
     * before it fetches; these copies are only read when building the request URL.
     */
    private String api_key;
    private String zip_code;
    private String units;
    /**
     * The last fetched conditions, null until the first fetch; its timestamp, in epoch seconds,
     * decides when the next fetch happens.
     */
    private WeatherCurrentCond current_conditions;
    private static WeatherHttpClient instance = null;
    /**
     * Each semaphore has one permit and guards one method's shared state: current_conditions here,
     * and last_forcast_update below.
     */
    private Semaphore current_cond_sem = new Semaphore(1);
    private Semaphore forcast_sem = new Semaphore(1);
    /**
     * Epoch milliseconds when the last forecast fetch started; 0 means no fetch has run yet or the
     * last one failed, and either case forces a fetch.
     */
    private long last_forcast_update = 0;
    
    
    private WeatherHttpClient(){}
    
    
    
    /**
     * Creates the client on the first call and returns that same object after that.
     */
    public static WeatherHttpClient getInstance(){
        if(instance==null) {
            instance = new WeatherHttpClient();
        }
        return instance;
    }
    
    /**
     * Returns a 4-day forecast when an update is due. Returns null when the last fetch is under an
     * hour old or the fetch failed, so callers must keep the array they got earlier. After a
     * failure the next call tries again.
     */
    public WeatherDayForcast[] getForcast(){
        WeatherDayForcast[] return_value = null;
        try {
            boolean forcast_update_enabled = false;
            long current_time = new Date().getTime();
            
            // The permit is held only while reading last_forcast_update, and it is released before
            // the network call.
            forcast_sem.acquire();
            if(last_forcast_update == 0) {
                forcast_update_enabled = true;
            }else {
                // With the last fetch at 10,000 ms, a call at 3,609,999 ms sees a gap of 3,599,999
                // and returns null, while a call at 3,610,000 ms fetches.
                if((current_time-last_forcast_update) >= 3600*1000) { //3600 = one hour
                    forcast_update_enabled = true;
                    System.out.println("(current_time-last_forcast_update) >= 3600*1000, "+((current_time-last_forcast_update))+">=3600000");
                }else {
                    System.out.println("(current_time-last_forcast_update) >= 3600*1000, "+((current_time-last_forcast_update))+">=3600000");
                }

            }
            forcast_sem.release();
            
            if(forcast_update_enabled) {
                forcast_sem.acquire();
                int forcast_length = 4;
                return_value = new WeatherDayForcast[forcast_length];
                
                // The timestamp is taken when the fetch starts, so the hour is counted from the
                // request; the catch sets it back to 0 if any step below fails.
                last_forcast_update = new Date().getTime();
                WeatherTraySettings pref = WeatherTraySettings.getInstance();
                api_key = pref.getAPIKey();
                zip_code = pref.getZipCode();
                units = pref.getUnits();
                
                // cnt requests forecast_length days, and the zip code is sent with a fixed ,us
                // suffix.
                URI request_uri = new URI(pref.getAPIUrl()+"/data/2.5/forecast/daily?cnt="+forcast_length+"&zip="+zip_code+",us&appid="+api_key+"&units="+units);
                HttpRequest request = HttpRequest.newBuilder()
                        .uri(request_uri)
                        .GET()
                        .build(); 

                HttpClient http_client = HttpClient.newHttpClient();
                HttpResponse<String> response = http_client.send(request, HttpResponse.BodyHandlers.ofString());
                String body = response.body();
                JSONObject jo = new JSONObject(body);
                // Each entry in list is one day. Indexes 0 to 3 are read below, so a reply with
                // fewer entries throws and ends in the catch.
                JSONArray json_array = jo.getJSONArray("list");

                int timezone = jo.getJSONObject("city").getInt("timezone");
                String city_name = jo.getJSONObject("city").getString("name");
                
                
                //Current day
                GregorianCalendar cal = new GregorianCalendar();
                // Only the hour and minute are cleared; seconds and milliseconds keep their
                // current values.
                cal.set(GregorianCalendar.HOUR_OF_DAY, 0);
                cal.set(GregorianCalendar.MINUTE, 0);
                Date current_day = cal.getTime();
                for(int i=0;i<forcast_length;i++) {
                    // Day i is that start of day plus i days, so i = 2 adds 172,800,000 ms. The
                    // product is int arithmetic and reaches at most 259,200,000 at i = 3. The
                    // timestamp comes from the local clock, not from the reply.
                    current_day = new Date(cal.getTime().getTime()+(1*24*3600*1000)*i);
                    System.out.println(current_day);
                    JSONObject day_forcast = json_array.getJSONObject(i);
                    return_value[i] = new WeatherDayForcast();
                    
                    if( day_forcast.has("rain") ) {
                        // The value is multiplied by 1/25.4, the millimetre-to-inch ratio; when
                        // there is no rain key, setRain is not called.
                        return_value[i].setRain(day_forcast.getDouble("rain")*0.03937007874);
                    }
                    return_value[i].setSunrise(day_forcast.getInt("sunrise"));
                    return_value[i].setSunset(day_forcast.getInt("sunset"));
                    // getInt keeps only the integer part of a decimal reading, so a speed of 5.7
                    // becomes 5.
                    return_value[i].setWind_speed(day_forcast.getInt("speed"));
                    // A day without a gust key, common on calm days, gets 0.
                    return_value[i].setWind_gusts(day_forcast.optInt("gust"));
                    return_value[i].setWind_direction(day_forcast.getInt("deg"));
                    return_value[i].setCond(day_forcast.getJSONArray("weather").getJSONObject(0).getString("main"));
                    return_value[i].setCond_description(day_forcast.getJSONArray("weather").getJSONObject(0).getString("description"));
                    return_value[i].setIcon(day_forcast.getJSONArray("weather").getJSONObject(0).getString("icon"));
                    return_value[i].setTemp_max(day_forcast.getJSONObject("temp").getInt("max"));
                    return_value[i].setTemp_min(day_forcast.getJSONObject("temp").getInt("min"));
                    return_value[i].setHumidity(day_forcast.getInt("humidity"));
                    return_value[i].setPressure(day_forcast.getInt("pressure"));
                    return_value[i].setClouds(day_forcast.getInt("clouds"));
                    return_value[i].setFeels_like_day(day_forcast.getJSONObject("feels_like").getInt("day"));
                    return_value[i].setFeels_like_night(day_forcast.getJSONObject("feels_like").getInt("night"));
                    return_value[i].setTimezone(timezone);
                    return_value[i].setCity_name(city_name);
                    return_value[i].setTimestamp(current_day.getTime());
                }
                forcast_sem.release();
            }
            
        }catch(Exception ex) {
            // Any failure, whether in the URI, the network or a missing JSON key, is logged and
            // resets the forecast timestamp.
            SelraroExceptionToJSON.JSONExceptionHandler(ex,this.getClass());
            last_forcast_update = 0;
            return_value = null;
            forcast_sem.release();
        }
        return return_value;
    }
    
    public WeatherCurrentCond getCurrentCond() {
        try {
            WeatherTraySettings pref = WeatherTraySettings.getInstance();
            api_key = pref.getAPIKey();
            zip_code = pref.getZipCode();
            units = pref.getUnits();

            boolean weather_update_enabled = false;
            
            // Seconds, the same unit as the timestamp stored on WeatherCurrentCond.
            long current_timestamp = new Date().getTime()/1000;
            
            current_cond_sem.acquire();
            if(current_conditions != null) {
                long prev_timestamp = current_conditions.getTimestamp();
                // The interval is 60 seconds by default. With prev_timestamp 1000 and now 1059 the
                // gap is 59, so the cached object is kept; at 1060 a new fetch runs. A non-numeric
                // setting throws and goes to the catch.
                long update_interval = Long.parseLong(pref.getUpdateInterval());
                if((current_timestamp-prev_timestamp)>=update_interval) {
                    System.out.println("(current_timestamp-prev_timestamp), "+((current_timestamp-prev_timestamp)+"<"+update_interval));
                    weather_update_enabled = true;
                }else {
                    System.out.println("(current_timestamp-prev_timestamp), "+((current_timestamp-prev_timestamp)+"<"+update_interval));
                    weather_update_enabled = false;
                }
            }else {
                System.out.println("current_conditions != null, "+current_conditions);
                weather_update_enabled = true;
            }
            
            current_cond_sem.release();
            System.out.println("weather_update_enabled, "+weather_update_enabled);
            if(weather_update_enabled) {
                current_cond_sem.acquire();
                // current_conditions is replaced before the request is sent, and the new object is
                // filled in field by field below.
                current_conditions = new WeatherCurrentCond();
                URI request_uri = new URI(pref.getAPIUrl()+"/data/2.5/weather?zip="+zip_code+",us&appid="+api_key+"&units="+units);
                HttpRequest request = HttpRequest.newBuilder()
                        .uri(request_uri)
                        .GET()
                        .build();

                HttpClient http_client = HttpClient.newHttpClient();
                HttpResponse<String> response = http_client.send(request, HttpResponse.BodyHandlers.ofString());
                String body = response.body();
                JSONObject jo = new JSONObject(body);

                // The status code and raw body are stored before parsing; a reply without a main
                // object then throws on the next line.
                current_conditions.setStatus_code(response.statusCode());
                current_conditions.setSrc_json(body);
                current_conditions.setTemp(jo.getJSONObject("main").getInt("temp"));
                current_conditions.setFeels_like(jo.getJSONObject("main").getInt("feels_like"));
                current_conditions.setHumidity(jo.getJSONObject("main").getInt("humidity"));
                current_conditions.setPressure(jo.getJSONObject("main").getInt("pressure"));
                current_conditions.setCond(jo.getJSONArray("weather").getJSONObject(0).get("main").toString());
                current_conditions.setCond_description(jo.getJSONArray("weather").getJSONObject(0).get("description").toString());
                current_conditions.setIcon(jo.getJSONArray("weather").getJSONObject(0).get("icon").toString());
                current_conditions.setWind_speed(jo.getJSONObject("wind").getInt("speed"));
                current_conditions.setWind_direction(jo.getJSONObject("wind").getInt("deg"));
                current_conditions.setWind_gusts(jo.getJSONObject("wind").optInt("gust"));
                current_conditions.setClouds(jo.getJSONObject("clouds").getInt("all"));
                current_conditions.setSunrise(jo.getJSONObject("sys").getInt("sunrise"));
                current_conditions.setSunset(jo.getJSONObject("sys").getInt("sunset"));
                current_conditions.setTimezone(jo.getInt("timezone"));
                current_conditions.setCity_name(jo.getString("name"));
                // The local time in seconds, not a time from the reply; the interval check above
                // compares against this value.
                current_conditions.setTimestamp(new Date().getTime()/1000);
            
                current_cond_sem.release();
            }
            // Read under the permit, so the reference is taken while no fetch is writing the
            // field.
            current_cond_sem.acquire();
            WeatherCurrentCond return_value = current_conditions;
            current_cond_sem.release();
            return return_value;
        }catch(Exception ex) {
            // On failure the caller gets an empty WeatherCurrentCond instead of null.
            ex.printStackTrace();
            current_cond_sem.release();
            return new WeatherCurrentCond();
        }
        
    }
    
    /**
     * Runs one forecast fetch and prints each day; a failed fetch returns without printing the
     * days.
     */
    public static void main(String[] args) {
        WeatherHttpClient client = new WeatherHttpClient();
        WeatherDayForcast f[] = client.getForcast();
        if(f == null) {
            return;
        }
        for(int i=0;i<f.length;i++) {
            System.out.println(f[i]);
        }
    }

}
