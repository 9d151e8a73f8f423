/*
 * Formats an exception as a single-line JSON record on standard error, so each report is one line
 * of the log.
 */
package us.selraro;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelraroExceptionToJSON {

    /**
     * Prints the exception on standard error as one JSON object: the reporting class, the
     * exception's class, its message and its stack trace.
     */
    public static void JSONExceptionHandler(Exception ex, Class<?> source) {
        // Each frame's toString becomes one array element, with the most recent call first.
        JSONArray stack_trace = new JSONArray();
        for(StackTraceElement element : ex.getStackTrace()) {
            stack_trace.put(element.toString());
        }
        JSONObject jo = new JSONObject();
        jo.put("class", source.getName());
        jo.put("exception", ex.getClass().getName());
        // String.valueOf turns a null message into the text "null". Passing null to put would
        // remove the key instead of storing it.
        jo.put("message", String.valueOf(ex.getMessage()));
        jo.put("stack_trace", stack_trace);
        System.err.println(jo.toString());
    }

}
