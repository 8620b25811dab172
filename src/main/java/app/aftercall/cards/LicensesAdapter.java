/*
 * RecyclerView adapter that shows one text row per License, filled with its title, and forwards
 * row taps to a single listener along with the tapped position. onCreateViewHolder inflates the
 * row layout, passes the listener into the holder and applies a ripple in the app's configured
 * color. onBindViewHolder then sets only the title.
 */
package app.aftercall.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.ui.settings.data_models.License;
import com.calldorado.util.ViewUtil;

import java.util.List;

public class LicensesAdapter extends RecyclerView.Adapter {
    private static final String TAG = "rYh";

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    /**
     * Held by reference and read directly by getItemCount and binding, so changes to the list need
     * a RecyclerView notify call before they appear.
     */
    private List<License> items;

    private Context context;
    private CalldoradoApplication app;
    private OnItemClickListener listener;

    public static final class LicenseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener listener;
        public TextView titleView;

        /**
         * The holder registers itself as the click listener of the whole row view, so any tap on
         * the row reaches onClick.
         */
        public LicenseViewHolder(View v, OnItemClickListener listener) {
            super(v);
            v.setOnClickListener(this);
            this.listener = listener;
            titleView = (TextView) v.findViewById(R.id.license_title);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is NO_POSITION (-1) while a row is being removed or before a data
            // change is laid out; the listener receives that value unchanged.
            listener.onClick(v, getAdapterPosition());
        }
    }

    public LicensesAdapter(Context context, List<License> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        app = CalldoradoApplication.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only creates LicenseViewHolder instances.
        LicenseViewHolder holder = (LicenseViewHolder) viewHolder;
        holder.titleView.setText(items.get(position).getTitle());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cdo_activity_licenses_list_item, viewGroup, false);
        LicenseViewHolder holder = new LicenseViewHolder(itemView, listener);
        // The ripple color comes from the application instance fetched once in the constructor.
        ViewUtil.setRipple(context, holder.itemView, false, app.getColorCustomization().getRippleColor(context));

        return holder;
    }
}
