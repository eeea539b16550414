package com.ixtenix.funnetworks.game;

/**
 * Stand-in for the framework's game center of a game that has none.
 */
public class DummyGameCenter implements GameCenter {
}
