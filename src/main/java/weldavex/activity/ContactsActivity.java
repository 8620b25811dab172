/*
 * Lists the active profile's contacts of one type from the contact table, with a search field that
 * narrows the list by phone or name. The ContactType extra selects the type: 1 means whitelist,
 * and any other value, or no extras, means blacklist (0). filterContactsList rebuilds the query
 * and the adapter on creation, on restart, on every text change and after changes. UpdateHeader
 * then sets the count or the empty-list state. Clicks, long clicks, the options menu and picked
 * phone contacts open dialogs, each added to mDialogList. refreshContactsList asks BlockerService
 * to reload its lists before requerying.
 */
package weldavex.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import weldavex.adapter.ContactsCursorAdapter;
import weldavex.common.DataBase;
import weldavex.common.PhoneContacts;
import weldavex.dialog.AddContactDialog;
import weldavex.dialog.CustomAlert;
import weldavex.dialog.EditContactDialog;
import weldavex.dialog.EditContactMulipleNumbers;
import weldavex.dialog.ManageContactDialog;
import weldavex.phoneblocker.R;
import weldavex.service.BlockerService;

public class ContactsActivity extends MenuActivity implements OnItemLongClickListener, OnItemClickListener, TextWatcher {

	public static final int PICK_CONTACT_REQUEST = 1;

	/**
	 * Owned by this activity: it is closed before each requery and in onDestroy.
	 */
	private Cursor mContactItemCursor = null;
	private ListView mListView = null;
	private DataBase mDataBase = null;
	private TextView mHeaderText = null;
	private EditText mEditTextSearch = null;
	/**
	 * Public and used as the _type value in queries and for delete-all.
	 */
	public Integer mContactType = 0; // default: blacklist
	private String mSearchText = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_activity_layout);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mContactType = extras.getInt("ContactType");
		}

		TextView titleText = (TextView) findViewById(R.id.textViewTitleName);
		if (mContactType == 1) {
			titleText.setText("Whitelist");
		} else {
			titleText.setText("Blacklist");
		}

		findViewById(R.id.imageViewHome).setOnClickListener(this);
		findViewById(R.id.textViewX).setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.list);
		initContactItemList();

		// Must exist before filterContactsList, which queries through it.
		mDataBase = new DataBase(this);

		filterContactsList();
	}

	@Override
	protected void onRestart() {
		// Requeries so changes made while the activity was stopped are shown.
		filterContactsList();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		if (mContactItemCursor != null && mContactItemCursor.isClosed() == false) {
			mContactItemCursor.close();
			mContactItemCursor = null;
		}
		mDataBase.close();
		super.onDestroy();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		// Every edit reruns the query, so the list follows the text as it is typed.
		mSearchText = s.toString();
		filterContactsList();
	}

	public void initContactItemList() {
		LayoutInflater inflater = getLayoutInflater();
		View headerView = inflater.inflate(R.layout.listcontactheader, null);
		// The add header becomes a list item, so its clicks reach both this listener and
		// onItemClick.
		mListView.addHeaderView(headerView);

		headerView.setOnClickListener(this);

		inflater.inflate(R.layout.listsearchheader, null);
		mEditTextSearch = (EditText) findViewById(R.id.editTextSearch);
		mEditTextSearch.addTextChangedListener(this);

		View headerInfoView = inflater.inflate(R.layout.listcontactheaderinfo, null);
		mListView.addHeaderView(headerInfoView);

		mHeaderText = (TextView) findViewById(R.id.textViewHeader);
		mHeaderText.setTextColor(Color.WHITE);

		mListView.setVerticalScrollBarEnabled(false);

		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
	}

	/**
	 * Example: with profile 3, type 0 and search text 55, the selection is (id_profile = 3 AND
	 * _type = 0) AND (phone LIKE '%55%' OR name LIKE '%55%').
	 */
	private void filterContactsList() {

		long activeProfileID = BlockerService.getActiveProfile(this).id;
		String selection = "(id_profile = " + activeProfileID + 
				" AND _type = " + mContactType + ")";

		if (mSearchText != null && !mSearchText.equals("")) {
			// The replaced text is stored back in mSearchText, so the header shows the backtick
			// form.
			mSearchText = mSearchText.replace("'", "`"); // in SQL ' is not OK: it
			// throws "Syntax error"
			selection += " AND (phone LIKE '%" + mSearchText + "%'" + " OR name LIKE '%" + mSearchText + "%')";
		}

		// The previous cursor is closed before a new one is assigned, because each query builds a
		// new adapter over a new cursor.
		if (mContactItemCursor != null && mContactItemCursor.isClosed() == false) {
			mContactItemCursor.close();
			mContactItemCursor = null;
		}

		SQLiteDatabase sql = mDataBase.getWritableDatabase();
		mContactItemCursor = sql.query("contact", null, selection, null, null, null, null);

		ContactsCursorAdapter adapterContacts = new ContactsCursorAdapter(this, mContactItemCursor);
		mListView.setAdapter(adapterContacts);

		UpdateHeader(mContactItemCursor.getCount());
	}

	/**
	 * Chooses among three states. With results, the list fills the parent and the header shows the
	 * search summary or the count, for example "1 Contact" or "3 Contacts". With no results from a
	 * search, it shows "found 0". With no results and no search, the list wraps its content and
	 * the empty-list view is shown.
	 */
	private void UpdateHeader(int noContacts) {

		if (noContacts > 0) {

			mListView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

			if (!mSearchText.equals("")) {
				mHeaderText.setText(Html.fromHtml("Search for ''<b>" + mSearchText + "</b>'' found <b>" + noContacts + "</b> contacts"));
			} else if (noContacts == 1) {
				mHeaderText.setText(Html.fromHtml("<b>" + 1 + "</b> Contact"));
			} else {
				mHeaderText.setText(Html.fromHtml("<b>" + noContacts + "</b> Contacts"));
			}
		} else {
			if (!mSearchText.equals("")) {
				mListView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

				mHeaderText.setText(Html.fromHtml("Search for ''<b>" + mSearchText + "</b>'' found <b>" + noContacts + "</b> contacts"));
			} else {
				mListView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

				TextView textViewEmtyList = (TextView) findViewById(R.id.textViewEmptyList);
				textViewEmtyList.setText("no contacts");
				textViewEmtyList.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_list_contacts, 0, 0);
				mHeaderText.setText("");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clicks on the add header view come here, both directly and through onItemClick.
		case R.id.AddContactListHeader:
			AddContactDialog dialog = new AddContactDialog(this);
			dialog.show();
			mDialogList.add(dialog);

			break;

		case R.id.textViewX:
			// Clearing the field also fires afterTextChanged, so the list is filtered again by
			// that call as well.
			mSearchText = "";
			((EditText) findViewById(R.id.editTextSearch)).setText("");
			filterContactsList();
			break;
		}
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows get positions too, so their view ids are checked before a row is treated as
		// a contact.
		if (R.id.AddContactListHeader == view.getId()) {

			onClick(view);

		} else if (R.id.contactItemListHeader == view.getId() || R.id.editTextSearch == view.getId()) {

			// do nothing

		} else {

			// id is the adapter's item id for the clicked contact row.
			ManageContactDialog dialog = new ManageContactDialog(this, id);
			dialog.show();
			mDialogList.add(dialog);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Long clicks on header views return false so they are not consumed. Contact rows open the
		// same dialog with an extra true argument.
		boolean bConsumed = true;

		switch (view.getId()) {
		case R.id.AddContactListHeader:
		case R.id.contactItemListHeader:
		case R.id.editTextSearch:
			bConsumed = false;
			break; // long click is handled only over a contact item
		default:
			ManageContactDialog dialog = new ManageContactDialog(this, id, true);
			dialog.show();
			mDialogList.add(dialog);
			break;
		}

		return bConsumed;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful result for PICK_CONTACT_REQUEST that carries data is handled.
		if (PICK_CONTACT_REQUEST == requestCode && data != null && Activity.RESULT_OK == resultCode) {

			PhoneContacts phoneContacts = PhoneContacts.getPhoneContacts(this);

			String contactName = phoneContacts.getContactName(data);
			CharSequence[] contactNumbers = phoneContacts.getContactNumbers(data);

			// A contact with no numbers is turned into one empty number, so the single-number edit
			// dialog opens with a blank field.
			if (contactNumbers == null || contactNumbers.length == 0) {
				contactNumbers = new CharSequence[] { "" };
			}

			// Several numbers go to a dialog that takes the whole array, and exactly one goes
			// straight to the edit dialog.
			if (contactNumbers.length > 1) {
				EditContactMulipleNumbers dialog = new EditContactMulipleNumbers(this, contactName, contactNumbers);
				dialog.show();
				mDialogList.add(dialog);
			} else if (contactNumbers.length == 1) {
				String phoneNumber = (String) contactNumbers[0];
				EditContactDialog dialog = new EditContactDialog(this, contactName, phoneNumber);
				dialog.show();
				mDialogList.add(dialog);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.contactsmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bHandled = true;

		switch (item.getItemId()) {
		case R.id.menuContactsAdd:
			AddContactDialog dialog = new AddContactDialog(this);
			dialog.show();
			mDialogList.add(dialog);
			break;
		case R.id.menuContactsDeleteAll:
			showDeleteAllContactsDialog();
			break;
		default:
			// Items not handled here are left to MenuActivity, whose result is returned.
			bHandled = super.onOptionsItemSelected(item);
			break;
		}
		return bHandled;
	}

	private void showDeleteAllContactsDialog() {
		DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Deletes by the current list type, then refreshes both the service's lists and
				// this view.
				mDataBase.deleteAllContacts(mContactType);
				refreshContactsList();
			}
		};

		CustomAlert alert = new CustomAlert(this);
		alert.setTitle("Delete");
		alert.setIcon(R.drawable.ic_delete_item);

		alert.setMessage("Delete all contacts ?");

		alert.setPositiveButton("Delete", dialogOnClickListener);
		alert.setNegativeButton("Cancel", null);

		// The argument to show depends on the list type: 4 for blacklist and 8 otherwise.
		if (mContactType == 0) {
			alert.show(4);
		} else {
			alert.show(8);
		}
		mDialogList.add(alert);
	}

	public void refreshContactsList() {
		// The UPDATE_BLOCK_LISTS extra tells BlockerService to reload its lists. The local query
		// then runs right away, without waiting for the service.
		Intent mServiceIntent = new Intent(this, BlockerService.class);
		mServiceIntent.putExtra("UPDATE_BLOCK_LISTS", true);
		startService(mServiceIntent);

		filterContactsList();
	}
}
