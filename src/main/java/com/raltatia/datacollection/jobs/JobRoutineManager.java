/*
 * Adapts RoutineManager to run inside a JobService callback. Each method forwards to the shared
 * RoutineManager instance and then tells the service the job is done. The JobParameters and
 * JobService must come from the job being run, since they identify which job finishes.
 */
package com.raltatia.datacollection.jobs;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.raltatia.datacollection.routines.Routine;
import com.raltatia.datacollection.routines.RoutineManager;
import com.raltatia.datacollection.routines.RoutineManagerInterface;
import com.raltatia.datacollection.schedules.ScheduleManager;

import java.util.List;

public class JobRoutineManager implements RoutineManagerInterface {

    public final JobParameters params;
    public final JobService service;

    public JobRoutineManager(JobParameters params, JobService service) {
        this.params = params;
        this.service = service;
    }

    @Override
    public void registerOrUpdateRoutine2(Routine routine) {
        RoutineManager.SingletonHolder.instance.registerOrUpdateRoutine2(routine);
        // jobFinished runs only after the delegate returns, so if the delegate throws, the job is
        // not marked finished. Passing false asks the scheduler not to reschedule this run, and
        // every method below repeats this order.
        service.jobFinished(params, false);
    }

    @Override
    public void cancelJobs() {
        RoutineManager.SingletonHolder.instance.cancelJobs();
        service.jobFinished(params, false);
    }

    @Override
    public void cancelAlarms() {
        RoutineManager.SingletonHolder.instance.cancelAlarms();
        service.jobFinished(params, false);
    }

    @Override
    public void clearAllRoutines() {
        RoutineManager.SingletonHolder.instance.clearAllRoutines();
        service.jobFinished(params, false);
    }

    @Override
    public void processCollectionTask(int interval) {
        RoutineManager.SingletonHolder.instance.processCollectionTask(interval);
        service.jobFinished(params, false);
    }

    @Override
    public void performTasksForEvent2(ScheduleManager.Event event, String tag) {
        RoutineManager.SingletonHolder.instance.performTasksForEvent2(event, tag);
        service.jobFinished(params, false);
    }

    @Override
    public void removeRoutine(String tag) {
        RoutineManager.SingletonHolder.instance.removeRoutine(tag);
        service.jobFinished(params, false);

    }

    @Override
    public void removeRoutines(List<String> tags) {
        RoutineManager.SingletonHolder.instance.removeRoutines(tags);
        service.jobFinished(params, false);
    }
}
