package com.jk.inventory.base;

/**
 * Where a click on an ad went down and up, in screen pixels.
 */
public class AdCoordinatesBase {
    public int DOWN_X;
    public int DOWN_Y;
    public int UP_X;
    public int UP_Y;
}
