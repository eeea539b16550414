package com.ixtenix.gamelogic;

/**
 * Stand-in for the framework's action codes; the game's own are in GingersActions. The framework
 * sends -2 (restart) as the enter code of the first state and -3 (idle) from idle animations.
 */
public interface Actions {
}
