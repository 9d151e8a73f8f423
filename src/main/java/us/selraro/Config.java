/*
 * An abstract string key/value store in which a subclass supplies only the file path. Values are
 * changed in memory by setValue and reach the disk only when saveConfig is called. The public
 * methods are synchronized, so all threads share one in-memory JSONObject.
 */
package us.selraro;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;

/**
 * String settings kept as one JSON object in the file that getConfigPath names. The file is read
 * when a value is first asked for or set; a missing file means no values yet.
 */
public abstract class Config {

    /**
     * null means the file has not been loaded yet. After the first getValues call the field is
     * never null again, even if reading failed.
     */
    private JSONObject values = null;

    /**
     * The user's home folder with a trailing separator.
     */
    public static String getHome() {
        return System.getProperty("user.home") + File.separator;
    }

    public abstract String getConfigPath();

    private JSONObject getValues() {
        if(values == null) {
            values = new JSONObject();
            try {
                Path path = Path.of(getConfigPath());
                if(Files.exists(path)) {
                    values = new JSONObject(Files.readString(path, StandardCharsets.UTF_8));
                }
            }catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        return values;
    }

    /**
     * Returns the stored string, or null when the key has no value.
     */
    public synchronized String getValue(String key) {
        return getValues().optString(key, null);
    }

    public synchronized void setValue(String key, String value) {
        getValues().put(key, value);
    }

    /**
     * Writes all values as JSON to getConfigPath.
     */
    public synchronized void saveConfig() {
        try {
            // toString(4) indents the JSON by four spaces. The write replaces the whole file, and
            // a failure is only printed, so the caller cannot tell that it failed.
            Files.writeString(Path.of(getConfigPath()), getValues().toString(4), StandardCharsets.UTF_8);
        }catch(IOException ex) {
            ex.printStackTrace();
        }
    }

}
