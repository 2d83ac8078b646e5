// Stand-in for Tencent YSDK (a store sign-in and billing service that cannot be had here): only
// what the plugin calls or reads.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
