/*
 * Thread base that, when run, logs the state of ChainReceiver.lock and then waits on that object's
 * monitor for as long as ChainReceiver.initialized is true and the thread is not interrupted. It
 * is abstract, and ThreadList collects such threads and prints getThreadName for each.
 */
package com.calldorado.phone;

import app.aftercall.cards.Logger;

import com.calldorado.receivers.chain.ChainReceiver;

public abstract class LockWaiterThread extends Thread {

    private static final String TAG = "dp";
    private String name;
    private String logTag;

    @Override
    public synchronized void start() {
        Logger.i(logTag, "Starting thread");
        super.start();
    }

    @Override
    public void run() {
        super.run();


        // tryLock inside this message can take the lock as a side effect; the next line releases
        // it when this thread holds it.
        Logger.i(logTag, "Lock - "
                +"locked=" + ChainReceiver.lock.isLocked()
                +", holdCount=" + ChainReceiver.lock.getHoldCount()
                +", isFair=" + ChainReceiver.lock.isFair()
                +", tryLock=" + ChainReceiver.lock.tryLock()
                +", queueLength=" + ChainReceiver.lock.getQueueLength());
        if (ChainReceiver.lock.isHeldByCurrentThread()) ChainReceiver.lock.unlock();

        Logger.i(logTag, "searchRequestActive=" + ChainReceiver.initialized + ", isInterrupted=" + isInterrupted());
        // wait needs the object's monitor, which this block holds; that monitor is separate from
        // the lock state logged above.
        synchronized (ChainReceiver.lock) {
            Logger.i(logTag, "Synchronized with lock");
            // wait can return on a notify or spuriously, so the loop checks both conditions again
            // each time.
            while (ChainReceiver.initialized && !isInterrupted()) {
                try {
                    Logger.i(logTag, "Waiting...");
                    ChainReceiver.lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Catching InterruptedException clears the interrupt flag; setting it again
                    // lets the loop condition end the wait.
                    interrupt();
                }
            }

            Logger.i(logTag, " runner() called");
        }
    }
    @Override
    public void interrupt() {
        super.interrupt();
        Logger.w(logTag, "Interrupting");
    }

    public final String getThreadName() {
        return name;
    }


}
