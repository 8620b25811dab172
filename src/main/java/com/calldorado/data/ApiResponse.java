/*
 * Holds a server reply's return code, version and a list of key/value data, and reads them from
 * and writes them to JSON. The "data" string is split into a flat list in which each key is
 * followed by its value. toJson joins that list back into the same string form.
 */
package com.calldorado.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponse implements Serializable {

    /**
     * Fixes the serialized class identity, so saved instances stay readable as long as the fields
     * remain compatible.
     */
    private static final long serialVersionUID = 8740479946760875643L;
    private String returnCode = null;
    private String version = null;
    private List<String> data = new ArrayList<String>();

    public final String getVersion() {
        return version;
    }

    public final List<String> getData() {
        return data;
    }

    public static ApiResponse fromJson(JSONObject jObject) {
        ApiResponse apiResponse = new ApiResponse();

        try {
            apiResponse.returnCode = jObject.getString("ret");
        } catch (JSONException ignored) {
        }

        try {
            apiResponse.version = jObject.getString("version");
        } catch (JSONException ignored) {
        }

        try {
            // Example: "a=1;b=2" gives the list ["a","1","b","2"], with keys at even indexes and
            // each value at the next odd index.
            String[] data = jObject.getString("data").split(";");
            for (String attribute : data) {
                if (attribute.isEmpty()) {
                    continue;
                }
                String pair[] = attribute.split("=");
                apiResponse.data.add(pair[0]);
                apiResponse.data.add(pair.length > 1 ? pair[1] : "");
            }
        } catch (JSONException ignored) {
        }
        return apiResponse;
    }

    public static JSONObject toJson(ApiResponse object) {
        if (object == null) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ret", object.returnCode);
        } catch (JSONException jsonexc) {
            jsonexc.printStackTrace();
        }
        try {
            jsonObject.put("version", object.version);
        } catch (JSONException jsonexc) {
            jsonexc.printStackTrace();
        }

        String data = "";
        List<String> dataArray = object.data;
        // Steps two at a time over the flat list and puts ";" before every pair except the first.
        // For example, ["a","1","b","2"] becomes "a=1;b=2", and an empty list gives "".
        for (int i = 0; i <= dataArray.size() - 1; i += 2) {
            if (i != 0) {
                data += ";";
            }
            data += dataArray.get(i) + "=" + dataArray.get(i + 1);
        }
        try {
            jsonObject.put("data", data);
        } catch (JSONException jsonexc) {
            jsonexc.printStackTrace();
        }

        return jsonObject;
    }
}
