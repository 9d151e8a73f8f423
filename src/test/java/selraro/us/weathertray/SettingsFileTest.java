/*
 * Checks that WeatherTraySettings.main adds missing default keys to .weathertrayrc in the home
 * folder without overwriting stored ones. It also checks that main writes the FlatLaf property
 * file with the default font.
 */
package selraro.us.weathertray;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import us.selraro.Config;

class SettingsFileTest {

    @Test
    void mainWritesTheDefaultsAndKeepsWhatIsStored() throws Exception {
        Path rc = Path.of(Config.getHome(), ".weathertrayrc");
        Path prop = Path.of(WeatherTraySettings.getFlatLafPropFile());
        // Seeds the config with two string-valued keys and deletes the property file, so main must
        // keep the keys and recreate the file.
        Files.writeString(rc, "{\"zip_code\": \"55555\", \"shell_x\": \"77\"}");
        Files.deleteIfExists(prop);

        WeatherTraySettings.main(new String[0]);

        JSONObject stored = new JSONObject(Files.readString(rc));
        assertEquals("55555", stored.getString("zip_code"));
        assertEquals("77", stored.getString("shell_x"));
        assertEquals("60", stored.getString("update_interval"));
        assertEquals("imperial", stored.getString("units"));
        // The default geometry is itself a JSON string nested inside the config.
        assertEquals(601, WindowGeometry.fromJSON(stored.getString("settings_dialog_geometry")).getWidth());
        assertEquals("defaultFont = 14 \"Noto Sans\"", Files.readString(prop));
    }

}
