/*
 * Lists recent call-log entries or SMS inbox messages in a dialog so the user can pick a number.
 * Tapping a row opens EditContactDialog filled with the name and number text shown in that row.
 * The constructor chooses the source from importType and binds a content-resolver cursor through a
 * SimpleCursorAdapter. dismiss closes that cursor.
 */
package weldavex.dialog;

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

import weldavex.activity.MenuActivity;
import weldavex.phoneblocker.R;

public class ImportContactsDialog extends CustomDialog implements
		AdapterView.OnItemClickListener {

	/**
	 * Values for the constructor's importType. Any other value shows the dialog with an empty list
	 * and no title set.
	 */
	public static final int IMPORT_CALLS = 2;
	public static final int IMPORT_SMS = 3;

	private MenuActivity mActivity = null;
	private ListView mListViewContacts = null;
	/**
	 * Kept so dismiss can close whichever query filled the list.
	 */
	Cursor mCursor = null;

	public ImportContactsDialog(MenuActivity activity, int importType) {
		super(activity, android.R.style.Theme_NoTitleBar);
		mActivity = activity;
		setContentView(R.layout.importcontactdialog);
		mListViewContacts = (ListView) findViewById(R.id.listViewContacts);
		mListViewContacts.setOnItemClickListener(this);
		mListViewContacts.setVerticalScrollBarEnabled(false);
		TextView textViewImportInfo = (TextView) findViewById(R.id.textViewImportInfo);
		textViewImportInfo.setTextColor(Color.WHITE);

		try {

			if (IMPORT_CALLS == importType) {
				initTitleLayout(R.drawable.ic_import, "Import contact");
				textViewImportInfo.setText("From call log history");
				populateCallContacts();

			} else if (IMPORT_SMS == importType) {
				initTitleLayout(R.drawable.ic_import, "Import contact");
				textViewImportInfo.setText("From message log history");
				populateSMSContacts();
			}

		} catch (final Exception e) {

		}
	}

	private void populateCallContacts() {

		// _ID has to be in the projection because SimpleCursorAdapter requires an _id column.
		final String[] projection = {
				CallLog.Calls._ID, CallLog.Calls.CACHED_NAME,
				CallLog.Calls.NUMBER };

		final String[] from = {
		CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER };

		// Sorting by _id in descending order puts the newest entries first.
		final String orderBy = "_id DESC";

		mCursor = mActivity.getContentResolver().query(
				CallLog.Calls.CONTENT_URI, projection, null, null, orderBy);

		// The from array and the view ID array pair up by position: the cached name goes to the
		// contact-name view and the number to the phone-number view.
		ListAdapter adapter = new SimpleCursorAdapter(mActivity,
				R.layout.listimportitem, mCursor, from, new int[] {
						R.id.textViewContactName, R.id.textViewPhoneNumber });

		mListViewContacts.setAdapter(adapter);
	}

	private void populateSMSContacts() {

		// The inbox is read through its content URI string. No sort order is given, so rows come
		// in the provider's default order.
		final Uri SMS_INBOX_CONTENT_URI = Uri.parse("content://sms/inbox");

		final String[] projection = {
				"_id", "person", "address", "body"
				};

		final String[] from = {
		"address", "body" };

		mCursor = mActivity.getContentResolver().query(SMS_INBOX_CONTENT_URI,
				projection, null, null, null);

		// Here address fills the phone-number view and body fills the message view; the
		// contact-name view is not bound.
		ListAdapter adapter = new SimpleCursorAdapter(mActivity,
				R.layout.listimportitem, mCursor, from, new int[] {
						R.id.textViewPhoneNumber, R.id.textViewMsg });

		mListViewContacts.setAdapter(adapter);
	}

	/**
	 * The cursor is closed after super.dismiss. The null and isClosed checks let dismiss run when
	 * no query happened and on a repeated call.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
	}

	/**
	 * Reads the text of the tapped row's views rather than the cursor, so EditContactDialog
	 * receives exactly what the row displays.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CharSequence contactName = ((TextView) view.findViewById(R.id.textViewContactName))
				.getText();
		CharSequence phoneNumber = ((TextView) view.findViewById(R.id.textViewPhoneNumber))
				.getText();

		final EditContactDialog editContactDialog = new EditContactDialog(
				mActivity, contactName, phoneNumber);
		editContactDialog.show();
	}
}
