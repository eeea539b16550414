package com.ixtenix.util;

/**
 * Stand-in for the framework's bounds of a touch zone, in a 320 x 500 reference screen.
 */
public class Bounds {

    public static final int WIDTH = 320;
    public static final int HEIGHT = 500;

    public final int x;
    public final int y;
    public final int w;
    public final int h;

    public Bounds(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }
}
