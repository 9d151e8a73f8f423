/*
 * Stores the app's settings as string values under fixed keys in the Config base class and offers
 * typed getters and setters over them. getInstance creates one shared object and runs defaults,
 * which fills in each missing value and then saves. The numeric getters return -1 when the stored
 * text is missing or does not parse, and defaults treats that -1 as a missing number. Setting the
 * font config also rewrites the FlatLaf property file.
 */
package selraro.us.weathertray;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.json.JSONException;

import us.selraro.Config;

public class WeatherTraySettings extends Config {

    private static WeatherTraySettings instance = null;

    private WeatherTraySettings(){}

    /**
     * The first call builds the object and applies defaults; later calls return the same object.
     */
    public static WeatherTraySettings getInstance() {
        if(instance == null) {
            instance = new WeatherTraySettings();
            instance.defaults();
        }
        return instance;
    }

    /**
     * Each setting is written only when it is absent, so values already saved are kept. For
     * numeric fields a stored -1 also counts as absent. The config is saved at the end every time
     * this runs.
     */
    public void defaults(){
        if(getUpdateInterval() == null){
            // This value is in seconds: the update thread sleeps this long between passes, and
            // getCurrentCond refetches once this much time has passed.
            setUpdateInterval(60);
        }
        
        if(getTimeoutLimit() == null){
            setTimeoutLimit(3);
        }
        
        if(getZipCode() == null){
            setZipCode("56477");
        }
        
        if(getAPIKey() == null){
            setAPIKey("YOUR_OPENWEATHERMAP_API_KEY");
        }
        
        if(getAPIUrl() == null){
            setAPIUrl("https://api.openweathermap.org");
        }
        
        if(getUnits() == null){
            // Imperial, so the labels read "° F" and "mph".
            setUnits("imperial");
        }
        
        if(getFlatLafFontConfig() == null){
            // Because this goes through setFlatLafFontConfig, it also writes the property file on
            // the first run.
            setFlatLafFontConfig("14 \"Noto Sans\"");
        }
        
        if(getShell_x() == -1){
            setShell_x(10);
        }
        
        if(getShell_y() == -1){
            setShell_y(10);
        }
        
        if(getShellWidth() == -1){
            setShellWidth(621);
        }
        
        if(getShellHeight() == -1){
            setShellHeight(418);
        }
        
        if(getImgScaleFactor() == -1){
            setImgScaleFactor(1.0);
        }
        
        if(getSettingsDialogGeometry() == null){
            // Stored as the JSON text from WindowGeometry.toString, with x and y left at 0.
            WindowGeometry g = new WindowGeometry();
            g.setWidth(601);
            g.setHeight(312);
            setSettingsDialogGeometry(g.toString());
        }
        
        saveConfig();
    }
    
    /**
     * The file name is appended directly to getHome, with no separator added here.
     */
    public String getConfigPath(){
        return getHome()+".weathertrayrc";
    }
    
    public static String getFlatLafPropFile() {
        return getHome()+".weathertray.prop";
    }

    public void setZipCode(String value){
        setValue("zip_code", value);
    }
    
    public String getZipCode(){
        return getValue("zip_code");
    }
    
    public void setAPIKey(String value){
        setValue("api_key", value);
    }
    
    public String getAPIKey(){
        return getValue("api_key");
    }
    
    /**
     * Scheme and host the weather requests go to, without a trailing slash.
     */
    public void setAPIUrl(String value){
        setValue("api_url", value);
    }
    
    public String getAPIUrl(){
        return getValue("api_url");
    }
    
    public void setUnits(String value){
        setValue("units", value);
    }
    
    public String getUnits(){
        return getValue("units");
    }
    
    /**
     * The temperature label for the units setting: Celsius for metric, kelvin for standard, else
     * Fahrenheit.
     */
    public String getTempUnitLabel(){
        return "metric".equals(getUnits()) ? "\u00b0 C" : "standard".equals(getUnits()) ? " K" : "\u00b0 F";
    }
    
    /**
     * The wind speed label: miles per hour for imperial, else metres per second.
     */
    public String getSpeedUnitLabel(){
        return "imperial".equals(getUnits()) ? " mph" : " m/s";
    }
    
    public void setUpdateInterval(int value){
        // Stored as text; getUpdateInterval returns the text, and callers parse it themselves.
        setValue("update_interval", ""+value);
    }
    
    public String getUpdateInterval(){
        return getValue("update_interval");
    }
    
    public void setTimeoutLimit(int value){
        setValue("timeout_limit", ""+value);
    }
    
    public String getTimeoutLimit(){
        return getValue("timeout_limit");
    }
    
    public void setFlatLafFontConfig(String value){
        // Setting the value also rewrites the property file from the stored value.
        setValue("flat_laf_font_config", ""+value);
        updateFlatLafPropFile();
    }
    
    public String getFlatLafFontConfig(){
        return getValue("flat_laf_font_config");
    }
    
    public void setImgScaleFactor(double value){
        setValue("img_scale_factor", ""+value);
    }
    
    public String getSettingsDialogGeometry() {
        return getValue("settings_dialog_geometry");
    }
    
    public void setSettingsDialogGeometry(String json_string) {
        setValue("settings_dialog_geometry", json_string);
    }
    
    public double getImgScaleFactor(){
        try {
            // Double.parseDouble throws on null or non-numeric text, and either case returns -1.
            return Double.parseDouble(getValue("img_scale_factor"));
        }catch(Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }
    
    public void setShellWidth(int value){
        setValue("shell_width", ""+value);
    }
    
    public int getShellWidth(){
        try {
            // Integer.parseInt also throws on text such as "621.0", which gives -1.
            return Integer.parseInt(getValue("shell_width"));
        }catch(Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }
    
    public void setShellHeight(int value){
        setValue("shell_height", ""+value);
    }
    
    public int getShellHeight(){
        try {
            return Integer.parseInt(getValue("shell_height"));
        }catch(Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }
    
    public void setShell_x(int value){
        setValue("shell_x", ""+value);
    }
    
    public int getShell_x(){
        try {
            return Integer.parseInt(getValue("shell_x"));
        }catch(Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }
    
    public void setShell_y(int value){
        setValue("shell_y", ""+value);
    }
    
    public int getShell_y(){
        try {
            return Integer.parseInt(getValue("shell_y"));
        }catch(Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }
    
    
    /**
     * Truncates the file and writes a single line, for example defaultFont = 14 "Noto Sans" for
     * the default font.
     */
    private void updateFlatLafPropFile() {
        try {
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(getFlatLafPropFile())));
            bw.write("defaultFont = "+getFlatLafFontConfig());
            bw.close();
        }catch(IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * getInstance already fills in the defaults and saves them; this call saves the same values
     * again.
     */
    public static void main(String args[]) throws JSONException {
        WeatherTraySettings pref = getInstance();
        pref.saveConfig();
    }

}
