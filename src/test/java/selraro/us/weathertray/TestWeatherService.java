/*
 * A shared test fixture: one WeatherServiceStub HTTP server per test JVM, reused by every test
 * class, plus a reset of the settings singleton to point at it.
 */
package selraro.us.weathertray;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Path;

import openweathermap.WeatherServiceStub;

/**
 * Starts the weather service stand-in once per test JVM and points the settings at it.
 */
class TestWeatherService {

    static final String API_KEY = "test-key";
    private static HttpServer server;

    /**
     * The key the stand-in accepts, zip 56477, imperial units, and no caching of the conditions.
     */
    static WeatherTraySettings pointSettingsAtStub() throws IOException {
        // The static field survives between test classes, so the server is started only once; its
        // port is read back from its bound address.
        if (server == null) {
            server = WeatherServiceStub.start(0, API_KEY, Path.of("stubs/places.json"));
        }
        WeatherTraySettings pref = WeatherTraySettings.getInstance();
        pref.setAPIUrl("http://localhost:" + server.getAddress().getPort());
        pref.setAPIKey(API_KEY);
        pref.setZipCode("56477");
        pref.setUnits("imperial");
        // An interval of 0 makes every getCurrentCond call fetch again; WeatherHttpClientTest
        // relies on this.
        pref.setUpdateInterval(0);
        return pref;
    }

}
