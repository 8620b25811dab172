/*
 * Shows blocked entries from a CallLogItemList in a RecyclerView: User items get the row layout
 * new_call_blocked_item and any other item gets the footer layout. Binding fills a row's name,
 * number, initials, reason text and block-type label from the User. There are two separate click
 * paths. A tap on the whole row goes to the View.OnClickListener set through setOnClickListener,
 * while a tap on the unblock label goes to the adapter's own OnClickListener interface along with
 * the row position. The adapter keeps the list it is given, so removeItem and removeAll change
 * that same list and do not notify the view.
 */
package weldavex.phoneblocker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import weldavex.phoneblocker.R;
import weldavex.phoneblocker.lists.CallLogItemList;
import weldavex.phoneblocker.models.User;

import java.util.ArrayList;
import java.util.List;

public class BlackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "BlackListAdapter";

    private Context context;
    /**
     * The reference passed in is stored as is, so getItemViewType, onBindViewHolder, getItemCount
     * and the remove methods all read or change the caller's list object.
     */
    private CallLogItemList userList;
    /**
     * Receives taps on the unblock label together with the row position; it is set through
     * setClickListener, and while it is null those taps are ignored.
     */
    private OnClickListener onClickListener;
    /**
     * Receives taps on the whole row through onClick; it is set through setOnClickListener, and
     * while it is null those taps are ignored.
     */
    private View.OnClickListener listener;
    /**
     * getItemViewType returns this for User items and 101 for everything else, and
     * onCreateViewHolder treats any other type as the footer.
     */
    private static final int USER_VIEW_TYPE = 0;

    public BlackListAdapter(Context context, CallLogItemList userList) {
        this.context = context;
        this.userList = userList;
    }

    /**
     * Used for both row and footer views, but only row holders are bound, because onBindViewHolder
     * binds USER_VIEW_TYPE positions only.
     */
    public static class UsersViewHolder extends RecyclerView.ViewHolder {
        private TextView title, number, reason, textviewUnBlock, img_txt, textviewBlocktype;
        private ImageView  image_icon;

        public UsersViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txt_name);
            number =  itemView.findViewById(R.id.txt_number);
            reason =  itemView.findViewById(R.id.txt_reason);
            textviewUnBlock = itemView.findViewById(R.id.textview_unblock);
            img_txt = itemView.findViewById(R.id.txt_icon_initials);
            image_icon = itemView.findViewById(R.id.img_icon);
            textviewBlocktype = itemView.findViewById(R.id.textview_blocktype);
        }

        /**
         * Every main view is first made visible again because holders are recycled and an earlier
         * bind may have hidden some of them; a null user leaves the views as they were and only
         * logs.
         */
        public void bindTitular(Context context, User user) {
            if (user != null) {
                image_icon.setVisibility(View.VISIBLE);
                img_txt.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);
                number.setVisibility(View.VISIBLE);
                if (user.getName() != null && !TextUtils.isEmpty(user.getName())) {
                    // Names longer than 17 characters are cut to 17 characters plus "...". For
                    // example, a 20-character name shows its first 17 characters and then three
                    // dots, while a 17-character name is shown whole.
                    if (user.getName().length() > 17) {
                        title.setText(user.getName().substring(0, 17).concat("..."));

                    } else {
                        title.setText(user.getName());
                    }
                    // When a name is present, the picture icon is hidden by default and the
                    // initial letter stands in for it.
                    image_icon.setVisibility(View.GONE);
                    

                    // The name is non-empty here, so substring(0, 1) cannot throw. Both branches
                    // put the first character in the initials view; the only difference is that the icon
                    // reappears when the first character is not an ASCII letter.
                    if (BlackListAdapter.isAlpha(user.getName().substring(0, 1))) {
                        img_txt.setText(user.getName().substring(0, 1));
                    } else {
                        img_txt.setText(user.getName().substring(0, 1));
                        image_icon.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Without a name, the number becomes the title, so the separate number line
                    // and the initials are hidden while the picture icon stays visible.
                    title.setText(user.getPhoneNumber());
                    number.setVisibility(View.GONE);
                    img_txt.setVisibility(View.GONE);
                }
                // This runs after the name branch, so an empty phone number hides the title even
                // when a name was set above; with no name and no number, both lines end up hidden.
                if (!TextUtils.isEmpty(user.getPhoneNumber())) {
                    number.setText(user.getPhoneNumber());
                } else {
                    number.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                }
                // An empty reason falls back to the first entry of manual_phonenumber_reasons.
                // Otherwise getReasonIndex must be a valid index into that array, or the lookup
                // throws ArrayIndexOutOfBoundsException.
                if (TextUtils.isEmpty(user.getReason())) {
                    reason.setText(context.getResources().getStringArray(R.array.manual_phonenumber_reasons)[0]);
                } else {
                    reason.setText(context.getResources().getStringArray(R.array.manual_phonenumber_reasons)[user.getReasonIndex()]);
                }
                switchBlockType(context, user);
            } else {
                Log.d("TAG", "ADAPTER EMPTY");
            }
        }

        /**
         * Block types 0 and 1 produce a label followed by the number, and 2 and 3 produce a fixed
         * label; any other value leaves the text from this holder's previous bind.
         */
        private void switchBlockType(Context context, User user) {
            switch (user.getBlockType()) {
                case 0:
                    textviewBlocktype.setText(context.getResources().getString(R.string.lb_exactly) + " " + user.getPhoneNumber());
                    break;
                case 1:
                    textviewBlocktype.setText(context.getResources().getString(R.string.lb_starts_in_block) + " " + user.getPhoneNumber());
                    break;
                case 2:
                    textviewBlocktype.setText(context.getResources().getString(R.string.call_log_blocked));
                    break;
                case 3:
                    textviewBlocktype.setText(context.getResources().getString(R.string.contact_blocked));
                    break;
            }
        }
    }

    /**
     * Returns true only on an exact, case-sensitive match with one of the listed strings; the list
     * is rebuilt on every call, and the repeated entry in it does not change the result.
     */
    private static boolean checkNameContains(String name) {
        List<String> list = new ArrayList<>();
        list.add("يحتوي...");
        list.add("Enthält...");
        list.add("Contiene...");
        list.add("شامل...");
        list.add("Naglalaman ng...");
        list.add("Contient...");
        list.add("शामिल है...");
        list.add("Mengandung...");
        list.add("以下を含む...");
        list.add("포함...");
        list.add("Mengandungi...");
        list.add("Contém...");
        list.add("Содержит...");
        list.add("Naglalaman ng...");
        list.add("Şu sayıyı içeren...");
        list.add("\u041c\u0456\u0441\u0442\u0438\u0442\u044c...");
        list.add("Có chứa...");
        list.add("Contains...");
        if (list.contains(name)) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * Applies the same exact, case-sensitive match as checkNameContains, against a separate list
     * that is built on each call.
     */
    private static boolean checkNameEndsWith(String name) {

        List<String> list = new ArrayList<>();
        list.clear();
        list.add("Ends with...");
        list.add("\u064a\u0646\u062a\u0647\u064a \u0628...");
        list.add("Endet mit...");
        list.add("Termina con...");
        list.add("\u062a\u0645\u0627\u0645 \u0645\u06cc\u0634\u0648\u062f \u0628\u0627...");
        list.add("Nagtatapos sa...");
        list.add("Fini par...");
        list.add("अंत में...");
        list.add("Berakhir dengan...");
        list.add("以下で終了...");
        list.add("자음으로 종료...");
        list.add("Berakhir dengan...");
        list.add("Termina com...");
        list.add("Заканчивается...");
        list.add("Nagtatapos sa...");
        list.add("Şu sayıyla biten...");
        list.add("\u0417\u0430\u043a\u0456\u043d\u0447\u0443\u0454\u0442\u044c\u0441\u044f \u043d\u0430...");
        list.add("Kết thúc bằng...");

        if (list.contains(name)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * matches requires the whole string to be ASCII letters, so "A" and "Ab" give true while "1",
     * "É" and the empty string give false.
     */
    public static boolean isAlpha(String name) {
        return name.matches("[a-zA-Z]+");
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than USER_VIEW_TYPE, including the 101 from getItemViewType, gets the
        // footer layout wrapped in a UsersViewHolder, and footer rows get no click listeners.
        if (viewType != USER_VIEW_TYPE){
            RelativeLayout relativeLayoutLoading = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent, false);
            return new UsersViewHolder(relativeLayoutLoading);
        } else {
            // The cast requires the root of new_call_blocked_item to be a ConstraintLayout.
            ConstraintLayout constraintLayout = (ConstraintLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.new_call_blocked_item, parent, false);
            // Row taps go to this adapter's onClick, which passes them on to the listener set by
            // setOnClickListener.
            constraintLayout.setOnClickListener(this);
            UsersViewHolder usersViewHolder = new UsersViewHolder(constraintLayout);
            usersViewHolder.textviewUnBlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null){
                        // The position is read at tap time, so it follows later inserts and
                        // removals; RecyclerView reports NO_POSITION for a holder that is not
                        // bound to an item.
                        onClickListener.onClick(v, usersViewHolder.getAdapterPosition());
                    }
                }
            });

            return usersViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast to User holds because USER_VIEW_TYPE is returned only for User instances, and
        // footer positions are never bound.
        if (getItemViewType(position) == USER_VIEW_TYPE) {
            User user = (User) userList.get(position);
            ((UsersViewHolder) holder).bindTitular(context, user);
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (userList.get(position) instanceof User) {
            return USER_VIEW_TYPE;
        } else {
            return 101;
        }
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    public Object getItem(int position) {
        return userList.get(position);
    }

    /**
     * Sets the whole-row tap listener; this is distinct from setClickListener, which sets the
     * unblock-label listener.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    /**
     * Removes the item from the list passed in without any notify call, so the caller must notify
     * the adapter afterwards for the view to stay consistent.
     */
    public void removeItem(User user) {
        userList.remove(user);
    }

    public void removeAll() {
        userList.clear();
    }

    public void setClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener{
        void onClick(View view, int position);
    }

    /**
     * Swaps in the new list reference and rebinds every row through notifyDataSetChanged.
     */
    public void setUserList(CallLogItemList userList) {
        this.userList = userList;
        notifyDataSetChanged();
    }
}
