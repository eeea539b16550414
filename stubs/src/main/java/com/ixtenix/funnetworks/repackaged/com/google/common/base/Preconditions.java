/*
 * Four of Guava's many Preconditions checks, each throwing the same exception as Guava's does.
 */
package com.ixtenix.funnetworks.repackaged.com.google.common.base;

/**
 * Stand-in for the framework's repackaged copy of Guava's Preconditions.
 */
public final class Preconditions {

    public static void checkState(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
