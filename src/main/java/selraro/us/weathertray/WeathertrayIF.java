package selraro.us.weathertray;

/**
 * Implemented by Weathertray; WeatherUpdateThread calls notifyUpdate each interval.
 */
public interface WeathertrayIF {
    
    public void showSettingsDialog();
    public void notifyUpdate();
    
}
