/*
 * Shows call log entries from a CallLogItemList in a RecyclerView, with a Block or Unblock label
 * on each User row. The label text comes from checkIfBlocked, which compares the row's number
 * against a cache of blocked numbers. updateBlockedNumbers fills that cache from SharedPreference,
 * so until it is called the cache is empty and every row reads Block. Tapping the label hands the
 * row's User to the OnBlockClickListener given to the constructor. Items that are not User
 * instances, such as native ad items, get the footer layout and are not bound.
 */
package weldavex.phoneblocker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.blocking.CalldoradoBlocking;

import weldavex.phoneblocker.R;
import weldavex.phoneblocker.interfaces.OnBlockClickListener;
import weldavex.phoneblocker.lists.CallLogItemList;
import weldavex.phoneblocker.models.BaseCallLogItem;
import weldavex.phoneblocker.models.NativeBannerAdItem;
import weldavex.phoneblocker.models.User;
import weldavex.phoneblocker.utils.SharedPreference;
import weldavex.phoneblocker.utils.Util;

import java.util.ArrayList;
import java.util.Objects;

public class CallLogListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "CallLogListAdapter";


    /**
     * getItemViewType picks one of these from the item's class. onCreateViewHolder only separates
     * CALL_LOG_VIEW_TYPE from all the others, so native ad and footer items share the footer
     * layout.
     */
    private static final int CALL_LOG_VIEW_TYPE = 0;
    private static final int NATIVE_AD_VIEW_TYPE = 1;
    private static final int FOOTER_VIEW_TYPE = 2;
    /**
     * This is true only while onBindViewHolder updates the block label, and the label's click
     * handler ignores taps while it is set.
     */
    private boolean onBind = false;
    private OnBlockClickListener onBlockClickListener;

    private CallLogItemList baseCallLogItems;
    private final Context context;
    private SharedPreference sharedPreference;
    /**
     * Holds the phone numbers of blocked User entries; updateBlockedNumbers rebuilds it and
     * checkIfBlocked reads it.
     */
    private ArrayList<String> blockedPhoneNumbersArrayList = new ArrayList<>();

    public CallLogListAdapter(Context context, CallLogItemList baseCallLogItems, OnBlockClickListener onBlockClickListener) {
        this.context = context;
        this.baseCallLogItems = baseCallLogItems;
        this.onBlockClickListener = onBlockClickListener;
        sharedPreference = new SharedPreference(context);
    }

    /**
     * The cache is cleared before refilling so that numbers removed from storage stop counting as
     * blocked. Entries that are not User are skipped, and notifyDataSetChanged rebinds every row
     * so the labels switch between Block and Unblock.
     */
    public void updateBlockedNumbers() {
        CallLogItemList blocked_userList = sharedPreference.getUsers();
        blockedPhoneNumbersArrayList.clear();
        for (BaseCallLogItem item : blocked_userList) {
            if (item instanceof User) {
                blockedPhoneNumbersArrayList.add(item.getPhoneNumber());
            }
        }
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than the call-log type gets the footer layout and no click listener; its
        // holder is never bound, because onBindViewHolder handles CALL_LOG_VIEW_TYPE only.
        if (viewType != CALL_LOG_VIEW_TYPE) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent, false);
            ItemViewHolder itemViewHolder = new ItemViewHolder(rootView);
            Log.d(TAG, "Inflating FOOTER_VIEW_TYPE");
            return itemViewHolder;
        } else {
            Log.d(TAG, "Inflating CALL_LOG_VIEW_TYPE");
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_log_cl, parent, false);
            final ItemViewHolder itemViewHolder = new ItemViewHolder(rootView);
            itemViewHolder.textViewBlock.setOnClickListener(view -> {

                if (!onBind) {
                    // The position is read at tap time and checked against NO_POSITION, which
                    // RecyclerView reports for a holder that is not bound. The User cast holds
                    // because only call-log holders carry this listener.
                    int adapterPosition = itemViewHolder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        User user = (User) baseCallLogItems.get(adapterPosition);
                        onBlockClickListener.onBlockClick(user);
                    }
                }

            });
            return itemViewHolder;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: " + position);

        if (getItemViewType(position) == CALL_LOG_VIEW_TYPE) {
            // The cast is valid because CALL_LOG_VIEW_TYPE is returned only for User items;
            // visibility is reset on every bind because holders are recycled.
            User user = (User) baseCallLogItems.get(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            // Show both the icon and the initials by default
            itemViewHolder.callLogImageView.setVisibility(View.VISIBLE);
            itemViewHolder.callLogIconText.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(user.getName())) {
                // Names over 17 characters show 17 characters plus "..."; for example, a
                // 25-character name shows as its first 17 characters and then three dots.
                if (user.getName().length() > 17) {
                    itemViewHolder.callLogName.setText(user.getName().substring(0, 17).concat("..."));
                } else {
                    itemViewHolder.callLogName.setText(user.getName());
                }

                // Hide the image view for call_log_icon
                itemViewHolder.callLogImageView.setVisibility(View.GONE);

                // Check if the first character of the name is alphabetic
                if (Util.isAlpha(user.getName().substring(0, 1))) {
                    itemViewHolder.callLogIconText.setText(user.getName().substring(0, 1));
                } else {
                    // Set a default value for call_log_icon_txt
                    itemViewHolder.callLogIconText.setText("");

                    // Show the image view for call_log_icon
                    itemViewHolder.callLogImageView.setVisibility(View.VISIBLE);
                }
            } else {
                // Without a name, the number stands in as the title, and the icon stays visible
                // with empty initials.
                itemViewHolder.callLogName.setText(user.getPhoneNumber());

                // Set a default value for call_log_icon_txt
                itemViewHolder.callLogIconText.setText("");
            }

            // A true preference selects month-first formatting and false selects day-first.
            // getDate must hold a string that parses as a long and getDuration one that parses as
            // an int, or parsing throws NumberFormatException.
            if (sharedPreference.getDateFormatSharedPref()) {
                itemViewHolder.callLogDate.setText(Util.getFormattedDateFromMonthFirst(Long.parseLong((user.getDate()))));
            } else {
                itemViewHolder.callLogDate.setText(Util.getFormattedDateFromDayFirst(Long.parseLong((user.getDate()))));
            }
            Log.d("zainco",  Util.getDurationString(Integer.parseInt(user.getDuration())));
            itemViewHolder.callLogTime.setText(Util.getDurationString(Integer.parseInt(user.getDuration())));
            // The country line is hidden when the country is empty and shown again otherwise,
            // since a recycled holder may have been hidden.
            if (TextUtils.isEmpty(user.getCountry())) {
                itemViewHolder.callLogCountry.setVisibility(View.GONE);
            } else {
                itemViewHolder.callLogCountry.setVisibility(View.VISIBLE);
                itemViewHolder.callLogCountry.setText(user.getCountry());
            }

            // Check if the phone number is unknown
            if (user.getPhoneNumber() == null || user.getPhoneNumber().isEmpty() || user.getPhoneNumber().equals("-1") || user.getPhoneNumber().equals("-2")) {
                // Show the unknown text and hide the block button
                itemViewHolder.textViewBlock.setVisibility(View.GONE);
                // This runs after the name logic, so the unknown label replaces any name or number
                // title set above; the values -1 and -2 are handled the same as an empty number.
                itemViewHolder.callLogIconText.setText("");
                itemViewHolder.callLogName.setText(context.getString(R.string.unknown));
            } else {
                // Show the block button
                itemViewHolder.textViewBlock.setVisibility(View.VISIBLE);
            }

            onBind = true;
            // The label text comes from the blocked-number cache, so it is only as current as the
            // last updateBlockedNumbers call.
            if (checkIfBlocked(user.getPhoneNumber())) {
                itemViewHolder.textViewBlock.setText(context.getResources().getString(R.string.unblock));
            } else {
                itemViewHolder.textViewBlock.setText(context.getResources().getString(R.string.block));

            }

            Log.d(TAG, "call log :---------" + user);
            onBind = false;


        }
    }


    /**
     * Returns true when the cache holds the number in one of three forms, tried in this order. The
     * first is the first split part alone, which also needs at least two parts and both parts
     * non-null. The second is "+" plus the second part plus the first part, and the third is the
     * number as given. For example, parts ["123", "44"] search the cache for "123", then "+44123",
     * then the raw number.
     */
    public boolean checkIfBlocked(String number) {
        String[] splitNumbers = CalldoradoBlocking.getSplitNumber(number);
        boolean isBlocked = false;

        // The clauses are evaluated left to right, and any exception thrown while evaluating them
        // is caught, so the method returns false.
        try {
            if ((blockedPhoneNumbersArrayList != null
                    && splitNumbers[0] != null
                    && splitNumbers.length > 1
                    && splitNumbers[1] != null
                    && blockedPhoneNumbersArrayList.contains(splitNumbers[0]))
                    || Objects.requireNonNull(blockedPhoneNumbersArrayList).contains("+" + splitNumbers[1] + splitNumbers[0])
                    || blockedPhoneNumbersArrayList.contains(number)) {
                isBlocked = true;
            }
        } catch (Exception e) {
            // Do nothing, use whatever is in the isBlocked value at this point
        }

        return isBlocked;
    }

    @Override
    public int getItemViewType(int position) {
        // The type follows the item's runtime class: User items give the call-log type,
        // NativeBannerAdItem gives the ad type, and every other item falls to FOOTER_VIEW_TYPE.
        BaseCallLogItem item = baseCallLogItems.get(position);
        if (item instanceof User) {
            return CALL_LOG_VIEW_TYPE;
        } else if (item instanceof NativeBannerAdItem) {
            return NATIVE_AD_VIEW_TYPE;
        } else {
            return FOOTER_VIEW_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        return baseCallLogItems.size();

    }

    /**
     * Removes the item from the list passed in without notifying, so the caller must notify the
     * adapter after the removal.
     */
    public void removeItem(User user) {
        baseCallLogItems.remove(user);
    }


    /**
     * Looks up each row view once per inflated view; footer holders reuse this class but are never
     * bound.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView callLogImageView;
        TextView callLogName;
        TextView callLogTime, callLogDate, callLogCountry;
        AppCompatCheckBox callLogCheckBox;
        TextView callLogIconText;
        ImageView callLogBlockIcon;
        TextView textViewBlock;


        public ItemViewHolder(View itemView) {
            super(itemView);

            callLogImageView = itemView.findViewById(R.id.img_icon);
            callLogName = itemView.findViewById(R.id.txt_name);
            callLogTime = itemView.findViewById(R.id.txt_duration);
            callLogDate = itemView.findViewById(R.id.txt_date);
            callLogCountry = itemView.findViewById(R.id.txt_country);
            callLogCheckBox = itemView.findViewById(R.id.checkbox_log);
            callLogIconText = itemView.findViewById(R.id.txt_icon_initials);
            callLogBlockIcon = itemView.findViewById(R.id.block_icon);
            textViewBlock = itemView.findViewById(R.id.textview_block);

        }
    }

    /**
     * Replaces the list reference rather than its contents and rebinds all rows, so later changes
     * to the previous list no longer reach this adapter.
     */
    public void setAndNotifyBaseCallLogItems(CallLogItemList baseCallLogItems) {

        this.baseCallLogItems = baseCallLogItems;
        notifyDataSetChanged();
    }

}
