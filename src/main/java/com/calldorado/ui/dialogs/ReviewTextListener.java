package com.calldorado.ui.dialogs;

/** The review-text dialog's answer: the typed review. */
public interface ReviewTextListener {
    void onFeedbackText(String text);
}
