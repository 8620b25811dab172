/*
 * Shows network debug log entries in a RecyclerView, inflating one row layout per entry and
 * filling it from the entry at the same position in a NetworkModelList. The list may be null,
 * which shows no rows, and setItems swaps in a new list and refreshes every row. A row hides its
 * network-info and additional-info lines when its entry has no value for them.
 */
package app.consent;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calldorado.android.R;

/**
 * Adapter class for network debug logs.
 */
public final class NetworkDebugAdapter extends RecyclerView.Adapter {
	/**
	 * the used context
	 */
	private Context context;
	/**
	 * the used list of log items
	 */
	private NetworkModelList items;

	/**
	 * Creates a new adapter with the specific context and model list
	 *
	 * @param context the context to create the layouts from
	 * @param items   the model list with the log items
	 */
	public NetworkDebugAdapter(Context context, NetworkModelList items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows, so RecyclerView never asks to bind a position against
		// it.
		return items == null ? 0 : items.size();
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Passing parent with attachToRoot false gives the row its layout params from the
		// RecyclerView while leaving the attaching to the RecyclerView.
		View v = LayoutInflater.from(context).inflate(R.layout.cdo_item_debug_network, parent, false);
		return new NetworkItemHolder(v);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only ever creates NetworkItemHolder; this
		// local shadows the items field, so the list is reached through this.items.
		NetworkItemHolder items = (NetworkItemHolder) holder;
		items.callbackText.setText("Callback: " + this.items.get(position).getCallback());

		// Holders are recycled, so visibility is set in both branches; otherwise a row that once
		// showed network info would keep showing it for an entry without any.
		if (this.items.get(position).getNetworkInfo() != null) {
			if (items.networkInfoText != null) {
				items.networkInfoText.setVisibility(View.VISIBLE);
			}
			items.networkInfoText.setText("Network info: " + this.items.get(position).getNetworkInfo());
		} else {
			if (items.networkInfoText != null) {
				items.networkInfoText.setVisibility(View.GONE);
			}
		}

		if (this.items.get(position).getAdditionalInfo() != null) {
			if (items.additionalInfoText != null) {
				items.additionalInfoText.setVisibility(View.VISIBLE);
			}
			items.additionalInfoText.setText("Additional info: " + this.items.get(position).getAdditionalInfo());
		} else {
			if (items.additionalInfoText != null) {
				items.additionalInfoText.setVisibility(View.GONE);
			}
		}

		// The timestamp is concatenated as it is, with no formatting.
		items.timestampText.setText("Time: " + this.items.get(position).getTimestamp());
	}

	/**
	 * class to handle a model and show it on the recycler view
	 */
	public final class NetworkItemHolder extends RecyclerView.ViewHolder {
		/**
		 * textview for callback id data
		 */
		private TextView  callbackText;
		/**
		 * textview for network status data
		 */
		private TextView  networkInfoText;
		/**
		 * textview for additional data
		 */
		private TextView  additionalInfoText;
		/**
		 * textview for time data
		 */
		private TextView  timestampText;

		/**
		 * The four views are looked up once per holder here, so binding a recycled row does not
		 * search the view tree again.
		 */
		public NetworkItemHolder(View v) {
			super(v);

			// init ui elements
			this.callbackText = (TextView) v.findViewById(R.id.item_debug_network_callback_tv);
			this.networkInfoText = (TextView) v.findViewById(R.id.item_debug_network_info_tv);
			this.additionalInfoText = (TextView) v.findViewById(R.id.item_debug_network_additional_tv);
			this.timestampText = (TextView) v.findViewById(R.id.item_debug_network_timestamp_tv);
		}
	}

	/**
	 * Sets the list of items to work with
	 *
	 * @param items the model list with the log items
	 */
	public void setItems(NetworkModelList items) {
		this.items = items;
		// The old and new lists are not compared, so every visible row is redrawn.
		this.notifyDataSetChanged();
	}

	public NetworkModelList getItems() {
		return items;
	}
}
