package com.ixtenix.funnetworks.ui.event;

/**
 * Stand-in for the framework's listener of a view shown and hidden in a flipper.
 */
public interface ActivateListener {
    void onActivate();

    void onDeactivate();
}
