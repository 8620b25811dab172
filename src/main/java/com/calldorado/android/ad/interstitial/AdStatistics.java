/*
 * Counts of one interstitial adapter: requests, loads, failures, shows and clicks, and whether a
 * load is running.
 */
package com.calldorado.android.ad.interstitial;

public class AdStatistics {

    private int requestCount;
    private int loadCount;
    private int failCount;
    private int showCount;
    private int clickCount;
    private boolean loading;

    public final int getRequestCount() {
        return requestCount;
    }

    public final void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public final int getLoadCount() {
        return loadCount;
    }

    public final void setLoadCount(int loadCount) {
        this.loadCount = loadCount;
    }

    public final int getFailCount() {
        return failCount;
    }

    public final void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public final int getShowCount() {
        return showCount;
    }

    public final void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public final void recordClick() {
        clickCount++;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public String toString() {
        return "AdStatistics{requests=" + requestCount + ", loads=" + loadCount + ", fails=" + failCount
                + ", shows=" + showCount + ", clicks=" + clickCount + ", loading=" + loading + '}';
    }
}
