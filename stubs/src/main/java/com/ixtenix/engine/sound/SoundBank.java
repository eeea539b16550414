package com.ixtenix.engine.sound;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the engine's bank of sounds: one Sound for each name asked for.
 */
public class SoundBank {

    private final Map<String, Sound> sounds = new HashMap<>();

    public synchronized Sound getSound(String name) {
        Sound sound = sounds.get(name);
        if (sound == null) {
            sound = new Sound(name);
            sounds.put(name, sound);
        }
        return sound;
    }
}
