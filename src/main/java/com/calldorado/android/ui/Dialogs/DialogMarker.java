/*
 * Empty marker interface; implementing it adds no methods or behaviour.
 */
package com.calldorado.android.ui.Dialogs;

public interface DialogMarker {
}
