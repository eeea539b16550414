package com.ixtenix.funnetworks.game;

/**
 * Stand-in for the framework's game center of achievements and scores.
 */
public interface GameCenter {
}
