/*
 * Unit checks of three helpers that need neither the UI nor the network. They cover the compass
 * names at the 22.5-degree boundaries, the WindowGeometry JSON round trip and its rejection of bad
 * input, and the riddle class's digit counting and printed answer.
 */
package selraro.us.weathertray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class RulesTest {

    @Test
    void quadrantNamesCoverTwentyTwoAndAHalfDegreesEach() {
        DegreeToQuadrantExt converter = new DegreeToQuadrantExt();
        assertEquals("N", converter.getQuadrantName(0));
        assertEquals("N", converter.getQuadrantName(360));
        // 11 and 12 fall on either side of 11.25, the N/NNE boundary. 348 and 349 fall on either
        // side of 348.75, where index 16 wraps back to N.
        assertEquals("N", converter.getQuadrantName(11));
        assertEquals("NNE", converter.getQuadrantName(12));
        assertEquals("E", converter.getQuadrantName(90));
        assertEquals("SSW", converter.getQuadrantName(200));
        assertEquals("NNW", converter.getQuadrantName(348));
        assertEquals("N", converter.getQuadrantName(349));
    }

    @Test
    void windowGeometryReadsBackWhatItWrites() {
        WindowGeometry g = new WindowGeometry();
        g.setX(5);
        g.setY(6);
        g.setWidth(700);
        g.setHeight(400);
        WindowGeometry read = WindowGeometry.fromJSON(g.toString());
        assertEquals(g.toString(), read.toString());
        // A number given as a JSON string still parses as a number.
        assertEquals(10, WindowGeometry.fromJSON("{\"x\":\"10\",\"y\":0,\"width\":1,\"height\":1}").getX());
        // A missing key gives null, not a partly filled object; text that is not JSON gives null
        // too.
        assertNull(WindowGeometry.fromJSON("{\"x\":1}"));
        assertNull(WindowGeometry.fromJSON("not json"));
    }

    @Test
    void riddleCountsNumbersWithNoDigitMoreThanTwice() {
        // true when no digit appears more than twice: "1123" has two 1s, while "1112" has three.
        assertTrue(riddle.sameDigits("1123"));
        assertFalse(riddle.sameDigits("1112"));
        assertEquals(3, riddle.countCharsInString("1211", '1'));
        assertEquals(0, riddle.countCharsInString("", '1'));

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped to capture what main prints and restored in finally, so a main
        // that throws does not leave later tests printing into the buffer.
        System.setOut(new PrintStream(printed));
        try {
            riddle.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("two_the_same: 850113", printed.toString().trim());
    }

}
