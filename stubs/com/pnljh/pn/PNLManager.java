/*
 * Stand-in for an outside ad SDK that can't be had here. It shows no ad, so the back key is left
 * to the screen that has it.
 */
package com.pnljh.pn;

public class PNLManager {
    /** True while an ad is showing; the stand-in never shows one. */
    public static boolean inspect() {
        return false;
    }

    /** Hands the back key to a showing ad; with none showing, nothing takes it. */
    public static boolean onBackPress() {
        return false;
    }
}
