/*
 * Binds each profile row of a cursor to a list item that shows the profile's name, its call block
 * method, three block options and its call notification settings. newView inflates the row layout
 * once and caches its TextViews in a holder kept as the view's tag. bindView then reads that
 * holder for each recycled row. The "active" column sets the text colour for the whole row, and an
 * option that is off is drawn in black with no check icon.
 */
package weldavex.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import weldavex.phoneblocker.R;
import weldavex.services.BlockerService;

public class ProfilesCursorAdapter extends CursorAdapter {
	
	/**
	 * Created once from the constructor's context; newView reuses it to inflate every row.
	 */
	private final LayoutInflater mInflater;

	private static final String NEW_LINE = "\n";
	
	public ProfilesCursorAdapter(Context context, Cursor c) { 
		// Passing false as autoRequery means the adapter does not requery the cursor on content
		// changes, so the list updates only when the cursor is replaced or requeried.
		super(context, c, false);		
		mInflater = LayoutInflater.from(context);
	}

    /**
     * Holds the six TextViews looked up once in newView. bindView takes them back from the view
     * tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView textViewProfileName;
        TextView textViewBlockCallMethod;
        TextView textViewBlockHidden;
        TextView textViewPhonebookOnlyCall;
        TextView textViewBlockAllCall;
        TextView textViewShowNotificationCall;
    }
    
	@Override
	public void bindView(View view, Context context, Cursor c) {
		ViewHolder holder = (ViewHolder) view.getTag();
		
		int iActive = c.getInt(c.getColumnIndex("active"));
		// Only an "active" value of exactly 1 gives white; any other value, for example 0, gives
		// gray for every enabled item in the row.
		int iColor = (1 == iActive)?Color.WHITE:Color.GRAY;
		
		holder.textViewProfileName.setText(c.getString(c.getColumnIndex("name")));
		holder.textViewProfileName.setTextColor(iColor);
		
		holder.textViewBlockCallMethod.setText(context.getString(R.string.method) + ": " + 
											   c.getString(c.getColumnIndex("call_block_method")));
		holder.textViewBlockCallMethod.setTextColor(iColor);			    

		int iBlockAllCalls = c.getInt(c.getColumnIndex("block_all_calls")); 
		// Any non-zero block_all_calls counts as on, for example 1 or 2, and adds the check icon
		// with 5 px padding.
		if(0 != iBlockAllCalls){
			holder.textViewBlockAllCall.setTextColor(iColor);
			holder.textViewBlockAllCall.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.small_settings_check, 0);
			holder.textViewBlockAllCall.setCompoundDrawablePadding(5);
		}else{
			holder.textViewBlockAllCall.setTextColor(Color.BLACK);
			holder.textViewBlockAllCall.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		
		int iBlockHiddenNumber = c.getInt(c.getColumnIndex("block_hidden_number"));
		// Hidden numbers show as checked only while block-all is off. With block_hidden_number 1
		// and block_all_calls 1, the row is drawn black with no icon.
		if(0 != iBlockHiddenNumber && 0 == iBlockAllCalls){
			holder.textViewBlockHidden.setTextColor(iColor);
			holder.textViewBlockHidden.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.small_settings_check, 0);
			holder.textViewBlockHidden.setCompoundDrawablePadding(5);
		}else{
			holder.textViewBlockHidden.setTextColor(Color.BLACK);
			holder.textViewBlockHidden.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		
		int iBlockPhonebookCalls = c.getInt(c.getColumnIndex("phonebook_only_call"));
		// Follows the same rule as the hidden-number option: a set flag is shown only when
		// block_all_calls is 0.
		if(0 != iBlockPhonebookCalls && 0 == iBlockAllCalls){
			holder.textViewPhonebookOnlyCall.setTextColor(iColor);
			holder.textViewPhonebookOnlyCall.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.small_settings_check, 0);
			holder.textViewPhonebookOnlyCall.setCompoundDrawablePadding(5);
		}else{
			holder.textViewPhonebookOnlyCall.setTextColor(Color.BLACK);
			holder.textViewPhonebookOnlyCall.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		
		int iShowNotificationCall = c.getInt(c.getColumnIndex("show_notification_call"));
		if(0 != iShowNotificationCall){
			holder.textViewShowNotificationCall.setTextColor(iColor);
			int iIconIndex = c.getInt(c.getColumnIndex("call_icon_index"));
			// call_icon_index is used directly as the index into notificationCallIconResources, so
			// the stored value must lie inside that array.
			int iIconOffset = BlockerService.notificationCallIconResources[iIconIndex];
			// The notification title and text are shown on two lines, joined by NEW_LINE.
			String strText = c.getString(c.getColumnIndex("call_notification_title")) + NEW_LINE;
			strText += c.getString(c.getColumnIndex("call_notification_text"));
			
			holder.textViewShowNotificationCall.setCompoundDrawablesWithIntrinsicBounds(iIconOffset, 0, 0, 0);
			holder.textViewShowNotificationCall.setCompoundDrawablePadding(5);
			holder.textViewShowNotificationCall.setText(strText);
		}else{
			holder.textViewShowNotificationCall.setText("Notification disabled");
			holder.textViewShowNotificationCall.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// Runs after both branches, so "Notification disabled" also takes the active or gray
		// colour.
		holder.textViewShowNotificationCall.setTextColor(iColor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Passing false with the parent applies the parent's layout params without attaching the
		// view, since the list attaches it itself.
		final View view = mInflater.inflate(R.layout.listprofileitem, parent, false);
		
		ViewHolder holder = new ViewHolder();
		
		holder.textViewProfileName = (TextView)view.findViewById(R.id.textViewProfileName); 
		holder.textViewBlockCallMethod = (TextView)view.findViewById(R.id.textViewCallBlockMethod); 
		holder.textViewBlockHidden = (TextView)view.findViewById(R.id.textViewBlockHidden); 
		holder.textViewPhonebookOnlyCall = (TextView)view.findViewById(R.id.textViewPhonebookOnlyCall);
		holder.textViewBlockAllCall = (TextView)view.findViewById(R.id.textViewBlockAllCall);
		holder.textViewShowNotificationCall = (TextView)view.findViewById(R.id.textViewShowNotificationCall); 
		
		view.setTag(holder);
		
	    return view;
	}
	
}
