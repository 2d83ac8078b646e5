/*
 * Collects key/value pairs into one JSONObject; sendResult adds ext last and passes the object's
 * text with the code to the plugin's sendResult.
 */
package com.renvanex.ymnsdk.feature;

import com.renvanex.ymnsdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one JSON object of the appended pairs and sends it as a result's message.
 */
public class YmnDataBuilder {
    private final YmnPluginWrapper plugin;
    private final JSONObject json = new JSONObject();

    private YmnDataBuilder(YmnPluginWrapper plugin) {
        this.plugin = plugin;
    }

    public static YmnDataBuilder createJson(YmnPluginWrapper plugin) {
        return new YmnDataBuilder(plugin);
    }

    /**
     * A failing put, such as a NaN double, is only logged; the chain goes on without that pair.
     */
    public YmnDataBuilder append(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Logger.i("append " + key + ": " + e.getMessage());
        }
        return this;
    }

    public void sendResult(int code, Object ext) {
        // ext is put after all other pairs, so it replaces any earlier pair named ext.
        plugin.sendResult(code, append("ext", ext).json.toString());
    }
}
