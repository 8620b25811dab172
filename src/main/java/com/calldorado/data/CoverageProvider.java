/*
 * One entry of the server's coverage-providers list (CoverageList): an ad provider's name, the
 * share of the after-call screen its ad overlay covers, and the time in ms before the overlay is
 * dismissed.
 */
package com.calldorado.data;

public class CoverageProvider {

    private String provider;
    private double coverage;
    private int duration;

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setCoverage(double coverage) {
        this.coverage = coverage;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getName() {
        return provider;
    }

    public double getPercentageToCover() {
        return coverage;
    }

    public int getTimeToDismiss() {
        return duration;
    }
}
