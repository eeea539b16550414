package com.ixtenix.funnetworks.util;

/**
 * Stand-in for the framework's marker of classes whose field names stay as written.
 */
public interface NonObfuscatable {
}
