/*
 * One card of the after-call card list: its type (300 call info, 310 weather, 320 address, 340
 * email, 350/351 alternative business, 370 warn, 390 help us, 440 reminder, 450 rate, 460 search
 * on Google ...), the texts and views CardRecyclerAdapter binds, and the action a tap runs. A tap
 * on the card (or on its small image, by click type) hands the card to the screen's
 * CardActionListener; a swipe action shares it.
 */
package com.calldorado.android.ui.CardList;

import android.view.View;

public class CardItem {

    /** Which part of the card takes the tap. */
    public enum ClickType {
        CARD,
        IMAGE
    }

    /** Receives the taps on a card (onCardAction) and its share action (onCardShared). */
    public interface CardActionListener {
        void onCardAction(CardItem card);

        void onCardShared(CardItem card);
    }

    /** What the adapter runs: execute on a tap, executeSecondary on a swipe action. */
    public static final class Action {
        private final CardActionListener listener;

        Action(CardActionListener listener) {
            this.listener = listener;
        }

        public void execute(CardItem card) {
            listener.onCardAction(card);
        }

        public void executeSecondary(CardItem card) {
            listener.onCardShared(card);
        }
    }

    private int type;
    private String title;
    private String body;
    private Object payload;
    private String phoneNumber;
    private boolean searchResult;
    private ClickType clickType = ClickType.CARD;
    private Action action;
    private View customView;
    private View largeImage;
    private View smallImage;
    private View rating;
    private View leftActionView;
    private View rightActionView;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isSearchResult() {
        return searchResult;
    }

    public void setSearchResult(boolean searchResult) {
        this.searchResult = searchResult;
    }

    public ClickType getClickType() {
        return clickType;
    }

    public void setClickType(ClickType clickType) {
        this.clickType = clickType;
    }

    public Action getAction() {
        return action;
    }

    public void setActionListener(CardActionListener listener) {
        this.action = listener == null ? null : new Action(listener);
    }

    public View getCustomView() {
        return customView;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    public View getLargeImage() {
        return largeImage;
    }

    public void setLargeImage(View largeImage) {
        this.largeImage = largeImage;
    }

    public View getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(View smallImage) {
        this.smallImage = smallImage;
    }

    public View getRating() {
        return rating;
    }

    public void setRating(View rating) {
        this.rating = rating;
    }

    public View getLeftActionView() {
        return leftActionView;
    }

    public void setLeftActionView(View leftActionView) {
        this.leftActionView = leftActionView;
    }

    public View getRightActionView() {
        return rightActionView;
    }

    public void setRightActionView(View rightActionView) {
        this.rightActionView = rightActionView;
    }
}
