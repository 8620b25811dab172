/*
 * Shows a screen explaining the CPRA right to limit use of sensitive data, with a switch that
 * holds the stored limit-use preference. Turning the switch on opens a confirmation dialog.
 * Confirming stores true and broadcasts it, cancelling unchecks the switch and stores false, and
 * turning the switch off stores false directly. Leaving with back reads the switch again, saves it
 * and sends a second broadcast before finishing, while the bottom button just finishes. Usage
 * stats are sent along the way, and each "first" variant is gated by its own persisted flag.
 */
package com.calldorado.optin;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.calldorado.optin.databinding.PageGenericBinding;

import java.util.List;

public class CpraLimitDataActivity extends FragmentActivity {


    private static final String TAG = "CpraLimitDataActivity";

    /**
     * True only on the visit that counts as the first: not an upgrade, exactly one opt-in so far,
     * and this screen never shown before. It gates the "first" stats.
     */
    private boolean isFirstStat = false;

    /**
     * Assigned in onCreate by DataBindingUtil; every view helper below reads it, so those helpers
     * must run after that call.
     */
    PageGenericBinding binding;

    /**
     * Registered as enabled in onCreate, it replaces the default back handling, so back always
     * saves and broadcasts before finishing.
     */
    private OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // The user pressed the back button: store the toggle state and broadcast it
            SwitchCompat limitUseYesButton = binding.getRoot().findViewById(R.id.ccpa_checkbox_toggle);
            final boolean isLimitUseEnabled = limitUseYesButton.isChecked();
            PreferencesManager.getInstance(CpraLimitDataActivity.this).setLimitUseEnabled(isLimitUseEnabled);
            Intent stateChangedIntent = new Intent("ccpaOptinCalldorado");
            stateChangedIntent.putExtra("cpraLimitUseState", isLimitUseEnabled);

            // Receivers in apps that are in the stopped state can also get this broadcast.
            stateChangedIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);



            sendBroadcast(stateChangedIntent);
            finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_generic);

        // Marking the screen as shown right away means any later visit sees hasCpraActivityShown
        // as true and leaves isFirstStat false.
        if (!Utils.checkForUserUpgrade(this) && PreferencesManager.getInstance(this).getOptinCount() == 1 && !PreferencesManager.getInstance(this).hasCpraActivityShown()) {
            PreferencesManager.getInstance(this).setCpraActivityShown();
            isFirstStat = true;
        }

        if (isFirstStat) {

            OptinLogger.sendStat(this, "optin_cpra_limituse_pressed_first");
        }

        // Sent on every visit, in addition to the first-visit stat above.
        OptinLogger.sendStat(this, "optin_cpra_limituse_pressed");

        binding = DataBindingUtil.setContentView(this, R.layout.page_generic);

        binding.optinThemeCtaBtn.setBackground(getResources().getDrawable(R.drawable.shape_soft_corner));

        setViewsVisibility();

        setText();

        TextView title = binding.getRoot().findViewById(R.id.ccpa_checkbox_tv);
        title.setText("Limit use of sensitive data");

        // The saved state is restored before the listener is attached, so setting it here does not
        // open the confirmation dialog.
        SwitchCompat limitUseYesButton = binding.getRoot().findViewById(R.id.ccpa_checkbox_toggle);
        limitUseYesButton.setChecked(PreferencesManager.getInstance(this).isLimitUseEnabled());

        SwitchCompat limitUseSwitchButton = binding.getRoot().findViewById(R.id.ccpa_checkbox_toggle);

        limitUseSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the switch asks for confirmation first; unchecking it needs none and
                // clears the preference at once.
                if (isChecked) {

                    // The persisted flag is set before the stat is sent, so once it exists, later
                    // toggles skip the first-toggle stat.
                    if (isFirstStat && !PreferencesManager.getInstance(CpraLimitDataActivity.this).hasCpraLimitUseToggled()) {
                        PreferencesManager.getInstance(CpraLimitDataActivity.this).setCpraLimitUseToggled();

                        OptinLogger.sendStat(CpraLimitDataActivity.this, "optin_cpra_limituse_toggled_first");
                    }

                    OptinLogger.sendStat(CpraLimitDataActivity.this, "optin_cpra_limituse_toggled");

                    showConfirmationDialog(new OnDialogSelectionListener() {
                        @Override
                        public void onStateSelected(State state) {
                            switch (state) {
                                case ENABLED:
                                    enableCpraLimitUse(true);
                                    break;
                                case CANCELLED:
                                    // Unchecking here fires this listener's else branch, which
                                    // already calls enableCpraLimitUse(false), so false is stored
                                    // and broadcast again on the next line.
                                    SwitchCompat limitUseButton = findViewById(R.id.ccpa_checkbox_toggle);
                                    limitUseButton.setChecked(false);
                                    enableCpraLimitUse(false);
                                    break;
                            }
                        }
                    });
                } else {
                    enableCpraLimitUse(false);
                }
            }
        });

        Intent startingIntent = getIntent();
        String intentAction = startingIntent.getAction();

        Uri intentData = startingIntent.getData();

        // Unlike back, this only finishes; the preference was already saved by enableCpraLimitUse
        // each time the switch changed.
        binding.optinThemeCtaBtn.setOnClickListener(v -> {
            finish();
        });

        // Bound to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    /**
     * Both the dialog result and the unchecked branch route through here: it saves the choice,
     * sends the enabled stats only when enabling, and always ends with a broadcast of the new
     * value.
     */
    private void enableCpraLimitUse(boolean enable) {
        Log.d(TAG, "disableDataSell: " + enable);
        PreferencesManager.getInstance(CpraLimitDataActivity.this).setLimitUseEnabled(enable);

        if (enable) {
            if (isFirstStat && !PreferencesManager.getInstance(this).isLimitUseEnabledFirst()) {
                PreferencesManager.getInstance(this).setLimitUseEnabledFirst();

                OptinLogger.sendStat(this, "optin_cpra_limituse_enabled_first");
            }

            OptinLogger.sendStat(this, "optin_cpra_limituse_enabled");
        }

        sendResultBroadcast(enable);
    }

    interface OnDialogSelectionListener {
        void onStateSelected(State state);

        enum State {
            CANCELLED,
            ENABLED
        }
    }

    /**
     * Finds every manifest receiver for the action and sends each one an explicit intent, since
     * implicit broadcasts no longer reach most manifest-declared receivers on recent Android
     * versions.
     */
    private void sendResultBroadcast(boolean enable) {
        try {

            Intent stateChangedIntent = new Intent("optin.action.ccpa.STATE_CHANGED");

            PackageManager pm = this.getPackageManager();
            List<ResolveInfo> receivers = pm.queryBroadcastReceivers(stateChangedIntent, 0);
            // With no matching receivers nothing is sent; the same Intent is reused, and each pass
            // overwrites its component before sending.
            for (ResolveInfo resolveInfo : receivers) {
                ComponentName cn = new ComponentName(
                        resolveInfo.activityInfo.applicationInfo.packageName,
                        resolveInfo.activityInfo.name);

                stateChangedIntent.putExtra("cpraLimitUseState", enable);
                stateChangedIntent.setComponent(cn);
                sendBroadcast(stateChangedIntent);
            }

        } catch (Exception e) {
            // Any failure while querying or sending is printed and dropped, so the caller never
            // sees an exception.
            e.printStackTrace();
        }
    }

    /**
     * Adapts the generic opt-in page: it hides the image and the progress bar, shows the switch
     * section and removes the header background.
     */
    private void setViewsVisibility() {
        binding.optinThemeImage.setVisibility(View.GONE);
        binding.optinProgressBar.setVisibility(View.GONE);
        binding.optinGenericCcpaSectionInclude.ccpaCheckboxRoot.setVisibility(View.VISIBLE);
        binding.incHeaderTv.setBackground(null);
    }

    private void setText() {
        binding.incHeaderTv.setText(Utils.getAppName(this));
        binding.optinThemeBodyContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        binding.optinThemeBodyTitle.setText("California Privacy Rights Act (CPRA)");

        SpannableString privacyPolicyContent = new SpannableString("If you are a California resident, California Civil Code Section 1798.121, of the CPRA, may permit you to ‘limit use of your sensitive personal information’ which are not necessary for the app performance. Our Privacy Policy describes the limited circumstances in which we may use and share your information with third parties.\n\nYou do not need to limit the use of your sensitive data now - you can always do so from the settings in the app. Also, in settings you can at any time delete any personal information in the app.");

        // Offsets 209 to 223, end exclusive, cover the 14 characters of "Privacy Policy" in the
        // text above; editing any earlier text moves the link off that phrase.
        privacyPolicyContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://legal.company.example/privacy-policy/"));
                startActivity(i);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the span's link colour but removes the underline.
                ds.setUnderlineText(false);
            }
        }, 209, 223, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.optinThemeBodyContent.setText(privacyPolicyContent);
        // LinkMovementMethod makes the ClickableSpan respond to taps, and the transparent
        // highlight hides the tap background.
        binding.optinThemeBodyContent.setMovementMethod(LinkMovementMethod.getInstance());
        binding.optinThemeBodyContent.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Shows a modal confirmation that reports one state to the listener for each button press and
     * dismisses itself each time.
     */
    private void showConfirmationDialog(OnDialogSelectionListener onDialogSelectionListener) {
        Dialog myDialog = new Dialog(CpraLimitDataActivity.this, R.style.CustomDialogTheme);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(CpraLimitDataActivity.this).inflate(R.layout.optin_dialog_consent_required, null);
        myDialog.setContentView(view);
        // Outside touches are ignored and back is handled below, so the dialog closes only through
        // the buttons or back, and each of these reports a state.
        myDialog.setCanceledOnTouchOutside(false);

        if (myDialog.getWindow() != null) {
            // The width is the screen width minus Utils.dpToPx for 48, which leaves a margin
            // beside the dialog; the height follows the content.
            myDialog.getWindow().setLayout(Utils.getScreenWidth(CpraLimitDataActivity.this) - Utils.dpToPx(CpraLimitDataActivity.this, 48), ViewGroup.LayoutParams.WRAP_CONTENT);
            myDialog.getWindow().setGravity(Gravity.CENTER);
            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        Button positiveButton = myDialog.findViewById(R.id.optin_consent_dialog_reuired_btn);
        // Clearing the transformation method stops the theme from changing the label text, such as
        // into all caps, so the labels show as written.
        positiveButton.setTransformationMethod(null);

        Button negativeButton = myDialog.findViewById(R.id.optin_consent_dialog_reuired_negative);
        negativeButton.setTransformationMethod(null);

        TextView msg = myDialog.findViewById(R.id.optin_consent_dialog_reuired_content);
        AppCompatImageView imageView = myDialog.findViewById(R.id.optin_consent_dialog_reuired_ic);

        imageView.setImageDrawable(Utils.changeDrawableColor(imageView.getDrawable(), getResources().getColor(R.color.optin_theme_accent_color)));
        negativeButton.setVisibility(View.VISIBLE);


        msg.setText("By limiting use of sensitive data you are restricting some of the apps free services and content.");
        positiveButton.setText("Limit");
        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        negativeButton.setText("Cancel");

        positiveButton.setOnClickListener(v -> {
            onDialogSelectionListener.onStateSelected(OnDialogSelectionListener.State.ENABLED);
            myDialog.dismiss();
        });

        negativeButton.setOnClickListener(v -> {
            onDialogSelectionListener.onStateSelected(OnDialogSelectionListener.State.CANCELLED);
            myDialog.dismiss();
        });

        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Back reports CANCELLED, which makes the caller uncheck the switch.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    onDialogSelectionListener.onStateSelected(OnDialogSelectionListener.State.CANCELLED);
                    myDialog.dismiss();
                }
                // Returning true consumes every key, so the dialog's own back handling never
                // closes it without a state being reported.
                return true;
            }
        });

        myDialog.show();
    }
}
