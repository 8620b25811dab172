/*
 * Builds an in-window panel that offers either quick SMS replies or reminder delays. It passes the
 * user's choice to the DialogHandler callback given at construction and reports a click statistic
 * through StatsReceiver. The reminder constructor runs init, which lists four options and waits
 * for the Save/Send button to act on the last selection. The SMS constructor runs initSmsDialog,
 * which sends a canned reply as soon as a row is tapped, or the typed text when Send is pressed.
 * Row listeners store the choice in shared fields (reminderTimeMillis, smsMessage, smsStats) that
 * the button listeners read later. Picking the custom-time row in reminder mode opens a
 * TimePickerLayout in its own overlay window, and its result relabels that row.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import app.consent.Localization;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.util.AppIconLoader;

import java.util.ArrayList;

/**
 * Each constructor sets exactly one of reminderCallback and smsCallback and leaves the other null,
 * and every listener below branches on which one is present.
 */
public class DialogLayout extends FrameLayout {
    private static final String TAG = DialogLayout.class.getSimpleName();
    private final Context context;

    /**
     * The three time-picker fields stay null until the custom-time row is chosen.
     * setTimePickerLayout fills them, and removetimePickerView checks them for null before use.
     */
    private WindowManager timepickerWm;
    private TimePickerLayout timepickerLayout;
    private WindowManager.LayoutParams timepickerLp;
    private DialogHandler.ReminderCallback reminderCallback;
    private DialogHandler.SMSCallback smsCallback;

    /**
     * Assigned only in initSmsDialog, so it stays null for a layout built by the reminder
     * constructor. mShowImeRunnable passes it to showSoftInput.
     */
    public EditText editText;

    /**
     * Labels of the list rows, in display order. Row positions drive the switch statements, and in
     * reminder mode index 3 is the custom-time row that onTimeSet relabels.
     */
    private ArrayList<String> smsList;
    private WICAdapter adapter;

    /**
     * Holds the most recently constructed layout. Each constructor overwrites it before building
     * views, so getInstance returns the last dialog created, whether or not it is still shown.
     */
    private static DialogLayout instance;
    /**
     * Zero means no delay has been chosen yet. The Save listener calls onReminderSet only when
     * this is non-zero, so pressing Save before picking a row sets no reminder.
     */
    private long reminderTimeMillis = 0;

    /**
     * ARGB colour with a partial alpha, painted behind the content card as the root background in
     * both modes.
     */
    private final int backgroundColor = Color.parseColor("#88000000");

    /**
     * Null until a row is chosen. The Save listener in init skips onSendSms while it is null, and
     * the custom row sets it to an empty string rather than null.
     */
    private String smsMessage = null;
    /**
     * wicType and isWicMinimized are read only by the SMS constructor. The reminder path never
     * touches them, which matters because initSmsDialog calls wicType.equals without a null check.
     */
    private String wicType;
    private boolean isWicMinimized;
    private boolean hasDisplayCustomView;
    /**
     * Name of the statistic for the last action. An empty value means nothing is broadcast, and
     * each listener overwrites it before reading it.
     */
    private String smsStats = "";

    public DialogLayout(Context context, DialogHandler.ReminderCallback reminderCallback) {
        super(context);
        this.context = context;
        this.reminderCallback = reminderCallback;
        this.smsCallback = null;
        // The static instance is set before init builds any views, so listeners created there can
        // reach this object through getInstance.
        instance = this;
        init();
    }


    public DialogLayout(Context context, boolean hasDisplayCustomView, DialogHandler.SMSCallback smsCallback) {
        super(context);
        DiagnosticLog.debug(TAG, "DialogLayout constructor");

        this.context = context;
        reminderCallback = null;
        this.smsCallback = smsCallback;
        this.hasDisplayCustomView = hasDisplayCustomView;

        // Both values are read once from ClientConfig here, but the SMS cancel listener re-reads
        // isWicMinimized so its statistic reflects the state at click time.
        wicType = CalldoradoApplication.getInstance(context).getClientConfig().getWicType();
        isWicMinimized = CalldoradoApplication.getInstance(context).getClientConfig().isWicMinimized();

        instance = this;
        initSmsDialog();
    }

    /**
     * Returns null until one of the constructors has run.
     */
    public static DialogLayout getInstance() {
        return instance;
    }

    private void initSmsDialog() {

        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // With 15dp and 5dp, the root gets 15dp padding on every side, and the content column
        // below gets 10dp top padding (i - k).
        int i = AppIconLoader.dpToPx(15, context);
        int k = AppIconLoader.dpToPx(5, context);
        setPadding(i, i, i, i);
        setLayoutParams(layoutParams);
        setBackgroundColor(backgroundColor);

        LayoutParams linearLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER;

        LayoutParams scrollViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(scrollViewLayoutParams);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout vertContentLayout = new LinearLayout(context);
        vertContentLayout.setPadding(i, i - k, i, 0);
        vertContentLayout.setOrientation(LinearLayout.VERTICAL);

        // Title
        TextView textView = DialogHandler.createTitleView(context, Localization.forDeviceLocale(context).smsLabel);
        textView.setPadding(k, k, k, k);
        textView.setTextColor(Color.BLACK);
        vertContentLayout.addView(textView);

        // Custom message
        FrameLayout editLayout = new FrameLayout(context);
        ViewGroup.LayoutParams editLaP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        editLayout.setLayoutParams(editLaP);

        // Declared final because the focus listener hides and shows it on small screens.
        final ListView listView = new ListView(context);


        // This single params object is shared by reference. The focus listener later changes its
        // margins and reassigns it so the button row lays out again, starting from a 20dp height
        // with a 20dp bottom margin.
        final LinearLayout.LayoutParams btnLLParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppIconLoader.dpToPx(20, context));
        final LinearLayout buttonLayout = new LinearLayout(context);
        btnLLParams.setMargins(0, 0, 0, AppIconLoader.dpToPx(20, context));
        buttonLayout.setLayoutParams(btnLLParams);

        editText = new EditText(context);
        editText.setBackgroundResource(R.drawable.cdo_edit_underline);
        editText.setHintTextColor(Color.LTGRAY);
        editText.setTextColor(Color.DKGRAY);
        editText.setHint(Localization.forDeviceLocale(context).customMessageLabel);
        editText.setMaxLines(2);
        editText.setTextSize(15);
        editText.setFocusable(true);

        // Focus on the text field drives the soft keyboard. Gaining focus posts a show request and
        // losing it hides the keyboard, and an "open_keyboard" local broadcast goes out in both
        // cases.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                DiagnosticLog.debug(TAG, "onFocusChange: has Focus: " + hasFocus);
                setImeVisibility(hasFocus);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("open_keyboard"));
                // On small screens the option list makes room for the keyboard
                if (AppIconLoader.getScreenHeight(context) <= 480) {
                    if (hasFocus){
                        listView.setVisibility(GONE);
                    }else{
                        listView.setVisibility(VISIBLE);
                    }
                    btnLLParams.setMargins(0, AppIconLoader.dpToPx(10, context), 0, AppIconLoader.dpToPx(20, context));
                    buttonLayout.setLayoutParams(btnLLParams);
                }

            }
        });
        // Drops focus so the keyboard does not open when the dialog first appears. The zero-size
        // focusable layout added further down takes the initial focus instead.
        editText.clearFocus();

        // A tap explicitly requests focus, which triggers the focus listener above and, through
        // it, the keyboard.
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.requestFocus();
            }
        });

        LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        editParams.setMargins(0, k, 0, 0);
        editText.setLayoutParams(editParams);
        // Also captured by the Send listener, which stores the sent text back into this same
        // config object.
        ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
        String lastMessageSent = clientConfig.getMiscText();

        DiagnosticLog.debug(TAG, "lastMessageSent = " + lastMessageSent);
        // Prefills the field with ClientConfig's misc text, so Send can resend it unchanged.
        editText.setText(lastMessageSent);
        editLayout.addView(editText);

        vertContentLayout.addView(editLayout);

        // Only three canned replies here; custom text goes through the EditText and Send button
        // instead of a fourth row.
        smsList = new ArrayList<>();
        smsList.add(Localization.forDeviceLocale(context).cantTalkCallLaterReply);
        smsList.add(Localization.forDeviceLocale(context).cantTalkTextReply);
        smsList.add(Localization.forDeviceLocale(context).onMyWayReply);

        // An invisible 0x0 focusable view that absorbs the initial focus request, keeping the
        // EditText unfocused and the keyboard closed until the user taps the field.
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        vertContentLayout.addView(layout);
        layout.requestFocus();
        adapter = new WICAdapter(context, smsList, true);
        LinearLayout.LayoutParams listViewLParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listViewLParams.setMargins(0, AppIconLoader.dpToPx(5, context), 0, 0);
        listView.setDivider(new ColorDrawable(Color.GRAY));
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(true);
        // In this mode a row tap acts at once: it sends the row text through smsCallback and
        // broadcasts the statistic, with no confirm button involved.
        adapter.setWicOptionListener(new WICAdapter.WicOptionListener() {
            @Override
            public void onOptionSelected(int pos, String item) {
                DiagnosticLog.debug(TAG, "setWicOptionListener    pos = " + pos + ",     item = " + item);

                DiagnosticLog.debug(TAG, "send button pressed 1");

                smsMessage = item;

                if (item != null)
                {smsCallback.onSendSms(item);}


                // The statistic name combines the host with the WIC state. A CallerIdActivity
                // context gives "aftercall_"; otherwise wicType "a" splits into minimized,
                // customized (hasDisplayCustomView) or expanded, and any other type gives plain
                // "wic_". For example, type "a", not minimized, custom view and pos 1 give
                // "wic_a_customized_click_smstextme".
                switch (pos) {
                    case 0:
                        //5min
                        reminderTimeMillis = 300000;
                        if (context instanceof CallerIdActivity){
                            smsStats = "aftercall_click_smscalllater";
                        } else{
                            if (wicType.equals("a")){
                                if (isWicMinimized){
                                    smsStats = "wic_a_minimized_click_smscalllater";
                                }else{
                                    if (wicType.equals("a") && hasDisplayCustomView){
                                        smsStats = "wic_a_customized_click_smscalllater";
                                    }else{
                                        smsStats = "wic_a_expanded_click_smscalllater";
                                    }
                                }
                            }else{
                                smsStats = "wic_click_smscalllater";
                            }
                        }
                        break;
                    case 1:
                        //30min
                        reminderTimeMillis = 1800000;
                        if (context instanceof CallerIdActivity){
                            smsStats = "aftercall_click_smstextme";
                        } else{
                            if (wicType.equals("a")){
                                if (isWicMinimized){
                                    smsStats = "wic_a_minimized_click_smstextme";
                                }else{
                                    if (wicType.equals("a") && hasDisplayCustomView){
                                        smsStats = "wic_a_customized_click_smstextme";
                                    }else{
                                        smsStats = "wic_a_expanded_click_smstextme";
                                    }
                                }
                            }else{
                                smsStats = "wic_click_smstextme";
                            }
                        }
                        break;
                    case 2:
                        //1hour
                        reminderTimeMillis = 3600000;
                        if (context instanceof CallerIdActivity){
                            smsStats = "aftercall_click_smsonmyway";
                        } else{
                            if (wicType.equals("a")){
                                if (isWicMinimized){
                                    smsStats = "wic_a_minimized_click_smsonmyway";
                                }else{
                                    if (wicType.equals("a") && hasDisplayCustomView){
                                        smsStats = "wic_a_customized_click_smsonmyway";
                                    }else{
                                        smsStats = "wic_a_expanded_click_smsonmyway";
                                    }
                                }
                            }else{
                                smsStats = "wic_click_smsonmyway";
                            }
                        }
                        break;
                }

                // Every handled position assigns a non-empty name, so an event goes out for rows 0
                // to 2. Any other position leaves the previous value, which may be empty.
                if (!smsStats.isEmpty()) {
                    StatsReceiver.broadCastWicClickEvent(context, smsStats);
                }
            }
        });
        vertContentLayout.addView(listView, listViewLParams);

        // Buttons
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        View filler2 = new View(context);
        LinearLayout.LayoutParams filler2LP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        filler2LP.weight = 1;
        filler2.setLayoutParams(filler2LP);
        buttonLayout.addView(filler2);

        buttonLayout.addView(DialogHandler.createSmsCancelButton(context));

        buttonLayout.addView(DialogHandler.createSmsSendButton(context));

        // Child indexes follow insertion order (0 is the filler, 1 is the SMS cancel button, 2 is
        // the send button), so reordering the addView calls above changes which listener lands on
        // which button.
        TextView reminderButton = (TextView) buttonLayout.getChildAt(1);
        TextView sendButton = (TextView) buttonLayout.getChildAt(2);

        // Send uses the typed text. The statistic is always broadcast, but the message is sent and
        // stored only when the text is non-empty.
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If reading the field throws, the text saved in ClientConfig's misc text is sent
                // in its place.
                try {
                    smsMessage = editText.getText().toString();
                } catch (Exception e){
                    String lastMessage = CalldoradoApplication.getInstance(context).getClientConfig().getMiscText();
                    DiagnosticLog.debug(TAG, "Exception on sending an unedited message     sending: " + lastMessage);
                    smsMessage = lastMessage;
                }

                DiagnosticLog.debug(TAG, "WIC SMS send.onClick() 1    smsMessage = " + smsMessage);
                if (context instanceof CallerIdActivity){
                    smsStats = "aftercall_click_smscustomize";
                } else{
                    if (wicType.equals("a")){
                        if (isWicMinimized){
                            smsStats = "wic_a_minimized_click_smscustomize";
                        }else{
                            if (wicType.equals("a") && hasDisplayCustomView){
                                smsStats = "wic_a_customized_click_smscustomize";
                            }else{
                                smsStats = "wic_a_expanded_click_smscustomize";
                            }
                        }
                    }else{
                        smsStats = "wic_click_smscustomize";
                    }
                }

                // All branches above assign a non-empty name, so this event is always broadcast
                // when Send is pressed, even when no message follows.
                if (!smsStats.isEmpty()) {

                    DiagnosticLog.debug(TAG, "WIC SMS send.onClick() 2");
                    StatsReceiver.broadCastWicClickEvent(context, smsStats);
                }

                // Empty or null text sends nothing and leaves the stored last message unchanged.
                if (!TextUtils.isEmpty(smsMessage)) {
                    DiagnosticLog.debug(TAG, "WIC SMS send.onClick() 3");

                    smsCallback.onSendSms(smsMessage);

                    clientConfig.setLastSmsMessageSent(smsMessage);

                }
            }
        });
        // This listener sits on child 1, the button built by createSmsCancelButton, so it handles
        // cancelling.
        reminderButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This constructor leaves reminderCallback null, so only the SMS branch below runs
                // for a layout built here.
                if (reminderCallback != null) {
                    reminderCallback.onReminderCancelled();

                    if (context instanceof CallerIdActivity){
                        smsStats = "aftercall_click_reminder_cancel";
                    } else{
                        StatsReceiver.broadCastWicClickEvent(context, "wic_click_reminder_cancel");
                    }
                }
                if (smsCallback != null) {
                    DiagnosticLog.debug(TAG, "Cancel button pressed 11");

                    editText.setCursorVisible(false);
                    smsCallback.onSmsCancelled();

                    if (context instanceof CallerIdActivity){
                        smsStats = "aftercall_click_smscancel";
                    } else{
                        // Re-read at click time so the statistic matches the current minimized
                        // state rather than the state at construction.
                        isWicMinimized = CalldoradoApplication.getInstance(context).getClientConfig().isWicMinimized();
                        if (wicType.equals("a")){
                            if (isWicMinimized){
                                smsStats = "wic_a_minimized_click_smscancel";
                            }else{
                                if (wicType.equals("a") && hasDisplayCustomView){
                                    smsStats = "wic_a_customized_click_smscancel";
                                }else{
                                    smsStats = "wic_a_expanded_click_smscancel";
                                }
                            }
                        }else{
                            smsStats = "wic_click_smscancel";
                        }
                    }

                    if (!smsStats.isEmpty()) {
                        StatsReceiver.broadCastWicClickEvent(context, smsStats);
                    }
                }
            }
        });

        // The rounded or styled card background comes from XMLAttributes and is applied to the
        // content column, not to the translucent root.
        AppIconLoader.applyBackground(linearLayout, XMLAttributes.getInstance(context).getDialogBackground(), 2);

        // The content column sits above the buttons inside the card, which is centred in the
        // padded root.
        linearLayout.addView(vertContentLayout, linearLayoutParams);
        linearLayout.addView(buttonLayout);
        addView(linearLayout, linearLayoutParams);


    }

    /**
     * Showing is posted to the view's message queue instead of called directly, so it runs after
     * the current focus change has finished. Hiding first cancels any pending show, so a quick
     * focus-in then focus-out cannot reopen the keyboard after it was hidden.
     */
    private void setImeVisibility(final boolean visible) {

        DiagnosticLog.debug(TAG, "setImeVisibility    visible = " + visible);
        if (visible) {
            post(mShowImeRunnable);
        } else {
            removeCallbacks(mShowImeRunnable);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    /**
     * Shared by post and removeCallbacks in setImeVisibility; it must be the same instance for the
     * removal to cancel a pending show.
     */
    private Runnable mShowImeRunnable = new Runnable() {
        public void run() {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, 0);
            }
        }
    };


    /**
     * Builds the four-row list used by the reminder constructor. The title, row labels and
     * action-button label depend on which callback is set. Row taps only record the choice and the
     * statistic; the Save/Send button performs the action and broadcasts the statistic.
     */
    private void init() {
        // Root

        final FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // A 20dp inset on every side of the translucent root, wider than the 15dp used by the SMS
        // layout.
        int i = AppIconLoader.dpToPx(20, context);
        setPadding(i, i, i, i);
        setLayoutParams(layoutParams);
        setBackgroundColor(backgroundColor);

        // Content
        final LinearLayout linearLayout = new LinearLayout(context);

        LayoutParams linearLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER;
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        // Title
        TextView textView;
        if (reminderCallback != null) {
            textView = DialogHandler.createTitleView(context, Localization.forDeviceLocale(context).setReminderAction);
        } else {
            textView = DialogHandler.createTitleView(context, Localization.forDeviceLocale(context).smsLabel);
        }
        linearLayout.addView(textView);

        // List contents
        smsList = new ArrayList<>();
        // Rows 0 to 2 map to fixed delays in the switch below, and row 3 opens the custom path.
        // Keep these positions in step with the switch cases and with onTimeSet, which edits index
        // 3.
        if (reminderCallback != null) {
            smsList.add(Localization.forDeviceLocale(context).fiveMinutesOption);
            smsList.add(Localization.forDeviceLocale(context).thirtyMinutesOption);
            smsList.add(Localization.forDeviceLocale(context).oneHourOption);
            smsList.add(Localization.forDeviceLocale(context).customTimeOption);
        } else {
            smsList.add(Localization.forDeviceLocale(context).cantTalkCallLaterReply);
            smsList.add(Localization.forDeviceLocale(context).cantTalkTextReply);
            smsList.add(Localization.forDeviceLocale(context).onMyWayReply);
            smsList.add(Localization.forDeviceLocale(context).customMessageLabel);
        }

        adapter = new WICAdapter(context, smsList, false);
        LinearLayout.LayoutParams listViewLParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        final ListView listView = new ListView(context);
        listView.setDivider(new ColorDrawable(Color.LTGRAY));
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(true);
        // Selection only records state; nothing is sent or saved until the action button is
        // pressed.
        adapter.setWicOptionListener(new WICAdapter.WicOptionListener() {
            @Override
            public void onOptionSelected(int pos, String item) {
                DiagnosticLog.debug(TAG, "setWicOptionListener    pos = " + pos + ",     item = " + item);

                // Marks the tapped row's radio button and clears the rest. The view with id 2000
                // in each row is cast to RadioButton, so every row view must hold one.
                // getChildCount covers only rows currently laid out, so index matches pos only
                // while the list starts at its first row.
                for (int index = 0; index < listView.getChildCount(); ++index) {
                    View listItem = listView.getChildAt(index);
                    RadioButton radioBtn = (RadioButton) listItem.findViewById(2000);
                    if (pos == index) {
                        radioBtn.setChecked(true);
                    } else {
                        radioBtn.setChecked(false);
                    }
                }

                // Rows 0 to 2 set the delay in milliseconds: 300000 is 5 minutes, 1800000 is 30
                // and 3600000 is 60. The statistic is chosen by host (aftercall vs wic) and by
                // mode: an SMS name when reminderCallback is null, a reminder name otherwise.
                switch (pos) {
                    case 0:
                        //5min
                        reminderTimeMillis = 300000;
                        smsMessage = item;
                        if (context instanceof CallerIdActivity){
                            if (reminderCallback == null){
                                smsStats = "aftercall_click_smscalllater";
                            } else{
                                smsStats = "aftercall_click_reminder_5_min";
                            }
                        } else{
                            if (reminderCallback == null){
                                smsStats = "wic_click_smscalllater";
                            } else{
                                smsStats = "wic_click_reminder_5_min";
                            }
                        }
                        break;
                    case 1:
                        //30min
                        reminderTimeMillis = 1800000;
                        smsMessage = item;
                        if (context instanceof CallerIdActivity){
                            if (reminderCallback == null){
                                smsStats = "aftercall_click_smstextme";
                            } else{
                                smsStats = "aftercall_click_reminder_30_min";
                            }
                        } else{
                            if (reminderCallback == null){
                                smsStats = "wic_click_smstextme";
                            } else{
                                smsStats = "wic_click_reminder_30_min";
                            }
                        }
                        break;
                    case 2:
                        //1hour
                        reminderTimeMillis = 3600000;
                        smsMessage = item;
                        if (context instanceof CallerIdActivity){
                            if (reminderCallback == null){
                                smsStats = "aftercall_click_smsonmyway";
                            } else{
                                smsStats = "aftercall_click_reminder_1_hour";
                            }
                        } else{
                            if (reminderCallback == null){
                                smsStats = "wic_click_smsonmyway";
                            } else{
                                smsStats = "wic_click_reminder_1_hour";
                            }
                        }
                        break;
                    // Row 3 sets no fixed delay. In reminder mode it opens the time picker, which
                    // supplies reminderTimeMillis later; until then any delay from an earlier row
                    // stays in place.
                    case 3:
                        // Set to an empty string rather than null, so in SMS mode the Save
                        // listener still calls onSendSms, passing "".
                        smsMessage = "";
                        if (context instanceof CallerIdActivity){
                            if (reminderCallback == null){
                                smsStats = "aftercall_click_smscustomize";
                            } else{
                                smsStats = "aftercall_click_reminder_customize";
                                setTimePickerLayout();
                            }
                        } else{
                            if (reminderCallback == null){
                                smsStats = "wic_click_smscustomize";
                            } else{
                                smsStats = "wic_click_reminder_customize";
                                setTimePickerLayout();
                            }
                        }
                        break;
                }


            }
        });

        linearLayout.addView(listView, listViewLParams);

        // The container receives cancel first and the action button second, which the getChildAt
        // calls below rely on.
        ViewGroup linearLayout1 = DialogHandler.createButtonContainer(context);

        linearLayout1.addView(DialogHandler.createCancelButton(context));
        if (smsCallback != null) {
            linearLayout1.addView(DialogHandler.createActionButton(context, Localization.forDeviceLocale(context).sendAction));
        } else {
            linearLayout1.addView(DialogHandler.createActionButton(context, Localization.forDeviceLocale(context).saveButton));
        }

        linearLayout.addView(linearLayout1);

        Button cancelButton = (Button) linearLayout1.getChildAt(0);
        Button saveButton = (Button) linearLayout1.getChildAt(1);
        int buttonPadding = AppIconLoader.dpToPx(15, context);
        cancelButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        saveButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);

        // Set on click listeners
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel calls the matching callback and broadcasts its cancel statistic directly,
                // without touching smsStats.
                if (reminderCallback != null) {
                    reminderCallback.onReminderCancelled();
                    if (context instanceof CallerIdActivity){
                        StatsReceiver.broadCastWicClickEvent(context, "aftercall_click_reminder_cancel");
                    } else{
                        StatsReceiver.broadCastWicClickEvent(context, "wic_click_reminder_cancel");
                    }
                }
                if (smsCallback != null) {
                    DiagnosticLog.debug(TAG, "Cancel button pressed 11");

                    smsCallback.onSmsCancelled();
                    if (context instanceof CallerIdActivity){
                        StatsReceiver.broadCastWicClickEvent(context, "aftercall_click_smscancel");
                    } else{
                        StatsReceiver.broadCastWicClickEvent(context, "wic_click_smscancel");
                    }
                }
            }
        });
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both checks are needed: the delay stays 0 until a row or the time picker sets
                // it, and in SMS mode reminderCallback is null although the rows still set a
                // delay.
                if (reminderTimeMillis != 0 && reminderCallback != null) {
                    reminderCallback.onReminderSet(reminderTimeMillis);
                }
                // smsMessage is null until a row is tapped, so pressing Send before any selection
                // sends nothing.
                if (smsMessage != null && smsCallback != null) {
                    DiagnosticLog.debug(TAG, "send button pressed 12");

                    // Saving an unchanged message works because smsMessage is already set in onOptionSelected
                    smsCallback.onSendSms(smsMessage);
                }

                // smsStats stays empty until a row is tapped, so Save without a selection
                // broadcasts nothing.
                if (!smsStats.isEmpty()) {
                    StatsReceiver.broadCastWicClickEvent(context, smsStats);
                }
            }
        });

        addView(linearLayout, linearLayoutParams);
    }

    /**
     * Shows the time picker as a separate full-screen window through WindowManager instead of
     * adding it as a child of this layout.
     */
    private void setTimePickerLayout() {
        timepickerWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The flags keep the picker window from taking key focus, pass touches outside it to
        // windows behind, and let it appear over the lock screen, dismissing the keyguard. The
        // window type comes from AppIconLoader.getOverlayWindowType.
        timepickerLp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                AppIconLoader.getOverlayWindowType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.TRANSPARENT
        );

        timepickerLp.gravity = Gravity.CENTER;

        // The picker and its listeners are created once and reused on later custom-row taps, so
        // they keep their first TimeListener.
        if (timepickerLayout == null) {
            timepickerLayout = new TimePickerLayout(context, new TimePickerLayout.TimeListener() {
                @Override
                public void onTimeSet(long milis, String prettyTime) {
                    DiagnosticLog.debug(TAG, "milis: " + milis + ", prettyTime: " + prettyTime);


                    // Appends the picked time to the base custom-time label; for example a label
                    // "Custom" with prettyTime "10:30" becomes "Custom (10:30)". Removing index 3
                    // and adding at the end keeps it at index 3 only because the list has exactly
                    // four entries.
                    String customTimeValue = Localization.forDeviceLocale(context).customTimeOption + " (" + prettyTime + ")";
                    smsList.remove(3);
                    smsList.add(customTimeValue);
                    if (adapter != null) {
                        adapter.setList(smsList);
                        adapter.notifyDataSetChanged();
                    }

                    // Overwrites any delay chosen from rows 0 to 2, so Save uses the picked time.
                    reminderTimeMillis = milis;

                    removetimePickerView();

                }

                @Override
                public void onCancel() {
                    removetimePickerView();
                }
            });

            // A tap on the picker layout that its children do not handle closes the window without
            // setting a time.
            timepickerLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removetimePickerView();

                }
            });
        }

        try {
            // A non-null parent means the view is still attached to a window, so it is removed
            // before being added again. Adding an attached view again throws.
            if (timepickerLayout.getParent() != null) {
                timepickerWm.removeView(timepickerLayout);
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
            DiagnosticLog.errorWithException(TAG, "Adding reminderLayout to reminderWm", e);
        }

        try {
            // An IllegalStateException here is logged and swallowed, leaving the dialog open
            // without a picker.
            timepickerWm.addView(timepickerLayout, timepickerLp);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            DiagnosticLog.errorWithException(TAG, "reminderLayout already added to reminderWm", e);
        }

    }

    /**
     * Called from the picker's set, cancel and tap handlers. It swallows the exceptions
     * WindowManager throws when the view is not attached, so calling it more than once is
     * harmless.
     */
    private void removetimePickerView() {
        try {
            if (timepickerWm != null && timepickerLayout != null) {
                timepickerWm.removeView(timepickerLayout);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
