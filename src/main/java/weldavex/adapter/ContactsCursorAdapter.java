/*
 * Fills contact list rows through the standard CursorAdapter split. newView inflates a row and
 * caches its children in a ViewHolder tag, and bindView writes the current cursor row into them.
 * The details text joins a match label with auto-reply and logging settings for rows whose "_type"
 * is 0. Two icons reflect bits of "bflag".
 */
package weldavex.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import weldavex.dialog.EditContactDialog;
import weldavex.phoneblocker.R;

public class ContactsCursorAdapter extends CursorAdapter {
	
	class ViewHolder {
		TextView textViewContactName;
		TextView textViewPhoneNumber;
		TextView textViewDetails;
		ImageView imageViewCall;
		ImageView imageViewSMS;
	}
	
	private final LayoutInflater mInflater;
	/**
	 * Decoded once in the constructor and reused for every bound row.
	 */
	private Bitmap mIconSMSOn = null;
	private Bitmap mIconSMSOff = null;
	private Bitmap mIconCallOn = null;
	private Bitmap mIconCallOff = null;
	
    public ContactsCursorAdapter(Context context, Cursor c) {
        super(context, c, false /* no auto-requery */);
		mInflater = LayoutInflater.from(context);
		mIconSMSOn = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sms);
		mIconSMSOff = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sms_off);
		mIconCallOn = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_call);
		mIconCallOff = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_call_off);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder viewHolder=(ViewHolder)view.getTag();
		viewHolder.textViewContactName.setText(cursor.getString(cursor.getColumnIndex("name")));
		viewHolder.textViewPhoneNumber.setText(cursor.getString(cursor.getColumnIndex("phone")));
		//Setting contact details from the database
		int matchType = cursor.getInt(cursor.getColumnIndex("match_type"));
		String labelName = EditContactDialog.mMatchItems[matchType];
		String details = "Match: " + labelName;
		
		int type = cursor.getInt(cursor.getColumnIndex("_type"));
		// Only type 0 rows get the extra lines. For example, call reply on, SMS reply off and
		// enable_log 1 give "Auto reply: CALL " then "Log: ON"; both replies on give "CALL SMS".
		if (0 == type) {
			//auto-reply setting
			int autoreplyCall = cursor.getInt(cursor.getColumnIndex("reply_call_enabled"));
			int autoreplySMS = cursor.getInt(cursor.getColumnIndex("reply_sms_enabled"));
			details += "\nAuto reply: ";
			if (autoreplyCall != 0) {
				details += "CALL ";
			}
			if (autoreplySMS != 0) {
				details += "SMS";
			}
			if ((autoreplyCall == 0) && (autoreplySMS == 0)) {
				details += "OFF";
			}
			
			//logging enabled
			int enableLog = cursor.getInt(cursor.getColumnIndex("enable_log"));
			details += "\nLog: " + (enableLog == 0 ? "OFF" : "ON");
		}
		viewHolder.textViewDetails.setText(details);
		
		//Set call/sms images
		int bFlag = cursor.getInt(cursor.getColumnIndex("bflag"));
		// Bit 0 drives the call icon and bit 1 the SMS icon, so bflag 3 shows both on and bflag 2
		// shows call off, SMS on.
		if (1 == (bFlag & 1)) {
			viewHolder.imageViewCall.setImageBitmap(mIconCallOn);
		}
		else {
			viewHolder.imageViewCall.setImageBitmap(mIconCallOff);
		}
		if (2 == (bFlag & 2)) {
			viewHolder.imageViewSMS.setImageBitmap(mIconSMSOn);
		}
		else {
			viewHolder.imageViewSMS.setImageBitmap(mIconSMSOff);
		}
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Passing the parent with attachToRoot false applies the XML layout parameters without
		// adding the view; the list attaches it itself.
		View view = mInflater.inflate(R.layout.listcontactitem, parent, false);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.textViewContactName = (TextView)view.findViewById(R.id.textViewContactName);
		viewHolder.textViewPhoneNumber = (TextView)view.findViewById(R.id.textViewPhoneNumber);
		viewHolder.textViewDetails = (TextView)view.findViewById(R.id.textViewDetails);
		viewHolder.imageViewCall = (ImageView)view.findViewById(R.id.imageViewCall);
		viewHolder.imageViewSMS = (ImageView)view.findViewById(R.id.imageViewSMS);
		view.setTag(viewHolder);
		return view;
	}
	
}
