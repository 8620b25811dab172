/*
 * Lets a caller follow when a reflection run starts and stops.
 */
package com.raltatia.datacollection.measurements.reflection;

public interface ReflectionMeasurementListener
{
    void onStart();

    void onStop();
}
