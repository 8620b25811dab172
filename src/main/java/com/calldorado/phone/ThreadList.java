/*
 * Copy-on-write list of LockWaiterThreads; describe returns "Empty!" or each thread's name
 * followed by a space, and iterating a snapshot means concurrent changes cannot break it.
 */
package com.calldorado.phone;

import java.util.concurrent.CopyOnWriteArrayList;

public class ThreadList extends CopyOnWriteArrayList<LockWaiterThread> {

    private static final String TAG = "hQz";

    public final String describe() {
        StringBuilder b = new StringBuilder();
        if (isEmpty()) {
            b.append("Empty!");
        } else {
            for (LockWaiterThread thread : this) {
                b.append(thread.getThreadName());
                b.append(" ");
            }
        }
        return b.toString();
    }
}
