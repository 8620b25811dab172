package com.calldorado.ui.shared_wic_aftercall.viewpager.pages.reminder_page;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.StringUtil;
import com.calldorado.util.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Adapter class that populates the RecyclerView with Reminders.
 */
public class ReminderAdapter extends RecyclerView.Adapter {


    private Context context;
    private ReminderList items;
    private static final String TAG = "uhM";
    private ReminderActionListener listener;


    /**
     * The context is used for colors, dp conversion and inflation. The listener receives adapter
     * positions from the click handlers.
     */
    public ReminderAdapter(Context context, ReminderList items, ReminderActionListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Interface that fires when the user performs an action on one the available UI buttons
     */
    public interface ReminderActionListener {
        /**
         * Both callbacks get the position read when the click happens, so a row shifted by later
         * inserts or deletes reports where it is now.
         */
        void onItemClicked(int position);
        void onDeleteClicked(int position);
    }

    /**
     * ViewHolder class for the reminder
     */
    public class ReminderViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView timeView;
        private TextView dateView;
        private ImageView colorView;
        private ConstraintLayout rootView;
        private ImageView deleteView;
        private AppCompatImageView timeIconView, dateIconView;

        public ReminderViewHolder(@NonNull View view) {
            super(view);

            titleView = view.findViewById(R.id.cdo_reminder_page_adapter_title);
            timeView = view.findViewById(R.id.cdo_reminder_adapter_time_text);
            dateView = view.findViewById(R.id.cdo_reminder_adapter_date_text);
            colorView = view.findViewById(R.id.cdo_reminder_page_adapter_color);
            rootView = view.findViewById(R.id.root);
            deleteView = view.findViewById(R.id.cdo_reminder_adapter_delete_ic);
            timeIconView = view.findViewById(R.id.cdo_reminder_adapter_time_icon);
            dateIconView = view.findViewById(R.id.cdo_reminder_adapter_date_icon);

            // The color is read once when the holder is created. Recycled holders keep it. Alpha
            // 95 of 255 (about 37%) dims the time, date and icons relative to the title.
            int color = CalldoradoApplication.getInstance(context).getColorConfig().getItemTextColor();

            titleView.setTextColor(color);
            timeView.setTextColor(ColorUtils.setAlphaComponent(color, 95));
            dateView.setTextColor(ColorUtils.setAlphaComponent(color, 95));
            deleteView.setColorFilter(ColorUtils.setAlphaComponent(color, 95));
            timeIconView.setColorFilter(ColorUtils.setAlphaComponent(color, 95));
            dateIconView.setColorFilter(ColorUtils.setAlphaComponent(color, 95));
        }
    }

    /**
     * Trailing spacer item of the list: hides all reminder views and creates a 15dp Space.
     */
    public final class SpacerViewHolder extends ReminderViewHolder {

        private Space spacerView;

        public SpacerViewHolder(@NonNull View view) {
            super(view);

            // Spacer rows inflate the same layout as reminders, so every reminder view is hidden
            // here.
            super.titleView.setVisibility(View.GONE);
            super.timeView.setVisibility(View.GONE);
            super.dateView.setVisibility(View.GONE);
            super.colorView.setVisibility(View.GONE);
            super.rootView.setVisibility(View.GONE);
            super.deleteView.setVisibility(View.GONE);
            super.timeIconView.setVisibility(View.GONE);
            super.dateIconView.setVisibility(View.GONE);

            spacerView = new Space(context);
            spacerView.setMinimumHeight(CustomizationUtil.convertDpToPixel(15 , context));
            ((ViewGroup) view).addView(spacerView);
        }
    }

    private void onItemRowClicked(ReminderViewHolder holder, View view) {
        // getAdapterPosition is read at click time rather than captured at bind time. RecyclerView
        // returns NO_POSITION (-1) while a layout is pending.
        listener.onItemClicked(holder.getAdapterPosition());
    }

    private void onDeleteIconClicked(ReminderViewHolder holder, View view) {
        listener.onDeleteClicked(holder.getAdapterPosition());
    }

    /**
     * Binds data to the view of a single adapter item.
     * Also sets click listeners and associates an onClick function with the viewholder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ReminderViewHolder reminderViewHolder = (ReminderViewHolder) holder;

        // The position equal to items.size() is the trailing spacer row and has no reminder to
        // bind.
        if (position == items.size()) { return; }

        // Set the color indicator
        GradientDrawable ovalDrawable = new GradientDrawable();
        ovalDrawable.setShape(GradientDrawable.OVAL);
        ovalDrawable.setColor(items.get(position).getColor());

        reminderViewHolder.colorView.setBackground(ovalDrawable);
        // Set the title and time
        reminderViewHolder.titleView.setText(items.get(position).getTitle());
        // getDate is passed to Date(long), so it is epoch milliseconds. Time is shown as 24-hour
        // HH:mm.
        reminderViewHolder.timeView.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(items.get(position).getDate())));
        // Set the date
        reminderViewHolder.dateView.setText(StringUtil.getPrettyDate(context, items.get(position).getDate()));

        // Listeners are set again on every bind and replace those of the holder's previous item.
        // The lambdas capture the holder, not the position.
        reminderViewHolder.rootView.setOnClickListener(v -> {
            onItemRowClicked(reminderViewHolder, v);
        });

        ViewUtil.setRipple(context, reminderViewHolder.deleteView, true);
        reminderViewHolder.deleteView.setOnClickListener(v -> {
            onDeleteIconClicked(reminderViewHolder, v);
        });

    }

    /**
     * Gets the item viewtype of the reminder list that determines
     * whether we will show a reminder or the trailing spacer item.
     *
     * @return itemViewType
     */
    @Override
    public int getItemViewType(int position) {
        // View type 1 marks the spacer; onCreateViewHolder maps 1 to SpacerViewHolder. Every other
        // position keeps the default type 0.
        if (position == items.size()) return 1;
        else return super.getItemViewType(position);
    }

    /**
     * @return The size of the items list + 1 in order to contain the
     * trailing spacer item, or 0 if there is no list.
     */
    @Override
    public int getItemCount() {
        // A null list gives 0 rows. An empty list gives 1 row, the spacer only. With 3 reminders
        // there are 4 rows, and position 3 is the spacer.
        return items != null ? items.size() == 0 ? 1 : items.size() + 1 : 0;
    }

    /**
     * Adds a new reminder to the reminder list.
     */
    public final void addItem(Reminder reminder) {
        items.prepend(reminder);
        notifyItemInserted(0);
    }

    /**
     * @return The reminder stored at index - 1. Null if the passed index is not positive.
     */
    public final Reminder getItem(int index) {
        // The index is one-based here: getItem(1) returns the first stored reminder. An index of 0
        // or below returns null.
        return index > 0 ?  items.get(index - 1) : null;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = null;
        if (inflater != null) {
            // Only view type 1 gets a SpacerViewHolder; every other type gets a plain
            // ReminderViewHolder.
            if (viewType == 1) {
                v = inflater.inflate(R.layout.cdo_reminder_page_adapter_item, parent, false);
                return new SpacerViewHolder(v);
            } else {
                v = inflater.inflate(R.layout.cdo_reminder_page_adapter_item, parent, false);
            }
        }
        return new ReminderViewHolder(v);    }
}
