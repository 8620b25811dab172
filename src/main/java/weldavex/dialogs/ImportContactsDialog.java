/*
 * Shows a list built from the device call log or the SMS inbox, chosen by the import type passed
 * in. Tapping a row opens `EditContactDialog` prefilled with the text shown in that row. The query
 * cursor stays open while the adapter uses it and is closed when the dialog is dismissed.
 */
package weldavex.dialogs;

import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CallLog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import weldavex.activities.MenuActivity;
import weldavex.phoneblocker.R;

public class ImportContactsDialog extends CustomDialog implements AdapterView.OnItemClickListener {
	/**
	 * Import type IDs accepted by the constructor; any other value leaves the list empty and the
	 * title unset.
	 */
	public final static int IMPORT_CALLS = 2;
	public final static int IMPORT_SMS = 3;

	private MenuActivity mActivity;
	private ListView mListViewContacts;
	Cursor mCursor = null;

	@SuppressWarnings("deprecation")
	public ImportContactsDialog(MenuActivity activity, int importTypeID) {
		super(activity, android.R.style.Theme_NoTitleBar);
		mActivity = activity;
		setContentView(R.layout.importcontactdialog);

		mListViewContacts = (ListView) findViewById(R.id.listViewContacts);
		mListViewContacts.setOnItemClickListener(this);
		mListViewContacts.setVerticalScrollBarEnabled(false);
		TextView tvInfo = (TextView) findViewById(R.id.textViewImportInfo);
		tvInfo.setTextColor(Color.WHITE);

		// An exception in either query or adapter setup is caught here, and the dialog still opens
		// with an empty or partial list.
		try {
			if (IMPORT_CALLS == importTypeID) {
				initTitleLayout(R.drawable.ic_import, "Import contact");
				tvInfo.setText("From call log history");
				populateCallContacts();
			} else if (IMPORT_SMS == importTypeID) {
				initTitleLayout(R.drawable.ic_import, "Import contact");
				tvInfo.setText("From message log history");
				populateSMSContacts();
			}
		} catch (Exception e) {
		}
	}

	private void populateCallContacts() {
		// `_ID` is in the projection because `SimpleCursorAdapter` requires an `_id` column;
		// sorting by it descending puts the newest calls first.
		String[] projection = new String[]{CallLog.Calls._ID, CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER};
		String[] fields = new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER};
		mCursor = mActivity.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, null, null, CallLog.Calls._ID + " DESC");
		ListAdapter adapter = new SimpleCursorAdapter(
				mActivity, R.layout.listimportitem, mCursor, fields, new int[]{R.id.textViewContactName, R.id.textViewPhoneNumber});

		mListViewContacts.setAdapter(adapter);
	}

	private void populateSMSContacts() {
		// Reads the inbox through its content URI string. `person` is queried but not bound; only
		// the address and body reach the row views.
		Uri uri = Uri.parse("content://sms/inbox");
		String[] projection = new String[]{"_id", "person", "address", "body"};
		String[] fields = new String[]{"address", "body"};
		mCursor = mActivity.getContentResolver().query(uri, projection, null, null, null);
		ListAdapter adapter = new SimpleCursorAdapter(
				mActivity, R.layout.listimportitem, mCursor, fields, new int[]{R.id.textViewPhoneNumber, R.id.textViewMsg});

		mListViewContacts.setAdapter(adapter);
	}

	/**
	 * The cursor is closed only after the dialog is dismissed, because the adapter reads from it
	 * while the list is shown.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		if (mCursor != null) {
			mCursor.close();
		}
	}

	/**
	 * Name and number are read back from the row's views rather than from the cursor, so they are
	 * exactly what the row displays.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TextView tv = (TextView) view.findViewById(R.id.textViewContactName);
		CharSequence contactName = tv.getText();
		tv = (TextView) view.findViewById(R.id.textViewPhoneNumber);
		CharSequence phoneNumber = tv.getText();

		new EditContactDialog(mActivity, contactName, phoneNumber).show();
	}
}
