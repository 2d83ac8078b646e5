/*
 * Keeps the privacy-consent flag in one static field for the whole process; volatile, so a write
 * on one thread is seen by reads on any other.
 */
package com.renvanex.ymnsdk.util;

/**
 * What the game tells the framework about the player.
 */
public class YmnUtilsdk {
    private static volatile boolean agreePrivacy;

    /**
     * Whether the player has agreed to the privacy policy: false until the game says so.
     */
    public static boolean isAgreeprivacy() {
        return agreePrivacy;
    }

    public static void setAgreeprivacy(boolean agreed) {
        agreePrivacy = agreed;
    }
}
