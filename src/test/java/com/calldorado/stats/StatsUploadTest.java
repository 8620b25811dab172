package com.calldorado.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.calldorado.CalldoradoApplication;
import com.calldorado.stats.server.LocalStatsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatsUploadTest {

	private LocalStatsServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = new LocalStatsServer(0);
		server.start();
		app = RuntimeEnvironment.getApplication();
		CalldoradoApplication.getInstance(app).getConfigs().getStatsConfig().setStatsServerUrl(server.getUrl());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Intent statIntent(String event) {
		Intent intent = new Intent(app, StatsCommunicationService.class);
		intent.setAction(StatsCommunicationService.ACTION_INSERT_STAT_EVENT);
		intent.putExtra(StatsReceiver.EXTRA_EVENT_STRING, event);
		intent.putExtra(StatsReceiver.EXTRA_TIMESTAMP, 1000L);
		return intent;
	}

	@Test
	public void storedEventsGoOutWithTheNextCriticalEvent() {
		StatsCommunicationService service = Robolectric.setupService(StatsCommunicationService.class);

		service.onHandleWork(statIntent(AutoGenStats.AFTERCALL_CLICK_CALL));
		assertEquals(0, server.getBatchCount());
		assertEquals(1, StatsDatabase.getInstance(app).countPending());

		// A critical event is sent at once, with everything stored before it.
		service.onHandleWork(statIntent(AutoGenStats.FIRST_AFTERCALL));

		assertEquals(Arrays.asList(AutoGenStats.AFTERCALL_CLICK_CALL, AutoGenStats.FIRST_AFTERCALL),
				server.getEvents(CalldoradoApplication.getInstallationId()));
		assertEquals(0, StatsDatabase.getInstance(app).countPending());
	}

	@Test
	public void failedBatchStaysForTheNextDispatch() {
		server.stop();
		StatsCommunicationService service = Robolectric.setupService(StatsCommunicationService.class);

		service.onHandleWork(statIntent(AutoGenStats.FIRST_AFTERCALL));

		assertTrue(StatsDatabase.getInstance(app).countPending() == 1);
	}

	@Test
	public void sentConsentRevocationTellsTheSdkReceiversThatTheDataIsCleared() {
		StatsCommunicationService service = Robolectric.setupService(StatsCommunicationService.class);
		service.onHandleWork(statIntent(AutoGenStats.USER_CONSENT_REVOKED_BY_USER));
		assertEquals(0, server.getBatchCount());

		// The data goes only after the server took the batch with the revocation in it.
		service.onHandleWork(new Intent(app, StatsCommunicationService.class)
				.setAction("com.calldorado.stats.action.dispatch_stat_event"));

		assertEquals(Arrays.asList(AutoGenStats.USER_CONSENT_REVOKED_BY_USER),
				server.getEvents(CalldoradoApplication.getInstallationId()));
		Intent cleared = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.calldorado.android.intent.DATA_CLEARED".equals(i.getAction()))
				.findFirst().get();
		assertEquals(app.getPackageName(), cleared.getStringExtra("packageName"));
		assertEquals("com.calldorado.receivers.ActionReceiver", cleared.getComponent().getClassName());
	}
}
