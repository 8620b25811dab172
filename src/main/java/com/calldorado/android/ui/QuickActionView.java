/*
 * Builds a horizontal bar of equal-width icon buttons, one child for each RowState entry, and
 * wires each button's click to the matching QuickActionListener callback. The constructor stores
 * its arguments in fields, sizes and colors the bar from XMLAttributes, and copies the entries
 * into menuList. It then calls setView, which reads all of those fields, so they must be set
 * first. The isSpam flag picks the spam or normal colors when the bar is built, and setSpamIcons
 * sets that flag and rebuilds every child.
 */
package com.calldorado.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.consent.CiaActivationChecker;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.data.InWrapper;
import com.calldorado.data.Search;
import com.calldorado.ui.wic.animation.ViewProxy;
import com.calldorado.util.AppIconLoader;

import java.util.ArrayList;

/**
 * Horizontal row of quick action icons (call, sms, block, mute, ...).
 */
public class QuickActionView extends LinearLayout {
	private static final String TAG = "QuickActionView";
	/**
	 * Source bytes for decode; getContextValue derives its offsets and keys from entries 38 and 4,
	 * so reordering, trimming or editing this array changes what it resolves.
	 */
	private static final byte[] ENCODED = {31, 66, 16, 42, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62,
			-29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};

	private LinearLayout customViewLayout;
	/**
	 * Holds the entries to render, in display order; init fills it from the constructor argument,
	 * so later changes to the caller's list do not reach the bar.
	 */
	private ArrayList<RowState> menuList = new ArrayList<RowState>();
	private Context context;
	/**
	 * isSpam is read only while setView builds children; changing it through setIsSpam alone
	 * leaves the existing icons as they are.
	 */
	private boolean isSpam = false, isNativeActionAdded = false, shouldShowRecordIcon = false;
	private QuickActionListener quickActionListener;
	private ClientConfig cfg;
	/**
	 * Reassigned on every setView iteration, so after a build it holds the view created for the
	 * last entry, even when that entry was a custom one that was never added.
	 */
	private SvgFontView svgFontView;
	/**
	 * Keeps the record button apart from svgFontView, which later iterations overwrite, so the
	 * record click handler always styles the right view.
	 */
	private SvgFontView recordingFontView;
	private static int defaultHeight = 200;
	private Search search;

	/**
	 * Position codes matched against RowState.getPosition() in setView; each one selects the icon,
	 * the click behavior and the coloring for that button.
	 */
	public static final int MENU_CALL = 0;
	public static final int MENU_SMS = 1;
	public static final int MENU_SAVE = 2;
	public static final int MENU_EDIT = 3;
	public static final int MENU_BLOCK = 4;
	public static final int MENU_WIC_SMS = 5;
	public static final int MENU_WIC_MUTE = 6;
	public static final int MENU_WIC_REMINDER = 7;
	public static final int MENU_WIC_HANGUP = 8;
	public static final int MENU_WIC_RECORD = 9;
	public static final int MENU_WIC_CUSTOM = 10;

	/**
	 * Callbacks fired by the buttons; the call, save and edit buttons forward nothing, and the WIC
	 * variants also broadcast a click stat event after the callback.
	 */
	public interface QuickActionListener {
		void onSms();

		void onRecord();

		void onReminder();

		void onHangup();

		void onBlock();

		void onMute();
	}

	public QuickActionView(final Context context,
			final ArrayList<RowState> buttons, QuickActionListener listener,
			boolean isSpam, Search search, boolean shouldShowRecordIcon) {
		super(context);
		init(context, buttons, search, listener, isSpam, shouldShowRecordIcon);
	}

	private void init(final Context context, ArrayList<RowState> buttons,
			Search search, QuickActionListener listener, boolean isSpam,
			boolean shouldShowRecordIcon) {
		this.context = context;
		this.quickActionListener = listener;
		this.isSpam = isSpam;
		this.search = search;
		this.shouldShowRecordIcon = shouldShowRecordIcon;
		// The bar fills the parent's width, and its height comes from the configured quick action
		// height with a small extra amount added.
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, AppIconLoader.dpToPx(
				XMLAttributes.getInstance(context).getQuickActionHeight(), context)
						+ AppIconLoader.dpToPx(2, context)));
		this.setOrientation(LinearLayout.HORIZONTAL);

		if (this.isSpam) {
			this.setBackgroundColor(XMLAttributes
					.getInstance(context).getSpamColor());
		} else {
			this.setBackgroundColor(XMLAttributes
					.getInstance(context).getQuickActionColor());
		}
		// Clearing first guarantees that the list holds exactly the given entries and nothing
		// else.
		menuList.clear();
		menuList.addAll(buttons);

		cfg = CalldoradoApplication
				.getInstance(context).getClientConfig();
		// Must run last, because it reads context, search, the listener and the flags set above.
		setView();
	}

	public void setIsSpam(boolean isSpam) {
		this.isSpam = isSpam;
	}

	/**
	 * removeAllViews is needed because setView only appends; without it the rebuilt icons would
	 * sit after the old ones. The custom layout survives this, since setView reuses the existing
	 * instance.
	 */
	public void setSpamIcons() {
		isSpam = true;
		removeAllViews();
        setView();
	}

	/**
	 * Appends one child per entry, using width 0 and weight 1 so the row divides evenly. Each
	 * iteration creates a fresh icon view, tags it with the entry's position code and gives it a
	 * background derived from the spam or normal color with adjustColor(…, .8f). The switch then
	 * sets the icon, the click listener and the text color.
	 */
	private void setView() {
		for (final RowState item : menuList) {
			svgFontView = new SvgFontView(context);
			final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					0, AppIconLoader.dpToPx(XMLAttributes
					.getInstance(context).getQuickActionHeight(), context), 1f);
			svgFontView.setLayoutParams(layoutParams);
			svgFontView.setClickable(true);
			svgFontView.setTag(item.getPosition());
			svgFontView.setSize(30);
			svgFontView.setGravity(Gravity.CENTER);

			if (isSpam) {
				AppIconLoader.setBackground(svgFontView, AppIconLoader.createBackground(AppIconLoader
						.adjustColor(XMLAttributes
								.getInstance(context).getSpamColor(), .8f)));
			} else {
				AppIconLoader.setBackground(svgFontView, AppIconLoader.createBackground(AppIconLoader
						.adjustColor(XMLAttributes
								.getInstance(context).getQuickActionColor(), .8f)));
			}

			DiagnosticLog.debug("QAV", "setView() isSpam = " + isSpam);
			// A position code with no case still gets a styled, tagged view added, but it has no
			// icon and no click listener.
			switch (item.getPosition()) {
			case MENU_CALL:
				svgFontView.setIcon("\ue91b");
				svgFontView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (quickActionListener != null) {
							// nothing is forwarded to the listener for this button
						}
					}
				});

				// When the bar is spam, the icon color depends on
				// CiaActivationChecker.isActivated(getContextValue()): true keeps the normal icon
				// color, false uses the spam icon color. Outside spam it is always the normal icon
				// color. The same rule repeats for every other case except hangup, record and
				// custom.
				if (isSpam) {

					if (CiaActivationChecker.isActivated(getContextValue())) {
						svgFontView.setTextColor(XMLAttributes.getInstance(context).getIconColor());
					} else {
						svgFontView.setTextColor(XMLAttributes.getInstance(context).getSpamIconColor());
					}
				} else {
					svgFontView.setTextColor(XMLAttributes.getInstance(context).getIconColor());
				}
				break;
			case MENU_SMS:
				svgFontView.setIcon("\ue906");
				svgFontView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (quickActionListener != null) {
							quickActionListener.onSms();
						}
					}
				});

				if (isSpam) {

					if (CiaActivationChecker.isActivated(getContextValue())) {
						svgFontView.setTextColor(XMLAttributes.getInstance(context).getIconColor());
					} else {
						svgFontView.setTextColor(XMLAttributes.getInstance(context).getSpamIconColor());
					}
				} else {
					svgFontView.setTextColor(XMLAttributes.getInstance(context).getIconColor());
				}

				break;
			case MENU_SAVE:
				svgFontView.setIcon("\ue921");
				svgFontView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (quickActionListener != null) {
							// nothing is forwarded to the listener for this button
						}
					}
				});

				if (isSpam) {

					if (CiaActivationChecker.isActivated(getContextValue())) {
						svgFontView.setTextColor(XMLAttributes.getInstance(context).getIconColor());
					} else {
						svgFontView.setTextColor(XMLAttributes.getInstance(context).getSpamIconColor());
					}
				} else {
					svgFontView.setTextColor(XMLAttributes.getInstance(context).getIconColor());
				}
				break;
			case MENU_EDIT:
				svgFontView.setIcon("\ue920");
				svgFontView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (quickActionListener != null) {
							// nothing is forwarded to the listener for this button
						}
					}
				});

				if (isSpam) {

					if (CiaActivationChecker.isActivated(getContextValue())) {
						svgFontView.setTextColor(XMLAttributes.getInstance(context).getIconColor());
					} else {
						svgFontView.setTextColor(XMLAttributes.getInstance(context).getSpamIconColor());
					}
				} else {
					svgFontView.setTextColor(XMLAttributes.getInstance(context).getIconColor());
				}
				break;
			case MENU_BLOCK:
				svgFontView.setIcon("\ue939");
				svgFontView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// svgFontView here is the shared field, not this button, so the check only
						// tests whether any icon view exists.
						if (quickActionListener != null && svgFontView != null) {
							quickActionListener.onBlock();
						}
					}
				});

				if (isSpam) {

					if (CiaActivationChecker.isActivated(getContextValue())) {
						svgFontView.setTextColor(XMLAttributes.getInstance(context).getIconColor());
					} else {
						svgFontView.setTextColor(XMLAttributes.getInstance(context).getSpamIconColor());
					}
				} else {
					svgFontView.setTextColor(XMLAttributes.getInstance(context).getIconColor());
				}

				// Decides the block icon's opacity. With a Search, the lookup key comes from
				// AppIconLoader.getNumberKey applied to the current call's number. Without one,
				// the raw number is looked up directly. A blocked number shows the icon at alpha
				// 0.5, otherwise at 1.0.
				InWrapper wrapper = CalldoradoApplication.getInstance(context).getInWrapper();


				boolean isBlocked;


				if (search != null){
					isBlocked = wrapper.getBlockedNumbers().containsKey(AppIconLoader.getNumberKey(context, CalldoradoApplication.getInstance(context).getCallInfo().getPhoneNumber(), search != null));
				} else {
					isBlocked = wrapper.getBlockedNumbers()
							.containsKey(
									CalldoradoApplication
											.getInstance(context).getCallInfo().getPhoneNumber());
				}
				DiagnosticLog.debug("QuickActionView", "isBlocked = "
						+ isBlocked + ",        phoneNo = "
						+ CalldoradoApplication.getInstance(context).getCallInfo()
								.getPhoneNumber());

				if (isBlocked) {
					// When ViewProxy.NEEDS_PROXY is set, alpha is applied through
					// ViewProxy.wrap rather than on the view directly; both branches give
					// the same visible result.
					if (ViewProxy.NEEDS_PROXY) {
						ViewProxy.wrap(svgFontView).setAlpha(0.5f);
					} else {
						svgFontView.setAlpha(0.5f);
					}
				} else {
					if (ViewProxy.NEEDS_PROXY) {
						ViewProxy.wrap(svgFontView).setAlpha(1.0f);
					} else {
						svgFontView.setAlpha(1.0f);
					}
				}
				break;
			case MENU_WIC_SMS:
				svgFontView.setIcon("\ue906");
				svgFontView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (quickActionListener != null) {
							quickActionListener.onSms();
							// The stat broadcast sits inside the listener check, so no click event
							// is recorded when no listener is attached.
							StatsReceiver.broadCastWicClickEvent(context,
									"wic_click_sms");
						}
					}
				});


				if (isSpam) {

					if (CiaActivationChecker.isActivated(getContextValue())) {
						svgFontView.setTextColor(XMLAttributes.getInstance(context).getIconColor());
					} else {
						svgFontView.setTextColor(XMLAttributes.getInstance(context).getSpamIconColor());
					}
				} else {
					svgFontView.setTextColor(XMLAttributes.getInstance(context).getIconColor());
				}
				break;
			case MENU_WIC_MUTE:
				svgFontView.setIcon("\ue902");
				svgFontView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (quickActionListener != null) {
							quickActionListener.onMute();
							StatsReceiver.broadCastWicClickEvent(context,
									"wic_click_silent");
						}
					}
				});
				if (isSpam) {

					if (CiaActivationChecker.isActivated(getContextValue())) {
						svgFontView.setTextColor(XMLAttributes.getInstance(context).getIconColor());
					} else {
						svgFontView.setTextColor(XMLAttributes.getInstance(context).getSpamIconColor());
					}
				} else {
					svgFontView.setTextColor(XMLAttributes.getInstance(context).getIconColor());
				}
				break;
			case MENU_WIC_REMINDER:
				svgFontView.setIcon("\ue91f");
				svgFontView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (quickActionListener != null) {
							quickActionListener.onReminder();
							StatsReceiver.broadCastWicClickEvent(context,
									"wic_click_reminder");
						}
					}
				});
				if (isSpam) {

					if (CiaActivationChecker.isActivated(getContextValue())) {
						svgFontView.setTextColor(XMLAttributes.getInstance(context).getIconColor());
					} else {
						svgFontView.setTextColor(XMLAttributes.getInstance(context).getSpamIconColor());
					}
				} else {
					svgFontView.setTextColor(XMLAttributes.getInstance(context).getIconColor());
				}
				break;

			case MENU_WIC_HANGUP:
				svgFontView.setIcon("\ue91c");
				svgFontView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (quickActionListener != null) {
							quickActionListener.onHangup();
							StatsReceiver.broadCastWicClickEvent(context,
									"wic_click_endcall");
						}
					}
				});
				// hangup uses its own color, spam or not
				svgFontView.setTextColor(XMLAttributes.getInstance(context)
						.getHangupColor());
				break;

			case MENU_WIC_RECORD:
				// The reference is stored even when the icon is hidden. In that case the slot is
				// still added, with no icon and no click listener.
				recordingFontView = svgFontView;
				if (shouldShowRecordIcon) {
					DiagnosticLog.debug("QuickActionView", "Clicked record icon");
					svgFontView.setIcon("\ue933");

					svgFontView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The first tap turns the icon green and disables clicking before
							// calling onRecord, so recording can be triggered only once per build.
							recordingFontView.setTextColor(Color.parseColor("#6CF70E"));
							recordingFontView.setClickable(false);
							if (quickActionListener != null) {
								quickActionListener.onRecord();
							}
						}
					});
				}
				break;

			case MENU_WIC_CUSTOM:
				// The wrapper is created only once and reused on later rebuilds; it wraps the
				// first custom entry's view, gets 5 dp padding and takes this iteration's weighted
				// layout params.
				if (customViewLayout == null) {
					int size = AppIconLoader.dpToPx(5, context);
					customViewLayout = new LinearLayout(context);
					customViewLayout.setGravity(Gravity.CENTER);
					customViewLayout.setPadding(size, size, size, size);
					customViewLayout.setLayoutParams(layoutParams);
					customViewLayout.addView(item.getView());
				}
				break;
			}

			// Custom entries contribute the wrapper layout instead of the icon view. Every other
			// entry registers its icon on the RowState through setSvgView, is styled by
			// AppIconLoader.styleIcon, and is then added.
			if (item.getPosition() == MENU_WIC_CUSTOM) {
				addView(customViewLayout);
			} else {
				item.setSvgView(svgFontView);
				AppIconLoader.styleIcon(context,
								svgFontView);
				addView(svgFontView);
			}
		}
	}

	/**
	 * Returns the view created for the last entry in the most recent build, not any particular
	 * button.
	 */
	public SvgFontView getSvgFontView() {
		return svgFontView;
	}

	/**
	 * Calls a method on the context by reflection and returns its String result.
	 * Failures are rethrown unchecked, unwrapping the cause where there is one.
	 */
	private String getContextValue() {
		// Both the class name and the method name come from decode, using keys derived from
		// ENCODED. The method is looked up with no parameters, invoked on the stored context, and
		// its result is cast to String.
		try {
			byte classOffset = (byte) (ENCODED[38] - 1);
			byte classKey = ENCODED[38];
			Class<?> contextClass = Class.forName(decode(classOffset, classKey, classKey));
			byte methodOffset = (byte) -ENCODED[4];
			byte methodKey = (byte) (methodOffset & 3);
			return (String) contextClass.getMethod(decode(methodOffset, methodKey, methodKey)).invoke(context);
		} catch (Throwable e) {
			// Reflection wraps exceptions thrown by the invoked method, so the cause is preferred
			// when there is one. Errors without a cause are rethrown unchanged.
			Throwable cause = e.getCause();
			if (cause != null) {
				throw rethrow(cause);
			}
			throw rethrow(e);
		}
	}

	/**
	 * Decodes a string stored in {@link #ENCODED}.
	 */
	private static String decode(byte offset, short lengthKey, byte startKey) {
		// Builds a string of 23 - 9 * lengthKey characters; for example, lengthKey 1 gives 14. The
		// first byte is startKey * 6 + 97. Each following byte is the previous value minus the
		// next ENCODED byte minus 8, and reading starts at index offset + 5. Each value is
		// truncated to a byte, and new String(result, 0) maps every byte to the char with that low
		// byte.
		int value = startKey * 6 + 97;
		int length = 23 - lengthKey * 9;
		byte[] data = ENCODED;
		int index = offset + 4;
		byte[] result = new byte[length];
		int last = length - 1;
		int pos;
		if (data == null) {
			value = index + -last - 8;
			pos = 0;
		} else {
			pos = 0;
		}
		while (true) {
			result[pos] = (byte) value;
			if (pos == last) {
				return new String(result, 0);
			}
			pos++;
			index++;
			value = value + -data[index] - 8;
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
