/*
 * Builds the caller card for the incoming-call overlay entirely in code: a text column with name,
 * number and location on the left, and a fixed-width right column with the avatar and quick-action
 * icons. The constructor stores the caller data, and setViews builds the view tree once. After
 * that, callers adjust it through setters: setWicContactView switches between folded and unfolded
 * layouts, setTextColors and setBackgrounds restyle from the shared colour palette, and setImage
 * or setCallerImageAndInitial choose the avatar. Mute and SMS taps are forwarded to the
 * QuickActionListener given at construction. Every setter assumes setViews has already run, which
 * the constructor guarantees.
 */
package com.calldorado.android.ui.wic;

import android.content.ContentUris;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import app.consent.Localization;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.ui.ContactImageSize;
import com.calldorado.android.ui.QuickActionView;
import com.calldorado.android.ui.views.CircleImageView;
import com.calldorado.android.ui.views.CircleRelativeViewgroup;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.data.Search;
import com.calldorado.util.AppIconLoader;
import com.calldorado.util.OverlayPermission;
import com.calldorado.util.PhoneNumbers;
import com.squareup.picasso.Picasso;

/**
 * RelativeLayout whose children are created in setViews and then mutated in place; no child is
 * recreated after construction except the avatar content.
 */
public class WICContactViewCustomizedA extends RelativeLayout {
    private static final String TAG = WICContactViewCustomizedA.class.getSimpleName();
    /**
     * Read later by setLogoIvDimens to decide whether a logo bitmap should be decoded.
     */
    private final XMLAttributes xmlAttributes;
    private Context context;
    /**
     * contactView holds the text rows, outerLl is the 50dp right column, innerTvLl sits under the
     * avatar, dancingTvLl wraps the name, and customViewIcon/customViewDisplay host views added
     * through the public add methods.
     */
    private LinearLayout contactView,
            outerLl, leftContainer, innerTvLl, logoLayout, customViewDisplay, customViewIcon, dancingTvLl;
    private ClientConfig clientConfig;

    private CircleImageView civ;
    private ImageView appIconView;
    private LinearLayout.LayoutParams imageLp;

    private TextView nameTv, numberTv, countryTv;
    private SvgFontView wicSMSButton, muteButton,
            arrow;
    private LinearLayout arrowContainer;
    private LinearLayout quickActionView;
    /**
     * isSpam selects the spam or normal palette in setBackgrounds and the avatar colours;
     * setTextColors overwrites it with its blocked argument.
     */
    private boolean isSpam, isBusiness;
    private CircleRelativeViewgroup crv = null;
    /**
     * number starts as search.getCountry() when the search has items and otherwise stays null, so
     * numberTv is blank until setPhone runs.
     */
    private String name, number, country;
    private Search search;
    /**
     * Invoked directly from the mute and SMS click handlers, so it must be non-null by the time
     * either button is tapped.
     */
    private QuickActionView.QuickActionListener quickActionListener;


    /**
     * Order matters: all fields, including the palette-driven isSpam and the clientConfig, must be
     * assigned before init, because setViews reads them while building children.
     */
    public WICContactViewCustomizedA(Context context, String name, Search search, String country, boolean isSpam, boolean isBusiness, QuickActionView.QuickActionListener quickActionListener) {
        super(context);
        this.context = context;

        // On API levels above 10, every "..." in the name is removed, so "Jo...hn" becomes "John".
        if (Build.VERSION.SDK_INT > 10 && name != null) {

            this.name = name.replace("...", "");
        } else {
            this.name = name;
        }
        // The fallback checks the original argument, not the stripped value, so a name of exactly
        // "..." ends up as an empty string rather than the localized unknown-caller label.
        if(name==null||name.isEmpty())
        {
            this.name = Localization.forDeviceLocale(context).unknownCallerLabel;
        }

        this.search = search;
        if (Search.hasItems(search)) {

            this.number = search.getCountry();
        }

        this.country = country;

        this.isSpam = isSpam;
        this.isBusiness = isBusiness;

        this.quickActionListener = quickActionListener;

        // Cached here because setLogoIvDimens reads logo settings on each fold or unfold.
        xmlAttributes = XMLAttributes.getInstance(context);
        clientConfig = CalldoradoApplication.getInstance(context).getConfig();
        init();

    }

    /**
     * The root gets MATCH_PARENT x WRAP_CONTENT params before any child exists; setWicContactView
     * later edits getLayoutParams() and would fail if these were never set.
     */
    private void init() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        setViews();
    }

    private void setViews() {
        // Base spacing unit reused across the card, for example 4dp becomes 8px on a density-2
        // screen and padding doubles it to 16px on some edges.
        final int padding = AppIconLoader.dpToPx(4, context);

        // The text column is padded 8dp left, 4dp top, 4dp right and 8dp bottom (2 * padding on
        // left and bottom).
        contactView = new LinearLayout(context);
        contactView.setOrientation(LinearLayout.VERTICAL);
        contactView.setPadding(2 * padding, padding, padding, 2 * padding);
        AppIconLoader.applyDefaults(contactView);

        customViewDisplay = new LinearLayout(context);
        AppIconLoader.applyDefaults(customViewDisplay);

        // The right column stacks the avatar on top of innerTvLl; its RelativeLayout params
        // (ll2Lp) are assigned further down before setBackgrounds reads them.
        outerLl = new LinearLayout(context);
        outerLl.setOrientation(LinearLayout.VERTICAL);
        outerLl.setPadding(0, padding, 0, padding);
        AppIconLoader.applyDefaults(outerLl);

        // Its colour is later set to the card background in setBackgrounds, so it blends with
        // contactView.
        arrow = new SvgFontView(context, "\ue931");
        arrow.setPadding(0, AppIconLoader.dpToPx(12, context), 0, 0);
        arrow.setSize(25);

        arrowContainer = new LinearLayout(context);
        arrowContainer.setOrientation(LinearLayout.VERTICAL);
        arrowContainer.addView(arrow);

        // Avatar box is 42dp square, centred horizontally in the right column.
        final int imageSize = AppIconLoader.dpToPx(42, context);
        imageLp = new LinearLayout.LayoutParams(imageSize, imageSize);
        imageLp.gravity = Gravity.CENTER_HORIZONTAL;

        civ = new CircleImageView(context);

        innerTvLl = new LinearLayout(context);
        innerTvLl.setOrientation(LinearLayout.VERTICAL);
        innerTvLl.setPadding(0, AppIconLoader.dpToPx(10, context), 0, 0);

        civ.setBorderColor(CalldoradoApplication.getInstance(context).getColorPalette().getBorderColor(isSpam));
        // Border is 1dp rounded up to whole pixels, for example 1dp at density 2.625 is 2.625px
        // and ceil gives 3px; a null context gives no border.
        civ.setBorderWidth(context != null ?
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics())) :
                0);

        // Must run after civ exists and its border is set, because the spam branch overrides the
        // border width and may hide civ.
        setImage(isSpam, isBusiness, search);
        outerLl.addView(civ, imageLp);

        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tvLp.gravity = Gravity.CENTER_HORIZONTAL;
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams tvLp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);


        // Horizontal wrapper for the name; setWicContactView swaps its width between MATCH_PARENT
        // (unfolded) and WRAP_CONTENT (folded).
        dancingTvLl = new LinearLayout(context);
        dancingTvLl.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams dancingLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dancingTvLl.setLayoutParams(dancingLp);

        // One bold 14dp line, ellipsized at the end when too long; updateViews and
        // setWicContactView reapply this style.
        nameTv = new TextView(context);
        nameTv.setMaxLines(1);
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        nameTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        DiagnosticLog.debug(TAG, "setting wic name. name = " + name);
        nameTv.setText(name);
        nameTv.setGravity(Gravity.CENTER_HORIZONTAL);
        nameTv.setLayoutParams(nameParams);


        dancingTvLl.addView(nameTv);


        contactView.addView(dancingTvLl);

        numberTv = new TextView(context);
        numberTv.setMaxLines(1);
        numberTv.setEllipsize(TextUtils.TruncateAt.END);
        numberTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        numberTv.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        numberTv.setText(number);
        numberTv.setGravity(Gravity.CENTER_HORIZONTAL);
        numberTv.setLayoutParams(tvLp2);

        // Shares tvLp2 with numberTv and sits to its right on the same row, separated by a 4dp
        // left padding.
        countryTv = new TextView(context);
        countryTv.setMaxLines(1);
        countryTv.setEllipsize(TextUtils.TruncateAt.END);
        countryTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        countryTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        countryTv.setText(country);
        countryTv.setGravity(Gravity.CENTER_HORIZONTAL);
        countryTv.setLayoutParams(tvLp2);
        countryTv.setVisibility(GONE);
        countryTv.setPadding(padding, 0, 0, 0);
        // Hidden unless the text is non-empty and not the literal string "null" in any case, so
        // "NULL" stays hidden.
        if (country != null && !country.isEmpty() && !country.equalsIgnoreCase("null")) {
            countryTv.setVisibility(VISIBLE);
        }


        // Horizontal row holding number then country under the name row.
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);

        ll.addView(numberTv, tvLp2);
        ll.addView(countryTv);


        contactView.addView(ll);

        // Vertical stack under the avatar; weightSum 3 matches up to three children that each get
        // weight 1 from getActionLp.
        LinearLayout.LayoutParams quickActionLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        quickActionLp.topMargin = padding;
        quickActionView = new LinearLayout(context);
        quickActionView.setGravity(Gravity.CENTER_HORIZONTAL);
        quickActionView.setOrientation(LinearLayout.VERTICAL);
        quickActionView.setWeightSum(3);
        quickActionView.setLayoutParams(quickActionLp);

        muteButton = new SvgFontView(context, "\ue902"); //mute
        muteButton.setVisibility(GONE);
        muteButton.setSize(30);
        muteButton.setPadding(padding, padding, padding, padding);
        AppIconLoader.applyIconStyle(context, muteButton);

        // Both buttons start GONE and are shown only through setWicMuteButtonVisibility and
        // setWicSMSVisibility.
        muteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                quickActionListener.onMute();
            }
        });

        wicSMSButton = new SvgFontView(context, "\ue906"); // sms
        wicSMSButton.setVisibility(GONE);
        wicSMSButton.setSize(30);
        wicSMSButton.setPadding(padding, padding, padding, padding);
        AppIconLoader.applyIconStyle(context, wicSMSButton);

        wicSMSButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                quickActionListener.onSms();
            }
        });

        LinearLayout.LayoutParams customActionLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);


        customViewIcon = new LinearLayout(context);
        customViewIcon.setPadding(padding, padding, padding, padding);
        customViewIcon.setGravity(Gravity.CENTER_HORIZONTAL);
        customViewIcon.setLayoutParams(customActionLp);

        // do not show the wic sms button if there is no SEND_SMS permission
        if (AppIconLoader.checkPermission(context, android.Manifest.permission.SEND_SMS)) {
            // When SEND_SMS is not granted the button is never attached, so later calls to
            // setWicSMSVisibility change nothing on screen.
            quickActionView.addView(wicSMSButton, getActionLp());
        }
        // The mute button is always attached; customViewIcon goes last and keeps its own
        // WRAP_CONTENT params without a weight.
        quickActionView.addView(muteButton, getActionLp());
        quickActionView.addView(customViewIcon);

        innerTvLl.addView(quickActionView);

        outerLl.addView(innerTvLl, tvLp);

        // The custom display and the text column both stretch full width but keep a 15dp right
        // margin, and the text column is placed below the custom display area.
        RelativeLayout.LayoutParams customViewDisplayParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        customViewDisplayParams.setMargins(0, 0, AppIconLoader.dpToPx(15, context), 0);
        customViewDisplayParams.addRule(RelativeLayout.LEFT_OF, outerLl.getId());
        customViewDisplayParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        RelativeLayout.LayoutParams contactViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contactViewParams.setMargins(0, 0, AppIconLoader.dpToPx(15, context), 0);
        contactViewParams.addRule(RelativeLayout.BELOW, customViewDisplay.getId());
        contactViewParams.addRule(RelativeLayout.LEFT_OF, outerLl.getId());

        // The right column is 50dp wide, aligned to the parent's right edge.
        RelativeLayout.LayoutParams ll2Lp = new LayoutParams(AppIconLoader.dpToPx(50, context), LayoutParams.WRAP_CONTENT);
        ll2Lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        ll2Lp.addRule(RelativeLayout.ALIGN_TOP, contactView.getId());
        outerLl.setLayoutParams(ll2Lp);

        LayoutParams arrowParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 52dp right margin leaves the 50dp width of the right column plus 2dp, so the arrow
        // sits just left of it.
        arrowParams.setMargins(0, 0, AppIconLoader.dpToPx(52, context), 0);
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        arrowParams.addRule(RelativeLayout.ALIGN_TOP, contactView.getId());
        arrowParams.addRule(RelativeLayout.LEFT_OF, outerLl.getId());

        // Has to come after outerLl.setLayoutParams, since setBackgrounds writes outerLl's layout
        // height in the folded case.
        setBackgrounds(true);

        // Insertion order sets drawing order, so outerLl, added last, draws above the arrow and
        // the text column.
        addView(customViewDisplay, customViewDisplayParams);
        addView(contactView, contactViewParams);
        addView(arrowContainer, arrowParams);
        addView(outerLl);


    }

    /**
     * Every text and icon colour comes from the palette entry for blocked; isSpam is then updated
     * so the background redraw uses the same palette.
     */
    public void setTextColors(boolean unblock, boolean blocked) {

        nameTv.setTextColor(CalldoradoApplication.getInstance(context).getColorPalette().getTextColor(blocked));
        numberTv.setTextColor(CalldoradoApplication.getInstance(context).getColorPalette().getTextColor(blocked));
        countryTv.setTextColor(CalldoradoApplication.getInstance(context).getColorPalette().getTextColor(blocked));

        muteButton.setColor(CalldoradoApplication.getInstance(context).getColorPalette().getTextColor(blocked));
        wicSMSButton.setColor(CalldoradoApplication.getInstance(context).getColorPalette().getTextColor(blocked));
        // Assigned before setBackgrounds, which reads isSpam to pick the background colour.
        isSpam = blocked;

        setBackgrounds(true);
    }

    /**
     * Reapplies the name styling from setViews but left-aligns it instead of centring.
     */
    public void updateViews() {
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        nameTv.setMaxLines(1);
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        nameTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        nameTv.setGravity(Gravity.LEFT);
        nameTv.setLayoutParams(nameParams);
        nameTv.invalidate();
    }

    /**
     * Looks up the device contact only when READ_CONTACTS is granted and the search has items; the
     * contact id becomes a content URI used both to read the photo and to load it with Picasso.
     */
    public void setImage(boolean isSpam, boolean isBusiness, Search search) {
        Uri contactUri = null;
        Bitmap bmp = null;


        if (OverlayPermission.isPermissionGranted(context, android.Manifest.permission.READ_CONTACTS)) {
            if (Search.hasItems(search)) {
                Contact contact = ContactApi.getApi().getContactByPhone(context, search.getPhoneNumber());
                if (contact != null) {
                    long id = contact.getId();
                    contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
                }
            }
        }

        if (contactUri != null) {
            DiagnosticLog.debug(TAG, "contactUri=" + contactUri.toString());
        }

        DiagnosticLog.debug(TAG, "Image isSpam:" + isSpam + ", isBusiness:" + isBusiness);
        civ.setVisibility(VISIBLE);
        // The spam path draws a glyph to a bitmap with the spam fill and a 1dp border, then
        // returns without reading any contact photo.
        if (isSpam) {
            SvgFontView noImage = new SvgFontView(context, "\ue905");
            noImage.setColor(CalldoradoApplication.getInstance(context).getColorPalette().getIconColor(true));
            noImage.setSize(40);
            // 10dp glyph padding rounded up to pixels, with double padding at the bottom.
            final int padding = context != null ?
                    (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())) :
                    0;
            noImage.setPadding(padding, padding, padding, 2 * padding);
            civ.setImageBitmap(AppIconLoader.viewToBitmap((noImage)));
            civ.setFillColor(CalldoradoApplication.getInstance(context).getColorPalette().getFillColor(true));

            civ.setBorderWidth(AppIconLoader.dpToPx(1, context));
            return;
        }

        DiagnosticLog.debug(TAG, "contactUri!=null");
        // The stream is decoded only to test whether a photo exists; an SQLiteException leaves bmp
        // null and falls through to the no-photo branch.
        try {
            if (contactUri != null) {

                try (InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri)) {
                    bmp = BitmapFactory.decodeStream(inputStream);
                }
            }
        } catch (SQLiteException | IOException e) {

        }

        // When a photo exists it is loaded again from contactUri by Picasso, scaled to
        // ContactImageSize's icon size on both sides.
        if (bmp != null) {
            DiagnosticLog.debug(TAG, "Image bmp!=null, we have a contact image");
            Picasso.get().load(contactUri).resize(ContactImageSize.getIconSize
                    (context), ContactImageSize.getIconSize(context))
                    .into(civ);
        } else {
            // Without a photo, civ stays visible only when number is non-empty; otherwise it is
            // hidden.
            if (!TextUtils.isEmpty(number)) {
                DiagnosticLog.debug(TAG, "setImage: number not empty");
            } else {
                DiagnosticLog.debug(TAG, "Image not existent on contact, using initals");
                civ.setVisibility(GONE);
            }
        }
    }

    /**
     * On API levels above 10 only "..." is stripped from non-null names; the unknown-caller
     * fallback covers null names there and null or empty names on the older branch.
     */
    public void setName(String name) {

        if (nameTv != null) {
            if (Build.VERSION.SDK_INT > 10 && name != null) {

                nameTv.setText(name.replace("...", ""));
            } else {
                if(name==null||name.isEmpty())
                {
                    nameTv.setText(Localization.forDeviceLocale(context).unknownCallerLabel);
                }
                else
                {
                    nameTv.setText(name);
                }
            }
        }
    }

    /**
     * The displayed text always comes from the application's number info, preferring the formatted
     * number and falling back to the raw number when the formatted one is empty.
     */
    public void setPhone(String phone, Search search) {


        if (numberTv != null) {
            String phoneNbr = "";

            if (TextUtils.isEmpty(CalldoradoApplication.getInstance(context).getPhoneStateData().getFormattedNumber()))
                phoneNbr = CalldoradoApplication.getInstance(context).getPhoneStateData().getPhoneNumber();
            else
                phoneNbr = CalldoradoApplication.getInstance(context).getPhoneStateData().getFormattedNumber();

            numberTv.setText(phoneNbr);
        }
    }

    /**
     * Can only make the country row visible; an empty or "null" address clears the text but leaves
     * the current visibility unchanged.
     */
    public void setAddress(String address) {
        if (countryTv != null) {
            countryTv.setText(address);
            countryTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
            if (address != null && !address.isEmpty() && !address.equalsIgnoreCase("null")) {
                countryTv.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * The root padding depends only on the fold state: unfolded is 0/4/0/4dp and folded is
     * 12/12/6/6dp (left, top, right, bottom).
     */
    public void setLogoIvDimens(boolean unflodedPopup) {

        DiagnosticLog.debug(TAG, "xmlAttributes.isUseLogo() " + xmlAttributes.isUseLogo());

        // The logo bytes are decoded and scaled to 50x50px; any exception, including a failed
        // decode, is printed and leaves logoBmp null.
        if (xmlAttributes.isUseLogo()) {
            BitmapFactory.Options o = new BitmapFactory.Options();

            o.inPurgeable = true;

            Bitmap logoBmp = null;

            try {
                Bitmap logoDecodeBmp = BitmapFactory.decodeByteArray(xmlAttributes.getIconBytes(), 0, xmlAttributes.getIconBytes().length);

                if (logoDecodeBmp == null) {
                    DiagnosticLog.debug(TAG, "xmlAttributes.getLogo() logoDecodeBmp is null!");
                }

                logoBmp = Bitmap.createScaledBitmap(logoDecodeBmp, 50, 50, true);

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (logoBmp != null) {
                DiagnosticLog.debug(TAG, "logoScaledBmp not null");
                ImageView logoIv = new ImageView(context);
                logoIv.setImageBitmap(logoBmp);
                logoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else
                DiagnosticLog.debug(TAG, "logoScaledBmp is null");

        }

        DiagnosticLog.debug(TAG, "isWicUnfolded=" + String.valueOf(unflodedPopup));
        if (unflodedPopup) {
            setPadding(AppIconLoader.dpToPx(0, context), AppIconLoader.dpToPx(4, context), AppIconLoader.dpToPx(0, context), AppIconLoader.dpToPx(4, context));
        } else {
            setPadding(AppIconLoader.dpToPx(12, context), AppIconLoader.dpToPx(12, context), AppIconLoader.dpToPx(6, context), AppIconLoader.dpToPx(6, context));
        }
    }

    /**
     * A circular 42dp icon drawn in white.
     */
    private SvgFontView getBusinessIcon() {
        SvgFontView businessIcon = new SvgFontView(context, "\ue923");
        businessIcon.setDrawAsCircle(true);
        businessIcon.setSize(42);
        businessIcon.setColor(Color.WHITE);
        return businessIcon;
    }

    private ViewGroup.LayoutParams getBusinessLayoutParams() {
        RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(ALIGN_PARENT_RIGHT);
        // -9dp is converted to pixels and ceil rounds toward zero, for example -23.6px becomes
        // -23px; the negative right and bottom margins push the view past the parent's
        // bottom-right corner.
        final int margin = context != null ?
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -9, context.getResources().getDisplayMetrics())) :
                0;
        lp.setMargins(0, 0, margin, margin);

        return lp;
    }

    /**
     * Height is always WRAP_CONTENT in both states; folding hides number, country and avatar and
     * shrinks the name to 12dp, while unfolding restores them.
     */
    public void setWicContactView(boolean wicUnfolded) {
        DiagnosticLog.debug(TAG, "setWicContactView()    open = " + wicUnfolded);
        if (wicUnfolded) {

            // Depends on the params set in init; if the root had none, this would throw.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
            nameTv.setMaxLines(1);
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            nameTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
            numberTv.setVisibility(VISIBLE);
            // The country is restored only when it has text, so a cleared address stays hidden
            // after unfolding.
            if (!countryTv.getText().toString().isEmpty() && !countryTv.getText().toString().equalsIgnoreCase("null")) {
                countryTv.setVisibility(VISIBLE);
            }
            civ.setVisibility(VISIBLE);
            setLogoIvDimens(true);

            LinearLayout.LayoutParams dancingLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            dancingTvLl.setLayoutParams(dancingLp);
        } else {

            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            numberTv.setVisibility(GONE);
            countryTv.setVisibility(GONE);
            civ.setVisibility(GONE);
            setLogoIvDimens(false);

            LinearLayout.LayoutParams dancingLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            dancingTvLl.setLayoutParams(dancingLp);
        }
    }

    /**
     * Shows a placeholder glyph when the name is blank, matches the private or unknown labels, or
     * equals the normalized raw number; otherwise it renders initials on a letter tile.
     */
    public void setCallerImageAndInitial(String name) {
        civ.setVisibility(VISIBLE);
        civ.setBorderWidth(context != null ?
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics())) :
                0);

        // The raw number is normalized so that a name which is just the caller's number counts as
        // no name.
        String pickerLabel = PhoneNumbers.normalizeNumber(CalldoradoApplication.getInstance(context).getPhoneStateData().getPhoneNumber());

        // The label comparisons ignore case, so the placeholder is used whatever casing the
        // caller's name has.
        if (TextUtils.isEmpty(name) || TextUtils.getTrimmedLength(name) == 0 || name.equalsIgnoreCase(Localization.forDeviceLocale(context).privateNumberLabel) || name.equalsIgnoreCase(Localization.forDeviceLocale(context).unknownContactLabel) || name.equalsIgnoreCase(pickerLabel)) {
            DiagnosticLog.debug(TAG, "Display unknown placeholder image");
            SvgFontView noImage = new SvgFontView(context, "\ue911");
            noImage.setColor(CalldoradoApplication.getInstance(context).getColorPalette().getIconColor(false));
            noImage.setSize(80);
            final int padding = context != null ?
                    (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())) :
                    0;
            noImage.setPadding(padding, padding, padding, padding);

            AppIconLoader.setCircleBorder(civ, CalldoradoApplication.getInstance(context).getColorPalette().getFillColor(false), AppIconLoader.dpToPx(33, context));
            civ.setImageBitmap(AppIconLoader.viewToBitmap((noImage)));


        } else if (!TextUtils.isEmpty(name)) {
            DiagnosticLog.debug(TAG, "Name NOT empty");
            String firstChar = "";
            String lastChar = "";
            String displayChar = "";
            // Splitting on single spaces: one word keeps only that word, and two or more words
            // keep the first and the last word prefixed with ".", for example "Ada King Lovelace"
            // gives "Ada" and ".Lovelace".
            String[] nameSplit = name.split(" ");
            for (int i = 0; i < nameSplit.length; i++) {

                if (nameSplit.length == 1) {
                    //Only one word in name
                    firstChar = nameSplit[0];
                } else {
                    firstChar = nameSplit[0];
                    lastChar = "." + nameSplit[nameSplit.length - 1];
                }

            }
            DiagnosticLog.debug(TAG, "Firstname: " + firstChar);
            DiagnosticLog.debug(TAG, "Lastname: " + lastChar);

            // Takes the first letter of the first word plus the first two characters of lastChar,
            // so "Ada Lovelace" becomes "A" + ".L" = "A.L" and "Cher" becomes "C".
            displayChar = (!TextUtils.isEmpty(firstChar) ? firstChar.substring(0, 1) : "") + (!TextUtils.isEmpty(lastChar) ? lastChar.substring(0, 2) : "");

            // A 42dp square tile with 18dp text, whose background comes from the icon colour for
            // isSpam and whose fill and 33dp radius are passed to render.
            LetterTileDrawable cImage = new LetterTileDrawable.Builder().withDefaults()
                    .withSize
                            (
                                    AppIconLoader.dpToPx
                                            (42, context)
                            )
                    .withHeight
                            (
                                    AppIconLoader.dpToPx
                                            (42, context)
                            )
                    .withBackgroundColor
                            (
                                    CalldoradoApplication
                                            .getInstance(context)
                                            .getColorPalette()
                                            .getIconColor
                                                    (isSpam)
                            )
                    .withTextSize
                            (
                                    AppIconLoader.dpToPx
                                            (18, context)
                            )
                    .withBorder()
                    .build()
                    .render
                            (
                                    displayChar,
                                    CalldoradoApplication
                                            .getInstance(context)
                                            .getColorPalette()
                                            .getFillColor(isSpam),
                                    context != null ?
                                            (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, context.getResources().getDisplayMetrics())) :
                                            0
                            );

            // The fill colour set here must match the fill passed to render above, so the tile and
            // the circle view agree.
            civ.setImageDrawable(cImage);
            civ.setFillColor(CalldoradoApplication.getInstance(context).getColorPalette().getFillColor(isSpam));

        }
    }

    /**
     * Both branches apply WRAP_CONTENT widths and left gravity to the three text views, whether or
     * not civ currently holds an image.
     */
    public void centerWicText() {
        if (nameTv != null) {
            if (civ.hasImage()) {
                LinearLayout.LayoutParams lpTv = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                nameTv.setLayoutParams(lpTv);
                numberTv.setLayoutParams(lpTv);
                countryTv.setLayoutParams(lpTv);


                nameTv.setGravity(Gravity.LEFT);
                numberTv.setGravity(Gravity.LEFT);
                countryTv.setGravity(Gravity.LEFT);

                DiagnosticLog.debug(TAG, "centerWicText WRAP_CONTENT");

            } else {
                LinearLayout.LayoutParams lpTv = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                nameTv.setLayoutParams(lpTv);
                numberTv.setLayoutParams(lpTv);
                countryTv.setLayoutParams(lpTv);


                nameTv.setGravity(Gravity.LEFT);
                numberTv.setGravity(Gravity.LEFT);
                countryTv.setGravity(Gravity.LEFT);

                DiagnosticLog.debug(TAG, "centerWicText MATCH_PARENT");
            }

            invalidate();

        }
    }

    public void stopDance() {
    }

    /**
     * Exposes the right column so callers can lay out relative to it or change it.
     */
    public LinearLayout getOuterLl() {
        return outerLl;
    }


    /**
     * Each added action view is forced to 30x30dp, replacing any layout params it already had.
     */
    public void addCustomViewAction(View view) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppIconLoader.dpToPx(30, context), AppIconLoader.dpToPx(30, context));
        view.setLayoutParams(lp);
        customViewIcon.addView(view);
    }


    /**
     * Views added here appear above the text column, because contactView is placed below
     * customViewDisplay.
     */
    public void addCustomViewDisplay(View view) {
        customViewDisplay.addView(view);
    }

    /**
     * Clears both custom containers; the built-in mute and SMS buttons are not affected.
     */
    public void removeCustomViews() {
        customViewIcon.removeAllViews();
        customViewDisplay.removeAllViews();
    }

    /**
     * The button is shown only when requested and the device runs API 23 (M) or newer; every other
     * case hides it.
     */
    public void setWicSMSVisibility(boolean wicSMSVisibility) {
        if (wicSMSVisibility && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            wicSMSButton.setVisibility(VISIBLE);
        } else {
            wicSMSButton.setVisibility(GONE);
        }
    }

    public void setWicMuteButtonVisibility(boolean wicMuteVisibility) {
        if (wicMuteVisibility) {
            muteButton.setVisibility(VISIBLE);
        } else {
            muteButton.setVisibility(GONE);
        }
    }

    /**
     * Returns a fresh weight-1 params object on every call, so each action button takes an equal
     * share of the weightSum of 3.
     */
    public LinearLayout.LayoutParams getActionLp() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        return lp;
    }

    /**
     * The icon is requested from AppIconLoader at size 50 and placed at the top-right: 25dp square
     * with margins of 35dp top and 13dp right when unfolded, or 18dp square with margins of 30dp
     * top and 2dp right when folded.
     */
    public void addAppIconCentered(boolean wicUnfolded) {
        ImageView appIcon = new ImageView(context);

        appIcon.setImageBitmap(AppIconLoader.getAppIcon(context, 50));
        RelativeLayout.LayoutParams appIconLp = null;
        if (wicUnfolded) {
            appIconLp = new LayoutParams(AppIconLoader.dpToPx(25, context), AppIconLoader.dpToPx(25, context));
            appIconLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            appIconLp.setMargins(0, AppIconLoader.dpToPx(35, context), AppIconLoader.dpToPx(13, context), 0);
        } else {
            appIconLp = new LayoutParams(AppIconLoader.dpToPx(18, context), AppIconLoader.dpToPx(18, context));
            appIconLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            appIconLp.setMargins(0, AppIconLoader.dpToPx(30, context), AppIconLoader.dpToPx(2, context), 0);


        }
        appIconLp.addRule(RelativeLayout.ALIGN_TOP, contactView.getId());
        if (appIconView != null) {
            removeView(appIconView);
        }
        appIconView = appIcon;
        addView(appIcon, appIconLp);
    }

    /**
     * Rebuilds both background drawables from the palette colour for isSpam on every call; the
     * arrow is tinted the same colour.
     */
    public void setBackgrounds(boolean wicUnfolded) {
        int backgroundColor = CalldoradoApplication.getInstance(context).getColorPalette().getBackgroundColor(isSpam);

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(backgroundColor);


        GradientDrawable outerLlBgDrawable = new GradientDrawable();
        outerLlBgDrawable.setColor(backgroundColor);

        int outerCorner = AppIconLoader.dpToPx(40, context);
        int cornerRadius = AppIconLoader.dpToPx(5, context);

        // The radii are pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // bottom corners of the text column are rounded, by 5dp.
        gd.setCornerRadii(new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});

        contactView.setBackgroundDrawable(gd);
        arrow.setColor(backgroundColor);

        // Folded: a 40dp radius on the two left corners and a fixed 50dp height make the right
        // column a tab rounded on its left side.
        if (!wicUnfolded) {
            outerLlBgDrawable.setCornerRadii(new float[]{outerCorner, outerCorner, 0, 0, 0, 0, outerCorner, outerCorner});
            // This writes into outerLl's existing params, which is why setViews assigns ll2Lp
            // before its first call here.
            outerLl.getLayoutParams().height = AppIconLoader.dpToPx(50, context);
            outerLl.setBackgroundDrawable(outerLlBgDrawable);


        } else {
            // Unfolded: 25dp radii on both top corners, a square bottom-right and a 5dp
            // bottom-left, and the height is left as already set.
            int innerCorner = AppIconLoader.dpToPx(25, context);
            outerLlBgDrawable.setCornerRadii(new float[]{innerCorner, innerCorner, innerCorner, innerCorner, 0, 0, cornerRadius, cornerRadius});
            outerLl.setBackgroundDrawable(outerLlBgDrawable);
        }

    }


}
