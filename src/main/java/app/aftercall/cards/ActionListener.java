/*
 * Callback pair reporting either a cancel or a confirmed action.
 */
package app.aftercall.cards;

public interface ActionListener {
    void onCancel();

    void onAction();

}
