/*
 * Drives WeatherSettingsDialog on the event thread through its package-private fields. The stored
 * values and geometry must appear when the dialog is shown, Save must write the edits to the
 * config file, and a move of the focused dialog must be stored as geometry.
 */
package selraro.us.weathertray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Rectangle;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class SettingsDialogTest {

    @Test
    void showsTheStoredValuesAndSavesTheEdits() throws Exception {
        WeatherTraySettings pref = WeatherTraySettings.getInstance();
        pref.setZipCode("56477");
        pref.setUpdateInterval(90);
        // The geometry is stored before showing, so showDialog applies it after setVisible; the
        // loop below waits for the bounds to match.
        pref.setSettingsDialogGeometry("{\"x\":30,\"y\":40,\"width\":520,\"height\":300}");
        WeatherSettingsDialog dialog = new WeatherSettingsDialog(null, false);

        SwingUtilities.invokeAndWait(dialog::showDialog);
        // Polls for up to 5 seconds because the bounds may still change after showDialog returns.
        for (int i = 0; i < 50 && !dialog.getBounds().equals(new Rectangle(30, 40, 520, 300)); i++) {
            Thread.sleep(100);
        }
        assertEquals("56477", dialog.zip_code_field.getText());
        // The spinner holds an Integer, so the int 90 is boxed and compared as an Integer.
        assertEquals(90, dialog.update_interval_spinner.getValue());
        assertEquals(new Rectangle(30, 40, 520, 300), dialog.getBounds());

        SwingUtilities.invokeAndWait(() -> {
            dialog.zip_code_field.setText("10001");
            dialog.update_interval_spinner.setValue(120);
            dialog.save_button.doClick();
        });
        assertFalse(dialog.isVisible());
        // Reads the file itself rather than the settings object, so this proves saveConfig wrote
        // it; the interval appears there as a string.
        JSONObject stored = new JSONObject(Files.readString(Path.of(pref.getConfigPath())));
        assertEquals("10001", stored.getString("zip_code"));
        assertEquals("120", stored.getString("update_interval"));
    }

    @Test
    void aMoveOfTheActiveDialogIsStored() throws Exception {
        WeatherSettingsDialog dialog = new WeatherSettingsDialog(null, false);
        SwingUtilities.invokeAndWait(dialog::showDialog);
        for (int i = 0; i < 50 && !dialog.isActive(); i++) {
            Thread.sleep(100);
        }
        // setLocation fires componentMoved, and the geometry is stored only because the dialog is
        // active.
        SwingUtilities.invokeAndWait(() -> dialog.setLocation(150, 160));
        for (int i = 0; i < 50 && WindowGeometry.fromJSON(WeatherTraySettings.getInstance().getSettingsDialogGeometry()).getX() != 150; i++) {
            Thread.sleep(100);
        }
        WindowGeometry stored = WindowGeometry.fromJSON(WeatherTraySettings.getInstance().getSettingsDialogGeometry());
        assertEquals(150, stored.getX());
        assertEquals(160, stored.getY());
        SwingUtilities.invokeAndWait(() -> dialog.cancel_button.doClick());
        assertFalse(dialog.isVisible());
    }

}
