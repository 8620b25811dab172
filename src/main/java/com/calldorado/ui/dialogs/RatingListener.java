package com.calldorado.ui.dialogs;

/** The rating dialog's answer: "write a review" or "submit", with the chosen stars. */
public interface RatingListener {
    void onLowRatingSelected(float rating);

    void onRatingSubmitted(float rating);
}
