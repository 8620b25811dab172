/*
 * Runs a background loop that calls the callback's onTick once per interval, as long as collection
 * is enabled, the task is not cancelled and the screen is on. While the screen is off, the loop
 * keeps polling without sleeping. A screen listener is registered for the loop's lifetime and
 * removed before it returns. onPostExecute then reports completion to the callback on the main
 * thread.
 */
package com.raltatia.datacollection.schedules.timebased;

import android.os.AsyncTask;

public class ScreenOnPeriodicAsyncTask extends AsyncTask<Void, Void, Void> {

  public final ScreenOnProviderInterface screenProvider;
  public PeriodicAsyncTaskCallback callback;
  public DataCollectionStatusProvider statusProvider;
  public long intervalMillis;
  /**
   * This is the monitor entered both by the listener and by the screen-off branch of the loop.
   */
  public final Object lock = new Object();

  public ScreenOnPeriodicAsyncTask(ScreenOnProviderInterface screenProvider,
      long intervalMillis,
      PeriodicAsyncTaskCallback callback,
      DataCollectionStatusProvider statusProvider) {
    this.screenProvider = screenProvider;
    this.callback = callback;
    this.intervalMillis = intervalMillis;
    this.statusProvider = statusProvider;
  }

  @Override
  public Void doInBackground(Void... voids) {
    return runLoop();
  }

  @Override
  public void onPostExecute(Void result) {
    notifyFinished();
  }

  public Void runLoop() {

    final ScreenOnListener listener = new ScreenOnListener() {
      @Override public void onScreenChanged(boolean isScreenOn) {
        synchronized (lock) {
        }
      }
    };

    // Collection is checked once before registering, so when it is disabled the task returns at
    // once and never adds or removes a listener.
    if (statusProvider.isCollectionEnabled()) {
      // register the screen listener
      screenProvider.addListener(listener);

      while (statusProvider.isCollectionEnabled() && !isCancelled()) {
        if (screenProvider.isScreenOn()) {
          callback.onTick();
          try {
            // An interrupt only shortens this wait; the loop conditions are rechecked straight
            // after.
            Thread.sleep(intervalMillis);
          } catch (InterruptedException e) {
            // not caring about the interrupted state.
          }
        } else {
          // only synchronizes with the listener, then polls again
          synchronized (lock) {
          }
        }
      }

      // unregister the screen listener
      screenProvider.removeListener(listener);
    }

    return null;
  }

  public void notifyFinished() {
    // Passes this task so the callback can tell which task finished.
    callback.onFinished(this);
  }
}
