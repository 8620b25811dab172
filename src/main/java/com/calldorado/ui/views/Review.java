/*
 * Holds a review's text, star count and company, with toString printing all three.
 */
package com.calldorado.ui.views;

public final class Review {
    private String review;
    private int numberOfStars;

    /**
     * No setter exists here, so only code inside this class can assign it.
     */
    private String company;

    public Review() {
    }



    public final String getReview() {
        return review;
    }

    public final void setReview(String review) {
        this.review = review;
    }

    public final int getNumberOfStars() {
        return numberOfStars;
    }

    public final void setNumberOfStars(int numberOfStars) {
        this.numberOfStars = numberOfStars;
    }

    /**
     * Prints as "Review [review=..., numberOfStars=..., company=...]", with null fields shown as
     * "null".
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Review");
        sb.append(" [");
        sb.append("review=").append(review);
        sb.append(", numberOfStars=").append(numberOfStars);
        sb.append(", company=").append(company);
        sb.append("]");
        return sb.toString();
    }


}
