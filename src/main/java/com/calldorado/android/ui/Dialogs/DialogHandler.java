/*
 * Builds the small dialogs of the after-call screen and the caller-id window: the "help us" name
 * dialog, the reminder picker (DialogLayout), the star rating and review-text dialogs and the
 * in-app browser, plus the title and button views that DialogLayout assembles its SMS and reminder
 * panels from. Results go back through the listener each caller hands in.
 */
package com.calldorado.android.ui.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import app.consent.Localization;

import com.calldorado.android.ui.WebPageDialog;
import com.calldorado.android.ui.wic.DialogLayout;

public final class DialogHandler {

    /** The reminder picker's answer: a time in milliseconds, or cancel. */
    public interface ReminderCallback {
        void onReminderSet(long timeMillis);

        void onReminderCancelled();
    }

    /** The SMS quick-reply panel's answer: the message to send, or cancel. */
    public interface SMSCallback {
        void onSendSms(String message);

        void onSmsCancelled();
    }

    private DialogHandler() {
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static TextView createTitleView(Context context, String title) {
        TextView textView = new TextView(context);
        textView.setText(title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(Color.BLACK);
        return textView;
    }

    public static ViewGroup createButtonContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.END);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public static Button createActionButton(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.parseColor("#1E88E5"));
        return button;
    }

    public static Button createCancelButton(Context context) {
        Button button = new Button(context);
        button.setText(Localization.forDeviceLocale(context).cancelButton);
        button.setTextColor(Color.DKGRAY);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    public static Button createSmsSendButton(Context context) {
        return createActionButton(context, Localization.forDeviceLocale(context).sendAction);
    }

    public static Button createSmsCancelButton(Context context) {
        return createCancelButton(context);
    }

    private static Dialog dialogWith(Activity activity, View content) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        return dialog;
    }

    private static LinearLayout column(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(context, 16);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(Color.WHITE);
        return layout;
    }

    /** Asks for the caller's name; the callback gets the dialog and decides whether to close it. */
    public static void showHelpUsDialog(Activity activity, boolean fromSearch, final DialogCallback callback) {
        Localization.LocaleBundle strings = Localization.forDeviceLocale(activity);
        LinearLayout layout = column(activity);
        layout.addView(createTitleView(activity, strings.helpIdentifyNumberLabel));
        final EditText input = new EditText(activity);
        input.setHint(strings.enterNameHint);
        layout.addView(input);
        ViewGroup buttons = createButtonContainer(activity);
        Button cancel = createCancelButton(activity);
        Button ok = createActionButton(activity, strings.saveButton);
        buttons.addView(cancel);
        buttons.addView(ok);
        layout.addView(buttons);
        final Dialog dialog = dialogWith(activity, layout);
        cancel.setOnClickListener(v -> dialog.dismiss());
        ok.setOnClickListener(v -> callback.onDialogResult(dialog, input.getText().toString()));
        dialog.show();
    }

    /** Shows the reminder picker; DialogLayout reports the chosen time or the cancel. */
    public static void showReminderDialog(Activity activity, final ReminderCallback callback) {
        final Dialog[] holder = new Dialog[1];
        DialogLayout layout = new DialogLayout(activity, new ReminderCallback() {
            @Override
            public void onReminderSet(long timeMillis) {
                holder[0].dismiss();
                callback.onReminderSet(timeMillis);
            }

            @Override
            public void onReminderCancelled() {
                holder[0].dismiss();
                callback.onReminderCancelled();
            }
        });
        holder[0] = dialogWith(activity, layout);
        holder[0].show();
    }

    /**
     * Star rating: "submit" hands the stars to onValueSet, "write a review" hands them to
     * onValueChanged, which opens the review dialog.
     */
    public static void showRatingDialog(Activity activity, final FloatListener listener) {
        Localization.LocaleBundle strings = Localization.forDeviceLocale(activity);
        LinearLayout layout = column(activity);
        layout.addView(createTitleView(activity, strings.rateCompanyQuestion));
        final RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(ratingBar, lp);
        ViewGroup buttons = createButtonContainer(activity);
        Button review = createCancelButton(activity);
        review.setText(strings.writeReviewLabel);
        Button submit = createActionButton(activity, strings.submitButton);
        buttons.addView(review);
        buttons.addView(submit);
        layout.addView(buttons);
        final Dialog dialog = dialogWith(activity, layout);
        review.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onValueChanged(ratingBar.getRating());
        });
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onValueSet(ratingBar.getRating());
        });
        dialog.show();
    }

    /** Asks for the review text; an empty text keeps the dialog open. */
    public static void showReviewDialog(Activity activity, boolean fromSearch, final StringListener listener) {
        Localization.LocaleBundle strings = Localization.forDeviceLocale(activity);
        LinearLayout layout = column(activity);
        layout.addView(createTitleView(activity, strings.writeReviewLabel));
        final EditText input = new EditText(activity);
        input.setMinLines(3);
        layout.addView(input);
        ViewGroup buttons = createButtonContainer(activity);
        Button cancel = createCancelButton(activity);
        Button ok = createActionButton(activity, strings.submitButton);
        buttons.addView(cancel);
        buttons.addView(ok);
        layout.addView(buttons);
        final Dialog dialog = dialogWith(activity, layout);
        cancel.setOnClickListener(v -> dialog.dismiss());
        ok.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                dialog.dismiss();
                listener.onResult(text);
            }
        });
        dialog.show();
    }

    /** Opens the url in the in-app browser dialog. */
    public static void showBrowserDialog(Activity activity, String url) {
        new WebPageDialog(activity, url).show();
    }
}
