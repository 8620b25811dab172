package com.calldorado.inappupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.calldorado.inappupdate.notification.WorkerScheduler;
import com.google.android.play.core.install.model.ActivityResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InAppUpdateCheckTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		try {
			WorkManager.initialize(app, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
		} catch (IllegalStateException alreadyInitialized) {
			// Another test of this run set WorkManager up already.
		}
	}

	@Test
	public void initializeSchedulesTheDailyCheckAndAnUnconfiguredUpdateOffersNothing() throws Exception {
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

	@Test
	public void aFailedImmediateUpdateIsLoggedAsImmediate() throws Exception {
		// A new process: the manager is made again on this test's application.
		Field instance = InAppUpdateManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		InAppUpdateManager.Companion.initialize(app);

		// Play hands the result of the immediate update flow back to the screen that started it.
		InAppUpdateActivity screen = Robolectric.buildActivity(InAppUpdateActivity.class).setup().get();
		shadowOf(screen).callOnActivityResult(InAppUpdateType.IMMEDIATE.getRequestCode(),
				ActivityResult.RESULT_IN_APP_UPDATE_FAILED, null);

		SharedPreferences log = app.getSharedPreferences("IN_APP_UPDATE_PREFERENCES", Context.MODE_PRIVATE);
		assertTrue(log.contains(InAppUpdateLogHelper.IMMEDIATE_UPDATE_FAILED));
		assertFalse(log.contains(InAppUpdateLogHelper.FLEXIBLE_UPDATE_FAILED));
	}
}
