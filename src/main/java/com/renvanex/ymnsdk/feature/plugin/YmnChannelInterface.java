/*
 * Adds the channel duties to the plugin base: subclasses supply login and logout and override pay,
 * while the base keeps the logged-in map and builds the order's extra argument and the notify URL
 * from the order and the settings file.
 */
package com.renvanex.ymnsdk.feature.plugin;

import com.renvanex.ymnsdk.feature.YmnPluginWrapper;
import com.renvanex.ymnsdk.util.Logger;
import com.renvanex.ymnsdk.util.thridsdk.YmnGsonUtil;

import java.util.Collections;
import java.util.Map;

/**
 * A channel plugin: the store's login, logout and pay for the game.
 */
public abstract class YmnChannelInterface extends YmnPluginWrapper {
    /**
     * The very map the game passed in, not a copy, so later changes by either side show through.
     */
    private Map<String, String> loginedData;

    public abstract void login();

    public abstract void logout();

    /**
     * The base only logs the order: without an override nothing is paid and no result is sent.
     */
    public void pay(Map<String, String> data) {
        Logger.i("pay " + data);
    }

    /**
     * The game hands in its logged-in data once the login result has come.
     */
    public void onLogin(Map<String, String> data) {
        loginedData = data;
    }

    /**
     * The map that onLogin kept; null before.
     */
    public Map<String, String> getLoginedData() {
        return loginedData;
    }

    /**
     * The order's ext arg: JSON holding bfOrderId, the order's trade_code.
     */
    public String getOrderExtArg(Map<String, String> params) {
        // For trade_code T1 this gives {"bfOrderId":"T1"}.
        return YmnGsonUtil.toJson(Collections.singletonMap("bfOrderId", params.get("trade_code")));
    }

    /**
     * The game server's deduct URL, from the plugin's settings file.
     */
    public String getOrderNotifyUrl(Map<String, String> params) {
        // The order is not used, so every order gets the same URL, or null when the key is absent.
        return getPropertie("order_notify_url");
    }
}
