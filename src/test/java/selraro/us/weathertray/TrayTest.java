/*
 * An end-to-end check of Weathertray.main. The tray named WeatherTray1 must show the city and
 * temperature as its status, offer three menu items, and have closed the loading dialog. It must
 * also pick up a zip change on a later update.
 */
package selraro.us.weathertray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dorkbox.systemTray.MenuItem;
import dorkbox.systemTray.SystemTray;

import java.awt.Window;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Needs a notification area: run under Xvfb with trayer, as the README says.
 */
class TrayTest {

    @Test
    void trayShowsTheConditionsAndFollowsTheSettingsOnEachUpdate() throws Exception {
        WeatherTraySettings pref = TestWeatherService.pointSettingsAtStub();
        // A one-second interval brings the next update soon; the loop below waits for up to 10
        // seconds (100 x 100 ms).
        pref.setUpdateInterval(1);

        Weathertray.main(new String[0]);

        SystemTray tray = SystemTray.get("WeatherTray1");
        assertEquals("Sebeka, 23\u00b0 F", tray.getStatus());
        // Only MenuItem entries are joined, so separators and other entry types are left out.
        assertEquals("Details Settings Exit", tray.getMenu().getEntries().stream()
                .filter(entry -> entry instanceof MenuItem)
                .map(entry -> ((MenuItem) entry).getText())
                .collect(Collectors.joining(" ")));
        assertTrue(Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof LoadingDialog && w.isVisible()));

        pref.setZipCode("10001");
        for (int i = 0; i < 100 && !tray.getStatus().startsWith("New York"); i++) {
            Thread.sleep(100);
        }
        assertEquals("New York, 50\u00b0 F", tray.getStatus());
    }

}
