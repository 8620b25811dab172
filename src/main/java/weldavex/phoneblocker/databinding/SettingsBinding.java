package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

/**
 * A view binding class for the settings.xml layout file.
 * This class provides a simpler and more efficient way to interact with views in the layout.
 */
public final class SettingsBinding implements ViewBinding {

    /** The root view of the layout. */
    @NonNull
    private final LinearLayout rootView;

    /** The LinearLayout for call block settings. */
    @NonNull
    public final LinearLayout LayoutCallBlockSettings;

    /** The RelativeLayout for the "Caller" setting. */
    @NonNull
    public final RelativeLayout LayoutCaller;

    /** The RelativeLayout for the "Caller Privacy" setting. */
    @NonNull
    public final RelativeLayout LayoutCallerPrivacy;

    /** The RelativeLayout for the "Caller Terms" setting. */
    @NonNull
    public final RelativeLayout LayoutCallerTerms;

    /** The RelativeLayout for the "Enable Blocker" setting. */
    @NonNull
    public final RelativeLayout LayoutEnableBlocker;

    /** The RelativeLayout for the "Mainmenu Type" setting. */
    @NonNull
    public final RelativeLayout LayoutMainmenuType;

    /** The RelativeLayout for the "Password Protection" setting. */
    @NonNull
    public final RelativeLayout LayoutPasswordProtection;

    /** The RelativeLayout for the "Reset Show Dialog" setting. */
    @NonNull
    public final RelativeLayout LayoutResetShowDialog;

    /** The LinearLayout for setting a new password. */
    @NonNull
    public final LinearLayout LayoutSetPassword;

    /** The RelativeLayout for the "Show Blocker Icon" setting. */
    @NonNull
    public final RelativeLayout LayoutShowBlockerIcon;

    /** The title layout of the activity. */
    @NonNull
    public final TitleLayoutBinding LayoutTitle;

    /** The TextView for the header. */
    @NonNull
    public final TextView TextViewHdr;

    /** The ScrollView that makes the content scrollable. */
    @NonNull
    public final ScrollView scroller;

    /** The TextView for the "Call Info" setting. */
    @NonNull
    public final TextView settingsCallInfoTv;

    /** The TextView for the "Call Settings" setting. */
    @NonNull
    public final TextView settingsCallSettingsTv;

    /** The CheckBox for enabling or disabling the call blocker. */
    @NonNull
    public final CheckBox settingsEnableBlockCb;

    /** The TextView for the "Enable Block" header. */
    @NonNull
    public final TextView settingsEnableBlockHeaderTv;

    /** The CheckBox for enabling or disabling the block profile. */
    @NonNull
    public final CheckBox settingsEnableBlockProfileCb;

    /** The TextView for the "Enable Block Profile" setting. */
    @NonNull
    public final TextView settingsEnableBlockProfileTv;

    /** The TextView for the "List View" setting. */
    @NonNull
    public final TextView settingsListViewTv;

    /** The CheckBox for enabling or disabling password protection. */
    @NonNull
    public final CheckBox settingsPasswordProcCb;

    /** The TextView for the "Password Protection" setting. */
    @NonNull
    public final TextView settingsPasswordProcTv;

    /** The TextView for the "PP" setting. */
    @NonNull
    public final TextView settingsPpTv;

    /** The TextView for restoring default settings. */
    @NonNull
    public final TextView settingsRestoreTv;

    /** The TextView for setting a new password. */
    @NonNull
    public final TextView settingsSetPasswordProcTv;

    /** The TextView for the "Terms and Conditions" setting. */
    @NonNull
    public final TextView settingsTAndCTv;

    /**
     * Private constructor for the SettingsBinding class.
     *
     * @param rootView The root view of the layout.
     * @param LayoutCallBlockSettings The LinearLayout for call block settings.
     * @param LayoutCaller The RelativeLayout for the "Caller" setting.
     * @param LayoutCallerPrivacy The RelativeLayout for the "Caller Privacy" setting.
     * @param LayoutCallerTerms The RelativeLayout for the "Caller Terms" setting.
     * @param LayoutEnableBlocker The RelativeLayout for the "Enable Blocker" setting.
     * @param LayoutMainmenuType The RelativeLayout for the "Mainmenu Type" setting.
     * @param LayoutPasswordProtection The RelativeLayout for the "Password Protection" setting.
     * @param LayoutResetShowDialog The RelativeLayout for the "Reset Show Dialog" setting.
     * @param LayoutSetPassword The LinearLayout for setting a new password.
     * @param LayoutShowBlockerIcon The RelativeLayout for the "Show Blocker Icon" setting.
     * @param LayoutTitle The title layout of the activity.
     * @param TextViewHdr The TextView for the header.
     * @param scroller The ScrollView that makes the content scrollable.
     * @param settingsCallInfoTv The TextView for the "Call Info" setting.
     * @param settingsCallSettingsTv The TextView for the "Call Settings" setting.
     * @param settingsEnableBlockCb The CheckBox for enabling or disabling the call blocker.
     * @param settingsEnableBlockHeaderTv The TextView for the "Enable Block" header.
     * @param settingsEnableBlockProfileCb The CheckBox for enabling or disabling the block profile.
     * @param settingsEnableBlockProfileTv The TextView for the "Enable Block Profile" setting.
     * @param settingsListViewTv The TextView for the "List View" setting.
     * @param settingsPasswordProcCb The CheckBox for enabling or disabling password protection.
     * @param settingsPasswordProcTv The TextView for the "Password Protection" setting.
     * @param settingsPpTv The TextView for the "PP" setting.
     * @param settingsRestoreTv The TextView for restoring default settings.
     * @param settingsSetPasswordProcTv The TextView for setting a new password.
     * @param settingsTAndCTv The TextView for the "Terms and Conditions" setting.
     */
    private SettingsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout LayoutCallBlockSettings,
                           @NonNull RelativeLayout LayoutCaller, @NonNull RelativeLayout LayoutCallerPrivacy,
                           @NonNull RelativeLayout LayoutCallerTerms, @NonNull RelativeLayout LayoutEnableBlocker,
                           @NonNull RelativeLayout LayoutMainmenuType, @NonNull RelativeLayout LayoutPasswordProtection,
                           @NonNull RelativeLayout LayoutResetShowDialog, @NonNull LinearLayout LayoutSetPassword,
                           @NonNull RelativeLayout LayoutShowBlockerIcon, @NonNull TitleLayoutBinding LayoutTitle,
                           @NonNull TextView TextViewHdr, @NonNull ScrollView scroller,
                           @NonNull TextView settingsCallInfoTv, @NonNull TextView settingsCallSettingsTv,
                           @NonNull CheckBox settingsEnableBlockCb, @NonNull TextView settingsEnableBlockHeaderTv,
                           @NonNull CheckBox settingsEnableBlockProfileCb, @NonNull TextView settingsEnableBlockProfileTv,
                           @NonNull TextView settingsListViewTv, @NonNull CheckBox settingsPasswordProcCb,
                           @NonNull TextView settingsPasswordProcTv, @NonNull TextView settingsPpTv,
                           @NonNull TextView settingsRestoreTv, @NonNull TextView settingsSetPasswordProcTv,
                           @NonNull TextView settingsTAndCTv) {
        // Every argument is non-null, because bind() returns early through its error path on the
        // first missing view. LayoutTitle is a nested binding rather than a view, and scroller is
        // a descendant found by ID, unlike the root.
        this.rootView = rootView;
        this.LayoutCallBlockSettings = LayoutCallBlockSettings;
        this.LayoutCaller = LayoutCaller;
        this.LayoutCallerPrivacy = LayoutCallerPrivacy;
        this.LayoutCallerTerms = LayoutCallerTerms;
        this.LayoutEnableBlocker = LayoutEnableBlocker;
        this.LayoutMainmenuType = LayoutMainmenuType;
        this.LayoutPasswordProtection = LayoutPasswordProtection;
        this.LayoutResetShowDialog = LayoutResetShowDialog;
        this.LayoutSetPassword = LayoutSetPassword;
        this.LayoutShowBlockerIcon = LayoutShowBlockerIcon;
        this.LayoutTitle = LayoutTitle;
        this.TextViewHdr = TextViewHdr;
        this.scroller = scroller;
        this.settingsCallInfoTv = settingsCallInfoTv;
        this.settingsCallSettingsTv = settingsCallSettingsTv;
        this.settingsEnableBlockCb = settingsEnableBlockCb;
        this.settingsEnableBlockHeaderTv = settingsEnableBlockHeaderTv;
        this.settingsEnableBlockProfileCb = settingsEnableBlockProfileCb;
        this.settingsEnableBlockProfileTv = settingsEnableBlockProfileTv;
        this.settingsListViewTv = settingsListViewTv;
        this.settingsPasswordProcCb = settingsPasswordProcCb;
        this.settingsPasswordProcTv = settingsPasswordProcTv;
        this.settingsPpTv = settingsPpTv;
        this.settingsRestoreTv = settingsRestoreTv;
        this.settingsSetPasswordProcTv = settingsSetPasswordProcTv;
        this.settingsTAndCTv = settingsTAndCTv;
    }

    /**
     * Gets the root view of the layout.
     *
     * @return The root LinearLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        // This returns the LinearLayout root passed to bind(). The ScrollView is a separate child,
        // exposed as scroller.
        return rootView;
    }

    /**
     * Inflates the layout and returns a `SettingsBinding` instance.
     *
     * @param inflater The LayoutInflater to use.
     * @return A `SettingsBinding` instance.
     */
    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout_ attributes on the root LinearLayout are ignored, and the
        // view comes back detached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and returns a `SettingsBinding` instance.
     *
     * @param inflater The LayoutInflater to use.
     * @param parent The parent view for the layout.
     * @param attachToParent Whether the inflated layout should be attached to the parent.
     * @return A `SettingsBinding` instance.
     */
    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // The parent is passed only so the inflater can create layout parameters for the root. The
        // explicit addView below attaches it, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind() throws if the inflated layout lacks any of the required IDs. The inflated view
        // may already be attached to the parent by then.
        return bind(root);
    }

    /**
     * Binds a view to this class.
     *
     * @param rootView The root view to bind.
     * @return A `SettingsBinding` instance.
     * @throws NullPointerException If a required view is not found.
     */
    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        // id is declared before the labeled block and reassigned before every lookup. After a
        // break it therefore names the view that was not found.
        int id;
        missingId: {
            // Lookups follow this fixed sequence and stop at the first miss. Only that one ID is
            // reported, even if later ones are also absent.
            id = R.id.LayoutCallBlockSettings;
            // The lookup covers only descendants of rootView, and its result is cast to the
            // declared type. A view with this ID but of another class throws ClassCastException
            // rather than breaking out.
            LinearLayout LayoutCallBlockSettings = ViewBindings.findChildViewById(rootView, id);
            if (LayoutCallBlockSettings == null) {
                break missingId;
            }

            id = R.id.LayoutCaller;
            RelativeLayout LayoutCaller = ViewBindings.findChildViewById(rootView, id);
            if (LayoutCaller == null) {
                break missingId;
            }

            id = R.id.LayoutCallerPrivacy;
            RelativeLayout LayoutCallerPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (LayoutCallerPrivacy == null) {
                break missingId;
            }

            id = R.id.LayoutCallerTerms;
            RelativeLayout LayoutCallerTerms = ViewBindings.findChildViewById(rootView, id);
            if (LayoutCallerTerms == null) {
                break missingId;
            }

            id = R.id.LayoutEnableBlocker;
            RelativeLayout LayoutEnableBlocker = ViewBindings.findChildViewById(rootView, id);
            if (LayoutEnableBlocker == null) {
                break missingId;
            }

            id = R.id.LayoutMainmenuType;
            RelativeLayout LayoutMainmenuType = ViewBindings.findChildViewById(rootView, id);
            if (LayoutMainmenuType == null) {
                break missingId;
            }

            id = R.id.LayoutPasswordProtection;
            RelativeLayout LayoutPasswordProtection = ViewBindings.findChildViewById(rootView, id);
            if (LayoutPasswordProtection == null) {
                break missingId;
            }

            id = R.id.LayoutResetShowDialog;
            RelativeLayout LayoutResetShowDialog = ViewBindings.findChildViewById(rootView, id);
            if (LayoutResetShowDialog == null) {
                break missingId;
            }

            id = R.id.LayoutSetPassword;
            LinearLayout LayoutSetPassword = ViewBindings.findChildViewById(rootView, id);
            if (LayoutSetPassword == null) {
                break missingId;
            }

            id = R.id.LayoutShowBlockerIcon;
            RelativeLayout LayoutShowBlockerIcon = ViewBindings.findChildViewById(rootView, id);
            if (LayoutShowBlockerIcon == null) {
                break missingId;
            }

            id = R.id.LayoutTitle;
            // The include is fetched as a plain View, because it is wrapped in a binding instead
            // of being stored directly.
            View LayoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (LayoutTitle == null) {
                break missingId;
            }
            // The nested binding is created right after its include is found. Its own child views
            // are then reached through LayoutTitle, not through fields of this class.
            TitleLayoutBinding binding_LayoutTitle = TitleLayoutBinding.bind(LayoutTitle);

            id = R.id.TextViewHdr;
            TextView TextViewHdr = ViewBindings.findChildViewById(rootView, id);
            if (TextViewHdr == null) {
                break missingId;
            }

            id = R.id.scroller;
            // Here the scroller is a descendant located by ID, so a layout without it fails
            // binding. The root is the LinearLayout cast below.
            ScrollView scroller = ViewBindings.findChildViewById(rootView, id);
            if (scroller == null) {
                break missingId;
            }

            id = R.id.settings_call_info_tv;
            TextView settingsCallInfoTv = ViewBindings.findChildViewById(rootView, id);
            if (settingsCallInfoTv == null) {
                break missingId;
            }

            id = R.id.settings_call_settings_tv;
            TextView settingsCallSettingsTv = ViewBindings.findChildViewById(rootView, id);
            if (settingsCallSettingsTv == null) {
                break missingId;
            }

            id = R.id.settings_enable_block_cb;
            // All three checkboxes are required. If any one is missing, binding fails before the
            // others are checked, in the order they appear here.
            CheckBox settingsEnableBlockCb = ViewBindings.findChildViewById(rootView, id);
            if (settingsEnableBlockCb == null) {
                break missingId;
            }

            id = R.id.settings_enable_block_header_tv;
            TextView settingsEnableBlockHeaderTv = ViewBindings.findChildViewById(rootView, id);
            if (settingsEnableBlockHeaderTv == null) {
                break missingId;
            }

            id = R.id.settings_enable_block_profile_cb;
            CheckBox settingsEnableBlockProfileCb = ViewBindings.findChildViewById(rootView, id);
            if (settingsEnableBlockProfileCb == null) {
                break missingId;
            }

            id = R.id.settings_enable_block_profile_tv;
            TextView settingsEnableBlockProfileTv = ViewBindings.findChildViewById(rootView, id);
            if (settingsEnableBlockProfileTv == null) {
                break missingId;
            }

            id = R.id.settings_list_view_tv;
            TextView settingsListViewTv = ViewBindings.findChildViewById(rootView, id);
            if (settingsListViewTv == null) {
                break missingId;
            }

            id = R.id.settings_password_proc_cb;
            CheckBox settingsPasswordProcCb = ViewBindings.findChildViewById(rootView, id);
            if (settingsPasswordProcCb == null) {
                break missingId;
            }

            id = R.id.settings_password_proc_tv;
            TextView settingsPasswordProcTv = ViewBindings.findChildViewById(rootView, id);
            if (settingsPasswordProcTv == null) {
                break missingId;
            }

            id = R.id.settings_pp_tv;
            TextView settingsPpTv = ViewBindings.findChildViewById(rootView, id);
            if (settingsPpTv == null) {
                break missingId;
            }

            id = R.id.settings_restore_tv;
            TextView settingsRestoreTv = ViewBindings.findChildViewById(rootView, id);
            if (settingsRestoreTv == null) {
                break missingId;
            }

            id = R.id.settings_set_password_proc_tv;
            TextView settingsSetPasswordProcTv = ViewBindings.findChildViewById(rootView, id);
            if (settingsSetPasswordProcTv == null) {
                break missingId;
            }

            // This is the last required lookup, and reaching the constructor below means all
            // twenty-six views were found.
            id = R.id.settings_t_and_c_tv;
            TextView settingsTAndCTv = ViewBindings.findChildViewById(rootView, id);
            if (settingsTAndCTv == null) {
                break missingId;
            }

            // The root is not among the looked-up children. The cast requires the layout's root
            // element to be a LinearLayout, or it throws ClassCastException.
            return new SettingsBinding((LinearLayout) rootView, LayoutCallBlockSettings, LayoutCaller,
                    LayoutCallerPrivacy, LayoutCallerTerms, LayoutEnableBlocker, LayoutMainmenuType,
                    LayoutPasswordProtection, LayoutResetShowDialog, LayoutSetPassword, LayoutShowBlockerIcon,
                    binding_LayoutTitle, TextViewHdr, scroller, settingsCallInfoTv, settingsCallSettingsTv,
                    settingsEnableBlockCb, settingsEnableBlockHeaderTv, settingsEnableBlockProfileCb,
                    settingsEnableBlockProfileTv, settingsListViewTv, settingsPasswordProcCb,
                    settingsPasswordProcTv, settingsPpTv, settingsRestoreTv, settingsSetPasswordProcTv,
                    settingsTAndCTv);
        }
        // This is reached only through a break. getResourceName converts the failing numeric ID
        // into its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
