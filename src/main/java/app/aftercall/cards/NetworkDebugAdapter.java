/*
 * RecyclerView adapter listing recorded network events on a debug screen, one row per entry of a
 * NetworkModelList. Each row always shows the callback name and the time. The network-info and
 * additional-info lines appear only when their values are non-null and are collapsed otherwise.
 * setModels replaces the whole list and triggers a full rebind.
 */
package app.aftercall.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.android.R;
import com.calldorado.ui.debug_dialog_items.model.NetworkModelList;

public final class NetworkDebugAdapter extends RecyclerView.Adapter {
    /**
     * May be null; getItemCount treats null as empty, so no row is bound before models are set.
     */
    private NetworkModelList models;
    private Context context;


    public final class NetworkViewHolder extends RecyclerView.ViewHolder {
        private TextView callbackView;
        private TextView networkView;
        private TextView additionalView;
        private TextView timestampView;


        public NetworkViewHolder(View itemView) {
            super(itemView);
            callbackView = itemView.findViewById(R.id.item_debug_network_callback_tv);
            networkView = itemView.findViewById(R.id.item_debug_network_info_tv);
            additionalView = itemView.findViewById(R.id.item_debug_network_additional_tv);
            timestampView = itemView.findViewById(R.id.item_debug_network_timestamp_tv);
        }

        /**
         * Does nothing for a null view. Hidden views use GONE rather than INVISIBLE, so they take
         * up no space in the row.
         */
        public static void setVisible(View view, boolean visible) {
            if (view != null) {
                if (visible) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    public NetworkDebugAdapter(Context context, NetworkModelList models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    public void setModels(NetworkModelList models) {
        this.models = models;
        // Signals a full data change, so every visible row is rebound from the new list.
        notifyDataSetChanged();
    }

    public NetworkModelList getModels() {
        return models;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cdo_item_debug_network, parent, false);
        return new NetworkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NetworkViewHolder networkViewHolder = (NetworkViewHolder) holder;
        networkViewHolder.callbackView.setText("Callback: " + models.get(position).getCallback());
        // Both branches set visibility explicitly because holders are recycled: a row that hid the
        // field for one entry must show it again for the next.
        if (models.get(position).getNetworkInfo() != null) {
            NetworkViewHolder.setVisible(networkViewHolder.networkView, true);
            networkViewHolder.networkView.setText("Network info: " + models.get(position).getNetworkInfo());
        } else {
            NetworkViewHolder.setVisible(networkViewHolder.networkView, false);
        }
        if (models.get(position).getAdditionalInfo() != null) {
            NetworkViewHolder.setVisible(networkViewHolder.additionalView, true);
            networkViewHolder.additionalView.setText("Additional info: " + models.get(position).getAdditionalInfo());
        } else {
            NetworkViewHolder.setVisible(networkViewHolder.additionalView, false);
        }
        // The time is shown exactly as getTime returns it, with no formatting here.
        networkViewHolder.timestampView.setText("Time: " + models.get(position).getTime());

    }
}
