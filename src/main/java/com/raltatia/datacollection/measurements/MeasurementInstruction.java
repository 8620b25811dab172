/*
 * Holds one measurement to run together with its name, a save-to-database flag, a time and a
 * background flag. The copy constructor copies all five fields but shares the same Measurement
 * object. time starts at -1 until assigned, and saveToDb and isBackground both start as true.
 */
package com.raltatia.datacollection.measurements;

import com.raltatia.datacollection.measurements.templates.Measurement;

/**
 * This class represents a single Measurement instruction.
 */
public class MeasurementInstruction {

    public Measurement measurement;
    public String name;
    public boolean saveToDb = true;
    /**
     * -1 stands for a time that has not been set, and getTime returns it unchanged.
     */
    public long time = -1;

    public boolean isBackground = true;

    /**
     * This is a shallow copy, so both instructions refer to one Measurement.
     */
    public MeasurementInstruction(final MeasurementInstruction instruction) {
        this.name = instruction.name;
        this.saveToDb = instruction.saveToDb;
        this.time = instruction.time;
        this.measurement = instruction.measurement;
        this.isBackground = instruction.isBackground;
    }

    /**
     * time and isBackground keep their field defaults here.
     */
    public MeasurementInstruction(final String name, final Measurement measurement, final boolean saveToDb) {
        set(name, measurement, saveToDb);
    }

    /**
     * Leaves time and isBackground untouched, so reusing an instance keeps their previous values.
     */
    public final void set(final String name, final Measurement measurement, final boolean saveToDb) {
        this.name = name;
        this.measurement = measurement;
        this.saveToDb = saveToDb;
    }

    public long getTime() {
        return time;
    }

    public static MeasurementInstruction instance;

    @Override
    public String toString() {
        return "MeasurementInstruction{" +
                "mMeasurement=" + measurement +
                ", mName='" + name + '\'' +
                ", saveToDb=" + saveToDb +
                ", mTime=" + time +
                ", mIsBackground=" + isBackground +
                '}';
    }

    public String getName() {
        return name;
    }

}
