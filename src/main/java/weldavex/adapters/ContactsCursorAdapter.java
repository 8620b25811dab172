/*
 * Binds each contact row of a cursor to a list row through the standard CursorAdapter cycle:
 * newView inflates a row and caches its child views in a holder tag, and bindView fills them from
 * the cursor's current row. The details text is built from the match type, and for contacts whose
 * _type is 0 also from the auto-reply and log flags. The on and off call icons are decoded once in
 * the constructor and shared by every row.
 */
package weldavex.adapters;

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

import weldavex.dialogs.EditContactDialog;
import weldavex.phoneblocker.R;

public class ContactsCursorAdapter extends CursorAdapter {

	private Bitmap mIconCallOn;
	private Bitmap mIconCallOff;
	private final LayoutInflater mInflater;

	public ContactsCursorAdapter(Context context, Cursor cursor) {
		super(context, cursor, false);
		mInflater = LayoutInflater.from(context);
		mIconCallOn = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_call);
		mIconCallOff = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_call_off);

	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		ViewHolder holder = (ViewHolder) view.getTag();
		holder.textViewContactName.setText(cursor.getString(cursor.getColumnIndex("name")));
		holder.textViewPhoneNumber.setText(cursor.getString(cursor.getColumnIndex("phone")));
		int contactmatch = cursor.getInt(cursor.getColumnIndex("match_type"));
		// match_type is used as an index into EditContactDialog.mMatchItems, so it must lie within
		// that array or this throws ArrayIndexOutOfBoundsException.
		String txt = "Match: " + EditContactDialog.mMatchItems[contactmatch];
		int contactType = cursor.getInt(cursor.getColumnIndex("_type"));
		// Only type 0 contacts get the auto-reply and log lines; e.g. call on and SMS off gives
		// "Auto reply: CALL " with a trailing space, both off gives "Auto reply: OFF", followed by
		// a Log line reading ON or OFF.
		if (0 == contactType) {
			int replycall = cursor.getInt(cursor.getColumnIndex("reply_call_enabled"));
			int replysms = cursor.getInt(cursor.getColumnIndex("reply_sms_enabled"));
			txt += "\nAuto reply: ";
			if (0 != replycall) {
				txt += "CALL ";
			}
			if (0 != replysms) {
				txt += "SMS";
			}
			if ((0 == replycall) && (0 == replysms)) {
				txt += "OFF";
			}
			int log = cursor.getInt(cursor.getColumnIndex("enable_log"));
			txt += "\nLog: ";
			if (0 != log) {
				txt += "ON";
			} else {
				txt += "OFF";

			}

		}
		holder.textViewDetails.setText(txt);
		int bflag = cursor.getInt(cursor.getColumnIndex("bflag"));
		// lowest bit marks blocking as enabled
		bflag = bflag & 1;
		if (bflag == 1) {
			holder.imageViewCall.setImageBitmap(mIconCallOn);
		} else {
			holder.imageViewCall.setImageBitmap(mIconCallOff);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflated against the parent without attaching, so the list's layout params apply and the
		// list adds the view itself.
		View rowView = mInflater.inflate(R.layout.listcontactitem, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.textViewContactName = (TextView) rowView.findViewById(R.id.textViewContactName);
		holder.textViewPhoneNumber = (TextView) rowView.findViewById(R.id.textViewPhoneNumber);
		holder.textViewDetails = (TextView) rowView.findViewById(R.id.textViewDetails);
		holder.imageViewCall = (ImageView) rowView.findViewById(R.id.imageViewCall);
		rowView.setTag(holder);
		return rowView;
	}

	class ViewHolder {

		TextView textViewContactName;
		TextView textViewPhoneNumber;
		TextView textViewDetails;
		ImageView imageViewCall;
	}

}
