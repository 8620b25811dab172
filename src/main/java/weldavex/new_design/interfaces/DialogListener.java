/*
 * Two no-argument callbacks: advance to the next dialog, or cancel.
 */
package weldavex.new_design.interfaces;

public interface DialogListener {

    void onNextDialog();

    void onCancel();
}
