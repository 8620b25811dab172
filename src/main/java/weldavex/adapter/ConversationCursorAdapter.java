/*
 * Renders a conversation as chat-style rows of SMS messages and calls, choosing among eight
 * layouts: SMS or call, in or out, each with or without a date header. getItemViewType moves the
 * shared cursor to the row and compares its day with the previous row's. It then maps the "item"
 * column to one of the eight constants. For fresh rows getView calls it, inflates the matching
 * layout and caches only the children that layout needs. It then sets time colour, message text,
 * time, header and a lock marker from the cursor's current row.
 */
package weldavex.adapter;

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
	 * Only the fields its layout needs are filled: textViewMsg for SMS types, imageViewCall for
	 * call types, textViewDateHeader for the date variants, and textViewTime for all.
	 */
	class ViewHolder {
		TextView textViewMsg;
		TextView textViewTime;
		TextView textViewDateHeader;
		ImageView imageViewCall;
		int viewType;
	};
	
	private Cursor mCursor = null;
	private Activity mActivity = null;
	private LayoutInflater mInflater;

	/**
	 * Loaded once; the same call Drawable is set on every call row.
	 */
	private Drawable mIconCall = null;
	private Drawable mIconLock = null;
	
	/**
	 * Constants run 0 to 7, so the count of 8 covers every type getItemViewType maps an item to.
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
	 * Scratch Date reset with setTime before each use. mToday and mYesterday are fixed at
	 * construction, one day apart by 1000*60*60*24 = 86,400,000 ms.
	 */
	private Date mDate = null;
	private String mToday = null;
	private String mYesterday = null;
	
    public ConversationCursorAdapter(Activity activity, Cursor c) {
		super(activity, c, false);
		mActivity = activity;
		mInflater = LayoutInflater.from(mActivity);
		mCursor = c;
		
		mIconCall = mActivity.getResources().getDrawable(R.drawable.ic_bubble_call);
		mIconLock = mActivity.getResources().getDrawable(R.drawable.ic_bubble_lock);
		mDate = new Date(System.currentTimeMillis());
		mToday = mDateFormat.format(mDate);
		mDate = new Date(System.currentTimeMillis() - (1000 * 60 * 60 * 24));
		mYesterday = mDateFormat.format(mDate);
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }
    
    @Override
    public int getItemViewType(int position) {
    	// Leaves the cursor on this row; getView reads its columns from here.
    	mCursor.moveToPosition(position);
    	boolean bShowDateHdr = false;
    	
        mDate.setTime(mCursor.getLong(mCursor.getColumnIndex("time")));
        String dateString = mDateFormat.format(mDate);
        if (position > 0) {
        	/* Checks if previous row has same date */
        	mCursor.move(-1);
	        mDate.setTime(mCursor.getLong(mCursor.getColumnIndex("time")));
	        String prev_dateString = mDateFormat.format(mDate);
	        if (!dateString.equals(prev_dateString)) {
        		bShowDateHdr = true;
        	}
	        // Steps back to the requested row after peeking at the previous one; the "item" read
	        // below and getView depend on that position.
	        mCursor.move(1);
        }
        else {
        	bShowDateHdr = true;
        }
        
        // Codes 1 and 2 map to SMS in and out, 3 and 4 to call in and out. For example, item 2 on
        // a new day gives VIEW_SMS_OUT_DATE, which is 3.
        int itemType = mCursor.getInt(mCursor.getColumnIndex("item"));
        if (!bShowDateHdr) {
        	switch (itemType) {
        		case 3:
        			return VIEW_CALL_IN;
        		case 4:
        			return VIEW_CALL_OUT;
        		case 1:
        			return VIEW_SMS_IN;
        		case 2:
        			return VIEW_SMS_OUT;
        	}
        }
        else {
        	switch (itemType) {
        		case 3:
        			return VIEW_CALL_IN_DATE;
        		case 4:
        			return VIEW_CALL_OUT_DATE;
        		case 1:
        			return VIEW_SMS_IN_DATE;
        		case 2:
        			return VIEW_SMS_OUT_DATE;
        	}
        }
        
        //should never reach
        return -1;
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
	public View getView(int position, View rowView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		// A recycled row keeps the type stored in its tag and does not move the cursor.
		if (rowView == null) {
			viewHolder = new ViewHolder();
			viewHolder.viewType = getItemViewType(position);
			
			/* Inflate another layout, depending on view Type */
			if (VIEW_SMS_OUT == viewHolder.viewType) {
				rowView = mInflater.inflate(R.layout.listconversationitem_out, null);
				viewHolder.textViewMsg = (TextView)rowView.findViewById(R.id.textViewMsg);
			}
			else if (viewHolder.viewType == VIEW_SMS_IN) {
				rowView = mInflater.inflate(R.layout.listconversationitem_in, null);
				viewHolder.textViewMsg = (TextView)rowView.findViewById(R.id.textViewMsg);
			}
			else if (VIEW_SMS_OUT_DATE == viewHolder.viewType) {
				rowView = mInflater.inflate(R.layout.listconversationitem_out_date, null);
				viewHolder.textViewDateHeader = (TextView)rowView.findViewById(R.id.textViewDateHeader);
				viewHolder.textViewMsg = (TextView)rowView.findViewById(R.id.textViewMsg);
			}
			else if (VIEW_SMS_IN_DATE == viewHolder.viewType) {
				rowView = mInflater.inflate(R.layout.listconversationitem_in_date, null);
				viewHolder.textViewDateHeader = (TextView)rowView.findViewById(R.id.textViewDateHeader);
				viewHolder.textViewMsg = (TextView)rowView.findViewById(R.id.textViewMsg);
			}
			else if (VIEW_CALL_OUT == viewHolder.viewType) {
				rowView = mInflater.inflate(R.layout.listconversationitem_call_out, null);
				viewHolder.imageViewCall = (ImageView)rowView.findViewById(R.id.imageViewCall);
				// The call icon does not depend on row data, so it is set once at inflation.
				viewHolder.imageViewCall.setImageDrawable(mIconCall);
			}
			else if (VIEW_CALL_IN == viewHolder.viewType) {
				rowView = mInflater.inflate(R.layout.listconversationitem_call_in, null);
				viewHolder.imageViewCall = (ImageView)rowView.findViewById(R.id.imageViewCall);
				viewHolder.imageViewCall.setImageDrawable(mIconCall);
			}
			else if (VIEW_CALL_OUT_DATE == viewHolder.viewType) {
				rowView = mInflater.inflate(R.layout.listconversationitem_call_out_date, null);
				viewHolder.imageViewCall = (ImageView)rowView.findViewById(R.id.imageViewCall);
				viewHolder.imageViewCall.setImageDrawable(mIconCall);
				viewHolder.textViewDateHeader = (TextView)rowView.findViewById(R.id.textViewDateHeader);
			}
			else if (VIEW_CALL_IN_DATE == viewHolder.viewType) {
				rowView = mInflater.inflate(R.layout.listconversationitem_call_in_date, null);
				viewHolder.imageViewCall = (ImageView)rowView.findViewById(R.id.imageViewCall);
				viewHolder.imageViewCall.setImageDrawable(mIconCall);
				viewHolder.textViewDateHeader = (TextView)rowView.findViewById(R.id.textViewDateHeader);
			}
			viewHolder.textViewTime = (TextView)rowView.findViewById(R.id.textViewTime);
			rowView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder)rowView.getTag();
		}
		
		// Time text is red for the four incoming types and green for the four outgoing ones.
		if ((VIEW_CALL_OUT != viewHolder.viewType) && (VIEW_CALL_OUT_DATE != viewHolder.viewType) && 
        	(VIEW_SMS_OUT != viewHolder.viewType) && (VIEW_SMS_OUT_DATE != viewHolder.viewType)) {
        	viewHolder.textViewTime.setTextColor(mActivity.getResources().getColor(R.color.red));
        } else {
        	viewHolder.textViewTime.setTextColor(mActivity.getResources().getColor(R.color.green));
        }
		
		// Only SMS types have textViewMsg set, so call rows skip the "msg" column.
		if ((viewHolder.viewType == VIEW_SMS_IN) || (VIEW_SMS_IN_DATE == viewHolder.viewType) ||
			(VIEW_SMS_OUT == viewHolder.viewType) || (VIEW_SMS_OUT_DATE == viewHolder.viewType)) {
			viewHolder.textViewMsg.setText(mCursor.getString(mCursor.getColumnIndex("msg")));
		}
		
		// Sets the shared Date to this row's time; the header below formats the same value as a
		// day.
		mDate.setTime(mCursor.getLong(mCursor.getColumnIndex("time")));
		String timeString = mTimeFormat.format(mDate);
		viewHolder.textViewTime.setText(timeString);

		// Date variants only. A day string equal to mToday or mYesterday shows as that word;
		// others show as "dd MMM yyyy".
		if ((VIEW_CALL_OUT_DATE == viewHolder.viewType) || (VIEW_SMS_OUT_DATE == viewHolder.viewType) ||
			(VIEW_CALL_IN_DATE == viewHolder.viewType) || (VIEW_SMS_IN_DATE == viewHolder.viewType)) {
			String dateString = mDateFormat.format(mDate);
	        if (dateString.equals(mToday)) {
	        	dateString = "Today";
	        }
	        else if (dateString.equals(mYesterday)) {
	        	dateString = "Yesterday";
	        }
	        viewHolder.textViewDateHeader.setText(dateString);
		}
		
		int lock = mCursor.getInt(mCursor.getColumnIndex("_lock"));
		// A positive "_lock" puts the lock icon at the start of the time text. The else clears it,
		// so a reused row does not keep an icon from an earlier row.
		if (lock > 0) {
			viewHolder.textViewTime.setCompoundDrawablesWithIntrinsicBounds(mIconLock, null, null, null);
		}
		else {
			viewHolder.textViewTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		
		return rowView;
	}

	/**
	 * Counts through mCursor, so the count follows the cursor swapped in by changeCursor.
	 */
	@Override
	public int getCount() {
		//Return the data count
		return mCursor.getCount();
	}
	
	/**
	 * Unused here, because the overridden getView builds and fills rows itself instead of going
	 * through the base newView and bindView path.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}
	
}
