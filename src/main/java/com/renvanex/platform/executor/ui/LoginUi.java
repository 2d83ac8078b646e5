/*
 * Shows a modal login dialog with two buttons and reports which platform the user picked. The
 * public showDialog wraps the caller's listener in two click handlers. Each handler closes the
 * dialog first and then passes QQ or WX. The private overload builds the dialog from resources
 * that the inherited getResId resolves from the name strings, and attaches those handlers. One
 * static dialog field links showDialog and dismiss, so only one login dialog is tracked at a time.
 */
package com.renvanex.platform.executor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.tencent.ysdk.framework.common.ePlatform;

public class LoginUi extends UiKit {
    static final String ID_BTN_WX = "btn_wx";
    static final String ID_BTN_QQ = "btn_qq";
    static final String LAYOUT_LOGIN = "bf_login_dialog";
    static final String STYLE_DIALOG = "customDialog";
    /**
     * Holds the dialog now on screen; showDialog sets it and dismiss clears it.
     */
    static Dialog dialog;

    public interface YsdkClickListener {
        public void onClick(ePlatform platform);
    }

    public static void showDialog(final Activity activity, final YsdkClickListener listener) {
        LoginUi.showDialog(activity, new OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginUi.dismiss();
                listener.onClick(ePlatform.QQ);
            }
        }, new OnClickListener() {

            public void onClick(View v) {
                LoginUi.dismiss();
                listener.onClick(ePlatform.WX);
            }
        });
    }

    private static void showDialog(final Activity activity, final OnClickListener qqListener, final OnClickListener wxListener) {
        // Any dialog still showing is closed before the field is replaced, so a second call does
        // not leave the first dialog on screen untracked.
        LoginUi.dismiss();
        dialog = new Dialog(activity, LoginUi.getResId(activity, STYLE_DIALOG, "style"));
        dialog.setContentView(LoginUi.getResId(activity, LAYOUT_LOGIN, "layout"));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        View btn_qq = LoginUi.castViewById(activity, dialog, ID_BTN_QQ);
        btn_qq.setOnClickListener(qqListener);
        View btn_wx = LoginUi.castViewById(activity, dialog, ID_BTN_WX);
        btn_wx.setOnClickListener(wxListener);
        dialog.show();
    }

    private static void dismiss() {
        // Only a dialog that is still showing is closed and set to null.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
