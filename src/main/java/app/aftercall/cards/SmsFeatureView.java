/*
 * Builds and drives a quick-reply SMS page with three fixed replies, a free-text field and up to
 * two saved messages, each with a radio button, a text row and an icon that sends or deletes.
 * getRootView inflates the layout once and keeps the root, the binding, the view lists and the
 * selected index in static fields, so every instance shares them until setAftercall(false),
 * aftercallDestroyed or onDarkModeChanged clears the cache; later calls only rewire click
 * listeners to the current instance. A radio click selects a row, and an icon click resolves the
 * text through getSmsText. It then sends directly through sendMessage, asks for SEND_SMS and
 * resumes in onRequestPermissionsResult, or opens the SMS app with the text filled in; a direct
 * send swaps the rows for a confirmation for three seconds.
 */
package app.aftercall.cards;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.databinding.DataBindingUtil;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.android.databinding.CdoViewpageSmsMessageBinding;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.data_models.ColorCustomization;
import com.calldorado.ui.shared_wic_aftercall.viewpager.CalldoradoFeatureView;
import com.calldorado.util.SnackbarUtil;
import com.calldorado.util.TelephonyUtil;
import com.calldorado.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class SmsFeatureView extends CalldoradoFeatureView {
    /**
     * Log tag passed to every Logger.debug call in this class.
     */
    static final String TAG = "C5";
    /**
     * Six icons in a fixed order set in getRootView: 0 to 2 are the send icons of the three fixed
     * replies, 3 is the free-text send icon imr, and 4 and 5 are the icons of the first and second
     * saved message. Being static, the list is shared by all instances and replaced on each
     * rebuild.
     */
    static ArrayList<View> sendIcons = new ArrayList<>();
    /**
     * Five radio buttons, one per row: 0 to 2 for the fixed replies and 3 and 4 for the saved
     * messages, so a saved row at radio index i owns icon i + 1.
     */
    static ArrayList<RadioButton> radioButtons = new ArrayList<>();
    /**
     * Five text rows in the same order as radioButtons; index 3 (AQO) and 4 (soZ) show the saved
     * messages filled in by updateSuggestions.
     */
    static ArrayList<TextView> suggestionTexts = new ArrayList<>();
    /**
     * Index into radioButtons of the checked row, or -1 once the free-text field is touched or a
     * message has been sent; unselectMessage skips -1.
     */
    static int selectedIndex = 0;
    /**
     * Only tested for null in the delete path of one click listener.
     */
    com.calldorado.ui.hQz callback;
    /**
     * Saved messages stored under the key "recent_messages_list2"; reloaded on every getRootView
     * call and read by updateSuggestions and getSmsText.
     */
    PersistentStringList recentMessages;
    /**
     * Icon index and number saved just before the SEND_SMS request so onRequestPermissionsResult
     * can repeat the same send once access is granted.
     */
    int pendingIndex;
    String pendingPhone;
    CalldoradoApplication app;
    ColorCustomization colors;
    /**
     * Static binding to the inflated layout; static helpers such as hideMessageViews and the
     * listeners of any instance reach the views through it.
     */
    static CdoViewpageSmsMessageBinding binding;
    private Drawable sendDrawable;
    private Drawable deleteDrawable;
    private Drawable editDrawable;
    /**
     * Static cached root; while it is non-null, getRootView reuses the views instead of inflating
     * again.
     */
    private static ConstraintLayout cachedRootView;

    public SmsFeatureView(Context context) {
        super(context);
        // The context is used for resources, system services and, in the permission paths, as an
        // Activity.
        this.context = context;
        this.app = CalldoradoApplication.getInstance(context);
        this.colors = app.getColorCustomization();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 55 is the SEND_SMS request issued from the send icons
        if (requestCode == 55) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Repeats the send that triggered the request; getSmsText is called again with the
                // saved index, so a free-text message is read from the field as it is now.
                sendMessage(getSmsText(pendingIndex), pendingPhone);
            } else {
                // When the request was denied and the rationale check returns false,
                // app.Jkk().sP().I2n() is called; the cast needs the context to be an Activity.
                if (permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[0])) {
                    app.Jkk().sP().I2n();
                }
            }
        }
    }

    @Override
    public void setAftercall(boolean aftercall) {
        super.setAftercall(aftercall);
        // Leaving aftercall mode clears the cache so the next getRootView inflates fresh views.
        if (!aftercall) {
            cachedRootView = null;
        }

    }

    @Override
    public boolean isActionTab() {
        return false;
    }

    @Override
    public Drawable getIcon() {
        return AppCompatResources.getDrawable(context, R.drawable.cdo_ic_quick_reply);
    }

    @Override
    public boolean shouldShow() {
        return true;
    }

    @Override
    public void aftercallDestroyed() {
        super.aftercallDestroyed();
        // Clears the shared cache so a later getRootView builds new views.
        cachedRootView = null;
    }


    @Override
    public View getRootView() {
        // A new list object is created on every call, even when the cached views are reused, so
        // the saved messages are always read from storage again.
        recentMessages = new PersistentStringList(context, "recent_messages_list2");
        if (cachedRootView == null) {
            Logger.debug(TAG, "getView: Creating view");

            // Inflated without a parent; the returned root is attached by the caller.
            binding = DataBindingUtil.inflate((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), R.layout.cdo_viewpage_sms_message, null, false);

            // Clears the static lists before the new views are added, so no views from an earlier
            // inflation stay in them.
            suggestionTexts.clear();
            radioButtons.clear();
            sendIcons.clear();

            // Resets the selection to the first row for the new views; no radio is checked here.
            selectedIndex = 0;
            // The list is replaced with a new one, so the order of the five adds below sets the
            // radio indices 0 to 4.
            radioButtons = new ArrayList<>();
            radioButtons.add(binding.PnF);
            radioButtons.add(binding.XfT);
            radioButtons.add(binding.EpO);
            radioButtons.add(binding.I2n);
            radioButtons.add(binding.bhL);

            for (RadioButton rb : radioButtons) {
                rb.setOnClickListener(radioClickListener);
                int accent = colors.getAccentColor(context);
                int primaryTextColor = colors.getTextColor();

                // setButtonTintList exists only from API 21, so older devices keep the default
                // radio tint.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Each state set is checked in order and the first match wins; the two sets
                    // are disjoint, so unchecked radios get the text color and the checked one
                    // gets the accent.
                    ColorStateList colorStateList = new ColorStateList(
                            new int[][]{
                                    new int[]{-android.R.attr.state_checked},  // unchecked
                                    new int[]{android.R.attr.state_checked}   // checked
                            },
                            new int[]{
                                    primaryTextColor,
                                    accent
                            }
                    );
                    rb.setButtonTintList(colorStateList);
                }
                rb.setHighlightColor(colors.getAccentColor(context));
            }

            // Order fixes the text index of each row and must match radioButtons, because click
            // handlers look up the row in one list and use the index in the others.
            suggestionTexts.add(binding.Ytp);
            suggestionTexts.add(binding.hO);
            suggestionTexts.add(binding.jnf);
            suggestionTexts.add(binding.AQO);
            suggestionTexts.add(binding.soZ);

            // Tapping a text row selects it just as tapping its radio does.
            for (View v : suggestionTexts) {
                v.setOnClickListener(radioClickListener);
                // setRipple is called before the touch listener is added, so setRippleHotspot
                // finds a background when it reads it.
                ViewUtil.setRipple(context, v, false);
                v.setOnTouchListener(
                        (view, motionEvent) -> {
                            return setRippleHotspot(view, motionEvent);
                        }
                );
            }
            // Only the three fixed rows get text here; AQO and soZ are filled from saved messages
            // in updateSuggestions.
            binding.Ytp.setText(LocalizedStrings.getInstance(context).cantTalkMessage);
            binding.hO.setText(LocalizedStrings.getInstance(context).callLaterMessage);
            binding.jnf.setText(LocalizedStrings.getInstance(context).onMyWayMessage);
            binding.WK8.setText(LocalizedStrings.getInstance(context).messageSentText);
            binding.OSJ.setText(LocalizedStrings.getInstance(context).savedMessagesTitle);
            sendIcons = new ArrayList<>();

            Drawable tintedSendDrawable = AppCompatResources.getDrawable(context, R.drawable.cdo_ic_send);
            tintedSendDrawable = ViewUtil.changeDrawableColor(tintedSendDrawable, colors.getAccentColor(context));

            // These three adds take icon indices 0 to 2, matching the fixed replies; all three
            // share the one accent-tinted send drawable.
            sendIcons.add(binding.rWi);
            sendIcons.add(binding.TGP);
            sendIcons.add(binding.Py4);

            binding.rWi.setImageDrawable(tintedSendDrawable);
            binding.TGP.setImageDrawable(tintedSendDrawable);
            binding.Py4.setImageDrawable(tintedSendDrawable);

            // Added after the fixed icons so they take indices 3, 4 and 5, the free-text icon and
            // the two saved-message icons.
            sendIcons.add(binding.imr);
            sendIcons.add(binding.sP);
            sendIcons.add(binding.dA2);

            for (View v : sendIcons) {
                v.setOnClickListener(suggestionClickListener);
            }

            binding.hQz.setHint(LocalizedStrings.getInstance(context).customMessageHint);
            binding.hQz.setTextColor(colors.getTextColor());
            // Keeps the RGB of the text color and sets its alpha to 95 of 255, about 37 percent,
            // so the hint reads dimmer than typed text.
            binding.hQz.setHintTextColor(ColorUtils.setAlphaComponent(colors.getTextColor(), 95));
            binding.hQz.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Touching the free-text field clears any row selection and sets the index to
                    // -1, so only the free-text icon can send.
                    unselectMessage(selectedIndex);
                    selectedIndex = -1;
                    getKeyboard();
                    binding.hQz.setFocusableInTouchMode(true);

                    // Shows the free-text send icon again when the field already has text, for
                    // example after a row click hid it.
                    if (binding.hQz.getText().toString().length() > 0) {
                        binding.imr.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            });

            binding.hQz.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    // editDrawable is assigned further down in this method, before any typing can
                    // fire this callback; because the same drawable is the background of kT2, its
                    // alpha and color change on screen directly.
                    if (text.length() > 0) {
                        binding.imr.setVisibility(View.VISIBLE);
                        editDrawable.setAlpha(255);
                        ViewUtil.changeDrawableColor(editDrawable, colors.getAccentColor(context));


                    } else {

                        // With an empty field the send icon is hidden and the edit icon goes back
                        // to the dimmed text color at alpha 95.
                        binding.imr.setVisibility(View.INVISIBLE);
                        editDrawable.setAlpha(95);
                        ViewUtil.changeDrawableColor(editDrawable, colors.getTextColor());

                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            binding.OSJ.setTextColor(colors.getTextColor());

            // uhM and Kbc get a background in the text color at alpha 95.
            binding.uhM.setBackgroundColor(ColorUtils.setAlphaComponent(colors.getTextColor(), 95));
            binding.Kbc.setBackgroundColor(ColorUtils.setAlphaComponent(colors.getTextColor(), 95));

            binding.Ytp.setTextColor(colors.getTextColor());
            binding.hO.setTextColor(colors.getTextColor());
            binding.jnf.setTextColor(colors.getTextColor());
            binding.AQO.setTextColor(colors.getTextColor());
            binding.soZ.setTextColor(colors.getTextColor());
            binding.WK8.setTextColor(colors.getTextColor());

            // Each drawable is tinted once here and then shown in one or more views.
            editDrawable = AppCompatResources.getDrawable(context, R.drawable.cdo_ic_edit);
            sendDrawable = AppCompatResources.getDrawable(context, R.drawable.cdo_ic_send);
            deleteDrawable = AppCompatResources.getDrawable(context, R.drawable.cdo_ic_delete_bin);

            ViewUtil.changeDrawableColor(editDrawable, colors.getTextColor());
            ViewUtil.changeDrawableColor(sendDrawable, colors.getAccentColor(context));
            ViewUtil.changeDrawableColor(deleteDrawable, colors.getTextColor());


            // Edit and delete icons start at alpha 95 of 255; the text watcher raises the edit
            // icon to 255 while the field has text.
            editDrawable.setAlpha(95);
            deleteDrawable.setAlpha(95);

            // Both saved rows start with a delete icon; selecting a saved row swaps in a send
            // icon.
            binding.sP.setImageDrawable(deleteDrawable);
            binding.dA2.setImageDrawable(deleteDrawable);
            binding.kT2.setBackgroundDrawable(editDrawable);
            binding.imr.setBackgroundDrawable(sendDrawable);


            // Needs binding and recentMessages, both set above, to show or hide the saved rows.
            updateSuggestions();
            cachedRootView = (ConstraintLayout) binding.getRoot();
        } else {
            // On reuse, new listeners are built for this instance and attached to the shared
            // views, so clicks use this instance's context, isAftercall and recentMessages. This
            // version of the row listener also reports a click event when isAftercall is set.
            radioClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAftercall)
                        StatsReceiver.broadCastAfterCallClickEvent(context, "aftercall_click_quick_sms");
                    if (binding.hQz.hasFocus()) {
                        binding.hQz.setFocusable(false);
                    }
                    if (binding.hQz.getText().toString().length() > 0) {
                        binding.imr.setVisibility(View.INVISIBLE);
                    }
                    unselectMessage(selectedIndex);
                    if (v instanceof RadioButton) {
                        selectedIndex = radioButtons.indexOf(v);
                    } else {
                        selectedIndex = suggestionTexts.indexOf(v);
                    }
                    Logger.debug(TAG, "selectMessage: " + selectedIndex);

                    // indexOf gives the same index in radioButtons and suggestionTexts because
                    // both lists keep the same row order.
                    RadioButton selected = radioButtons.get(selectedIndex);
                    selected.setChecked(true);
                    // A fixed reply shows its own send icon and accent text; a saved row at index
                    // 3 or 4 swaps the icon at index + 1 from delete to send, so selecting radio 4
                    // changes dA2 at icon index 5.
                    if (selectedIndex < 3) {
                        View send = sendIcons.get(selectedIndex);
                        send.setVisibility(View.VISIBLE);
                        TextView tv = suggestionTexts.get(selectedIndex);
                        tv.setTextColor(colors.getAccentColor(context));
                    } else {
                        Logger.debug(TAG, "selectMessage: change icon to send");
                        Drawable changeDrawable = AppCompatResources.getDrawable(context, R.drawable.cdo_ic_send);
                        changeDrawable = ViewUtil.changeDrawableColor(changeDrawable, colors.getAccentColor(context));
                        ImageView imageView = (ImageView) sendIcons.get(selectedIndex + 1);
                        imageView.setImageDrawable(changeDrawable);
                    }
                }
            };

            suggestionClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int sendIconIndex = sendIcons.indexOf(v);
                    // Icons after the custom message belong to the saved messages one text earlier
                    TextView textView = suggestionTexts.get(sendIconIndex > 3 ? sendIconIndex - 1 : sendIconIndex);
                    String clickedText = textView.getText().toString();
                    String statsEvent = "";

                    String canTalkText = LocalizedStrings.getInstance(context).cantTalkMessage;
                    String callLaterText = LocalizedStrings.getInstance(context).callLaterMessage;
                    String onMyWayText = LocalizedStrings.getInstance(context).onMyWayMessage;

                    // The event name comes from comparing the row text with the three localized
                    // fixed replies; any other text is reported as a customized message.
                    if (clickedText.equals(canTalkText)) {
                        statsEvent = isAftercall ? "aftercall_click_canttalkrightnow" : "wic_click_canttalkrightnow";
                    } else if (clickedText.equals(callLaterText)) {
                        statsEvent = isAftercall ? "aftercall_click_callyoulater" : "wic_click_smscalllater";
                    } else if (clickedText.equals(onMyWayText)) {
                        statsEvent = isAftercall ? "aftercall_click_smsonmyway" : "wic_click_smsonmyway";
                    } else {
                        statsEvent = isAftercall ? "aftercall_click_smscustomize" : "wic_click_smscustomize";
                    }

                    if (!statsEvent.isEmpty())
                        StatsReceiver.broadcastStats(context, statsEvent, null);
                    // A saved message's icon deletes it unless that message is the selected one
                    if (sendIconIndex <= 3 || sendIconIndex == selectedIndex + 1) {
                        boolean smsPermissionDeniedForever = app.Jkk().sP().sP();

                        // This listener takes the number from getCallData, unlike the field
                        // listener below, which normalizes the number through TelephonyUtil.
                        String phoneNumber = getCallData(context).getPhone();

                        boolean smsPermissionStatus = ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;

                        Logger.debug(TAG, "smsPermissionDeniedForever : " + smsPermissionDeniedForever + " phoneNumber : " + phoneNumber + " smsPermissionStatus : " + smsPermissionStatus + " isAftercall : " + isAftercall);
                        // A direct send needs both the SEND_SMS permission and a non-empty number.
                        if (smsPermissionStatus && phoneNumber.length() > 0) {
                            Logger.debug(TAG, "send message for position: " + sendIconIndex);
                            sendMessage(getSmsText(sendIconIndex), phoneNumber);
                        } else if (!smsPermissionStatus && phoneNumber.length() > 0 && isAftercall && !smsPermissionDeniedForever) {
                            pendingIndex = sendIconIndex;
                            pendingPhone = phoneNumber;
                            ActivityCompat.requestPermissions((Activity) context, new String[]{
                                    Manifest.permission.SEND_SMS}, 55);

                        } else {
                            if (!isAftercall) {
                                if (CalldoradoApplication.getInstance(context).EpO().sP()) {
                                    StatsReceiver.broadCastWicClickEvent(context, "wic_c_sms_send");
                                } else {
                                    StatsReceiver.broadCastWicClickEvent(context, "wic_d_sms_send");
                                }
                            } else {
                                StatsReceiver.broadCastAfterCallClickEvent(context, "ac_sms_send");
                            }

                            hideRevealView();
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                            // With no number, "sms:" opens the SMS app without a recipient, and
                            // the user picks one there.
                            if (phoneNumber.length() == 0) {
                                sendIntent.setData(Uri.parse("sms:"));
                            } else {
                                sendIntent.setData(Uri.parse("sms:" + phoneNumber));
                            }
                            Logger.debug(TAG, context + "");
                            // The message text goes in through the sms_body extra, so the user
                            // sees it filled in and sends it from the SMS app.
                            sendIntent.putExtra("sms_body", getSmsText(sendIconIndex));
                            // Starting an activity from a context that is not an Activity requires
                            // FLAG_ACTIVITY_NEW_TASK.
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(sendIntent);
                            minimizeWic();
                        }
                    } else {
                        Logger.debug(TAG, "onClick: msgSaved: " + suggestionTexts.get(sendIconIndex - 1).getText().toString());
                        suggestionTexts.get(sendIconIndex - 1).getText();
                        // Removes the saved message by its text and redraws the saved rows, so the
                        // next message moves up to the first row.
                        recentMessages.remove(suggestionTexts.get(sendIconIndex - 1).getText().toString());
                        updateSuggestions();
                        if (callback != null) {
                            LocalizedStrings.getInstance(context);
                        }
                    }
                }
            };

            // This view is looked up by id on the cached root; the loops below then put this
            // instance's listeners on every row, radio and icon of the shared lists.
            cachedRootView.getViewById(R.id.cdo_sms_message_suggestion_1_iv).setOnClickListener(suggestionClickListener);

            for (View v : suggestionTexts
            ) {
                v.setOnClickListener(radioClickListener);
            }

            for (RadioButton rb : radioButtons
            ) {
                rb.setOnClickListener(radioClickListener);
            }

            for (View v : sendIcons
            ) {
                v.setOnClickListener(suggestionClickListener);
            }
        }


        // Either the new root or the cached one; for the cached root only its listeners have
        // changed.
        return cachedRootView;
    }

    /**
     * Moves the ripple origin to the touch point on API 21 and later; returning false leaves the
     * event unconsumed so the click listener still runs.
     */
    private static boolean setRippleHotspot(View view, MotionEvent motionEvent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.getBackground().setHotspot(motionEvent.getX(), motionEvent.getY());
        }
        return false;
    }

    @Override
    public void onDarkModeChanged(boolean darkModeActivated) {
        super.onDarkModeChanged(darkModeActivated);
        // Clearing the cache makes the next getRootView inflate again with colors read afresh.
        cachedRootView = null;
    }

    // Shows at most the two most recent saved messages
    public final void updateSuggestions() {
        // Takes the first min(2, size) entries: with 0 saved both saved rows are hidden, with 1
        // only the first row shows, and with 3 or more only the first two show.
        List<String> firstFewSuggestions = recentMessages.subList(0, Math.min(2, recentMessages.size()));

        // The first saved row and the shared heading and backgrounds show when there is at least
        // one message; the second row needs at least two.
        int visibility = firstFewSuggestions.size() > 0 ? View.VISIBLE : View.GONE;
        int extraVisibility = firstFewSuggestions.size() > 1 ? View.VISIBLE : View.GONE;

        binding.OSJ.setVisibility(visibility);
        binding.uhM.setVisibility(visibility);
        binding.Kbc.setVisibility(visibility);
        binding.I2n.setVisibility(visibility);
        binding.AQO.setVisibility(visibility);
        binding.sP.setVisibility(visibility);

        binding.bhL.setVisibility(extraVisibility);
        binding.soZ.setVisibility(extraVisibility);
        binding.dA2.setVisibility(extraVisibility);

        if (visibility == View.VISIBLE) {
            String text = firstFewSuggestions.get(0);
            binding.AQO.setText(text);
        }

        if (extraVisibility == View.VISIBLE) {
            String text = firstFewSuggestions.get(1);
            binding.soZ.setText(text);
        }
    }

    /**
     * Row listener used for the first inflation; on reuse getRootView attaches a new listener that
     * does the same and also reports a click event.
     */
    private View.OnClickListener radioClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taking focus away from the free-text field keeps typing from going on while a row is
            // selected.
            if (binding.hQz.hasFocus()) {
                binding.hQz.setFocusable(false);
            }
            // Hides the free-text send icon while a row is chosen; touching the field shows it
            // again.
            if (binding.hQz.getText().toString().length() > 0) {
                binding.imr.setVisibility(View.INVISIBLE);
            }
            // Clears the old row's check, color and icon before the new index is stored.
            unselectMessage(selectedIndex);
            if (v instanceof RadioButton) {
                selectedIndex = radioButtons.indexOf(v);
            } else {
                selectedIndex = suggestionTexts.indexOf(v);
            }
            Logger.debug(TAG, "selectMessage: " + selectedIndex);

            // Relies on the clicked view being in radioButtons or suggestionTexts, as the lists
            // keep the same order.
            RadioButton selected = radioButtons.get(selectedIndex);
            selected.setChecked(true);
            if (selectedIndex < 3) {
                View send = sendIcons.get(selectedIndex);
                send.setVisibility(View.VISIBLE);
                TextView tv = suggestionTexts.get(selectedIndex);
                tv.setTextColor(colors.getAccentColor(context));
            } else {
                Logger.debug(TAG, "selectMessage: change icon to send");
                Drawable changeDrawable = AppCompatResources.getDrawable(context, R.drawable.cdo_ic_send);
                changeDrawable = ViewUtil.changeDrawableColor(changeDrawable, colors.getAccentColor(context));
                // A saved row at radio index 3 or 4 owns icon index 4 or 5, hence index + 1.
                ImageView imageView = (ImageView) sendIcons.get(selectedIndex + 1);
                imageView.setImageDrawable(changeDrawable);
            }
        }
    };

    /**
     * Reverses what the row listeners apply for the same index; -1 means nothing is selected and
     * nothing is changed.
     */
    final void unselectMessage(int index) {
        Logger.debug(TAG, "unselectMessage: " + index + " from " + sendIcons.size());

        if (index != -1) {
            RadioButton selected = radioButtons.get(index);
            selected.setChecked(false);
            // For a fixed reply the send icon is hidden and the text goes back to the text color.
            if (index < 3) {
                View send = sendIcons.get(index);
                send.setVisibility(View.INVISIBLE);
                TextView tv = suggestionTexts.get(index);
                tv.setTextColor(colors.getTextColor());
            } else {
                Logger.debug(TAG, "unselectMessage: change icon to cross");
                // A saved row gets a fresh delete icon tinted with the text color at alpha 95,
                // placed at icon index + 1, for example index 4 sets dA2 at icon 5.
                Drawable changeDrawable = AppCompatResources.getDrawable(context, R.drawable.cdo_ic_delete_bin);
                changeDrawable = ViewUtil.changeDrawableColor(changeDrawable, colors.getTextColor());
                changeDrawable.setAlpha(95);
                ImageView imageView = (ImageView) sendIcons.get(index + 1);
                imageView.setImageDrawable(changeDrawable);
            }
        }
    }

    /**
     * Icon listener used for the first inflation; on reuse getRootView swaps in a copy that takes
     * the number from getCallData.
     */
    private View.OnClickListener suggestionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int sendIconIndex = sendIcons.indexOf(v);
            // Icons after the custom message belong to the saved messages one text earlier
            TextView textView = suggestionTexts.get(sendIconIndex > 3 ? sendIconIndex - 1 : sendIconIndex);
            String clickedText = textView.getText().toString();
            String statsEvent = "";

            String canTalkText = LocalizedStrings.getInstance(context).cantTalkMessage;
            String callLaterText = LocalizedStrings.getInstance(context).callLaterMessage;
            String onMyWayText = LocalizedStrings.getInstance(context).onMyWayMessage;

            if (clickedText.equals(canTalkText)) {
                statsEvent = isAftercall ? "aftercall_click_canttalkrightnow" : "wic_click_canttalkrightnow";
            } else if (clickedText.equals(callLaterText)) {
                statsEvent = isAftercall ? "aftercall_click_callyoulater" : "wic_click_smscalllater";
            } else if (clickedText.equals(onMyWayText)) {
                statsEvent = isAftercall ? "aftercall_click_smsonmyway" : "wic_click_smsonmyway";
            } else {
                statsEvent = isAftercall ? "aftercall_click_smscustomize" : "wic_click_smscustomize";
            }

            if (!statsEvent.isEmpty())
                StatsReceiver.broadcastStats(context, statsEvent, null);

            // A saved message's icon deletes it unless that message is the selected one
            if (sendIconIndex <= 3 || sendIconIndex == selectedIndex + 1) {
                boolean smsPermissionDeniedForever = app.Jkk().sP().sP();

                // The number is normalized by TelephonyUtil before it is checked and used to send.
                String phoneNumber = TelephonyUtil.normalizePhone(
                        CalldoradoApplication.getInstance(context)
                                .EpO().kT2());

                boolean smsPermissionStatus = ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;

                Logger.debug(TAG, "Phonenumber " + phoneNumber + " smsPermissionStatus " + smsPermissionStatus + " smsPermissionDeniedForever " + smsPermissionDeniedForever + " isAftercall " + isAftercall);
                Logger.debug(TAG, "smsPermissionDeniedForever : " + smsPermissionDeniedForever + " phoneNumber : " + phoneNumber + " smsPermissionStatus : " + smsPermissionStatus + " isAftercall : " + isAftercall);
                if (smsPermissionStatus && phoneNumber.length() > 0) {
                    Logger.debug(TAG, "send message for position: " + sendIconIndex);
                    sendMessage(getSmsText(sendIconIndex), phoneNumber);
                } else if (!smsPermissionStatus && phoneNumber.length() > 0 && isAftercall && !smsPermissionDeniedForever) {
                    pendingIndex = sendIconIndex;
                    pendingPhone = phoneNumber;
                    ActivityCompat.requestPermissions((Activity) context, new String[]{
                            Manifest.permission.SEND_SMS}, 55);

                } else {
                    // On the aftercall page this fallback reports two events, ac_sms_send_native
                    // and then ac_sms_send.
                    if (isAftercall) {
                        StatsReceiver.broadCastAfterCallClickEvent(context, "ac_sms_send_native");

                    }
                    // Outside aftercall, EpO().sP() picks between the wic_c_ and wic_d_ event
                    // names.
                    if (!isAftercall) {
                        if (CalldoradoApplication.getInstance(context).EpO().sP()) {
                            StatsReceiver.broadCastWicClickEvent(context, "wic_c_sms_send");
                        } else {
                            StatsReceiver.broadCastWicClickEvent(context, "wic_d_sms_send");
                        }
                    } else {
                        StatsReceiver.broadCastAfterCallClickEvent(context, "ac_sms_send");
                    }

                    hideRevealView();
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    // An empty number yields a bare "sms:" URI with no recipient.
                    if (phoneNumber.length() == 0) {
                        sendIntent.setData(Uri.parse("sms:"));
                    } else {
                        sendIntent.setData(Uri.parse("sms:" + phoneNumber));
                    }
                    Logger.debug(TAG, context + "");
                    // getSmsText is called here too, so a free-text message is also added to the
                    // saved list on this path.
                    sendIntent.putExtra("sms_body", getSmsText(sendIconIndex));
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(sendIntent);
                    minimizeWic();
                }
            } else {
                // Icon 4 or 5 on an unchecked saved row deletes the message shown at text index
                // sendIconIndex - 1, then the saved rows are redrawn.
                recentMessages.remove(suggestionTexts.get(sendIconIndex - 1).getText().toString());
                updateSuggestions();
            }
        }
    };

    /**
     * Hides every row, icon, radio and the free-text field so only the sent confirmation shows. It
     * is static and uses only the shared lists and binding.
     */
    private static void hideMessageViews() {
        for (TextView tv : suggestionTexts
        ) {
            tv.setVisibility(View.GONE);
        }

        for (View v : sendIcons
        ) {
            v.setVisibility(View.GONE);
        }

        for (RadioButton rb : radioButtons
        ) {
            rb.setVisibility(View.GONE);
        }

        binding.hQz.setVisibility(View.GONE);
        binding.OSJ.setVisibility(View.GONE);
        binding.kT2.setVisibility(View.GONE);
        binding.uhM.setVisibility(View.GONE);
        binding.Kbc.setVisibility(View.GONE);
    }

    /**
     * Maps an icon index to the text to send: 0 to 2 give the fixed reply, 3 gives the free-text
     * field, and 4 or 5 give the saved message only when its row is checked. For an unchecked
     * saved row it returns the empty string, which sendMessage reports as a missing message.
     */
    final String getSmsText(int index) {
        Logger.debug(TAG, "getSmsText: index " + index + " out of " + suggestionTexts.size());
        String smsText = "";
        if (index < 3) {
            smsText = suggestionTexts.get(index).getText().toString();
        } else if (index == 3) {
            // Reading the free-text field also stores the text at the front of the saved list, so
            // it appears as the first saved message after the next updateSuggestions.
            recentMessages.addToFront(binding.hQz.getText().toString());
            smsText = binding.hQz.getText().toString();

        } else {
            if (selectedIndex + 1 == index) {
                smsText = suggestionTexts.get(index - 1).getText().toString();
            }
        }
        return smsText;
    }

    /**
     * Checks the input and the SIM state, then sends directly with SmsManager, shows a
     * confirmation and later restores the page. Any problem ends in a snackbar and nothing is
     * sent.
     */
    final void sendMessage(String SmsText, String phoneNumber) {
        Logger.debug(TAG, "sendMessage: " + SmsText + ", " + phoneNumber);
        String simStateString = "";
        // Both the number and the text must be non-null and non-empty before the SIM state is
        // checked.
        if (phoneNumber != null && phoneNumber.length() > 0 && SmsText != null && SmsText.length() > 0) {
            TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telMgr.getSimState();
            // Only these five states set an error; any other state, such as ready, leaves the
            // string empty and lets the send go on.
            switch (simState) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    simStateString = "SIM_STATE_ABSENT";
                    break;
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                    simStateString = "SIM_STATE_NETWORK_LOCKED";
                    break;
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                    simStateString = "SIM_STATE_PIN_REQUIRED";
                    break;
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                    simStateString = "SIM_STATE_PUK_REQUIRED";
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    simStateString = "SIM_STATE_UNKNOWN";
                    break;
            }
        } else {
            simStateString = "MISSING PHONE NUMBER OR MESSAGE";
        }

        // A non-empty string means either the input check or the SIM check failed, so the error is
        // shown and the method returns before sending.
        if (!simStateString.equals("")) {
            Logger.debug(TAG, "We could not send a sms due to error: " + simStateString);
            showSendError(simStateString);
            return;
        }

        // The permission is checked again right before SmsManager is used; without it nothing is
        // sent and no error is shown.
        if (com.calldorado.util.OverlayPermission.hasPermission(context, Manifest.permission.SEND_SMS)) {
            SmsManager smsManager = SmsManager.getDefault();
            Logger.debug(TAG, "SMS STEP 1");
            // divideMessage splits long text into parts that fit one SMS each, and
            // sendMultipartTextMessage sends them together; with null sent and delivery intents
            // the result of the send is not reported back.
            smsManager.sendMultipartTextMessage(phoneNumber, null, smsManager.divideMessage(SmsText), null, null);
            hideMessageViews();
            binding.WK8.setVisibility(View.VISIBLE);
            binding.Fdn.setVisibility(View.VISIBLE);
            binding.M8t.setVisibility(View.VISIBLE);
            Logger.debug(TAG, "SMS STEP 2");
            // Clears the selection after the views are hidden, so the page starts with no row
            // checked when it comes back.
            unselectMessage(selectedIndex);
            selectedIndex = -1;

            // The Handler uses the calling thread's looper; after 3000 ms it brings the rows back,
            // clears the field and redraws the saved rows, which may now hold the just-saved free
            // text.
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {

                            for (TextView v : suggestionTexts
                            ) {
                                v.setVisibility(View.VISIBLE);
                            }

                            for (RadioButton rb : radioButtons
                            ) {
                                rb.setVisibility(View.VISIBLE);
                            }

                            binding.hQz.setVisibility(View.VISIBLE);
                            binding.kT2.setVisibility(View.VISIBLE);
                            binding.OSJ.setVisibility(View.VISIBLE);
                            binding.uhM.setVisibility(View.VISIBLE);
                            binding.Kbc.setVisibility(View.VISIBLE);
                            binding.WK8.setVisibility(View.GONE);
                            binding.Fdn.setVisibility(View.GONE);
                            binding.M8t.setVisibility(View.GONE);
                            binding.hQz.setText("");
                            updateSuggestions();
                        }
                    }, 3000);

            // Below API 21 the tick drawable is set without starting an animation; from API 21 it
            // is created through AnimatedVectorDrawableCompat and started.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Drawable tickAvd = AppCompatResources.getDrawable(context, R.drawable.cdo_tick_avd);
                binding.Fdn.setImageDrawable(tickAvd);
            } else {
                AnimatedVectorDrawableCompat animatedVectorDrawableCompat = AnimatedVectorDrawableCompat.create(context, R.drawable.cdo_tick_avd);
                binding.Fdn.setImageDrawable(animatedVectorDrawableCompat);
                animatedVectorDrawableCompat.start();
            }
            // A direct send reports the same event names as the SMS-app fallback.
            if (!isAftercall) {
                if (CalldoradoApplication.getInstance(context).EpO().sP()) {
                    StatsReceiver.broadCastWicClickEvent(context, "wic_c_sms_send");
                } else {
                    StatsReceiver.broadCastWicClickEvent(context, "wic_d_sms_send");
                }
            } else {
                StatsReceiver.broadCastAfterCallClickEvent(context, "ac_sms_send");
            }
            Logger.debug(TAG, "SMS STEP 3");
        }
    }

    /**
     * The snackbar shows the localized prefix followed by the raw state name, for example the
     * prefix plus "SIM_STATE_ABSENT", and is tied to the mB6 view of the binding.
     */
    private void showSendError(String simStateString) {
        if (!simStateString.isEmpty()) {
            Logger.debug(TAG, "Failed to send SMS. Error: " + simStateString);
            SnackbarUtil.showSnackbar(context, binding.mB6, LocalizedStrings.getInstance(context).sendErrorPrefix + simStateString);
        }
    }
}
