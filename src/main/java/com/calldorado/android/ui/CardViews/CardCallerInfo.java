/*
 * Fills an after-call caller card whose child views are already inflated inside baseMainLayout. It
 * shows the caller's name, number, call duration, call type with the current time, a round contact
 * image, the host app's icon and brand logo, and gradient backgrounds whose colors depend on
 * whether the caller is flagged as spam. The constructor stores the call data and runs init, which
 * looks up every child view and then applies the setters in a fixed order. The setters share the
 * fields name, formattedPhoneNumber, isSpam and search, so a later step sees values an earlier one
 * changed. update(Search) reapplies part of that chain when a search result arrives, and clicks
 * and height changes go back to the host through AcContentViewListener.
 */
package com.calldorado.android.ui.CardViews;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Layout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.consent.Localization;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.ui.views.CircleImageView;
import com.calldorado.android.ui.views.CircleRelativeViewgroup;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.ui.wic.TextDrawable;
import com.calldorado.ui.data_models.ColorCustomization;
import com.calldorado.data.Search;
import com.calldorado.util.AppIconLoader;
import com.calldorado.util.CustomizationUtil;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * Extends LinearLayout, yet all the work below is done on child views of baseMainLayout rather
 * than on children of this layout.
 */
public class CardCallerInfo extends LinearLayout {

    // encoded string data, read by decodeString()
    private static byte[] encodedStrings;
    /**
     * Set to 247 in initEncodedData; only its lowest bit is read, in addAppIcon.
     */
    private static int decodeFlag;

    static {
        // Runs before any instance exists, so encodedStrings is filled before addAppIcon reads it.
        initEncodedData();
    }

    private static final String TAG = CardCallerInfo.class.getSimpleName();

    private ViewGroup baseMainLayout;
    private Context context;

    private String callType;
    private String name;
    private String formattedPhoneNumber;
    /**
     * Chooses gradient colors and direction, text colors and the contact image; update can change
     * it after construction.
     */
    private boolean isSpam;
    /**
     * True when a manual search was passed in, and always true after update; when set during init
     * it hides the duration view.
     */
    private boolean isManualSearch;
    private Search search;
    /**
     * Held in seconds and cast to int before formatting.
     */
    private long callDuration;
    private AcContentViewListener acListener;

    /**
     * callDurationExtendedTV shows the same duration text and is swapped in when callDurationTV's
     * text gets ellipsized.
     */
    private TextView callDurationExtendedTV, callDurationTV, contactNameTV, phoneNumberTV, callStatusTV;
    private RelativeLayout phoneImageContainer, appIconContainer, contactViewContainer;
    private LinearLayout ll_call;
    private RelativeLayout phoneIconContainerCollapsed;
    private SvgFontView phoneIcon;
    private SvgFontView phoneImageIcon;
    private View gradientBackground;

    private ColorCustomization cc;
    private CalldoradoApplication calldoradoApplication;
    private XMLAttributes xmlAttributes;
    private ClientConfig clientConfig;

    private CircleRelativeViewgroup crv = null;
    /**
     * Recreated on every setContactImage call; the previous instance is removed from
     * contactViewContainer only when removeExisting is true.
     */
    private CircleImageView civ = null;

    public CardCallerInfo(ViewGroup baseMainLayout, Context context, String callType, String name, String formattedPhoneNumber,
            long callDuration, boolean isSpam, Search search, AcContentViewListener acListener) {
        super(context);

        this.baseMainLayout = baseMainLayout;
        this.context = context;
        this.name = name;
        this.formattedPhoneNumber = formattedPhoneNumber;
        this.callDuration = callDuration;
        this.isSpam = isSpam;
        this.search = search;
        isManualSearch = (search != null && CalldoradoApplication.getInstance(context).getClientConfig().isManualSearch());
        this.callType = callType;
        this.acListener = acListener;

        calldoradoApplication = CalldoradoApplication.getInstance(context);
        xmlAttributes = XMLAttributes.getInstance(context);
        cc = calldoradoApplication.getColorCustomization();
        clientConfig = calldoradoApplication.getClientConfig();

        // init looks up child ids in baseMainLayout, so that layout must already contain all of
        // them when this constructor runs.
        init();
    }

    /**
     * Order matters: setContactImage runs before setContactNameIconNumberTV, so when isSpam is
     * set, the spam label it writes into name is what contactNameTV shows. setDurationTV only
     * registers a layout listener, so the ellipsis check happens after this method returns.
     */
    public void init() {
        phoneImageContainer = baseMainLayout.findViewById(R.id.phone_image);
        appIconContainer = baseMainLayout.findViewById(R.id.app_image);
        callDurationTV = baseMainLayout.findViewById(R.id.call_duration);
        callDurationExtendedTV = baseMainLayout.findViewById(R.id.call_duration_extended);
        contactNameTV = baseMainLayout.findViewById(R.id.contact_name_mini);
        phoneNumberTV = baseMainLayout.findViewById(R.id.phonenumber);
        callStatusTV = baseMainLayout.findViewById(R.id.call_status);
        contactViewContainer = baseMainLayout.findViewById(R.id.rl_contactview_container);
        ll_call = baseMainLayout.findViewById(R.id.ll_call);
        phoneIconContainerCollapsed = baseMainLayout.findViewById(R.id.phone_icon_mini);
        gradientBackground = baseMainLayout.findViewById(R.id.ll_underline_bg);

        setDurationTV();
        setBackgroundDrawable();
        setContactImage(false);
        setContactNameIconNumberTV();
        addAppIcon();
        addAppLogo();
        setPhoneIconCollapsed();
        setBackgroundDrawableCollapsed();
        setCallStatusTV();
        setClickListeners();
    }

    /**
     * The spam gradient uses the spam colors and runs right to left; the normal gradient runs left
     * to right with the normal colors.
     */
    private void setBackgroundDrawable() {
        GradientDrawable gradientDrawable;
        if (isSpam) {
            gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.RIGHT_LEFT,
                    new int[]{cc.getGradientStartColor(true), cc.getGradientEndColor(true)});
        } else {
            gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{cc.getGradientStartColor(false), cc.getGradientEndColor(false)});
        }
        ll_call.setBackgroundDrawable(gradientDrawable);
    }

    /**
     * Splits the seconds into zero-padded hours, minutes and seconds. For example, 3725 gives 1
     * hour, a remainder of 125, then 2 minutes and 5 seconds, so the result is "01:02:05". Hours
     * are not capped, so 360000 gives "100:00:00".
     */
    public static String formatSeconds(int seconds) {
        int hours = seconds / 3600;
        seconds = seconds % 3600;
        int minutes = seconds / 60;
        seconds = seconds % 60;
        String hrStr = (hours < 10 ? "0" : "") + hours;
        String mnStr = (minutes < 10 ? "0" : "") + minutes;
        String secStr = (seconds < 10 ? "0" : "") + seconds;
        DiagnosticLog.debug(TAG, "hrStr = " + hrStr + ";     mnStr = " + mnStr + ",     secStr = " + secStr);
        return hrStr + ":" + mnStr + ":" + secStr;
    }

    private void setDurationTV() {
        // A manual search has no call to time, so no duration text is set in that case.
        if (isManualSearch) { // hide duration textview
            callDurationTV.setVisibility(GONE);
        } else {
            String callDurationString =
                    formatSeconds((int) callDuration);
            callDurationTV.setText(callDurationString);
            callDurationExtendedTV.setText(callDurationString);

            // With no phone number shown, the duration view loses its padding.
            if (TextUtils.isEmpty(formattedPhoneNumber)) {
                callDurationTV.setPadding(0, 0, 0, 0);
            }
        }

        // The check is deferred to a layout callback because a TextView's line count and ellipsis
        // state exist only after it has been measured.
        checkForUsingExtendedCalldurationLayout(true);
    }

    /**
     * setHeight is true from init and false from update; only the first adds 5dp. For example, a
     * 48px view at density 2 reports 48 + 10 = 58px to onHeightChanged.
     */
    private void checkForUsingExtendedCalldurationLayout(final boolean setHeight) {
        callDurationTV.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Layout l = callDurationTV.getLayout();
                        if (l != null) {
                            int lines = l.getLineCount();
                            if (lines > 0) {
                                // Only the last line is checked, because that is where the
                                // truncated text ends.
                                if (l.getEllipsisCount(lines - 1) > 0)
                                //text in textView is ellipsized
                                {
                                    DiagnosticLog.debug(TAG,
                                            "checkForUsingExtendedCalldurationLayout: text is ellipsized");
                                    callDurationExtendedTV.setVisibility(VISIBLE);
                                    callDurationTV.setVisibility(GONE);
                                    // Read right after the view was set to GONE but before the
                                    // next layout, so this is still the height measured for the
                                    // short view.
                                    int height = callDurationTV.getHeight();
                                    if (setHeight) {
                                        height += (context != null
                                                ? (int) Math.ceil(
                                                TypedValue.applyDimension(
                                                        TypedValue.COMPLEX_UNIT_DIP, 5,
                                                        context.getResources()
                                                                .getDisplayMetrics())) : 0);
                                    }
                                    if (acListener != null)
                                        acListener.onHeightChanged(height);
                                }
                            }
                        }
                        // The listener removes itself after its first callback, whether or not the
                        // text was ellipsized, so each call checks exactly once.
                        callDurationTV.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    /**
     * The collapsed phone icon is created and wired only once, while its color is reapplied on
     * every call. Both branches apply the same name color.
     */
    private void setPhoneIconCollapsed() {
        if (phoneIcon == null) {
            phoneIcon = new SvgFontView(context);
            phoneIcon.setIcon("\ue91e");
            phoneIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (acListener != null) {
                        acListener.onPhoneIconClick();
                    }
                }
            });
            AppIconLoader.applyFont(context, phoneIcon);
            phoneIconContainerCollapsed.addView(phoneIcon);
        }

        DiagnosticLog.debug(TAG, "isSpam = " + isSpam);
        if (isSpam) {
            phoneIcon.setTextColor(cc.getNameColor());
        } else {
            phoneIcon.setTextColor(cc.getNameColor());
        }
    }

    /**
     * Shows the collapsed phone icon only when there is a number to call back; it does nothing
     * before phoneIcon exists.
     */
    private void togglePhoneIcon() {
        if (phoneIcon != null) {
            if (TextUtils.isEmpty(formattedPhoneNumber)) {
                DiagnosticLog.debug(TAG, "togglePhoneIcon: GONE");
                phoneIcon.setVisibility(GONE);
            } else {
                DiagnosticLog.debug(TAG, "togglePhoneIcon: VISIBLE");
                phoneIcon.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Uses the same spam/normal gradient choice as setBackgroundDrawable, but for the underline
     * background of the collapsed layout.
     */
    private void setBackgroundDrawableCollapsed() {
        GradientDrawable gradientDrawable;
        if (isSpam) {
            gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.RIGHT_LEFT,
                    new int[]{cc.getGradientStartColor(true), cc.getGradientEndColor(true)});
            gradientBackground.setBackgroundDrawable(gradientDrawable);
        } else {
            gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{cc.getGradientStartColor(false), cc.getGradientEndColor(false)});
            gradientBackground.setBackgroundDrawable(gradientDrawable);
        }
    }

    /**
     * Content descriptions are set in every case, but click handlers are attached only when a
     * listener exists at init time, and acListener is assigned only in the constructor.
     */
    private void setClickListeners() {
        phoneImageContainer.setContentDescription(
                Localization.forDeviceLocale(context).callBackLastCallerLabel);
        phoneIconContainerCollapsed.setContentDescription(
                Localization.forDeviceLocale(context).callBackLastCallerLabel);
        if (acListener != null) {
            phoneImageContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    acListener.onPhoneIconClick();
                }
            });
            phoneIconContainerCollapsed.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    acListener.onPhoneIconClick();
                }
            });
        }
    }

    private void setCallStatusTV() {
        // The time shown is the moment this runs, not a stored call time, formatted by the
        // device's 12- or 24-hour setting.
        String lastCallTimeString = DateFormat.getTimeFormat(context).format(Calendar.getInstance().getTime());
        callStatusTV.setText(callType + " " + lastCallTimeString);
    }

    /**
     * Adds a 19dp square app icon, taken either from a drawable named by the user token or from
     * raw icon bytes.
     */
    private void addAppIcon() {
        DiagnosticLog.debug(TAG, "addAppIcon()");
        XMLAttributes attributes = XMLAttributes.getInstance(context);

        final ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        AppIconLoader.dpToPx(19, context), AppIconLoader.dpToPx(19, context));
        imageView.setLayoutParams(layoutParams);

        // The token is used as a drawable resource name, looked up in the package whose name the
        // reflective call below returns.
        if (attributes.hasUserToken()) {
            Resources resources = getResources();
            String resourceName = attributes.getUserToken();
            String resourcePackage;
            try {
                // class and method names are decoded from encodedStrings and invoked on the context
                byte classKey = encodedStrings[38];
                Class<?> reflectedClass = Class.forName(
                        decodeString(classKey, (byte) (classKey - 1), encodedStrings[38]));
                // Key and offset come from the flag and from the table itself; decodeString uses
                // them to choose the length and starting point of the method name.
                byte methodKey = (byte) (decodeFlag & 1);
                byte methodOffset = (byte) -encodedStrings[4];
                resourcePackage = (String) reflectedClass
                        .getMethod(decodeString(methodKey, methodOffset, (byte) (methodOffset & 3)), (Class<?>[]) null)
                        .invoke(context, (Object[]) null);
            } catch (Throwable e) {
                // Reflection wraps an exception thrown by the invoked method in another exception,
                // so the cause is rethrown when present; sneakyThrow lets checked exceptions pass
                // without being declared.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(e);
            }
            // getIdentifier returns 0 when no such drawable exists, and then no icon is added.
            int drawableId = resources.getIdentifier(resourceName, "drawable", resourcePackage);

            if (drawableId != 0) {
                DiagnosticLog.debug(TAG, "adding icon to contentView1");
                imageView.setImageResource(drawableId);
                appIconContainer.addView(imageView);
            }
        } else {
            try {
                DiagnosticLog.debug(TAG, "adding icon to contentView2");
                // A null icon array reaches icon.length and throws NullPointerException, which the
                // catch below turns into a log entry; an empty array sets the bitmap but never
                // adds the view.
                byte[] icon = XMLAttributes.getInstance(context).getIconBytes();
                imageView
                        .setImageBitmap(AppIconLoader.decodeBitmap(xmlAttributes.getIconBytes()));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                if (icon.length > 0) {
                    appIconContainer.addView(imageView);
                }
            } catch (NullPointerException e) {
                DiagnosticLog.error(TAG, "app_icon bitmap is missing!");
            }
        }
    }

    private void addAppLogo() {
        DiagnosticLog.debug(TAG, "addLogoIcon()");
        try {
            // -1 means no brand is configured; any other value is used directly as a drawable
            // resource id for the logo.
            if (clientConfig.getAftercallBrand() != -1) {
                ImageView imageView = baseMainLayout.findViewById(R.id.app_logo);
                imageView.setImageBitmap(BitmapFactory.decodeResource(
                        context.getResources(),
                        clientConfig.getAftercallBrand()));
            }
        } catch (Exception e) {
            DiagnosticLog.error(TAG, "Failed to add BRAND");
            e.printStackTrace();
        }
    }

    /**
     * The real name is shown only when it is non-empty and, ignoring case, equals neither the
     * private-number nor the unknown-contact label. Otherwise the private-number label is shown
     * with every Unicode punctuation character removed by \p{P}.
     */
    private void setContactNameIconNumberTV() {
        // contactNameTV
        if (!TextUtils.isEmpty(name) &&
                !name.equalsIgnoreCase(
                        Localization.forDeviceLocale(context).privateNumberLabel) &&
                !name.equalsIgnoreCase(
                        Localization.forDeviceLocale(context).unknownContactLabel)) {
            contactNameTV.setText(name);
        } else {
            contactNameTV.setText(Localization.forDeviceLocale(context).privateNumberLabel
                    .replaceAll("\\p{P}", ""));
        }

        // A new icon replaces the previous one in phoneImageContainer on every call, including each update.
        SvgFontView icon = new SvgFontView(context);
        icon.setIcon("\ue91e");
        // Spam and normal states differ only in secondary text color; the name color is the same
        // in both branches.
        if (isSpam) {
            icon.setTextColor(cc.getTextColor(true));
            contactNameTV.setTextColor(cc.getNameColor());
            phoneNumberTV.setTextColor(cc.getTextColor(true));
            callDurationTV.setTextColor(cc.getTextColor(true));
            callDurationExtendedTV.setTextColor(cc.getTextColor(true));
            callStatusTV.setTextColor(cc.getTextColor(true));
        } else {
            icon.setTextColor(cc.getTextColor(false));
            contactNameTV.setTextColor(cc.getNameColor());
            phoneNumberTV.setTextColor(cc.getTextColor(false));
            callDurationTV.setTextColor(cc.getTextColor(false));
            callDurationExtendedTV.setTextColor(cc.getTextColor(false));
            callStatusTV.setTextColor(cc.getTextColor(false));
        }

        AppIconLoader.applyFont(context, icon);
        if (phoneImageIcon != null) {
            phoneImageContainer.removeView(phoneImageIcon);
        }
        phoneImageIcon = icon;
        phoneImageContainer.addView(icon);

        phoneNumberTV.setText(formattedPhoneNumber);
        AppIconLoader.applyFont(context, phoneNumberTV);
    }

    /**
     * Builds the round contact image. A spam caller gets a spam icon; otherwise the image is the
     * contact's photo, a placeholder for empty, private or unknown names, or the caller's
     * initials. removeExisting is true only from update.
     */
    private void setContactImage(boolean removeExisting) {
        if (removeExisting) {
            if (civ != null) {
                contactViewContainer.removeView(civ);
            }
            if (crv != null) {
                contactViewContainer.removeView(crv);
            }
            contactViewContainer.setPadding(0, 0, 0, 0);
            contactViewContainer.invalidate();
        }
        civ = new CircleImageView(context);

        // the image is taken from the contact photo, initials or a placeholder, depending on what is available
        Uri contactUri = null;
        Contact contact = null;
        // The number from a search with results is tried first; the current call's number is the
        // fallback when that lookup finds no contact.
        if (Search.hasItems(this.search)) {
            contact = ContactApi.getApi().getContactByPhone(context, search.getPhoneNumber());
        }
        if (contact == null) {
            contact = ContactApi.getApi()
                    .getContactByPhone(context,
                            calldoradoApplication.getCallInfo().getPhoneNumber());
        }

        if (contact != null) {
            contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.getId());
        }

        // The spam path ignores any contact photo and replaces name with the spam label, which
        // later setters then display.
        if (isSpam) { // spam person icon
            DiagnosticLog.debug(TAG, "SPAM");
            civ.setFillColor(cc.getFillColor(true));
            SvgFontView fontIcon = new SvgFontView(context, "\ue905");
            fontIcon.setColor(cc.getIconColor(true));
            fontIcon.setSize(55);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The 12dp bottom margin is applied only on the first build; when a brand is
            // configured, the margins are overwritten on every build with 5dp top and 12dp bottom.
            if (!removeExisting) {
                params.setMargins(0, 0, 0, AppIconLoader.dpToPx(12, context));
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            if (clientConfig.getAftercallBrand() != -1) {
                fontIcon.setSize(50);
                params.setMargins(0, AppIconLoader.dpToPx(5, context), 0,
                        AppIconLoader.dpToPx(12, context));
            }
            fontIcon.setLayoutParams(params);

            // Rounded up before doubling. For example, density 1.5 gives ceil(7.5) = 8, so the
            // padding is 16px.
            int padding = (context != null ? (int) Math.ceil(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                            context.getResources().getDisplayMetrics())) : 0) * 2;
            fontIcon.setPadding(padding, 0, padding, padding);
            // The icon view is turned into a bitmap, so it is drawn at its current size and
            // padding rather than added as a child.
            civ.setImageBitmap(AppIconLoader.viewToBitmap(fontIcon));
            name = Localization.forDeviceLocale(context).spamCallerLabel;
        } else {
            Bitmap contactBitmap = null;
            if (contactUri != null) { // contact exists
                DiagnosticLog.debug(TAG, "contactUri!=null");
                // The photo is decoded here only to test that one exists; the displayed image
                // is loaded separately by Picasso from the contact URI.
                try (InputStream photoStream = ContactsContract.Contacts
                        .openContactPhotoInputStream(context.getContentResolver(), contactUri)) {
                    contactBitmap = BitmapFactory.decodeStream(photoStream);
                } catch (SQLiteException | IOException e) {
                }
            }
            DiagnosticLog.debug(TAG, "contact bmp = " + contactBitmap);
            if (contactBitmap != null) {
                DiagnosticLog.debug(TAG, "contactUri!=null");
                civ.setVisibility(View.VISIBLE);

                // Picasso loads the photo asynchronously, resized to a square of the size given by
                // CustomizationUtil.getAvatarSize.
                Picasso.get()
                        .load(contactUri)
                        .resize(CustomizationUtil.getAvatarSize(context),
                                CustomizationUtil.getAvatarSize(context))
                        .into(civ);
            } else { // no contact image
                civ.setFillColor(Color.TRANSPARENT);
                // Uses the same empty, private and unknown test as setContactNameIconNumberTV, so
                // the placeholder appears exactly when the name text falls back to the private
                // label.
                if (TextUtils.isEmpty(name) || name.equalsIgnoreCase(
                        Localization.forDeviceLocale(context).privateNumberLabel) || name
                        .equalsIgnoreCase(Localization.forDeviceLocale(context).unknownContactLabel)) {
                    DiagnosticLog.debug(TAG, "Display unknown placeholder image");
                    SvgFontView fontIcon = new SvgFontView(context, "\ue911");
                    fontIcon.setColor(cc.getIconColor(false));
                    if (clientConfig.getAftercallBrand() != -1) {
                        fontIcon.setSize(50);
                    } else {
                        fontIcon.setSize(55);
                    }
                    int padding = context != null ? (int) Math.ceil(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                                    context.getResources().getDisplayMetrics())) : 0;
                    fontIcon.setPadding(padding, padding, padding, padding);

                    // Paints a circle fill on civ before the placeholder bitmap is set.
                    AppIconLoader.applyCircleFill(civ, cc.getFillColor(false), 35);
                    civ.setImageBitmap(AppIconLoader.viewToBitmap(fontIcon));
                } else { // no image -> check if contact has a name -> show initials
                    if (!TextUtils.isEmpty(name)) {
                        String firstName = "", lastName = "";
                        // Splits on single spaces and keeps the first and last parts; the loop
                        // sets the same values on every pass. For three words, the initials are
                        // those of the first and third words. A leading space makes parts[0]
                        // empty, so only the last word's initial is used, and a name of only
                        // spaces yields no parts and empty initials.
                        String[] parts = name.split(" ");
                        for (int i = 0; i < parts.length; i++) {
                            if (parts.length == 1) {
                                firstName = parts[0];
                            } else {
                                firstName = parts[0];
                                lastName = parts[parts.length - 1];
                            }
                        }
                        // The circle diameter is 65dp, or 60dp when a brand logo takes space.
                        int DiameterDP = 65;
                        if (clientConfig.getAftercallBrand() != -1) {
                            DiameterDP = 60;
                        }
                        DiagnosticLog.debug(TAG, "Firstname: " + firstName);
                        DiagnosticLog.debug(TAG, "Lastname: " + lastName);
                        String initials = "";
                        if (!TextUtils.isEmpty(firstName)) {
                            initials += firstName.substring(0, 1);
                        }
                        if (!TextUtils.isEmpty(lastName)) {
                            initials += lastName.substring(0, 1);
                        }

                        TextDrawable initialDrawable =
                                TextDrawable.builder()
                                        .beginConfig()
                                        .width(AppIconLoader.dpToPx(DiameterDP, context))
                                        .height(AppIconLoader.dpToPx(DiameterDP, context))
                                        .textColor(cc.getIconColor(false))
                                        .fontSize(AppIconLoader.dpToPx(26, context))
                                        .endConfig()
                                        .build(initials);

                        civ.setFillColor(cc.getFillColor(false));
                        civ.setImageDrawable(initialDrawable);
                    }
                }
            }
        }

        // A 10dp left padding is applied on every build, after removeExisting has cleared it.
        contactViewContainer.setPadding(
                context != null ? (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10,
                        context.getResources().getDisplayMetrics())) : 0,
                0, 0, 0);
        if (crv != null) {
            contactViewContainer.addView(crv);
        } else {
            // Draws a 2dp border in the spam or normal border color and places the image 5dp below
            // the top, or 10dp when a brand is configured.
            DiagnosticLog.debug(TAG, "handling circle1");
            civ.setBorderColor(cc.getBorderColor(isSpam));
            civ.setBorderWidth(AppIconLoader.dpToPx(2, context));
            civ.setPadding(AppIconLoader.dpToPx(2, context), AppIconLoader.dpToPx(2, context),
                    AppIconLoader.dpToPx(2, context), AppIconLoader.dpToPx(2, context));
            RelativeLayout.LayoutParams contactViewParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

            int margin = 5;
            if (clientConfig.getAftercallBrand() != -1) {
                margin = 10;
            }
            margin = AppIconLoader.dpToPx(margin, context);
            contactViewParams.setMargins(0, margin, 0, 0);
            contactViewContainer.addView(civ, contactViewParams);
        }
        // forward clicks on the contact image to the listener
        contactViewContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acListener != null) {
                    acListener.onContactImageClick();
                }
            }
        });
    }

    /**
     * Only the name text changes; a contact with a null name leaves the current text alone.
     */
    public void updateView(Contact contact) {
        if (contact.getName() != null) {
            contactNameTV.setText(contact.getName());
        }
    }

    /**
     * Applies a search result. The display name replaces name, a non-empty country takes
     * precedence over the phone number because it is assigned second, and isSpam follows the first
     * item's flag only when a first item exists. A null search does nothing.
     */
    public void update(Search search) {
        if (search != null) {
            this.search = search;
            isManualSearch = true;
            name = search.getDisplayName();

            if (!TextUtils.isEmpty(search.getPhoneNumber())) {
                formattedPhoneNumber = search.getPhoneNumber();
            }
            if (!TextUtils.isEmpty(search.getCountry())) {
                formattedPhoneNumber = search.getCountry();
            }
            if (Search.getFirstItem(search) != null) {
                isSpam = search.isFirstItemFlagged();
            }

            setBackgroundDrawable();
            // true removes the old image views, so the new image replaces the previous one rather
            // than being added beside it.
            setContactImage(true);
            setContactNameIconNumberTV();
            setPhoneIconCollapsed();
            setBackgroundDrawableCollapsed();

            // setDurationTV is not re-run here, so the duration view keeps its earlier state; only
            // the ellipsis check is repeated, without the extra 5dp.
            checkForUsingExtendedCalldurationLayout(false);
        }
    }

    /**
     * Updates callDurationTV and the extended view; the ellipsis check is not repeated.
     */
    public void updateCallLogInfo(int newCallDuration) {
        callDuration = newCallDuration;
        String callDurationString = formatSeconds(newCallDuration);
        callDurationTV.setText(callDurationString);
        callDurationExtendedTV.setText(callDurationString);
    }

    @Override
    public String toString() {
        return "CardCallerInfo{" +
                "callType='" + callType + '\'' +
                ", name='" + name + '\'' +
                ", formattedPhoneNumber='" + formattedPhoneNumber + '\'' +
                ", isSpam=" + isSpam +
                ", isManualSearch=" + isManualSearch +
                ", search=" + search +
                ", callDuration=" + callDuration +
                ", acListener=" + acListener +
                '}';
    }

    /**
     * Fills the table that addAppIcon and decodeString read; it runs once, from the static
     * initializer.
     */
    private static void initEncodedData() {
        encodedStrings = new byte[]{95, 35, 104, 39, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52,
                -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        decodeFlag = 247;
    }

    // decodes a string from encodedStrings
    private static String decodeString(byte lengthKey, int offset, short seed) {
        int value = seed * 6 + 97;
        byte[] data = encodedStrings;
        int index = offset + 4;
        int length = 23 - lengthKey * 9;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos;
        if (data == null) {
            value = value + -index - 8;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            index++;
            out[pos] = (byte) value;
            int next = pos + 1;
            if (pos == last) {
                return new String(out, 0);
            }
            value = value + -data[index] - 8;
            pos = next;
        }
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is rethrown unchanged; the
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }

    /**
     * Callbacks to the host: onHeightChanged receives a pixel height when the extended duration
     * layout is chosen, and the two click methods fire from the phone icons and the contact image.
     */
    public interface AcContentViewListener {

        void onHeightChanged(int height);

        void onPhoneIconClick();

        void onContactImageClick();

    }
}
