/*
 * Holds a single shared integer constant, AGE_TIP_CLOSE.
 */
package com.ixtenix.gingersbirthday;

public final class Constants {
    public static final int AGE_TIP_CLOSE = -499;

}
