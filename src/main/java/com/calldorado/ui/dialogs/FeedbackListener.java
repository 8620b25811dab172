package com.calldorado.ui.dialogs;

import android.app.Dialog;

/** The help-us dialog's answer: the dialog and the typed text; the listener decides whether to close it. */
public interface FeedbackListener {
    void onFeedbackSubmitted(Dialog dialog, String feedback);
}
