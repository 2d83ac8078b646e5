/*
 * Holds what every plugin shares: the context and activity set by the host's lifecycle calls, the
 * listener that results go to, and settings loaded once from the plugin's assets. The lifecycle
 * hooks are empty so a subclass overrides only those it needs. getContext, getMetaData and
 * getPropertie all need the context, so onCreate or onInit must have run before them.
 */
package com.renvanex.ymnsdk.feature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.renvanex.ymnsdk.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Base of every plugin that the framework loads into the game's Activity: it keeps the context and
 * the activity, takes the forwarded lifecycle, reads the application's meta-data and the plugin's
 * settings file (assets/&lt;plugin name&gt;.properties), and hands every result to the game.
 */
public abstract class YmnPluginWrapper {

    /**
     * The game's side: receives every result that the plugin sends.
     */
    public interface ResultListener {
        void onResult(int code, String msg);
    }

    /**
     * Set by onInit, or by onCreate when onInit has not yet given one.
     */
    private Context context;
    private Activity activity;
    private ResultListener resultListener;
    private Properties properties;

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Results sent before a listener is set are logged and then lost; the listener runs on
     * whatever thread calls this.
     */
    public void sendResult(int code, String msg) {
        Logger.i("sendResult " + code + " " + msg);
        if (resultListener != null) {
            resultListener.onResult(code, msg);
        }
    }

    /**
     * An Activity given here also replaces the stored activity; any other context leaves the
     * activity as it was.
     */
    public void onInit(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /**
     * The context is only filled while still null, so a context given earlier to onInit is kept.
     */
    public void onCreate(Activity activity) {
        this.activity = activity;
        if (context == null) {
            context = activity;
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    public abstract String getPluginId();

    public abstract String getPluginName();

    public abstract int getPluginVersion();

    public abstract String getSdkVersion();

    /**
     * A meta-data value of the application in the manifest, or null.
     */
    public String getMetaData(String name) {
        // A missing key, a non-string value or an application without meta-data all give null.
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.i("getMetaData " + name + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * A value of the plugin's settings file, or null.
     */
    public String getPropertie(String name) {
        // Loaded on first use and kept for the object's life even when the file is missing or
        // unreadable: the empty or partly filled set then stays, and the file is not read again.
        if (properties == null) {
            Properties loaded = new Properties();
            // The file is the plugin name plus .properties, opened from the app's assets.
            try (InputStream in = context.getAssets().open(getPluginName() + ".properties")) {
                loaded.load(in);
            } catch (IOException e) {
                Logger.i("settings file: " + e.getMessage());
            }
            properties = loaded;
        }
        return properties.getProperty(name);
    }

    public boolean isDebugMode() {
        // Only the exact text true turns debug on; True, 1 or a missing key give false.
        return "true".equals(getPropertie("debug"));
    }
}
