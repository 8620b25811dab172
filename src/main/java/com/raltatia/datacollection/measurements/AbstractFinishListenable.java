/*
 * Keeps a duplicate-free list of finish listeners in a copy-on-write list and calls each one's
 * onFinish when a subclass calls notifyFinished. Null listeners are ignored by both add and
 * remove.
 */
package com.raltatia.datacollection.measurements;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractFinishListenable implements FinishListenable {
    public final CopyOnWriteArrayList<OnFinishListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addOnFinishListener(final OnFinishListener listener) {
        if (listener == null) {
            return;
        }

        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeOnFinishListener(final OnFinishListener listener) {
        if (listener == null) {
            return;
        }

        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void notifyFinished() {
        // The loop walks a snapshot of the list, so listeners added or removed during a callback
        // do not change this pass.
        for (OnFinishListener listener : listeners) {
            listener.onFinish();
        }
    }
}
