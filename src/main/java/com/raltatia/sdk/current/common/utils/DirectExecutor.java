/*
 * Runs each task at once on the calling thread. A NullPointerException, even from a null task, is
 * swallowed; other exceptions reach the caller.
 */
package com.raltatia.sdk.current.common.utils;

import java.util.concurrent.Executor;

public class DirectExecutor implements Executor {

    @Override
    public void execute(final Runnable runnable) {
        try {
            runnable.run();
        } catch (NullPointerException npe) {
            // NullPointerExceptions are deliberately ignored
        }
    }
}
