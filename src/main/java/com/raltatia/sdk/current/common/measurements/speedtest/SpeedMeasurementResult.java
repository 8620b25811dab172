/*
 * Holds the raw and derived results of one speed test (latency per endpoint, download, and upload
 * by two upload monitoring methods) and flattens them into Android ContentValues for storage.
 * Measuring code appends paired size and time samples to the copy-on-write lists and sets the
 * scalar fields. fillContentValues then walks every SaveableField constant and computes one value
 * each. Speeds come from calculateSpeeds, which turns cumulative samples into per-interval rates,
 * and from calculatePercentile, which reduces those rates to a median or a trimmed mean. The
 * upload monitor type decides which upload lists feed the upload columns.
 */
package com.raltatia.sdk.current.common.measurements.speedtest;

import android.content.ContentValues;

import com.raltatia.sdk.current.common.configurations.Endpoint;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;
import com.raltatia.sdk.current.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class SpeedMeasurementResult implements Saveable {

    /**
     * Appears here only in toString; like the lists below, it is copy-on-write, so iterating it
     * works on a snapshot while other threads append.
     */
    public final List<Float> mHttpLatencies = new CopyOnWriteArrayList<>();

    /**
     * Paired by index with mDownloadTimes; calculateSpeeds reads each pair as a cumulative (bytes
     * so far, time so far) sample.
     */
    public final List<Long> mDownloadFileSizes = new CopyOnWriteArrayList<>();
    public final List<Long> mDownloadTimes = new CopyOnWriteArrayList<>();

    /**
     * Upload samples used for the trimmed upload speed and the upload list columns when
     * mUploadMonitorType is OS_TRAFFIC.
     */
    public final List<Long> mUploadTransferFileSizes = new CopyOnWriteArrayList<>();
    public final List<Long> mUploadTransferTimes = new CopyOnWriteArrayList<>();

    /**
     * Filled through addUploadBufferFileSize and addUploadBufferTime; used for the buffer speed
     * columns whatever the monitor type is, and for the upload list columns otherwise.
     */
    public final List<Long> mUploadBufferFileSizes = new CopyOnWriteArrayList<>();
    public final List<Long> mUploadBufferTimes = new CopyOnWriteArrayList<>();

    /**
     * Latest single sizes; each is divided by its matching elapsed time for the untrimmed speed
     * columns.
     */
    public long mDownloadFileSize, mUploadTransferFileSize, mUploadBufferFileSize;

    public String mDownloadIp = "", mUploadIp = "", mDownloadHost = "", mUploadHost = "";

    public int mDownloadThreadsCount, mUploadThreadsCount;

    /**
     * Only updateMaxUnreliableCount raises these, so each one keeps the highest count reported for
     * its sub-test.
     */
    public int mUnreliableDownload, mUnreliableUpload, mUnreliableLatency;
    /**
     * Decides whether upload columns read the transfer lists (OS_TRAFFIC) or the buffer lists.
     */
    public MonitorType mUploadMonitorType = MonitorType.OS_TRAFFIC;
    public int mNetworkConnectionType, mNetworkType;
    public long mDownloadElapsedTime, mUploadTransferElapsedTime, mUploadBufferElapsedTime;
    /**
     * Indexed by position 0 to 4 in fillContentValues; its size() is read for every latency
     * column, so it must be set before that call.
     */
    public List<LatencyTestResult> mLatencyTestResults;

    /**
     * The -1 default is written as-is to SP_DL_TTS and SP_UL_TTS when no response time was
     * recorded.
     */
    public long mDownloadTimeResponse = -1, mUploadTimeResponse = -1;
    public String mUploadCdnName = "unknown", mDownloadCdnName = "unknown";

    /**
     * In the shown code only addUploadBufferTime changes one of these, resetting the upload flag
     * to false when a new sample arrives.
     */
    public boolean mHasReadLatestLatency = false;
    public boolean mHasReadLatestUploadSpeed = false;
    public boolean mHasReadLatestDownloadSpeed = false;
    public String mDownloadEvents;
    public String mUploadEvents;
    public String mLatencyEvents;
    public long mUploadTestDuration;
    public long mDownloadTestDuration;

    /**
     * Stores the given latency list by reference, so later changes the caller makes to that list
     * show up here.
     */
    public SpeedMeasurementResult(int networkConnectionType, int networkType, List<LatencyTestResult> latencyTestResults) {
        mNetworkConnectionType = networkConnectionType;
        mNetworkType = networkType;
        mLatencyTestResults = latencyTestResults;
    }

    /**
     * Leaves mLatencyTestResults null, so it has to be assigned before fillContentValues runs.
     */
    public SpeedMeasurementResult() {
    }

    /**
     * Percentile 50 returns the true median; any other value returns the mean of the sorted scores
     * after dropping floor(percentile * n / 100) entries from each end. Empty input gives 0. The
     * method is static synchronized, so all calls share one lock on the class.
     */
    public static synchronized float calculatePercentile(List<Float> scores, int percentile) {
        if (scores.isEmpty()) {
            return 0.0f;
        }

        // Sorting a copied array leaves the caller's list in its original order; Float values sort
        // by their natural ordering.
        Object[] array = scores.toArray();
        final int n = array.length;
        Arrays.sort(array);

        if (percentile == 50) {
            // For n = 4, median = 2 and the result is the mean of array[1] and array[2]; for n =
            // 5, median = 2 and array[2] is returned.
            int median = (int) Math.floor((float) n / 2.0f);
            // percentile 50 should return median
            if (n % 2 == 0) {
                return ((Float) array[median - 1] + (Float) array[median]) / 2.0f;
            } else {
                return (Float) array[median];
            }
        }

        // What index is this percentile found and index to ignore just before and after percentile
        int i = (int) Math.floor((float) (percentile * n) / 100.0f);

        // Scores from i up to index - 1 are kept. With n = 10 and percentile 10, i = 1 and index =
        // 9, so the eight middle values are averaged. With n = 5, i = floor(0.5) = 0, so nothing
        // is trimmed.
        int index = n-i;

        float cumTotal = 0.0f;
        int validLines = 0;
        while (i < index) {
            cumTotal += (Float) array[i];
            validLines += 1;
            i++;
        }

        // Happens when percentile is above 50, e.g. 60 with n = 10 gives i = 6 and index = 4, so
        // the loop never runs.
        if (validLines == 0) {
            return 0.0f;
        }

        return cumTotal / (float) validLines;
    }

    /**
     * Trims 10% from each end of the per-interval rates, then multiplies by 8 to turn the
     * byte-based rate into bits, rounded to a whole number.
     */
    public long calculateTrimmedUploadBufferSpeed() {
        return Math.round(calculatePercentile(calculateSpeeds(mUploadBufferFileSizes, mUploadBufferTimes), 10) * 8.0f);
    }

    public long calculateTrimmedUploadTransferSpeed() {
        return Math.round(calculatePercentile(calculateSpeeds(mUploadTransferFileSizes, mUploadTransferTimes), 10) * 8.0f);
    }

    /**
     * E.g. rates of 10, 20 and 30 bytes per time unit: with n = 3 nothing is trimmed, so the mean
     * is 20, times 8 gives 160.
     */
    public long calculateTrimmedDownloadSpeed() {
        return Math.round(calculatePercentile(calculateSpeeds(mDownloadFileSizes, mDownloadTimes), 10) * 8.0f);
    }

    /**
     * Follows the same choice as the upload list columns; SP_UL_SPEED_TRIMMED itself is written
     * only for OS_TRAFFIC.
     */
    public long calculateTrimmedUploadSpeed() {
        if (mUploadMonitorType == MonitorType.OS_TRAFFIC) {
            return calculateTrimmedUploadTransferSpeed();
        } else {
            return calculateTrimmedUploadBufferSpeed();
        }
    }

    @Override
    public String toString() {
        return "SpeedMeasurementResult{" +
                "mHttpLatencies=" + mHttpLatencies +
                ", mDownloadFileSizes=" + mDownloadFileSizes +
                ", mDownloadTimes=" + mDownloadTimes +
                ", mUploadTransferFileSizes=" + mUploadTransferFileSizes +
                ", mUploadTransferTimes=" + mUploadTransferTimes +
                ", mUploadBufferFileSizes=" + mUploadBufferFileSizes +
                ", mUploadBufferTimes=" + mUploadBufferTimes +
                ", mDownloadFileSize=" + mDownloadFileSize +
                ", mUploadTransferFileSize=" + mUploadTransferFileSize +
                ", mUploadBufferFileSize=" + mUploadBufferFileSize +
                ", mDownloadIp='" + mDownloadIp + '\'' +
                ", mUploadIp='" + mUploadIp + '\'' +
                ", mDownloadHost='" + mDownloadHost + '\'' +
                ", mUploadHost='" + mUploadHost + '\'' +
                ", mDownloadThreadsCount=" + mDownloadThreadsCount +
                ", mUploadThreadsCount=" + mUploadThreadsCount +
                ", mUnreliableDownload=" + mUnreliableDownload +
                ", mUnreliableUpload=" + mUnreliableUpload +
                ", mUnreliableLatency=" + mUnreliableLatency +
                ", mUploadMonitorType=" + mUploadMonitorType +
                ", mNetworkConnectionType=" + mNetworkConnectionType +
                ", mNetworkType=" + mNetworkType +
                ", mDownloadElapsedTime=" + mDownloadElapsedTime +
                ", mUploadTransferElapsedTime=" + mUploadTransferElapsedTime +
                ", mUploadBufferElapsedTime=" + mUploadBufferElapsedTime +
                ", mLatencyTestResults=" + mLatencyTestResults +
                ", mDownloadTimeResponse=" + mDownloadTimeResponse +
                ", mUploadTimeResponse=" + mUploadTimeResponse +
                ", mUploadCdnName='" + mUploadCdnName + '\'' +
                ", mDownloadCdnName='" + mDownloadCdnName + '\'' +
                ", mHasReadLatestLatency=" + mHasReadLatestLatency +
                ", mHasReadLatestUploadSpeed=" + mHasReadLatestUploadSpeed +
                ", mHasReadLatestDownloadSpeed=" + mHasReadLatestDownloadSpeed +
                ", mDownloadEvents='" + mDownloadEvents + '\'' +
                ", mUploadEvents='" + mUploadEvents + '\'' +
                ", mLatencyEvents='" + mLatencyEvents + '\'' +
                ", mUploadTestDuration='" + mUploadTestDuration + '\'' +
                ", mDownloadTestDuration='" + mDownloadTestDuration + '\'' +
                '}';
    }

    /**
     * Updates the latest size and appends the sample under the instance lock. Sizes and times are
     * appended by separate calls, and calculateSpeeds ignores unpaired trailing entries.
     */
    public synchronized void addUploadBufferFileSize(final long fileSize) {
        mUploadBufferFileSize = fileSize;
        mUploadBufferFileSizes.add(fileSize);
    }

    /**
     * Clearing mHasReadLatestUploadSpeed marks that a newer upload sample has not been consumed
     * yet.
     */
    public synchronized void addUploadBufferTime(final long elapsedTime) {
        mUploadBufferElapsedTime = elapsedTime;
        mUploadBufferTimes.add(elapsedTime);
        mHasReadLatestUploadSpeed = false;
    }

    /**
     * Converts cumulative (size, time) samples into one rate per sample. The first rate is
     * measured from zero; each later rate is measured from the most recent earlier sample whose
     * time was strictly greater than the one before it. Sizes [100, 300, 600] with times [10, 20,
     * 30] give [10, 20, 30].
     */
    public static List<Float> calculateSpeeds(List<Long> fileSizes, List<Long> times) {
        List<Float> speeds = new ArrayList<>();
        int count = fileSizes.size();
        // A single null in either list yields no rates at all rather than a partial list.
        if (fileSizes.contains(null) || times.contains(null)) {
            return speeds;
        }
        if (count == 0) {
            return speeds;
        }
        // Pairs are matched by index, so with 5 sizes and 3 times only the first 3 pairs are used.
        if (count != times.size()) {
            count = Math.min(count, times.size());
        }
        if (count == 0) {
            return speeds;
        }
        long lastTime;
        long lastFileSize;

        // The first sample is a rate from time zero and is skipped when its time is not positive.
        if (times.get(0) > 0) {
            speeds.add(fileSizes.get(0) / (float) (times.get(0)));
        }

        if (count == 1) {
            return speeds;
        }

        // The baseline starts at zero. If times repeat, it does not move, so sizes [100, 200, 300]
        // with times [10, 10, 20] give [10, 200/10 = 20, (300 - 200)/10 = 10].
        lastTime = 0;
        lastFileSize = 0;
        for (int i = 1; i < count; i++) {
            // The baseline moves to the previous sample only when time advanced between it and the
            // current sample.
            if (times.get(i) - times.get(i - 1) > 0) {
                lastTime = times.get(i - 1);
                lastFileSize = fileSizes.get(i - 1);
            }

            // Calc speeds
            speeds.add((fileSizes.get(i) - lastFileSize) / (float) (times.get(i) - lastTime));
        }

        return speeds;
    }

    /**
     * Builds the text with org.json's JSONArray; if the list changes while it is being read and a
     * ConcurrentModificationException results, the column gets an empty string.
     */
    public static String toJsonString(List list) {
        try {
            JSONArray jsonArray = new JSONArray(list);
            return jsonArray.toString();
        } catch (ConcurrentModificationException e) {
            return "";
        }
    }

    /**
     * Keeps the largest count seen per sub-test, so a smaller later report never lowers the stored
     * value.
     */
    public void updateMaxUnreliableCount(int countUnreliable, SubTestType subTestType) {
        switch (subTestType) {
            case LATENCY:
                mUnreliableLatency = Math.max(mUnreliableLatency, countUnreliable);
                break;
            case DOWNLOAD:
                mUnreliableDownload = Math.max(mUnreliableDownload, countUnreliable);
                break;
            case UPLOAD:
                mUnreliableUpload = Math.max(mUnreliableUpload, countUnreliable);
                break;
        }
    }

    /**
     * The int value is what SP_UL_MONITOR_TYPE stores, so the numbers must stay stable.
     */
    public enum MonitorType {
        SENT_TO_BUFFER_OR_REC_FROM_BUFFER(0), OS_TRAFFIC(1);

        MonitorType(int type) {
            value = type;
        }

        public final int value;
    }

    /**
     * Fills the given ContentValues in place and returns that same object; a column whose value
     * cannot be computed is passed on as null.
     */
    @Override
    public ContentValues fillContentValues(ContentValues values) {

        // Constants are visited in declaration order, and each produces exactly one putValue call
        // using its constant name as the key.
        for (SaveableField field : SaveableField.values()) {
            Object fieldValue = null;
            String fieldName = field.getName();

            // Per-endpoint latency columns are recognised purely by this name prefix, so new
            // constants in that group must keep it.
            boolean nameStartsWithPattern = field.toString()
                    .startsWith("SP_HTTP_LAT_");
            if (nameStartsWithPattern) {
                String constantName = field.toString();

                // Pulls the single digit between underscores out of the name, e.g.
                // SP_HTTP_LAT_3_MEAN matches "_3_" and gives index 3. Only one digit is matched,
                // so this scheme covers endpoints 0 to 9.
                Matcher pattern = Pattern.compile("_[0-9]_").matcher(constantName);
                Integer number = null;
                if (pattern.find()) {
                    number = Integer.parseInt(pattern.group(0).replace(
                            "_", ""));
                }

                LatencyTestResult endpoint = null;
                if (number != null) {
                    // When fewer endpoints were tested than the index, endpoint stays null and
                    // every column for that index is stored as null.
                    if (number < mLatencyTestResults.size()) {
                        endpoint = mLatencyTestResults.get(number);
                    }
                }

                if (endpoint != null) {

                    switch ((SaveableField) field) {
                        case SP_HTTP_LAT_0_NAME:
                        case SP_HTTP_LAT_1_NAME:
                        case SP_HTTP_LAT_2_NAME:
                        case SP_HTTP_LAT_3_NAME:
                        case SP_HTTP_LAT_4_NAME:
                            fieldValue = endpoint.endpoint.name;
                            break;
                        case SP_HTTP_LAT_0_URL:
                        case SP_HTTP_LAT_1_URL:
                        case SP_HTTP_LAT_2_URL:
                        case SP_HTTP_LAT_3_URL:
                        case SP_HTTP_LAT_4_URL:
                            fieldValue = endpoint.endpoint.url;
                            break;
                        case SP_HTTP_LAT_0_MEAN:
                        case SP_HTTP_LAT_1_MEAN:
                        case SP_HTTP_LAT_2_MEAN:
                        case SP_HTTP_LAT_3_MEAN:
                        case SP_HTTP_LAT_4_MEAN:
                            fieldValue = endpoint.calculateMeanLatency();
                            break;
                        case SP_HTTP_LAT_0_MEDIAN:
                        case SP_HTTP_LAT_1_MEDIAN:
                        case SP_HTTP_LAT_2_MEDIAN:
                        case SP_HTTP_LAT_3_MEDIAN:
                        case SP_HTTP_LAT_4_MEDIAN: {
                            // -1 marks a missing list or one with no results; otherwise the median
                            // of all results, failures included, is truncated to three decimals.
                            float median = -1f;
                            if (endpoint.results != null) {
                                if (endpoint.results.size() != 0) {
                                    median = calculatePercentile(endpoint.results, 50);
                                }
                            }
                            fieldValue = StringUtils.truncateToThreeDecimals(median);
                        }
                        break;
                        case SP_HTTP_LAT_0_SUCC:
                        case SP_HTTP_LAT_1_SUCC:
                        case SP_HTTP_LAT_2_SUCC:
                        case SP_HTTP_LAT_3_SUCC:
                        case SP_HTTP_LAT_4_SUCC: {
                            // Counts strictly positive results as successes, e.g. [12.5, -1, 30,
                            // 0] gives 2 / 4 = 0.5; -1 means no results.
                            float succRate = -1f;
                            if (endpoint.results != null) {
                                if (!endpoint.results.isEmpty()) {
                                    float nSucc = 0.0f;
                                    for (Float v : endpoint.results) {
                                        if (v > 0) {
                                            nSucc++;
                                        }
                                    }
                                    succRate = nSucc / endpoint.results.size();
                                }
                            }
                            fieldValue = succRate;
                        }
                        break;
                        case SP_HTTP_LAT_0_MAX:
                        case SP_HTTP_LAT_1_MAX:
                        case SP_HTTP_LAT_2_MAX:
                        case SP_HTTP_LAT_3_MAX:
                        case SP_HTTP_LAT_4_MAX: {
                            // Collections.max over all results, then rounded to an int; -1 when
                            // there are no results.
                            float latencyMax = -1f;
                            if (endpoint.results != null) {
                                if (endpoint.results.size() != 0) {
                                    latencyMax = Collections.max(endpoint.results);
                                }
                            }

                            fieldValue = Math.round(latencyMax);
                        }
                        break;
                        case SP_HTTP_LAT_0_MIN:
                        case SP_HTTP_LAT_1_MIN:
                        case SP_HTTP_LAT_2_MIN:
                        case SP_HTTP_LAT_3_MIN:
                        case SP_HTTP_LAT_4_MIN: {
                            // Takes the smallest non-negative result, so 0 counts here even though
                            // SUCC and MEAN treat it as a failure; stays -1 when every result is
                            // negative.
                            float latencyMin = -1f;
                            if (endpoint.results != null) {
                                if (endpoint.results.size() != 0) {
                                    latencyMin = Float.MAX_VALUE;
                                    for (Float v : endpoint.results) {
                                        if (v >= 0 && v < latencyMin) {
                                            latencyMin = v;
                                        }
                                    }
                                    if (latencyMin == Float.MAX_VALUE) {
                                        latencyMin = -1f;
                                    }
                                }
                            }
                            fieldValue = Math.round(latencyMin);
                        }
                        break;
                        case SP_HTTP_LAT_0_FULL:
                        case SP_HTTP_LAT_1_FULL:
                        case SP_HTTP_LAT_2_FULL:
                        case SP_HTTP_LAT_3_FULL:
                        case SP_HTTP_LAT_4_FULL:
                            // Each result is written with three decimal places, spaces are
                            // removed, and the list is wrapped in brackets.
                            fieldValue = "["
                                    + StringUtils.join(endpoint.results,
                                    new StringUtils.FloatTransformThreeDecimalPlaces()).replaceAll(" ", "") + "]";
                            break;
                        case SP_HTTP_LAT_0_NR:
                        case SP_HTTP_LAT_1_NR:
                        case SP_HTTP_LAT_2_NR:
                        case SP_HTTP_LAT_3_NR:
                        case SP_HTTP_LAT_4_NR:
                            // Counts every attempt, failed ones included.
                            fieldValue = endpoint.results.size();
                            break;
                        case SP_HTTP_LAT_0_IP:
                        case SP_HTTP_LAT_1_IP:
                        case SP_HTTP_LAT_2_IP:
                        case SP_HTTP_LAT_3_IP:
                        case SP_HTTP_LAT_4_IP:
                            fieldValue = endpoint.ipAddress;
                            break;
                        case SP_HTTP_LAT_0_HOST:
                        case SP_HTTP_LAT_1_HOST:
                        case SP_HTTP_LAT_2_HOST:
                        case SP_HTTP_LAT_3_HOST:
                        case SP_HTTP_LAT_4_HOST:
                            fieldValue = endpoint.hostName;
                            break;
                    }
                }
            } else {
                // Every remaining constant has its own case, so the default branch is never
                // reached with the current enum.
                switch (field) {
                    case SP_LAT_UNRELIABLE:
                        fieldValue = mUnreliableLatency;
                        break;
                    case SP_LAT_EVENTS:
                        fieldValue = mLatencyEvents;
                        break;
                    case SP_DL_TTS:
                        fieldValue = mDownloadTimeResponse;
                        break;
                    case SP_DL_SPEED: {
                        // Overall rate from the latest size and elapsed time, e.g. 1,000,000 bytes
                        // over 2000 gives 1,000,000 * 8 / 2000 = 4000; -1 avoids dividing by zero.
                        long speed = -1;
                        if (mDownloadElapsedTime != 0) {
                            //Calculate how many bits were transferred * 8
                            speed = Math.round(((float) mDownloadFileSize * 8) / (float) mDownloadElapsedTime);
                        }
                        fieldValue = speed;
                    }
                    break;
                    case SP_DL_SPEED_TRIMMED: {
                        long speed = calculateTrimmedDownloadSpeed();
                        fieldValue = speed;
                    }
                    break;
                    case SP_DL_SIZE:
                        fieldValue = mDownloadFileSize;
                        break;
                    case SP_DL_TIME:
                        // Stores the last cumulative time sample, or null when no sample was
                        // recorded.
                        fieldValue = null;
                        if (mDownloadTimes != null) {
                            if (mDownloadTimes.size() != 0) {
                                fieldValue = mDownloadTimes.get(mDownloadTimes.size() - 1);
                            }
                        }
                        break;
                    case SP_DL_FILESIZES:
                        fieldValue = toJsonString(mDownloadFileSizes);
                        break;
                    case SP_DL_TIMES:
                        fieldValue = toJsonString(mDownloadTimes);
                        break;
                    case SP_DL_THREADS:
                        fieldValue = mDownloadThreadsCount;
                        break;
                    case SP_DL_IP:
                        fieldValue = mDownloadIp;
                        break;
                    case SP_DL_HOST:
                        fieldValue = mDownloadHost;
                        break;
                    case SP_CDN:
                        fieldValue = mDownloadCdnName;
                        break;
                    case SP_DL_UNRELIABLE:
                        fieldValue = mUnreliableDownload;
                        break;
                    case SP_DL_EVENTS:
                        fieldValue = mDownloadEvents;
                        break;
                    case SP_UL_TTS:
                        fieldValue = mUploadTimeResponse;
                        break;
                    case SP_UL_SPEED: {
                        long speed = -1;
                        // With buffer monitoring this column stays -1, and the rate goes to
                        // SP_UL_SPEED_BUFF.
                        if (mUploadMonitorType == MonitorType.OS_TRAFFIC) {
                            if (mUploadTransferElapsedTime != 0) {
                                //Calculate how many bits were transferred * 8
                                speed = Math.round(((float) mUploadTransferFileSize * 8) / (float) mUploadTransferElapsedTime);
                            }
                        }
                        fieldValue = speed;
                    }
                    break;
                    case SP_UL_SPEED_TRIMMED: {
                        long speed = -1;
                        if (mUploadMonitorType == MonitorType.OS_TRAFFIC) {
                            speed = calculateTrimmedUploadTransferSpeed();
                        }
                        fieldValue = speed;
                    }
                    break;
                    case SP_UL_SPEED_BUFF: {
                        // Written for both monitor types, from the latest buffer size and elapsed
                        // time.
                        long speed = -1;
                        if (mUploadBufferElapsedTime != 0) {
                            //Calculate how many bits were transferred * 8
                            speed = Math.round(((float) mUploadBufferFileSize * 8) / (float) mUploadBufferElapsedTime);
                        }
                        fieldValue = speed;
                    }
                    break;
                    case SP_UL_SPEED_TRIMMED_BUFF: {
                        long speed = calculateTrimmedUploadBufferSpeed();
                        fieldValue = speed;
                    }
                    break;
                    case SP_UL_SIZE:
                        fieldValue = mUploadTransferFileSize;
                        break;
                    case SP_UL_TIME:
                        // Always read from the transfer list, unlike SP_UL_FILESIZES and
                        // SP_UL_TIMES, which follow the monitor type.
                        fieldValue = null;
                        if (mUploadTransferTimes != null) {
                            if (mUploadTransferTimes.size() != 0) {
                                fieldValue = mUploadTransferTimes.get(mUploadTransferTimes.size() - 1);
                            }
                        }
                        break;
                    case SP_UL_FILESIZES: {
                        // The same selection as calculateTrimmedUploadSpeed, so the stored lists
                        // match the source of the trimmed upload rate.
                        List<Long> mList = ((mUploadMonitorType == MonitorType.OS_TRAFFIC) ? mUploadTransferFileSizes : mUploadBufferFileSizes);
                        fieldValue = toJsonString(mList);
                    }
                    break;
                    case SP_UL_TIMES: {
                        List<Long> mList = ((mUploadMonitorType == MonitorType.OS_TRAFFIC) ? mUploadTransferTimes : mUploadBufferTimes);
                        fieldValue = toJsonString(mList);
                    }
                    break;
                    case SP_UL_THREADS:
                        fieldValue = mUploadThreadsCount;
                        break;
                    case SP_UL_IP:
                        fieldValue = mUploadIp;
                        break;
                    case SP_UL_HOST:
                        fieldValue = mUploadHost;
                        break;
                    case SP_UL_CDN:
                        fieldValue = mUploadCdnName;
                        break;
                    case SP_UL_UNRELIABLE:
                        fieldValue = mUnreliableUpload;
                        break;
                    case SP_UL_MONITOR_TYPE:
                        fieldValue = mUploadMonitorType.value;
                        break;
                    case SP_UL_EVENTS:
                        fieldValue = mUploadEvents;

                        break;
                    default:
                    /* Nothing - Will not reach here */
                }
            }

            // fieldName is the enum constant name, so renaming a constant renames its stored
            // column.
            CommonDbUtils.putValue(values, fieldName, fieldValue);
        }

        return values;
    }

    /**
     * This result asks the schedule manager for no event.
     */
    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        return ScheduleManagerEvents.EMPTY;
    }

    /**
     * Describes every stored column: the constant name is the key, and each carries the declared
     * value class and the version number at which it was added. fillContentValues handles each
     * constant in this order.
     */
    public enum SaveableField implements DbField {

        /**
         * Eleven columns for each of five endpoint slots, 0 to 4; the digit in each name is the
         * index into mLatencyTestResults.
         */
        SP_HTTP_LAT_0_NAME(3001000, String.class),
        SP_HTTP_LAT_0_URL(3001000, String.class),
        SP_HTTP_LAT_0_MEAN(3001000, Float.class),
        SP_HTTP_LAT_0_MEDIAN(3006000, Float.class),
        SP_HTTP_LAT_0_SUCC(3001000, Float.class),
        SP_HTTP_LAT_0_MAX(3001000,Integer.class),
        SP_HTTP_LAT_0_MIN(3001000,Integer.class),
        SP_HTTP_LAT_0_FULL(3001000, JSONArray.class),
        SP_HTTP_LAT_0_NR(3001000,Integer.class),
        SP_HTTP_LAT_0_IP(3001000, String.class),
        SP_HTTP_LAT_0_HOST(3001000, String.class),

        SP_HTTP_LAT_1_NAME(3001000, String.class),
        SP_HTTP_LAT_1_URL(3001000, String.class),
        SP_HTTP_LAT_1_MEAN(3001000, Float.class),
        SP_HTTP_LAT_1_MEDIAN(3006000, Float.class),
        SP_HTTP_LAT_1_SUCC(3001000, Float.class),
        SP_HTTP_LAT_1_MAX(3001000,Integer.class),
        SP_HTTP_LAT_1_MIN(3001000,Integer.class),
        SP_HTTP_LAT_1_FULL(3001000, JSONArray.class),
        SP_HTTP_LAT_1_NR(3001000,Integer.class),
        SP_HTTP_LAT_1_IP(3001000, String.class),
        SP_HTTP_LAT_1_HOST(3001000, String.class),

        SP_HTTP_LAT_2_NAME(3001000, String.class),
        SP_HTTP_LAT_2_URL(3001000, String.class),
        SP_HTTP_LAT_2_MEAN(3001000, Float.class),
        SP_HTTP_LAT_2_MEDIAN(3006000, Float.class),
        SP_HTTP_LAT_2_SUCC(3001000, Float.class),
        SP_HTTP_LAT_2_MAX(3001000,Integer.class),
        SP_HTTP_LAT_2_MIN(3001000,Integer.class),
        SP_HTTP_LAT_2_FULL(3001000, JSONArray.class),
        SP_HTTP_LAT_2_NR(3001000,Integer.class),
        SP_HTTP_LAT_2_IP(3001000, String.class),
        SP_HTTP_LAT_2_HOST(3001000, String.class),

        SP_HTTP_LAT_3_NAME(3001000, String.class),
        SP_HTTP_LAT_3_URL(3001000, String.class),
        SP_HTTP_LAT_3_MEAN(3001000, Float.class),
        SP_HTTP_LAT_3_MEDIAN(3006000, Float.class),
        SP_HTTP_LAT_3_SUCC(3001000, Float.class),
        SP_HTTP_LAT_3_MAX(3001000,Integer.class),
        SP_HTTP_LAT_3_MIN(3001000,Integer.class),
        SP_HTTP_LAT_3_FULL(3001000, JSONArray.class),
        SP_HTTP_LAT_3_NR(3001000,Integer.class),
        SP_HTTP_LAT_3_IP(3001000, String.class),
        SP_HTTP_LAT_3_HOST(3001000, String.class),

        SP_HTTP_LAT_4_NAME(3001000, String.class),
        SP_HTTP_LAT_4_URL(3001000, String.class),
        SP_HTTP_LAT_4_MEAN(3001000, Float.class),
        SP_HTTP_LAT_4_MEDIAN(3006000, Float.class),
        SP_HTTP_LAT_4_SUCC(3001000, Float.class),
        SP_HTTP_LAT_4_MAX(3001000,Integer.class),
        SP_HTTP_LAT_4_MIN(3001000,Integer.class),
        SP_HTTP_LAT_4_FULL(3001000, JSONArray.class),
        SP_HTTP_LAT_4_NR(3001000,Integer.class),
        SP_HTTP_LAT_4_IP(3001000, String.class),
        SP_HTTP_LAT_4_HOST(3001000, String.class),

        /*
         * latency
        */
        SP_LAT_UNRELIABLE(3002000,Integer.class),
        SP_LAT_EVENTS(3058000,String.class),

        /*
         * download
         */
        SP_DL_TTS(3002000, Integer.class),
        SP_DL_SPEED(3000000, Double.class),
        SP_DL_SPEED_TRIMMED(3000000,Double.class),
        SP_DL_SIZE(3000000, Integer.class),
        SP_DL_TIME(3000000, Integer.class),
        SP_DL_FILESIZES(3001000, JSONArray.class),
        SP_DL_TIMES(3001000, JSONArray.class),
        SP_DL_THREADS(3000000, String.class),
        SP_DL_IP(3000000, String.class),
        SP_DL_HOST(3000000, String.class),
        SP_CDN(3000000, String.class),
        SP_DL_UNRELIABLE(3002000, Integer.class),
        SP_DL_EVENTS(3046000,String.class),

        /*
        * upload
        * */
        SP_UL_TTS(3002000, Integer.class),
        SP_UL_SPEED(3000000, Double.class),
        SP_UL_SPEED_TRIMMED(3000000,Double.class),
        SP_UL_SPEED_BUFF(3018000,Double.class),
        SP_UL_SPEED_TRIMMED_BUFF(3018000,Double.class),
        SP_UL_SIZE(3000000, Integer.class),
        SP_UL_TIME(3000000, Integer.class),
        SP_UL_FILESIZES(3001000, JSONArray.class),
        SP_UL_TIMES(3001000, JSONArray.class),
        SP_UL_THREADS(3000000, String.class),
        SP_UL_IP(3000000, String.class),
        SP_UL_HOST(3000000, String.class),
        SP_UL_CDN(3010000,String.class),
        SP_UL_UNRELIABLE(3002000, Integer.class),
        SP_UL_MONITOR_TYPE(3017000,Integer.class),
        SP_UL_EVENTS(3048000,String.class);

        public final Class type;
        public final int version;

        /**
         * Only the added-version number and declared class are stored; the column name comes from
         * name().
         */
        SaveableField(int addedVersion, Class type) {
            this.type = type;
            this.version = addedVersion;
        }

        /**
         * Returns the constant name unchanged, and that name becomes the ContentValues key.
         */
        @Override
        public String getName() {
            return name();
        }

        @Override
        public Class getType() {
            return type;
        }

        @Override
        public int getVersionAdded() {
            return version;
        }
    }

    /**
     * Selects which unreliable counter updateMaxUnreliableCount raises.
     */
    public enum SubTestType {
        LATENCY, DOWNLOAD, UPLOAD
    }

    /**
     * Latency results for one endpoint, plus the resolved address and host name that are written
     * to its IP and HOST columns.
     */
    public static class LatencyTestResult {

        /**
         * Each entry is one latency attempt; entries of zero or less are treated as failures by
         * the mean and success-rate calculations.
         */
        public final List<Float> results = new CopyOnWriteArrayList<>();

        public Endpoint endpoint;

        public String ipAddress;

        public String hostName;

        public LatencyTestResult(final Endpoint endpoint) {
            this.endpoint = endpoint;
        }

        /**
         * Averages only strictly positive results, e.g. [10, -1, 20] gives 15; if there are none,
         * it returns -1. The result is truncated to three decimals.
         */
        public float calculateMeanLatency() {
            float totalMeanLatency = 0;
            long numValidResults = 0;
            for (Float result : results) {
                if (result > 0) {
                    totalMeanLatency += result;
                    numValidResults++;
                }
            }

            float result = numValidResults == 0 ? -1 : totalMeanLatency / numValidResults;
            return StringUtils.truncateToThreeDecimals(result);
        }

        @Override
        public String toString() {
            return "LatencyTestResult{" +
                    "results=" + results +
                    ", endpoint=" + endpoint +
                    ", ipAddress='" + ipAddress + '\'' +
                    ", hostName='" + hostName + '\'' +
                    '}';
        }
    }
}
