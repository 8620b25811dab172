/*
 * Mutable holder for a review's text and integer star rating; toString prints both, together with
 * the company field, for logging.
 */
package com.calldorado.android.ui.views;

public final class Review {

    private String review;
    private int rating;
    private String company;

    public Review() {

    }

    public final String getReview() {
        return review;
    }

    public final void setReview(String review) {
        this.review = review;
    }

    public final int getRating() {
        return rating;
    }

    /**
     * The stored value is what toString labels numberOfStars.
     */
    public final void setRating(int stars) {
        this.rating = stars;
    }

    @Override
    public final String toString() {
        return "Review [review=" + review + ", numberOfStars=" + rating + ", company="
                + company + "]";
    }
}
