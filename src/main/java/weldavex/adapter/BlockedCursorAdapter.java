/*
 * Renders a cursor of call and SMS log rows as list items, building each row in an overridden
 * getView instead of through newView and bindView. getItemViewType moves the shared cursor to the
 * requested row. It picks the date-header layout when that row's day differs from the previous
 * row's. For fresh rows getView calls it, inflates the matching layout and caches the children in
 * a ViewHolder tag. It then fills name, number, details, colours, icon, time and header from the
 * cursor's current row. The cursor and the scratch mDate are shared by both methods.
 */
package weldavex.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

public class BlockedCursorAdapter extends CursorAdapter {
	
	/**
	 * Holds the child views looked up once per inflated row, plus the view type the row was
	 * inflated with. A reused row keeps that stored type, so getView takes the layout kind from
	 * the tag instead of recomputing it.
	 */
	class ViewHolder {
		TextView textViewContactName;
		TextView textViewPhoneNumber;
		TextView textViewTime;
		TextView textViewDateHeader;
		TextView textViewDetails;
		ImageView imageViewItem;
		int viewType;
	};
	
	/**
	 * Own cursor reference, kept in step by changeCursor; getCount, getCursor and every column
	 * read in this class go through it.
	 */
	private Cursor mCursor = null;
	private Activity mActivity = null;
	private LayoutInflater mInflater;

	private Bitmap mIconSMSBlocked = null;
	private Bitmap mIconSMSOut = null;
	private Bitmap mIconCallBlocked = null;
	private Bitmap mIconCallOut = null;
	
	private final int VIEW_TYPE_COUNT = 2; 
	private final int VIEW_TYPE_ITEM = 0; //Item with call/sms icon
	private final int VIEW_TYPE_ITEM_DATE = 1; //Item with call/sms icon and date header
	
	/**
	 * The "dd MMM yyyy" strings serve both as header text and as the key for same-day comparisons.
	 * The time format is a 12-hour clock with a marker, so 13:05 prints as 01:05 PM.
	 */
	private final SimpleDateFormat mDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
	private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("hh:mm aa", Locale.US);
	/**
	 * Scratch Date reused by getItemViewType and getView through setTime; each use resets it
	 * before formatting.
	 */
	private Date mDate = null;
	/**
	 * Fixed at construction, so Today and Yesterday are judged against the day the adapter was
	 * built, not the day a row is drawn.
	 */
	private String mToday = null;
	private String mYesterday = null;
	
    public BlockedCursorAdapter(Activity activity, Cursor c) {
		super(activity, c, false);
		mActivity = activity;
		mInflater = LayoutInflater.from(mActivity);
		mCursor = c;
		
		mIconSMSBlocked = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_sms_blocked);
		mIconSMSOut = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_sms_out);
		mIconCallBlocked = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_call_blocked);
		mIconCallOut = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_call_out);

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
    	// Leaves the cursor on this row; getView's column reads depend on that position.
    	mCursor.moveToPosition(position);
    	boolean bShowDateHdr = false;
    	
        mDate.setTime(mCursor.getLong(mCursor.getColumnIndex("time")));
        String dateString = mDateFormat.format(mDate);
        // Row 0 always gets a header. Row 5 whose day string equals row 4's gets VIEW_TYPE_ITEM; a
        // differing one gets VIEW_TYPE_ITEM_DATE.
        if (position > 0) {
        	/* Checks if previous row has same date */
        	mCursor.move(-1);
	        mDate.setTime(mCursor.getLong(mCursor.getColumnIndex("time")));
	        String prev_dateString = mDateFormat.format(mDate);
	        if (!dateString.equals(prev_dateString)) {
        		bShowDateHdr = true;
        	}
	        // Steps back to the requested row after peeking at the previous one, so later reads in
	        // getView hit the right position.
	        mCursor.move(1);
        } else {
        	bShowDateHdr = true;
        }
        
    	return bShowDateHdr ? VIEW_TYPE_ITEM_DATE : VIEW_TYPE_ITEM;
    }
    
	/**
	 * Swaps the reference; the passed cursor is used from then on, and the previous one is closed
	 * by the base adapter, which also signals the data change.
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
	public View getView(int position, View rowView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		// Only a fresh row triggers getItemViewType and a cursor move; a recycled row reads the
		// cursor where it already stands.
		if (rowView == null) {
			viewHolder = new ViewHolder();
			viewHolder.viewType = getItemViewType(position);
			
			/* Inflate another layout, depending on view Type */
			if (viewHolder.viewType == VIEW_TYPE_ITEM) {
				rowView = mInflater.inflate(R.layout.listblockitem, null);
			}
			else if (VIEW_TYPE_ITEM_DATE == viewHolder.viewType) {
				rowView = mInflater.inflate(R.layout.listblockitemdate, null);
			}
			
			// The same six lookups run for both layouts; the header view is only written when the
			// stored type is VIEW_TYPE_ITEM_DATE.
			viewHolder.textViewContactName=(TextView)rowView.findViewById(R.id.textViewContactName);
			viewHolder.textViewPhoneNumber=(TextView)rowView.findViewById(R.id.textViewPhoneNumber);
			viewHolder.textViewTime = (TextView)rowView.findViewById(R.id.textViewTime);
			viewHolder.imageViewItem = (ImageView)rowView.findViewById(R.id.imageViewItem);
			viewHolder.textViewDetails = (TextView)rowView.findViewById(R.id.TextViewDetails);
			viewHolder.textViewDateHeader = (TextView)rowView.findViewById(R.id.textViewDateHeader);
			rowView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder)rowView.getTag();
		}
		viewHolder.textViewContactName.setText(mCursor.getString(mCursor.getColumnIndex("name")));
	    viewHolder.textViewPhoneNumber.setText(mCursor.getString(mCursor.getColumnIndex("phone")));
	    viewHolder.textViewDetails.setText(mCursor.getString(mCursor.getColumnIndex("match_text")));
	    
	    //Set detail text color
	    viewHolder.textViewDetails.setTextColor(mActivity.getResources().getColor(R.color.lightgrey));
	    
	    // The item code picks colours and icon: 2 and 4 get the *_out icons, 1 and 3 the *_blocked
	    // ones. Any other code leaves the image view as it was.
	    Integer itemType = mCursor.getInt(mCursor.getColumnIndex("item"));
	    int unread = mCursor.getInt(mCursor.getColumnIndex("read"));
	    // Taken when the "read" column is 0: name, number and time share one colour, green for
	    // codes 2 and 4 and red otherwise.
	    if(!(unread != 0)) {
	    	if ((2 == itemType) || 
	    		(4 == itemType)) {
	    		viewHolder.textViewContactName.setTextColor(mActivity.getResources().getColor(R.color.green));
	            viewHolder.textViewPhoneNumber.setTextColor(mActivity.getResources().getColor(R.color.green));
	    		viewHolder.textViewTime.setTextColor(mActivity.getResources().getColor(R.color.green));
	    	}
	    	else {
	    		viewHolder.textViewContactName.setTextColor(mActivity.getResources().getColor(R.color.red));
	    		viewHolder.textViewPhoneNumber.setTextColor(mActivity.getResources().getColor(R.color.red));
	    		viewHolder.textViewTime.setTextColor(mActivity.getResources().getColor(R.color.red));
	    	}
	    }
	    else {
	    	// With a nonzero "read" value, name and number go grey while only the time keeps the
	    	// green or red of its code.
	    	if ((2 == itemType) || 
		    	(4 == itemType)) {
	    		viewHolder.textViewContactName.setTextColor(mActivity.getResources().getColor(R.color.grey));
	            viewHolder.textViewPhoneNumber.setTextColor(mActivity.getResources().getColor(R.color.grey));
	    		viewHolder.textViewTime.setTextColor(mActivity.getResources().getColor(R.color.green));
	    	}
	    	else {
	    		viewHolder.textViewContactName.setTextColor(mActivity.getResources().getColor(R.color.grey));
	    		viewHolder.textViewPhoneNumber.setTextColor(mActivity.getResources().getColor(R.color.grey));
	    		viewHolder.textViewTime.setTextColor(mActivity.getResources().getColor(R.color.red));
	    	}
	    	// Runs after the grey set above, so the name ends up white and only the number stays
	    	// grey.
	    	viewHolder.textViewContactName.setTextColor(Color.WHITE);
	    }
	    
	    //set the bullet image
	    if (1 == itemType) {
	    	viewHolder.imageViewItem.setImageBitmap(mIconSMSBlocked);
		}
		else if (3 == itemType) {
			viewHolder.imageViewItem.setImageBitmap(mIconCallBlocked);
		}
	    else if (2 == itemType) {
	    	viewHolder.imageViewItem.setImageBitmap(mIconSMSOut);
		}
		else if (4 == itemType) {
			viewHolder.imageViewItem.setImageBitmap(mIconCallOut);
		}
		
		mDate.setTime(mCursor.getLong(mCursor.getColumnIndex("time")));
		String timeString = mTimeFormat.format(mDate);
	    viewHolder.textViewTime.setText(timeString);
	    
	    // Only date-header rows get this text. A day string equal to mToday or mYesterday is
	    // replaced by the word; others show as formatted.
	    if (VIEW_TYPE_ITEM_DATE == viewHolder.viewType) {
	        String dateString = mDateFormat.format(mDate);
	        if (dateString.equals(mToday)) {
	        	dateString = "Today";
	        }
	        else if (dateString.equals(mYesterday)) {
	        	dateString = "Yesterday";
	        }
	        viewHolder.textViewDateHeader.setText(dateString);
	    }
		
		return rowView;
	}

	@Override
	public int getCount() {
		//Return the data count
		return mCursor.getCount();
	}
	
	/**
	 * Left empty because the overridden getView builds and fills rows itself, so the base newView
	 * and bindView path is not used.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}
	
}
