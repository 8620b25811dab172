/*
 * Turns a cursor of blocked entries into list rows and puts a date header on the first row of each
 * calendar day. The base CursorAdapter path is not used: newView and bindView are empty, and
 * getView reads its own mCursor field directly, so the cursor must already sit on the row being
 * drawn. getItemViewType moves mCursor to the requested position, compares that row's day with the
 * row above and leaves the cursor there. getView then reads the name, phone, match text, item,
 * read and time columns from that position. One shared Date object is reused for every time
 * conversion.
 */
package weldavex.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import weldavex.phoneblocker.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BlockedCursorAdapter extends CursorAdapter {

	/**
	 * Same cursor the base class holds; changeCursor keeps both in step, and getCount, getCursor,
	 * getItemViewType and getView read this field and its current position.
	 */
	private Cursor mCursor;
	private LayoutInflater mInflater;
	/**
	 * Two row layouts are used, a plain row and a row with a day header; getViewTypeCount reports
	 * 2 so a recycled row is only handed back for the same layout.
	 */
	private final int VIEW_TYPE_ITEM = 0;
	private final int VIEW_TYPE_ITEM_DATE = 1;
	private final int VIEW_TYPE_COUNT = 2;
	/**
	 * Day strings in day, short month, year order with US month names; equal strings mean the same
	 * calendar day, which drives both header placement and the Today/Yesterday labels.
	 */
	private final SimpleDateFormat mDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
	/**
	 * 12-hour clock with an AM/PM marker, e.g. a time of 21:05 prints as 09:05 PM.
	 */
	private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("hh:mm aa", Locale.US);
	private Activity mActivity;
	/**
	 * Scratch Date reused for every conversion; after any call it holds whatever time was read
	 * last.
	 */
	private Date mDate;
	/**
	 * Today and yesterday day strings, computed once at construction and compared against each
	 * header's day string.
	 */
	private String mToday;
	private String mYesterday;

	public BlockedCursorAdapter(Activity activity, Cursor cursor) {
		super(activity, cursor, false);
		mActivity = activity;
		mInflater = LayoutInflater.from(activity);
		mCursor = cursor;
		BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_call_blocked);
		BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_call_out);

		// get today and yesterday date string
		mDate = new Date(System.currentTimeMillis());
		mToday = mDateFormat.format(mDate);
		// 86400000 ms is 24 hours, so this is the same moment one day earlier, formatted to
		// yesterday's day string.
		mDate = new Date(System.currentTimeMillis() - 86400000L);
		mYesterday = mDateFormat.format(mDate);
	}

	@Override
	public int getItemViewType(int position) {

		// Moves the shared cursor to this row; getView reads its columns from the position left
		// here.
		mCursor.moveToPosition(position);
		mDate.setTime(mCursor.getLong(mCursor.getColumnIndex("time")));

		boolean bDate = false;
		String day = mDateFormat.format(mDate);
		// Row 0 always gets a header; a later row gets one only when its day string differs from
		// the row above, e.g. entries at 23:50 and at 00:10 the next day format to different days,
		// so the second starts a new header.
		if (position > 0) {
			// get the date of previous entry
			mCursor.move(-1);
			mDate.setTime(mCursor.getLong(mCursor.getColumnIndex("time")));
			mCursor.move(+1);
			String prev_day = mDateFormat.format(mDate);
			bDate = !day.equals(prev_day);

		} else {
			bDate = true;
		}

		if (bDate) {
			return VIEW_TYPE_ITEM_DATE;
		} else {
			return VIEW_TYPE_ITEM;
		}
	}

	@Override
	public int getViewTypeCount() {

		return VIEW_TYPE_COUNT;
	}

	/**
	 * getView is overridden and does not call newView or bindView, so rows are built only there.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	/**
	 * Swaps the reference read by getCount and getView; the base adapter closes the previous
	 * cursor and signals the data change.
	 */
	@Override
	public void changeCursor(Cursor cursor) {
		mCursor = cursor;
		super.changeCursor(cursor);
	}

	@Override
	public Cursor getCursor() {
		return mCursor;
	}

	@Override
	public int getCount() {
		return mCursor.getCount();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A new row is inflated for the layout matching this position's view type; a recycled row
		// keeps the holder and view type it was inflated with.
		if (convertView == null) {

			holder = new ViewHolder();

			holder.viewType = getItemViewType(position);

			if (VIEW_TYPE_ITEM == holder.viewType) {

				convertView = mInflater.inflate(R.layout.listblockitem, null);

			} else if (VIEW_TYPE_ITEM_DATE == holder.viewType) {

				convertView = mInflater.inflate(R.layout.listblockitemdate, null);

			}

			// Each child view is looked up once and cached in the holder so recycled rows skip
			// findViewById.
			holder.textViewContactName = (TextView) convertView.findViewById(R.id.textViewContactName);

			holder.textViewPhoneNumber = (TextView) convertView.findViewById(R.id.textViewPhoneNumber);

			holder.textViewTime = (TextView) convertView.findViewById(R.id.textViewTime);

			holder.textViewDetails = (TextView) convertView.findViewById(R.id.TextViewDetails);

			holder.textViewDateHeader = (TextView) convertView.findViewById(R.id.textViewDateHeader);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textViewContactName.setText(mCursor.getString(mCursor.getColumnIndex("name")));
		holder.textViewPhoneNumber.setText(mCursor.getString(mCursor.getColumnIndex("phone")));
		holder.textViewDetails.setText(mCursor.getString(mCursor.getColumnIndex("match_text")));
		holder.textViewDetails.setTextColor(mActivity.getResources().getColor(R.color.lightgrey));
		// Unread rows (read 0) show name, phone and time green when item is 2 or 4 and red
		// otherwise; read rows show phone grey, time green or red by the same item rule, and the
		// name ends white because the grey set in the branch is replaced at its end.
		int type = mCursor.getInt(mCursor.getColumnIndex("item"));
		int read = mCursor.getInt(mCursor.getColumnIndex("read"));
		if (read == 0) {
			if ((2 == type) || (4 == type)) {
				holder.textViewContactName.setTextColor(mActivity.getResources().getColor(R.color.green));
				holder.textViewPhoneNumber.setTextColor(mActivity.getResources().getColor(R.color.green));
				holder.textViewTime.setTextColor(mActivity.getResources().getColor(R.color.green));

			} else {
				holder.textViewContactName.setTextColor(mActivity.getResources().getColor(com.obrazo.sdk.R.color.red));
				holder.textViewPhoneNumber.setTextColor(mActivity.getResources().getColor(com.obrazo.sdk.R.color.red));
				holder.textViewTime.setTextColor(mActivity.getResources().getColor(com.obrazo.sdk.R.color.red));
			}
		} else {
			if ((2 == type) || (4 == type)) {
				holder.textViewContactName.setTextColor(mActivity.getResources().getColor(R.color.grey));
				holder.textViewPhoneNumber.setTextColor(mActivity.getResources().getColor(R.color.grey));
				holder.textViewTime.setTextColor(mActivity.getResources().getColor(R.color.green));
			} else {
				holder.textViewContactName.setTextColor(mActivity.getResources().getColor(R.color.grey));
				holder.textViewPhoneNumber.setTextColor(mActivity.getResources().getColor(R.color.grey));
				holder.textViewTime.setTextColor(mActivity.getResources().getColor(com.obrazo.sdk.R.color.red));
			}
			holder.textViewContactName.setTextColor(Color.WHITE);
		}

		// time
		mDate.setTime(mCursor.getLong(mCursor.getColumnIndex("time")));
		String time = mTimeFormat.format(mDate);
		holder.textViewTime.setText(time);

		// date
		if (VIEW_TYPE_ITEM_DATE == holder.viewType) {
			String date = mDateFormat.format(mDate);
			if (date.equals(mToday)) {
				date = "Today";
			} else {
				if (date.equals(mYesterday)) {
					date = "Yesterday";
				}
			}
			holder.textViewDateHeader.setText(date);
		}

		return convertView;
	}

	/**
	 * Cached child views of one row plus the view type it was inflated for, stored as the row's
	 * tag.
	 */
	class ViewHolder {

		TextView textViewContactName;
		TextView textViewPhoneNumber;
		TextView textViewTime;
		TextView textViewDetails;
		TextView textViewDateHeader;

		int viewType;
	}
}
