package com.ixtenix.gamelogic;

/**
 * Stand-in for the framework's state manager: it hands each action to the current state and
 * switches to the state that comes back. It runs on the UI thread.
 */
public class StateManager {

    private volatile State currentState;

    /** Enters the first state, with the restart code -2. */
    public void start(State state) {
        currentState = state;
        state.onEnter(-2, state);
    }

    public void fireAction(int action) {
        State state = currentState;
        if (state == null) {
            return;
        }
        State next = state.onAction(action);
        if (next != null && next != state) {
            state.onExit(action, next);
            currentState = next;
            next.onEnter(action, state);
        }
    }

    public void cancelAction(int action) {
        State state = currentState;
        if (state != null) {
            state.onCancelAction(action);
        }
    }

    public State getCurrentState() {
        return currentState;
    }
}
