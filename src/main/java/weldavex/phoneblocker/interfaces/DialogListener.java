/*
 * Callback pair a dialog uses to report cancellation or to advance onward.
 */
package weldavex.phoneblocker.interfaces;

public interface DialogListener {
    void onCancel();

    void onNextDialog();
}
