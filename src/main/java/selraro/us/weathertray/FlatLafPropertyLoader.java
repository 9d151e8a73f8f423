/*
 * Defines a FlatLaf look and feel whose theme is read from a properties file named by
 * WeatherTraySettings. setup() builds it and makes it the current look and feel, and
 * installLafInfo() adds it to Swing's list of installed looks and feels.
 */
package selraro.us.weathertray;

import com.formdev.flatlaf.FlatLaf;
import com.formdev.flatlaf.FlatPropertiesLaf;

import java.io.File;
import java.io.IOException;

public class FlatLafPropertyLoader extends FlatPropertiesLaf {

    /**
     * The path is read once, when the class is initialized, so a changed setting only applies
     * after a restart.
     */
    private static String flat_laf_properties_file = WeatherTraySettings.getFlatLafPropFile();

    public FlatLafPropertyLoader() throws IOException {
        super("FlatLafPropertyLoader", new File(flat_laf_properties_file));
    }

    public static boolean setup() {
        try {
            System.out.println("Loading FlatLaf Properties File: " + flat_laf_properties_file);
            return FlatLaf.setup(new FlatLafPropertyLoader());
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Reached only when reading the file threw IOException.
        return false;

    }

    public static void installLafInfo() {
        installLafInfo("FlatLafPropertyLoader", FlatLafPropertyLoader.class);
    }

}
