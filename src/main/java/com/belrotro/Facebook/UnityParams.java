/*
 * Wraps a JSONObject from the game and reads it with org.json's opt methods, so a missing key
 * gives a default instead of an exception; only parse throws, and only on malformed text.
 */
package com.belrotro.Facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Parameters that the Unity side sends as a JSON object.
 */
public class UnityParams {
    private final JSONObject mJson;

    public UnityParams(JSONObject json) {
        mJson = json;
    }

    /**
     * Bad JSON throws an IllegalArgumentException.
     */
    public static UnityParams parse(String json) {
        try {
            return new UnityParams(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public boolean has(String name) {
        // A key that is present but holds JSON null counts as absent.
        return mJson.has(name) && !mJson.isNull(name);
    }

    public boolean hasString(String name) {
        // True only for a real string value; a number under the key gives false.
        return mJson.opt(name) instanceof String;
    }

    public String getString(String name) {
        return mJson.optString(name);
    }

    public double getDouble(String name) {
        // A missing or non-numeric value gives NaN.
        return mJson.optDouble(name);
    }

    public UnityParams getParamsObject(String name) {
        return new UnityParams(mJson.optJSONObject(name));
    }

    /**
     * Every value, as a string under its own key.
     */
    public Bundle getStringParams() {
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = mJson.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Non-string values are turned into their string form, so 3 becomes "3".
            bundle.putString(key, mJson.optString(key));
        }
        return bundle;
    }
}
