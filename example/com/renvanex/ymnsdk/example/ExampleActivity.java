/*
 * Hosts the plugin inside a plain Activity. onCreate sets a listener that prints each result and
 * queues it as "code msg", then hands the Activity to the plugin through onCreate and then onInit.
 * Every later lifecycle callback, new intent and activity result is forwarded after the superclass
 * call. The example and the tests wait on the queue to read results in the order they came.
 */
package com.renvanex.ymnsdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvanex.ymnsdk.ysdk.YsdkInterface;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The host's part, as the framework does it in the game's Activity: creates the plugin, hands it
 * the result listener and forwards the Activity's lifecycle to it.
 */
public class ExampleActivity extends Activity {
    /**
     * One plugin per Activity instance, so a new Activity always means a new plugin; tests reach
     * it through this field.
     */
    public final YsdkInterface plugin = new YsdkInterface();
    /** Each result as "code msg", in the order they came. */
    public final BlockingQueue<String> results = new LinkedBlockingQueue<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before onCreate and onInit because init already sends results (the tests expect
        // two), and sendResult drops any result while no listener is set.
        plugin.setResultListener((code, msg) -> {
            System.out.println("result " + code + " " + msg);
            results.add(code + " " + msg);
        });
        // onCreate stores the activity and onInit then stores it as the context too; the base
        // class ends with both set in either order.
        plugin.onCreate(this);
        plugin.onInit(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        plugin.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        plugin.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        plugin.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        plugin.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        plugin.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        plugin.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        plugin.onActivityResult(requestCode, resultCode, data);
    }
}
