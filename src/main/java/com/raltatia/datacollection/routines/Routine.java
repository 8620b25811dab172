/*
 * Pairs a measurement with a schedule under a name, plus session interrupters and a save flag, and
 * is put together through the nested Builder. build writes the routine name into periodic and
 * one-shot schedules, requires both a measurement and a schedule, and passes itself to the
 * constructor. The constructor copies the builder's fields through static getters. Equality and
 * hash use only the name and the save flag, so two routines with the same name and flag are equal
 * whatever their measurement or schedule.
 */
package com.raltatia.datacollection.routines;

import com.raltatia.datacollection.interrupters.Session;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.schedules.Schedule;
import com.raltatia.datacollection.schedules.ScheduleOneShot;
import com.raltatia.datacollection.schedules.SchedulePeriodic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Groups together a {@link Measurement} and a {@link Schedule}.
 * Accessible data:
 * - {@link #name},
 * - {@link #measurement},
 * - {@link #schedule},
 * - {@link #interrupters}.
 */
public class Routine implements Serializable
{
	public static final long serialVersionUID = -6507274062559017726L;
	public final String name;
	public final Measurement measurement;
    public final Schedule schedule;
	/**
	 * Not final, and it is the builder's own list, so interrupters added to the builder after
	 * build also show up here.
	 */
	public List<Session> interrupters;
	/**
	 * False only for routines built with doNotSave.
	 */
	public final boolean save;

    public static Builder getBuilder() {
		return new Builder();
	}

	public Routine(Builder builder) {
		this.name =  Builder.getName(builder);
		this.measurement = Builder.getMeasurement(builder);
		this.schedule = Builder.getSchedule(builder);
        this.interrupters = Builder.getInterrupters(builder);
        this.save = Builder.isSave(builder);
    }

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// The exact class check means a subclass instance is never equal to a Routine.
		if (o == null || Routine.class != o.getClass()) return false;

		Routine routine = (Routine) o;

		// Only the save flag and the name are compared
		if (save != routine.save) return false;
		return name != null ? name.equals(routine.name) : routine.name == null;
	}

	@Override
	public int hashCode() {
		int result = (save ? 1 : 0);
		result = 31 * result + (name != null ? name.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "Routine{" +
				"save=" + save +
				", name='" + name +
				", measurement=" + measurement +
				", schedule=" + schedule +
				", interrupters=" + interrupters +
				'}';
	}

	public static class Builder {

		public String name;
		public Measurement measurement;
		public Schedule schedule;
		public final List<Session> interrupters = new ArrayList<>();
		public boolean save = true;

		public static String getName(Builder builder) {
			return builder.name;
		}

		public static Measurement getMeasurement(Builder builder) {
			return builder.measurement;
		}

		public static Schedule getSchedule(Builder builder) {
			return builder.schedule;
		}

		public static List getInterrupters(Builder builder) {
			return builder.interrupters;
		}

		public static boolean isSave(Builder builder) {
			return builder.save;
		}

		public Builder doNotSave() {
			this.save = false;
			return this;
		}

		public Builder setName(String name) {
			this.name = name;
			return this;
		}

		public Builder setMeasurementSchedule(Measurement measurement, Schedule schedule) {
			this.measurement = measurement;
			this.schedule = schedule;
			return this;
		}

		public Builder addInterrupter(Session interrupter) {
			this.interrupters.add(interrupter);
			return this;
		}

		public Routine build() {
            // The name is written into the schedule before the null check, so it is stamped even
            // when build then throws. Schedules of any other type are not stamped.
            if (schedule instanceof SchedulePeriodic)
                ((SchedulePeriodic)schedule).routineName = name;

            if (schedule instanceof ScheduleOneShot)
                ((ScheduleOneShot)schedule).routineName = name;

			if (measurement == null || schedule == null) {
				throw new NullPointerException();
			}
			return new Routine(this);
		}
	}

}
