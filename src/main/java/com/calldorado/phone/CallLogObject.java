/*
 * Holds one call-log entry (number, duration, type, date) plus per-period counters and durations
 * for that number. A single timeSpanIndicator picks which period the span getters and the label
 * getters report: 0 monthly, 1 weekly, 2 daily. Callers set the counters and durations, choose the
 * span, and then read the counter, the duration and the matching localized labels for that same
 * period.
 */
package com.calldorado.phone;

import android.content.Context;

import app.aftercall.cards.LocalizedStrings;

public class CallLogObject {
    /**
     * Counters and durations start at 0 and are filled in through setters; restCounter is shown
     * only by toString.
     */
    private int dailyCounter = 0;
    private int weeklyCounter = 0;
    private int monthlyCounter = 0;
    private int restCounter = 0;
    private int dailyDuration = 0;
    private int weeklyDuration = 0;
    private int monthlyDuration = 0;

    /**
     * Stays -1 until setTimeSpanIndicator is called; at that value the span getters return 0 and
     * the label getters return null.
     */
    private int timeSpanIndicator = -1; // 0 = monthly, 1 = weekly, 2 = daily
    private String number;
    /**
     * The no-argument constructor leaves number null and duration, type and date at -1.
     */
    private int duration = -1;
    private int type = -1;
    private long date = -1L;

    public CallLogObject() { }

    public CallLogObject(String number, int duration, int type, long date) {
        this.number = number;
        this.duration = duration;
        this.type = type;
        this.date = date;
    }

    public final void setDailyCounter(int dailyCounter) {
        this.dailyCounter = dailyCounter;
    }

    public final void setMonthlyCounter(int monthlyCounter) {
        this.monthlyCounter = monthlyCounter;
    }

    /**
     * Example: after setTimeSpanIndicator(1) and setWeeklyDuration(120) this returns 120; any
     * indicator outside 0 to 2 gives 0.
     */
    public final int getSpanDuration() {
        switch (timeSpanIndicator) {
            case 0:
                return monthlyDuration;
            case 1:
                return weeklyDuration;
            case 2:
                return dailyDuration;
            default:
                return 0;
        }

    }

    /**
     * Same choice as getSpanDuration but for counters; for example, indicator 2 returns
     * dailyCounter.
     */
    public final int getSpanCounter() {
        switch (timeSpanIndicator) {
            case 0:
                return monthlyCounter;
            case 1:
                return weeklyCounter;
            case 2:
                return dailyCounter;
            default:
                return 0;
        }
    }

    public final void setDailyDuration(int dailyDuration) {
        this.dailyDuration = dailyDuration;
    }

    public final void setWeeklyDuration(int weeklyDuration) {
        this.weeklyDuration = weeklyDuration;
    }

    public final void setMonthlyDuration(int monthlyDuration) {
        this.monthlyDuration = monthlyDuration;
    }

    public final void setWeeklyCounter(int weeklyCounter) {
        this.weeklyCounter = weeklyCounter;
    }

    public final int getMonthlyDuration() {
        return monthlyDuration;
    }

    @Override
    public String toString() {
        return "CallLogObject{" +
                "dailyCounter=" + dailyCounter +
                ", weeklyCounter=" + weeklyCounter +
                ", monthlyCounter=" + monthlyCounter +
                ", restCounter=" + restCounter +
                ", dailyDuration=" + dailyDuration +
                ", weeklyDuration=" + weeklyDuration +
                ", monthlyDuration=" + monthlyDuration +
                ", timeSpanIndicator=" + timeSpanIndicator +
                ", number='" + number + '\'' +
                ", duration=" + duration +
                ", type=" + type +
                ", date=" + date +
                '}';
    }

    /**
     * Takes the counter label for the chosen period from LocalizedStrings, so it matches
     * getSpanCounter; an unset or unknown indicator gives null, which callers must handle.
     */
    public final String getCounterLabel(Context context) {
        switch (timeSpanIndicator) {
            case 0:
                return LocalizedStrings.getInstance(context).monthlyCountLabel;
            case 1:
                return LocalizedStrings.getInstance(context).weeklyCountLabel;
            case 2:
                return LocalizedStrings.getInstance(context).dailyCountLabel;
            default:
                return null;
        }
    }

    /**
     * Duration label for the same period as getSpanDuration; null when the indicator is not 0, 1
     * or 2.
     */
    public final String getDurationLabel(Context context) {
        switch (timeSpanIndicator) {
            case 0:
                return LocalizedStrings.getInstance(context).monthlyDurationLabel;
            case 1:
                return LocalizedStrings.getInstance(context).weeklyDurationLabel;
            case 2:
                return LocalizedStrings.getInstance(context).dailyDurationLabel;
            default:
                return null;
        }
    }

    public final void setTimeSpanIndicator(int timeSpanIndicator) {
        this.timeSpanIndicator = timeSpanIndicator;
    }

    public final String getNumber() {
        return this.number;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final int getType() {
        return this.type;
    }

    public final long getDate() {
        return this.date;
    }
}
