/*
 * Describes a session as one starting event plus a list of events that end it, built through
 * Builder and serializable as a whole.
 */
package com.raltatia.datacollection.interrupters;

import com.raltatia.datacollection.schedules.ScheduleManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Session implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized sessions readable as long as the fields
     * stay compatible.
     */
    public static final long serialVersionUID = -2447378712701461941L;

    public ScheduleManager.Event start;
    public List<ScheduleManager.Event> ends;

    public Session() {}

    /**
     * Shortcut for the common case: the session starts at the event and ends at its complement.
     */
    public static Session get(ScheduleManager.Event event) {
        return getBuilder()
                .setStart(event)
                .addEnd(event.getComplement())
                .build();
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    /**
     * The session takes the builder's own list rather than a copy, so addEnd calls on the same
     * builder after build also change this session.
     */
    public Session(Builder b) {
        start = Builder.getStart(b);
        ends = Builder.getEnds(b);
    }

    public static class Builder {
        public ScheduleManager.Event start;
        public final List<ScheduleManager.Event> ends = new ArrayList<>();

        public static ScheduleManager.Event getStart(Builder b) {
            return b.start;
        }

        public static List getEnds(Builder b) {
            return b.ends;
        }

        public Builder addEnd(ScheduleManager.Event event) {
            ends.add(event);
            return this;
        }

        public Session build() {
            return new Session(this);
        }

        public Builder setStart(ScheduleManager.Event event) {
            start = event;
            return this;
        }
    }
}
