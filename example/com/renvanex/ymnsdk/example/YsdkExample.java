/*
 * Drives the plugin end to end on Robolectric's main looper, as a game would. Each plugin call is
 * followed by next, which idles the looper and polls the activity's result queue until a result
 * arrives. click presses a button of the newest dialog by its resource id name. The order is
 * fixed: drain the init results, log in and pick the platform, hand back the logged-in data, pay
 * the order read from JSON, log out.
 */
package com.renvanex.ymnsdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvanex.platform.executor.ui.UiKit;

import java.io.FileReader;
import java.io.Reader;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's part, run under Robolectric: login with the platform chosen on the login dialog
 * (-Dlogin=qq or wx), pay the order in the JSON file -Dorder, logout.
 */
@RunWith(RobolectricTestRunner.class)
public class YsdkExample {

    @Test
    public void run() throws Exception {
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity game = controller.get();
        // Setup sends two init results; both are drained so each later wait sees only its own
        // answer.
        next(game);
        next(game);

        game.plugin.login();
        // Any value other than wx, including no value at all, picks the qq button.
        click(game, "wx".equals(System.getProperty("login")) ? "btn_wx" : "btn_qq");
        next(game);
        // An empty map stands for the game's logged-in data, which the plugin fills.
        game.plugin.onLogin(new HashMap<String, String>());

        Map<String, String> order;
        // Without -Dorder the path is example/order.json; the file must be a JSON object, each
        // value read as a string.
        try (Reader in = new FileReader(System.getProperty("order", "example/order.json"))) {
            order = new Gson().fromJson(in, new TypeToken<Map<String, String>>() { }.getType());
        }
        game.plugin.pay(order);
        next(game);

        game.plugin.logout();
        next(game);
        // Moves the looper's clock seven seconds on, so tasks delayed by a few seconds after
        // logout run before the Activity is torn down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        controller.pause().stop().destroy();
    }

    /**
     * Clicks the view of the latest dialog that has this id name, as the player does.
     */
    public static void click(ExampleActivity game, String idName) {
        UiKit.castViewById(game, ShadowDialog.getLatestDialog(), idName).performClick();
    }

    /**
     * Runs the main looper until the next result comes, and returns it as "code msg".
     */
    public static String next(ExampleActivity game) throws InterruptedException {
        // 500 rounds of a 20 ms poll give the 10 s limit in the error; each round first runs every
        // main-looper task now due, so callbacks posted there can send their result.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String result = game.results.poll(20, TimeUnit.MILLISECONDS);
            if (result != null) {
                return result;
            }
        }
        throw new AssertionError("no result in 10 s");
    }
}
