/*
 * Both members must be given on a marked class and stay readable at run time; each enum has only
 * one value, ACTIVITY and FORCE, so every marked class states the same pair.
 */
package com.renvanex.ymnsdk.feature.protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a plugin class: where the framework enters it and how strictly it is loaded.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface YPlugin {
    Entrance entrance();

    Policy strategy();

    enum Entrance {
        ACTIVITY
    }

    enum Policy {
        FORCE
    }
}
