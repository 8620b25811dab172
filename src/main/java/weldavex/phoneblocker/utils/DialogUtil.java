/*
 * Builds light-themed Material dialogs for permission prompts and reports the pressed button
 * through OnDialogClickCallback. showPermissionDialog shows a dialog with ok and cancel buttons,
 * but only while the activity is alive. showNeverAskAgainDialog shows a fixed phone-permission
 * rationale whose positive button is labelled for going to settings. dismissDialogWithCheck closes
 * a dialog only when its host activity can still accept window changes.
 */
package weldavex.phoneblocker.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.calldorado.optin.R;

public class DialogUtil {

    public static void showPermissionDialog(Activity mActivity, String title, String content_text, OnDialogClickCallback cb) {
        // A null or finishing activity shows nothing, and the callback is never called, so a
        // caller waiting for a click gets no answer.
        if (mActivity != null && !mActivity.isFinishing()) {
            // With cancelable set to false, the back key and outside taps don't close the dialog,
            // so the user leaves it through one of the buttons.
            showDialog(mActivity, title, content_text, mActivity.getString(R.string.ok), mActivity.getString(R.string.cancel), false, cb);
        }
    }

    private static void showDialog(Context mActivity, String title, String content_text, String positiveText,
                                   String negativeText, boolean cancelable, final OnDialogClickCallback cb) {
        new MaterialDialog.Builder(mActivity)
                .theme(Theme.LIGHT)
                .title(title)
                .content(content_text)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // A null callback is allowed; the click is then handled only by the
                        // library.
                        if (cb != null) {
                            cb.onPositiveClick(dialog);
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The same null check as the positive button, so one callback object can
                        // serve both buttons.
                        if (cb != null) {
                            cb.onNegativeClick(dialog);
                        }
                    }
                })
                .cancelable(cancelable)
                .show();
    }



    /* This is a dialog when user clicks on never-ask-again for a permission and get routed to
    App settings */
    public static void showNeverAskAgainDialog(Context context,
                                               final OnDialogClickCallback onDialogClickCallback) {
        // Opening the settings screen is left to the callback's onPositiveClick; this method only
        // reports the click. It is not cancelable, so a button must be pressed.
        new MaterialDialog.Builder(context)
                .theme(Theme.LIGHT)
                .title(context.getResources().getString(weldavex.phoneblocker.R.string.permission_title))
                .content(context.getResources().getString(weldavex.phoneblocker.R.string.permission_phone_rationale))
                .positiveText(context.getResources().getString(weldavex.phoneblocker.R.string.permission_go_to_settings))
                .negativeText(context.getResources().getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (onDialogClickCallback != null) {
                            onDialogClickCallback.onPositiveClick(dialog);
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (onDialogClickCallback != null) {
                            onDialogClickCallback.onNegativeClick(dialog);
                        }
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * Both methods receive the clicked dialog, so the handler can read it or dismiss it.
     */
    public interface OnDialogClickCallback {
        void onPositiveClick(MaterialDialog dialog);

        void onNegativeClick(MaterialDialog dialog);
    }

    /**
     * Expects the dialog's context to be a ContextWrapper; any other context makes the cast below
     * throw ClassCastException.
     */
    public static void dismissDialogWithCheck(Dialog mDialog) {
        if (mDialog != null && mDialog.isShowing()) {
            // Unwrapping one level reaches the context the dialog was built on. If that base is
            // not an Activity, the dialog is dismissed without the lifecycle checks.
            Context context = ((ContextWrapper) mDialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                // isDestroyed exists only from API 17, so older versions check isFinishing alone.
                if (Build.VERSION.SDK_INT >= 17) {
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        dismissWithTryCatch(mDialog);
                    }
                } else {
                    if (!((Activity) context).isFinishing()) {
                        dismissWithTryCatch(mDialog);
                    }
                }
            } else
                dismissWithTryCatch(mDialog);
        }
    }

    private static void dismissWithTryCatch(Dialog mDialog) {
        try {
            mDialog.dismiss();
        } catch (final Exception e) {
            // ignored: the dialog may already be detached from its window
        }
    }
}
