/*
 * Describes a schedule driven by events, assembled through a builder that collects measurement
 * events and entry events.
 */
package com.raltatia.datacollection.schedules;

import java.util.ArrayList;
import java.util.List;

public class ScheduleByEvent extends Schedule {

    public List<ScheduleManager.Event> events = new ArrayList<>();

    /**
     * The schedule keeps the builder's own lists, not copies, so events added to the builder after
     * build() also appear in the built schedule.
     */
    public ScheduleByEvent(ScheduleByEventBuilder builder) {
        this.name = builder.name;
        this.events = builder.measurementEvents;
        this.entryEvents = builder.entryEvents;
    }

    public static ScheduleByEventBuilder getBuilder() {
        return new ScheduleByEventBuilder();
    }

    /**
     * Measurement events have an adder method, but entryEvents and name can only be filled through
     * the public fields.
     */
    public static class ScheduleByEventBuilder {
        public final List<ScheduleManager.Event> entryEvents;
        public final List<ScheduleManager.Event> measurementEvents;
        public String name;

        public ScheduleByEventBuilder() {
            this.entryEvents = new ArrayList<>();
            this.measurementEvents = new ArrayList<>();
        }

        /**
         * Returns the builder so calls can be chained; duplicates are kept as the list allows.
         */
        public ScheduleByEventBuilder addMeasurementEvent(ScheduleManager.Event eventTrigger) {
            this.measurementEvents.add(eventTrigger);
            return this;
        }

        public ScheduleByEvent build() {
            return new ScheduleByEvent(this);
        }
    }
}
