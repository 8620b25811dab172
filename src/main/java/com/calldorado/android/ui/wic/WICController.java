/*
 * Shows the in-call overlay for an incoming call, fills it with status and lookup results, and
 * hides it on a timer or on request. create builds the layout and picks one of two display paths:
 * attach the container straight to the WindowManager, or start WicDialogActivity after a short
 * delay. setStatus, setWICReply and startWICTimer then update the view and schedule hiding. All of
 * these skip their work while the phone state is idle. Hiding always goes through message 1 on the
 * main-looper handler, which HideCallback handles. The view, container and recording fields are
 * shared by every method, so create must run first.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.consent.Localization;

import com.calldorado.DeveloperHelper;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.XMLAttributes;
import com.calldorado.data.Address;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.calldorado.data.Search;
import com.calldorado.util.AppIconLoader;
import com.calldorado.util.OverlayPermission;
import com.calldorado.util.PhoneNumbers;

public class WICController {
	/**
	 * Delay in milliseconds before starting the dialog activity when the device is locked; the
	 * unlocked delay is 100.
	 */
	private final static int WIC_DELAY_TIME = 150;
	private WICLayoutType view;
	private WindowManager wicWm;
	private WindowManager.LayoutParams wicLp;
	private RelativeLayout containerLl;
	private Context context;
	private boolean isRecording = false;
	/**
	 * The recording broadcast is sent only when this equals 4; -1 means create has not run yet.
	 */
	private int featureType = -1;
	/**
	 * Name of the first lookup result, kept for the recording broadcast; stays empty if no result
	 * had a name.
	 */
	private String cdoRecordName = "";
	private String initPhoneNumber;
	private boolean animationFlag = false;
	private boolean searchFlag = false;
	private boolean acIsShown = false;
	private boolean acWasBlocked = false;
	private boolean wicCreated = false;
	private final static String TAG = WICController.class.getSimpleName();
	/**
	 * Runs on the main looper so that view changes from HideCallback happen on the UI thread,
	 * whichever thread sent the message.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(), new HideCallback());

	public WICController(Context context) {
	}

	private final class HideCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message message) {
			// Message 1 is the only hide request. Any other code returns false and is left to the
			// handler's default handling.
			boolean hiding = message.what == 1;
			DiagnosticLog.debug(TAG, "hide:" + (hiding ? "true" : "false"));
			// With a null container the view was already hidden, so repeated hide messages do
			// nothing.
			if (hiding && containerLl != null) {
				if (view != null) {
					view.setVisibility(View.GONE);
					// Nulling both references makes the next create build a fresh layout and
					// container instead of reusing hidden ones.
					view = null;
				}
				containerLl.setVisibility(View.GONE);
				if (wicWm != null && containerLl.getParent() != null
						&& !(containerLl.getParent() instanceof ViewGroup)) {
					wicWm.removeView(containerLl);
				}
				containerLl = null;
				DiagnosticLog.debug(TAG, "Incoming view was shown and now is gone from callback. All the other handler callbacks were removed if any were present.");
				return true;
			} else {
				return false;
			}
		}
	}

	public void create(Context context, boolean showMin, int feature,
					   boolean showErtekBar) {
		// Stores the context for later use by setStatus, the timers and the recording methods.
		this.featureType = feature;
		this.context = context;
		wicCreated = true;
		acIsShown = false;
		acWasBlocked = false;
		CalldoradoApplication app = CalldoradoApplication.getInstance(context);
		ClientConfig cc = app.getClientConfig();
		// Clears the recorded flag for the new call; startRecording sets it again.
		cc.setLastCallRecorded(false);


		// Posting the removal to the same handler cancels a hide that an earlier call's timer or
		// destroy left queued. Without it, that pending message could hide this new overlay.
		handler.post(new Runnable() {
			@Override
			public void run() {
				handler.removeMessages(1);
			}
		});

		String incomingTag = "INCOMING: " + TAG;
		String contextInfo;
		try {
			// Class and method names are decoded from the encoded byte table
			byte tableEntry = encodedBytes[38];
			Class<?> targetClass = Class.forName(decodeString(tableEntry, (byte) (tableEntry + 1), encodedBytes[38]));
			byte keyBits = (byte) (decodeKey & 3);
			byte methodEntry = encodedBytes[38];
			contextInfo = (String) targetClass.getMethod(decodeString(keyBits, methodEntry, (byte) (methodEntry + 1)),
					(Class<?>[]) null).invoke(context, (Object[]) null);
		} catch (Throwable e) {
			// Reflective invoke wraps the target's exception, so the cause is rethrown unwrapped.
			// rethrow lets checked throwables pass without being declared.
			Throwable cause = e.getCause();
			if (cause != null) {
				throw rethrow(cause);
			}
			throw rethrow(e);
		}
		DiagnosticLog.debug(incomingTag, contextInfo);

		// With no active call there is nothing to show, so the method returns before any view or
		// window is made.
		if (app.getPhoneStateData().getPhoneState() == TelephonyManager.CALL_STATE_IDLE) {
			DiagnosticLog.warn(TAG,
					"Phone State is IDLE! Not creating the WIC!");
			return;
		}
		if (view == null) {
			// Wic type "a" picks the compact layout and reports an analytics event; any other
			// value picks the full-width layout.
			switch (cc.getWicType()) {
				case "a":
					view = new WICLayoutA(context, showMin, showErtekBar, this);
					StatsReceiver.broadCastWicClickEvent(context,
							"wic_a_shown");
					break;
				default:
					view = new WICLayout(context, showMin, showErtekBar, this);
					break;

			}
		}
		DiagnosticLog.debug(TAG,
				"WIC Type used =" + cc.getWicType());

		// The container is built only once per overlay. After a hide it is null, and the next
		// create builds a new one.
		if (containerLl == null) {
			containerLl = new RelativeLayout(context);
			containerLl.setBackgroundColor(Color.TRANSPARENT);
			containerLl.getBackground().setAlpha(0);
			setContainerGravity();
			try {
				// A view can have only one parent, and addView throws IllegalStateException
				// otherwise. So the view is first detached from any earlier parent.
				if (view != null && view.getParent() != null) {
					((LinearLayout) view.getParent()).removeView(view);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			containerLl.addView(view);
		}

		view.showFoundInDatasource(true);


		wicWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		// The full layout spans the screen width. The compact layout wraps its content and is
		// right-aligned by setContainerGravity.
		int width = WindowManager.LayoutParams.MATCH_PARENT;
		if (view instanceof WICLayoutA) {
			width = WindowManager.LayoutParams.WRAP_CONTENT;
		}

		int nType = AppIconLoader.getWindowType();
		// These flags keep the overlay from taking focus and let touches outside it reach the call
		// screen. They also let it appear over the lock screen.
		wicLp = new WindowManager.LayoutParams(
				width,
				WindowManager.LayoutParams.WRAP_CONTENT,
				nType,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
						WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
						WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
						WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
						WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
				PixelFormat.TRANSPARENT);

		try {
			// Removes a container that is still attached from an earlier create, so
			// addWicToWindowManager does not fail on a second add.
			if (containerLl.getParent() != null) {
				wicWm.removeView(containerLl);
				DiagnosticLog.info(TAG, "WIC wm removed");
			}
		} catch (IllegalStateException w) {
			w.printStackTrace();
			DiagnosticLog.errorWithException(TAG,"Failed to get container parent", w);
		} catch (IllegalArgumentException i){
			i.printStackTrace();
		}

		DiagnosticLog.debug(TAG,
				"Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT + ", Build.VERSION_CODES.M: " +
						Build.VERSION_CODES.M);
		// Both branches attach the view directly only in debug mode, and from M on the overlay
		// permission is needed too. Every other case uses the dialog activity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (OverlayPermission.hasPermission(context) && cc.isDebugMode()) {
				DiagnosticLog.debug(TAG, "use old wic above or equal Marshmallow");
				useOldWic();
			} else {
				DiagnosticLog.debug(TAG, "use new wic above Marshmallow");
				useNewWIC(cc);
			}
		} else {
			if (cc.isDebugMode()) {
				DiagnosticLog.debug(TAG, "use old wic under Marshmallow");
				useOldWic();
			} else {
				DiagnosticLog.debug(TAG, "use new wic under Marshmallow");
				useNewWIC(cc);
			}
		}

		// Sends the active-user ping every time create gets past the idle check, whichever display
		// path was chosen.
		StatsReceiver.broadcastActiveUserPing(context);

	}

	private void useNewWIC(ClientConfig clientConfig) {
		// The locked case waits 150 ms and the unlocked case 100 ms before launching the activity.
		int waitTime;
		if (PhoneNumbers.isDeviceLocked(context)) {
			waitTime = WIC_DELAY_TIME;
			DiagnosticLog.debug(TAG, "onCallStarted: Device was locked");
		} else {
			waitTime = 100;
			DiagnosticLog.debug(TAG, "onCallStarted: Device was NOT locked");
		}
		// The activity is launched only outside debug mode and only when the wic setting is on.
		// Otherwise this path shows nothing.
		if (!clientConfig.isDebugMode()
				&& clientConfig.getSettings().isWic()) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					Intent i = new Intent(context,
							WicDialogActivity.class);
					// A NEW_TASK flag is needed because the start comes from a context that may
					// not be an Activity.
					i.setFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}
			}, waitTime);
		}
	}

	public RelativeLayout getWicView() {
		return containerLl;
	}

	private void useOldWic() {
		// Attaches first, because the layout listener below works with the view once it is in the
		// window.
		addWicToWindowManager();
		SwipeGestureListener sgl =
				new SwipeGestureListener(context, view,
						new SwipeGestureListener.SwipeCallback() {
							@Override
							public void onSwipe() {
								// A fling dismisses the overlay at once, without the slide-out
								// animation.
								destroy(false,
										"gestureFling");
							}
						});
		GestureDetector gd = new GestureDetector(context, sgl);
		final ViewTreeObserver observer = view.getViewTreeObserver();
		// The listener gets the window manager, layout params and container together with the
		// gesture detector, so it can act on the attached window after layout.
		observer.addOnGlobalLayoutListener(
				new WicLayoutListener(context, gd, wicWm, wicLp,
						containerLl, view, this, observer));
	}

	private void addWicToWindowManager() {
		// Each failure is logged and swallowed. The call flow continues, and the overlay simply
		// stays unattached.
		try {
			wicWm.addView(containerLl, wicLp);
			DiagnosticLog.info(TAG, "Adding wic to wicWm on M");

		} catch (IllegalStateException e) {
			e.printStackTrace();
			DiagnosticLog.errorWithException(TAG, "WIC already added to wicWm", e);
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
			DiagnosticLog.errorWithException(TAG, "WindowManager BadToken exception", e);
		} catch (SecurityException se) {
			se.printStackTrace();
			DiagnosticLog.errorWithException(TAG, "Bugged or custom android device. Device reports that we have Overlay permission, but crashes if we make use of the permission", se);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void setContainerGravity() {
		// Only the compact layout changes the container: it wraps its content and is aligned to
		// the right.
		if (view != null && view instanceof WICLayoutA) {
			containerLl.setLayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			containerLl.setGravity(Gravity.RIGHT);
			containerLl.invalidate();
		}
	}

	public void setAcShown(boolean b) {
		// The flag changes only while a view exists. Calls made after a hide leave it as it was.
		if (view != null) {
			acIsShown = b;
		}
	}

	public boolean isAcShown() {
		return acIsShown;
	}

	public void setAcWasBlocked() {
		acWasBlocked = true;
	}

	public boolean acWasBlocked() {
		return acWasBlocked;
	}

	/**
	 * Hiding is queued as message 1 rather than done inline. The animated path sends it only after
	 * the slide-out finishes, so the view is not removed mid-animation.
	 */
	public void destroy(boolean isAnimated, String textReason) {
		DiagnosticLog.debug(TAG,
				"Destroy from " + textReason);
		// Cleared first, so isWicCreated reports false at once even while the hide is still
		// queued.
		wicCreated = false;
		if (containerLl != null) {
			if (view != null) {
				if (isAnimated) {
					WicAnimations.slideOut(view,
							new WicAnimations.OnCompleteCallback() {
								@Override
								public void onComplete() {
									DiagnosticLog.debug(TAG,
											" trying to remove view");
									handler.post(new Runnable() {
										@Override
										public void run() {
											handler.sendEmptyMessage(1);
										}
									});
								}
							});

				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							handler.sendEmptyMessage(1);
						}
					});
				}
			}
		} else {
			DiagnosticLog.debug(TAG, " view was already null");
		}


		// Outside debug mode the overlay is shown by an activity, so a local "stop_activity"
		// broadcast is sent to close it.
		if (context != null && !CalldoradoApplication.getInstance(context)
				.getClientConfig().isDebugMode()) {
			LocalBroadcastManager.
					getInstance(context).
					sendBroadcast(new Intent("stop_activity"));
		}

	}

	public void setStatus(String status2View) {
		DiagnosticLog.verbose(TAG,
				"setStatus(string): STRING=" + status2View);
		if (CalldoradoApplication.getInstance(context.getApplicationContext())
				.getPhoneStateData().getPhoneState() == TelephonyManager.CALL_STATE_IDLE) {
			DiagnosticLog.warn(TAG,
					"Phone State is IDLE! Not displaying the WIC!");
			return;
		}
		// Each status update makes the overlay visible again and queues a new hide.
		if (view != null) {
			setWICVisible();
			startWICTimer();

			DiagnosticLog.warn(TAG, "setting wic name to ''");
			// A plain status clears the name and shows the status as the description, prefixed
			// with "2 ".
			view.setCallerName("");
			view.setCallerDescription("2 " + status2View);
			view.showFoundInDatasource(false);
		}
	}

	public void setStatus(String status2View, String phoneNumber) {
		DiagnosticLog.verbose(TAG,
				"setStatus(status,phone_number): STATUS=" + status2View + " " +
						"PHONE=" + phoneNumber);
		if (CalldoradoApplication.getInstance(context.getApplicationContext())
				.getPhoneStateData().getPhoneState() == TelephonyManager.CALL_STATE_IDLE) {
			DiagnosticLog.warn(TAG,
					"Phone State is IDLE! Not displaying the WIC!");
			return;
		}
		if (view != null) {
			setWICVisible();
			startWICTimer();
			DiagnosticLog.debug(TAG,
					"callerFromView:" + view.getCallerName());
			view.setCallerName(String.valueOf(status2View));
			// An empty number or the literal text "null" shows a blank number, so no "null" text
			// appears on screen.
			if (!TextUtils.isEmpty(phoneNumber) &&
					!phoneNumber.equalsIgnoreCase("null")) {
				view.setCallerPhoneNumber(String.valueOf(phoneNumber), null);
			} else {
				view.setCallerPhoneNumber("", null);
			}
			view.showFoundInDatasource(false);
			DiagnosticLog.debug(TAG,
					"view should now contain the caller phone_nr and status");

		} else {
			DiagnosticLog.error(TAG
					, "view was null when trying to display phone_nr and status!");
		}
	}

	/**
	 * Fills the view from the first item of the result: name, number, address, data source, then
	 * the animation flags. Only setWICReply calls it, and only when the view exists.
	 */
	private void displayReply(Search getContactFull) {
		DiagnosticLog.debug(TAG,"displayReply");

		int ph_stateCheck = CalldoradoApplication.getInstance(context.getApplicationContext())
				.getPhoneStateData().getPhoneState();

		if (ph_stateCheck == TelephonyManager.CALL_STATE_IDLE) {
			DiagnosticLog.warn(
					TAG,
					"Phone State is IDLE! Not displaying the WIC!");
			return;
		}

		if (getContactFull != null && getContactFull.toString() != null) {
			DiagnosticLog.debug(TAG,
					"display WIC search = " + getContactFull.toString());
		}

		Item i = getContactFull.getItems().get(0);

		DiagnosticLog.debug(TAG,
				"setting wic name1 item.getId() = " + i.getName());
		String callerName = "";

		// An item with no name gets the localized private-number label with its punctuation
		// stripped, so a label such as "(Unknown)" shows as "Unknown".
		if (!((i == null) || (i.getName() == null) ||
				(i.getName().isEmpty()))) {
			callerName = i.getName();
		} else {
			callerName = Localization.forDeviceLocale(context).privateNumberLabel.replaceAll("\\p{P}",
                    "");
		}

		view.setCallerName(String.valueOf(callerName));

		String phoNu = "";
		// Only the first phone's raw number is shown; when it is null the number field is left
		// empty.
		if (i.getPhones().size() > 0 && i.getPhones().get(0).getRawNumber() != null) {
			phoNu = i.getPhones().get(0).getRawNumber() + "";
		}

		view.setCallerPhoneNumber(String.valueOf(phoNu), getContactFull);
		view.setSearch(getContactFull);

		String addressesString = "";
		// The address is the city followed by a country, joined by ", ". For example, city "Oslo"
		// and ISO "NO" mapped to "Norway" give "Oslo, Norway". With no city the result is just
		// "Norway".
		if ((i != null) && (i.getPhones().size() > 0) &&
				i.hasAddresses()) {
			if (!(i.getAddresses().get(0).getCity() == null) &&
					!(i.getAddresses().get(0).getCity().equals(""))) {
				DiagnosticLog.info(
						TAG,
						"Retrieving city from Item: " + i.getAddresses().get(0).getCity());
				addressesString += "" + i.getAddresses().get(0).getCity();
			}
			if (!(i == null) && !(i.getAddresses() == null) &&
					i.getAddresses().size() > 0 &&
					!(i.getAddresses().get(0).getCountryIso() == null) &&
					!(i.getAddresses().get(0).getCountryIso().equals(""))) {

				/*
				 * Fetches the country name based on the country iso
				 */

				String countryName =
						AppIconLoader.getCountryName(context, i.getAddresses().get(0).getCountryIso());
				DiagnosticLog.info(
						TAG,
						"Retrieving country-iso from Item: " +
								i.getAddresses().get(0).getCountryIso() +
								",     countryName = " + countryName);
				// The name derived from the ISO code is preferred. The raw country field is used
				// only when that lookup gives null or there is no ISO code.
				if (countryName != null) {
					if (!addressesString.isEmpty()) {
						addressesString += ", ";
					}
					addressesString += "" + countryName;
				} else if (!(i.getAddresses().get(0).getCountry() == null) &&
						!(i.getAddresses().get(0).getCountry().equals(""))) {
					DiagnosticLog.info(
							TAG,
							"Retrieving country from Item: " + i.getAddresses().get(0).getCountry());
					if (!addressesString.isEmpty()) {
						addressesString += ", ";
					}
					addressesString += i.getAddresses().get(0).getCountry();
				}
			} else if (!(i.getAddresses().get(0).getCountry() == null) &&
					!(i.getAddresses().get(0).getCountry().equals(""))) {
				DiagnosticLog.info(
						TAG,
						"Retrieving country from Item: " + i.getAddresses().get(0).getCountry());
				if (!addressesString.isEmpty()) {
					addressesString += ", ";
				}
				addressesString += i.getAddresses().get(0).getCountry();
			}
		}
		view.setCallerAddress(addressesString);

		// Results from the contacts source show the localized "found in contacts" label with no
		// link. Other named sources show their name and link, and an empty name hides the row.
		if ("contact".equals(i.getDatasourceName()) || "contacts".equals(i.getDatasourceName())) {
			view.showFoundInDatasource(false);
			view.showDatasourceHideFoundIn(true);
			view.setDataSource(Localization.forDeviceLocale(context).foundInContactsLabel, null);
		} else if (!i.getDatasourceName().equals("")) {
			view.showFoundInDatasource(true);
			view.setDataSource(i.getDatasourceName(), i.getDatasourceUrl());
		} else {
			view.showFoundInDatasource(false);
		}

		if (view instanceof WICLayoutA) {
			// With the compact layout, a result that arrives while its animation runs skips that
			// animation. Otherwise searchFlag records that a result arrived, and getSearchFlag
			// reports it.
			if (animationFlag && ((WICLayoutA) view).isDoAnimation())
				WicAnimations.onAnimationSkipped();
			else searchFlag = true;
		}
	}

	private static byte[] encodedBytes = null;
	private static int decodeKey;

	// Decodes a string from the encoded byte table
	private static String decodeString(short index, byte seed, int lengthKey) {
		// Each entry starts at 4 plus 22 bytes per index. The length is 23 minus 9 per lengthKey,
		// and the first character is 103 minus 6 per seed step.
		int position = index * 22 + 4;
		int length = 23 - lengthKey * 9;
		int value = 103 - seed * 6;
		byte[] data = encodedBytes;
		byte[] decoded = new byte[length];
		int last = length - 1;
		int i = 0;

		if (data == null) {
			position++;
			value = value + last - 8;
		}

		// Every next character is the previous one plus the table byte minus 8, so each byte is a
		// delta rather than a character.
		while (true) {
			decoded[i] = (byte) value;
			if (i == last) {
				// This String constructor takes a high byte of 0, so each byte becomes a character
				// in the range 0 to 255.
				return new String(decoded, 0);
			}
			byte delta = data[position];
			i++;
			position++;
			value = value + delta - 8;
		}
	}

	static {
		// Runs when the class loads, so the table is filled before create can read it.
		initDecodeTables();
	}

	private static void initDecodeTables() {
		encodedBytes = new byte[] { 69, 28, -54, -116, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0 };
		decodeKey = 93;
	}

	// Rethrows any throwable without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}


	public boolean isWicCreated() {
		return wicCreated;
	}

	public void setWICReply(Search getContactFull) {
		if (CalldoradoApplication.getInstance(context.getApplicationContext())
				.getPhoneStateData().getPhoneState() == TelephonyManager.CALL_STATE_IDLE) {
			DiagnosticLog.warn(TAG,
					"Phone State is IDLE! Not displaying the WIC!");
			return;
		}
		// Caches the lookup's name and number for the recording broadcast. A formatted number,
		// when present, replaces the raw one set just before.
		if (Search.hasItems(getContactFull) && getContactFull.getItems().get(0) != null) {
			String name =
					getContactFull.getItems().get(0).getName();
			if (name != null && !name.isEmpty()) {
				cdoRecordName = name;
			}

			if (Phone.hasRawNumber(getContactFull)) {
				initPhoneNumber = getContactFull.getPhoneNumber();
			}

			if (Phone.hasFormattedNumber(getContactFull)) {
				initPhoneNumber = getContactFull.getCountry();
			}
		}
		if (getContactFull != null) {
			DiagnosticLog.debug(TAG,
					"setWICReply - search=" + getContactFull.toString());
		} else {
			DiagnosticLog.debug(TAG, "setWICReply - search=null");
		}
		// The values are cached even without a view, so recording still has them after the overlay
		// is hidden.
		if (view != null && Search.hasItems(getContactFull)) {
			displayReply(getContactFull);
		}
	}

	public void setWICVisible() {
		if (containerLl != null) {
			DiagnosticLog.debug(TAG,
					"containerLl view is not null");
			// isShown is false also when an ancestor is hidden, so visibility is set only when the
			// container is not already visible on screen.
			if (!containerLl.isShown()) {
				DiagnosticLog.debug(TAG,
						"containerLl view is not null 2222");
				containerLl.setVisibility(View.VISIBLE);
			}
		}
	}

	public void startWICTimer() {

		DiagnosticLog.debug(
				TAG,
				"Show WIC in " + XMLAttributes.getInstance(context.getApplicationContext())
						.getWicDelay() + " s");
		// Posted to the handler so the hide is scheduled on the main looper, after any removal
		// that create queued earlier.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A poll interval of 0 falls back to the XML delay in seconds. For example, a
				// wicDelay of 10 hides the overlay after 10000 ms, while a poll interval of 5
				// hides it after 5000 ms.
				handler.removeMessages(1);
				if (CalldoradoApplication.getInstance(context).getClientConfig()
						.getPollInterval() == 0) {
					handler.sendEmptyMessageDelayed(1, XMLAttributes.getInstance
							(context.getApplicationContext())
							.getWicDelay() * 1000L);
					DiagnosticLog.debug(
							TAG,
							"Show WIC (XML) in " + XMLAttributes.getInstance(context.getApplicationContext())
									.getWicDelay() + " s");
				} else {
					handler.sendEmptyMessageDelayed(1,
							CalldoradoApplication.getInstance(context).getClientConfig()
									.getPollInterval() * 1000L);
					DiagnosticLog.debug(
							TAG,
							"Show WIC (PREFERENCE) in " + CalldoradoApplication.getInstance
									(context).getClientConfig().getPollInterval() + " s");
				}

			}
		});
	}

	public void setCallRecordingData(String searchPhoneNumber) {
		CalldoradoApplication application = CalldoradoApplication.getInstance(context);
		ClientConfig config = application.getClientConfig();
		// Resets the recorded flag and takes the search number as the number for a later recording
		// broadcast.
		config.setLastCallRecorded(false); //reset
		initPhoneNumber = searchPhoneNumber;
		isRecording = false;
	}

	public void endRecording() {

		DiagnosticLog.debug(TAG, "endRecording()     featureType = " + featureType);

		// Only feature 4 sends the stop broadcast. The flag is cleared in every case, so a later
		// startRecording can run again.
		switch (featureType) {
			case 4:
				DeveloperHelper.sendCallRecordingBroadcast(context,
						initPhoneNumber,
						cdoRecordName, false);
		}
		isRecording = false;
	}

	public void startRecording() {
		DiagnosticLog.debug(TAG,
				"startRecording()       isRecording = " +
						isRecording);
		// Repeat calls do nothing until endRecording or setCallRecordingData clears the flag.
		if (isRecording)
			return; // Avoid multiple starts

		DiagnosticLog.debug(TAG, "featureType = " +
				featureType);
		try {
			switch (featureType) {
				case 4:
					DeveloperHelper.sendCallRecordingBroadcast(context,
							initPhoneNumber,
							cdoRecordName, true);
			}
			// The flag and the recorded flag are set even when featureType is not 4 and nothing
			// was broadcast.
			isRecording = true;
			CalldoradoApplication application =
					CalldoradoApplication.getInstance(context);
			ClientConfig config =
					application.getClientConfig();
			config.setLastCallRecorded(true);
		} catch (Exception e) {
			DiagnosticLog.debug(TAG,
					"Exception while trying to start call recording");
			isRecording = false;
			CalldoradoApplication application =
					CalldoradoApplication.getInstance(context);
			ClientConfig config =
					application.getClientConfig();
			config.setLastCallRecorded(false);
		}
	}

	public void setAnimationFlag(boolean bool) {
		animationFlag = bool;
	}

	public boolean getSearchFlag() {
		return searchFlag;
	}
}
