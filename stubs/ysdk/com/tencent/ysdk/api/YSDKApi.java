// Stand-in for Tencent YSDK (a store sign-in and billing service that cannot be had here): it keeps
// the user listener, signs a stand-in account of the chosen platform in, and answers on the main
// thread as the real one would. As a billing stand-in, recharge answers unpaid (the player closed the
// pay screen) unless a test's own call to setPayAnswer has set another answer. The other listeners,
// the lifecycle and the bookkeeping calls only let the plugin's code run.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.UUID;

public class YSDKApi {
    private static UserListener userListener;
    private static String mainActivity;
    private static UserLoginRet login;
    private static PayRet payAnswer;
    private static boolean sensitivePermissionSwitch;

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
    }

    public static void setMainActivity(String activityName) {
        mainActivity = activityName;
    }

    public static String getMainActivity() {
        return mainActivity;
    }

    /**
     * Signs the platform's stand-in player in with new tokens; the answer comes later on the main
     * thread, to the listener set by then.
     */
    public static void login(ePlatform platform) {
        final UserLoginRet ret = new UserLoginRet();
        ret.ret = 0;
        ret.flag = 0;
        ret.platform = platform.val;
        ret.open_id = "standin_" + platform.name().toLowerCase() + "_player";
        ret.pf = "standin-" + platform.name().toLowerCase();
        ret.pf_key = UUID.randomUUID().toString();
        ret.accessToken = UUID.randomUUID().toString();
        ret.payToken = UUID.randomUUID().toString();
        login = ret;
        onMainThread(new Runnable() {
            @Override
            public void run() {
                userListener.OnLoginNotify(ret);
            }
        });
    }

    /**
     * Copies the current login into ret; with none, ret keeps its non-zero ret and flag.
     */
    public static void getLoginRecord(UserLoginRet ret) {
        UserLoginRet current = login;
        if (current != null) {
            ret.ret = current.ret;
            ret.flag = current.flag;
            ret.msg = current.msg;
            ret.platform = current.platform;
            ret.open_id = current.open_id;
            ret.pf = current.pf;
            ret.pf_key = current.pf_key;
            ret.accessToken = current.accessToken;
            ret.payToken = current.payToken;
        }
    }

    public static void queryUserInfo(ePlatform platform) {
        final UserRelationRet ret = new UserRelationRet();
        PersonInfo person = new PersonInfo();
        person.nickName = platform + " player";
        ret.persons.add(person);
        onMainThread(new Runnable() {
            @Override
            public void run() {
                userListener.OnRelationNotify(ret);
            }
        });
    }

    public static void logout() {
        login = null;
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
                                String ysdkExtInfo, final PayListener listener) {
        PayRet answer = payAnswer;
        if (answer == null) {
            answer = new PayRet();
            answer.ret = 0;
            answer.payState = 1;
            answer.msg = "not paid: " + saveValue;
        }
        final PayRet ret = answer;
        onMainThread(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    /**
     * For tests only: what recharge answers from now on; null is unpaid again.
     */
    public static void setPayAnswer(PayRet answer) {
        payAnswer = answer;
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void onCreate(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void handleIntent(Intent intent) {
    }

    public static void setSensitivePermissionSwitchStatus(boolean on) {
        sensitivePermissionSwitch = on;
    }

    /** The switch as last set; tests read it. */
    public static boolean getSensitivePermissionSwitchStatus() {
        return sensitivePermissionSwitch;
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
    }

    public static void setAntiAddictGameStart() {
    }

    public static void setAntiAddictGameEnd() {
    }
}
