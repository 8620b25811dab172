/*
 * Shows a message and call history from a cursor as chat-style rows, choosing one of eight layouts
 * by SMS or call, by direction, and by whether the row opens a new day. getView replaces the
 * newView/bindView path and reads its own mCursor, so it depends on getItemViewType having moved
 * the cursor to the row. getItemViewType compares each row's day string with the row above to
 * decide on a header and maps the item column to a layout. getView inflates and caches views per
 * layout, then sets message text, time colour, the Today, Yesterday or day header and a lock icon.
 */
package weldavex.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import weldavex.phoneblocker.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConversationCursorAdapter extends CursorAdapter {

	/**
	 * Same cursor the base class holds; changeCursor keeps both in step, and getCount,
	 * getItemViewType and getView read this field and its position.
	 */
	private Cursor mCursor;
	private LayoutInflater mInflater;
	/**
	 * Eight layouts: SMS and call, each incoming and outgoing, each with and without a day header;
	 * getViewTypeCount reports all eight so rows are only recycled into the same layout.
	 */
	private final int VIEW_TYPE_COUNT = 8;
	private final int VIEW_SMS_IN = 0;
	private final int VIEW_SMS_OUT = 1;
	private final int VIEW_SMS_IN_DATE = 2;
	private final int VIEW_SMS_OUT_DATE = 3;
	private final int VIEW_CALL_IN = 4;
	private final int VIEW_CALL_OUT = 5;
	private final int VIEW_CALL_IN_DATE = 6;
	private final int VIEW_CALL_OUT_DATE = 7;
	private final SimpleDateFormat mDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
	private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("hh:mm aa", Locale.US);
	/**
	 * Loaded once; the same call icon instance is set on every call row, and the lock icon on the
	 * time of every locked row.
	 */
	private Drawable mIconCall;
	private Drawable mIconLock;
	private Activity mActivity;
	/**
	 * Scratch Date reused for every conversion; after any call it holds the last time read.
	 */
	private Date mDate;
	private String mToday;
	private String mYesterday;

	public ConversationCursorAdapter(Activity activity, Cursor cursor) {
		super(activity, cursor, false);
		mActivity = activity;
		mInflater = LayoutInflater.from(activity);
		mCursor = cursor;
		mIconCall = mActivity.getResources().getDrawable(R.drawable.ic_bubble_call);
		mIconLock = mActivity.getResources().getDrawable(R.drawable.ic_bubble_lock);

		// get today and yesterday date string
		mDate = new Date(System.currentTimeMillis());
		mToday = mDateFormat.format(mDate);
		// 86400000 ms is 24 hours, so this formats the day before today for the Yesterday label.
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
		// the row above, e.g. entries at 23:50 and at 00:10 the next day format to different days.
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

		// get the type: 1 sms in, 2 sms out, 3 call in, 4 call out
		int type = mCursor.getInt(mCursor.getColumnIndex("item"));

		// Header rows map item 1 to 4 to the header layouts and plain rows to the matching layouts
		// without one; e.g. item 3 after a row of the same day gives VIEW_CALL_IN, value 4.
		if (bDate) {
			if (1 == type) {
				return VIEW_SMS_IN_DATE;
			}

			if (2 == type) {
				return VIEW_SMS_OUT_DATE;
			}

			if (3 == type) {
				return VIEW_CALL_IN_DATE;
			}

			if (4 == type) {
				return VIEW_CALL_OUT_DATE;
			}
		} else {
			if (1 == type) {
				return VIEW_SMS_IN;
			}

			if (2 == type) {
				return VIEW_SMS_OUT;
			}

			if (3 == type) {
				return VIEW_CALL_IN;
			}

			if (4 == type) {
				return VIEW_CALL_OUT;
			}
		}

		// Any item value outside 1 to 4 falls through to -1, which matches none of the layouts in
		// getView.
		return -1;
	}

	@Override
	public int getViewTypeCount() {

		return VIEW_TYPE_COUNT;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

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
		// A new row is inflated for this position's view type; a recycled row keeps the holder and
		// view type it was inflated with.
		if (convertView == null) {

			holder = new ViewHolder();

			holder.viewType = getItemViewType(position);

			// Each layout caches only the views it has: SMS rows a message text, call rows the
			// call icon, set here once since it never changes, and header rows the date header.
			if (VIEW_SMS_OUT == holder.viewType) {

				convertView = mInflater.inflate(R.layout.listconversationitem_out, null);
				holder.textViewMsg = (TextView) convertView.findViewById(R.id.textViewMsg);
			} else if (VIEW_SMS_IN == holder.viewType) {
				convertView = mInflater.inflate(R.layout.listconversationitem_in, null);
				holder.textViewMsg = (TextView) convertView.findViewById(R.id.textViewMsg);
			} else if (VIEW_SMS_OUT_DATE == holder.viewType) {
				convertView = mInflater.inflate(R.layout.listconversationitem_out_date, null);
				holder.textViewDateHeader = (TextView) convertView.findViewById(R.id.textViewDateHeader);
				holder.textViewMsg = (TextView) convertView.findViewById(R.id.textViewMsg);
			} else if (VIEW_SMS_IN_DATE == holder.viewType) {
				convertView = mInflater.inflate(R.layout.listconversationitem_in_date, null);
				holder.textViewDateHeader = (TextView) convertView.findViewById(R.id.textViewDateHeader);
				holder.textViewMsg = (TextView) convertView.findViewById(R.id.textViewMsg);
			} else if (VIEW_CALL_OUT == holder.viewType) {
				convertView = mInflater.inflate(R.layout.listconversationitem_call_out, null);
				holder.imageViewCall = (ImageView) convertView.findViewById(R.id.imageViewCall);
				holder.imageViewCall.setImageDrawable(mIconCall);
			} else if (VIEW_CALL_IN == holder.viewType) {
				convertView = mInflater.inflate(R.layout.listconversationitem_call_in, null);
				holder.imageViewCall = (ImageView) convertView.findViewById(R.id.imageViewCall);
				holder.imageViewCall.setImageDrawable(mIconCall);
			} else if (VIEW_CALL_OUT_DATE == holder.viewType) {
				convertView = mInflater.inflate(R.layout.listconversationitem_call_out_date, null);
				holder.imageViewCall = (ImageView) convertView.findViewById(R.id.imageViewCall);
				holder.imageViewCall.setImageDrawable(mIconCall);
				holder.textViewDateHeader = (TextView) convertView.findViewById(R.id.textViewDateHeader);
			} else if (VIEW_CALL_IN_DATE == holder.viewType) {
				convertView = mInflater.inflate(R.layout.listconversationitem_call_in_date, null);
				holder.imageViewCall = (ImageView) convertView.findViewById(R.id.imageViewCall);
				holder.imageViewCall.setImageDrawable(mIconCall);
				holder.textViewDateHeader = (TextView) convertView.findViewById(R.id.textViewDateHeader);
			}

			// Both guards skip the time lookup and the tag when no layout matched the view type.
			if (null != convertView) {
				holder.textViewTime = (TextView) convertView.findViewById(R.id.textViewTime);
			}

			if (null != convertView) {
				convertView.setTag(holder);
			}

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Outgoing rows, SMS or call, colour the time green; incoming rows colour it red.
		if ((VIEW_CALL_OUT == holder.viewType) || (VIEW_CALL_OUT_DATE == holder.viewType) || (VIEW_SMS_OUT == holder.viewType) || (VIEW_SMS_OUT_DATE == holder.viewType)) {
			holder.textViewTime.setTextColor(mActivity.getResources().getColor(R.color.green));
		} else {
			holder.textViewTime.setTextColor(mActivity.getResources().getColor(com.obrazo.sdk.R.color.red));
		}
		// Only SMS rows have a message text to fill.
		if ((holder.viewType == VIEW_SMS_IN) || (VIEW_SMS_IN_DATE == holder.viewType) || (VIEW_SMS_OUT == holder.viewType) || (VIEW_SMS_OUT_DATE == holder.viewType)) {
			holder.textViewMsg.setText(mCursor.getString(mCursor.getColumnIndex("msg")));
		}

		// time
		mDate.setTime(mCursor.getLong(mCursor.getColumnIndex("time")));
		String time = mTimeFormat.format(mDate);
		holder.textViewTime.setText(time);

		// date
		if ((VIEW_CALL_OUT_DATE == holder.viewType) || (VIEW_SMS_OUT_DATE == holder.viewType) || (VIEW_CALL_IN_DATE == holder.viewType) || (VIEW_SMS_IN_DATE == holder.viewType)) {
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

		// _lock above 0 puts the lock icon left of the time; otherwise the icon is cleared so a
		// recycled row that showed it earlier does not keep it.
		int lock = mCursor.getInt(mCursor.getColumnIndex("_lock"));
		if (lock > 0) {

			holder.textViewTime.setCompoundDrawablesWithIntrinsicBounds(mIconLock, null, null, null);
		} else {
			holder.textViewTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}

		return convertView;
	}

	/**
	 * Cached child views of one row plus the view type it was inflated for; fields a layout lacks
	 * stay null.
	 */
	class ViewHolder {

		TextView textViewTime;
		TextView textViewMsg;
		TextView textViewDateHeader;
		ImageView imageViewCall;
		int viewType;

	}
}
