package app.consent;

/**
 * A named worker thread: run does runTask, and interrupting it also tells onInterrupted, so the
 * owner can drop it from its pool either way.
 */
public abstract class InterruptibleThread extends Thread {
    private final String threadName;

    protected InterruptibleThread(String threadName) {
        super(threadName);
        this.threadName = threadName;
    }

    public final String getThreadName() {
        return threadName;
    }

    @Override
    public final void run() {
        runTask();
    }

    @Override
    public void interrupt() {
        super.interrupt();
        onInterrupted();
    }

    protected abstract void runTask();

    protected abstract void onInterrupted();
}
