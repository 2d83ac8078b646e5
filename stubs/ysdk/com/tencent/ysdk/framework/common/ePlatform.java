// Stand-in for Tencent YSDK (a store sign-in and billing service that cannot be had here): only
// what the plugin calls or reads.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ(1), WX(2);

    public final int val;

    ePlatform(int val) {
        this.val = val;
    }

    /**
     * The platform of a login's platform number, or null.
     */
    public static ePlatform getEnum(int val) {
        for (ePlatform platform : values()) {
            if (platform.val == val) {
                return platform;
            }
        }
        return null;
    }
}
