package app.aftercall.cards;

import com.calldorado.util.GenericCompletedListener;

import java.util.Timer;
import java.util.TimerTask;

public class TimerHandler {

    private static final String TAG = "Kbc";

    private static volatile TimerHandler INSTANCE = null;

    private Timer timer;
    private GenericCompletedListener listener;
    private TimerTask pendingTask;

    public static TimerHandler getInstance() {
        if (INSTANCE == null) {
            synchronized (TimerHandler.class) {
                if (INSTANCE == null) {
                    Logger.debug(TAG, "New timer handler instance");
                    INSTANCE = new TimerHandler();
                }
            }
        }
        return INSTANCE;
    }

    private TimerHandler() {
        Logger.debug(TAG, "TimerHandler constructed");
        timer = new Timer();
    }

    public final void setListener(GenericCompletedListener genericCompletedListener) {
        listener = genericCompletedListener;
    }

    public final void startTimer(final long interval) {
        Logger.debug(TAG, "startTimer " + String.valueOf(interval));
        cancelPendingTask();
        TimerTask task = new TimerTask() {
            public final void run() {
                Logger.debug(TAG, "TimerHandler - exec at: " + System.currentTimeMillis() + ", refreshInterval=" + interval);
                if (listener != null) {
                    listener.onComplete(null);
                }
            }
        };
        pendingTask = task;
        timer.schedule(task, interval, interval);
    }

    private void cancelPendingTask() {
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
        if (timer != null) {
            Logger.debug(TAG, "cancelTimer timertasks purged from manager=" + String.valueOf(timer.purge()));
        }
    }

    public final void cancelTimer() {
        Logger.debug(TAG, "cancelTimer");
        cancelPendingTask();
    }
}
