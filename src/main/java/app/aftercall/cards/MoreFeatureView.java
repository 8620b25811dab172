/*
 * Builds the after-call "More" page, a set of action buttons (sales call, add or edit contact,
 * quick reply, schedule, mail, settings, browser), and the actions the page can run. getRootView
 * inflates the data-binding layout and passes this instance to it. It then uses the current call
 * data to decide which buttons show and how they are labelled, and paints each button in the
 * accent colour. The public actions read either getCallData or the stored search result, launch
 * system screens through Intents, and usually minimize the window and broadcast a click statistic.
 * refreshContactState can run later to switch the contact button to edit mode and to set
 * contactFound, which openContact checks.
 */
package app.aftercall.cards;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.android.databinding.CdoViewpageMoreBinding;
import com.calldorado.data.Search;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.contact.Contact;
import com.calldorado.data.Email;
import com.calldorado.data.Item;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.ui.data_models.ColorCustomization;
import com.calldorado.ui.settings.SettingsActivity;
import com.calldorado.ui.shared_wic_aftercall.viewpager.CalldoradoFeatureView;
import com.calldorado.util.TelephonyUtil;

/**
 * Its page content is rebuilt each time getRootView runs, which replaces binding.
 */
public class MoreFeatureView extends CalldoradoFeatureView {

    private static final String TAG = "yQj";
    /**
     * Views of the most recently inflated page; null until getRootView runs, which is why
     * refreshContactState checks it before use.
     */
    private CdoViewpageMoreBinding binding;
    // Set once the number has been found among the contacts after the view was built
    boolean contactFound = false;
    /**
     * Scratch reference reused for each button's background in turn; after getRootView it points
     * at the drawable of binding.kT2, the last button painted.
     */
    GradientDrawable buttonBackground;
    /**
     * Read once in the constructor and used for the text colour via PnF(), while the accent colour
     * is fetched fresh from CalldoradoApplication at each use.
     */
    private ColorCustomization colorCustomization;

    public MoreFeatureView(Context context) {
        super(context);
        this.colorCustomization = CalldoradoApplication.getInstance(context).getColorCustomization();
    }

    @Override
    public Drawable getIcon() {
        // Same flag that getRootView uses to show or hide binding.hQz, so the tab icon and that
        // button follow one condition.
        if (!CalldoradoApplication.getInstance(context).Jkk().imr().OSJ()) {
            return AppCompatResources.getDrawable(context, R.drawable.cdo_aftercall_more_sales_call_icon);
        } else {
            return AppCompatResources.getDrawable(context, R.drawable.cdo_ic_btn_more);
        }
    }

    @Override
    public View getRootView() {
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent and attachToRoot false, so the caller decides where the returned
        // view is attached; every call creates a new binding.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.cdo_viewpage_more, null, false);
        binding.hQz(this);

        Logger.debug(TAG, "getView: getCallData(context) " + getCallData(context).toString());

        // When the flag is false the button is labelled and shown; otherwise GONE removes it from
        // layout rather than leaving an empty gap.
        if (!CalldoradoApplication.getInstance(context).Jkk().imr().OSJ()) {
            binding.hQz.setText(LocalizedStrings.getInstance(context).C7e);
            binding.hQz.setIconColor(AppCompatResources.getDrawable(context, R.drawable.cdo_aftercall_more_sales_call_icon));
        } else {
            binding.hQz.setVisibility(View.GONE);
        }

        // Spam wins over contact state: a spam number gets no contact button even if it is saved;
        // otherwise the label offers edit for known contacts and add for the rest.
        if (getCallData(context).isSpam()) {
            binding.imr.setVisibility(View.GONE);
        } else if (getCallData(context).isInContacts()) {
            binding.imr.setText(LocalizedStrings.getInstance(context).be6);
            binding.imr.setIconColor(AppCompatResources.getDrawable(context, R.drawable.cdo_ic_edit_contact));
        } else {
            binding.imr.setText(LocalizedStrings.getInstance(context).Bv9);
            binding.imr.setIconColor(AppCompatResources.getDrawable(context, R.drawable.cdo_ic_add_contact));
        }
        // setEdgeEffectColor is only called on API 29 (Q) and later; older devices keep the
        // default overscroll colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.sP.setEdgeEffectColor(CalldoradoApplication.getInstance(context).getColorCustomization().getAccentColor(context));
        }

        // Sales call
        binding.hQz.setBackgroundResource(R.drawable.cdo_rounded_corners_btn);
        // The cast relies on cdo_rounded_corners_btn inflating to a GradientDrawable; setColor
        // then fills the rounded shape with the accent colour, and the same steps repeat for every
        // button below.
        buttonBackground = (GradientDrawable) binding.hQz.getBackground();
        buttonBackground.setColor(CalldoradoApplication.getInstance(context).getColorCustomization().getAccentColor(context));
        binding.hQz.setBackgroundDrawable(buttonBackground);
        binding.hQz.setTextColor(colorCustomization.PnF());

        //Contact
        binding.imr.setBackgroundResource(R.drawable.cdo_rounded_corners_btn);
        buttonBackground = (GradientDrawable) binding.imr.getBackground();
        buttonBackground.setColor(CalldoradoApplication.getInstance(context).getColorCustomization().getAccentColor(context));
        binding.imr.setBackgroundDrawable(buttonBackground);
        binding.imr.setTextColor(colorCustomization.PnF());

        // Quick reply
        binding.uhM.setBackgroundResource(R.drawable.cdo_rounded_corners_btn);
        buttonBackground = (GradientDrawable) binding.uhM.getBackground();
        buttonBackground.setColor(CalldoradoApplication.getInstance(context).getColorCustomization().getAccentColor(context));
        binding.uhM.setBackgroundDrawable(buttonBackground);
        binding.uhM.setIconColor(AppCompatResources.getDrawable(context, R.drawable.cdo_ic_quick_reply));
        binding.uhM.setTextColor(colorCustomization.PnF());

        // Schedule
        binding.Kbc.setBackgroundResource(R.drawable.cdo_rounded_corners_btn);
        buttonBackground = (GradientDrawable) binding.Kbc.getBackground();
        buttonBackground.setColor(CalldoradoApplication.getInstance(context).getColorCustomization().getAccentColor(context));
        binding.Kbc.setBackgroundDrawable(buttonBackground);
        binding.Kbc.setIconColor(AppCompatResources.getDrawable(context, R.drawable.cdo_ic_calendar));
        binding.Kbc.setTextColor(colorCustomization.PnF());

        // Mail
        binding.dp.setBackgroundResource(R.drawable.cdo_rounded_corners_btn);
        buttonBackground = (GradientDrawable) binding.dp.getBackground();
        buttonBackground.setColor(CalldoradoApplication.getInstance(context).getColorCustomization().getAccentColor(context));
        binding.dp.setBackgroundDrawable(buttonBackground);
        binding.dp.setIconColor(AppCompatResources.getDrawable(context, R.drawable.cdo_ic_tab_email));
        binding.dp.setTextColor(colorCustomization.PnF());

        // Settings
        binding.Jkk.setBackgroundResource(R.drawable.cdo_rounded_corners_btn);
        buttonBackground = (GradientDrawable) binding.Jkk.getBackground();
        buttonBackground.setColor(CalldoradoApplication.getInstance(context).getColorCustomization().getAccentColor(context));
        binding.Jkk.setBackgroundDrawable(buttonBackground);
        binding.Jkk.setIconColor(AppCompatResources.getDrawable(context, R.drawable.cdo_ic_settings));
        binding.Jkk.setTextColor(colorCustomization.PnF());

        // Internet
        binding.kT2.setBackgroundResource(R.drawable.cdo_rounded_corners_btn);
        buttonBackground = (GradientDrawable) binding.kT2.getBackground();
        buttonBackground.setColor(CalldoradoApplication.getInstance(context).getColorCustomization().getAccentColor(context));
        binding.kT2.setBackgroundDrawable(buttonBackground);
        binding.kT2.setIconColor(AppCompatResources.getDrawable(context, R.drawable.cdo_ic_browser));
        binding.kT2.setTextColor(colorCustomization.PnF());

        // The returned view is binding.sP, the same view whose edge effect was tinted above.
        return binding.sP;
    }

    public final void callNumber() {
        // The number comes from the stored search result, not from getCallData; a null result
        // gives an empty string, which is still passed on.
        Search result = CalldoradoApplication.getInstance(context).Jkk().dp().OSJ();
        String phoneNumber = result != null ? result.soZ() : "";
        // Acts only when the hosting context is a CallerIdActivity; in any other context nothing
        // happens.
        if (context instanceof CallerIdActivity) {
            TelephonyUtil.handleCallClick((CallerIdActivity) context, phoneNumber);
        }
    }

    public final void openContact() {
        String phone = getCallData(context).getPhone();
        // An empty number leaves nothing to save or edit, so the else branch just opens the system
        // contact list.
        if (phone.length() > 0) {
            boolean isInContacts = getCallData(context).isInContacts();

            // Order of cases: a spam number is added to the block list with no screen, no minimize
            // and no stat; a number unknown both when the page was built and to
            // refreshContactState opens the insert screen; anything else opens the existing
            // contact for editing.
            if (getCallData(context).isSpam()) {
                Calldorado.addBlockEntryIfNotPresent(context, getCallData(context).getCountryZipCode(), phone, null);
            } else if (!isInContacts && !contactFound) {
                Logger.debug(TAG, "isNotInContacts");

                Intent contactIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
                contactIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, getCallData(context).getPhone());
                startActivity(contactIntent);

                minimizeWic();
                StatsReceiver.broadCastAfterCallClickEvent(context, "aftercall_click_save");
            } else {
                Logger.debug(TAG, "isInContacts");

                // If no contact matches the phone, the method returns without launching anything
                // or sending a stat.
                Contact c = ContactApi.getApi().getContactByPhone(context, getCallData(context).getPhone());
                if (c == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_EDIT);
                // Appends c.imr() as a path segment to the contacts content URI, and ACTION_EDIT
                // opens the contact at that URI.
                intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(c.imr())));
                startActivity(intent);
                minimizeWic();
                StatsReceiver.broadCastAfterCallClickEvent(context, "aftercall_click_edit");
            }
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI));
        }
    }

    public final void sendSms() {
        String phone = getCallData(context).getPhone();
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        // Uri.fromParts puts the number in the encoded scheme-specific part, so 5551234 gives
        // sms:5551234 and an empty number gives sms: with no recipient.
        viewIntent.setData(Uri.fromParts("sms", phone, null));
        startActivity(viewIntent);
        minimizeWic();
        StatsReceiver.broadCastAfterCallClickEvent(context, "aftercall_click_sms");
    }

    public final void sendEmail() {
        // The stat is broadcast first, so the click is counted even if reading the address fails
        // below.
        StatsReceiver.broadCastAfterCallClickEvent(context, "aftercall_click_writeemail");
        String emailAddress = "";
        String subject = "Subject";
        String emailBody = "Body";
        try {
            // Any failure in this chain (null result, empty lists, unexpected element types) is
            // caught and logged, leaving emailAddress empty, so a mailto with no recipient is
            // still offered.
            Search result = CalldoradoApplication.getInstance(context).Jkk().dp().OSJ();
            // Takes the first Email of the first Item in the search result.
            emailAddress = ((Email) ((Item) result.hQz().get(0)).I2n().get(0)).imr();
        } catch (Exception e) {
            Logger.debug(TAG, "onEmailClicked: " + e.getMessage());
        }
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", emailAddress, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
        // createChooser asks the user to pick a mail app each time; the window is minimized after
        // the chooser starts.
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
        minimizeWic();
    }

    /**
     * Unlike the SMS, email and contact actions, this does not minimize the window.
     */
    public final void openSettings() {
        startActivity(new Intent(context, SettingsActivity.class));
        StatsReceiver.broadCastAfterCallClickEvent(context, "aftercall_click_settings");
    }

    /**
     * Can run before getRootView: contactFound is still set, and the button label changes only
     * once a binding exists.
     */
    public final void refreshContactState() {
        String phone = getCallData(context).getPhone();
        Logger.debug(TAG, "changeViewIfNumberAdded = " + phone);

        // Looks up with getContact, while openContact uses getContactByPhone; a match counts only
        // when c.dp() is non-null and non-empty.
        Contact c = ContactApi.getApi().getContact(context, phone);
        if (c != null && c.dp() != null && !c.dp().isEmpty()) {
            // Nothing in this class resets contactFound, so once set, later openContact calls keep
            // taking the edit branch.
            contactFound = true;
            if (binding != null) {
                binding.imr.setText(LocalizedStrings.getInstance(context).be6);
                binding.imr.setIconColor(AppCompatResources.getDrawable(context, R.drawable.cdo_ic_edit_contact));
            }
        }
    }

    @Override
    public boolean isActionTab() {
        // Always false for this page.
        return false;
    }
}
