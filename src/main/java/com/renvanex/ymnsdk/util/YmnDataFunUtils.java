/*
 * One shared instance keeps the plugin that the latest payInit registered and writes each pay
 * event as one log line with the event id, that plugin's name and the event's text or result.
 */
package com.renvanex.ymnsdk.util;

import com.renvanex.ymnsdk.feature.YmnPluginWrapper;

/**
 * The pay-flow event report. There is no data server to send to, so each event is recorded in the
 * log with the plugin that payInit registered.
 */
public class YmnDataFunUtils {
    private static final YmnDataFunUtils INSTANCE = new YmnDataFunUtils();
    /**
     * Replaced by each payInit; before the first one the name in the log line is empty.
     */
    private YmnPluginWrapper plugin;

    public static YmnDataFunUtils getInstance() {
        return INSTANCE;
    }

    public void payInit(YmnPluginWrapper plugin) {
        this.plugin = plugin;
    }

    public void payCustomCallEvent(Integer eventId, String content, String desc) {
        Logger.i("pay event " + eventId + " [" + pluginName() + "] " + content + " " + desc);
    }

    public void payCustomReturnEvent(Integer eventId, Integer result, String desc) {
        Logger.i("pay event " + eventId + " [" + pluginName() + "] " + result + " " + desc);
    }

    private String pluginName() {
        return plugin == null ? "" : plugin.getPluginName();
    }
}
