/*
 * Builds a circular caller avatar and fills it with a spam icon, the contact's photo, initials or
 * an unknown-caller placeholder. bindSearch takes the number, name and spam flag from a Search, or
 * from the current call info when there is none, and sets the colours and border width. A spam
 * caller gets its icon at once. Otherwise an AsyncTask looks the number up among the contacts, and
 * on the main thread either Picasso loads the contact photo or setUnknownOrInitialsView draws a
 * fallback. The task reads the holder's displayName, viewStyle, isSpam and imageListener when it
 * finishes, not when it starts.
 */
package com.calldorado.ui.views;

import android.content.ContentUris;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.ColorUtils;

import common.Logger;
import common.LocalizedStrings;

import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.permissions.PermissionChecker3;
import com.calldorado.search.Search;
import com.calldorado.search.contact.ContactApi;
import com.calldorado.search.data_models.Contact;
import com.calldorado.ui.data_models.ColorCustomization;
import com.calldorado.ui.wic.TextDrawable;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.ViewUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ContactAvatarHolder {


    /**
     * Log tag for every debug message in this class.
     */
    public static final String TAG = "hQz";
    private Context context;

    private String displayName = "";
    private String phoneNumber = "";
    /**
     * Set on each bind; the spam branch of bindSearch and the task's onPostExecute both read it.
     */
    private boolean isSpam = false;
    private boolean isSpecial = false;

    private int viewStyle;
    private Search search;
    private ColorCustomization colorCustomization;

    /**
     * Pixel values converted from dp once in the constructor.
     */
    private int unknownSize;
    private int spamSize;
    private int contactSize;
    private int initialsSize;
    private int defaultSize;
    private int largeSize;

    /**
     * Border widths in pixels; updateBorderWidth picks one of these per view style.
     */
    private int hairlineBorder;
    private int thinBorder;
    private int defaultBorder;
    private int mediumBorder;
    private int thickBorder;
    private int wideBorder;


    /**
     * One view is created per holder and reused, so each bind overwrites what the previous bind
     * drew on it.
     */
    CircleImageView avatarView;
    /**
     * Optional; every notification checks it for null first.
     */
    ImageLoadListener imageListener;

    public final CircleImageView getAvatarView() {
        return this.avatarView;
    }

    /**
     * All dp-based sizes are converted here once, using the density of the given context.
     */
    public ContactAvatarHolder(Context context) {

        this.context = context;
        this.avatarView = new CircleImageView(context);
        this.colorCustomization = CalldoradoApplication.getInstance(context).getColorCustomization();

        this.spamSize = CustomizationUtil.convertDpToPixel(42, context);
        this.unknownSize = CustomizationUtil.convertDpToPixel(42, context);
        this.contactSize = CustomizationUtil.convertDpToPixel(42, context);
        this.initialsSize = CustomizationUtil.convertDpToPixel(42, context);
        this.defaultSize = CustomizationUtil.convertDpToPixel(42, context);
        this.largeSize = CustomizationUtil.convertDpToPixel(50, context);

        this.hairlineBorder = CustomizationUtil.convertDpToPixel(1, context);
        this.mediumBorder = CustomizationUtil.convertDpToPixel(2, context);
        this.thickBorder = CustomizationUtil.convertDpToPixel(2, context);
        this.defaultBorder = CustomizationUtil.convertDpToPixel(2, context);
        this.thinBorder = CustomizationUtil.convertDpToPixel(1, context);
        this.wideBorder = CustomizationUtil.convertDpToPixel(1, context);
    }

    /**
     * Must run on the main thread, since it changes the view and starts an AsyncTask. Each call
     * resets the colours and border and may start a new photo lookup.
     */
    public final void bindSearch(Search search, int viewStyle) {
        this.search = search;
        this.viewStyle = viewStyle;

        // Runs before the fields are refreshed, so its debug log shows the number and name from
        // the previous bind.
        updateBorderWidth();

        // With no Search, the number comes from the current call, or is the localized unknown
        // label when that number is empty. The name is always the unknown label.
        if (search == null) {
            if (TextUtils.isEmpty(CalldoradoApplication.getInstance(context).getCallInfo().getPhoneNumber())) {
                phoneNumber = LocalizedStrings.getInstance(context).unknownLabel;
            } else {
                phoneNumber = CalldoradoApplication.getInstance(context).getCallInfo().getPhoneNumber();
            }
            this.displayName = LocalizedStrings.getInstance(context).unknownLabel;
            this.isSpam = false;

        } else {

            this.phoneNumber = search.getPhoneNumber();
            this.isSpam = search.isSpam();
            this.isSpecial = search.isSpecial();
            // An empty formatted number falls back to the raw number from the Search.
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = search.getRawPhoneNumber();
            }
            this.displayName = search.getDisplayName(context);
        }


        // In alternative mode, the fill is the spam-aware main colour, and the border is the spam
        // main colour or the normal border colour. Otherwise the fill is the primary colour at
        // alpha 25 of 255 (about 10 percent opacity), with a spam-aware main-colour border.
        if (CalldoradoApplication.getInstance(context).getConfigs().getUiConfig().useAlternativeColors()) {
            this.avatarView.setFillColor(this.colorCustomization.getMainColor(this.isSpam));
            if (this.isSpam) {
                this.avatarView.setBorderColor(this.colorCustomization.getMainColor(true));
            } else {
                this.avatarView.setBorderColor(colorCustomization.getBorderColor());
            }
        } else {
            this.avatarView.setFillColor(ColorUtils.setAlphaComponent(this.colorCustomization.getPrimaryColor(), 25));
            this.avatarView.setBorderColor(this.colorCustomization.getMainColor(this.isSpam));
        }

        // Covers a Search whose formatted and raw numbers are both null; the number is then read
        // again from the call info.
        if (phoneNumber == null) {
            phoneNumber = CalldoradoApplication.getInstance(context).getCallInfo().getPhoneNumber();

        }

        avatarView.setVisibility(View.VISIBLE);


        // Spam callers skip the contact lookup. They get a fixed 5-pixel border drawn over the
        // image and the spam icon, and the early return keeps any task from starting.
        if (isSpam) {
            Logger.debug(TAG, "createSpamView");

            CustomizationUtil.dpToPx(context, 10);
            ViewUtil.setRoundBackground(avatarView, 0,
                    CustomizationUtil.convertDpToPixel(33, context));


            this.avatarView.setBorderOverlay(true);
            this.avatarView.setBorderWidth(5);

            this.avatarView.setImageResource(R.drawable.cdo_ic_spam_caller);
            return;
        }


        // The lookup runs off the main thread; its result is applied in onPostExecute.
        new ContactPhotoTask(context, phoneNumber).execute();

    }

    /**
     * Inner, not static, so on completion it sees the holder's current spam flag, name, style and
     * listener.
     */
    final class ContactPhotoTask extends AsyncTask<Void, Void, Bitmap> {
        private Context context;
        private String number;
        private Bitmap photo;
        /**
         * Written in the background and read in onPostExecute, where Picasso loads the photo again
         * from this URI.
         */
        private Uri contactUri;

        public ContactPhotoTask(Context context, String number) {
            this.context = context;
            this.number = number;
        }

        protected final Bitmap doInBackground(Void... params) {

            return this.loadContactPhoto();
        }

        /**
         * Yields null unless READ_CONTACTS is granted, the number is non-empty and a matching
         * contact exists. A null result sends onPostExecute to the initials path.
         */
        private Bitmap loadContactPhoto() {
            contactUri = null;

            if (PermissionChecker3.hasPermission(context, "android.permission.READ_CONTACTS")
                    && number != null && !number.isEmpty()) {
                // The contact API is reset before each lookup, so the lookup starts from fresh
                // state.
                ContactApi.getApi();
                ContactApi.reset();
                Contact contact = ContactApi.getApi().getContactByPhone(context, number);
                if (contact != null) {
                    contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.getId());
                }
            }
            if (contactUri != null) {


                try {
                    Logger.debug(TAG, "context is null? " + (context == null)
                            + ",       Uti is null? " + (contactUri == null));
                    // try-with-resources closes the photo stream; an SQLiteException or
                    // IOException is caught below and leaves photo null.
                    try (InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(
                            context.getContentResolver(), contactUri)) {
                        photo = BitmapFactory.decodeStream(photoStream);
                    }

                } catch (SQLiteException | IOException e) {

                }

                // The decoded bitmap only tells onPostExecute that a photo exists; Picasso loads
                // the version that is shown.
                return photo;
            } else {
                return null;
            }
        }


        /**
         * Does nothing if the holder is marked spam by the time the task ends.
         */
        protected final void onPostExecute(Bitmap bitmap) {
            if (!isSpam) {
                if (bitmap != null && avatarView != null && context != null) {
                    Logger.debug(TAG, "Image bmp!=null, we have a contact image");


                    // Resized to the avatar size on both sides; onlyScaleDown leaves smaller
                    // photos at their own size.
                    Picasso.get().load(contactUri)
                            .resize(CustomizationUtil.getAvatarSize(context), CustomizationUtil.getAvatarSize(context))
                            .onlyScaleDown()
                            .into(avatarView, new Callback() {
                                @Override
                                 public final void onSuccess() {

                                     if (imageListener != null) {
                                         imageListener.onLoaded(avatarView);
                                     }
                                 }

                                 @Override
                                 public final void onError(Exception e) {
                                     if (imageListener != null) {
                                         imageListener.onFailed();
                                     }
                                 }
                             });
                } else {
                    // The listener hears of the failure before the fallback initials are drawn.
                    if (imageListener != null) {
                        imageListener.onFailed();
                    }
                    Logger.debug(TAG, "Image not existent on contact, using initals");
                    ContactAvatarHolder.this.setUnknownOrInitialsView(displayName, viewStyle);


                }
            }
        }
    }

    /**
     * onLoaded receives the avatar once Picasso has set the photo; onFailed covers a missing photo
     * and a Picasso error.
     */
    public interface ImageLoadListener {
        void onLoaded(View view);

        void onFailed();
    }

    /**
     * Style 1 uses compact values: a 34dp view, a 42dp drawable, a 16dp font and 8dp padding.
     * Other styles keep 80 as given, a 72dp drawable, a 26dp font and 20dp padding.
     */
    private void setUnknownOrInitialsView(String name, int style) {
        if (avatarView != null) {
            Logger.debug(TAG, "setUnknownOrInitialsView");

            int size = 80;
            int padding = CustomizationUtil.dpToPx(context, 20);
            int drawableSize = 72;
            int fontSize = 26;


            if (style == 1) {

                size = CustomizationUtil.convertDpToPixel(34, context);
                drawableSize = 42;
                fontSize = 16;
                padding = CustomizationUtil.dpToPx(context, 8);
            }

            avatarView.setVisibility(View.VISIBLE);

            // A real name (not one of the unknown caller labels) is shown as initials
            if (name != null && !TextUtils.isEmpty(name) && TextUtils.getTrimmedLength(name) != 0
                    && !name.equalsIgnoreCase(LocalizedStrings.getInstance(context).unknownLabel) &&
                    !name.equalsIgnoreCase(LocalizedStrings.getInstance(context).alternativeUnknownLabel)) {
                // Also treats the name as unknown when it matches the unknown label with its
                // punctuation removed, so "Unknown." as a label matches the name "Unknown".
                if (!name.equalsIgnoreCase(LocalizedStrings.getInstance(context).unknownLabel
                        .replaceAll("\\p{P}", ""))) {

                    if (!TextUtils.isEmpty(name)) {
                        /////--------------- Name NOT Empty -----------------

                        String[] nameParts;
                        String firstName = "";
                        String lastName = "";

                        Logger.debug(TAG, "Name NOT empty");
                        // Only the number of parts decides the result. For example, "Anna Maria
                        // Berg" gives firstName "Anna" and lastName ".Berg", so the initials are
                        // "A.B"; "Cher" gives "C". Trailing spaces add no parts, because split
                        // drops trailing empty strings.
                        nameParts = name.split(" ");

                        for (int i = 0; i < nameParts.length; i++) {
                            if (nameParts.length == 1) {
                                firstName = nameParts[0];
                                lastName = "";
                            } else {
                                firstName = nameParts[0];
                                lastName = "." + nameParts[nameParts.length - 1];
                            }
                        }
                        Logger.debug(TAG, "Firstname: " + firstName);
                        Logger.debug(TAG, "Lastname: " + lastName);

                        // The initials' text colour is the primary colour in alternative mode,
                        // otherwise the spam-aware main colour.
                        int bgColor;
                        if (CalldoradoApplication.getInstance(context).getConfigs().getUiConfig().useAlternativeColors()) {
                            bgColor = colorCustomization.getPrimaryColor();
                        } else {
                            bgColor = colorCustomization.getMainColor(isSpam);
                        }


                        String initials = !TextUtils.isEmpty(firstName) ? firstName.substring(0, 1) : "";
                        // substring(0, 2) takes the dot and the first letter, because lastName
                        // always starts with ".".
                        initials += !TextUtils.isEmpty(lastName) ? lastName.substring(0, 2) : "";

                        TextDrawable builder = TextDrawable.builder().beginConfig()
                                .width(CustomizationUtil.convertDpToPixel(drawableSize, context))
                                .height(CustomizationUtil.convertDpToPixel(drawableSize, context))
                                .textColor(bgColor)
                                .fontSize(CustomizationUtil.convertDpToPixel(fontSize, context))
                                .bold()
                                .endConfig()
                                .build(initials);

                        avatarView.setImageDrawable(builder);

                        if (CalldoradoApplication.getInstance(context).getConfigs().getUiConfig().useAlternativeColors()) {

                            avatarView.setFillColor(colorCustomization.getMainColor(this.isSpam));
                        } else {
                            // Moves the primary colour's brightness 80 percent toward full; for
                            // example, V 0.5 becomes 1 - 0.5 * 0.2 = 0.9, which gives a pale tint.
                            float[] hsv = new float[3];
                            Color.colorToHSV(colorCustomization.getPrimaryColor(), hsv);
                            hsv[2] = 1f - (1f - hsv[2]) * 0.2f;
                            int mFillColor = Color.HSVToColor(hsv);

                            avatarView.setFillColor(mFillColor);
                        }

                    }
                    /////--------------- end NOT Empty -----------------
                    return;
                }
            }

            // Reached for a null, empty or blank name, or one that matches an unknown label.
            Logger.debug(TAG, "Display unknown placeholder image");
            View unknown;
            // Style 5 uses a 50dp image of the no-answer drawable; every other style draws the
            // unknown-caller glyph tinted with the icon colour.
            if (style != 5) {
                unknown = new SvgFontView(context, R.font.svg_unknown_caller);
                SvgFontView font = (SvgFontView) unknown;
                font.setColor(colorCustomization.getIconColor(false));
                font.setSize(size);
                font.setPadding(padding, padding, padding, padding);

            } else {

                ImageView unknownImage = new ImageView(context);
                unknownImage.setLayoutParams(new ViewGroup.LayoutParams(
                        CustomizationUtil.convertDpToPixel(50, context),
                        CustomizationUtil.convertDpToPixel(50, context)
                ));

                unknownImage.setBackground(AppCompatResources.getDrawable(
                        context, R.drawable.cdo_ic_noanswer_unknown));
                unknown = unknownImage;
            }


            // Uses the same lightening as the initials fill, applied to the round background.
            float[] hsv = new float[3];
            Color.colorToHSV(colorCustomization.getPrimaryColor(), hsv);
            hsv[2] = 1f - (1f - hsv[2]) * 0.2f;


            ViewUtil.setRoundBackground(avatarView, Color.HSVToColor(hsv),
                    CustomizationUtil.convertDpToPixel(33, context));

            // The placeholder view is rendered to a bitmap; if that throws, the avatar keeps its
            // current image.
            try {
                avatarView.setImageBitmap(ViewUtil.convertViewToBitmap(unknown));
            } catch (Exception e) {
            }

        }
    }

    /**
     * Styles 3 and 6 use the thick border, 0 the default, 1 thin, 4 medium and 5 wide; any other
     * style leaves the width set by the previous bind.
     */
    private void updateBorderWidth() {
        int viewStyle = this.viewStyle;


        synchronized (this) {
            synchronized (this) {
                Logger.debug(TAG, "createView: " + viewStyle + ", " + phoneNumber + ", "
                        + displayName);
                switch (viewStyle) {
                    case 0: {

                        avatarView.setBorderWidth(defaultBorder);
                        break;
                    }
                    case 6: {
                        avatarView.setBorderWidth(thickBorder);
                        break;
                    }
                    case 3: {

                        avatarView.setBorderWidth(thickBorder);
                        break;
                    }
                    case 1: {

                        avatarView.setBorderWidth(thinBorder);
                        break;
                    }
                    case 5: {
                        avatarView.setBorderWidth(wideBorder);
                        break;
                    }
                    case 4: {
                        avatarView.setBorderWidth(mediumBorder);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Read when the photo task finishes, so a listener set after bindSearch but before then is
     * still notified; null stops notifications.
     */
    public final void setImageListener(ImageLoadListener listener) {
        ContactAvatarHolder.this.imageListener = listener;
    }
}
