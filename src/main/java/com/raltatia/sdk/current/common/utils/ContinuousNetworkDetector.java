/*
 * Polls a NetworkDetector on a background thread every 300 ms and tells an optional listener about
 * the first reading and about each later change in type or subtype. start launches the thread
 * unless one is still running, and stop interrupts it; the loop ends once it sees the interrupt
 * flag. The last reading lives only inside the thread, so every new start reports a fresh
 * detection.
 */
package com.raltatia.sdk.current.common.utils;

public class ContinuousNetworkDetector {

    public NetworkDetector networkDetector;
    public Thread thread;
    public OnNetworkChangedListener listener;

    public ContinuousNetworkDetector(NetworkDetector networkDetector) {
        this(networkDetector, null);
    }

    public ContinuousNetworkDetector(NetworkDetector networkDetector, OnNetworkChangedListener listener) {
        this.networkDetector = networkDetector;
        this.listener = listener;
    }

    public boolean start() {
        // A new thread is made only when none exists, the old one has finished, or the old one is
        // flagged interrupted. While a poller is running, start returns false.
        if (thread == null || !thread.isAlive() || thread.isInterrupted()) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    NetworkType currentNetwork = networkDetector.getNetworkType();
                    //notify the listener onNetworkDetected event
                    if (listener != null) {
                        listener.onNetworkDetected2(currentNetwork);
                    }

                    //poll the network type every 300 ms until interrupted
                    while (!Thread.currentThread().isInterrupted()) {
                        NetworkType newNetwork = networkDetector.getNetworkType();
                        if (hasNetworkChanged(currentNetwork, newNetwork)) {
                            //notify if the network has changed
                            if (listener != null) {
                                listener.onNetworkChanged2(newNetwork);
                            }
                            currentNetwork = newNetwork;
                        }
                        ThreadUtils.sleep(300L);
                    }
                }
            });
            thread.setName("CONTINUOUS_NETWORK_DETECTOR_THREAD");
            thread.start();
            return true;
        }
        return false;
    }

    public boolean stop() {
        // Returns false when start never ran or the thread has already finished.
        boolean aliveThread = thread != null && thread.isAlive();
        if (aliveThread) {
            thread.interrupt();
            return true;
        }
        return false;
    }

    /**
     * Example: type/subtype (1, 0) to (0, 13) counts as a change; (0, 13) to (0, 13) does not.
     */
    private boolean hasNetworkChanged(NetworkType currentNetworkType, NetworkType newNetworkType) {
        return currentNetworkType.type != newNetworkType.type ||
                currentNetworkType.subtype != newNetworkType.subtype;
    }
}
