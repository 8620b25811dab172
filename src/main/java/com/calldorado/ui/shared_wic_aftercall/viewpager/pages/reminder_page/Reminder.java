/*
 * Holds one reminder: a title, a date stored as a long, an int color and an int id, plus a
 * notified flag. Title, date and color can be changed after construction but the id cannot, and
 * the flag starts false and only ever moves to true through markNotified.
 */
package com.calldorado.ui.shared_wic_aftercall.viewpager.pages.reminder_page;

public final class Reminder {
    private String title;
    private long date;
    private int color;
    private int id;
    private boolean notified;


    public Reminder(String title, long date, int color, int id) {
        this.title = title;
        this.date = date;
        this.color = color;
        this.id = id;
        notified = false;


    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final long getDate() {
        return this.date;
    }

    public final void setDate(long date) {
        this.date = date;
    }

    public final int getColor() {
        return this.color;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final int getId() {
        return this.id;
    }

    public final boolean isNotified() {
        return notified;
    }

    public final void markNotified() {
        notified = true;
    }

    @Override
    public final String toString() {
        // Id and notified state are left out of this text.
        return "Title: " + title + ", Color: " + color + ", Date: " + date;
    }
}
