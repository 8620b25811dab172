/*
 * Feeds a RecyclerView with card views built from a list of CardItem objects. onCreateViewHolder
 * inflates one of two CardView layouts by view type. onBindViewHolder either drops a card's own
 * prebuilt view into the CardView or fills the generic header, body, image, rating and click
 * slots, then adds swipe action views when the client config allows swiping. The item type doubles
 * as both view type and item id, and the last card gets outer margins. Each bound CardView is
 * recorded in a position-keyed map, and the client config remembers the latest custom-view card
 * type for error logging.
 */
package com.calldorado.android.ui.CardList;

import android.app.Activity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class CardRecyclerAdapter extends RecyclerView.Adapter {
    private static final String TAG = "CardRecyclerAdapter";
    Activity activity;
    private ArrayList<CardItem> cards;
    /**
     * Position-to-CardView map written on every successful bind; rebinding the same position
     * replaces the entry, and nothing here ever removes one.
     */
    private Map<Integer, CardView> cardHolderMap;
    /**
     * Cached once in the constructor; used to record the current custom-view card type and to
     * report it when a bind fails.
     */
    private ClientConfig clientConfig;
    public CardRecyclerAdapter(Activity activity, ArrayList<CardItem> cards) {

        // The list must be non-null, since its size is read before anything is stored.
        DiagnosticLog.debug(TAG, "RecyclerAdapter constructor cards.size = " + cards.size());
        this.cards = cards;
        this.activity = activity;
        cardHolderMap = new HashMap<>();
        clientConfig = CalldoradoApplication.getInstance(activity).getClientConfig();

    }

    @Override
    public long getItemId(int position) {
        // Returns the card type, so cards of the same type share an id; with types [400, 510,
        // 510], positions 1 and 2 both report 510.
        return cards.get(position).getType();
    }

    @Override
    public int getItemViewType(int position) {
        // The card type is also the view type handed to onCreateViewHolder, so holders are only
        // recycled between cards of the same type.
        return cards.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Replaces the list reference without calling any notify method, so the RecyclerView keeps the
     * old count and bindings until the caller notifies it.
     */
    public void setCards(ArrayList<CardItem> cards) {
        this.cards = cards;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;

        // Type 330 gets the reengagement layout; every other type, including the custom-view types
        // below, shares the generic one.
        if (viewType == 330) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cdo_card_list_item_reengagement, parent, false);
        }
        else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cdo_card_generic_list_item, parent, false);
        }


        // Both layouts must have a CardView as their root, otherwise this cast throws
        // ClassCastException.
        return new CardViewHolder((CardView) v, activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        final CardViewHolder viewHolder = (CardViewHolder) holder;
        try {

            final CardItem item = cards.get(position);

            // These card types bring their own view
            if (item.getType() == 410 ||
                    item.getType() == 480 ||
                    item.getType() == 420 ||
                    item.getType() == 400 ||
                    item.getType() == 351 ||
                    item.getType() == 500 ||
                    item.getType() == 360 ||
                    item.getType() == 490) {

                // Records the type before binding so the catch block below can log which
                // custom-view type was in use; generic cards never update it.
                clientConfig.setCardType(item.getType());

                DiagnosticLog.debug(TAG, "cardView at position: " + position + " not null type = " + item.getType());
                if (item.getCustomView() != null) {
                    // Clearing first keeps a recycled holder from showing the previous card's view
                    // next to the new one; when the item has no custom view, whatever the holder
                    // already held stays in place.
                    viewHolder.cardView.removeAllViews();
                    if (item.getCustomView().getParent() != null) {
                        ((ViewGroup) item.getCustomView().getParent()).removeView(item.getCustomView());
                    }
                    viewHolder.cardView.addView(item.getCustomView());
                }
            } else {


                // A null or empty title hides the header instead of showing blank text; the body,
                // both images and the rating follow the same show-or-hide pattern.
                if (item.getTitle() != null && !item.getTitle().isEmpty()) {
                    viewHolder.headerView.setText(item.getTitle());
                    viewHolder.headerView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.headerView.setVisibility(View.GONE);
                }


                if (item.getBody() != null && !item.getBody().isEmpty()) {
                    viewHolder.bodyView.setText(item.getBody());
                    viewHolder.bodyView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.bodyView.setVisibility(View.GONE);
                }

                // Type 510 bodies start collapsed to three lines ending in an ellipsis; the text
                // layout's click listener further down toggles this.
                if (item.getType() == 510) {
                    viewHolder.bodyView.setMaxLines(3);
                    viewHolder.bodyView.setEllipsize(TextUtils.TruncateAt.END);
                }


                if (item.getLargeImage() != null) {

                    DiagnosticLog.debug(TAG, "iconLarge at position: " + position + " not null type = " + item.getType());

                    viewHolder.largeImageLayout.setVisibility(View.VISIBLE);
                    viewHolder.largeImageLayout.removeAllViews();
                    viewHolder.largeImageLayout.addView(item.getLargeImage());
                } else {
                    viewHolder.largeImageLayout.setVisibility(View.GONE);
                }


                if (item.getSmallImage() != null) {

                    DiagnosticLog.debug(TAG, "iconSmall at position: " + position + " not null type = " + item.getType());
                    // The small image only becomes clickable when the item has an action and its
                    // click type is IMAGE; with click type CARD the whole card gets the listener
                    // further down instead.
                    if (item.getAction() != null) {
                        if (item.getClickType() == CardItem.ClickType.IMAGE) {
                            viewHolder.smallImageLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    item.getAction().execute(item);
                                }
                            });
                        }
                    }
                    // Clear the slot before adding, so a recycled holder shows only this item's
                    // image.
                    viewHolder.smallImageLayout.setVisibility(View.VISIBLE);
                    viewHolder.smallImageLayout.removeAllViews();
                    viewHolder.smallImageLayout.addView(item.getSmallImage());
                } else {
                    viewHolder.smallImageLayout.setVisibility(View.GONE);
                }


                if (item.getRating() == null) {
                    viewHolder.ratingLayout.setVisibility(View.GONE);
                } else {

                    viewHolder.ratingLayout.setVisibility(View.VISIBLE);
                    viewHolder.ratingLayout.removeAllViews();
                    viewHolder.ratingLayout.addView(item.getRating());
                }


                viewHolder.textLayout.setGravity(Gravity.CENTER_VERTICAL);

                // The card view's id is set to its adapter position.
                viewHolder.cardView.setId(position);

                if (item.getType() == 510) {
                    // The listener captures this holder and item. Each click switches this body
                    // between three ellipsized lines and unlimited lines based on its current
                    // ellipsize, then reports the click as a search or aftercall event depending
                    // on isSearchResult.
                    viewHolder.textLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (viewHolder.bodyView.getEllipsize() == null){
                                viewHolder.bodyView.setMaxLines(3);
                                viewHolder.bodyView.setEllipsize(TextUtils.TruncateAt.END);
                            } else {
                                viewHolder.bodyView.setMaxLines(Integer.MAX_VALUE);
                                viewHolder.bodyView.setEllipsize(null);
                            }

                            if (item.isSearchResult())
                                StatsReceiver.broadCastAfterCallClickEvent(activity,
                                        "search_click_history");
                            else
                                StatsReceiver.broadCastAfterCallClickEvent(activity,
                                        "aftercall_click_history");
                        }
                    });
                }
                else {

                    // Non-510 cards get a whole-card click that runs the item's primary action,
                    // but only when an action exists and the click type is CARD.
                    viewHolder.cardView.setOnClickListener(null);
                    if (item.getAction() != null) {
                        if (item.getClickType() == CardItem.ClickType.CARD) {
                            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    item.getAction().execute(item);
                                }
                            });
                        }
                    }
                }
            }

            // Swipe action views are attached for every card type, custom-view cards included, and
            // only when the client config enables swiping.
            boolean swipeEnabled = CalldoradoApplication.getInstance(activity).getClientConfig().isSwipingEnabled();
            if (swipeEnabled) {
                if (item.getLeftActionView() != null) {
                    viewHolder.leftActionLayout.removeAllViews();
                    viewHolder.leftActionLayout.addView(item.getLeftActionView());

                    // Both the left and the right action run executeSecondary on the item. The
                    // action is looked up at click time, so an action set after binding is still
                    // used.
                    viewHolder.leftActionLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getAction() != null) {
                                item.getAction().executeSecondary(item);
                            }
                        }
                    });
                }

                if (item.getRightActionView() != null) {
                    viewHolder.rightActionLayout.removeAllViews();
                    viewHolder.rightActionLayout.addView(item.getRightActionView());

                    viewHolder.rightActionLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getAction() != null) {
                                item.getAction().executeSecondary(item);
                            }
                        }
                    });
                }
            }




            // Only the last card gets the outer margin on all four sides. RecyclerView's layout
            // params extend MarginLayoutParams, so the cast holds for views it lays out, and
            // requestLayout makes the new margins apply on the next pass.
            if (position == cards.size() - 1) {
                // set new setMargins on the card view and request layout
                int margins = activity.getResources().getDimensionPixelSize
                        (R.dimen.card_view_margin_outer);

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                        viewHolder.cardView.getLayoutParams();
                params.setMargins(margins, margins, margins, margins);
                viewHolder.cardView.requestLayout();
            } else {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                        viewHolder.cardView.getLayoutParams();
                ViewGroup.MarginLayoutParams defaults = viewHolder.defaultMargins;
                params.setMargins(defaults.leftMargin, defaults.topMargin, defaults.rightMargin, defaults.bottomMargin);
                viewHolder.cardView.requestLayout();
            }

            DiagnosticLog.debug(TAG, "Saving in map..  position = " + position + ",      cardHolderMap.size() = " + cardHolderMap.size());

            // Reached only when binding finished without an exception, since any throw above jumps
            // straight to the catch.
            cardHolderMap.put(position, viewHolder.cardView);
        } catch (Exception e) {
            // Any exception in binding is swallowed so one bad card does not stop the list. The
            // logged type is the last custom-view type recorded, which may belong to an earlier
            // card.
            e.printStackTrace();
            DiagnosticLog.error(TAG, "cardType " + clientConfig.getCardType());
        }
    }

    /**
     * True when the card at this position has a left or right swipe action view; the position must
     * lie within the list, or get throws IndexOutOfBoundsException.
     */
    public boolean hasActions(int position){
        return cards.get(position).getLeftActionView() != null || cards.get(position).getRightActionView() != null;
    }
    /**
     * Holds the child views looked up once from the inflated CardView, so binding can fill them
     * without repeated findViewById calls.
     */
    public static final class CardViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;

        TextView headerView;

        TextView bodyView;

        FrameLayout largeImageLayout;

        FrameLayout smallImageLayout;

        FrameLayout ratingLayout;
        LinearLayout textLayout;

        FrameLayout leftActionLayout;
        FrameLayout rightActionLayout;

        final ViewGroup.MarginLayoutParams defaultMargins;

        public CardViewHolder(CardView itemView, Activity activity) {
            super(itemView);
            cardView = itemView;
            defaultMargins = new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) itemView.getLayoutParams());

            // These ids must exist in both layouts onCreateViewHolder can inflate; a missing
            // header or body view would make the theme calls below throw NullPointerException.
            headerView = (TextView) itemView.findViewById(R.id.card_listitem_tvheader);
            bodyView = (TextView) itemView.findViewById(R.id.card_listitem_tvbody);
            largeImageLayout = (FrameLayout) itemView.findViewById(R.id.card_listitem_imagelarge);
            smallImageLayout = (FrameLayout) itemView.findViewById(R.id.card_listitem_imagesmall);
            ratingLayout = (FrameLayout) itemView.findViewById(R.id.card_listitem_ratinglayout);
            textLayout = (LinearLayout) itemView.findViewById(R.id.card_listitem_textlayout);


            leftActionLayout = (FrameLayout) itemView.findViewById(R.id.action_left);
            rightActionLayout = (FrameLayout) itemView.findViewById(R.id.action_right);

            // Theme colours are applied once when the holder is created, not on each bind.
            cardView
                    .setCardBackgroundColor(CalldoradoApplication.getInstance(activity).getTheme().getBackgroundColor());
            headerView.setTextColor(CalldoradoApplication.getInstance(activity).getTheme().getTextColor());
            bodyView.setTextColor(CalldoradoApplication.getInstance(activity).getTheme().getTextColor());
        }
    }
}
