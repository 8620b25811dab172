package com.calldorado.inappupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.calldorado.inappupdate.notification.WorkerScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InAppUpdateCheckTest {

	@Test
	public void initializeSchedulesTheDailyCheckAndAnUnconfiguredUpdateOffersNothing() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		try {
			WorkManager.initialize(app, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
		} catch (IllegalStateException alreadyInitialized) {
			// Another test of this run set WorkManager up already.
		}

		InAppUpdateManager.Companion.initialize(app);

		List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(WorkerScheduler.WORK_NAME).get();
		assertEquals(1, work.size());
		assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());

		// The remote config holds no in-app update entry: the check stops without a state.
		List<InAppUpdateState> states = new ArrayList<>();
		Function1<InAppUpdateState, Unit> listener = state -> {
			states.add(state);
			return Unit.INSTANCE;
		};
		InAppUpdateManager.Companion.getInstance().addUpdateStateListener(listener);
		InAppUpdateManager.Companion.getInstance().checkUpdateState();
		assertTrue(states.isEmpty());
	}
}
