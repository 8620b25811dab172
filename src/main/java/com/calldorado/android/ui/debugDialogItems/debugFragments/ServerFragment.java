/*
 * Builds a debug page entirely in code. The page shows third-party enablement flags and
 * client-side accepted conditions, and lets a tester send or fetch the config. It also toggles
 * debug config, staging, demo mode and delayed-response mode, and picks a FAN number and click
 * zone. Every control reads its starting state from the shared ClientConfig held in config and
 * writes changes straight back to that same object, so the page both mirrors and mutates the live
 * config. getView stacks the sections top to bottom with drawSeparator lines between them, and
 * createFanLayout and createZoneLayout supply the two button rows. Switching staging is gated by a
 * password dialog whose outcome arrives through PasswordCallback.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DebugLog;
import com.calldorado.android.ad.AdLoadingJobService;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.ui.debugDialogItems.DebugActivity;
import com.calldorado.android.ui.debugDialogItems.DebugDialogUtils;
import com.calldorado.util.AppIconLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registered as the "Server" page; all of its content is created in getView, not inflated from
 * XML.
 */
public class ServerFragment extends BaseDebugFragment {

    public static final String TAG = "ServerFragment";
    /**
     * Kept as fields so any fan button's click handler can reset all five to white; they stay null
     * until createFanLayout has run, which is why every use is null-checked.
     */
    Button fanButton0, fanButton1, fanButton2, fanButton3, fanButton4;
    /**
     * Same role as the fan buttons, but for the six click-zone buttons filled in by
     * createZoneLayout.
     */
    Button zoneButton0, zoneButton1, zoneButton2, zoneButton3, zoneButton4, zoneButton5;
    /**
     * Assigned at the start of getView; createFanLayout, createZoneLayout and the demo-mode
     * listener all read it, so they only work once that assignment has happened.
     */
    Context context;
    final CalldoradoApplication app = CalldoradoApplication.getInstance(context);
    /**
     * The single config object every control on this page reads from and writes to, resolved once
     * when the fragment is constructed.
     */
    final ClientConfig config = app.getConfig();

    @Override
    protected View getView(View root) {
        // Must come first: every widget below, and both row builders, are created with this
        // context.
        context = getContext();
        ViewGroup view = DebugDialogUtils.createContainer(context);
        LinearLayout rootLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp
                = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        rootLayout.setLayoutParams(lp);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        // Built once, so the values reflect the config at the moment the view is created and do
        // not refresh afterwards. The server half prints the boolean flags, while the client half
        // passes the accepted conditions together with each integration's own conditions to
        // AppIconLoader.conditionsString.
        textView.setText("3rd party default conditions:" +
                "\nFROM SERVER" +
                "\nTutela: " + config.isTutelaEnabled() +
                "\nMarsMedia: " + config.isMarsMediaEnabled() +
                "\nTenjin: " + config.isTenjinEnabled() +
                "\nP3: " + config.isP3Enabled() +


                "\n\nFROM CLIENT" +
                "\nTutela: " + AppIconLoader.conditionsString(config.getAcceptedConditions(),config.getTutelaConditions()) +
                "\nMarsMedia: " + AppIconLoader.conditionsString(config.getAcceptedConditions(),config.getMarsMediaConditions()) +
                "\nTenjin: " + AppIconLoader.conditionsString(config.getAcceptedConditions(),config.getTenjinConditions()) +
                "\nP3: " + AppIconLoader.conditionsString(config.getAcceptedConditions(),config.getP3Conditions()));

        rootLayout.addView(textView);
        View separator = drawSeparator();
        rootLayout.addView(separator);

        final Button sendConfigButton = new Button(getContext());
        sendConfigButton.setText("Send config");
        sendConfigButton.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View view) {
                // onStarted disables the button and changes its label, so it cannot be tapped
                // again while the request is running; onFinished restores both, leaving the button
                // reusable.
                DebugDialogUtils.sendConfig(getContext(), new DebugDialogUtils.ConfigRequestListener() {
                    @Override
                    public void onStarted() {
                        sendConfigButton.setEnabled(false);
                        sendConfigButton.setText("Sending config...");
                    }

                    @Override
                    public void onFinished() {
                        sendConfigButton.setEnabled(true);
                        sendConfigButton.setText("Send config");
                    }
                });
            }
        });
        rootLayout.addView(sendConfigButton);

        // Horizontal row holding the label, the debug-config checkbox and the update button side
        // by side.
        LinearLayout test = new LinearLayout(getContext());
        test.setOrientation(LinearLayout.HORIZONTAL);
        TextView textXX = new TextView(context);
        textXX.setTextColor(Color.BLACK);
        textXX.setText(" Debug config");

        CheckBox debugCheckBox = new CheckBox(getContext());
        debugCheckBox.setChecked(config.isDebugConfig());
        // setButtonTintList exists only from API 21, so older devices keep the default checkbox
        // look. Both entries in the list use the same dark gray.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            int states[][] = {{0}, {1}};
            int colors[] = {Color.DKGRAY, Color.DKGRAY};
            ColorStateList myList = new ColorStateList(states, colors);
            debugCheckBox.setButtonTintList(myList);

        }

        debugCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Written straight into config on every change, with no confirmation step.
                config.setDebugConfig(b);
            }
        });

        final Button updateConfigButton = new Button(getContext());
        updateConfigButton.setText("Update config");
        updateConfigButton.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Follows the same disable/relabel/restore pattern as the send button, this time
                // around fetchConfig.
                DebugDialogUtils.fetchConfig(getContext(), new DebugDialogUtils.ConfigRequestListener() {
                    @Override
                    public void onStarted() {
                        updateConfigButton.setEnabled(false);
                        updateConfigButton.setText("Getting config...");
                    }

                    @Override
                    public void onFinished() {
                        updateConfigButton.setEnabled(true);
                        updateConfigButton.setText("Update config");
                    }
                });
            }
        });
        test.addView(textXX);
        test.addView(debugCheckBox);
        test.addView(updateConfigButton);
        rootLayout.addView(test);
        rootLayout.addView(drawSeparator());
        LinearLayout checkBoxContainer2 = new LinearLayout(getContext());
        checkBoxContainer2.setOrientation(LinearLayout.HORIZONTAL);
        final CheckBox stagingCheckBox = new CheckBox(getContext());
        stagingCheckBox.setChecked(config.isStaging());
        stagingCheckBox.setTextColor(Color.BLACK);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            int states[][] = {{0}, {1}};
            int colors[] = {Color.DKGRAY, Color.DKGRAY};
            ColorStateList myList = new ColorStateList(states, colors);
            stagingCheckBox.setButtonTintList(myList);

        }
        // The label names the action a tap would perform, so it is the opposite of the current
        // state: a staging config reads "Switch to production".
        stagingCheckBox.setText(stagingCheckBox.isChecked() ? "Switch to production" : "Switch to staging");

        stagingCheckBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton cb, final boolean b) {
                        if (b == config.isStaging()) {
                            return;
                        }

                        // onGranted applies the switch. It re-asserts the box state and label,
                        // stores the staging flag, points the static trafficUrl and the stats URL
                        // at either the staging or the production endpoints, and turns banner
                        // testing off. onDenied puts the box back to the stored staging state.
                        final PasswordCallback khc = new PasswordCallback() {
                            @Override
                            public void onGranted() {
                                stagingCheckBox.setChecked(b);
                                stagingCheckBox.setText(b ? "Switch to production" : "Switch to staging");
                                config.setStaging(b);
                                CalldoradoApplication.serverAddress = b ?
                                        "https://staging-traffic.service.example" : "https://traffic.service.example";
                                config.setStatsUrl(b ? "https://staging-traffic.service.example" : "https://stats.service.example/r/Report.ashx");
                                config.setBannerTesting(false);
                            }

                            @Override
                            public void onDenied() {
                                stagingCheckBox.setChecked(config.isStaging());
                            }
                        };

                        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                        alert.setTitle("Restricted");
                        alert.setMessage("Enter the password");
                        final EditText input = new EditText(getContext());
                        alert.setView(input);
                        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // There are three outcomes here: empty input denies with "Wrong
                                // empty", a non-empty mismatch denies with "Wrong no match", and a
                                // match grants the change.
                                String value = input.getText().toString();
                                if (!TextUtils.isEmpty(value)) {
                                    // The expected password is the current date formatted as ddMMEyy
                                    String oranje = new StringBuilder().append(
                                            new SimpleDateFormat("ddMMEyy").format(new Date())).toString();
                                    // Exact string equality, so any extra space or different
                                    // letter case counts as a mismatch.
                                    if (oranje.equals(value)) {
                                        Toast.makeText(getContext(), "Match!", Toast.LENGTH_SHORT).show();
                                        if (khc != null) {
                                            khc.onGranted();
                                        }
                                    } else {
                                        Toast.makeText(getContext(), "Wrong no match", Toast.LENGTH_SHORT).show();
                                        if (khc != null) {
                                            khc.onDenied();
                                        }
                                    }
                                } else {
                                    Toast.makeText(getContext(), "Wrong empty", Toast.LENGTH_SHORT).show();
                                    if (khc != null) {
                                        khc.onDenied();
                                    }
                                }
                            }
                        });
                        // A cancel, such as the back button or a tap outside the dialog, is routed
                        // to onDenied, so dismissing the dialog behaves like a wrong password.
                        alert.setCancelable(true);
                        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                                if (khc != null) {
                                    khc.onDenied();
                                }

                            }
                        });
                        // The dialog is shown without blocking, so this listener returns at once;
                        // any config change happens later, from the OK or cancel handlers.
                        alert.show();
                    }
                });
        checkBoxContainer2.addView(stagingCheckBox);
        rootLayout.addView(checkBoxContainer2);
        rootLayout.addView(drawSeparator());


        LinearLayout checkBoxContainer3 = new LinearLayout(getContext());
        checkBoxContainer3.setOrientation(LinearLayout.HORIZONTAL);
        CheckBox demoModeCheckbox = new CheckBox(getContext());
        demoModeCheckbox.setChecked(config.isDemoMode());
        demoModeCheckbox.setText("Demo mode ");
        demoModeCheckbox.setTextColor(Color.BLACK);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int states[][] = {{0}, {1}};
            int colors[] = {Color.DKGRAY, Color.DKGRAY};
            ColorStateList myList = new ColorStateList(states, colors);
            demoModeCheckbox.setButtonTintList(myList);
        }
        demoModeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cb, boolean checked) {
                // The demo flag is stored first, whichever direction the box moved.
                config.setDemoMode(checked);
                if (checked) {
                    // Enabling demo mode sets the cache value to -1 and saves the config through
                    // the config store so it persists. It then triggers ad loading 20 times with
                    // the "REBOOT_INTENT" tag, using the job scheduler on API 23 and above and
                    // AdLoadingService below that.
                    config.setEnableCache(-1);
                    CalldoradoApplication.getInstance(context).getConfigStore().saveConfig(config);

                    for (int i = 0; i < 20; i++) {
                        if (android.os.Build.VERSION.SDK_INT >= 23) {
                            AdLoadingJobService.scheduleAdLoadingJob(context, "REBOOT_INTENT");
                        } else {
                            AdLoadingService.start(context, "REBOOT_INTENT");
                        }
                    }
                } else {
                    // Disabling demo mode sets the cache value to 0. Only below API 21 does it go
                    // further and bind to AdLoadingService; on newer versions this branch just
                    // logs, so the new cache value is not saved here.
                    config.setEnableCache(0);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        Intent intent = new Intent(context, AdLoadingService.class);
                        context.bindService(intent, new ServiceConnection() {
                            @Override
                            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                                DebugLog.debug(TAG, "binding to AdLoadingService to set debug time");
                                DebugActivity.debugActive = true;
                                CalldoradoApplication.getInstance(context).getConfigStore().clear();
                                CalldoradoApplication.getInstance(context).getConfigStore().saveConfig(config);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    AdLoadingJobService.scheduleAdLoadingJob(context, "REBOOT_INTENT");
                                } else {
                                    // Starts the service with the same tag, then releases this
                                    // binding, since the connection was needed only for this one
                                    // step.
                                    AdLoadingService.start(context, "REBOOT_INTENT");
                                    context.unbindService(this);
                                }
                            }

                            @Override
                            public void onServiceDisconnected(ComponentName componentName) {
                                // Called when the bound service goes away; it clears the debug
                                // flag that onServiceConnected set.
                                DebugActivity.debugActive = false;
                                DebugLog.debug(TAG, "unbinding from AdLoadingService");
                            }
                        }, Context.BIND_AUTO_CREATE);
                    } else {
                        DebugLog.debug(TAG, "Nothing in demo-mode when above lollipop here");
                    }
                }
            }
        });

        checkBoxContainer3.addView(demoModeCheckbox);
        rootLayout.addView(checkBoxContainer3);
        rootLayout.addView(drawSeparator());

        LinearLayout checkBoxContainer4 = new LinearLayout(getContext());
        checkBoxContainer4.setOrientation(LinearLayout.HORIZONTAL);
        CheckBox delayedResponseCheckbox = new CheckBox(getContext());
        delayedResponseCheckbox.setChecked(config.isDelayedResponseMode());

        delayedResponseCheckbox.setText("Delayed response ");
        delayedResponseCheckbox.setTextColor(Color.BLACK);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int states[][] = {{0}, {1}};
            int colors[] = {Color.DKGRAY, Color.DKGRAY};
            ColorStateList myList = new ColorStateList(states, colors);
            delayedResponseCheckbox.setButtonTintList(myList);
        }
        delayedResponseCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cb, boolean checked) {
                // Flips the stored value instead of reading checked. The two stay in step because
                // the box was seeded from the same getter when it was created.
                config.setDelayedResponseMode(!config.isDelayedResponseMode());

            }
        });

        checkBoxContainer4.addView(delayedResponseCheckbox);
        rootLayout.addView(checkBoxContainer4);
        rootLayout.addView(drawSeparator());

        // The same local variable is reused for the zone row below.
        LinearLayout checkBoxContainer = createFanLayout();
        rootLayout.addView(checkBoxContainer);
        rootLayout.addView(drawSeparator());

        checkBoxContainer = createZoneLayout();
        rootLayout.addView(checkBoxContainer);
        rootLayout.addView(drawSeparator());

        TextView configText = new TextView(context);
        configText.setTextColor(Color.BLACK);
        // A text dump of the whole config as it stood when the view was built; it is not updated
        // by the controls above.
        configText.setText(config.toString());
        rootLayout.addView(configText);


        view.addView(rootLayout);
        return view;
    }

    /**
     * Puts the page name under PAGE_NAME_KEY in the fragment arguments. getFragmentName returns
     * the same "Server" literal on its own, so the two strings must be kept matching by hand.
     */
    public static ServerFragment newInstance() {
        Bundle args = new Bundle();
        args.putString("PAGE_NAME_KEY", "Server");
        ServerFragment fragment = new ServerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Splits the result of the staging password dialog from what the page does about it: onGranted
     * runs for a match, onDenied for empty input, a mismatch or a cancel.
     */
    interface PasswordCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Returns a horizontal row made of a label and five 40dp buttons numbered 0 to 4. The button
     * equal to the stored fan number is green and the rest are white. For example, with fan number
     * 2 the "2" button starts green; tapping "4" whitens all five, greens "4" and calls
     * setFanNumber(4). A stored value outside 0–4 leaves no button green.
     */
    private LinearLayout createFanLayout() {

        LinearLayout checkBoxContainer = new LinearLayout(context);
        LinearLayout.LayoutParams lp;
        lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        checkBoxContainer.setLayoutParams(lp);
        checkBoxContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        TextView textView = new TextView(context);
        textView.setLayoutParams(tv_lp);
        textView.setText("FAN Layout: ");
        textView.setTextColor(Color.BLACK);

        checkBoxContainer.addView(textView);
        for (int i = 0; i < 5; i++) {
            final int fanNum = i;
            lp = new LinearLayout.LayoutParams(AppIconLoader.dpToPx(context, 40),
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Read from the application config on every pass; the value is the same each time,
            // since nothing in the loop changes it.
            int currentFanNumber = CalldoradoApplication.getInstance(context).getConfig().getFanNumber();

            final Button button = new Button(context);
            button.setLayoutParams(lp);
            button.setText(String.valueOf(i));

            if (currentFanNumber == i) {
                button.setTextColor(Color.GREEN);
            } else {
                button.setTextColor(Color.WHITE);
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View b) {

                    // When this listener is created, the later buttons are not yet assigned.
                    // Clicks can only happen after the loop has finished, though, so by then all
                    // five fields are set.
                    if (fanButton0 != null) fanButton0.setTextColor(Color.WHITE);
                    if (fanButton1 != null) fanButton1.setTextColor(Color.WHITE);
                    if (fanButton2 != null) fanButton2.setTextColor(Color.WHITE);
                    if (fanButton3 != null) fanButton3.setTextColor(Color.WHITE);
                    if (fanButton4 != null) fanButton4.setTextColor(Color.WHITE);

                    button.setTextColor(Color.GREEN);
                    CalldoradoApplication.getInstance(context).getConfig().setFanNumber(fanNum);
                }
            });
            // Maps the loop index to its field so the click handlers can reach every button in the
            // row.
            switch (i) {
                case 0:
                    fanButton0 = button;
                    break;
                case 1:
                    fanButton1 = button;
                    break;
                case 2:
                    fanButton2 = button;
                    break;
                case 3:
                    fanButton3 = button;
                    break;
                case 4:
                    fanButton4 = button;
                    break;
            }

            checkBoxContainer.addView(button);
        }

        return checkBoxContainer;
    }

    /**
     * Works like createFanLayout but with six buttons, 0 to 5, marking and storing the Fb click
     * zone. For example, with zone 5 stored, "5" starts green; tapping "1" whitens all six and
     * calls setFbClickZone(1).
     */
    private LinearLayout createZoneLayout() {

        LinearLayout checkBoxContainer = new LinearLayout(context);
        LinearLayout.LayoutParams lp;
        lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        checkBoxContainer.setLayoutParams(lp);
        checkBoxContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        TextView textView = new TextView(context);
        textView.setLayoutParams(tv_lp);
        textView.setText("FAN Zones: ");
        textView.setTextColor(Color.BLACK);

        checkBoxContainer.addView(textView);
        for (int i = 0; i < 6; i++) {
            final int zoneNum = i;
            lp = new LinearLayout.LayoutParams(AppIconLoader.dpToPx(context, 40),
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Read on every pass, like the fan number, and unchanged across iterations.
            int currentZone = CalldoradoApplication.getInstance(context).getConfig().getFbClickZone();

            final Button button = new Button(context);
            button.setLayoutParams(lp);
            button.setText(String.valueOf(i));

            if (currentZone == i) {
                button.setTextColor(Color.GREEN);
            } else {
                button.setTextColor(Color.WHITE);
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View b) {

                    // All six zone fields are assigned by the time any button can be clicked,
                    // because clicks arrive only after the loop has finished.
                    if (zoneButton0 != null) zoneButton0.setTextColor(Color.WHITE);
                    if (zoneButton1 != null) zoneButton1.setTextColor(Color.WHITE);
                    if (zoneButton2 != null) zoneButton2.setTextColor(Color.WHITE);
                    if (zoneButton3 != null) zoneButton3.setTextColor(Color.WHITE);
                    if (zoneButton4 != null) zoneButton4.setTextColor(Color.WHITE);
                    if (zoneButton5 != null) zoneButton5.setTextColor(Color.WHITE);

                    button.setTextColor(Color.GREEN);
                    CalldoradoApplication.getInstance(context).getConfig().setFbClickZone(zoneNum);
                }
            });
            switch (i) {
                case 0:
                    zoneButton0 = button;
                    break;
                case 1:
                    zoneButton1 = button;
                    break;
                case 2:
                    zoneButton2 = button;
                    break;
                case 3:
                    zoneButton3 = button;
                    break;
                case 4:
                    zoneButton4 = button;
                    break;
                case 5:
                    zoneButton5 = button;
                    break;
            }

            checkBoxContainer.addView(button);
        }

        return checkBoxContainer;
    }

    /**
     * Fixed page title, the same literal that newInstance stores in the arguments.
     */
    @Override
    public String getFragmentName() {
        return "Server";
    }

    /**
     * Left empty, so selecting the page does not refresh any of the values shown, which were
     * captured when getView ran.
     */
    @Override
    public void onPageSelected() {

    }

    @Override
    protected int setLayout() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

}
