/*
 * Starts the tray app and keeps its icon current. main sets the look and feel. The constructor
 * shows a loading dialog and builds the details and settings dialogs. initTrayIcon2 creates the
 * tray icon, fetches the first conditions and adds the menu. startUpdateThread then launches the
 * loop that calls notifyUpdate each interval, and notifyUpdate fetches conditions through the
 * shared WeatherHttpClient and redraws the icon and status from them. tray_icon_new must be set
 * before any update runs, which is why initTrayIcon2 is called before startUpdateThread.
 */
package selraro.us.weathertray;

import com.formdev.flatlaf.FlatLightLaf;

import dorkbox.systemTray.Menu;
import dorkbox.systemTray.SystemTray;
import dorkbox.systemTray.util.SizeAndScalingLinux;
import dorkbox.systemTray.util.SizeAndScalingWindows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.UIManager;

public class Weathertray implements WeathertrayIF{
    
    private SystemTray tray_icon_new;
    private JMenuItem exit_item;
    private JMenuItem details_item;
    private JMenuItem settings_item;
    private WeatherConditionsDialog weather_dialog;
    private WeatherSettingsDialog settings_dialog;
    private LoadingDialog loading_dialog;
    private WeatherUpdateThread update_thread;
    private int iteration = 1;

    public Weathertray() {
        // Shown first so progress is visible during setup; initTrayIcon2 hides it once the tray is
        // ready.
        loading_dialog = new LoadingDialog(null, false);
        loading_dialog.setLocationRelativeTo(null);
        loading_dialog.setVisible(true);
        weather_dialog = new WeatherConditionsDialog(this);
        settings_dialog = new WeatherSettingsDialog(null, false);
    }
    
    public void startUpdateThread(){
        update_thread = new WeatherUpdateThread(weather_dialog, this);
        update_thread.start();
        
    }
    
    public static void main( String[] args ) {
        try {
            try {
                UIManager.setLookAndFeel( new FlatLightLaf() );
                FlatLafPropertyLoader.setup();
                
            } catch( Exception ex ) {
                // The failure is only reported, and the app continues with whatever look and feel
                // is in place.
                System.err.println( "Failed to initialize LaF" );
            }
            Weathertray tray = new Weathertray();
            tray.initTrayIcon2();
            tray.startUpdateThread();
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    
    public void showSettingsDialog() {
        settings_dialog.showDialog();
    }
    
    public void notifyUpdate(){
        refreshTrayIcon();
    }
    
    
    private void initTrayIcon2(){
        try {
            
            ActionListener exitListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Ends the whole JVM, including the update thread.
                    System.exit(0);
                }
            };
            
            ActionListener detailsListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    weather_dialog.showDialog();
                    
                }
            };
            
            ActionListener settings_listener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    showSettingsDialog();
                }
            };
            
            // These static settings are made before SystemTray.get so they are in place when the
            // tray is created; the icon size is fixed at 32 on Linux and on Windows.
            SystemTray.DEBUG = false;
            SystemTray.FORCE_GTK2 = false;
            SizeAndScalingLinux.OVERRIDE_TRAY_SIZE = 32;
            SizeAndScalingWindows.OVERRIDE_TRAY_SIZE = 32;
            
            System.out.println("initTrayIcon2, SystemTray.get(\"WeatherTray1\");");
            tray_icon_new = SystemTray.get("WeatherTray1");
            if (tray_icon_new == null) {
                // This exception is caught below and printed, so the loading dialog stays open and
                // main still starts the update thread.
                throw new RuntimeException("Unable to load SystemTray!");
            }
            
            System.out.println("initTrayIcon2, tray_icon_new.setImage(url)");
            // The starting image, which is replaced soon after by the icon for the fetched
            // conditions.
            URL url = this.getClass().getClassLoader().getResource("02d.png");
            tray_icon_new.setImage(url);
            
            
            System.out.println("initTrayIcon2, set menu");
            
            exit_item = new JMenuItem("Exit");
            details_item = new JMenuItem("Details");
            settings_item = new JMenuItem("Settings");
            
            exit_item.addActionListener(exitListener);
            details_item.addActionListener(detailsListener);
            settings_item.addActionListener(settings_listener);
            
            
            
            System.out.println("initTrayIcon2, weather_client.getCurrentCond();");
            WeatherHttpClient weather_client = WeatherHttpClient.getInstance();
            // A blocking HTTP call made on this thread before the menu exists; on failure it
            // returns an empty conditions object.
            WeatherCurrentCond cond = weather_client.getCurrentCond();
            updateWeatherConditions(cond);
            
            
            Menu icon_menu = tray_icon_new.getMenu();
            icon_menu.add(details_item);
            icon_menu.add(settings_item);
            icon_menu.add(new JSeparator());
            icon_menu.add(exit_item);
            
            // Reached only when every step above has succeeded.
            loading_dialog.setVisible(false);
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    
    private void refreshTrayIcon() {

        iteration++;
        WeatherHttpClient weather_client = WeatherHttpClient.getInstance();
        // getCurrentCond returns the cached object while the interval has not passed, so such a
        // call makes no network request.
        WeatherCurrentCond cond = weather_client.getCurrentCond();
        updateWeatherConditions(cond);
        System.out.println("refresh icon");
    }
    
    
    /**
     * Sets the icon from the conditions' icon code and sets the status to the city name, a comma,
     * the temperature and the unit label, for example ", 72° F" after the name with imperial
     * units.
     */
    private void updateWeatherConditions(WeatherCurrentCond cond) {
        
        System.out.println(cond.getIcon()+".png");
        try {
            // The resource name is the icon code from the reply plus .png; if loading it throws,
            // the catch falls back to 02d.png.
            URL url = this.getClass().getClassLoader().getResource(cond.getIcon()+".png");
            tray_icon_new.setImage(url);
        }catch(Exception ex) {
            ex.printStackTrace();
            URL url = this.getClass().getClassLoader().getResource("02d.png");
            tray_icon_new.setImage(url);
        }
        
        
        // The temperature label follows the units setting.
        tray_icon_new.setStatus(cond.getCity_name()+", "+cond.getTemp()+WeatherTraySettings.getInstance().getTempUnitLabel());
        // The tooltip is set to the fixed text "tooltip" on every update.
        tray_icon_new.setTooltip("tooltip");
    }
    
    
}
