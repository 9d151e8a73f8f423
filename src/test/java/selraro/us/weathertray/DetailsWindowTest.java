/*
 * Drives WeatherConditionsDialog against the WeatherServiceStub server. The tests check the HTML
 * of its two editor panes and that the forecast from the first build survives a failed refresh.
 * They also click Refresh, drag Move with a Robot, and check that reopening after Close uses the
 * stored position. One dialog is shared by all tests, so each test first points the settings back
 * at the stub.
 */
package selraro.us.weathertray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DetailsWindowTest {

    private static WeatherConditionsDialog dialog;
    private WeatherTraySettings pref;

    /**
     * The forecast is fetched once, when the window is built; later renders keep it.
     */
    @BeforeAll
    static void buildWindow() throws Exception {
        TestWeatherService.pointSettingsAtStub();
        dialog = new WeatherConditionsDialog(null);
    }

    @BeforeEach
    void pointAtStub() throws Exception {
        // Runs before each test, undoing the wrong key and the zip code that other tests leave on
        // the shared settings.
        pref = TestWeatherService.pointSettingsAtStub();
    }

    @Test
    void rendersTheConditionsAndTheForcast() throws Exception {
        dialog.refreshAction();
        String current = pane(0);
        assertTrue(current.contains("Sebeka, broken clouds"));
        // The panes hold HTML source, so the degree sign appears as the entity &#176;.
        assertTrue(current.contains("23&#176; F"));
        assertTrue(current.contains("SSW (200&#176;)"));
        // 200 degrees is SSW, the name DegreeToQuadrantExt gives, in lower case in the arrow image
        // file name.
        assertTrue(current.contains("wind_arrow_ssw.png"));
        assertTrue(current.contains("03.5d.png"));

        SimpleDateFormat weekday = new SimpleDateFormat("EEEE");
        // The forecast pane must name today and the next three weekdays, each 24 hours on from
        // now.
        for (int i = 0; i < 4; i++) {
            assertTrue(pane(1).contains(weekday.format(new Date(System.currentTimeMillis() + i * 24 * 3600 * 1000L))));
        }
        assertTrue(pane(1).contains("moderate rain"));
    }

    @Test
    void aFailedFetchShowsThe02dIconAndKeepsTheForcast() throws Exception {
        pref.setAPIKey("wrong-key");
        dialog.refreshAction();
        assertTrue(pane(0).contains("02d.png"));
        // The forecast pane still holds the text from the fetch made when the window was built.
        assertTrue(pane(1).contains("light snow"));
    }

    @Test
    void buttonsRefreshMoveAndCloseAndTheGeometryIsKept() throws Exception {
        SwingUtilities.invokeAndWait(dialog::showDialog);
        // showDialog can return before the window has focus, so the test polls for up to 5 seconds
        // (50 x 100 ms).
        for (int i = 0; i < 50 && !dialog.isActive(); i++) {
            Thread.sleep(100);
        }
        pref.setZipCode("10001");
        SwingUtilities.invokeAndWait(() -> button("Refresh").doClick());
        assertTrue(pane(0).contains("New York, light rain"));

        Point start = dialog.getLocation();
        // Pressing on Move and dragging shifts the window by the mouse offset, here 40 right and
        // 30 down.
        Point grip = button("Move").getLocationOnScreen();
        Robot robot = new Robot();
        // A 50 ms pause after each Robot event gives the event queue time to handle it.
        robot.setAutoDelay(50);
        robot.mouseMove(grip.x + 5, grip.y + 5);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // The drag is made in two steps of 20 by 15, so the window gets motion events before the
        // release.
        robot.mouseMove(grip.x + 25, grip.y + 20);
        robot.mouseMove(grip.x + 45, grip.y + 35);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        assertEquals(new Point(start.x + 40, start.y + 30), dialog.getLocation());
        // The drag also stores the new x in the settings as shell_x.
        assertEquals(start.x + 40, pref.getShell_x());

        SwingUtilities.invokeAndWait(() -> button("Close").doClick());
        assertFalse(dialog.isVisible());
        // The stored y is changed while the window is hidden, to check that showDialog places the
        // window from the settings and not from where it last was.
        pref.setShell_y(200);
        SwingUtilities.invokeAndWait(dialog::showDialog);
        for (int i = 0; i < 50 && dialog.getY() != 200; i++) {
            Thread.sleep(100);
        }
        assertEquals(new Point(start.x + 40, 200), dialog.getLocation());
    }

    @Test
    void mainShowsTheWindowAlone() throws Exception {
        // main builds a second window of its own, so the check skips dialog and looks for a
        // visible window titled with the city and condition.
        WeatherConditionsDialog.main(new String[0]);
        // An empty task on the event thread returns only after the tasks that main queued before
        // it have run.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof WeatherConditionsDialog
                && w != dialog && w.isVisible() && ((WeatherConditionsDialog) w).getTitle().equals("Sebeka, broken clouds")));
    }

    private static String pane(int index) {
        // Panes come in depth-first order: index 0 is the current conditions and index 1 is the
        // forecast.
        return all(dialog, JEditorPane.class).get(index).getText();
    }

    private static AbstractButton button(String text) {
        // get() throws NoSuchElementException when no button has that text, which fails the test.
        return all(dialog, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }

    /**
     * The components of the given type under root, in depth-first order.
     */
    private static <T> List<T> all(Container root, Class<T> type) {
        // Every nested container is searched, so components inside panels and scroll panes are
        // found; a match that is itself a container is searched as well.
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

}
