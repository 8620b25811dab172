/*
 * Runs one video test and relays its progress to registered listeners. perform must come first: it
 * registers this object as the VideoTest's event listener and passes on the instruction's options,
 * view listener and four test ids. The VideoTest then calls the VideoEventListener methods. Each
 * status event hands the current result and a status to every VideoTestListener. Completion builds
 * a fresh result, publishes it with FINISHED, then calls every TestCompletionListener.
 */
package com.raltatia.datacollection.measurements.videotest;

import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.VideoMeasurementInstruction;
import com.raltatia.datacollection.measurements.speedtest.TestCancelListener;
import com.raltatia.datacollection.measurements.speedtest.TestCompletionListener;
import com.raltatia.datacollection.measurements.templates.Cancellable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.sdk.current.common.configurations.Config;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.measurements.videotest.VideoEventListener;
import com.raltatia.sdk.current.common.measurements.videotest.VideoMeasurementInfo;
import com.raltatia.sdk.current.common.measurements.videotest.VideoMeasurementResult;
import com.raltatia.sdk.current.common.measurements.videotest.VideoMeasurementStatus;
import com.raltatia.sdk.current.common.measurements.videotest.VideoTest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoMeasurement implements SingleMeasurement, VideoEventListener, Cancellable {

	/**
	 * Its single constant is shared by every VideoMeasurement in the process, and its value stays
	 * -1 until the first onTimeElapsed call.
	 */
	public enum Extra {
		CURRENT_TIME(-1L);
		public long value;

		Extra(long defaultValue) {
			this.value = defaultValue;
		}

		private void setValue(long newValue) {
			this.value = newValue;
		}

		public long getValue() {
			return value;
		}
	}

	/**
	 * Iteration over these copy-on-write lists works on a snapshot, so a listener added during a
	 * loop is not called in that loop. transient keeps them out of Java serialization.
	 */
	public final transient List<TestCompletionListener> completionListeners = new CopyOnWriteArrayList<>();
	public final transient List<TestCancelListener> cancelListeners = new CopyOnWriteArrayList<>();
	public final transient List<VideoTestListener> videoTestListeners = new CopyOnWriteArrayList<>();
	public final VideoTest videoTest;

	/**
	 * Starts as the object made in the constructor, which onPlayerPreparing updates in place,
	 * until onTestCompleted replaces it wholesale.
	 */
	public VideoMeasurementResult result;

	public VideoMeasurement(VideoTest videoTest) {
		this.videoTest = videoTest;
		this.result = new VideoMeasurementResult();
	}

	@Override
	public void perform(MeasurementInstruction instruction) {
		// Registers this object so that the VideoTest's events reach the callbacks below.
		videoTest.videoEventListener = this;
		// The cast throws ClassCastException for any other instruction type.
		final VideoMeasurementInstruction videoMeasurementInstruction =
				(VideoMeasurementInstruction) instruction;
		videoTest.videoOptions = videoMeasurementInstruction.videoOptions;
		videoTest.videoViewListener = videoMeasurementInstruction.videoViewListener;
		// fall back to the configured test ids unless exactly four were supplied
		int[] testIds = videoMeasurementInstruction.testIds;
		// For example, a null array or one holding three ids is dropped and replaced by the four
		// configured ids in first-to-fourth order.
		if (testIds == null || testIds.length != 4) {
			testIds = new int[4];
			Config config = ConfigManager.getInstance().config;
			testIds[0] = config.getFirstVideoTestId();
			testIds[1] = config.getSecondVideoTestId();
			testIds[2] = config.getThirdVideoTestId();
			testIds[3] = config.getFourthVideoTestId();
		}
		videoTest.testIds = testIds;
	}

	@Override
	public int getTimeRequired() {
		return 2500;
	}

	@Override
	public Saveable retrieveResult() {
		return result;
	}

	@Override
	public MeasurementManager.MeasurementClass getType() {
		return null;
	}

	@Override
	public void onTestCompleted(final VideoMeasurementInfo videoMeasurementResult) {
		// A new object is built, so this method leaves the previous result object's fields as they
		// were.
		final VideoMeasurementResult copiedResults = new VideoMeasurementResult();

		// copying fields into our results object
		copiedResults.duration = videoMeasurementResult.duration;
		copiedResults.initialisationTime = videoMeasurementResult.initialisationTime;
		copiedResults.timeToFirstFrame = videoMeasurementResult.timeToFirstFrame;
		copiedResults.events = videoMeasurementResult.events;
		copiedResults.trafficEvents = videoMeasurementResult.trafficEvents;
		copiedResults.bufferingUpdatesEvents = videoMeasurementResult.bufferingUpdatesEvents;
		copiedResults.networkChanged = videoMeasurementResult.networkChanged;
		copiedResults.bufferingCounter = videoMeasurementResult.bufferingCounter;
		copiedResults.bufferingTime = videoMeasurementResult.bufferingTime;
		copiedResults.seekingCounter = videoMeasurementResult.seekingCounter;
		copiedResults.seekingTime = videoMeasurementResult.seekingTime;
		copiedResults.platform = videoMeasurementResult.platform;
		copiedResults.resource = videoMeasurementResult.resource;
		copiedResults.interfaceUsed = videoMeasurementResult.interfaceUsed;
		copiedResults.ip = videoMeasurementResult.ip;
		copiedResults.host = videoMeasurementResult.host;
		copiedResults.testDuration = videoMeasurementResult.testDuration;
		copiedResults.bitrate = videoMeasurementResult.bitrate;
		copiedResults.mime = videoMeasurementResult.mime;
		copiedResults.videoHeight = videoMeasurementResult.videoHeight;
		copiedResults.videoWidth = videoMeasurementResult.videoWidth;
		copiedResults.codec = videoMeasurementResult.codec;
		copiedResults.profile = videoMeasurementResult.profile;
		copiedResults.level = videoMeasurementResult.level;
		// Without fullInfo, the six fields below keep the values a new VideoMeasurementResult
		// starts with.
		if (videoMeasurementResult.fullInfo != null) {
			copiedResults.initialBufferTime = videoMeasurementResult.fullInfo.initialBufferTime;
			copiedResults.stallingRatio = videoMeasurementResult.fullInfo.stallingRatio;
			copiedResults.videoPlayDuration = videoMeasurementResult.fullInfo.videoPlayDuration;
			copiedResults.videoResolution = videoMeasurementResult.fullInfo.videoResolution;
			copiedResults.videoCode = videoMeasurementResult.fullInfo.videoCode;
			copiedResults.videoCodeProfile = videoMeasurementResult.fullInfo.videoCodeProfile;
		}
		copiedResults.timeoutReason = videoMeasurementResult.timeoutReason;
		copiedResults.requestedVideoLengthMillis = videoMeasurementResult.requestedVideoLengthMillis;
		copiedResults.qualityChanged = videoMeasurementResult.qualityChanged;
		copiedResults.requestedQuality = videoMeasurementResult.requestedQuality;

		// Assigned before notifying, so retrieveResult and later events see the completed result
		// during and after the callbacks.
		result = copiedResults;

		// Status listeners hear FINISHED before any completion listener is called.
		notifyListeners(copiedResults, VideoMeasurementStatus.FINISHED);

		// The lock orders this loop against addCompletionListener, which takes the same lock.
		synchronized (completionListeners) {
			for (TestCompletionListener listeners : completionListeners) {
				listeners.onComplete();
			}
		}
		result.toString();
	}

	@Override
	public void onTestStarted() {
		notifyListeners(result, VideoMeasurementStatus.STARTED);
	}

	@Override
	public void onGettingInformation() {
		notifyListeners(result, VideoMeasurementStatus.GETTING_INFORMATION);
	}

	@Override
	public void onPlayerPreparing(String url) {
		// Stored before notifying, so listeners find the URL in the result's resource field.
		result.resource = url;
		notifyListeners(result, VideoMeasurementStatus.PLAYER_PREPARING);
	}

	@Override
	public void onPlayerReady() {
		notifyListeners(result, VideoMeasurementStatus.PLAYER_READY);
	}

	@Override
	public void onBufferingStarted() {
		notifyListeners(result, VideoMeasurementStatus.START_BUFFERING);
	}

	@Override
	public void onBufferingStopped() {
		notifyListeners(result, VideoMeasurementStatus.STOP_BUFFERING);
	}

	@Override
	public void onError(String reason) {
		// The reason string is not passed on, so listeners get only the ERROR status.
		notifyListeners(result, VideoMeasurementStatus.ERROR);
	}

	@Override
	public void onIntentionallyInterrupted() {
		notifyListeners(result, VideoMeasurementStatus.INTENTIONAL_INTERRUPTED);
	}

	@Override
	public void onStatusChanged(VideoMeasurementStatus status) {
		notifyListeners(result, status);
	}

	@Override
	public void onTimeElapsed(long timeElapsedMillis) {
		// Written before the listeners run, so they can read the same time from
		// Extra.CURRENT_TIME.
		Extra.CURRENT_TIME.setValue(timeElapsedMillis);
		// This holds the same reference as result, not a copy. Every listener in the loop gets
		// that one object even if onTestCompleted replaces result meanwhile.
		VideoMeasurementResult copiedResult = result;
		synchronized (videoTestListeners) {
			for (VideoTestListener videoTestListener : videoTestListeners) {
				videoTestListener.onTimeUpdated(copiedResult, timeElapsedMillis);
			}
		}
	}

	/**
	 * Checking and adding under one lock ignores a listener already present by equals, so each
	 * listener is called once per completion.
	 */
	public void addCompletionListener(TestCompletionListener testCompletionListener) {
		synchronized (completionListeners) {
			if (!completionListeners.contains(testCompletionListener)) {
				completionListeners.add(testCompletionListener);
			}
		}
	}

	/**
	 * Used by every status callback and by onTestCompleted. An exception from one listener
	 * propagates to the caller and skips the remaining listeners.
	 */
	public final void notifyListeners(VideoMeasurementResult resultsCopy, VideoMeasurementStatus status) {
		synchronized (videoTestListeners) {
			for (VideoTestListener videoTestListener : videoTestListeners) {
				videoTestListener.onStatusChanged(resultsCopy, status);
			}
		}
	}
}
