/*
 * Reads and writes device contacts through the Android contacts provider, converting between
 * provider rows and the app's Item, Phone, Email, Url and Address objects. On the read side,
 * getContactItem loads a contact's display name and then fills the same Item with its addresses,
 * phones and emails, while findPhone and getContactByPhone resolve a number through PhoneLookup.
 * getContactByPhone keeps its answer in the base class through setContact and returns that stored
 * contact on later calls. On the write side, save queues a ContentProviderOperation batch whose
 * first insert creates the raw contact and whose later inserts point back to it, and
 * saveWithPhoneEditor hands an insert intent to the system contact editor; both skip a number that
 * already matches a contact. Type strings such as "private" or "business-mobile" are mapped to
 * provider type constants in both directions.
 */
package com.calldorado.android.contact;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.calldorado.android.DiagnosticLog;
import com.calldorado.data.Address;
import com.calldorado.data.Email;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.calldorado.data.Url;
import com.calldorado.util.OverlayPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Provider-backed contact access; every query here catches its own exceptions and logs them, so
 * callers see null, false or a partly filled result instead of an exception, except in
 * getAllContacts, which has no catch.
 */
@SuppressWarnings("ALL")
public class ContactApiSdk5 extends ContactApi {

	private static final String TAG = ContactApiSdk5.class.getSimpleName();
	
	/**
	 * Builds an Item for one contact id: the display name comes from the contact's StructuredName
	 * data row, and only when such a row exists are addresses, phones and emails added; a contact
	 * without a name row comes back as an empty Item.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public Item getContactItem(Context context, int contactDatabaseId) {
		final Item i = new Item();
		DiagnosticLog.debug(TAG, "getContactItem 1");
		Cursor c = null;
		try {
			DiagnosticLog.debug(TAG, "getContactItem 2");
			// The query is limited to the contact's structured-name row by the selection below;
			// only the display name column is read into the Item.
			String[] projection = new String[] {
	                ContactsContract.Data._ID,
	                ContactsContract.Data.DISPLAY_NAME,
	                StructuredName.DISPLAY_NAME,
	                StructuredName.PREFIX,
	                StructuredName.FAMILY_NAME,
	                StructuredName.GIVEN_NAME,
	                StructuredName.PREFIX,
	                StructuredName.MIDDLE_NAME
	            };

	        // Bound in order to the two placeholders: first the contact id, then the mimetype that
	        // restricts Data rows to structured names.
	        String[] args = new String[] {
	                String.valueOf(contactDatabaseId),
	                StructuredName.CONTENT_ITEM_TYPE
	        };
	        c = context.getContentResolver().query(
						    	                ContactsContract.Data.CONTENT_URI,
						    	                projection,
						    	                ContactsContract.Data.CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?",
						    	                args,
						    	                null
						    	            );
			if (c != null) {
				DiagnosticLog.debug(TAG, "getContactItem c != null ");
				// Only the first matching name row is used; a contact with several name rows still
				// gets one name.
				if (c.moveToFirst()) {
					DiagnosticLog.debug(TAG, "NAME StructuredName: " + c.getString(c.getColumnIndex(StructuredName.DISPLAY_NAME)));					
					DiagnosticLog.debug(TAG, "NAME PhoneLookup : " + c.getString(c.getColumnIndex(PhoneLookup.DISPLAY_NAME)));
					// The three lookups below run one after another in this order (address, phone,
					// email), each adding to the same Item, so all lists are filled before the
					// method returns.
					i.setName(c.getString(c.getColumnIndex(StructuredName.DISPLAY_NAME)));
					
					// run() executes each lookup on the calling thread
					new Thread(new Runnable() {							
						@Override
						public void run() {
								getAddress(context, contactDatabaseId, i);
						}
					}).run();
					
					new Thread(new Runnable() {							
						@Override
						public void run() {
							getPhone(context, contactDatabaseId, i);
						}
					}).run();
					
					new Thread(new Runnable() {							
						@Override
						public void run() {
							getEmail(context, contactDatabaseId, i);							
						}
					}).run();
					
				}
			}
		} catch (Exception e) {
			// Any failure ends the lookup early; the Item is still returned with whatever was set
			// before the exception.
			DiagnosticLog.debugWithThrowable("calldorado", "getContactItem", e);
		} finally {
			try {
				if(c != null) {
					c.close();
				}
			} catch (Exception e) {
				DiagnosticLog.debugWithThrowable("calldorado", "close", e);
			}
		}
        // Never null; callers get an Item even when the id matches nothing.
        return i;
    }

    /**
     * Returns the display name of the first contact whose number matches, or null when nothing
     * matches, the cursor is null or the query throws; save and saveWithPhoneEditor use the null
     * result as "not yet a contact".
     */
    @Override
    public String findPhone(Context context, String phoneNumber) {
		Cursor cursor = null;
		try {
			// The number is URI-encoded and appended to PhoneLookup's filter URI, so the provider
			// does its own number matching rather than an exact string compare here.
			Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(phoneNumber));
			String[] projection = new String[] {
					PhoneLookup.DISPLAY_NAME
			};
			cursor = context.getContentResolver().query(uri,
					projection, null, null, null);
			// The cursor is closed here before returning and again in finally; the second close is
			// wrapped in its own try so it cannot replace the returned name.
			if ((cursor != null) && cursor.moveToFirst()) {
                String name = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
                cursor.close();
                return name;
            }
		} catch (Exception e) {
			DiagnosticLog.debugWithThrowable("calldorado", "find phone", e);
		} finally {
            try {
                if(cursor != null){
                    cursor.close();
                }
            } catch (Exception e) {
                DiagnosticLog.debugWithThrowable("calldorado", "close", e);
            }

        }
		return null;
	}

	/**
	 * Returns true when the filtered Contacts query yields at least one row, false on an empty
	 * result.
	 */
	@Override
	public boolean isPhoneOrGoogleContact(Context context, Contact contact) {
		DiagnosticLog.debug(TAG, "isSyncData contact id " + contact.getId());
		Cursor c = null;
		try {
			// The contact's own id is bound; the subquery lists the contacts of local or Google raw contacts.
			String selection = ContactsContract.Contacts._ID + " = ? AND "
					+ ContactsContract.Contacts._ID + " IN "
					+ "(SELECT " + RawContacts.CONTACT_ID + " FROM view_raw_contacts "
					+ "WHERE " + RawContacts.ACCOUNT_TYPE
					+ " IS NULL" + " OR "
					+ RawContacts.ACCOUNT_TYPE + " = 'com.google')";
			c = context.getContentResolver().query(
					ContactsContract.Contacts.CONTENT_URI, null, selection,
					new String[]{String.valueOf(contact.getId())}, null);
			// A null cursor throws here; the catch logs it and the method falls through to false,
			// and the finally's close on null is caught as well.
			return c.moveToFirst();
		} catch (Exception e) {
			DiagnosticLog.debugWithThrowable("calldorado", "isSyncData find phone", e);
		} finally {
			try {
				c.close();
			} catch (Exception e) {
				DiagnosticLog.debugWithThrowable("calldorado", "isSyncData close", e);
			}
		}
		return false;
	}

	/**
	 * Looks up a contact by number, using the contact stored in the base class when one has
	 * already been set; otherwise queries PhoneLookup and stores the outcome.
	 */
	@SuppressWarnings("unused")
	@Override
	public Contact getContactByPhone(Context context, String phone) {
		DiagnosticLog.debug(TAG, "getContactByPhone()    phone = " + phone);

		// Null or empty input returns null without touching the stored contact, so the fast path
		// below is not affected by it.
		if (phone == null || phone.isEmpty()) {
			return null;
		}
		
		// Fast path
		if (getHasContactBeenSet()) {
			// The stored contact is returned without comparing its number to the phone argument,
			// so whatever was set earlier is reused for any number until the base-class state
			// changes.
			DiagnosticLog.debug(TAG, "Returning reused Contact Object");
			return getContact();
		}
		
		// Slow path
		DiagnosticLog.debug(TAG, "Contact Object null. Fetching a new");

		// Without READ_CONTACTS the query is skipped and execution goes straight to storing a null
		// contact.
		if(OverlayPermission.hasPermission(context, Manifest.permission.READ_CONTACTS)) {

			Cursor lphoneFoundCursor = null;
			try {
				DiagnosticLog.debug(TAG, "getContactByPhone()  x1");
				Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
						Uri.encode(phone));
				// Only the id, lookup key and display name are read; the repeated _ID entry is
				// read twice into different variables below.
				String[] PHONE_LOOKUPS_ID_PROJECTION = new String[]{
						PhoneLookup._ID,
						PhoneLookup.LOOKUP_KEY,
						PhoneLookup._ID,
						PhoneLookup.DISPLAY_NAME
				};
				lphoneFoundCursor = context.getContentResolver().query(uri,
						PHONE_LOOKUPS_ID_PROJECTION, null, null, null);
				if (lphoneFoundCursor != null) {
					DiagnosticLog.debug(TAG, "getContactByPhone()  x2");

					// Only the first match is used when several contacts share the number.
					if (lphoneFoundCursor.moveToFirst()) {
						DiagnosticLog.debug(TAG, "getContactByPhone()  x3");
						int nameIdx = lphoneFoundCursor.getColumnIndex(PhoneLookup._ID);
						int indexContactID = lphoneFoundCursor.getColumnIndex(PhoneLookup.LOOKUP_KEY);
						int indexPhoneNumber = lphoneFoundCursor.getColumnIndex(PhoneLookup._ID);
						int indexdisplayName = lphoneFoundCursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);
						String lookupKey = lphoneFoundCursor.getString(indexContactID);
						String CONTACT_NAME = lphoneFoundCursor.getString(indexdisplayName);
						// The id is read from the _ID column as a string; a value that is not an
						// integer makes parseInt throw, which is caught below and leads to the
						// null contact being stored.
						String CONTACT_ID = lphoneFoundCursor.getString(nameIdx);
						DiagnosticLog.debug(TAG, "contact name = " + CONTACT_NAME);
						lphoneFoundCursor.close();

						// The phone-number id is always 0 for contacts built here.
						int PhoneNumberID = 0;
						// The original phone argument is stored as given, not the provider's
						// normalized form.
						Contact contact = new Contact(Integer.parseInt(CONTACT_ID), PhoneNumberID, lookupKey, CONTACT_NAME, phone);

						// Save contact for fast return on next call
						setContact(contact, true, TAG + " 1");
						return contact;
					}
				}
				
			} catch (Exception ex) {
				// After an exception, execution continues past the finally block and stores null
				// as the result.
				DiagnosticLog.errorWithException(TAG, "find phone", ex);
			} finally {
				try {
					if (lphoneFoundCursor != null) {
						lphoneFoundCursor.close();
					}
				} catch (Exception e) {
					DiagnosticLog.debugWithThrowable(TAG, "close", e);
				}
			}
		}
		
		// Phone not in contacts, or contacts not readable
		DiagnosticLog.debug(TAG, "getContactByPhone()  saving null contact");			
		// Reached when the number has no match, contacts are unreadable or the lookup failed; null
		// is stored with the same true flag as a hit, so a miss is recorded too.
		setContact(null, true, TAG + " 2");
		return null;
	}

	/**
	 * Inserts the Item as a new device contact unless findPhone already finds its first number;
	 * returns true whenever the insert was attempted, even if the batch later fails, because
	 * saveItem only logs errors.
	 */
	@Override
	public boolean save(Context context, Item item) {
		// Requires at least one phone: get(0) on an empty list throws out of this method, since
		// nothing here catches it.
		String phone = item.getPhones().get(0).getRawNumber();
		if (findPhone(context, phone) == null) {
			saveItem(context, item);
			return true;
		}
		return false;
	}

	/**
	 * Builds one batch: operation 0 creates the raw contact, and every later operation takes its
	 * RAW_CONTACT_ID from operation 0's result through a back-reference, so the raw-contact insert
	 * must stay first.
	 */
	@SuppressWarnings("deprecation")
	private void saveItem(Context context, Item item) {

		DiagnosticLog.debug("calldorado", "save:" + Item.getNameOrNull(item));

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// Null account type and name create the raw contact without an account.
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null).build());

		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.DISPLAY_NAME, Item.getNameOrNull(item)).build());

		// Passing null ids makes each create helper use the back-reference to operation 0 instead
		// of a known raw contact id.
		createPhone(ops, null, item);
		createEmail(ops, null, item);
		createUrl(ops, null, item);
		createAddress(ops, null, item);

		// Failures of the batch are only logged; save cannot report them.
		try {
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			DiagnosticLog.debugWithThrowable("calldorado", "save", e);
		}
	}

	/**
	 * Opens the system "insert contact" screen prefilled from the Item instead of writing to the
	 * provider directly; the user finishes or cancels the save there.
	 */
	private void saveItemPhoneEditor(Activity activity, Item item) {
		try {
			Intent intent = new Intent(Intent.ACTION_INSERT);
			intent.setType(ContactsContract.Contacts.CONTENT_TYPE);

			// Name
			if (!TextUtils.isEmpty(item.getName())) {
				intent.putExtra(ContactsContract.Intents.Insert.NAME, Item.getNameOrNull(item));
			}

			// Phones, emails and URLs go into one list of DATA rows.
			ArrayList<ContentValues> values = new ArrayList<ContentValues>();

			// Phones
			for (Phone p : item.getPhones()) {
				// Maps the Item's type string to a provider phone type; here "business-mobile"
				// maps to TYPE_MOBILE, unlike createPhone, and null or unknown strings map to
				// TYPE_OTHER.
				int type = -1;
				if (p.getType() != null) {
					if (p.getType().equals("private"))
						type = ContactsContract.CommonDataKinds.Phone.TYPE_HOME; //1
					else if (p.getType().equals("private-mobile"))
						type = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE; //2
					else if (p.getType().equals("private-fax"))
						type = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME; //5
					else if (p.getType().equals("business"))
						type = ContactsContract.CommonDataKinds.Phone.TYPE_WORK; //3
					else if (p.getType().equals("business-mobile"))
						type = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE; //2
					else if (p.getType().equals("business-fax"))
						type = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK; //4
					else
						type = ContactsContract.CommonDataKinds.Phone.TYPE_OTHER; //7
				} else {
					type = ContactsContract.CommonDataKinds.Phone.TYPE_OTHER; //7
				}
				// Numbers that are empty are skipped; each other phone adds its own DATA row.
				if (type != -1
						&& type != -1
						&& !TextUtils.isEmpty(p.getRawNumber())) {
					ContentValues row = new ContentValues();
					row.put(Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
					row.put(ContactsContract.CommonDataKinds.Phone.TYPE, type);
					row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, p.getRawNumber());
					values.add(row);
					intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, values);
				}
			}

			for (Email e : item.getEmails()) {
				if (e.getType() != null) {
					boolean work = e.getType().equals("business");
				}
				// Email and website rows are added as ContentValues only on API levels above 10;
				// on older versions emails and URLs are left out of the intent.
				if (Build.VERSION.SDK_INT > 10) {
					intent.putExtra(ContactsContract.Intents.Insert.EMAIL,
							e.getAddress());

					ContentValues row1 = new ContentValues();
					row1.put(Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
					row1.put(ContactsContract.CommonDataKinds.Email.TYPE,
							ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM);
					row1.put(ContactsContract.CommonDataKinds.Email.DATA,
							e.getAddress());
					values.add(row1);

					// Each pass sets the DATA extra to the same growing list, here and in the URL
					// loop below, so it holds every phone, email and URL row.
					intent.putParcelableArrayListExtra(
							ContactsContract.Intents.Insert.DATA, values);
				}
			}

			for (Url p : item.getUrls()) {
				int type = 0;
				if (p != null) {
					boolean work = "business".equals(p.getType());
					if (work) {
						type = 5;
					} else {
						type = 4;
					}
				}
				
				if (Build.VERSION.SDK_INT > 10) {

					ContentValues row1 = new ContentValues();
					row1.put(Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
					row1.put(ContactsContract.CommonDataKinds.Website.TYPE,
							type);
					row1.put(ContactsContract.CommonDataKinds.Website.DATA,
							p.getUrl());
					values.add(row1);
					intent.putParcelableArrayListExtra(
							ContactsContract.Intents.Insert.DATA, values);

				}
			}

			for (Address p : item.getAddresses()) {
				if (p != null) {
					// Joins the address parts into one text block for the editor's POSTAL extra:
					// street and state on their own lines, postal code and city on one line, then
					// the PO box; country is not included.
					String address = "";
					String street = Address.streetOf(p);
					if (!TextUtils.isEmpty(street)) {
						address += street;
					}
					String state = p.getState();
					if (!TextUtils.isEmpty(state)) {
						if (address.length() > 0)
							address += "\n";
						address += state;
					}
					String postal = p.getZip();
					// The line break before the postal code is added only when street or state
					// text exists.
					if (!TextUtils.isEmpty(postal)) {
						if (address.length() > 0
								&& (!TextUtils.isEmpty(street) || !TextUtils
										.isEmpty(state))) {
							address += "\n";
						}
						address += postal;
					}
					String city = p.getCity();
					// City follows the postal code after a space, or starts a new line after
					// street or state. Example: street "Main St 1", postal "1234", city "Town"
					// gives "Main St 1\n1234 Town"; city alone gives "Town".
					if (!TextUtils.isEmpty(city)) {
						if (address.length() > 0) {
							if (address.length() > 0
									&& !TextUtils.isEmpty(postal)) {
								address += " ";
							} else if (address.length() > 0
									&& (!TextUtils.isEmpty(street) || !TextUtils
											.isEmpty(state))) {
								address += "\n";
							}
						}
						address += city;
					}
					// The PO box goes on a new line when any earlier part was written.
					String poBox = p.getPostbox();
					if (!TextUtils.isEmpty(poBox)) {
						if (address.length() > 0
								&& (!TextUtils.isEmpty(street)
										|| !TextUtils.isEmpty(state)
										|| !TextUtils.isEmpty(postal) || !TextUtils
											.isEmpty(city))) {
							address += "\n";
						}
						address += poBox;
					}
					// An address with no usable parts adds no postal extras; like phones, a later
					// address replaces an earlier one's extras.
					if (address.length() > 0) {
						int type = ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER; // 3
						intent.putExtra(
								ContactsContract.Intents.Insert.POSTAL_TYPE,
								type);
						intent.putExtra(
								ContactsContract.Intents.Insert.POSTAL, address);
					}
				}
			}

			// Request code 0; no result handling for it is shown in this class.
			activity.startActivityForResult(intent, 0);

		} catch (Exception e) {
			DiagnosticLog.errorWithException("calldorado",
					"saveWithPhoneEditor exception ", e);
		}
	}
	
	/**
	 * Same duplicate check as save, but hands the Item to the contact editor; true means the
	 * editor was launched, not that the contact was saved.
	 */
	@Override
	public boolean saveWithPhoneEditor(Activity activity, Item item) {
		String phone = item.getPhones().get(0).getRawNumber();
		if (findPhone(activity, phone) == null) {
			saveItemPhoneEditor(activity, item);
			return true;
		}
		return false;
	}
	
	/**
	 * Adds one Address to the Item for each postal row of the contact, in the provider's order.
	 */
	private void getAddress(Context context, int contactId, Item item) {
		DiagnosticLog.debug(TAG, "getContactItem 4 ");
		Cursor c = null;
		try {
			// Contact id is concatenated into the selection; all columns are returned because the
			// projection is null.
			c = context.getContentResolver().query(StructuredPostal.CONTENT_URI, 
					null, 
					StructuredPostal.CONTACT_ID + " = " + contactId, 
					null, 
					null);
			if (c != null) {
				DiagnosticLog.debug(TAG, "getContactItem 5 ");
				if (c.moveToFirst()) {
					int streetColumn = c.getColumnIndex(StructuredPostal.STREET);
					int cityColumn = c.getColumnIndex(StructuredPostal.CITY);	
					int postcodeColumn = c.getColumnIndex(StructuredPostal.POSTCODE);
					int regionColumn = c.getColumnIndex(StructuredPostal.REGION);
					int poBoxColumn = c.getColumnIndex(StructuredPostal.POBOX);
					int countryColumn = c.getColumnIndex(StructuredPostal.COUNTRY);
										
					DiagnosticLog.debug(TAG, "getContactItem streetColumn " + streetColumn);
					DiagnosticLog.debug(TAG, "getContactItem cityColumn " + cityColumn);
					DiagnosticLog.debug(TAG, "getContactItem postalCodeColumn " + postcodeColumn);
					DiagnosticLog.debug(TAG, "getContactItem stateColumn " + regionColumn);
					DiagnosticLog.debug(TAG, "getContactItem poBoxColumn " + poBoxColumn);
					DiagnosticLog.debug(TAG, "getContactItem countryColumn " + countryColumn);
					
					// Every postal row becomes an Address even if all its fields are null; the PO
					// box and country columns are copied as read.
					do{
						Address a = new Address();
						a.setStreet(c.getString(streetColumn));
						a.setCity(c.getString(cityColumn));
						a.setPostbox(c.getString(poBoxColumn));
						a.setZip(c.getString(postcodeColumn));
						a.setState(c.getString(regionColumn));
						a.setCountry(c.getString(countryColumn));
						DiagnosticLog.debug(TAG, "getContactItem love me DO loop ");
						Item.addAddress(item, a);
					} while (c.moveToNext());
				}
			} 
		} catch (Exception e) {
			DiagnosticLog.debugWithThrowable("calldorado", "get address", e);
		}  finally {
			try {
				if (c != null) {
					c.close();
				}
			} catch (Exception e) {
				DiagnosticLog.debugWithThrowable("calldorado", "close", e);
			}
		}
    }	

	/**
	 * Queues one postal insert per address of the Item, following the same ids/back-reference rule
	 * as the other create helpers.
	 */
	private void createAddress(ArrayList<ContentProviderOperation> ops,
			ArrayList<Integer> ids, Item item) {
		List<Address> addresses = item.getAddresses();
		for (Address p : addresses) {
			createAddress(ops, ids, p);
		}
	}

	private void createAddress(ArrayList<ContentProviderOperation> ops,
			ArrayList<Integer> ids, Address p) {
		String street;
		
		// When there is a second line it is joined to the first with a space into the single
		// STREET value; otherwise the first line is used alone.
		if (Address.streetNoOf(p) == null) {
			street = Address.streetOf(p);
		} else {
			street = Address.streetOf(p)
					+ " " + Address.streetNoOf(p);
		}
		
		// A non-null ids list writes the first id as an explicit raw contact id, for adding rows
		// to an existing raw contact; saveItem passes null.
		if (ids != null) {
			ops.add(ContentProviderOperation
					.newInsert(Data.CONTENT_URI)
					.withValue(StructuredPostal.RAW_CONTACT_ID, ids.get(0))
					.withValue(
							Data.MIMETYPE,
							StructuredPostal.CONTENT_ITEM_TYPE)
					.withValue(
							StructuredPostal.TYPE,
							StructuredPostal.TYPE_OTHER)
					.withValue(
							StructuredPostal.STREET, street)
					.withValue(
							StructuredPostal.CITY, p.getCity())
					.withValue(
							StructuredPostal.REGION, p.getState())
					.withValue(
							StructuredPostal.POSTCODE, p.getZip())
					.withValue(
							StructuredPostal.COUNTRY, p.getCountry())
					.build());
		} else {
			// The back-reference takes RAW_CONTACT_ID from the result of operation 0, the
			// raw-contact insert, which must already be in the batch.
			ops.add(ContentProviderOperation
					.newInsert(Data.CONTENT_URI)
					.withValueBackReference(
							StructuredPostal.RAW_CONTACT_ID, 0)
					.withValue(
							Data.MIMETYPE,
							StructuredPostal.CONTENT_ITEM_TYPE)
					.withValue(
							StructuredPostal.TYPE,
							StructuredPostal.TYPE_OTHER)
					.withValue(
							StructuredPostal.STREET, street)
					.withValue(
							StructuredPostal.CITY, p.getCity())
					.withValue(
							StructuredPostal.REGION, p.getState())
					.withValue(
							StructuredPostal.POSTCODE, p.getZip())
					.withValue(
							StructuredPostal.COUNTRY, p.getCountry())
							.build());
		}
	}
	
	/**
	 * Adds each phone row of the contact to the Item, converting the provider's numeric TYPE into
	 * the app's type strings.
	 */
	public void getPhone(Context context, int contactId, final Item item) {

		DiagnosticLog.debug(TAG, "getPhone(..) from Contacts thread");

		Cursor c = null;
		try {
			c = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
							+ contactId, null, null);
			if (c != null) {
				int typeColumn = c
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
				int valueColumn = c
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				if (c.moveToFirst()) {
					do {
						Phone p = new Phone();
						final String dataType = c.getString(typeColumn);

						// TYPE is read as a string and parsed; null, empty or non-numeric values
						// become -1 and the row is skipped further down.
						int type = -1;
						try {
							type = (dataType == null || dataType.length() <= 0) ? -1 : Integer.parseInt(dataType);
						} catch (Exception e) {
							type = -1;
							 }
						// Parsed types outside the six listed cases, such as TYPE_OTHER, get
						// "unknown" but are still added.
						switch (type) {
						case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
							p.setType("private");
							break;
						case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
							p.setType("private-fax");
							break;
						case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
							p.setType("business-fax");
							break;
						case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
							p.setType("private-mobile");
							break;
						case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
							p.setType("business-mobile");
							break;
						case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
							p.setType("business");
							break;
						default:
							p.setType("unknown");
							break;
						}

						// A row is kept only when it had a parsable type and a non-empty number.
						if (type != -1
								&& c.getString(valueColumn) != null
								&& c.getString(valueColumn).length() > 0) {
							p.setRawNumber(c.getString(valueColumn));
							Item.addPhone(item, p);
						}

					} while (c.moveToNext());
				}
			}

		} catch (Exception e) {
			DiagnosticLog.debugWithThrowable("calldorado", "get phone", e);
		} finally {
			try {
				if (c != null) {
					c.close();
				}
			} catch (Exception e) {
				DiagnosticLog.debugWithThrowable("calldorado", "close", e);
			}

		}
	}

	/**
	 * Replaces the Item's whole phone list with the phones of the given contact; the id is bound
	 * as a query argument and matched against Phone.CONTACT_ID.
	 */
	public void setPhoneNumbersInItem(Context context, String rawContactId,
			Item item) {
		ArrayList<Phone> allPhones = new ArrayList<>();
		Cursor c = null;
		try {
			String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.NUMBER};
			// Only TYPE and NUMBER are fetched, which are the two columns read below.
			c = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
					new String[]{String.valueOf(rawContactId)}, null);

			// A null cursor throws here; the catch logs it and the Item still gets the empty list
			// below, dropping any phones it had.
			int typeColumn = c
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
			int valueColumn = c
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			if (c.moveToFirst()) {
				do {
					Phone p = new Phone();
					final String dataType = c.getString(typeColumn);

					int type = -1;
					try {
						type = (dataType == null || dataType.length() <= 0) ? -1 : Integer.parseInt(dataType);
					} catch (Exception e) {
						type = -1;
                    }
					String typeString;
					switch (type) {
						case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
							typeString = "private";
							break;
						case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
							typeString = "private-fax";
							break;
						case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
							typeString = "business-fax";
							break;
						case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
							typeString = "private-mobile";
							break;
						case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
							typeString = "business-mobile";
							break;
						case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
							typeString = "business";
							break;
						default:
							typeString = "unknown";
							break;
					}

					if (type != -1
							&& c.getString(valueColumn) != null
							&& c.getString(valueColumn).length() > 0) {
						p.setRawNumber(c.getString(valueColumn));
						p.setType(typeString);
						allPhones.add(p);
					}

				} while (c.moveToNext());
			}

		} catch (Exception e) {
			DiagnosticLog.debugWithThrowable("calldorado", "get phone", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}

		// Runs after success or failure, so on error the Item holds only the phones collected
		// before the exception.
		item.setPhones(allPhones);
	}

    /**
     * Queues one phone insert per phone of the Item, in list order.
     */
    private void createPhone(ArrayList<ContentProviderOperation> ops,
			ArrayList<Integer> ids, Item item) {
		List<Phone> contacts = item.getPhones();
		for (Phone p : contacts) {
			createPhone(ops, ids, p);
		}
	}

	private void createPhone(ArrayList<ContentProviderOperation> ops,
			ArrayList<Integer> ids, Phone p) {
		// Maps the app's type strings back to provider types so phones read by getPhone
		// round-trip: "business-mobile" becomes TYPE_WORK_MOBILE, and "unknown", other strings or
		// null become TYPE_OTHER.
		int type = -1;
		if (p.getType() != null) {
			if (p.getType().equals("private")) {
				type = ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
			} else if (p.getType().equals("private-mobile")) {
				type = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
			} else if (p.getType().equals("private-fax")) {
				type = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME;
			} else if (p.getType().equals("business")) {
				type = ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
			} else if (p.getType().equals("business-mobile")) {
				type = ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE;
			} else if (p.getType().equals("business-fax")) {
				type = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;
			} else {
				type = ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;
			}
		} else {
			type = ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;
		}

		// ids decides how the row is linked: an explicit raw contact id from ids.get(0), or a
		// back-reference to batch operation 0 when ids is null.
		if (type != -1) {
			if (ids != null) {
				ops.add(ContentProviderOperation
						.newInsert(Data.CONTENT_URI)
						.withValue(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, ids.get(0))
						.withValue(Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, type)
						.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, p.getRawNumber()).build());
			} else {
				ops.add(ContentProviderOperation
						.newInsert(Data.CONTENT_URI)
						.withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
						.withValue(Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, type)
						.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, p.getRawNumber()).build());
			}
		}
	}

	
	/**
	 * Adds each email row of the contact to the Item; work addresses become "business" and every
	 * other parsed type becomes "private".
	 */
	private void getEmail(Context context, int contactId, Item item) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = "
							+ contactId, null, null);
			if (c != null) {
				int typeColumn = c
						.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE);
				int valueColumn = c
						.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
				if (c.moveToFirst()) {
					do {
						Email e = new Email();
						final String dataType = c.getString(typeColumn);
						// Null, empty or unparsable TYPE values become -1, which excludes the row
						// below even though the switch gives it "private".
						int type = -1;
						try {
							type = (dataType == null || dataType.length() <= 0) ? -1 : Integer.parseInt(dataType);
						} catch (Exception ex) {
							type = -1;
                                    }
						switch (type) {
						case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
							e.setType("business");
							break;
						default:
							e.setType("private");
							break;
						}

						// An email is added only with a parsed type and a non-empty address.
						if (type != -1
								&& c.getString(valueColumn) != null
								&& c.getString(valueColumn).length() > 0) {
							e.setAddress(c.getString(valueColumn));
							Item.addEmail(item, e);
						}
					} while (c.moveToNext());
				}
			}
		} catch (Exception e) {
			DiagnosticLog.debugWithThrowable("calldorado", "get email", e);
		} finally {
			try {
				if (c != null) {
					c.close();
				}
			} catch (Exception e) {
				DiagnosticLog.debugWithThrowable("calldorado", "close", e);
			}
		}
	}

	/**
	 * Queues one email insert per email of the Item.
	 */
	private void createEmail(ArrayList<ContentProviderOperation> ops,
			ArrayList<Integer> ids, Item item) {
		List<Email> contacts = item.getEmails();
		for (Email p : contacts) {
			createEmail(ops, ids, p);
		}
	}

	private void createEmail(ArrayList<ContentProviderOperation> ops,
			ArrayList<Integer> ids, Email p) {
		// "business" maps to TYPE_WORK; null or any other string maps to TYPE_HOME, so the
		// "private" written by getEmail comes back as TYPE_HOME.
		int type = ContactsContract.CommonDataKinds.Email.TYPE_HOME;
		if (p.getType() != null) {
			boolean work = p.getType().equals("business");
			if (work) {
				type = ContactsContract.CommonDataKinds.Email.TYPE_WORK;
			} else {
				type = ContactsContract.CommonDataKinds.Email.TYPE_HOME;
			}
		}

		if (ids != null) {
			ops.add(ContentProviderOperation
					.newInsert(Data.CONTENT_URI)
					.withValue(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, ids.get(0))
					.withValue(Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Email.TYPE, type)
					.withValue(ContactsContract.CommonDataKinds.Email.DATA, p.getAddress()).build());
		} else {
			ops.add(ContentProviderOperation
					.newInsert(Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Email.TYPE, type)
					.withValue(ContactsContract.CommonDataKinds.Email.DATA, p.getAddress()).build());
		}
	}


	/**
	 * Queues one website insert per URL of the Item.
	 */
	private void createUrl(ArrayList<ContentProviderOperation> ops,
			ArrayList<Integer> ids, Item item) {
		List<Url> contacts = item.getUrls();
		for (Url p : contacts) {
			createUrl(ops, ids, p);
		}
	}

	private void createUrl(ArrayList<ContentProviderOperation> ops,
			ArrayList<Integer> ids, Url p) {
		// "business" maps to Website.TYPE_WORK; null or any other string maps to TYPE_HOME.
		int type = ContactsContract.CommonDataKinds.Website.TYPE_HOME;
		if (p.getType() != null) {
			boolean work = p.getType().equals("business");
			if (work) {
				type = ContactsContract.CommonDataKinds.Website.TYPE_WORK;
			} else {
				type = ContactsContract.CommonDataKinds.Website.TYPE_HOME;
			}
		}

		if (ids != null) {
			ops.add(ContentProviderOperation
					.newInsert(Data.CONTENT_URI)
					.withValue(Website.RAW_CONTACT_ID, ids.get(0))
					.withValue(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE)
					.withValue(Website.TYPE, type)
					.withValue(Website.DATA, p.getUrl()).build());
		} else {
			ops.add(ContentProviderOperation
					.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Website.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE)
					.withValue(Website.TYPE, type)
					.withValue(Website.DATA, p.getUrl()).build());
		}
	}

	/**
	 * Lists every contact that has a phone number, producing one Contact per number with an empty
	 * lookup key and phone-number id 0.
	 */
	@Override
	public List<Contact> getAllContacts(Context context) {
		List<Contact> contactList = new ArrayList<>();
		ContentResolver cr = context.getContentResolver();
		Cursor cur = cr.query(Contacts.CONTENT_URI, null, null, null, null);
		// A null or empty cursor skips the loop and yields an empty list.
		if ((cur != null ? cur.getCount() : 0) > 0) {
			while (cur != null && cur.moveToNext()) {
				String id = cur.getString(cur
						.getColumnIndex(Contacts._ID));
				String name = cur
						.getString(cur.getColumnIndex(
								Contacts.DISPLAY_NAME));

				// Contacts without a phone number are left out; for the others a separate phone
				// query runs per contact.
				if (cur.getInt(cur.getColumnIndex(
						Contacts.HAS_PHONE_NUMBER)) > 0) {
					Cursor pCur = cr.query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
							ContactsContract.Data.CONTACT_ID + " = ?", new String[]{id}, null);
					while (pCur.moveToNext()) {
						String phoneNo = pCur.getString(pCur.getColumnIndex(
								ContactsContract.CommonDataKinds.Phone.NUMBER));
						// A contact with two numbers yields two entries sharing the same id and
						// name; a non-numeric id makes parseInt throw, and nothing here catches
						// it.
						Contact contact = new Contact(Integer.parseInt(id), 0, "", name, phoneNo);
						contactList.add(contact);
					}
					pCur.close();
				}
			}
		}
		// Closed only after the loop; an exception inside the loop leaves this cursor and any open
		// phone cursor unclosed.
		if(cur!=null){
			cur.close();
		}
		return contactList;
	}
}
