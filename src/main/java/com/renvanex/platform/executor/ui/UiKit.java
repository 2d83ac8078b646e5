/*
 * Lets the plugin's dialogs and the tests reach resources by name: names are resolved at run time
 * against the app's own package, so one id name works for any view in any dialog, and a toast
 * helper shows short text.
 */
package com.renvanex.platform.executor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Base of the plugin's dialogs: resources are looked up by name in the app's package.
 */
public class UiKit {

    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * The id is resolved through the activity, but the view is searched only inside the dialog's
     * own view tree.
     */
    public static View castViewById(Activity activity, Dialog dialog, String idName) {
        return dialog.findViewById(getResId(activity, idName, "id"));
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
