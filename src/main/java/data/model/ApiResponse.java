/*
 * Holds one response's name, integer code and JSON payload as given to the constructor; the
 * getters read the public fields, so later writes to them show through.
 */
package data.model;

import org.json.JSONObject;

public class ApiResponse {
    public String name;

    public int code;

    public JSONObject data;

    public ApiResponse(String name, int code, JSONObject data) {
        this.name = name;
        this.code = code;
        this.data = data;
    }

    public String getName() {
        return this.name;
    }

    public JSONObject getData() {
        return this.data;
    }

    public int getCode() {
        return this.code;
    }
}
