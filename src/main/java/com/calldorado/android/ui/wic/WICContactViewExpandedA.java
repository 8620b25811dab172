/*
 * Builds the expanded caller card for an in-call overlay: a round 72dp avatar on the left, and
 * beside it a column holding the name, number and country rows, a quick-action row (SMS, mute and
 * caller-supplied views) and an app-logo badge. The constructor normalizes the name, stores its
 * inputs and builds the whole view tree through init and setViews. Callers then switch between the
 * full and compact look with setWicContactView, replace the avatar with setImage or
 * setCallerImageAndInitial, and update the texts. All colors come from the application's color
 * set, chosen by the spam flag, and centerWicText re-lays the text rows after image or layout
 * changes.
 */
package com.calldorado.android.ui.wic;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import com.calldorado.ui.wic.TextDrawable;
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
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.ui.ImageSize;
import com.calldorado.android.ui.QuickActionView;
import com.calldorado.android.ui.views.CircleImageView;
import com.calldorado.android.ui.views.CircleRelativeViewgroup;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.data.Search;
import com.calldorado.util.AppIconLoader;
import com.calldorado.util.OverlayPermission;
import com.calldorado.util.PhoneNumbers;
import com.squareup.picasso.Picasso;

public class WICContactViewExpandedA extends RelativeLayout {
    private static final String TAG = "WICContactViewExpandedA";

    private boolean isBusiness;
    private boolean isSpam;
    /**
     * Round avatar; setImage, setCallerImageAndInitial and setWicContactView all change its image,
     * border and visibility.
     */
    private CircleImageView civ;
    private TextView nameTv;
    private TextView numberTv;
    private TextView countryTv;
    private LinearLayout outerLl;
    private LinearLayout innerTvLl;
    /**
     * Holds the current app-logo badge; setLogoIvDimens removes it and builds a new one on every
     * call, so only one badge is ever attached.
     */
    private LinearLayout logoLayout;

    private LinearLayout.LayoutParams imageLp;
    private String name;
    /**
     * Filled only when the search has items; otherwise numberTv starts with no text until setPhone
     * runs.
     */
    private String number;
    private String country;
    private Search search;
    /**
     * Horizontal wrapper around nameTv; setWicContactView swaps its layout params between full
     * width and wrap-content with a top margin.
     */
    private CircleRelativeViewgroup crv = null;
    private boolean skipUnknownImage = false;
    private QuickActionView.QuickActionListener quickActionListener;
    private LinearLayout quickActionView;
    private SvgFontView wicSMSButton;
    private SvgFontView muteButton;
    /**
     * Container for views passed to addCustomView; it sits last in the quick-action row.
     */
    private LinearLayout customViewLl;
    private Context context;
    private LinearLayout dancingTvLl;
    private ClientConfig clientConfig;

    /**
     * Field assignment must finish before init, because setViews reads name, search, country,
     * isSpam and isBusiness while building the children.
     */
    public WICContactViewExpandedA(Context context, String name, Search search, String country, boolean isSpam, boolean isBusiness, QuickActionView.QuickActionListener quickActionListener) {
        super(context);
        this.context = context;

        // On API levels above GINGERBREAD_MR1 every "..." sequence is removed from the name, e.g.
        // "Acme Corp..." becomes "Acme Corp"; older levels keep the text unchanged.
        if (name != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            this.name = name.replace("...", "");
        } else {
            this.name = name;
        }

        // A null or empty argument replaces the name with the localized unknown-caller label.
        if (name == null || name.isEmpty()) {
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
        clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
        init();
    }

    private void init() {
        // Sets this view's own layout params here, which setWicContactView later reads and edits
        // through getLayoutParams.
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        setViews();
    }

    private void setViews() {
        outerLl = new LinearLayout(context);
        outerLl.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams outerLlRlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        outerLlRlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        outerLlRlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        outerLl.setGravity(Gravity.CENTER_VERTICAL);

        // Avatar side length of 72dp converted to pixels; at density 3 this is 216px.
        final int SIZE = AppIconLoader.dpToPx(72, context);

        imageLp = new LinearLayout.LayoutParams(SIZE, SIZE);
        imageLp.gravity = Gravity.CENTER_VERTICAL;

        civ = new CircleImageView(context);

        innerTvLl = new LinearLayout(context);
        innerTvLl.setOrientation(LinearLayout.VERTICAL);
        int px10 = AppIconLoader.dpToPx(10, context);
        //noinspection SuspiciousNameCombination
        innerTvLl.setPadding(px10, 0, px10, 0);

        // Border color follows the spam flag, but the width starts at 0 so no ring shows until
        // setCallerImageAndInitial sets a 2dp border.
        civ.setBorderColor(CalldoradoApplication.getInstance(context).getColors().getBorderColor(isSpam));
        civ.setBorderWidth(0);

        // setImage runs before any text view exists; its trailing centerWicText call sees nameTv
        // still null and returns without effect.
        setImage(isSpam, isBusiness, search);
        outerLl.addView(civ, imageLp);

        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        tvLp.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        LinearLayout.LayoutParams LParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        dancingTvLl = new LinearLayout(context);
        dancingTvLl.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams dancingTvLlLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );

        dancingTvLl.setLayoutParams(dancingTvLlLp);

        nameTv = new TextView(context);
        nameTv.setMaxLines(1);
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        nameTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        DiagnosticLog.debug(TAG, "setting wic name. name = " + name);
        nameTv.setText(name);
        nameTv.setGravity(Gravity.CENTER_HORIZONTAL);
        nameTv.setLayoutParams(mParams);
        dancingTvLl.addView(nameTv);


        innerTvLl.addView(dancingTvLl);


        numberTv = new TextView(context);
        numberTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        numberTv.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        numberTv.setMaxLines(1);
        numberTv.setEllipsize(TextUtils.TruncateAt.END);
        numberTv.setText(number);
        numberTv.setGravity(Gravity.CENTER_HORIZONTAL);
        numberTv.setLayoutParams(LParams);
        innerTvLl.addView(numberTv, LParams);

        countryTv = new TextView(context);
        countryTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        countryTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        countryTv.setMaxLines(1);
        countryTv.setEllipsize(TextUtils.TruncateAt.END);
        DiagnosticLog.debug(TAG, "Setting country: " + country);
        countryTv.setText(country);
        countryTv.setGravity(Gravity.CENTER_HORIZONTAL);
        countryTv.setLayoutParams(LParams);
        innerTvLl.addView(countryTv);
        // The country row starts hidden and is shown only for a non-empty value that isn't the
        // literal text "null" in any letter case.
        countryTv.setVisibility(GONE);
        if (country != null && !country.isEmpty() && !this.country.equalsIgnoreCase(
                "null")) {
            countryTv.setVisibility(VISIBLE);
        }

        final int qaSize = AppIconLoader.dpToPx(4, context);

        LinearLayout.LayoutParams quickActionViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // Negative 4dp left margin pulls the action row left; ceil rounds toward zero for
        // negatives, so at density 2.625 the -10.5px becomes -10px, and a null context gives 0.
        quickActionViewParams.setMargins((context != null ?
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -4f, context.getResources().getDisplayMetrics())) : 0), 0, 0, 0);


        quickActionView = new LinearLayout(context);
        quickActionView.setOrientation(LinearLayout.HORIZONTAL);
        // With a weight sum of 3 each weight-1 button from getActionLp takes a third of the row's
        // leftover width, whatever number of buttons is present.
        quickActionView.setWeightSum(3);
        quickActionView.setLayoutParams(quickActionViewParams);
        quickActionView.setPadding(qaSize, 0, 0, 0);

        // Hidden until setWicMuteButtonVisibility(true); taps are forwarded to the listener passed
        // to the constructor.
        muteButton = new SvgFontView(context, "\ue902");
        muteButton.setVisibility(View.GONE);
        muteButton.setSize(20);
        muteButton.setPadding(qaSize, qaSize, qaSize, 0);
        AppIconLoader.setupIcon(context, muteButton);
        muteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                quickActionListener.onMute();
            }
        });

        // Hidden until setWicSMSVisibility(true); taps are forwarded to the listener's onSms.
        wicSMSButton = new SvgFontView(context, "\ue906");
        wicSMSButton.setVisibility(View.GONE);
        wicSMSButton.setSize(20);
        wicSMSButton.setPadding(qaSize, qaSize, qaSize, 0);
        AppIconLoader.setupIcon(context, wicSMSButton);
        wicSMSButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                quickActionListener.onSms();
            }
        });

        LinearLayout.LayoutParams mLParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );

        customViewLl = new LinearLayout(context);
        customViewLl.setPadding(qaSize, qaSize, qaSize, 0);
        customViewLl.setGravity(Gravity.CENTER_HORIZONTAL);
        customViewLl.setLayoutParams(mLParams);

        // The SMS button joins the row only if SEND_SMS was granted when the card was built;
        // otherwise later visibility calls act on a view that isn't attached.
        if (AppIconLoader.checkPermission(context, Manifest.permission.SEND_SMS)) {
            quickActionView.addView(wicSMSButton, getActionLp());
        }
        // Row order is SMS (when present), then mute, then the custom-view container.
        quickActionView.addView(muteButton, getActionLp());
        quickActionView.addView(customViewLl);
        innerTvLl.addView(quickActionView);

        // Runs after all five text and icon views exist, since setTextColors touches each of them.
        setTextColors(true, isSpam);

        outerLl.addView(innerTvLl, tvLp);

        addView(outerLl, outerLlRlp);
    }

    /**
     * Applies the same spam-dependent text color from the application's color set to the three
     * text rows and both action icons.
     */
    public void setTextColors(boolean expanded, boolean isSpam) {
        nameTv.setTextColor(CalldoradoApplication.getInstance(context).getColors().getTextColor(isSpam));
        numberTv.setTextColor(CalldoradoApplication.getInstance(context).getColors().getTextColor(isSpam));
        countryTv.setTextColor(CalldoradoApplication.getInstance(context).getColors().getTextColor(isSpam));
        muteButton.setColor(CalldoradoApplication.getInstance(context).getColors().getTextColor(isSpam));
        wicSMSButton.setColor(CalldoradoApplication.getInstance(context).getColors().getTextColor(isSpam));
    }

    /**
     * Reapplies the name row's one-line, ellipsized, 16dp bold condensed style at full width with
     * left gravity, then requests a redraw.
     */
    public void updateViews() {
        LinearLayout.LayoutParams nameTvLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );

        nameTv.setMaxLines(1);
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        nameTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        nameTv.setGravity(Gravity.LEFT);
        nameTv.setLayoutParams(nameTvLp);
        nameTv.invalidate();
    }

    /**
     * Chooses the avatar: a spam icon when isSpam, otherwise the device contact's photo when one
     * can be found; skipUnknownImage is set for spam or business callers.
     */
    public void setImage(boolean isSpam, boolean isBusiness, Search search) {
        if (isSpam || isBusiness) {
            skipUnknownImage = true;
        }
        Uri contactUri = null;

        Bitmap bmp = null;

        // The contact lookup needs READ_CONTACTS and a search with items; the found contact's id
        // is appended to the Contacts content URI.
        if (OverlayPermission.hasPermission(context, Manifest.permission.READ_CONTACTS) && Search.hasItems(search)) {
            final Contact contact = ContactApi.getApi().getContactByPhone(context, search.getPhoneNumber());
            if (contact != null) {
                contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.getId());
            }
        }

        if (contactUri != null) {
            DiagnosticLog.debug(TAG, "contactUri=" + contactUri.toString());
        }

        DiagnosticLog.debug(TAG, "Image isSpam:" + isSpam + ", isBusiness:" + isBusiness);
        civ.setVisibility(VISIBLE);
        // Spam branch: renders the spam glyph to a bitmap, draws it into the avatar and fills the
        // circle with the spam fill color.
        if (isSpam) {
            SvgFontView spamImageIv = new SvgFontView(context, "\ue905");
            spamImageIv.setColor(CalldoradoApplication.getInstance(context).getColors().getIconColor(true));
            spamImageIv.setSize(80);
            // 10dp padding on three sides and double that at the bottom; at density 3 this is 30px
            // and 60px.
            int px20 = (context != null ?
                    (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.getResources().getDisplayMetrics())) : 0);
            spamImageIv.setPadding(px20, px20, px20, px20 * 2);
            civ.setImageBitmap(AppIconLoader.toBitmap(spamImageIv));
            AppIconLoader.setCircleBorder(civ, 0, AppIconLoader.dpToPx(
                    33, context));
            civ.setFillColor(CalldoradoApplication.getInstance(context).getColors().getFillColor(true));
        } else {
            DiagnosticLog.debug(TAG, "contactUri!=null");

            // Decodes the contact photo stream; an SQLiteException is swallowed and leaves bmp
            // null, which skips the photo load below.
            if (contactUri != null) {
                try (InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(
                        context.getContentResolver(), contactUri)) {
                    bmp = BitmapFactory.decodeStream(photoStream);
                } catch (SQLiteException | IOException e) {
                }
            }

            // The decoded bitmap only proves a photo exists; Picasso then loads it from contactUri
            // into the avatar at ImageSize's square size.
            if (bmp != null) {
                DiagnosticLog.debug(TAG, "Image bmp!=null, we have a contact image");
                // we have a contact image, set it in the contact
                Picasso.get().load(contactUri).resize(ImageSize.getSize(context), ImageSize.getSize(context)).into(civ);
            }
        }
        // Re-lays the text rows now that the avatar content may have changed.
        centerWicText();
    }

    /**
     * Sets name
     *
     * @param name
     */
    public void setName(String name) {
        // Does nothing before the views are built; on newer API levels strips "..." from a
        // non-empty name, and null or empty input falls back to the unknown-caller label.
        if (nameTv != null) {
            if (name != null && !name.isEmpty() && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                nameTv.setText(name.replace("...", ""));
            } else {
                if (name == null || name.isEmpty()) {
                    nameTv.setText(Localization.forDeviceLocale(context).unknownCallerLabel);

                } else {
                    nameTv.setText(name);
                }
            }
        }
    }

    /**
     * Sets phone
     *
     * @param phone
     */
    public void setPhone(String phone, Search search) {
        // Shows the application's formatted phone number, or the raw number when the formatted one
        // is empty.
        if (numberTv != null) {

            String pNumTtl = TextUtils.isEmpty(CalldoradoApplication.getInstance(context).getPhoneStateData().getFormattedNumber()) ?
                    CalldoradoApplication.getInstance(context).getPhoneStateData().getPhoneNumber() :
                    CalldoradoApplication.getInstance(context).getPhoneStateData().getFormattedNumber();

            numberTv.setText(pNumTtl);
        }
    }

    /**
     * Sets address
     *
     * @param address
     */
    public void setAddress(String address) {
        // Sets the address text and only ever turns the row visible; an empty or "null" address
        // leaves its visibility as it was.
        if (countryTv != null) {
            countryTv.setText(address);
            countryTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
            if (address != null && !address.isEmpty() && !address.equalsIgnoreCase(
                    "null")) {
                countryTv.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the logo badge for the open or closed state and also resets this view's padding,
     * 4dp all round when open and 12, 16, 6, 6dp when closed.
     */
    public void setLogoIvDimens(boolean open) {
        RelativeLayout.LayoutParams lp;
        ImageView logoIv = new ImageView(context);
        DiagnosticLog.debug(TAG, "isWicUnfolded=" + open);
        if (open) {
            logoIv.setImageBitmap(AppIconLoader.getIconBitmap(context, 70));
            setPadding(AppIconLoader.dpToPx(4, context), AppIconLoader.dpToPx(4, context), AppIconLoader.dpToPx(4, context), AppIconLoader.dpToPx(4, context));
            lp = new RelativeLayout.LayoutParams(
                    AppIconLoader.dpToPx(25, context),
                    AppIconLoader.dpToPx(25, context)
            );


            // A 25dp badge at a 47dp offset ends at 72dp, matching the avatar's side, so it sits
            // at the avatar's lower-right corner.
            int offset = AppIconLoader.dpToPx(47, context);
            lp.setMargins(offset, offset, 0, 0);

            // Removing the previous badge first keeps repeated calls from stacking logos.
            if (logoLayout != null) {
                removeView(logoLayout);
            }

            logoLayout = new LinearLayout(context);
            logoLayout.setLayoutParams(lp);
            logoLayout.addView(logoIv);


            addView(logoLayout);
        } else {
            // Closed state: a 60-size icon in a full-width row with right gravity, so the logo
            // hugs the right edge.
            logoIv.setImageBitmap(AppIconLoader.getIconBitmap(context, 60));
            setPadding(AppIconLoader.dpToPx(12, context), AppIconLoader.dpToPx(16, context), AppIconLoader.dpToPx(6, context), AppIconLoader.dpToPx(6, context));

            lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            if (logoLayout != null) {
                removeView(logoLayout);
            }

            logoLayout = new LinearLayout(context);
            logoLayout.setLayoutParams(lp);
            logoLayout.setGravity(Gravity.RIGHT);
            logoLayout.addView(logoIv);

            addView(logoLayout);
        }
    }

    /**
     * Builds a white 72-size round icon from the font glyph.
     */
    private SvgFontView getBusinessIcon() {
        SvgFontView svgIcon = new SvgFontView(context, "\ue923");
        svgIcon.setDrawAsCircle(true);
        svgIcon.setSize(72);
        svgIcon.setColor(Color.WHITE);

        return svgIcon;
    }
    /**
     * Anchors a view to the parent's bottom-right; the -9dp right and bottom margins push it past
     * the parent's edges.
     */
    private ViewGroup.LayoutParams getBusinessLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        int px10 = (context != null ?
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -9f, context.getResources().getDisplayMetrics())) : 0);

        params.setMargins(0, 0, px10, px10);
        return params;
    }

    /**
     * Switches between the full card (litUp) and a compact one-line name strip, then re-lays the
     * text rows.
     */
    public void setWicContactView(final boolean litUp) {
        DiagnosticLog.debug(TAG, "setWicContactView()    open = " + litUp);
        if (litUp) {
            // Relies on the layout params set in init; both states keep height at wrap-content.
            ViewGroup.LayoutParams viewParams = getLayoutParams();
            viewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(viewParams);

            nameTv.setMaxLines(1);
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            nameTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));

            numberTv.setVisibility(VISIBLE);

            // The country row comes back only if it holds text; an empty country stays hidden.
            if (!countryTv.getText().toString().isEmpty()) {
                countryTv.setVisibility(VISIBLE);
            }

            civ.setVisibility(VISIBLE);

            // The open-state badge is placed over the avatar's corner.
            setLogoIvDimens(true);

            LinearLayout.LayoutParams nameTvLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            dancingTvLl.setLayoutParams(nameTvLp);
        } else {
            ViewGroup.LayoutParams viewParams = getLayoutParams();
            viewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(viewParams);


            // Compact state: the name shrinks to 12dp and the number, country and avatar are
            // removed from layout.
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            numberTv.setVisibility(GONE);
            countryTv.setVisibility(GONE);
            civ.setVisibility(GONE);

            setLogoIvDimens(false);

            LinearLayout.LayoutParams nameTvLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            nameTvLp.setMargins(0, AppIconLoader.dpToPx(5, context), 0, 0);
            // The 5dp top margin offsets the shrunk name in the compact strip.
            dancingTvLl.setLayoutParams(nameTvLp);
        }

        centerWicText();
    }
    /**
     * Gives the avatar a 2dp border and draws either an unknown-caller placeholder or an initials
     * avatar from the name.
     */
    public void setCallerImageAndInitial(String name) {
        civ.setVisibility(VISIBLE);
        civ.setBorderWidth(AppIconLoader.dpToPx(2, context));
        DiagnosticLog.debug(TAG, "setCallerImageAndInitial()    name = " + name);
        String normalizedPhoneNumber =
                 PhoneNumbers.normalizeNumber(
                        CalldoradoApplication.getInstance(context).getPhoneStateData().getPhoneNumber());

        // The placeholder is used for a null, empty or all-space name, the localized private or
        // unknown labels, or a name equal to the normalized raw phone number.
        if (TextUtils.isEmpty(name) || TextUtils.getTrimmedLength(name) == 0 ||
                name.equalsIgnoreCase(Localization.forDeviceLocale(context).privateNumberLabel) ||
                name.equalsIgnoreCase(Localization.forDeviceLocale(context).unknownContactLabel) ||
                name.equalsIgnoreCase(normalizedPhoneNumber)) {
            DiagnosticLog.debug(TAG, "Display unknown placeholder image");

            SvgFontView unknownContact = new SvgFontView(context, "\ue911");
            unknownContact.setColor(CalldoradoApplication.getInstance(context).getColors().getIconColor(false));
            unknownContact.setSize(80);
            int px20 = (context != null ?
                    (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                            , 20f, context.getResources().getDisplayMetrics())) : 0);
            unknownContact.setPadding(px20, px20, px20, px20);
            AppIconLoader.setCircleBorder(civ, CalldoradoApplication.getInstance(context).getColors().getFillColor(false), AppIconLoader.dpToPx(
                    33, context));

            // Any failure while rendering the placeholder is swallowed, leaving the previous
            // avatar image; the method returns either way.
            try {
                civ.setImageBitmap(AppIconLoader.toBitmap(unknownContact));
            } catch (Exception e) {
            }
            return;
        }
        if (!TextUtils.isEmpty(name)) {
            DiagnosticLog.debug(TAG, "Name NOT empty");
            civ.setSubTag(WICContactViewExpandedA.class.getSimpleName());
            String firstname = "";
            String lastname = "";
            // Only the first and last words count, e.g. "John Paul Smith" gives firstname "John"
            // and lastname ".Smith", while "Anna" gives "Anna" and an empty lastname.
            String[] names = name.split(" ");
            for (int i = 0; i < names.length; i++) {
                if (names.length == 1) {
                    firstname = names[0];
                    lastname = "";
                } else {
                    firstname = names[0];
                    lastname = "." + names[names.length - 1];
                }
            }

            DiagnosticLog.debug(TAG, "Firstname: " + firstname);
            DiagnosticLog.debug(TAG, "Lastname: " + lastname);

            // Takes one letter of the first name plus the dot and first letter of the last name,
            // so "John Paul Smith" shows "J.S" and "Anna" shows "A".
            String firstLetter = (!TextUtils.isEmpty(firstname) ? firstname.substring(0, 1) : "") +
                    (!TextUtils.isEmpty(lastname) ? lastname.substring(0, 2) : "");

            // Builds a 72dp square initials drawable with 20dp bold text on the non-spam icon
            // color.
            TextDrawable d = TextDrawable.builder()
                    .beginConfig()
                    .width(AppIconLoader.dpToPx(72, context))
                    .height(AppIconLoader.dpToPx(72, context))
                    .textColor(CalldoradoApplication.getInstance(context).getColors().getIconColor(false))
                    .fontSize(AppIconLoader.dpToPx(20, context))
                    .bold()
                    .endConfig()
                    .build(firstLetter);

            civ.setImageDrawable(d);
            civ.setFillColor(CalldoradoApplication.getInstance(context).getColors().getFillColor(false));
        }
    }

    /**
     * Does nothing until nameTv exists; otherwise sizes the three text rows to wrap their content,
     * left-aligns them and requests a redraw, logging which branch of civ.hasImage() ran.
     */
    public void centerWicText() {
        if (nameTv != null) {
            if (civ.hasImage()) {
                LinearLayout.LayoutParams nameTvLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                );

                nameTv.setLayoutParams(nameTvLp);
                numberTv.setLayoutParams(nameTvLp);
                countryTv.setLayoutParams(nameTvLp);

                nameTv.setGravity(Gravity.LEFT);
                numberTv.setGravity(Gravity.LEFT);
                countryTv.setGravity(Gravity.LEFT);

                DiagnosticLog.debug(TAG, "centerWicText WRAP_CONTENT");
            } else {
                LinearLayout.LayoutParams nameTvLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                );

                nameTv.setLayoutParams(nameTvLp);
                numberTv.setLayoutParams(nameTvLp);
                countryTv.setLayoutParams(nameTvLp);

                nameTv.setGravity(Gravity.LEFT);
                numberTv.setGravity(Gravity.LEFT);
                countryTv.setGravity(Gravity.LEFT);

                DiagnosticLog.debug(TAG, "centerWicText MATCH_PARENT");
            }
            invalidate();
        }
    }

    public LinearLayout getOuterLl() {
        return outerLl;
    }

    /**
     * Each custom view is forced to a 20dp square before being appended to the action row's
     * container.
     */
    public void addCustomView(View view) {
        view.setLayoutParams(new LinearLayout.LayoutParams(AppIconLoader.dpToPx(20, context), AppIconLoader.dpToPx(20, context)));
        customViewLl.addView(view);
    }

    /**
     * Clears every view added through addCustomView.
     */
    public void removeCustomView() {
        customViewLl.removeAllViews();
    }

    /**
     * The SMS button is shown only when asked and the device runs API level 23 or higher;
     * otherwise it is removed from layout.
     */
    public void setWicSMSVisibility(boolean visible) {
        if (visible && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            wicSMSButton.setVisibility(VISIBLE);
        } else {
            wicSMSButton.setVisibility(GONE);
        }
    }

    public void setWicMuteButtonVisibility(boolean visible) {
        if (visible) {
            muteButton.setVisibility(VISIBLE);
        } else {
            muteButton.setVisibility(GONE);
        }
    }

    public void stopDance() {

    }

    /**
     * Each call returns fresh wrap-content params with weight 1, so the SMS and mute buttons split
     * the row's spare width evenly against the weight sum of 3.
     */
    public LinearLayout.LayoutParams getActionLp() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        lp.weight = 1;
        return lp;
    }
}
