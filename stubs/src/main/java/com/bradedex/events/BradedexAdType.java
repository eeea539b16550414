package com.bradedex.events;

/**
 * Stand-in for the publisher's ad kinds of its event reports.
 */
public enum BradedexAdType {
    SPLASH("splash");

    private final String name;

    BradedexAdType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
