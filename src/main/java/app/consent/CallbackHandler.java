package app.consent;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands the result of a background load to its listener on the main thread.
 */
public class CallbackHandler extends Handler {
    private final CallbackListener listener;

    public CallbackHandler(CallbackListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    /** Posts the result; the listener gets it on the main thread. */
    public final void deliver(final Object result) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onThreadWorkFinished(result);
            }
        });
    }
}
