// Stand-in for the LianLian (Yintong) pay SDK's helper: JSON parsing only.
package com.yintong.pay.utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class BaseHelper {

    private BaseHelper() {
    }

    /** Never null: null or invalid JSON gives an empty object. */
    public static JSONObject string2JSON(String str) {
        if (str != null) {
            try {
                return new JSONObject(str);
            } catch (JSONException e) {
                // fall through to the empty object
            }
        }
        return new JSONObject();
    }
}
