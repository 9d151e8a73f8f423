package selraro.us.weathertray;

/**
 * Implemented by Weathertray; WeatherUpdateThread calls noiftyUpdate each interval.
 */
public interface WeathertrayIF {
    
    public void showSettingsDialog();
    public void noiftyUpdate();
    
}
