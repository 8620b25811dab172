/*
 * Keeps one process-wide set of named on/off settings, each with a list of numeric flags, loaded
 * from and written back to persistent storage through SettingsStore. The first getInstance call
 * with a non-null context builds the instance and seeds defaults when storage is empty. Later
 * calls return the same object and ignore their argument. Per-setting getters read the enabled
 * state, and setters flip it and write the whole set back at once. updateSettingsFromPermissions
 * adds or clears flag value 1 on the call, contacts and location settings according to granted
 * runtime permissions, and the aggregate checks combine the four call-type settings.
 */
package com.calldorado.ui.settings;

import android.Manifest;
import android.content.Context;

import com.calldorado.permissions.PermissionChecker3;
import com.calldorado.ui.settings.data_models.FlagList;
import com.calldorado.ui.settings.data_models.SettingFlag;
import com.calldorado.ui.settings.data_models.Setting2;
import com.calldorado.ui.settings.data_models.SettingName;
import com.calldorado.ui.settings.data_models.SettingsStore;

public class SettingsHandler {

    private static final String TAG = SettingsHandler.class.getSimpleName();
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile SettingsHandler instance;
    private Context context;

    /**
     * In-memory copy shared by every method. Flag and enabled changes alter it directly and reach
     * storage only when some path calls SettingsStore.save.
     */
    private SettingsStore settings;

    /**
     * With a null context this returns at once, before anything is loaded. getInstance never
     * passes null here.
     */
    private SettingsHandler(Context context) {
        if (context == null) {
            return;
        } else {
            this.context = context;
        }

        settings = SettingsStore.load(context);
        // Empty storage means nothing was saved before. Nine defaults are added, eight enabled and
        // DarkMode disabled, each with the placeholder flag -1, and then saved with one write.
        if (settings.isEmpty()) {
            settings.add(new Setting2(new SettingName("MissedCalls"), true,
                    new SettingFlag(-1), true));

            settings.add(new Setting2(new SettingName("CompletedCalls"), true,
                    new SettingFlag(-1), true));

            settings.add(new Setting2(new SettingName("DismissedCalls"), true,
                    new SettingFlag(-1), true));

            settings.add(new Setting2(new SettingName("UnknownCalls"), true,
                    new SettingFlag(-1), true));

            settings.add(new Setting2(new SettingName("Contacts"), true,
                    new SettingFlag(-1), true));

            settings.add(new Setting2(new SettingName("YourLocation"), true,
                    new SettingFlag(-1), true));

            settings.add(new Setting2(new SettingName("ShowReminder"), true,
                    new SettingFlag(-1), true));

            settings.add(new Setting2(new SettingName("tutorials"), true,
                    new SettingFlag(-1), true));

            settings.add(new Setting2(new SettingName("DarkMode"), false,
                    new SettingFlag(-1), false));

            SettingsStore.save(context, settings);
        } else {
            // A stored set without DarkMode gets it appended and saved, so later lookups find an
            // entry. Other missing names are not back-filled here.
            if (!settings.hasSetting("DarkMode")) {
                settings.add(new Setting2(new SettingName("DarkMode"), false,
                        new SettingFlag(-1), false));

                SettingsStore.save(context, settings);
            }
        }

    }

    /**
     * The outer null test skips the lock once the instance exists. The inner test inside the lock
     * stops two threads that both passed the outer test from building twice. A null context never
     * builds, so the result stays null until some call supplies a context.
     */
    public static SettingsHandler getInstance(Context context) {
        if (instance == null) {
            if(context != null){
                synchronized (SettingsHandler.class) {
                    if (instance == null) {
                        if(context != null)
                            instance = new SettingsHandler(context);
                    }
                }
            }

        }
        return instance;
    }

    /**
     * A setting absent from the store reads as enabled, so callers get true rather than a null
     * failure. The same rule holds for every is-getter below.
     */
    public final boolean isMissedCalls() {
        Setting2 setting = settings.getSetting(new SettingName("MissedCalls"));
        return setting == null || setting.isEnabled();
    }

    /**
     * The store is saved even when the setting is missing and nothing changed. Every setter below
     * follows this pattern, so a batch such as enableAll writes four times.
     */
    public final void setMissedCalls(boolean background) {
        Setting2 setting = settings.getSetting(new SettingName("MissedCalls"));
        if (setting != null)
            setting.setEnabled(background);

        SettingsStore.save(context, settings);
    }

    public final boolean isCompletedCalls() {
        Setting2 setting = settings.getSetting(new SettingName("CompletedCalls"));
        return setting == null || setting.isEnabled();
    }

    public final void setCompletedCalls(boolean background) {
        Setting2 setting = settings.getSetting(new SettingName("CompletedCalls"));
        if (setting != null)
            setting.setEnabled(background);

        SettingsStore.save(context, settings);
    }

    public final boolean isDismissedCalls() {
        Setting2 setting = settings.getSetting(new SettingName("DismissedCalls"));
        return setting == null || setting.isEnabled();
    }

    public final void setDismissedCalls(boolean dismissed) {
        Setting2 setting = settings.getSetting(new SettingName("DismissedCalls"));
        if (setting != null)
            setting.setEnabled(dismissed);

        SettingsStore.save(context, settings);
    }

    public final boolean isUnknownCalls() {
        Setting2 setting = settings.getSetting(new SettingName("UnknownCalls"));
        return setting == null || setting.isEnabled();
    }

    public final void setUnknownCalls(boolean dismissed) {
        Setting2 setting = settings.getSetting(new SettingName("UnknownCalls"));
        if (setting != null)
            setting.setEnabled(dismissed);

        SettingsStore.save(context, settings);
    }

    public final boolean isContacts() {
        Setting2 setting = settings.getSetting(new SettingName("Contacts"));
        return setting == null || setting.isEnabled();
    }

    public final void setContacts(boolean yourLocation) {
        Setting2 setting = settings.getSetting(new SettingName("Contacts"));
        if (setting != null)
            setting.setEnabled(yourLocation);

        SettingsStore.save(context, settings);
    }

    public final boolean isYourLocation() {
        Setting2 setting = settings.getSetting(new SettingName("YourLocation"));
        return setting == null || setting.isEnabled();
    }

    public final void setYourLocation(boolean yourLocation) {
        Setting2 setting = settings.getSetting(new SettingName("YourLocation"));
        if (setting != null)
            setting.setEnabled(yourLocation);

        SettingsStore.save(context, settings);
    }

    public final boolean isTutorials() {
        Setting2 setting = settings.getSetting(new SettingName("tutorials"));
        return setting == null || setting.isEnabled();
    }

    public final void setTutorials(boolean tutorials) {
        Setting2 setting = settings.getSetting(new SettingName("tutorials"));
        if (setting != null)
            setting.setEnabled(tutorials);

        SettingsStore.save(context, settings);
    }

    public final boolean isShowReminder() {
        Setting2 setting = settings.getSetting(new SettingName("ShowReminder"));
        return setting == null || setting.isEnabled();
    }

    public final void setShowReminder(boolean showReminder) {
        Setting2 setting = settings.getSetting(new SettingName("ShowReminder"));
        if (setting != null)
            setting.setEnabled(showReminder);

        SettingsStore.save(context, settings);
    }

    /**
     * A missing DarkMode entry reads as true here, unlike the seeded default of false. The
     * constructor always adds the entry, so a fresh instance does not hit that case.
     */
    public final boolean isDarkMode() {
        Setting2 setting = settings.getSetting(new SettingName("DarkMode"));
        return setting == null || setting.isEnabled();
    }

    public final void setDarkMode(boolean enabled) {
        Setting2 setting = settings.getSetting(new SettingName("DarkMode"));
        if (setting != null)
            setting.setEnabled(enabled);

        SettingsStore.save(context, settings);
    }

    /**
     * Needed after the flag methods below that change lists without writing, such as removeFlag,
     * addFlags and the removeFlag4FromAll and removeFlag0FromAll loops.
     */
    public final void save() {
        SettingsStore.save(context, settings);
    }

    /**
     * Delegates to SettingFlag with the stored context; the label text comes from there.
     */
    public final String getFlagLabel(SettingFlag flag) {
        return SettingFlag.getLabel(context, flag);
    }

    /**
     * Recomputes flags from current permission grants and saves once at the end. READ_PHONE_STATE
     * drives the four call settings, WRITE_CONTACTS drives Contacts, and ACCESS_COARSE_LOCATION
     * drives YourLocation. A granted permission clears flag 1 and a denied one adds it. Every
     * named setting must exist, because getSetting results are dereferenced without null checks.
     */
    public final void updateSettingsFromPermissions() {
        if (PermissionChecker3.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            SettingName settingName = new SettingName("MissedCalls");
            SettingFlag settingFlag = new SettingFlag(1);
            // Flag 1 is removed by value. If that empties the list, the placeholder -1 is put
            // back, so the list is never left empty. Example: [1] becomes [] and then [-1], while
            // [1, 4] becomes [4].
            FlagList flagList = settings.getSetting(settingName).getFlagList();
            flagList.remove(Integer.valueOf(settingFlag.getValue()));
            if (flagList.isEmpty()) {
                flagList.add(new SettingFlag(-1));
            }

            settingName = new SettingName("CompletedCalls");
            settingFlag = new SettingFlag(1);
            flagList = settings.getSetting(settingName).getFlagList();
            flagList.remove(Integer.valueOf(settingFlag.getValue()));
            if (flagList.isEmpty()) {
                flagList.add(new SettingFlag(-1));
            }

            settingName = new SettingName("DismissedCalls");
            settingFlag = new SettingFlag(1);
            flagList = settings.getSetting(settingName).getFlagList();
            flagList.remove(Integer.valueOf(settingFlag.getValue()));
            if (flagList.isEmpty()) {
                flagList.add(new SettingFlag(-1));
            }

            settingName = new SettingName("UnknownCalls");
            settingFlag = new SettingFlag(1);
            flagList = settings.getSetting(settingName).getFlagList();
            flagList.remove(Integer.valueOf(settingFlag.getValue()));
            if (flagList.isEmpty()) {
                flagList.add(new SettingFlag(-1));
            }


            // After clearing, -1 is also passed to addFlags for each call setting, whatever the
            // list still holds.
            settings.getSetting(new SettingName("MissedCalls"))
                    .addFlags(new SettingFlag(-1));

            settings.getSetting(new SettingName("CompletedCalls"))
                    .addFlags(new SettingFlag(-1));

            settings.getSetting(new SettingName("DismissedCalls"))
                    .addFlags(new SettingFlag(-1));

            settings.getSetting(new SettingName("UnknownCalls"))
                    .addFlags(new SettingFlag(-1));

        } else {
            // Without the permission, flag 1 is added to each call setting, and the other flags in
            // each list stay as they were.
            settings.getSetting(new SettingName("MissedCalls"))
                    .addFlags(new SettingFlag(1));

            settings.getSetting(new SettingName("CompletedCalls"))
                    .addFlags(new SettingFlag(1));

            settings.getSetting(new SettingName("DismissedCalls"))
                    .addFlags(new SettingFlag(1));

            settings.getSetting(new SettingName("UnknownCalls"))
                    .addFlags(new SettingFlag(1));
        }

        // Applies the same clear-or-add step as the call settings, for Contacts alone.
        if (PermissionChecker3.hasPermission(context, Manifest.permission.WRITE_CONTACTS)) {
            SettingName settingName = new SettingName("Contacts");
            SettingFlag settingFlag = new SettingFlag(1);
            FlagList flagList = settings.getSetting(settingName).getFlagList();
            flagList.remove(Integer.valueOf(settingFlag.getValue()));
            if (flagList.isEmpty()) {
                flagList.add(new SettingFlag(-1));
            }

            settings.getSetting(new SettingName("Contacts")).addFlags(new SettingFlag(-1));

        } else {
            settings.getSetting(new SettingName("Contacts")).addFlags(new SettingFlag(1));
        }

        // Only coarse location decides this group; fine location is not checked.
        if (PermissionChecker3.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            SettingName settingName = new SettingName("YourLocation");
            SettingFlag settingFlag = new SettingFlag(1);
            FlagList flagList = settings.getSetting(settingName).getFlagList();
            flagList.remove(Integer.valueOf(settingFlag.getValue()));
            if (flagList.isEmpty()) {
                flagList.add(new SettingFlag(-1));
            }

            settings.getSetting(new SettingName("YourLocation"))
                    .addFlags(new SettingFlag(-1));

        } else {
            settings.getSetting(new SettingName("YourLocation"))
                    .addFlags(new SettingFlag(1));
        }

        // One write covers the changes from all three permission groups.
        SettingsStore.save(context, settings);
    }

    /**
     * True when the current flag is anything but the -1 placeholder. This and every has or get
     * flag method below throw NullPointerException if the setting is missing, unlike the
     * is-getters above.
     */
    public final boolean hasMissedCallsFlag() {
        return settings.getSetting(new SettingName("MissedCalls"))
                .getFlag().getValue() != -1;
    }

    public final SettingFlag getMissedCallsFlag() {
        return settings.getSetting(new SettingName("MissedCalls"))
                .getFlag();
    }

    public final boolean hasCompletedCallsFlag() {
        return settings.getSetting(new SettingName("CompletedCalls"))
                .getFlag().getValue() != -1;
    }

    public final SettingFlag getCompletedCallsFlag() {
        return settings.getSetting(new SettingName("CompletedCalls"))
                .getFlag();
    }

    public final boolean hasDismissedCallsFlag() {
        return settings.getSetting(new SettingName("DismissedCalls"))
                .getFlag().getValue() != -1;
    }

    public final SettingFlag getDismissedCallsFlag() {
        return settings.getSetting(new SettingName("DismissedCalls"))
                .getFlag();
    }

    public final boolean hasUnknownCallsFlag() {
        return settings.getSetting(new SettingName("UnknownCalls"))
                .getFlag().getValue() != -1;
    }

    public final SettingFlag getUnknownCallsFlag() {
        return settings.getSetting(new SettingName("UnknownCalls"))
                .getFlag();
    }

    public final boolean hasContactsFlag() {
        return settings.getSetting(new SettingName("Contacts"))
                .getFlag().getValue() != -1;
    }

    public final SettingFlag getContactsFlag() {
        return settings.getSetting(new SettingName("Contacts"))
                .getFlag();
    }

    /**
     * The restriction state is read from the setting itself; no permission check happens here.
     */
    public final boolean isContactsRestricted() {
        return settings.getSetting(new SettingName("Contacts"))
                .isRestricted();
    }

    public final boolean hasYourLocationFlag() {
        return settings.getSetting(new SettingName("YourLocation"))
                .getFlag().getValue() != -1;
    }

    public final SettingFlag getYourLocationFlag() {
        return settings.getSetting(new SettingName("YourLocation"))
                .getFlag();
    }

    public final boolean hasShowReminderFlag() {
        return settings.getSetting(new SettingName("ShowReminder"))
                .getFlag().getValue() != -1;
    }

    public final SettingFlag getShowReminderFlag() {
        return settings.getSetting(new SettingName("ShowReminder"))
                .getFlag();
    }

    /**
     * Uses the same remove-then-refill rule as updateSettingsFromPermissions, for any named
     * setting. Nothing is saved, so call save() to persist.
     */
    public final void removeFlag(SettingName settingName, SettingFlag settingFlag) {
        FlagList flagList = settings.getSetting(settingName)
                .getFlagList();
        flagList.remove(Integer.valueOf(settingFlag.getValue()));
        if (flagList.isEmpty()) {
            flagList.add(new SettingFlag(-1));
        }
    }


    /**
     * Returns false outright when all four call settings carry current flag 4, whatever their
     * enabled state. Example: MissedCalls enabled but all four flags at 4 gives false. Otherwise
     * the result is true if any of the four is enabled. The single | evaluates all four getters
     * without short-circuiting, which gives the same result as ||.
     */
    public final boolean isAnyCallSettingEnabled() {
        if (settings.getSetting(new SettingName("MissedCalls"))
                .getFlag().getValue() == 4 &&
                settings.getSetting(new SettingName("CompletedCalls"))
                        .getFlag().getValue() == 4 &&
                settings.getSetting(new SettingName("DismissedCalls"))
                        .getFlag().getValue() == 4 &&
                settings.getSetting(new SettingName("UnknownCalls"))
                        .getFlag().getValue() == 4
        ) {
            return false;
        }

        return isMissedCalls() |
                isCompletedCalls() |
                isDismissedCalls() |
                isUnknownCalls();
    }


    /**
     * Includes Contacts along with the four call types; areAllCallTypesDisabled below leaves
     * Contacts out.
     */
    public final boolean areAllDisabled() {
        return !isDismissedCalls() &&
                !isContacts() &&
                !isMissedCalls() &&
                !isCompletedCalls() &&
                !isUnknownCalls();
    }

    public final boolean areAllCallTypesDisabled() {
        return !isDismissedCalls() &&
                !isMissedCalls() &&
                !isCompletedCalls() &&
                !isUnknownCalls();
    }

    /**
     * True unless all four call types are enabled, so one disabled type is enough. Contacts is
     * ignored.
     */
    public final boolean isAnyDisabled() {
        return !isDismissedCalls() ||
                !isMissedCalls() ||
                !isCompletedCalls() ||
                !isUnknownCalls();
    }

    /**
     * True when some call setting is both disabled and has current flag 4. Example: DismissedCalls
     * off with flag 4 gives true even if the other three are on.
     */
    public final boolean hasDisabledWithFlag() {
        return (!isDismissedCalls() && settings.getSetting(new SettingName("DismissedCalls"))
                .getFlag().getValue() == 4) ||
                (!isMissedCalls() && settings.getSetting(new SettingName("MissedCalls"))
                        .getFlag().getValue() == 4) ||
                (!isCompletedCalls() && settings.getSetting(new SettingName("CompletedCalls"))
                        .getFlag().getValue() == 4) ||
                (!isUnknownCalls() && settings.getSetting(new SettingName("UnknownCalls"))
                        .getFlag().getValue() == 4);
    }

    /**
     * Covers only the four call types; Contacts, location, reminder, tutorials and dark mode are
     * untouched. Each setter saves on its own, so this makes four writes.
     */
    public final void enableAll() {
        setMissedCalls(true);
        setCompletedCalls(true);
        setDismissedCalls(true);
        setUnknownCalls(true);
    }

    /**
     * Like enableAll, this touches only the four call types and writes four times.
     */
    public final void disableAll() {
        setMissedCalls(false);
        setCompletedCalls(false);
        setDismissedCalls(false);
        setUnknownCalls(false);
    }

    /**
     * Wraps the store's own text in a labelled block that starts with a newline.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("\nSettingsHandler {\n")
                .append("  ").append(settings.toString())
                .append("\n}");

        return builder.toString();
    }

    /**
     * Passes the flags straight to the named setting without saving. It fails with
     * NullPointerException if the name is absent.
     */
    public final void addFlags(SettingName name, SettingFlag... flags) {
        settings.getSetting(name).addFlags(flags);
    }

    /**
     * Strips flag 4 from every setting, including the non-call ones, and refills any emptied list
     * with -1. No save follows. Example: [4] ends as [-1], and [1, 4] ends as [1].
     */
    public final void removeFlag4FromAll() {
        for (Setting2 setting : settings) {
            FlagList flagList = setting.getFlagList();

            flagList.remove(Integer.valueOf(
                    new SettingFlag(4).getValue()));

            if (flagList.isEmpty()) {
                flagList.add(new SettingFlag(-1));
            }
        }
    }

    /**
     * Runs the same loop and refill rule for flag 0, again without saving.
     */
    public final void removeFlag0FromAll() {
        for (Setting2 setting : settings) {
            FlagList flagList = setting.getFlagList();

            flagList.remove(Integer.valueOf(
                    new SettingFlag(0).getValue()));

            if (flagList.isEmpty()) {
                flagList.add(new SettingFlag(-1));
            }
        }
    }
}
