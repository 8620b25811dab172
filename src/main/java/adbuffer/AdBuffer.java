/*
 * The loaded ads waiting to be shown, best (lowest priority value) first. The loading services add
 * each waterfall's result; the caller-id screen polls the best one. Expired results are dropped,
 * and a full buffer keeps only its best results.
 */
package adbuffer;

import android.content.Context;

import com.calldorado.android.ad.AdResultSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.PriorityBlockingQueue;

public class AdBuffer extends PriorityBlockingQueue<AdResultSet> {

    private static final int DEFAULT_BUFFER_SIZE = 1;

    private final int bufferSize;

    public AdBuffer() {
        this(DEFAULT_BUFFER_SIZE);
    }

    public AdBuffer(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    /** How many results the buffer holds at most. */
    public final int getBufferSize() {
        return bufferSize;
    }

    /** True while a result that did not fill sits in the buffer, so a new load may replace it. */
    public final boolean containsNoFillResults() {
        for (AdResultSet result : this) {
            if (!result.isFillSuccess()) {
                return true;
            }
        }
        return false;
    }

    /** Adds a result (null is ignored), drops expired ones, then trims the buffer to its size. */
    public final synchronized void addResult(Context context, AdResultSet result) {
        Iterator<AdResultSet> iterator = iterator();
        while (iterator.hasNext()) {
            AdResultSet old = iterator.next();
            if (old.isExpired(context)) {
                remove(old);
            }
        }
        if (result != null) {
            add(result);
        }
        while (size() > bufferSize) {
            ArrayList<AdResultSet> ordered = new ArrayList<>(this);
            java.util.Collections.sort(ordered);
            remove(ordered.get(ordered.size() - 1));
        }
    }
}
