package app.consent;

/**
 * Told on the main thread when a background load has finished, with what it loaded (or null).
 */
public interface CallbackListener {
    void onThreadWorkFinished(Object result);
}
