/*
 * Background loop that, on each update interval, asks the details dialog and then the tray to
 * refresh, and then sleeps.
 */
package selraro.us.weathertray;

public class WeatherUpdateThread extends Thread {
    
    private WeatherConditionsDialog details_dialog;
    private WeathertrayIF weather_tray;
    private boolean run_flag;

    public WeatherUpdateThread(WeatherConditionsDialog dialog, Weathertray tray){
        details_dialog = dialog;
        weather_tray = tray;
        run_flag = true;
    }
    
    public void run(){
        WeatherTraySettings pref = WeatherTraySettings.getInstance();
        try {
            System.out.println("WeatherUpdateThread: Started");
            while(run_flag){
                System.out.println("WeatherUpdateThread: interation");
                // The interval is read again on every pass, so a change applies from the next
                // sleep; a value of 60 sleeps 60,000 ms. An interrupt or an unparsable value ends
                // the thread through the catch.
                long interval = Long.parseLong(pref.getUpdateInterval());
                details_dialog.notifyUpdate();
                weather_tray.notifyUpdate();
                Thread.sleep(interval*1000);
            }
            System.out.println("WeatherUpdateThread: Stopped");
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

}
