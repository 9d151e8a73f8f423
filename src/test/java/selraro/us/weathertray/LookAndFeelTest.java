/*
 * Checks that FlatLafPropertyLoader.setup applies the font stored in the settings to the Swing
 * defaults, and that installLafInfo registers the loader among the installed look-and-feels.
 */
package selraro.us.weathertray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class LookAndFeelTest {

    @Test
    void setupAppliesTheFontOfThePropertyFile() {
        // The value gives a size and then a family; only the family is asserted.
        WeatherTraySettings.getInstance().setFlatLafFontConfig("16 Monospaced");

        assertTrue(FlatLafPropertyLoader.setup());
        assertEquals("Monospaced", UIManager.getFont("Label.font").getFamily());

        FlatLafPropertyLoader.installLafInfo();
        assertTrue(Arrays.stream(UIManager.getInstalledLookAndFeels())
                .anyMatch(info -> info.getClassName().equals(FlatLafPropertyLoader.class.getName())));
    }

}
