/*
 * Exercises the WeatherHttpClient singleton against the WeatherServiceStub server. The tests cover
 * the units and caching of the current conditions, empty results for a bad key or an unknown zip,
 * and the four-day forecast with its hourly limit. They also check main's JSON printout. The
 * client and its caches are shared across tests, so each test sets the interval and key it needs
 * first.
 */
package selraro.us.weathertray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WeatherHttpClientTest {

    private WeatherTraySettings pref;
    /**
     * One client serves every test, so its cached results carry over from one test to the next.
     */
    private WeatherHttpClient client = WeatherHttpClient.getInstance();

    @BeforeEach
    void pointAtStub() throws Exception {
        pref = TestWeatherService.pointSettingsAtStub();
    }

    @Test
    void currentConditionsComeInTheRequestedUnitsAndAreCachedForTheInterval() {
        pref.setUnits("metric");
        // A 60-second interval lets the next call return the cached object.
        pref.setUpdateInterval(60);
        WeatherCurrentCond metric = client.getCurrentCond();
        assertEquals("Sebeka", metric.getCity_name());
        assertEquals(-5, metric.getTemp());
        assertEquals(4, metric.getWind_speed());
        assertEquals(200, metric.getWind_direction());
        assertEquals("04d", metric.getIcon());

        pref.setUnits("imperial");
        // The same object comes back: the units changed, but the interval has not passed, so no
        // new fetch is made.
        assertSame(metric, client.getCurrentCond());

        // An interval of 0 forces a fresh fetch, now in imperial units.
        pref.setUpdateInterval(0);
        WeatherCurrentCond imperial = client.getCurrentCond();
        assertEquals(23, imperial.getTemp());
        assertEquals(14, imperial.getFeels_like());
        assertEquals(10, imperial.getWind_speed());
        assertEquals(20, imperial.getWind_gusts());
    }

    @Test
    void aWrongKeyOrAnUnknownZipGiveTheEmptyConditions() {
        pref.setAPIKey("wrong-key");
        // A rejected key yields an object whose city is still the constructor's "".
        assertEquals("", client.getCurrentCond().getCity_name());

        pref.setAPIKey(TestWeatherService.API_KEY);
        pref.setZipCode("99999");
        WeatherCurrentCond unknown = client.getCurrentCond();
        assertEquals("", unknown.getCity_name());
        assertEquals("", unknown.getIcon());

        // New York's report has no gust.
        pref.setZipCode("10001");
        assertEquals("New York", client.getCurrentCond().getCity_name());
    }

    @Test
    void forcastHasFourDaysWithRainInInchesAndIsFetchedAtMostHourly() {
        // The wrong key is tried first, so this failed call must not count as the hourly fetch.
        pref.setAPIKey("wrong-key");
        // A failed forecast fetch returns null, not an empty array.
        assertNull(client.getForcast());

        pref.setAPIKey(TestWeatherService.API_KEY);
        WeatherDayForcast[] days = client.getForcast();
        assertEquals(4, days.length);
        assertEquals("Sebeka", days[3].getCity_name());
        assertEquals(0, days[0].getRain());
        // The rain is a converted double, so it is compared within 0.0001.
        assertEquals(0.3937, days[1].getRain(), 0.0001);
        assertEquals(30, days[1].getTemp_min());
        assertEquals("overcast clouds", days[3].getCond_description());
        assertEquals(0, days[2].getWind_gusts());
        // Each day's timestamp is exactly one day later, in milliseconds.
        assertEquals(24 * 3600 * 1000L, days[1].getTimestamp() - days[0].getTimestamp());

        // A second call within the hour returns null rather than the earlier days.
        assertNull(client.getForcast());
    }

    @Test
    void mainPrintsFourForcastDaysAsJson() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            WeatherHttpClient.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Counts the printed lines that name Sebeka, one per forecast day.
        assertEquals(4, printed.toString().lines().filter(line -> line.contains("\"city_name\":\"Sebeka\"")).count());
    }

}
