/*
 * Dialog for adding or editing one blacklist or whitelist entry in the active profile. The item-id
 * constructor loads a stored contact row into the form, and the name-and-number constructor
 * prefills a new entry. The contact type (0 blacklist, 1 whitelist) picks the layout, and only the
 * blacklist layout lets the user change the match criterion. Saving checks the number, rejects a
 * number already used by another row, writes the row through DataBase, mirrors it into the
 * Calldorado lists when the number can be split, refreshes the host activity's list and asks
 * BlockerService to reload its block lists. Each alert opened here is added to the host's
 * mDialogList.
 */
package weldavex.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calldorado.Calldorado;

import weldavex.activities.BlockedActivity;
import weldavex.activities.ContactsActivity;
import weldavex.activities.MenuActivity;
import weldavex.common.DataBase;
import weldavex.phoneblocker.R;
import weldavex.services.BlockerService;

public class EditContactDialog extends CustomDialog implements View.OnClickListener{

    /**
     * Labels for the match criterion, indexed by mMatchType and by the stored match_type column: 0
     * is exact match, 1 is prefix match.
     */
    public static final CharSequence[] mMatchItems = new CharSequence[]
            {
                "Exactly same",
                "Starts with"
            };
    private final static String TAG = "EditContactDialog";
    /**
     * 0 selects the blacklist and 1 the whitelist. It picks the layout, the auto-reply text
     * written to the row and the Calldorado calls made on save.
     */
    private Integer mContactType = 0;
    private MenuActivity mActivity;
    private EditText mEditTextPhoneNumber;
    private EditText mEditTextContactName;
    private CheckBox mCheckBoxBlockCALL;
    private CheckBox mCheckBoxLogEnabled;
    private TextView mTextViewMatchCriteria;
    /**
     * Row id of the contact. It stays 0 for a new entry, and after each save it holds the id
     * returned by db.editContact.
     */
    private long mItemId = 0;
    /**
     * Index into mMatchItems. It is loaded from the row or picked in the criteria list, and is
     * only persisted on save.
     */
    private int mMatchType = 0;
    /**
     * True only when built from an item id. In editContact it chooses between the edit and add
     * calls to Calldorado.
     */
    private boolean isEdit = false;

    /**
     * Edit constructor. Outside ContactsActivity and BlockedActivity the type stays 0, so the
     * blacklist layout is used.
     */
    public EditContactDialog(MenuActivity activity, long itemId) {
        super(activity, android.R.style.Theme_NoTitleBar);
        mActivity = activity;
        mItemId = itemId;
        if(activity instanceof ContactsActivity){
            mContactType = ((ContactsActivity)activity).mContactType;
        }else if(activity instanceof BlockedActivity){
            // BlockedActivity can show entries of either type, so the type is read from the stored
            // row.
            mContactType = getContactType(itemId);
        }
        isEdit = true;
        // The layout must be set before any findViewById call below, because each view lookup
        // depends on it.
        if(mContactType == 0) //blocked
            setContentView(R.layout.editcontactdialog_blacklist);
        else
            setContentView(R.layout.editcontactdialog_whitelist);

        Log.d(TAG, "EditContactDialog created");
        // Keeps the keyboard hidden on open and resizes the window when it appears.
        if (getWindow() != null)
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mEditTextPhoneNumber = (EditText)findViewById(R.id.editTextPhoneNumber);
        mEditTextContactName = (EditText)findViewById(R.id.editTextContactName);
        mTextViewMatchCriteria = (TextView)findViewById(R.id.TextViewMatchCriteria);
        mCheckBoxBlockCALL = (CheckBox)findViewById(R.id.checkBoxBlockCALL);
        mCheckBoxLogEnabled = (CheckBox)findViewById(R.id.checkBoxLogEnabled);

        Button buttonSave = (Button)findViewById(R.id.buttonSave);
        buttonSave.setOnClickListener(this);
        buttonSave.requestFocus();

        findViewById(R.id.buttonCancel).setOnClickListener(this);

        findViewById(R.id.LayoutMatchCriteria).setOnClickListener(this);

        // Fills the fields and mMatchType from the row. This needs every view lookup above to be
        // done first.
        getContactDataFromDB();

        // Focus is requested again if loading the data left it on another view.
        if(!buttonSave.isFocused()) {
            buttonSave.requestFocus();
        }
        initTitleLayout(R.drawable.ic_edit_contact, "Edit contact");
    }

    /**
     * Add constructor. mItemId stays 0 and isEdit stays false, so saving inserts a new row. From
     * BlockedActivity the entry is always a blacklist entry.
     */
    public EditContactDialog(MenuActivity activity, CharSequence contactName, CharSequence phoneNumber) {
        super(activity, android.R.style.Theme_NoTitleBar);

        mActivity = activity;

        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        if (mActivity instanceof ContactsActivity)
            mContactType = ((ContactsActivity) mActivity).mContactType;
        else if (mActivity instanceof BlockedActivity)
            mContactType = 0;

        if (mContactType == 0) //blocked
            setContentView(R.layout.editcontactdialog_blacklist);
        else
            setContentView(R.layout.editcontactdialog_whitelist);

        mEditTextPhoneNumber = findViewById(R.id.editTextPhoneNumber);
        mEditTextContactName = findViewById(R.id.editTextContactName);
        mTextViewMatchCriteria = findViewById(R.id.TextViewMatchCriteria);
        // mMatchType is still 0 here, so the label reads "Exactly same".
        mTextViewMatchCriteria.setText(mMatchItems[mMatchType]);

        mCheckBoxBlockCALL = findViewById(R.id.checkBoxBlockCALL);
        mCheckBoxLogEnabled = findViewById(R.id.checkBoxLogEnabled);

        Button buttonSave = findViewById(R.id.buttonSave);
        buttonSave.setOnClickListener(this);

        findViewById(R.id.buttonCancel).setOnClickListener(this);

        findViewById(R.id.LayoutMatchCriteria).setOnClickListener(this);

        mEditTextContactName.setText(contactName);
        mEditTextPhoneNumber.setText(phoneNumber);
        // New entries start with call blocking and logging both enabled.
        mCheckBoxBlockCALL.setChecked(true);
        mCheckBoxLogEnabled.setChecked(true);

        initTitleLayout(R.drawable.ic_add_new, "Add contact");
    }



    /**
     * Routes the Save, Cancel and match-criteria row clicks of this dialog.
     */
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.buttonSave:
                saveContactChanges();
                break;
            case R.id.buttonCancel:
                dismiss();
                break;
            case R.id.LayoutMatchCriteria:
                // Whitelist entries ignore the tap, so their match type keeps its loaded or
                // default value.
                if(mContactType == 0) //blocked
                    showMatchCriteriaDialog();
                break;
        }
    }

    /**
     * Shows a timed warning about auto-reply costs, for the given duration, and registers it with
     * the host activity.
     */
    private void showCostMoneyAlert(int duration){
        CustomAlert costMoneyAlert = new CustomAlert(mActivity);
        costMoneyAlert.setTitle(getContext().getString(R.string.warning));
        costMoneyAlert.setIcon(R.drawable.ic_cost_money);
        costMoneyAlert.setMessage(getContext().getString(R.string.autoreply_cost_money));
        costMoneyAlert.setPositiveButton("OK", null);
        costMoneyAlert.show(duration);
        mActivity.mDialogList.add(costMoneyAlert);
    }

    /**
     * Returns false only when the number belongs to another row, and the dialog then stays open.
     * Any other path writes the row if the number splits, refreshes the host's list and returns
     * true.
     */
    public boolean editContact(String phoneNumber, String contactName, int enableCall){
        long activeProfileID = BlockerService.getActiveProfile(getContext()).id;

        // call method to edit contact
        DataBase db = new DataBase(mActivity);
        // Evaluated as (mItemId != 0 && found == 0) || mItemId == found, with contactExists called
        // once per side. A new entry (id 0) with an unused number gives found 0, and 0 == 0
        // passes. A new entry whose number is on row 5 fails. Editing row 5 with its own number
        // passes.
        final boolean isContactExist =  mItemId != 0 && db.contactExists(phoneNumber,activeProfileID) == 0 || mItemId == db.contactExists(phoneNumber,activeProfileID);
        if (!isContactExist) {
            CustomAlert confirmDelete = new CustomAlert(mActivity);
            confirmDelete.setTitle(getContext().getString(R.string.warning));
            confirmDelete.setMessage("Contact with same phone number already exists in the blacklist or the whitelist !");

            confirmDelete.setPositiveButton("OK", null);
            confirmDelete.show();
            mActivity.mDialogList.add(confirmDelete);
            db.close();
            return false;
        }

        if(mContactType == 1) { //white list
            // The Calldorado SDK returns the number as a two-part array, or null. On null nothing
            // is written, yet the method still returns true.
            String number[] = Calldorado.getSplitNumber(mActivity, phoneNumber);
            if(number != null) {
                // Whitelist rows store the AutoReplyMsg string in both reply text fields with both
                // reply flags off. The returned id replaces mItemId so the Calldorado entry uses
                // the row id.
                mItemId = db.editContact(mItemId,
                        phoneNumber, contactName,
                        enableCall, // enable the block
                        null,
                        activeProfileID,
                        mContactType,
                        0,
                        mActivity.getString(R.string.AutoReplyMsg),
                        0,
                        mActivity.getString(R.string.AutoReplyMsg),
                        mMatchType, mCheckBoxLogEnabled.isChecked() ? 1 : 0);

                Log.d(TAG, "editContact:0 = white " + number[0] + " 1 = " + number[1]);

                Log.d(TAG, "editContact: item id white " + mItemId);
                // Only exact-match whitelist entries are sent to Calldorado, as an edit or as an
                // add-if-absent depending on isEdit.
                if (mMatchType == 0) {
                    if(isEdit) {
                        Log.d(TAG, "editContact: activeProfileID  edit " + activeProfileID + " mItemId " + mItemId);
                        Calldorado.editWhitelistEntry(mActivity, number[1], number[0], contactName, true, (int) activeProfileID, (int) mItemId);
                    }
                    else {
                        Log.d(TAG, "editContact: activeProfileID  " + activeProfileID + " mItemId " + mItemId);
                        Calldorado.addWhitelistEntryIfNotPresent(mActivity, number[1], number[0], contactName, true, (int) activeProfileID, (int) mItemId);
                    }
                }
            }
            else
                Log.d(TAG, "editContact: invalid number");

        }
        else {

            String number[] = Calldorado.getSplitNumber(mActivity, phoneNumber);
            if(number != null) {
                // Blacklist rows store empty reply texts. Otherwise this is the same write as the
                // whitelist branch.
                mItemId = db.editContact(mItemId,
                        phoneNumber, contactName,
                        enableCall, // enable the block
                        null,
                        activeProfileID,
                        mContactType,
                        0,
                        "",
                        0,
                        "",
                        mMatchType, mCheckBoxLogEnabled.isChecked() ? 1 : 0);
                Log.d(TAG, "editContact:0 = " + number[0] + " 1 = " + number[1]);


                // An exact match being edited calls both editWhitelistEntry and
                // addBlaclistEntryStartingWith. A new exact match, or any prefix match, calls only
                // addBlaclistEntryStartingWith with number[0].
                if (mMatchType == 0) { //Exactly same
                    if(isEdit){

                        Log.d(TAG, "editContact: adding blocked number1");
                        Log.d(TAG, "editContact: mItemId = " + mItemId);
                        Calldorado.editWhitelistEntry(mActivity, number[1], number[0], contactName, true, (int) activeProfileID, (int) mItemId);
                        Calldorado.addBlaclistEntryStartingWith(mActivity, number[0], contactName, (int) activeProfileID, (int) mItemId);
                    }
                    else{
                        Log.d(TAG, "editContact: adding blocked number2");

                        Log.d(TAG, "editContact: activeProfileID  " + activeProfileID + " mItemId " + mItemId);
                        Calldorado.addBlaclistEntryStartingWith(mActivity, number[0], contactName, (int) activeProfileID, (int) mItemId);
                    }
                }
                else
                    Calldorado.addBlaclistEntryStartingWith(mActivity, number[0], contactName, (int) activeProfileID, (int) mItemId);
            }
        }

        // ContactsActivity only reloads its list. BlockedActivity also starts BlockerService with
        // UPDATE_BLOCK_LISTS before reloading.
        if(mActivity instanceof ContactsActivity){
            ((ContactsActivity)mActivity).refreshContactsList();
        }else if(mActivity instanceof BlockedActivity){

            Intent i = new Intent(mActivity, BlockerService.class);
            i.putExtra("UPDATE_BLOCK_LISTS", true);
            Intent serviceIntent = new Intent(mActivity,BlockerService.class );

            // From API 26 (Android 8.0) a service started while the app may be in the background
            // must be started with startForegroundService.
            if (Build.VERSION.SDK_INT >= 26) {
                mActivity.startForegroundService(i);
            } else {
                mActivity.startService(i);
            }

            ((BlockedActivity)mActivity).refreshBlockedList();
        }
        db.close();
        return true;
    }

    /**
     * Falls back to 0 (blacklist) if the lookup throws.
     */
    private int getContactType(long itemId){
        int contactType = 0;
        try{
            DataBase db = new DataBase(mActivity);
            contactType = db.findContactTypeById(itemId);
            db.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        return contactType;
    }

    /**
     * Reads the contact row whose _id equals mItemId into the form. A missing row gives empty
     * fields with both checkboxes checked.
     */
    private void getContactDataFromDB(){
        DataBase db = new DataBase(mActivity);

        SQLiteDatabase database = db.getWritableDatabase();

        String[] columns = new String[] {"name", "phone","bflag", "_type",
                "reply_call_enabled", "reply_call_txt", "reply_sms_enabled", "reply_sms_txt", "match_type", "enable_log" };
        Cursor cursor = database.query("contact", columns, "_id" + " = '" + mItemId + "'", null, null, null, null);

        // On an empty cursor moveToFirst just returns false. The getCount check below keeps the
        // column reads off that case.
        cursor.moveToFirst();

        if(cursor.getCount() == 0){
            mEditTextContactName.setText("");
            mEditTextPhoneNumber.setText("");
            mCheckBoxBlockCALL.setChecked(true);
            mCheckBoxLogEnabled.setChecked(true);
        }else{
            mEditTextContactName.setText(cursor.getString(cursor.getColumnIndex("name")));
            mEditTextPhoneNumber.setText(cursor.getString(cursor.getColumnIndex("phone")));
            int bflag = cursor.getInt(cursor.getColumnIndex("bflag"));

            // lowest bit marks call blocking
            if((bflag & 1) == 0){
                // For example, bflag 2 gives 2 & 1 = 0 and the box is cleared, while bflag 3 gives
                // 1 and the box is checked.
                mCheckBoxBlockCALL.setChecked(false);
            }else{
                mCheckBoxBlockCALL.setChecked(true);
            }

            mMatchType = cursor.getInt(cursor.getColumnIndex("match_type"));
            // The stored match_type must be 0 or 1, because it indexes mMatchItems directly.
            mTextViewMatchCriteria.setText(mMatchItems[mMatchType]);

            // Any positive enable_log value counts as enabled.
            mCheckBoxLogEnabled.setChecked(cursor.getInt(cursor.getColumnIndex("enable_log")) > 0 ? true : false);
        }

        cursor.close();
        database.close();
        db.close();
    }

    /**
     * The tapped list position becomes mMatchType directly, so the list order must match
     * mMatchItems. Nothing is saved until Save is pressed.
     */
    private void showMatchCriteriaDialog(){
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int selected) {
                mMatchType = selected;
                mTextViewMatchCriteria.setText(mMatchItems[mMatchType]);
            }
        };
        CustomAlert dialog = new CustomAlert(mActivity);
        dialog.setTitle("Match criteria");
        dialog.setItems(mMatchItems, onClick);
        dialog.show();
        mActivity.mDialogList.add(dialog);
    }

    /**
     * An empty number shows a warning and returns before any write or service update. An empty or
     * missing name is saved as "Unknown".
     */
    private void saveContactChanges(){
        String
                contactPhoneNumber = mEditTextPhoneNumber.getText().toString(),
                contactName = (mEditTextContactName != null && mEditTextContactName.getText() != null ? mEditTextContactName.getText().toString() : null);
        if(contactPhoneNumber.equals("")){
            CustomAlert numberAlert = new CustomAlert(mActivity);
            numberAlert.setTitle(getContext().getString(R.string.warning));
            numberAlert.setMessage("Please enter contact number!");

            numberAlert.setPositiveButton("OK", null);
            numberAlert.show();
            mActivity.mDialogList.add(numberAlert);

            return;
        }

        if(contactName == null || contactName.equals(""))
            contactName = "Unknown";

        // The dialog closes only when editContact succeeds. After a duplicate-number warning it
        // stays open for correction.
        if(editContact(contactPhoneNumber, contactName, mCheckBoxBlockCALL.isChecked() ? 1 : 0))
            dismiss();

        // Runs after every save attempt that gets past the empty-number check, including a
        // rejected duplicate.
        updateBlockService();

    }

    /**
     * Asks BlockerService to reload its block lists using the UPDATE_BLOCK_LISTS extra.
     */
    private void updateBlockService(){
        Log.d(TAG, "updating");
        Intent i = new Intent(mActivity, BlockerService.class);
        i.putExtra("UPDATE_BLOCK_LISTS", true);

        if (Build.VERSION.SDK_INT >= 26) {
            mActivity.startForegroundService(i);
        } else {
            mActivity.startService(i);
        }
    }

    /**
     * The confirmation cannot be cancelled by touching outside it. Save goes through the same
     * checks as the Save button, and Cancel closes this dialog without writing.
     */
    private void showConfirmSaveCancel(){
        DialogInterface.OnClickListener saveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveContactChanges();
            }
        };
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        };
        CustomAlert confirmDelete = new CustomAlert(getContext());
        confirmDelete.setTitle(getContext().getString(R.string.warning));
        confirmDelete.setMessage(getContext().getString(R.string.save_changes));

        confirmDelete.setPositiveButton("Save", saveListener);
        confirmDelete.setNegativeButton("Cancel", cancelListener);
        confirmDelete.setCancelable(false);
        confirmDelete.show();
        mActivity.mDialogList.add(confirmDelete);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back does not close the dialog directly. It asks whether to save the changes first.
     */
    @Override
    public void onBackPressed() {
        showConfirmSaveCancel();
    }
}
