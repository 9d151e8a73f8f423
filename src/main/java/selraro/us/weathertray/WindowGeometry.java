/*
 * Holds a window's position and size and converts it to and from a JSON object with keys x, y,
 * width and height, which is the form the settings store it in.
 */
package selraro.us.weathertray;

import org.json.JSONObject;

public class WindowGeometry {

    private int x;
    private int y;
    private int width;
    private int height;

    public WindowGeometry(){
        x = 0;
        y = 0;
        width = 0;
        height = 0;
    }

    /**
     * Returns an empty string only if building the JSON throws.
     */
    public String toString(){
        String rv = "";
        try {
            JSONObject jo  = new JSONObject();
            jo.put("x", getX());
            jo.put("y", getY());
            jo.put("width", getWidth());
            jo.put("height", getHeight());

            rv = jo.toString();
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return rv;
    }

    public static WindowGeometry fromJSON(String json_str){
        try {
            JSONObject jo = new JSONObject(json_str);
            WindowGeometry return_value = new WindowGeometry();
            // Each value goes through toString and then parseInt, so both 601 and "601" parse. A
            // value of 601.0, or a missing key, throws, and the method then returns null.
            return_value.setX(Integer.parseInt(jo.get("x").toString()));
            return_value.setY(Integer.parseInt(jo.get("y").toString()));
            return_value.setWidth(Integer.parseInt(jo.get("width").toString()));
            return_value.setHeight(Integer.parseInt(jo.get("height").toString()));
            return return_value;
        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }

    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

}
