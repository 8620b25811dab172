/*
 * Renders each profile row of a cursor as a list item. newView inflates the row layout once per
 * view and caches its nine TextViews in a ViewHolder stored as the view's tag; bindView then fills
 * those views from named columns, including when a view is recycled for another row. The profile's
 * active flag picks white or gray text for the row. Options that are off, or that a block-all
 * option overrides, are shown in black without the check icon. Each notification row shows its
 * icon, title and text, or a disabled label.
 */
package weldavex.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import weldavex.phoneblocker.R;
import weldavex.service.BlockerService;

public class ProfilesCursorAdapter extends CursorAdapter
{
	/**
	 * Separator placed between the notification title and text in both notification rows.
	 */
	private static final String NEW_LINE = "\n"; 
	private final LayoutInflater mInflater;

	public ProfilesCursorAdapter(Context context, Cursor cursor)
	{
		// Passing false disables automatic requery, so the list only changes when the caller
		// supplies or refreshes the cursor.
		super(context, cursor, false);
		// Kept once so newView does not look up the inflater for every row.
		mInflater = LayoutInflater.from(context);
	}

	
	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{
        int color;
        
		// The holder exists only because newView set it as the tag, so every view bound here must
		// come from newView.
		final ViewHolder viewHolder = (ViewHolder) view.getTag();

		// Only the value 1 counts as active; 0 or any other value gives gray text.
		final int bActiveprofile = cursor.getInt(cursor.getColumnIndex("active"));
		
		if( bActiveprofile == 1)
		{
			color = Color.WHITE;
		}
		else
		{
			color = Color.GRAY;
		}

		
		final String name = cursor.getString(cursor.getColumnIndex("name"));
		viewHolder.textViewProfileName.setText(name);
		viewHolder.textViewProfileName.setTextColor(color);

		
		final String blockingMethod = cursor.getString(cursor.getColumnIndex("call_block_method"));
		viewHolder.textViewBlockCallMethod.setText("Method: "+blockingMethod);
		viewHolder.textViewBlockCallMethod.setTextColor(color);

		//Block all calls
		final int block_all_call = cursor.getInt(cursor.getColumnIndex("block_all_calls"));
		// Any non-zero flag shows the check drawable in the right-hand slot (third argument) with
		// 5 pixels of padding.
		if(0 != block_all_call)
		{
			viewHolder.textViewBlockAllCall.setTextColor(color);
			viewHolder.textViewBlockAllCall.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.small_settings_check, 0);
			viewHolder.textViewBlockAllCall.setCompoundDrawablePadding(5);
		}else 
		{
			// Both branches set color and drawable because a recycled view still carries the
			// previous row's state.
			viewHolder.textViewBlockAllCall.setTextColor(Color.BLACK);
			viewHolder.textViewBlockAllCall.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);			
		}

		// Block hidden numbers
		final int block_hidden = cursor.getInt(cursor.getColumnIndex("block_hidden_number"));		
		// The hidden-number check shows only when block-all-calls is off; for example
		// block_all_calls=1 with block_hidden_number=1 still draws this row black with no icon.
		if(0 != block_hidden && 0 == block_all_call )
		{
			viewHolder.textViewBlockHidden.setTextColor(color);
			viewHolder.textViewBlockHidden.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.small_settings_check, 0);
			viewHolder.textViewBlockHidden.setCompoundDrawablePadding(5);
		}else 
		{
			viewHolder.textViewBlockHidden.setTextColor(Color.BLACK);
			viewHolder.textViewBlockHidden.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);			
		}

		//Allow only phonebook numbers
		final int phonebook_only_call = cursor.getInt(cursor.getColumnIndex("phonebook_only_call"));
		// Same rule as the hidden-number row: block-all-calls suppresses the phonebook-only check.
		if(0 != phonebook_only_call && 0 == block_all_call)
		{
			viewHolder.textViewPhonebookOnlyCall.setTextColor(color);
			viewHolder.textViewPhonebookOnlyCall.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.small_settings_check, 0);
			viewHolder.textViewPhonebookOnlyCall.setCompoundDrawablePadding(5);
		}else 
		{
			viewHolder.textViewPhonebookOnlyCall.setTextColor(Color.BLACK);
			viewHolder.textViewPhonebookOnlyCall.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);			
		}
		//Notification Calls		
		final int show_notification_call = cursor.getInt(cursor.getColumnIndex("show_notification_call"));
		if(0 != show_notification_call)
		{
			viewHolder.textViewShowNotificationCall.setTextColor(color);
			
			// The stored index is used directly on the icon array, so a value outside the array's
			// bounds throws ArrayIndexOutOfBoundsException during binding.
			final int iconIndex = cursor.getInt(cursor.getColumnIndex("call_icon_index"));
			final int iconId = BlockerService.notificationCallIconResouces[iconIndex ];
			String strNotify = cursor.getString(cursor.getColumnIndex("call_notification_title")) + NEW_LINE; 
			strNotify += cursor.getString(cursor.getColumnIndex("call_notification_text"));

			// Unlike the check rows, the notification icon sits in the left slot.
			viewHolder.textViewShowNotificationCall.setCompoundDrawablesWithIntrinsicBounds( iconId, 0, 0,0);
			viewHolder.textViewShowNotificationCall.setCompoundDrawablePadding(5);
		
			viewHolder.textViewShowNotificationCall.setText(strNotify);

		} 
		else
		{
			// The text is reset so a recycled view does not keep another profile's notification
			// text.
			viewHolder.textViewShowNotificationCall.setText("Notification disabled");
			viewHolder.textViewShowNotificationCall.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0,0);
		}
		// Applied after both branches, so even the disabled label follows the active/inactive
		// color rather than black.
		viewHolder.textViewShowNotificationCall.setTextColor(color);

		final int block_all_msg = cursor.getInt(cursor.getColumnIndex("block_all_msg"));

		//Block all messages 
		if(0 != block_all_msg)
		{
			viewHolder.textViewBlockAllSMS.setTextColor(color);
			viewHolder.textViewBlockAllSMS.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.small_settings_check, 0);
			viewHolder.textViewBlockAllSMS.setCompoundDrawablePadding(5);
		}else 
		{
			viewHolder.textViewBlockAllSMS.setTextColor(Color.BLACK);
			viewHolder.textViewBlockAllSMS.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);			
		}

		//Allow only phonebook numbers
		final int phonebook_only_msg = cursor.getInt(cursor.getColumnIndex("phonebook_only_msg"));
		// Block-all-messages suppresses the phonebook-only message check, as with calls.
		if(0 != phonebook_only_msg && 0 == block_all_msg)
		{
			viewHolder.textViewPhonebookOnlySMS.setTextColor(color);
			viewHolder.textViewPhonebookOnlySMS.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.small_settings_check, 0);
			viewHolder.textViewPhonebookOnlySMS.setCompoundDrawablePadding(5);
		}else 
		{
			viewHolder.textViewPhonebookOnlySMS.setTextColor(Color.BLACK);
			viewHolder.textViewPhonebookOnlySMS.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);			
		}


		// Notifications Msg		
		final int show_notification_msg = cursor.getInt(cursor.getColumnIndex("show_notification_msg"));
		if(0 != show_notification_msg)
		{
			viewHolder.textViewShowNotificationSMS.setTextColor(color);
			final int iconIndex = cursor.getInt(cursor.getColumnIndex("msg_icon_index"));
			// Same unchecked index rule, using the message icon array.
			final int iconId = BlockerService.notificationMsgIconResouces[iconIndex ];
			String strNotify = cursor.getString(cursor.getColumnIndex("msg_notification_title")) + NEW_LINE; 
			strNotify += cursor.getString(cursor.getColumnIndex("msg_notification_text"));	
			viewHolder.textViewShowNotificationSMS.setCompoundDrawablesWithIntrinsicBounds( iconId, 0, 0,0);
			viewHolder.textViewShowNotificationSMS.setCompoundDrawablePadding(5);		
			viewHolder.textViewShowNotificationSMS.setText(strNotify);

		} 
		else
		{
			viewHolder.textViewShowNotificationSMS.setText("Notification disabled");
			viewHolder.textViewShowNotificationSMS.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0,0);
		}
		viewHolder.textViewShowNotificationSMS.setTextColor(color);

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{

		// The parent supplies layout parameters, but false leaves attaching the view to the list
		// itself.
		final View view = mInflater.inflate(R.layout.listprofileitem, parent, false);


		final ViewHolder viewHolder = new ViewHolder();

		viewHolder.textViewProfileName = (TextView) view.findViewById(R.id.textViewProfileName);
		viewHolder.textViewBlockCallMethod = (TextView) view.findViewById(R.id.textViewCallBlockMethod);
		viewHolder.textViewBlockHidden = (TextView) view.findViewById(R.id.textViewBlockHidden);
		viewHolder.textViewPhonebookOnlyCall = (TextView) view.findViewById(R.id.textViewPhonebookOnlyCall);
		viewHolder.textViewBlockAllCall = (TextView) view.findViewById(R.id.textViewBlockAllCall);
		viewHolder.textViewShowNotificationCall = (TextView) view.findViewById(R.id.textViewShowNotificationCall);
		viewHolder.textViewPhonebookOnlySMS = (TextView) view.findViewById(R.id.textViewPhonebookOnlySMS);
		viewHolder.textViewBlockAllSMS = (TextView) view.findViewById(R.id.textViewBlockAllSMS);
		viewHolder.textViewShowNotificationSMS = (TextView) view.findViewById(R.id.textViewShowNotificationSMS);
		
		// The tag is the only link bindView has to these cached views.
		view.setTag(viewHolder);
        return view;
	}


	/**
	 * Holds the row's TextViews, found once per inflated view, so bindView avoids repeated
	 * findViewById calls.
	 */
	class ViewHolder
	{
		TextView textViewProfileName;
		TextView textViewBlockCallMethod;
		TextView textViewBlockHidden;
		TextView textViewPhonebookOnlyCall;		
		TextView textViewBlockAllCall;
		TextView textViewShowNotificationCall;
		TextView textViewPhonebookOnlySMS;
		TextView textViewBlockAllSMS;
		TextView textViewShowNotificationSMS;
	}
}
