package com.ralnoto.sdk.obf;

import org.json.JSONObject;

/**
 * Appends a JSON object to a log prefix.
 */
public final class JsonFormatter {

    private JsonFormatter() {
    }

    public static String format(JSONObject json, StringBuilder builder) {
        return builder.append(json).toString();
    }
}
