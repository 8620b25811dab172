/*
 * Static helpers that reduce integer sample lists to statistics, build ping, transmit and jitter
 * samples from raw counts plus radio and Wi-Fi state, pick the snapshot that matches a sample
 * index, and translate ResultCode values to ErrorCode. Every statistic returns 0 for an empty list
 * instead of throwing, and none of them changes the caller's list.
 */
package com.jalralin.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SampleUtils
{
	/**
	 * Population standard deviation, dividing by n rather than n - 1; e.g. [2, 4] has mean 3,
	 * squared differences 1 + 1 = 2, 2 / 2 = 1, root 1.
	 */
	public static double standardDeviation(List<Integer> list)
	{
		// A long accumulator keeps many large int rates from overflowing the sum.
		long sumOfRates = 0;
		for (int i = 0; i < list.size(); ++i)
		{
			sumOfRates += list.get(i);
		}
		double avg = sumOfRates / (double)list.size();
	
		double sumOfDiffsSquared = 0.0;
		for (int i = 0; i < list.size(); ++i)
		{
			sumOfDiffsSquared += Math.pow(list.get(i) - avg, 2.0);

		}
		
		double std = Math.sqrt(sumOfDiffsSquared / (double)list.size());
		// An empty list makes the mean 0/0, so the result is NaN; that case is reported as 0.
		if (Double.isNaN(std)) {
			std = 0;
		}
		return std;
	}
	
	/**
	 * Sorts a copy so the caller's order is untouched; with an even count it averages the two
	 * middle values and rounds, e.g. [1, 2, 3, 4] gives round(2.5) = 3.
	 */
	public static int median(List<Integer> list)
	{
		if (list.size() == 0) return 0;
		if (list.size() == 1) return list.get(0);

		ArrayList<Integer> mlist = new ArrayList<Integer>();
		for (int i = 0; i < list.size(); ++i){
			mlist.add(list.get(i));
		}
		Collections.sort(mlist);

		int median;
		if (mlist.size() % 2 == 0)
		{
			median = (int)Math.round(
					((double)mlist.get(mlist.size()/2) + (double)mlist.get(mlist.size()/2 -1)) / 2.0);
		}
		else
		{
			median = mlist.get(mlist.size() / 2);
		}

		return median;
	}

	/**
	 * Rounded arithmetic mean with a long accumulator; e.g. [1, 2] gives round(1.5) = 2.
	 */
	public static int mean(List<Integer> samples) {
		if (samples.size() == 0) return 0;
		if (samples.size() == 1) return samples.get(0);

		long all = 0;
		for (int i = 0; i < samples.size(); ++i){
			all += samples.get(i);
		}
		return (int)Math.round(all / (double)samples.size());
	}

	/**
	 * The scan starts at Integer.MAX_VALUE so that any element replaces it.
	 */
	public static int min(List<Integer> samples){
		if (samples.size() == 0) return 0;
		if (samples.size() == 1) return samples.get(0);

		int min = Integer.MAX_VALUE;
		for (int i = 0; i < samples.size(); ++i){
			if (samples.get(i) < min){
				min = samples.get(i);
			}
		}
		return min;
	}

	public static int max(List<Integer> samples){
		if (samples.size() == 0) return 0;
		if (samples.size() == 1) return samples.get(0);

		int max = Integer.MIN_VALUE;
		for (int i = 0; i < samples.size(); ++i){
			if (samples.get(i) > max){
				max = samples.get(i);
			}
		}
		return max;
	}

	/**
	 * Linear-interpolation percentile over the samples in the order given; nothing is sorted here,
	 * so the caller must pass a sorted list. Example: [10, 20, 30, 40] at 50 gives pos 1.5, idx 1,
	 * 20 + 0.5 * (30 - 20) = 25.
	 */
	public static int percentile(ArrayList<Integer> samples, int percentile){
        int n = samples.size();

        if (n == 0){
            return 0;
        }
        else if (n == 1){
            return samples.get(0);
        }

        // pos is a fractional index into 0..n-1, and the cast truncates it to the element at or
        // below it.
        double pos = percentile / 100.0 * (n - 1);
        int idx = (int) pos;
        double pc = samples.get(idx);
        double frac = pos - idx;
        // Interpolation is skipped at the last index, where idx + 1 would be out of range, and
        // when pos lands exactly on an element.
        if (idx != n - 1 && frac != 0.0)
        {
            pc = pc + frac * (samples.get(idx + 1) - pc);
        }
        return (int)Math.round(pc);
    }

	/**
	 * Rate in bits per second from bytes and elapsed milliseconds; e.g. 125000 bytes in 1000 ms
	 * gives 1000000 bits / 1.0 s = 1000000 bps. Returns null when no time elapsed, so callers must
	 * handle a missing sample.
	 */
	public static TransmitSample makeTransmitSample(long bytes, long timeInMillis, RadioInfo radioInfo, WifiInfo wifiInfo, long delta){
		if (timeInMillis == 0){
			return null;
		}
		long bits = bytes * 8;
		double rate = ((double)bits) / (timeInMillis/1000.0);

		TransmitSample sample = new TransmitSample();
		sample.BytesTransmitted = bytes;
		sample.ConnectionType = radioInfo.ConnectionType;
		sample.NetworkType = radioInfo.NetworkType;
		sample.RxLev = radioInfo.RXLevel;
		sample.WifiInfo = wifiInfo;
		sample.Delta = delta;
		// The double rate is truncated, not rounded, when stored as int.
		sample.ThroughputRate = (int)rate;
		return sample;
	}

	/**
	 * Stores the round-trip time narrowed to int, together with the current connection kind,
	 * network kind and signal level.
	 */
	public static PingSample makePingSample(long rttInMicros, RadioInfo radioInfo, long delta){
		PingSample sample = new PingSample();
		sample.Rtt = (int)rttInMicros;
		sample.ConnectionType = radioInfo.ConnectionType;
		sample.NetworkType = radioInfo.NetworkType;
		sample.RxLev = radioInfo.RXLevel;
		sample.Delta = delta;
		return sample;
	}

	/**
	 * Rate counts every received packet at the given size over the span between the two nanosecond
	 * timestamps; e.g. 100 packets of 125 bytes over 1 s give 100000 bps. The radio and Wi-Fi
	 * objects are stored by reference, not copied.
	 */
	public static JitterSample makeJitterSample(long timestampBeginInNanos, long timestampEndInNanos, int packetSizeInBytes, long packagesReceived, long jitterSum, long jitterPackagesCount, RadioInfo radioInfo, WifiInfo wifiInfo, int delta){
		JitterSample sample = new JitterSample();
		sample.PackagesReceived = packagesReceived;
		sample.JitterSum = jitterSum;
		sample.JitterPackagesCount = jitterPackagesCount;
		// The span in nanoseconds is divided by 1e9 to get seconds before dividing the bit count
		// by it.
		double rate = packagesReceived * packetSizeInBytes * 8L / ((timestampEndInNanos - timestampBeginInNanos) / 1000000000.0);
		sample.ThroughputRate = (int)rate;
		sample.ConnectionType = radioInfo.ConnectionType;
		sample.NetworkType = radioInfo.NetworkType;
		sample.RxLev = radioInfo.RXLevel;
		sample.Delta = delta;
		sample.RadioInfo = radioInfo;
		sample.WifiInfo = wifiInfo;
		return sample;
	}

	/**
	 * Maps sample index i to a snapshot taken every step samples and clamps to the last one; e.g.
	 * i = 25, step = 10 gives index 2, or the last index if fewer than 3 snapshots exist. step
	 * must be non-zero and the list non-empty.
	 */
	public static RadioInfo radioInfoAt(int i, int step, List<RadioInfo> snapshots)
	{
		int j = i / step;
		if (j >= snapshots.size()) {
			j = snapshots.size() - 1;
		}
		return snapshots.get(j);
	}

	/**
	 * Same index mapping and clamping as radioInfoAt, for Wi-Fi snapshots.
	 */
	public static WifiInfo wifiInfoAt(int i, int step, List<WifiInfo> snapshots)
	{
		int j = i / step;
		if (j >= snapshots.size()) {
			j = snapshots.size() - 1;
		}
		return snapshots.get(j);
	}

	/**
	 * Most codes map to the ErrorCode of the same name, but some are renamed, e.g. NO_FREE_SLOTS
	 * becomes NO_TESTSERVER_AVAILABLE; any value without a case falls back to UNKNOWN_ERROR.
	 */
	public static ErrorCode toErrorCode(ResultCode r)
	{
		switch (r){
			case SUCCESS: return ErrorCode.OK;
			case INVALID_PARAMETER: return ErrorCode.INVALID_PARAMETER;
			case UNKNOWN_REQUEST: return ErrorCode.CLIENT_REQUEST_ERROR;
			case NO_FREE_SLOTS: return ErrorCode.NO_TESTSERVER_AVAILABLE;
			case INVALID_SIGNATURE: return ErrorCode.INVALID_SIGNATURE;
			case WRONG_CONNECTION: return ErrorCode.WRONG_CONNECTION;
			case TESTSERVER_NOT_READY: return ErrorCode.TESTSERVER_NOT_READY;

			case UNKNOWN: return ErrorCode.UNKNOWN_ERROR;
			case REQUEST_FAILED: return ErrorCode.CONTROL_SERVER_REQUEST_ERROR;

			case IOEXCEPTION: return ErrorCode.IOEXCEPTION;

			case UNKNOWN_HOST: return ErrorCode.UNKNOWN_HOST;
			case SERVER_NOT_REACHABLE: return ErrorCode.SERVER_NOT_REACHABLE;
			case CONNECTION_REFUSED: return ErrorCode.CONNECTION_REFUSED;
			case CLOSED_BY_PEER: return ErrorCode.CLOSED_BY_PEER;
			case BROKEN_PIPE: return ErrorCode.BROKEN_PIPE;
			case TIMEOUT: return ErrorCode.TIMEOUT;
			case UNEXPECTED_ERROR: return ErrorCode.UNEXPECTED_ERROR;
			case UNEXPECTED_ANSWER: return ErrorCode.UNEXPECTED_ANSWER;
			case ARGUMENT_NULL: return ErrorCode.ARGUMENT_NULL;
			default:
				return ErrorCode.UNKNOWN_ERROR;
		}
	}

	/**
	 * Appends nulls until the list holds size elements; a list already that long is left as is, so
	 * readers must expect null entries.
	 */
	public static void padToSize(ArrayList<?> rates, int size) {
		rates.ensureCapacity(size);
		while (rates.size() < size) {
			rates.add(null);
		}
	}
}
