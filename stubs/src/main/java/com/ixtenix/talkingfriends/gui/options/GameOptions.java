package com.ixtenix.talkingfriends.gui.options;

import com.ixtenix.talkingfriends.MainProxy;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the framework's list of a game's options: a label and what choosing it does.
 */
public class GameOptions {

    protected final MainProxy mainProxy;
    final Map<String, Runnable> options = new LinkedHashMap<>();

    public GameOptions(MainProxy mainProxy) {
        this.mainProxy = mainProxy;
    }

    protected void addOption(String label, Runnable onChoose) {
        options.put(label, onChoose);
    }
}
