package com.ixtenix.talkingfriends.settings;

import com.ixtenix.funnetworks.game.GameCenter;
import com.ixtenix.talkingfriends.MainProxy;

/**
 * Stand-in for the framework's settings a game gives: its game center and whether it takes push
 * messages.
 */
public abstract class BaseSettings {

    public abstract GameCenter getGameCenter(MainProxy mainProxy);

    public boolean allowPush() {
        return true;
    }
}
