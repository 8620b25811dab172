/*
 * Builds and shows a modal dialog for updated third-party terms, showing the app icon and name and
 * a body text linking to the EULA of the first third party with valid URLs. On show, it writes
 * flow_key 1 to default shared preferences and clears the later and never-ask consent flags on the
 * given list. It also reports the first-shown stat once. The accept button and the back key both
 * clear those flags again, save the list, mark the first consent decision taken, store
 * accepted_key true, call onAccepted and dismiss. Only accept sends the accepted stats; back sends
 * the back stat.
 */
package com.calldorado.optin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.calldorado.Calldorado;
import com.calldorado.optin.lists.ThirdPartyList;
import com.calldorado.optin.model.ThirdParty;

public class ThirdPartyConsentDialog {

    private static final String TAG = "ThirdPartyConsentDialog";

    /**
     * Creates and shows the dialog before returning it, so it needs a thread that may touch UI.
     * The returned Dialog is already visible, and the caller can dismiss it.
     */
    public static Dialog showDialog(Context context, ThirdPartyList thirdPartyList, boolean showUpdated, ThirdPartyUpdateListener thirdPartyUpdateListener) {


        Dialog waitingDialog = new Dialog(context);
        waitingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(context);
        waitingDialog.setContentView(
                inflater.inflate(R.layout.dialog_terms_update, null));
        // Outside touches do not close the dialog. The key listener below consumes every key, so
        // for the user only the accept button and the back key end it.
        waitingDialog.setCanceledOnTouchOutside(false);

        // If getWindow returns null, the sizing and centring are skipped and the dialog keeps its
        // default layout.
        if (waitingDialog.getWindow() != null) {
            waitingDialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            waitingDialog.getWindow().setGravity(Gravity.CENTER);
        }
		Button updateAcceptBtn = waitingDialog.findViewById(R.id.update_optin_accept_btn);
		TextView appName = waitingDialog.findViewById(R.id.update_optin_app_name);



        // If no third party has valid URLs, the body shows only the base text and an error is
        // logged instead of adding the link.
        ThirdParty dialogThirdParty = thirdPartyList.getThirdPartyWithFirstValidUrls();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(context.getString(R.string.consent_dialog_body_text));

        if (dialogThirdParty != null) {
            builder.append(" ");
            // Highlights the key phrase and binds it to the EULA URL. The OPTIN_MORE_INFO_EULA key
            // is passed along with the link.
            builder.append(Utils.highLightTextAndAddUrl(
                    context,
                    null,
                    context.getString(R.string.consent_dialog_body_text_key),
                    dialogThirdParty.getUrls().getEula(),
                    StatConstants.OPTIN_MORE_INFO_EULA));
        } else {
            Log.e(TAG, "showDialog: no urls to show!");
        }

        TextView body = waitingDialog.findViewById(R.id.update_optin_body);
        body.setText(builder);
        // LinkMovementMethod makes the clickable span react to taps. Without it, the link is drawn
        // but tapping does nothing.
        body.setMovementMethod(LinkMovementMethod.getInstance());

        ImageView updateOptinIcon = waitingDialog.findViewById(R.id.update_optin_icon);
        final PackageManager packageManager = context.getPackageManager();
        Drawable appIcon;

        // If the package name cannot be resolved, the icon view keeps whatever the layout gives it
        // and the stack trace is printed.
        try {
            appIcon = packageManager.getApplicationIcon(
                    context.getPackageName());
            updateOptinIcon.setImageDrawable(appIcon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appName.setText(Utils.getAppName(context));


        Log.d(TAG, "showDialog: ");
        // Reads the saved list rather than the passed one, and only logs; no later step depends on
        // this check.
        if (ThirdPartyList.restoreListFromPref(context).getThirdPartyConsentLater() != null) {
            Log.d(TAG, "showDialog: show never");
        }

        PreferencesManager preferencesManager = PreferencesManager.getInstance(context);
        // Clears the first-shown flag before the stat check, so this block runs once per time the
        // flag is set. The stat is sent only if Utils.isFirstStatSend returns false.
        if (preferencesManager.isFirstConsentUpdateShown()) {
            preferencesManager.setFirstConsentUpdateShown(false);
            if (!Utils.isFirstStatSend(context, StatConstants.OPTIN_CONSENT_DIALOG_UPDATE_SHOWN_FIRST)) {
                Calldorado.sendStat(context, StatConstants.OPTIN_CONSENT_DIALOG_UPDATE_SHOWN_FIRST);
            }
        }


        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Rewritten to 1 every time the dialog is shown.
        pref.edit().putInt("flow_key", 1).apply();

        // Resets the flags on the in-memory list only; they are saved to preferences later, on
        // accept or back.
        thirdPartyList.setAllThirdPartiesConsentLater(false);
        thirdPartyList.setAllThirdPartiesConsentNeverAsk(false);

        updateAcceptBtn.setOnClickListener(v -> {
            thirdPartyList.setAllThirdPartiesConsentLater(false);
            thirdPartyList.setAllThirdPartiesConsentNeverAsk(false);
            ThirdPartyList.saveListToPref(context, thirdPartyList);


            // The accepted_first stat needs both that no first decision was taken and that
            // isFirstStatSend returns false. The decision flag is set right after, so later
            // accepts skip this stat.
            if (!preferencesManager.isFirstConsentDecisionTaken() && !Utils.isFirstStatSend(
                    context,
                    StatConstants.OPTIN_CONSENT_DIALOG_UPDATE_ACCEPTED_FIRST)) {
                Calldorado.sendStat(context, StatConstants.OPTIN_CONSENT_DIALOG_UPDATE_ACCEPTED_FIRST);
            }

            preferencesManager.setFirstConsentDecisionTaken(true);
            Calldorado.sendStat(context, StatConstants.OPTIN_CONSENT_DIALOG_UPDATE_ACCEPTED);

            pref.edit().putBoolean("accepted_key", true).apply();
            thirdPartyUpdateListener.onAccepted(thirdPartyList);
            waitingDialog.dismiss();
        });


        // Back is handled on ACTION_UP, so one press runs the block once. Returning true for every
        // key consumes all of them, including back ACTION_DOWN, so the Dialog's own back-cancel
        // never fires.
        waitingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // Back repeats the accept path: the same saves, decision flag, accepted_key
                    // and onAccepted call. It sends only the back stat, with no accepted stats.
                    Calldorado.sendStat(context, StatConstants.OPTIN_CONSENT_DIALOG_UPDATE_BACK);
                    thirdPartyList.setAllThirdPartiesConsentLater(false);
                    thirdPartyList.setAllThirdPartiesConsentNeverAsk(false);
                    ThirdPartyList.saveListToPref(context, thirdPartyList);

                    preferencesManager.setFirstConsentDecisionTaken(true);

                    pref.edit().putBoolean("accepted_key", true).apply();
                    thirdPartyUpdateListener.onAccepted(thirdPartyList);
                    waitingDialog.dismiss();
                }
                return true;
            }
        });


        waitingDialog.show();

        return waitingDialog;
    }

    /**
     * Instance method that calls the static showDialog with the same arguments and returns its
     * dialog.
     */
    public Dialog showDialogHelper(Context context, ThirdPartyList thirdPartyList, boolean showUpdated, ThirdPartyUpdateListener thirdPartyUpdateListener) {

        return showDialog(context, thirdPartyList,showUpdated,thirdPartyUpdateListener);
    }

    /**
     * Callback for the user's choice. The dialog passes it the same list it was given, after that
     * list has been saved.
     */
    public interface ThirdPartyUpdateListener {
        void onAccepted(ThirdPartyList thirdPartyList);

        void onLater(ThirdPartyList thirdPartyList);

        void onNeverAskAgain(ThirdPartyList thirdPartyList);
    }
}
