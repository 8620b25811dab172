package com.calldorado.optin.progressbar.components;

/**
 * One state of a StateProgressBar as handed to a click listener: its number, its description and
 * whether it is the current state.
 */
public class StateItem {

    private final StateItemNumber stateItemNumber;
    private final StateItemDescription stateItemDescription;
    private final boolean isCurrentState;

    public StateItem(StateItemNumber stateItemNumber, StateItemDescription stateItemDescription, boolean isCurrentState) {
        this.stateItemNumber = stateItemNumber;
        this.stateItemDescription = stateItemDescription;
        this.isCurrentState = isCurrentState;
    }

    public StateItemNumber getStateItemNumber() {
        return stateItemNumber;
    }

    public StateItemDescription getStateItemDescription() {
        return stateItemDescription;
    }

    public boolean isCurrentState() {
        return isCurrentState;
    }
}
