/*
 * Callback pair delivering a string result or reporting a dismissal.
 */
package app.aftercall.cards;

public interface ResultListener {
    void onResult(String result);

    void onDismiss();
}
