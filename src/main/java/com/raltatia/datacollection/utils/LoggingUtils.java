/*
 * Turns job parameters, job info, bundles and intents into readable text for logs. Null input and
 * any exception both produce the same fixed "null ..." text, so a log line cannot tell a missing
 * object from a failed description. Bundle contents are rendered by describeBundle, which the
 * other methods embed.
 */
package com.raltatia.datacollection.utils;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.content.Intent;
import android.os.Bundle;

public class LoggingUtils {

    public static String describeJobParameters(JobParameters jobParameters) {
        if (jobParameters == null) {
            return "null JobParameters ";
        }
        try {
            // The job id is followed directly by the bundle text from describeBundle, with no
            // separator in between.
            return " JobParameters [ \n" +
                    "Id: " + jobParameters.getJobId() +
                    describeBundle(jobParameters.getTransientExtras());
        } catch (Exception e) {
            return "null JobParameters ";
        }
    }

    /**
     * There is no null check, so a null JobInfo throws inside the try and is reported as "null
     * JobInfo ".
     */
    public static String describeJobInfo(JobInfo jobInfo) {
        try {
            return "JobInfo [\n" +
                    "    Id: " + jobInfo.getId() + "\n" +
                    describeBundle(jobInfo.getTransientExtras()) + "\n" +
                    "    Component: [" + jobInfo.getService() + "]\n" +
                    "]";
        } catch (Exception e) {
            return "null JobInfo ";
        }
    }

    /**
     * Each entry is appended as " {key:value} ", with values converted by
     * StringBuilder.append(Object). A bundle holding a=1 gives "    Bundle extras:  {a:1} ".
     */
    public static String describeBundle(Bundle bundle) {
        if (bundle == null) {
            return "null PersistableBundle ";
        }
        try {
            StringBuilder bundleText = new StringBuilder("    Bundle extras: ");
            for (String key : bundle.keySet()) {
                bundleText.append(" {")
                        .append(key)
                        .append(':')
                        .append(bundle.get(key))
                        .append("} ");
            }
            return bundleText.toString();
        } catch (Exception e) {
            return "null PersistableBundle ";
        }
    }

    public static String describeIntent(Intent intent) {
        if (intent == null) {
            return "null Intent ";
        }
        try {
            return " Intent [" +
                    "{action: " + intent.getAction() + "}, " +
                    "{" + describeBundle(intent.getExtras()) + "}" +
                    "]";
        } catch (Exception e) {
            return "null Intent ";
        }
    }

}
