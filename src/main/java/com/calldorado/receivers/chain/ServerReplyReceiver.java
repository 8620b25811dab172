/*
 * Applies a server reply to the app's state, as one link in a chain of intent receivers. Any
 * intent other than the end-of-communication action goes on to the next handler. For that action,
 * dispatchIntent checks that the reply is meant for this client. It then Base64-decodes, decrypts
 * and parses the reply list into typed objects, and processReply2 routes each object by its
 * runtime class into configs, targeting, search state or background services. Waiting threads
 * share the inherited lock and initialized flag: the error path and the search path both clear
 * initialized and call notifyAll on lock. The static encodedKey table feeds decodeString, which
 * builds the class and method names that both processReply2 and processPriorityList invoke by
 * reflection on context.
 */
package com.calldorado.receivers.chain;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.CalldoradoEventsManager;
import com.calldorado.ThirdPartyLibraries;
import com.calldorado.ad.Targeting;
import com.calldorado.configs.Configs;
import com.calldorado.configs.ServerConfigReply;
import com.calldorado.configs.in_app.HostAppData;
import com.calldorado.configs.in_app.HostAppDataConfig;
import com.calldorado.util.Country;
import com.calldorado.data.Search;
import com.calldorado.android.GoogleSyncService;
import com.calldorado.android.service.DataUtilityService;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.settings.SettingsHandler;
import com.calldorado.ui.settings.data_models.Setting;
import com.calldorado.ui.settings.data_models.SettingFlag;
import com.calldorado.util.Base64Util;
import com.calldorado.util.CampaignUtil;
import com.calldorado.util.DeviceUtil;
import com.calldorado.util.EncryptionUtil;
import com.calldorado.util.ServerCommandParser;
import com.calldorado.util.NotificationUtil;
import com.calldorado.util.PermissionsUtil;
import com.calldorado.util.TelephonyUtil;
import com.calldorado.data.CalldoradoXml;
import com.calldorado.android.XMLAttributes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.aftercall.cards.AppState;
import app.aftercall.cards.Logger;
import app.aftercall.cards.PackageEntry;
import app.aftercall.cards.PackageInfoReply;
import app.aftercall.cards.PackagePriority;
import app.aftercall.cards.PriorityBroadcaster;
import app.aftercall.cards.PriorityListReply;
import app.aftercall.cards.ConfigSettings;
import app.aftercall.cards.ReplyCode;

/**
 * The inherited app, context, lock, initialized, intent, phoneHelper and nextHandler members are
 * used throughout, so each instance acts on the application and context it was built with.
 */
public class ServerReplyReceiver extends ChainReceiver
{
	private final static String TAG = ServerReplyReceiver.class.getSimpleName();

	public ServerReplyReceiver(Context context)
	{
		super(context);
	}

	@Override
	public final void dispatchIntent(Intent intent)
	{
		// Only the end-of-communication action is handled here. A different action is handed to
		// nextHandler when one is set and is otherwise dropped, so the order in which links are
		// chained decides which receiver sees each intent.
		if (!intent.getAction().equals("com.calldorado.android.intent.COMM_END"))
		{
			if (nextHandler != null)
			{
				nextHandler.dispatchIntent(intent);
			}
			return;
		}

		Logger.debug(TAG, " processing intent ...");

		// The intent is kept in the inherited field before any checks, so it holds the latest
		// end-of-communication intent even when the reply is then ignored.
		this.intent = intent;

		String jsonString = null;

		String senderid = null;
		// A missing extra yields null rather than an exception, so a sender that sets no id also
		// falls through to the mismatch check below.
		try
		{
			senderid = intent.getStringExtra("senderClidInit");
		}
		catch (Exception e)
		{
			Logger.debug(TAG, "No senderPid - old client");

		}
		// Replies whose sender id does not equal this client's session clid are ignored, and so
		// are replies with no id. The config, search and lock state are then left untouched, and
		// any thread waiting on lock is not woken by this intent.
		if (senderid == null || !senderid.equals(app.getConfigs().getSessionConfig().getClid()))
		{
			Logger.debug(TAG, "SenderGuidInit (" + senderid + ") != Application bndi (" + app.getConfigs().getSessionConfig().getClid() + "). Ignore");
			return;
		}

		String errorString = intent.getStringExtra("errorString");
		String replyList = intent.getStringExtra("replyList");
		Logger.debug(TAG, "processReply()     errorString = " + errorString);
		ArrayList<Object> reply2 = new ArrayList<Object>();

		// Decoding is attempted only when there is no error string and the reply list is
		// non-empty. In every other case reply2 stays as an empty list, which sends processReply2
		// down its error path.
		if(errorString == null && replyList != null && !replyList.isEmpty()) {
			try {
				// The order is: take the UTF-8 bytes of the extra, Base64-decode them, then
				// decrypt to a JSON string. The UTF-8 name always exists on Android, so the
				// IOException branch covers failures from the decode and decrypt helpers.
				jsonString = EncryptionUtil.decrypt(Base64Util.decode(replyList.getBytes("UTF-8")));
				if (jsonString != null) {
					JSONObject res = null;
					try {
						// A malformed JSON string only prints a stack trace here; res stays null
						// and is still passed on to parseCommands below.
						res = new JSONObject(jsonString);

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// toString(4) pretty-prints with an indent of four spaces; this happens only
					// for a parsed object.
					if (res != null) Logger.verbose(TAG + " res", res.toString(4));

					// If parseCommands throws, the catch blocks below swallow it and reply2 keeps
					// its empty initial value. The last server reply is then not recorded, and
					// processReply2 reports a communication error.
					reply2 = ServerCommandParser.parseCommands(context, res);
					CalldoradoApplication calldoradoApplication = CalldoradoApplication.getInstance(context);
					calldoradoApplication.getConfigs().getDebugConfig().setLastServerReply(jsonString);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		processReply2(errorString, reply2, intent);
	}

	/**
	 * Walks the parsed reply objects in list order and applies each one according to its class.
	 * Objects of an unlisted class are skipped silently. An error string, or a null or empty list,
	 * takes the error branch instead of processing anything.
	 */
	public final void processReply2(String errorString, List<Object> reply, Intent intent)
	{
		Logger.trace(TAG);
		// Cleared before anything else so that a reply, successful or not, always ends the
		// search-in-progress state.
		SearchReceiver.searchInProgress = false;
		if (errorString != null || reply == null || reply.size() == 0)
		{
		if(reply == null || reply.size() == 0)
			Logger.debug(TAG, "ERROR!!!!! reply list is empty or null!!");

		Logger.debug(TAG, "ERROR!!!!! COMM_END COMMUNICATION ERROR: " + errorString);
		// notifyAll needs the monitor of lock, hence the synchronized block. Threads blocked in
		// lock.wait wake up, see initialized as false and can treat the request as failed.
		synchronized (lock)
		{
			app.getConfigs().getClientConfig().onCommError();
			initialized = false;
			CalldoradoEventsManager.getInstance().onLoadingError(errorString, context);
			lock.notifyAll();
		}
		}
		else
		{
			Logger.debug(TAG, "comm ok ");

			app.getConfigs().getClientConfig().getAccountId();

			for (Object replyItem : reply)
			{
				// A config reply with return code 0 overwrites many config values in place. A
				// nonzero code only reports an error and stores nothing from this object.
				if (replyItem instanceof ServerConfigReply)
				{

					ServerConfigReply serverConfig = (ServerConfigReply) replyItem;
					Logger.debug(TAG, "return code: " + serverConfig.getRet());
					String errorMsg = null;
					String errorTitle = null;

					// value resolved reflectively from encoded names
					String resolvedName;
					// The class and method names come from decodeString, and the no-argument
					// method is invoked with context as its target. The resulting string is only
					// logged in this branch.
					try
					{
						byte[] key = encodedKey;
						byte classSeed = (byte) (key[5] - 1);
						Class<?> targetClass = Class.forName(decodeString(classSeed, classSeed, (byte) -classSeed));
						byte methodSeed = key[38];
						String methodName = decodeString(methodSeed, methodSeed, (byte) -key[4]);
						resolvedName = (String) targetClass.getMethod(methodName, (Class<?>[]) null).invoke(context, (Object[]) null);
					}
					catch (Throwable e)
					{
						// Reflection wraps a failure inside the invoked method in an exception
						// whose cause is the real error, so the cause is rethrown when present. A
						// lookup failure has no cause and is rethrown as it is.
						Throwable cause = e.getCause();
						if (cause != null)
						{
							throw rethrow(cause);
						}
						throw rethrow(e);
					}

					Logger.debug(TAG, "package name: " + resolvedName);

					if (serverConfig.getRet() != 0)
					{
						// Known codes get a fixed message. Code 99 takes its message from the
						// server, and any other code leaves errorMsg and errorTitle null, so the
						// dialog or toast shows null text.
						switch (serverConfig.getRet())
						{
						case 11:
							errorMsg = "Invalid binary id";
							errorTitle = "Calldorado";
							break;
						case 13:
							errorMsg = ("Package name already in use by another calldorado account!");
							errorTitle = "Calldorado";
							break;
						case 14:
							errorMsg = ("Invalid account id");
							errorTitle = "Calldorado";
							break;
						case 15:
							errorMsg = ("Invalid distributor id");
							errorTitle = "Calldorado";
							break;
						case 16:
							errorMsg = ("Tampering detected!");
							errorTitle = "Calldorado";
							break;
						case 99:
							errorMsg = serverConfig.getErrorMessage();
							errorTitle = "Calldorado";
							break;

						default:
							break;
						}

						Logger.error(TAG, errorMsg);

						// Below Android 6 a system-alert window dialog is used. From Android 6
						// onward a long toast is shown instead, joining title and message with a
						// dash.
						if (!DeviceUtil.isAndroid6OrAbove())
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setMessage(errorMsg).setTitle(errorTitle);
							final Dialog alert = builder.create();
							alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

							try {
								alert.show();
							}
							catch (Exception e) {
								// If the dialog cannot be shown, the exception is dropped and the
								// loop goes on with the next reply item.
								continue;
							}
						}
						else
						{
							Toast.makeText(context, errorTitle + " - " + errorMsg, Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						Configs config = app.getConfigs();
						// Session token and cid are stored before the debug-override check, so
						// they are updated even when the rest of the server config is ignored.
						config.getSessionConfig().setSessionToken(serverConfig.getSessionToken());
						app.getConfigs().getClientConfig().setCid(serverConfig.getCid());

						// A config set from the debug dialog wins over the server unless the reply
						// forces an override. continue skips every remaining step for this object,
						// including the handshake and notifying listeners.
						if (config.getDebugConfig().isDebugConfigSet() && !serverConfig.isForceOverride())
						{
							Logger.error(TAG, "Debug config is set in the debug dialog and a new conf is received from the server, the new conf is ignored");

							continue;
						}

						// config version changed
						if (serverConfig.getConfigVersion() != config.getClientConfig().getConfigVersion())
						{
							// The stored version is updated first, so the test below compares the
							// new version with the package config's version (its cclid, raised once
							// per recorded package). Package settings are reset when none exist or
							// when the versions match.
							config.getClientConfig().setConfigVersion(serverConfig.getConfigVersion());

							// Worked case: if the server sends version 7, the client version
							// becomes 7. The package settings are reset only when none exist or
							// when their cclid is also 7; with a cclid of 6 they are kept.
							if (config.getPackageConfig().getConfigSettings() == null || config.getClientConfig().getConfigVersion() == config.getPackageConfig().getConfigSettings().getCclid())
							{
								ConfigSettings cs = new ConfigSettings();
								ArrayList<String> listPackageNames = new ArrayList<>();
								cs.setPackets(listPackageNames);
								config.getPackageConfig().setConfigSettings(cs);

								SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
								// Clearing this preference means processPriorityList will not
								// reapply the stored settings after a reset.
								preferences.edit().putBoolean("packageRemovedOrCleared", false).apply();
							}

						}

						config.getClientConfig().setEndpoint(serverConfig.getServerEndpoint());
						config.getLayoutConfig().setWicLayout(serverConfig.getWicLayout());

						config.getClientConfig().setRetryCount(serverConfig.getRetryCount());
						config.getClientConfig().setPendingAction(serverConfig.getPendingAction());
						config.getClientConfig().setOptInEnabled(serverConfig.getOptInEnabled());
						config.getClientConfig().setEndpoint(serverConfig.getStatsEndpoint());
						config.getLayoutConfig().setAftercallLayout(serverConfig.getAftercallLayout());
						config.getWicConfig().setWicDelay(serverConfig.getWicDelay());
						config.getAftercallConfig().setCardOrder(serverConfig.getCardOrder());

						config.getLayoutConfig().setLocaleText(serverConfig.getLocaleText());
						config.getLayoutConfig().setThemeColor(serverConfig.getThemeColor());

						config.getSdkConfig().setSdkMode(serverConfig.getSdkMode());

						// The English default text is used only when the server sent no locale
						// text and the device language is exactly "en"; other languages keep the
						// empty text.
						if ((config.getLayoutConfig().getLocaleText() == null || config.getLayoutConfig().getLocaleText().length() == 0) && Locale.getDefault().getLanguage().equals("en"))
						{
							config.getLayoutConfig().setDefaultLocaleText(serverConfig.getEnglishText());
						}

						config.getClientConfig().setSyncInterval(serverConfig.getSyncInterval());
						// The background flag is written several times in this block, by
						// keep-alive, by the background mode switch and by the service flag
						// further down. Only the last of these writes remains stored.
						config.getClientConfig().setBackgroundEnabled(serverConfig.getBackgroundEnabled());

						config.getClientConfig().setBackgroundEnabled(serverConfig.getKeepAlive());

						config.getAftercallConfig().setCardLimit(serverConfig.getCardLimit());
						config.getAftercallConfig().setCardTimeout(serverConfig.getCardTimeout());
						config.getSdkConfig().setSdkTimeout(serverConfig.getSdkTimeout());
						config.getAftercallConfig().setCardLimit(serverConfig.getCardLimitOverride());
						config.getStatsConfig().setStatsInterval(serverConfig.getStatsInterval());

						config.getClientConfig().setPermissionDelay(serverConfig.getPermissionDelay());

						config.getLayoutConfig().setLayoutVariant(serverConfig.getLayoutVariant());

						config.getLayoutConfig().setLayoutStyle(serverConfig.getLayoutStyle());
						config.getAftercallConfig().setCardTimeout(serverConfig.getCardTimeoutOverride());
						config.getAftercallConfig().setCardAnimation(serverConfig.getCardAnimation());

						config.getPackageConfig().setPackageFilter(serverConfig.getPackageFilter());
						config.getWicConfig().setWicPosition(serverConfig.getWicPosition());

						config.getSdkConfig().setLoadFlags(serverConfig.getLoadFlags());
						config.getStatsConfig().setBatchSize(serverConfig.getBatchSize());

						config.getClientConfig().setPermissionDelay(serverConfig.getPermissionRetryDelay());

						config.getClientConfig().setReoptinDelay(serverConfig.getReoptinDelay());
						config.getSdkConfig().setFirstRunMode(serverConfig.getFirstRunMode());


						config.getLayoutConfig().setAftercallItems(serverConfig.getAftercallItems());
						config.getLayoutConfig().setWicItems(serverConfig.getWicItems());



						config.getClientConfig().setOptInEnabled(serverConfig.getOptInOnUpdate());

						config.getAftercallConfig().setCardOrder(serverConfig.getCardOrderOverride());

						// In demo mode fixed item lists replace the aftercall and WIC items the
						// server just sent.
						if (config.getDebugConfig().isDemoMode())
						{
							config.getLayoutConfig().setAftercallItems("calendarlauncher,sms,native,reminder,mutemic,muteringtone");
							config.getLayoutConfig().setWicItems("native,cards,sms,native,reminder,more");
						}

						if (serverConfig.getWicPosition() != null)
						{
							config.getWicConfig().setWicPosition(serverConfig.getWicPosition());
						}

						if (serverConfig.getCountryCode() != null)
						{
							config.getClientConfig().setCountryCode(serverConfig.getCountryCode());
						}

						// A background mode of -1 leaves the flag as already set. Mode 0 disables
						// it, and 1, 2 or any other value enables it.
						if (serverConfig.getBackgroundMode() != -1)
						{
							switch (serverConfig.getBackgroundMode())
							{
							case 0:
								config.getClientConfig().setBackgroundEnabled(false);
								break;
							case 1:
								config.getClientConfig().setBackgroundEnabled(true);
								break;
							case 2:
								config.getClientConfig().setBackgroundEnabled(true);

								break;
							default:
								config.getClientConfig().setBackgroundEnabled(true);
								break;
							}
						}

						// The activation state only moves from 0 to 1; any other state is left as
						// it is.
						if(app.getConfigs().getClientConfig().getActivationState() == 0)
						{
							app.getConfigs().getClientConfig().setActivationState(1);
						}



						config.getWicConfig().setWicEnabled(serverConfig.getWicEnabled());


						config.getWicConfig().setWicStyle(serverConfig.getWicStyle());

						config.getClientConfig().setBackgroundEnabled(serverConfig.getServiceEnabled());
						if (serverConfig.getServerSettings() != null)
						{
							config.getSessionConfig().setServerSettings(serverConfig.getServerSettings());
						}


						config.getWicConfig().setWicSize(serverConfig.getWicSize());

						config.getSdkConfig().setLoadFlags(serverConfig.getFallbackLoadFlags());

                        // This timestamp is later overwritten by the server's update times below,
                        // so the last of those writes is what remains stored.
                        config.getClientConfig().setLastConfigTime(System.currentTimeMillis());

						Logger.debug(TAG, "procesConfig() serverConfig.getRet() = " + serverConfig.getRet() + ", getCfgSrvHandshake() = " + app.getConfigs().getSessionConfig().getCfgSrvHandshake());
						// The handshake flag makes this block run once per stored session config.
						// It marks the handshake complete and fires the finished-loading event
						// before any of the later settings in this block are written.
						if (serverConfig.getRet() == 0 && !app.getConfigs().getSessionConfig().getCfgSrvHandshake())
						{
							app.getConfigs().getSessionConfig().setCfgSrvHandshake(true);
							config.getSessionConfig().onHandshakeCompleted();
							CalldoradoEventsManager.getInstance().finishedLoadingSDK(context);

							// report the first handshake once
							SharedPreferences conversionPrefs = context.getSharedPreferences("conversion_prefs", Context.MODE_PRIVATE);
							// The flag lives in its own preferences file, so the first-handshake
							// stats go out at most once even if the session config is reset. They
							// are sent only when handshake stats are enabled.
							if (!conversionPrefs.getBoolean("firstHandshakeSent", false) && config.getStatsConfig().isHandshakeStatEnabled())
							{
								// The campaign variant of the stat is sent in addition to the
								// plain one, and only for users that CampaignUtil does not class
								// as organic.
								if (!CampaignUtil.isOrganicUser(context))
								{
									StatsReceiver.broadcastStats(context, "sdk_first_handshake_campaign", null);
								}
								StatsReceiver.broadcastStats(context, "sdk_first_handshake", null);
								// commit writes synchronously, so the flag is on disk before the
								// dark-mode check and any later reply.
								conversionPrefs.edit().putBoolean("firstHandshakeSent", true).commit();

								// The night-mode bits are checked only on Android 10 and later,
								// and only inside this first-handshake block, so the dark-mode
								// stat is sent at most once as well.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
									if ((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
										Calldorado.sendStat(context, "dark_mode_enabled");
									}
								}
							}
						}
						config.getSdkConfig().setAdProvider(serverConfig.getAdProvider());
						com.calldorado.ad.AdConfigLoader.update(context);

						config.getStatsConfig().setEventWhitelist(serverConfig.getEventWhitelist());
						config.getStatsConfig().setEventBlacklist(serverConfig.getEventBlacklist());
						config.getClientConfig().setUpdateCheckInterval(serverConfig.getUpdateCheckInterval());
						config.getClientConfig().setRetryCount(serverConfig.getMaxRetries());


						boolean changedLoadtype = false;
						// The change is detected against the stored value before it is
						// overwritten. The later fallback load-type writes come after this check
						// and do not take part in it.
						if (config.getSdkConfig().getLoadType() != serverConfig.getLoadType())
						{
							changedLoadtype = true;
						}
						config.getSdkConfig().setLoadType(serverConfig.getLoadType());

						config.getSdkConfig().setLoadVersion(serverConfig.getInitialLoadVersion());
						config.getSdkConfig().setLoadFlags(serverConfig.getPostLoadFlags());

						Logger.debug(TAG, String.format("SDK loadtype=%s, new loadtype=%s", config.getSdkConfig().getLoadType(), changedLoadtype));

						// The SDK init action starts only when the load type actually changed and
						// the new value is 4. Receiving 4 again does nothing.
						if(changedLoadtype && config.getSdkConfig().getLoadType() == 4){
							CalldoradoApplication.startSdkAction(context, "INIT_SDK_INTENT");
						}

						// Configs write each value through at once (BaseConfig.put), so no separate
						// save is needed when the load version changes.
						config.getSdkConfig().setLoadVersion(serverConfig.getLoadVersion());

						// Card spacing and style are each set twice from the same getters, so the
						// second write stores the same value.
						config.getStatsConfig().setStatsFlags(serverConfig.getStatsFlags());
						config.getAftercallConfig().setCardSpacing(serverConfig.getCardSpacing());
						config.getAftercallConfig().setCardStyle(serverConfig.getCardStyle());
						config.getAftercallConfig().setCardSpacing(serverConfig.getCardSpacing());
						config.getAftercallConfig().setCardStyle(serverConfig.getCardStyle());
                        config.getClientConfig().setReoptinDelay(serverConfig.getReoptinInterval());
                        config.getClientConfig().setReoptinCount(serverConfig.getReoptinCount());
                        config.getClientConfig().setReoptinEnabled(serverConfig.getReoptinEnabled());

						config.getClientConfig().setLastConfigTime(serverConfig.getLastUpdate());
						config.getClientConfig().setLastConfigTime(serverConfig.getNextUpdate());

						config.getLayoutConfig().setLayoutPadding(serverConfig.getLayoutPadding());
						config.getAftercallConfig().setCardMargin(serverConfig.getCardMargin());
						config.getLayoutConfig().setLayoutVariant(serverConfig.getLayoutVariantOverride());
						config.getSdkConfig().setLoadType(serverConfig.getFallbackLoadType());
						config.getSdkConfig().setAdRefresh(serverConfig.getAdRefresh());

						config.getClientConfig().setLastConfigTime(serverConfig.getLastUpdate());
						config.getClientConfig().setLastConfigTime(serverConfig.getNextUpdate());

						config.getLayoutConfig().setLayoutPadding(serverConfig.getLayoutPadding());
						config.getAftercallConfig().setCardMargin(serverConfig.getCardMargin());
						config.getLayoutConfig().setLayoutVariant(serverConfig.getLayoutVariantOverride());
						config.getSdkConfig().setLoadType(serverConfig.getFallbackLoadType());
						config.getSdkConfig().setAdRefresh(serverConfig.getAdRefresh());
                        config.getStatsConfig().setStatsLevel(serverConfig.getStatsLevel());
                        config.getStatsConfig().setBatchSize(serverConfig.getBatchSizeOverride());
                        config.getStatsConfig().setStatsLevel(serverConfig.getStatsLevelOverride());
                        config.getStatsConfig().setStatsInterval(serverConfig.getStatsIntervalOverride());
                        config.getStatsConfig().setStatsRetention(serverConfig.getStatsRetention());
                        config.getWicConfig().setLockedPosition(serverConfig.getLockedPosition());
                        config.getWicConfig().setDefaultPosition(serverConfig.getDefaultPosition());
                        config.getAftercallConfig().setCardPriority(serverConfig.getCardPriority());
                        config.getWicConfig().setWicPosition(serverConfig.getWicPositionOverride());

                        config.getAftercallConfig().setCardAnimation(serverConfig.getCardAnimationOverride());
                        config.getAftercallConfig().setCardCount(serverConfig.getCardCount());


                        config.getPackageConfig().setHostAppData(serverConfig.getHostAppData());
                        config.getPackageConfig().setPartialHostAppData(serverConfig.getPartialHostAppData());
                        config.getPackageConfig().setPartialHostAppData(serverConfig.getPendingHostAppData());

                        config.getSessionConfig().setSessionToken(serverConfig.getRefreshedToken());

                        config.getClientConfig().setDialogDelay(serverConfig.getDialogDelay());
                        config.getClientConfig().setManualSearch(serverConfig.getManualSearch());
                        config.getClientConfig().setQuietHours(serverConfig.getQuietHours());
                        config.getClientConfig().setReoptinCount(serverConfig.getReoptinCountOverride());
                        config.getClientConfig().setOptInText(serverConfig.getOptInText());
                        config.getClientConfig().setOptInTitle(serverConfig.getOptInTitle());
                        config.getClientConfig().setOptInButton(serverConfig.getOptInButton());
                        config.getClientConfig().setOptInDelay(serverConfig.getOptInDelay());
                        config.getClientConfig().setOptInStyle(serverConfig.getOptInStyle());

						config.getSdkConfig().setChannel(serverConfig.getChannel());
						config.getSdkConfig().setAdRefresh(serverConfig.getAdRefreshOverride());
						config.getSdkConfig().setLogLevel(serverConfig.getLogLevel());

						config.getAftercallConfig().setCardTheme(serverConfig.getCardTheme());
						config.getAftercallConfig().setCardPriority(serverConfig.getCardPriorityOverride());
						config.getAftercallConfig().setCardTheme(serverConfig.getCardThemeOverride());

						// For partners, the activation state, endpoint and update time are
						// replaced with the partner values, and re-opt-in is switched off, after
						// the general values above.
						if (ThirdPartyLibraries.isAvailable(context) && config.getClientConfig().isPartnerEnabled())
                        {
                            config.getClientConfig().setActivationState(serverConfig.getPartnerActivationState());
                            config.getClientConfig().setEndpoint(serverConfig.getPartnerEndpoint());
                            config.getClientConfig().setLastConfigTime(serverConfig.getPartnerUpdate());
                            config.getClientConfig().setActivationState(serverConfig.getPartnerActivationOverride());
							config.getClientConfig().setReoptinEnabled(false);
                        }
						// A fresh install that has not yet accepted the terms records the dialog
						// activation date from the stats config.
						if (config.getClientConfig().getLaunchType().equals("install")
								&& !PermissionsUtil.isCalldoradoAccepted(context))
						{
							PermissionsUtil.setDialogActivationDate(context, config.getStatsConfig().getDialogActivationDate());
						}
						// On an update launch, opt-in is disabled regardless of the two opt-in
						// values the server sent above.
						if (config.getClientConfig().getLaunchType().equals("update"))
						{
							config.getClientConfig().setOptInEnabled(false);
						}

						// The expected form is "default=2;locked=1", which gives a default
						// position of 2 and a locked position of 1. Segments naming neither are
						// ignored. A segment without "=" or with a non-number throws, and the
						// remaining segments are skipped while earlier ones stay stored.
						if (!TextUtils.isEmpty(serverConfig.getWicPositions()))
						{
							try
							{
								String[] arr = serverConfig.getWicPositions().split(";");
								for (String s : arr)
								{
									int val = Integer.valueOf(s.split("=")[1]);
									if (s.contains("default"))
									{
										config.getWicConfig().setDefaultPosition(val);
									}
									else
									{
										if (s.contains("locked"))
										{
											config.getWicConfig().setLockedPosition(val);
										}
									}
								}
							}catch(Exception e)
							{
								Logger.error(TAG, e.getMessage());
							}
						}

						// Listeners are notified only after all values are written. The pending
						// action is then cleared, so it is empty even though it was set from the
						// server above.
						NotificationUtil.scheduleReoptinNotifications(context);

						app.getConfigNotifier().notifyConfigChanged(context, "endreceiver config");
						config.getClientConfig().setPendingAction("");

						// The reset flag is only ever set here, never cleared; a reply without the
						// request leaves the earlier flag as it was.
						if(serverConfig.isResetRequested()){
							config.getSessionConfig().setResetRequested(true);
						}

					}

				}
				else if (replyItem instanceof Search)
				{
					Logger.debug(TAG, "reply = " + reply);

					final Search search = (Search) replyItem;
					final CalldoradoApplication myApplication = CalldoradoApplication.getInstance(context);

                    com.calldorado.ui.debug_dialog_items.DebugDialogItems.recordEvent(context, "INVESTIGATION_KEY_SERVER_RESULT");

                    boolean isAbSearch = false;
					// The A/B flag is read from the request bundle that came back with the reply
					// and is used only for logging.
					if (intent.getBundleExtra("requestBundle") != null) {
						Bundle reqBundle = intent.getBundleExtra("requestBundle");
						isAbSearch = reqBundle.getBoolean("isAb", false);
					}

					boolean searchFromWic = intent.getBooleanExtra("searchFromWic", false);
					Logger.debug(TAG, "search obj = " + search.toString() + " return val : " + search.getResultCode() + ", isAbSearch:" + isAbSearch);

					// The number from the phone state is applied before branching. Both branches
					// apply the search number again when no formatted number resulted.
					Search.applyPhoneNumber(myApplication.getPhoneStateData().getPhoneNumber(), search);

					myApplication.getPhoneStateData().setSearchNumber(search.getSearchNumber());
					Configs config = myApplication.getConfigs();

					Logger.debug(TAG, "cfg.isManualSearch()=" + config.getClientConfig().isManualSearch());

					// Manual searches bypass the lock entirely: the result is stored for WIC or
					// for the call, initialized is cleared, and ManualSearchManager gets a success
					// for result code 0 and an error for anything else.
					if(config.getClientConfig().isManualSearch())
					{
						if(search != null && (search.getFormattedNumber() == null || search.getFormattedNumber().isEmpty()))
								Search.applyPhoneNumber(search.getSearchNumber(), search);

						if(searchFromWic)
						{
							Logger.debug(TAG, "searchFromWic=true");
							config.getWicConfig().setLastSearch(search, TAG + " 1");
						}
						else
						{
							config.getCallConfig().setSearch(search, TAG +" 1");
						}

						initialized = false;

						if (search.getResultCode() == 0)
						{
							Logger.debug(TAG, "search.getResultCode() == 0");
							com.calldorado.manual_search.ManualSearchManager.getInstance(context).onSearchSuccess(searchFromWic);
						}
						else
						{
							com.calldorado.manual_search.ManualSearchManager.getInstance(context).onSearchError("ERROR_SERVER_NO_RESULT");
						}
					}
					else
					{

						// Automatic searches run under the lock so that a thread waiting for the
						// result sees the stored search and the cleared flag together.
						synchronized (lock)
						{
							Logger.debug(TAG,"Lock held by processSearch: "+lock.isHeldByCurrentThread());

							if(search != null && (search.getFormattedNumber() == null || search.getFormattedNumber().isEmpty()))
								Search.applyPhoneNumber(search.getSearchNumber(), search);

							// A WIC search is stored both as the last WIC search and as the call
							// search; any other search is stored only as the call search.
							if(searchFromWic)
							{
								config.getWicConfig().setLastSearch(search, TAG +" 2");

							}
							config.getCallConfig().setSearch(search, TAG +" 2");

							// initialized tells whether a search is still awaited. If it is
							// already false, the result is stored but neither scraping nor waking
							// takes place.
							if (initialized)
							{
								// look up the number's country and start fetching its data
								if (search.isUseScrap() && (search.getResultCode() != 0 || (search.getItems().size() > 0 && search.getItems().get(0).getType().equals("zx-phone"))))
								{
									// Scraping is requested when the reply allows it and either
									// the server returned a nonzero code or its first item has the
									// "zx-phone" type. An empty item list with code 0 requests
									// nothing.
									Logger.debug(TAG, "seach = " + search.isUseScrap());
									String scrappingNumber = CalldoradoApplication.getInstance(context).getPhoneStateData().getPhoneNumber();
									Logger.debug(TAG, "Scrapping number: " + scrappingNumber);

									// The country comes from the current call's number. With no
									// country found, no data service is started.
									Country c = TelephonyUtil.extractCountryFromNumber(context, search, scrappingNumber);
									if(c != null)
									{
										Logger.debug(TAG, "Scrapping Country: " + c.toString());
										Intent getDataIntent = new Intent(context, DataUtilityService.class);
										getDataIntent.putExtra("country", c.getCountryIso());
										getDataIntent.putExtra("prefix", c.getPrefix());
										getDataIntent.putExtra("number", scrappingNumber);

										// Exceptions from startService are printed and ignored, so
										// the search still completes and waiters are still woken.
										try{
										   context.startService(getDataIntent);
										 }catch(Exception e){
											 e.printStackTrace();
										}

									}
								}

								notifySearchReady();
							}

						}
					}


				}
				else if (replyItem instanceof com.calldorado.ad.data_models.TargetingNameLists)
				{
					com.calldorado.ad.data_models.TargetingNameLists nameLists = (com.calldorado.ad.data_models.TargetingNameLists) replyItem;
					// Name lists are merged into the existing targeting, while the current and
					// historic objects below replace what was stored.
					app.getTargeting().mergeNameLists(nameLists);
				}

				else if (replyItem instanceof com.calldorado.ad.data_models.TargetingCurrent)
				{
					com.calldorado.ad.data_models.TargetingCurrent targetingCurrent = (com.calldorado.ad.data_models.TargetingCurrent) replyItem;
					Targeting targeting = app.getTargeting();

					targeting.setTargetingCurrent(targetingCurrent);
					targeting.setSingleTargetAvailable(Boolean.TRUE);
				}
				else if (replyItem instanceof com.calldorado.ad.data_models.TargetingHistoric)
				{
					com.calldorado.ad.data_models.TargetingHistoric historicTargeting = (com.calldorado.ad.data_models.TargetingHistoric) replyItem;
					app.getTargeting().setTargetingHistoric(historicTargeting);
				}
				else if (replyItem instanceof com.calldorado.data.ItemList)
				{
					com.calldorado.data.ItemList itemList = (com.calldorado.data.ItemList) replyItem;
					Configs cc = app.getConfigs();
					// A non-empty list replaces the stored one and restarts its index at 0. A null
					// or empty list only marks the stored list as invalid.
					if (itemList != null && itemList.getItems() != null && itemList.getItems().size() != 0)
					{
						cc.getClientConfig().setItemList(itemList);
						cc.getClientConfig().setItemListIndex(0);
					}
					else
					{
						cc.getClientConfig().setItemListValid(false);
					}

				}
				else if (replyItem instanceof com.calldorado.data.SyncData)
				{
					com.calldorado.data.SyncData syncData = (com.calldorado.data.SyncData) replyItem;

					// Sync data is saved before the sync service starts, so the service can read
					// it from the client config.
					app.getConfigs().getClientConfig().setSyncData(syncData);

					Intent syncHelperIntent = new Intent(context, GoogleSyncService.class);

					try{
					   context.startService(syncHelperIntent);
					 }catch(Exception e){
						 e.printStackTrace();
					}

				}
				else if (replyItem instanceof CalldoradoXml)
				{
					CalldoradoXml xml = (CalldoradoXml) replyItem;
					Logger.debug(TAG, "return code: " + xml.getRet());

					// The XML is stored and parsed only for return code 0; any other code is just
					// logged.
					if(xml.getRet() == 0)
					{
						XMLAttributes.getInstance(context).setXml(context,xml);
						XMLAttributes.getInstance(context).parseXML(xml);
					}
				}
				else if (replyItem instanceof PackageInfoReply)
				{
					processPackageInfo((PackageInfoReply) replyItem);
				}
				else if (replyItem instanceof PriorityListReply)
				{
					processPriorityList((PriorityListReply) replyItem);
				}
				else
				if (replyItem instanceof app.consent.ScreenSet)
				{
					app.consent.ScreenSet list = (app.consent.ScreenSet) replyItem;
					com.calldorado.android.CalldoradoApplication.getInstance(context).getClientConfig().setFollowUpLists(list);

				}
				else if (replyItem instanceof com.calldorado.ui.shared_wic_aftercall.viewpager.WicOptions)
				{
					com.calldorado.ui.shared_wic_aftercall.viewpager.WicOptions wicOptions = (com.calldorado.ui.shared_wic_aftercall.viewpager.WicOptions) replyItem;
					Configs cfg = app.getConfigs();
					cfg.getSessionConfig().setWicOptions(wicOptions);
				}
				else if (replyItem instanceof com.calldorado.android.ui.CardList.CardItem2)
				{
					com.calldorado.android.ui.CardList.CardItem2 acList = (com.calldorado.android.ui.CardList.CardItem2) replyItem;
					Logger.debug(TAG, "acList=" + com.calldorado.android.ui.CardList.CardItem2.toJson(acList).toString());
					com.calldorado.android.CalldoradoApplication.getInstance(context).getClientConfig().setBillingInfo(acList);
				}
				else if (replyItem instanceof HostAppDataConfig)
				{
					HostAppDataConfig list = (HostAppDataConfig) replyItem;
					if(HostAppDataConfig.toJson(list) != null) Logger.debug(TAG, "processGetHostAppData = " + HostAppDataConfig.toJson(list).toString());
					app.getConfigs().getPackageConfig().setHostAppData(list);
				}
				else if (replyItem instanceof String)
				{
					String res = (String) replyItem;
					// The "referral" and "kill-staging" commands match in any case, but
					// "dynamic-config-put" must match exactly.
					if("referral".equalsIgnoreCase(res))
					{
						app.getConfigs().getClientConfig().markReferrerTracked();
						Logger.debug(TAG, "ReferrerTrack = received by server");
					}
					if("kill-staging".equalsIgnoreCase(res))
					{
						// Each "kill-staging" command flips the staging flag, so receiving it
						// twice restores the original value.
						app.getConfigs().getClientConfig().setStaging(!app.getConfigs().getClientConfig().isStaging());
					}
					if("dynamic-config-put".equals(res))
					{
						// Merges whatever partial host data the config replies in this list have
						// stored so far, so its position relative to them in the list matters.
						mergeHostAppData();
					}

				}
			}
			// Runs once after the whole list has been applied, only on the success path; the error
			// path sends no such notice.
			new ReplyCode(); ReplyCode.notifyProcessed(context,TAG);
		}
	}

	/**
	 * Applies a priority list only when it is newer than the stored one. For the entry whose
	 * package name matches the reflectively resolved name, it applies that entry's setting, and
	 * the first entry becomes the priority package. A null list passes the size check but then
	 * fails at the timestamp comparison.
	 */
	private void processPriorityList(PriorityListReply list)
	{
		CalldoradoApplication calldoradoApplication = CalldoradoApplication.getInstance(context);

        AppState appState = calldoradoApplication.getAppState();
		// The app count defaults to 1 when the list carries no priorities; the flag choice below
		// depends on it.
		int numberOfInitializedApps = 1;

		if(list != null && list.getPriorities() != null) {
			numberOfInitializedApps = list.getPriorities().size();
			Logger.debug(TAG, "numberOfInitializedApps: " + numberOfInitializedApps);
		}

		// Lists with a timestamp equal to or older than the stored one are dropped whole: no
		// settings change and no broadcast is sent.
		if (appState.getPriorityList() == null || list.getTimestamp().after(appState.getPriorityList().getTimestamp()))
		{
			if(appState.getPriorityList() != null && appState.getPriorityList().getPriorities() != null)
			{
				for (PackagePriority p : appState.getPriorityList().getPriorities()) {
					Logger.debug(TAG, "localScreenPriority getPackageName: " + p.getPackageName());
				}
			}

			calldoradoApplication.getAppState().setPriorityList(list);
			int counter = 0;
			for (PackagePriority prio : list.getPriorities() != null ? list.getPriorities() : new ArrayList<PackagePriority>())
			{
				// value resolved reflectively from encoded names
				String resolvedName;
				try
				{
					// Resolved again for every entry, using the same decodeString call as
					// processReply2. A reflection failure is rethrown and ends processing of the
					// list.
					byte[] key = encodedKey;
					byte classSeed = (byte) (key[5] - 1);
					Class<?> targetClass = Class.forName(decodeString(classSeed, classSeed, (byte) -classSeed));
					byte methodSeed = key[38];
					resolvedName = (String) targetClass.getMethod(decodeString(methodSeed, methodSeed, (byte) -key[4]), (Class<?>[]) null).invoke(context, (Object[]) null);
				}
				catch (Throwable e)
				{
					Throwable cause = e.getCause();
					if (cause != null)
					{
						throw rethrow(cause);
					}
					throw rethrow(e);
				}

				// The comparison ignores case. Several matching entries would each clear and
				// reapply the package settings, so the last match wins.
				if(resolvedName.equalsIgnoreCase(prio.getPackageName()))
				{
					CalldoradoApplication.getInstance(context).getConfigs().getPackageConfig().clearSettings();

					Setting newSetting = prio.getSettings();

							SettingFlag flag;

							// With more than one app in the list the setting carries flag 4. With
							// a single app, any flag 4 left on the settings is removed first and
							// the setting carries -1.
							if(numberOfInitializedApps > 1)
                                flag = new SettingFlag(4);
							else
							{
								SettingsHandler h = SettingsHandler.getInstance(context);

								if(h.getMissedCallsFlag().getValue() == 4)
									h.removeFlag4FromAll();

								flag = new SettingFlag(-1);
							}



							calldoradoApplication.getConfigs().getSessionConfig().applySetting(newSetting, flag);

						Logger.debug(TAG, "Found prio " + newSetting);
						SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
						boolean packageRemovedOrCleared = preferences.getBoolean("packageRemovedOrCleared", false);
						// When a package was removed or cleared and this is the only app, the
						// stored settings config is applied over the server setting with the same
						// flag.
						if(packageRemovedOrCleared && numberOfInitializedApps == 1)
						{
								calldoradoApplication.getConfigs().getSessionConfig().applySetting(calldoradoApplication.getConfigs().getSettingsConfig().getSetting(), flag);
						}
					}
				// counter is 0 only for the first list entry, so the priority package and its
				// config-changed notice come from that entry alone, matched or not.
				if (counter == 0)
				{
					calldoradoApplication.getConfigs().getClientConfig().setPriorityPackage(prio.getPackageName());


					calldoradoApplication.getConfigNotifier().notifyConfigChanged(context, "endreceiver prio");
				}
				counter++;
			}
			// Constructed after the new list is stored, so the broadcast carries the updated
			// priorities.
			new PriorityBroadcaster(context,TAG);
		}
	}

	/**
	 * Must be called while holding lock, because notifyAll throws IllegalMonitorStateException
	 * otherwise; the search branch calls it from inside its synchronized block. The thread names
	 * are only logged.
	 */
	private void notifySearchReady()
	{
		if (initialized)
		{
			Logger.debug("ReceiverThread", "Search ready. Notifying threads.");
			for (Thread thread : phoneHelper)
			{
				Logger.debug("ReceiverThread", "Notifying " + thread.getName());
			}

			// initialized is cleared before the broadcast and the wake-up, so woken threads and
			// broadcast receivers see the search as finished.
			initialized = false;
			Search.sendSearchBroadcast(context);
			lock.notifyAll();
		}
		else
		{
			Logger.warn("ReceiverThread", "searchActive was already false when the reply arrived...");
		}
	}

	/**
	 * Upserts each partial entry into the full host data by key. Worked example: full [a=1, b=2]
	 * and partial [b=3, c=4] give [a=1, b=3, c=4]. The merged list is saved and the partial data
	 * cleared. A missing full or partial config throws inside the try, and the error is only
	 * logged with nothing saved.
	 */
	private void mergeHostAppData() {
		Configs cfg = app.getConfigs();

		try {

			HostAppDataConfig oldHostAppDataConfig = cfg.getPackageConfig().getHostAppData();
			HostAppDataConfig partialHostAppDataConfig = cfg.getPackageConfig().getPartialHostAppData();
			for(int j =0; j < partialHostAppDataConfig.getList().size(); j++){
			HostAppData partialHostAppData = partialHostAppDataConfig.getList().get(j);


			int i;
			// A linear search by key, so the merge costs the product of the two list sizes. An
			// entry appended earlier in this loop can be found again, so a key that repeats in the
			// partial list updates the entry just added.
			for (i = 0; i < oldHostAppDataConfig.getList().size(); i++) {
				if (oldHostAppDataConfig.getList().get(i).getKey().equals(partialHostAppData.getKey())) {
					break;
				}
			}
			// Reaching the end of the list means no key matched; -1 marks the entry to be
			// appended.
			if (i == oldHostAppDataConfig.getList().size()) {
				i = -1;
			}
			if (i != -1) // Exists
			{
				oldHostAppDataConfig.getList().get(i).setValue(partialHostAppData.getValue());
			} else {
				oldHostAppDataConfig.getList().add(partialHostAppData);
			}
			}
			cfg.getPackageConfig().setHostAppData(oldHostAppDataConfig);
			// The partial data is cleared only after the merge is saved, so a repeated command
			// with no new partial data fails and leaves the saved data unchanged.
			cfg.getPackageConfig().setPartialHostAppData((HostAppDataConfig) null);

			Logger.debug(TAG, "processPutHostAppData = " + HostAppDataConfig.toJson(oldHostAppDataConfig).toString());

		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
	}

	private void processPackageInfo(PackageInfoReply packageInfo)
	{
		Configs cfg = app.getConfigs();
		// The whole reply is stored first; the loop below only logs each entry's name, clid and
		// apid.
		cfg.getPackageConfig().setPackageInfo(packageInfo);
		Logger.debug(TAG, "processPackageInfo" +packageInfo.getPkid());
		for (PackageEntry packag : packageInfo.getItems())
		{
			Logger.debug(TAG, "processPackageInfo packag.getName(): " + packag.getName());
			Logger.debug(TAG, "processPackageInfo  packag.getClid(): " + packag.getClid());
			Logger.debug(TAG, "processPackageInfo packag.getApid():" +packag.getApid());
		}


		// The pacemaker broadcast carries the package info (and priority list) to the other apps
		// with the SDK.
		new PriorityBroadcaster(context, TAG);
	}

	/**
	 * The byte table decodeString reads. It is public, static and mutable, and is filled by the
	 * static initializer when the class loads, before any decode runs.
	 */
	public static byte[] encodedKey;
	public static int keySize;

	static
	{
		initEncodedKey();
	}

	/**
	 * Builds a string of lengthSeed*9+14 bytes. The first byte is 103-valueSeed*6, and each later
	 * byte is the previous one minus encodedKey[index] minus 8, where index starts at offsetSeed+5
	 * and rises by one per byte. Arithmetic example: lengthSeed 2 gives 32 bytes and valueSeed 2
	 * starts at 91. Every index used must lie inside encodedKey, or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	private static String decodeString(int lengthSeed, short valueSeed, byte offsetSeed)
	{
		int index = offsetSeed + 4;
		byte[] key = encodedKey;
		int length = lengthSeed * 9 + 14;
		int value = 103 - valueSeed * 6;
		byte[] out = new byte[length];
		int pos;
		if (key == null)
		{
			value = index + -value - 8;
			pos = 0;
		}
		else
		{
			pos = 0;
		}
		while (true)
		{
			index++;
			int next = pos + 1;
			out[pos] = (byte) value;
			if (next == length)
			{
				// This String constructor maps each byte to the char (0 << 8) | (b & 0xff), so
				// negative bytes become chars 128 to 255 instead of being decoded as UTF-8.
				return new String(out, 0);
			}
			// Byte arithmetic wraps because out[pos] keeps only the low eight bits of value, even
			// though value itself is an int that keeps growing downward.
			value = value + -key[index] - 8;
			pos = next;
		}
	}

	private static void initEncodedKey()
	{
		encodedKey = (new byte[] {
				92, 13, 44, -2, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7,
				-17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16,
				2, -14, -6, 15, -27, -20, 0
		});
		// Set alongside the table during class loading.
		keySize = 200;
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The unchecked cast is erased at run time, so the original throwable, checked or not,
		// propagates unchanged. Because T is inferred as RuntimeException at the call sites,
		// callers need no throws clause. The RuntimeException return type lets them write throw,
		// which keeps resolvedName definitely assigned.
		throw (T) thrown;
	}

}
