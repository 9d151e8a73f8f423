/*
 * Maps a wind bearing in degrees to a 16-point compass name.
 */
package selraro.us.weathertray;

/**
 * Turns a wind direction in degrees into one of the 16 compass points.
 */
public class DegreeToQuadrantExt {

    private static final String[] QUADRANT_NAMES = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
        "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};

    /**
     * Each name covers 22.5 degrees centred on its point: 0 and 360 give N, 90 gives E, 200 gives
     * SSW.
     */
    public String getQuadrantName(int degrees) {
        // 349 / 22.5 = 15.51 rounds to 16, which the modulo wraps back to index 0, N; 348 gives
        // 15.47, which rounds to 15, NNW.
        return QUADRANT_NAMES[(int) Math.round(degrees / 22.5) % QUADRANT_NAMES.length];
    }

}
