package com.ixtenix.engine.animation;

/**
 * Stand-in for the engine's plain animation: the images of a folder, shown frame by frame.
 */
public class SimpleAnimation extends AnimatingThread {
}
