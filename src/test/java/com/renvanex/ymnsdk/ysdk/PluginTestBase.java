/*
 * Gives every plugin test a fresh ExampleActivity and plugin, resetting first the static state a
 * previous test in the same process would leave: the plugin's isFirst flag, YSDKApi's login, pay
 * answer and permission switch, and the privacy flag. Setup's results are moved into initResults
 * so the queue starts empty. A test may start a local deduct server whose reply can change
 * mid-test; it is stopped after each test.
 */
package com.renvanex.ymnsdk.ysdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renvanex.ymnsdk.example.ExampleActivity;
import com.renvanex.ymnsdk.example.YsdkExample;
import com.renvanex.ymnsdk.util.YmnUtilsdk;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.api.YSDKApi;

import deduct.DeductServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Each test starts the plugin in a new ExampleActivity, as the framework does in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    ActivityController<ExampleActivity> controller;
    ExampleActivity host;
    YsdkInterface plugin;
    List<String> initResults;
    HttpServer server;
    /** What the deduct server answers, once started. */
    volatile String reply;
    /**
     * Every body the server received, in arrival order.
     */
    final List<String> posted = new ArrayList<>();

    @Before
    public void startHost() throws Exception {
        // isFirst is static, so without this reset by reflection its value would carry over from
        // the previous test.
        Field isFirst = YsdkInterface.class.getDeclaredField("isFirst");
        isFirst.setAccessible(true);
        isFirst.set(null, true);
        // YSDKApi keeps its state statically too, so a test would otherwise see the last test's
        // login or pay answer.
        YSDKApi.logout();
        YSDKApi.setPayAnswer(null);
        YSDKApi.setSensitivePermissionSwitchStatus(false);
        YmnUtilsdk.setAgreeprivacy(false);
        controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        host = controller.get();
        plugin = host.plugin;
        // Copied before clearing so the init test can still check the two init results.
        initResults = new ArrayList<>(host.results);
        host.results.clear();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    void startServer(String answer) throws Exception {
        reply = answer;
        // Each body is recorded and answered with reply as it stands at that moment; reply is
        // volatile because the server's thread reads it while the test thread changes it.
        server = DeductServer.start(DeductServer.deductUrl(), order -> {
            posted.add(order);
            return reply;
        });
    }

    String next() throws InterruptedException {
        return YsdkExample.next(host);
    }

    void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    void click(String idName) {
        YsdkExample.click(host, idName);
    }

    /**
     * Logs in through the dialog's button, then hands the plugin the logged-in data as the game does.
     */
    JSONObject loginWith(String button) throws Exception {
        plugin.login();
        click(button);
        String result = next();
        // The result must start with 102; everything after the space is the login JSON, as in "102
        // {...}".
        assertEquals("102", result.substring(0, 3));
        // An empty map stands for the game's data, which the plugin fills.
        plugin.onLogin(new HashMap<String, String>());
        return new JSONObject(result.substring(4));
    }

    Map<String, String> order() {
        Map<String, String> order = new HashMap<>();
        order.put("trade_code", "T1");
        order.put("product_id", "yuanbao_60");
        order.put("product_price", "6");
        order.put("product_count", "2");
        return order;
    }
}
