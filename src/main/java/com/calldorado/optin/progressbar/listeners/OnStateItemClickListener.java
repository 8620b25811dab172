/*
 * Receives a click on one StateProgressBar item, with the bar, the item, its position and a flag.
 */
package com.calldorado.optin.progressbar.listeners;

import com.calldorado.optin.progressbar.StateProgressBar;
import com.calldorado.optin.progressbar.components.StateItem;

public interface OnStateItemClickListener {

    void onStateItemClick(StateProgressBar stateProgressBar, StateItem stateItem, int position, boolean justCurrentCompletedState);

}
