package com.calldorado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calldorado.blocking.CalldoradoBlocking;
import com.calldorado.lookup.DailyInitAppData;
import com.calldorado.receivers.chain.PhoneStateReceiver;
import com.calldorado.services.CalldoradoCommunicationService;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.util.third_party.CalldoradoThirdPartyCleaner;
import com.calldorado.util.third_party.ThirdPartyListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import weldavex.phoneblocker.helper.DeleteUserDataCommunicator;

/** The SDK as the program's start (CallBlockerApplication.onCreate) sets it going. */
@RunWith(CalldoradoStartTest.NewProcessRunner.class)
public class CalldoradoStartTest {

	/**
	 * Calldorado keeps its receiver, JobIntentService its job queues, LocalBroadcastManager its receivers for the process; Robolectric keeps one
	 * process for many tests, so each test here starts as a new process would.
	 */
	public static class NewProcessRunner extends RobolectricTestRunner {
		public NewProcessRunner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
			Field receiver = sandbox.bootstrappedClass(Calldorado.class).getDeclaredField("phoneStateReceiver");
			receiver.setAccessible(true);
			receiver.set(null, null);
			Field queues = sandbox.bootstrappedClass(JobIntentService.class).getDeclaredField("sClassWorkEnqueuer");
			queues.setAccessible(true);
			((Map<?, ?>) queues.get(null)).clear();
			Field localBroadcasts = sandbox.bootstrappedClass(LocalBroadcastManager.class).getDeclaredField("mInstance");
			localBroadcasts.setAccessible(true);
			localBroadcasts.set(null, null);
			super.beforeTest(sandbox, method, bootstrappedMethod);
		}
	}

	@Test
	public void appStartRegistersTheCallStateReceiverAsksForTheConfigurationAndSetsTheStatsAlarms() {
		Application app = RuntimeEnvironment.getApplication();

		boolean phoneStateHeard = false;
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			phoneStateHeard |= wrapper.getBroadcastReceiver() instanceof PhoneStateReceiver
					&& wrapper.getIntentFilter().hasAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		}
		assertTrue(phoneStateHeard);

		// The configuration request is queued for the SDK's server service.
		boolean configQueued = false;
		for (android.app.job.JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
			configQueued |= job.getService().equals(new ComponentName(app, CalldoradoCommunicationService.class));
		}
		assertTrue(configQueued);

		Set<String> alarms = new HashSet<>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			alarms.add(intent.getAction() != null ? intent.getAction() : intent.getComponent().getClassName());
		}
		assertTrue(alarms.contains(StatsReceiver.ACTION_DISPATCH));
		assertTrue(alarms.contains(StatsReceiver.ACTION_PING_ACTIVE));
		assertTrue(alarms.contains("com.calldorado.stats.CDOAlarmReceiver"));
	}

	@Test
	public void theDailyAlarmStartSetsRunsTheDailyInit() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			ComponentName receiver = shadowOf(alarm.operation).getSavedIntent().getComponent();
			if (receiver != null && receiver.getClassName().equals("com.calldorado.stats.CDOAlarmReceiver")) {
				alarms.fireAlarm(alarm);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("cdo_timestamp_of_last_run", 0) > 0);
	}

	@Test
	public void onlyThePackageNamedProcessIsTheMainOne() {
		Application app = RuntimeEnvironment.getApplication();

		ShadowApplication.setProcessName(app.getPackageName());
		assertTrue(Calldorado.isMainProcess(app));
		ShadowApplication.setProcessName(app.getPackageName() + ":cdo");
		assertFalse(Calldorado.isMainProcess(app));
	}

	@Test
	public void deleteMyDataRunsTheCleanerTheAppHandsInAndWithdrawsConsentInTheDataLibrary() {
		Application app = RuntimeEnvironment.getApplication();
		List<String> heard = new ArrayList<>();
		LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
		broadcasts.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent.getAction());
			}
		}, new IntentFilter("CLEANER_CLASS_SET_ACTION"));

		// The SDK settings screen asks the app for its cleaner; the app hands it to setDeleteMyData.
		broadcasts.sendBroadcast(new Intent("CDO_SETTINGS_DELETE_MY_DATA_APP").setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Collections.singletonList("CLEANER_CLASS_SET_ACTION"), heard);
		CalldoradoThirdPartyCleaner cleaner = CalldoradoApplication.getInstance(app).getThirdPartyCleaner();
		assertTrue(cleaner instanceof DeleteUserDataCommunicator);

		cleaner.doCleaningWork(app, new ThirdPartyListener() {
			@Override
			public void onAllDone() {
				heard.add("done");
			}

			@Override
			public void onAllFail() {
				heard.add("fail");
			}
		});
		long end = System.currentTimeMillis() + 5000;
		while (heard.size() < 2 && System.currentTimeMillis() < end) {
			// The deletion runs off the main thread and answers on it.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}

		assertEquals("done", heard.get(1));
		assertEquals(DailyInitAppData.NON_CONSENT, DailyInitAppData.INSTANCE.consentStatus(app, 2));
		assertEquals(DailyInitAppData.NON_CONSENT, DailyInitAppData.INSTANCE.consentStatus(app, 3));
	}

	@Test
	public void aCallTheBlockingModuleBlocksIsMarkedSoTheSdkShowsNothingForIt() {
		Application app = RuntimeEnvironment.getApplication();
		CalldoradoApplication sdk = CalldoradoApplication.getInstance(app);
		assertFalse(sdk.getConfigs().getBlockedNumbers().isNumberBlocked());

		// The blocking module runs the callback the app's start handed to CalldoradoBlocking.init when it blocks a call.
		CalldoradoBlocking.INSTANCE.getMBlockingCallback().invoke();

		assertTrue(sdk.getConfigs().getBlockedNumbers().isNumberBlocked());
		assertTrue(com.calldorado.android.CalldoradoApplication.getInstance(app).getPhoneStateData().isBlocked());
	}
}
