/*
 * Shows the device call log as a list whose rows can be blocked or unblocked, and lets the user
 * block a typed number or a picked contact. On creation it wires the drawer, the list and two add
 * buttons, then runs the permission flow. Once READ_CALL_LOG is granted, fillCallLogList reads the
 * call log and addNativeAdsToTheList appends a footer and builds the adapter. Each block path
 * stores a User through SharedPreference, tries to add a Calldorado blocking entry from the split
 * number, reloads blockedUsersList and shows a snackbar whose undo opens the unblock dialog. The
 * dialogs pass choices to the positive button through the shared fields checkedItem and
 * blockDialogSelection. Permission results arrive in onRequestPermissionsResult by request code,
 * and fromSettings marks a trip to the app settings screen.
 */
package weldavex.phoneblocker.views;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calldorado.Calldorado;
import com.calldorado.blocking.CalldoradoBlocking;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import weldavex.phoneblocker.CustomLinearLayoutManager;
import weldavex.phoneblocker.DividerItemDecoration;
import weldavex.phoneblocker.R;
import weldavex.phoneblocker.adapter.CallLogListAdapter;
import weldavex.phoneblocker.lists.CallLogItemList;
import weldavex.phoneblocker.models.Footer;
import weldavex.phoneblocker.models.User;
import weldavex.phoneblocker.presentation.main.view.HomeActivity;
import weldavex.phoneblocker.utils.Constants;
import weldavex.phoneblocker.utils.DialogUtil;
import weldavex.phoneblocker.utils.FabricUtil;
import weldavex.phoneblocker.utils.PermissionUtil;
import weldavex.phoneblocker.utils.SharedPreference;
import weldavex.phoneblocker.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallLogListActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * These request codes are matched in onRequestPermissionsResult and onActivityResult.
     * READ_CALL_LOG on its own is requested with the literal code 10, which has its own case
     * there.
     */
    protected static final int REQUEST_PERMISSION_PHONE_STATE_ACCESS = 1111;
    protected static final int REQUEST_PERMISSION_OTHER_ACCESS = 2222;
    protected static final int REQUST_CODE_PHONE = 4444;
    protected static final int REQUEST_CALL_SCREEN_ROLE_PERMISSIONS = 1122;
    protected static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 5;
    private static final int PICK_CONTACT = 3;
    private static final String TAG = CallLogListActivity.class.getSimpleName();
    /**
     * URI of the contact last returned by the picker. onActivityResult sets it and queries it
     * straight away.
     */
    Uri contactData;
    /**
     * Set to true just before the app details settings screen is opened. While it is true, a
     * READ_CONTACTS grant does not open the contact picker. onResume clears it only when the list
     * was still empty and had to be refilled.
     */
    boolean fromSettings;
    NavigationView navigationView;
    TextView settingsText;
    private RecyclerView callLogRecyclerView;
    private CallLogListAdapter callLogListAdapter;
    private SharedPreference sharedPreference;
    private CallLogItemList callLogItemsList = new CallLogItemList();
    private CallLogItemList blockedUsersList = new CallLogItemList();
    /**
     * The same object as this, set in onCreate, and passed to PermissionUtil in
     * handleLocalPermissions.
     */
    private Activity instance;
    private ConstraintLayout constraintTypeNumber, constraintAddContact;
    boolean paused = false;
    /**
     * Holds the result of the last shouldShowRequestPermissionRationale check. False after a
     * denial sends the user toward settings instead of asking again.
     */
    boolean showRationale = true;
    /**
     * Index of the number type picked in the add-number dialog. It is reset to 0 each time that
     * dialog opens, and validateBlockingReasons switches on it: 0 for an exact entry, 1 for a
     * starts-with entry.
     */
    private int checkedItem;
    /**
     * The full set that PermissionUtil requests when READ_PHONE_STATE is missing. Its results come
     * back under REQUEST_PERMISSION_PHONE_STATE_ACCESS.
     */
    private String[] PERMISSIONS = {
            android.Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.WRITE_CALL_LOG,
            android.Manifest.permission.CALL_PHONE
    };
    private boolean adClosed = false;
    /**
     * A first back press closes an open drawer. A back press with the drawer closed finishes the
     * activity.
     */
    private final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_call_log);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                finish();
            }
        }
    };
    /**
     * Reason index shared by all three reason dialogs. It is never reset between them, so each
     * dialog preselects the reason chosen last time, and the validate methods read it to pick the
     * reason text.
     */
    private int blockDialogSelection = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The drawer layout has to be set before initViews, because every findViewById there
        // depends on it.
        setContentView(R.layout.drawer_layout_call_log);

        Calldorado.sendStat(this, "side_nav_call_log_pressed");


        // initViews must run before handleLocalPermissions, because a synchronous fill writes to
        // settingsText and the adapter setup needs callLogRecyclerView.
        instance = this;
        sharedPreference = new SharedPreference(this);
        initViews();
        handleLocalPermissions();
        // Loads the stored blocked users. The add-number and contact paths check this list for
        // duplicates before asking for a reason.
        blockedUsersList = sharedPreference.getUsers();
    }

    private void initViews() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_call_log);
        // The toggle links the toolbar's hamburger icon to the drawer. syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        TextView tv_title = (TextView) findViewById(R.id.toolbar_title);
        if (tv_title != null) {
            tv_title.setText(R.string.menu_call_log);
        }

        CustomLinearLayoutManager calllogLayoutManger = new CustomLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        callLogRecyclerView = (RecyclerView) findViewById(R.id.callLogRecyclerView);
        // Fixed size lets RecyclerView skip a relayout when item changes don't change the list's
        // own size.
        callLogRecyclerView.setHasFixedSize(true);
        callLogRecyclerView.setLayoutManager(calllogLayoutManger);
        callLogRecyclerView.addItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL));

        constraintTypeNumber = findViewById(R.id.constraint_type_number);
        constraintAddContact = findViewById(R.id.constraint_add_contact);

        // Typing a number and picking a contact are two separate entry points. Both end in a
        // reason dialog and then a block.
        constraintTypeNumber.setOnClickListener(view -> addPhoneNumber());
        constraintAddContact.setOnClickListener(view -> chooseContact());

        settingsText = findViewById(R.id.setting_text);
        // Checks menu item 1, the call log entry, in the drawer. This must come after
        // navigationView is assigned, or setSelectedItem would dereference null.
        setSelectedItem(1);

        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    /**
     * First of two dialogs for a typed number. This one collects the number and its type. On
     * Block, an already stored number shows a toast and stops; any other number goes on to the
     * reason dialog.
     */
    public void addPhoneNumber() {
        checkedItem = 0;
        DialogInterface.OnClickListener onClickListener = (dialogInterface, i) -> checkedItem = i;
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, R.style.DialogLayout);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(contextThemeWrapper);
        // The list preselects index 0, which matches the checkedItem reset above. If the user
        // never taps another type, an exact-number block follows.
        alertDialog.setTitle(getString(R.string.add_number)).setSingleChoiceItems(R.array.manual_phonenumber_types, 0, onClickListener);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_manually_add, null);
        final EditText addEt = dialogLayout.findViewById(R.id.dialog_add_et);
        alertDialog.setView(dialogLayout)
                .setPositiveButton(Html.fromHtml("<font color='#8288d1'>" + getResources().getString(R.string.block) + "</font>"), (dialogInterface, i) -> {

                    // The text is trimmed before the lookup, so "  123 " is compared as "123". An
                    // empty field still reaches the next method, which drops it.
                    String currencyNumber = addEt.getText().toString().trim();
                    if (blockedUsersList.hasUserInBlockList(currencyNumber)) {
                        toastNumberAlreadyBlocked();
                        return;
                    }
                    showAlertWhyDoYouWantToBlock(addEt);
                })
                .setNegativeButton(Html.fromHtml("<font color='#8288d1'>" + getResources().getString(R.string.cancel_dialog) + "</font>"), (dialogInterface, i) -> dialogInterface.cancel())
                .show();
    }

    /**
     * Second dialog for a typed number. It rereads the EditText, asks for a reason, checks again
     * for a duplicate on Block, and hands off to validateBlockingReasons.
     */
    private void showAlertWhyDoYouWantToBlock(EditText addEt) {
        String currencyNumber = addEt.getText().toString().trim();
        // An empty or blank entry closes the flow silently, with no dialog and no message.
        if (currencyNumber.equals("")) {
            return;
        }

        DialogInterface.OnClickListener onClickReason = (dialogInterface, which) -> blockDialogSelection = which;

        ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.DialogLayout);
        AlertDialog.Builder alertblockDialogSelection = new AlertDialog.Builder(wrapper);
        alertblockDialogSelection
                .setTitle(String.format(getResources().getString(R.string.Why_do_you_want_to), currencyNumber))
                .setSingleChoiceItems(R.array.manual_phonenumber_reasons, blockDialogSelection, onClickReason)
                .setPositiveButton(Html.fromHtml("<font color='#8288d1'>" + getResources().getString(R.string.block) + "</font>"), (dialogInterface, i) -> {
                    // The list is checked again here because the user may have blocked the same
                    // number by another path while the first dialog was open.
                    if (blockedUsersList.hasUserInBlockList(currencyNumber)) {
                        toastNumberAlreadyBlocked();
                        return;
                    }
                    validateBlockingReasons(currencyNumber);
                })

                .setNegativeButton(Html.fromHtml("<font color='#8288d1'>" + getResources().getString(R.string.cancel_dialog) + "</font>"), (dialogInterface, i) -> dialogInterface.cancel())
                .show();
    }

    /**
     * Stores the typed number with the chosen type and reason, and adds it to Calldorado blocking.
     * Type 0, and any value other than 1, adds an exact blacklist entry from the split number,
     * index 1 first and then index 0. Type 1 adds a starts-with entry from index 0 only. If
     * getSplitNumber can't split the number (empty parts), no Calldorado entry is added, but the user is still stored.
     */
    private void validateBlockingReasons(String currencyNumber) {
        String[] phoneNumberTypes = getResources().getStringArray(R.array.manual_phonenumber_types);
        String[] phoneNumberReasons = getResources().getStringArray(R.array.manual_phonenumber_reasons);

        User user;
        switch (checkedItem) {
            case 0:
                user = new User(null, currencyNumber, System.currentTimeMillis(),
                        0, phoneNumberReasons[blockDialogSelection], blockDialogSelection, true);
                String[] prefix = CalldoradoBlocking.getSplitNumber(currencyNumber);
                if (prefix != null && !prefix[0].isEmpty()) {
                    CalldoradoBlocking.addBlackListEntry(prefix[1], prefix[0], "");
                }
                break;
            case 1:
                user = new User(null, currencyNumber, System.currentTimeMillis(),
                        1, phoneNumberReasons[blockDialogSelection], blockDialogSelection, true);
                String[] keyValue = CalldoradoBlocking.getSplitNumber(currencyNumber);
                if (keyValue != null && !keyValue[1].isEmpty() && !keyValue[0].isEmpty()) {
                    CalldoradoBlocking.addBlockNumberStartingWithEntry(keyValue[0]);
                }
                break;
            default:
                user = new User(null,
                        currencyNumber,
                        System.currentTimeMillis(),
                        0, phoneNumberReasons[blockDialogSelection], blockDialogSelection, true);
                user.setBlocked(true);

                String[] numberKeyValue = CalldoradoBlocking.getSplitNumber(currencyNumber);
                if (numberKeyValue != null && numberKeyValue[1] != null && numberKeyValue[0] != null) {
                    CalldoradoBlocking.addBlackListEntry(numberKeyValue[1], numberKeyValue[0], null);
                }
        }
        // The user is stored before blockedUsersList is reloaded, so the reload already contains
        // the new entry.
        sharedPreference.addUser(user);
        blockedUsersList = sharedPreference.getUsers();
        // The visible rows change only when the number is already in the call log. Otherwise
        // refreshAdapter is skipped.
        if (callLogItemsList.hasCallLogItem(user)) {
            refreshAdapter();
        }

        toastNumberBlocked(user);

    }

    /**
     * Snackbar confirmation for a typed-number block. Its undo opens the unblock dialog for the
     * same User, so an undo still has to be confirmed.
     */
    private void toastNumberBlocked(User user) {
        String massageText = String.format(getResources().getString(R.string.number_blocked), user.getPhoneNumber());
        Snackbar snack = Snackbar.make(constraintTypeNumber, massageText, Snackbar.LENGTH_LONG).setActionTextColor(getResources().getColor(R.color.undo_color));
        snack.setAction(getResources().getString(R.string.undo), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayUnblockDialog(user);
            }
        });
        snack.show();
    }

    private void toastNumberAlreadyBlocked() {
        Toast toast = Toast.makeText(getApplicationContext(), R.string.block_already_blocked, Toast.LENGTH_SHORT);
        // Drawn at bottom center, offset upward by Util.dpToPx(70).
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, Util.dpToPx(70));
        toast.show();
    }

    /**
     * Opens the system contact picker only after READ_CONTACTS is granted. Otherwise it asks for
     * the permission with code 5, and the grant branch in onRequestPermissionsResult starts the
     * same picker intent.
     */
    public void chooseContact() {
        // checking for permissions
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        } else {
            Log.i(TAG, "chooseContact");
            Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            // With the phone content type, the picker returns a phone data row. onActivityResult
            // reads its NUMBER and DISPLAY_NAME columns.
            pickContactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(pickContactIntent, PICK_CONTACT);
        }
    }

    /**
     * Entry point of the permission flow. If READ_PHONE_STATE is missing, PermissionUtil asks for
     * the whole PERMISSIONS set behind a rationale. If it is present, requestOtherPermissions goes
     * on to READ_CALL_LOG and the first fill.
     */
    private void handleLocalPermissions() {

        Log.d(TAG, "handleLocalPermissions");
        if (!PermissionUtil.checkPermissionsGranted(instance, Manifest.permission.READ_PHONE_STATE)) {
            PermissionUtil.requestPermission(instance, getString(R.string.permission_phone_rationale),
                    PERMISSIONS, REQUEST_PERMISSION_PHONE_STATE_ACCESS, new PermissionUtil.OnPermissionDialogButtonClickCallback() {
                        @Override
                        public void onPositiveClick() {
                            Log.d(TAG, "user accepted local phone permission");

                            // This branch applies from API 27 up. At API 26 and below, a positive
                            // click does nothing further here.
                            if (Build.VERSION.SDK_INT > 26) {
                                if (ContextCompat.checkSelfPermission(CallLogListActivity.this,
                                        android.Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {

                                    // The fill runs only when the list is empty. A second pass
                                    // would otherwise append another footer and rebuild the
                                    // adapter.
                                    if (callLogItemsList != null && callLogItemsList.isEmpty()) {
                                        fillCallLogList("handleLocalPermissions");
                                        addNativeAdsToTheList("handleLocalPermissions");
                                    }
                                } else {
                                    ActivityCompat.requestPermissions(CallLogListActivity.this, new String[]{android.Manifest.permission.READ_CALL_LOG}, 10);
                                }
                            }
                        }

                        @Override
                        public void onNegativeClick() {
                            Log.d(TAG, "onNegativeClick");
                            // Declining the rationale closes the screen, because the list cannot
                            // be shown without phone access.
                            finish();
                        }
                    });
        } else {
            Log.d(TAG, "cdo callback. Permissions ok, filling log list");
            requestOtherPermissions("handleLocalPermissions");
        }
    }

    /**
     * Only READ_CALL_LOG is checked, because that is the only permission the call log query needs.
     */
    protected boolean isMainPermissionsGranted() {
        return (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Refills the list when it is empty, for example after returning from settings with the
     * permission now granted. It then refreshes the blocked markers in case another screen changed
     * the stored list.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: basesize" + callLogItemsList.size());
        paused = false;


        // Both branches run the same fill. The first branch also clears fromSettings, which marks
        // that the settings round trip has ended.
        if (fromSettings && callLogItemsList != null && callLogItemsList.isEmpty()) {
            fillCallLogList("onResume");
            addNativeAdsToTheList("onResume");
            fromSettings = false;
        } else {
            if (callLogItemsList != null && callLogItemsList.isEmpty()) {
                fillCallLogList("onResume2");
                addNativeAdsToTheList("onResume2");
            }
        }
        // The adapter exists only after a non-empty fill has run addNativeAdsToTheList, hence the
        // null check.
        if (callLogListAdapter != null) {
            callLogListAdapter.updateBlockedNumbers();
        }
        Log.d(TAG, "onResume: ");
        SharedPreferences sharedPreferences = getSharedPreferences("inAppAd", Context.MODE_PRIVATE);
        // commit writes synchronously, so the flag is cleared before any code that runs after
        // onResume can read it.
        sharedPreferences.edit().putBoolean("onAdLeftApplication", false).commit();
        if (adClosed) {
            adClosed = false;
            Intent intentHome = new Intent(this, com.calldorado.ui.settings.SettingsActivity.class);
            intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentHome);
        }
    }

    /**
     * Reads the system call log, newest first, into callLogItemsList. It returns early when
     * READ_CALL_LOG is missing, and any exception during the read is logged and swallowed. The
     * cursor is closed in finally on every path. The caller string is used only in the log.
     */
    private void fillCallLogList(String caller) {
        Cursor cursor = null;
        String[] coloumnName = {
                CallLog.Calls.CACHED_NAME,
                CallLog.Calls.NUMBER,
                CallLog.Calls.DURATION,
                CallLog.Calls.DATE,
                CallLog.Calls.GEOCODED_LOCATION};
        try {
            Log.d(TAG, "Filling Call Log list from " + caller);

            // The check is repeated here because callers reach this method from several permission
            // paths. Without the grant, query would throw a SecurityException.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "returning w/o filling list");
                return;
            }
            // No selection arguments are passed, so every call log row is returned, sorted by DATE
            // descending.
            cursor = getContentResolver().query(
                    CallLog.Calls.CONTENT_URI,
                    coloumnName,
                    null,
                    null,
                    CallLog.Calls.DATE + " DESC");

            if (cursor != null){

                int number = cursor.getColumnIndex(CallLog.Calls.NUMBER);
                int name = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
                int duration = cursor.getColumnIndex(CallLog.Calls.DURATION);
                int date = cursor.getColumnIndex(CallLog.Calls.DATE);
                int country = cursor.getColumnIndex(CallLog.Calls.GEOCODED_LOCATION);


                // moveToFirst returns false on an empty log, so the loop body never runs for zero
                // rows.
                if (cursor.moveToFirst()) {
                    do {
                        String userName = cursor.getString(name);
                        String userNumber = cursor.getString(number);
                        String userDuration = cursor.getString(duration);
                        String userDate = cursor.getString(date);
                        Log.d(TAG, userDate);
                        String userCountry = cursor.getString(country);

                        // The timestamp argument is the current time, not the call time. The
                        // call's own date, duration and location are set on the next lines, and
                        // the blocked flag comes from blockedUsersList.
                        User currencyItem = new User(
                                userName,
                                userNumber,
                                System.currentTimeMillis(),
                                0, "", 0, blockedUsersList.hasUserInBlockList(userNumber));
                        currencyItem.setCountry(userCountry);
                        currencyItem.setDate(userDate);
                        currencyItem.setDuration(userDuration);

                        // Rows that hasCallLogItem already matches are skipped. Several calls from
                        // one number can therefore appear once, depending on how that check
                        // matches.
                        if (!callLogItemsList.hasCallLogItem(currencyItem)) {
                            callLogItemsList.add(currencyItem);
                        }

                    } while (cursor.moveToNext());
                }
            } else {
                Log.d(TAG, "cursor null");
             }
            // settingsText, the hint that points to settings, is hidden once READ_CALL_LOG is
            // granted.
            if (isMainPermissionsGranted()) {
                settingsText.setVisibility(View.GONE);
            } else {
                settingsText.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            Log.d(TAG, "exception filling list   ");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }



    /**
     * Starts blocking a call log row. It reloads the stored list first, so a block or unblock made
     * on another screen is taken into account. It opens the reason dialog, passing block type 2,
     * only when no stored user matches the row.
     */
    private void startDialog(final User item) {
        Log.d(TAG, "item phone = " + item.getPhoneNumber());

        blockedUsersList.clear();
        blockedUsersList = sharedPreference.getUsers();

        if (!blockedUsersList.doesCallLogItemMatchAnyUsers(item)) {
            showAlert(item, 2);
        } else {
            Log.w(TAG, "Already added ");
            Snackbar.make(constraintTypeNumber, getString(R.string.block_already_blocked), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Reason dialog for a call log row. It is titled with the contact name, or with the number
     * when there is no name. setCancelable(false) means only the two buttons can close it.
     */
    private void showAlert(User item, int type) {

        DialogInterface.OnClickListener onClickReason = (dialogInterface, which) -> {
            blockDialogSelection = which;
            Log.d(TAG, "blockDialogSelection = " + blockDialogSelection);
        };

        ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.DialogLayout);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(wrapper);
        if (!TextUtils.isEmpty(item.getName()) && item.getName() != null) {
            builder.setTitle(String.format(getResources().getString(R.string.Why_do_you_want_to), item.getName()));
        } else {
            builder.setTitle(String.format(getResources().getString(R.string.Why_do_you_want_to), item.getPhoneNumber()));

        }
        // For a positive button, the framework passes DialogInterface.BUTTON_POSITIVE as i. That
        // value reaches validateOnBlockingReason as phoneType, where it is only logged. The reason
        // itself comes from blockDialogSelection.
        builder.setSingleChoiceItems(R.array.manual_phonenumber_reasons, blockDialogSelection, onClickReason)
                .setPositiveButton(Html.fromHtml("<font color='#8288d1'>" + getResources().getString(R.string.block) + "</font>"), (dialogInterface, i) -> validateOnBlockingReason(item, i, type))
                .setNegativeButton(Html.fromHtml("<font color='#8288d1'>" + getResources().getString(R.string.cancel_dialog) + "</font>"), (dialogInterface, i) -> {
                    Log.d(TAG, "onClick: " + i);
                    dialogInterface.cancel();
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Blocks a call log row. It builds the User with the given type and chosen reason, adds an
     * exact Calldorado blacklist entry from the split number, stores the user and rebuilds the
     * list so the row shows as blocked.
     */
    private void validateOnBlockingReason(User item, int phoneType, int type) {
        User user;
        Log.d(TAG, "onClick: " + phoneType);
        String[] phoneNumberReasons = getResources().getStringArray(R.array.manual_phonenumber_reasons);
        // Reason index 1 also broadcasts a SPAM_REQUEST intent carrying the number and a spam
        // status of "1". Every other index only adds the blacklist entry.
        if (blockDialogSelection == 1) {
            user = new User(
                    item.getName(),
                    item.getPhoneNumber(),
                    System.currentTimeMillis(),
                    type, phoneNumberReasons[blockDialogSelection], blockDialogSelection, true);

            String[] number = CalldoradoBlocking.getSplitNumber(item.getPhoneNumber());

            if (number != null) {
                Log.d(TAG, "added " + number[0] + " : " + number[1]);
                CalldoradoBlocking.addBlackListEntry(number[1], number[0], item.getName());
                Intent intent = new Intent();
                intent.setAction("com.calldorado.android.intent.SPAM_REQUEST");
                intent.putExtra("screenType", 2);
                intent.putExtra("spam-number", item.getPhoneNumber());
                intent.putExtra("spam-status", "1");
                sendBroadcast(intent);
            }
        } else {

            user = new User(
                    item.getName(),
                    item.getPhoneNumber(),
                    System.currentTimeMillis(),
                    type, phoneNumberReasons[blockDialogSelection], blockDialogSelection, true);

            String[] number = CalldoradoBlocking.getSplitNumber(item.getPhoneNumber());
            if (number != null) {

                Log.d(TAG, "added " + number[0] + " : " + number[1]);
                CalldoradoBlocking.addBlackListEntry(number[1], number[0], item.getName());

            }
        }

        // The snackbar names the contact when there is one. Otherwise it names the number.
        String massageText = TextUtils.isEmpty(item.getName()) ? getResources().getString(R.string.number_blocked, item.getPhoneNumber()) : getResources().getString(R.string.number_blocked, item.getName());
        Snackbar snack = Snackbar.make(constraintTypeNumber, massageText, Snackbar.LENGTH_LONG).setActionTextColor(getResources().getColor(R.color.undo_color));
        snack.setAction(getResources().getString(R.string.undo), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayUnblockDialog(user);


            }
        });
        snack.show();
        user.setBlocked(true);
        // The user is stored and blockedUsersList reloaded before the refill, so fillCallLogList
        // marks the row blocked. The list is cleared first, because the refill skips rows already
        // present and appends a new footer.
        sharedPreference.addUser(user);
        blockedUsersList = sharedPreference.getUsers();
        callLogItemsList.clear();
        fillCallLogList("after block 2");
        addNativeAdsToTheList("after block 2 2");
        refreshAdapter();
        Log.d(TAG, "blocked from call log--------- :" + item);
    }

    /**
     * Gets READ_CALL_LOG and fills the list. From API 27 up, it fills only an empty list when the
     * permission is held, and otherwise requests it with code 10. At API 26 and below, both lists
     * start empty, so control reaches the last branch.
     */
    private void requestOtherPermissions(String from) {
        Log.d(TAG, "requestOtherPermissions: " + from);
        if (Build.VERSION.SDK_INT > 26) {
            if (ContextCompat.checkSelfPermission(CallLogListActivity.this,
                    android.Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                if (callLogItemsList != null && callLogItemsList.isEmpty()) {
                    fillCallLogList("requestOtherPermissions 1");
                    addNativeAdsToTheList("requestOtherPermissions 1");
                }
            } else {
                ActivityCompat.requestPermissions(CallLogListActivity.this, new String[]{android.Manifest.permission.READ_CALL_LOG}, 10);
            }
        } else {
            List<String> permissionsToRequest = new ArrayList<>();
            List<String> rationalsNeeded = new ArrayList<>();

            if (permissionsToRequest.size() > 0) {
                if (rationalsNeeded.size() > 0) {
                    String needed = "You need to grant access to " + rationalsNeeded.get(0);
                    for (int i = 1; i < rationalsNeeded.size(); i++) {
                        needed += ", " + rationalsNeeded.get(i);
                    }
                    return;
                } else {

                    ActivityCompat.requestPermissions(
                            this, permissionsToRequest.toArray(
                                    new String[permissionsToRequest.size()]),
                            REQUEST_PERMISSION_OTHER_ACCESS);
                }
            } else {


                // The list is cleared right before the emptiness check, so this branch always
                // refills.
                callLogItemsList.clear();
                if (callLogItemsList != null && callLogItemsList.isEmpty()) {
                    fillCallLogList("requestOtherPermissions 2");
                    addNativeAdsToTheList("requestOtherPermissions 2");
                }

            }
        }
    }

    /**
     * Finishes each fill. An empty list returns at once, with no footer and no adapter. Otherwise
     * a Footer is appended as the last row and a new adapter is built over the list.
     */
    private void addNativeAdsToTheList(String from) {
        if (callLogItemsList.isEmpty()) {
            return;
        }
        Log.d(TAG, "Adding NativeBannerAds to the list from " + from);

        // For lists of 2 to 4 rows, only a message is logged before the footer is added.
        if (2 <= callLogItemsList.size() && callLogItemsList.size() <= 4) {
            Log.d(TAG, "Between 2 and 4 items");
        } else {
            int listItemHeightDP = (int) getResources().getDimension(R.dimen.list_item_height);
            double adsiterator = (double) Util.getScreenHeight(this) / listItemHeightDP;
            // Example: if getScreenHeight gives 1920 and getDimension gives 72 (getDimension
            // returns pixels), 1920 / 72 = 26.67, which rounds up to 27. The loop then logs
            // indices 4, 31, 58 and so on while they are below the list size.
            adsiterator = Math.ceil(adsiterator);
            Log.d(TAG, "items per ad = " + adsiterator);

            // Ad positions are only logged; no ads are inserted into the list
            for (int i = 4; i < callLogItemsList.size(); i = (int) ((float) i + adsiterator)) {
                Log.d(TAG, "Adding NativeBannerAd to the list at index " + i);
            }


        }
        callLogItemsList.add(new Footer());
        setupAdapter();

    }

    /**
     * Replaces the adapter each time it is called. A row click calls the adapter's checkIfBlocked
     * and opens either the block flow or the unblock dialog, so the same tap toggles a number's
     * state.
     */
    private void setupAdapter() {

        callLogListAdapter = new CallLogListAdapter(this, callLogItemsList, item -> {
            // The adapter's own view of blocked numbers decides the path here, not this activity's
            // blockedUsersList.
            boolean isEditMode = callLogListAdapter.checkIfBlocked(item.getPhoneNumber());
            if (!isEditMode) {
                Log.d(TAG, "name:" + item.getName() + "   phone:" + item.getPhoneNumber());
                startDialog(item);
            } else {
                Log.d(TAG, "name:" + item.getName() + "   phone:" + item.getPhoneNumber() + "   phone:" + item.getPhoneNumber() + "   phone:" + item.getPhotoUrl() + "   phone:" + item.getDate() + "   phone:" + item.getDuration() + "   phone:" + item.getPhoneNumber() + "   phone:" + item.getPhoneNumber());
                displayUnblockDialog(item);
            }
        });

        callLogRecyclerView.setAdapter(callLogListAdapter);
        callLogRecyclerView.invalidate();
    }


    /**
     * Confirming removes the user from storage and from the Calldorado list it was added to (the
     * starts-with list for a number stored as a starts-with entry, else the blacklist), then rebuilds
     * the list. The snackbar's undo goes through startDialog, which rereads storage and so sees
     * the removal.
     */
    private void displayUnblockDialog(User item) {

        String messageText;
        if (!TextUtils.isEmpty(item.getName()) && item.getName() != null) {
            messageText = String.format(getResources().getString(R.string.blocking_mode), item.getName());
        } else {
            messageText = String.format(getResources().getString(R.string.blocking_mode), item.getPhoneNumber());
        }
        ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.DialogLayout);
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(wrapper);
        alertDialogBuilder.setTitle(R.string.unblocking)
                .setMessage(messageText)
                .setPositiveButton(Html.fromHtml("<font color='#8288d1'>" + getResources().getString(R.string.yes) + "</font>"), (dialog, which) -> {
                    String massageText = TextUtils.isEmpty(item.getName()) ? getResources().getString(R.string.number_unblocked, item.getPhoneNumber()) : getResources().getString(R.string.number_unblocked, item.getName());
                    Snackbar snack = Snackbar.make(constraintTypeNumber, massageText, Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.undo), view -> startDialog(item)).setActionTextColor(getResources().getColor(R.color.undo_color));
                    snack.show();
                    // A call log row carries no block type; the stored entry for its number has it.
                    int stored = blockedUsersList.indexOf(item);
                    int blockType = stored < 0 ? item.getBlockType() : ((User) blockedUsersList.get(stored)).getBlockType();
                    // The stored copy is removed and the list reloaded before the Calldorado entry
                    // is deleted and the rows are rebuilt. The refill then shows the row as
                    // unblocked.
                    sharedPreference.removeUsers(item);
                    blockedUsersList = sharedPreference.getUsers();
                    String[] number = CalldoradoBlocking.getSplitNumber(item.getPhoneNumber());
                    if (number != null) {
                        if (blockType == Constants.BLOCK_STARTS_WITH) CalldoradoBlocking.deleteBlockNumberStartingWithEntry(number[0]);
                        else CalldoradoBlocking.deleteBlackListEntry(number[1], number[0]);
                    }
                    // The list is cleared before the refill for the same reason as after a block:
                    // the refill skips rows already present and appends a footer.
                    callLogItemsList.clear();

                    fillCallLogList("after unblock");
                    addNativeAdsToTheList("after unblock");
                    refreshAdapter();
                    dialog.dismiss();
                }).setNegativeButton(Html.fromHtml("<font color='#8288d1'>" + getResources().getString(R.string.no) + "</font>"), (dialog, which) -> dialog.dismiss())
                .show();
    }


    /**
     * Handles permission results by request code: 5 for contacts, 2222 for extra permissions, 1111
     * for the phone set and 10 for READ_CALL_LOG alone. Other codes go to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "requestCode = " + requestCode + ",     permissions = " + permissions.toString() + ",     grantResults = " + grantResults.toString());

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS:
                Log.d(TAG, "onRequestPermissionsResult: starts");
                // An empty result array means the request was interrupted. No dialog or picker is
                // shown.
                if (grantResults.length == 0) {
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    String permission = permissions[0];

                    Log.d(TAG, "onRequestPermissionsResult: Permission" + permission);
                    // After a denial, a false rationale means the system will not show the prompt
                    // again. The user gets a dialog that links to settings. A true rationale shows
                    // only a toast.
                    showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                    Log.d(TAG, "onRequestPermissionsResult: showRat" + showRationale);

                    if (!showRationale) {
                        Log.d(TAG, "onRequestPermissionsResult: Permission + " + permission);
                        showRationalWithAction();
                    } else {
                        Toast.makeText(this, R.string.permission_required_contacts, Toast.LENGTH_SHORT).show();
                    }
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // If the grant arrives while fromSettings is set, the picker is not opened.
                    // The user has to tap the contact button again.
                    if (!fromSettings) {
                        Log.i(TAG, "chooseContact");
                        Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        pickContactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        startActivityForResult(pickContactIntent, PICK_CONTACT);
                    }
                }
                break;
            case REQUEST_PERMISSION_OTHER_ACCESS:
                // The map is first seeded with 0 for the two tracked permissions, then overwritten
                // from the parallel arrays. A permission that was not requested stays absent, and
                // its get returns null, so its logging is skipped.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                for (String perm : permissions) {
                    if (perm.equals(Manifest.permission.WRITE_CONTACTS)) {
                        perms.put(Manifest.permission.WRITE_CONTACTS, 0);
                    }
                    if (perm.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, 0);
                    }
                }
                // Fill with results
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // Analyze contacts permission
                if (perms.get(Manifest.permission.WRITE_CONTACTS) != null) {
                    if (perms.get(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                        if (FirebaseCrashlytics.getInstance() != null) {
                            FabricUtil.logPermissionEvents("Contacts permission", true, this);
                        }
                    } else {
                        if (FirebaseCrashlytics.getInstance() != null) {
                            FabricUtil.logPermissionEvents("Contacts permission", false, this);
                        }
                    }
                }
                if (perms.get(android.Manifest.permission.ACCESS_COARSE_LOCATION) != null) {
                    if (perms.get(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        if (FirebaseCrashlytics.getInstance() != null) {
                            FabricUtil.logPermissionEvents("Location permission", true, this);
                        }
                    } else {
                        if (FirebaseCrashlytics.getInstance() != null) {
                            FabricUtil.logPermissionEvents("Location permission", false, this);
                        }
                    }
                }

                // Whatever was granted, the list is filled if still empty. READ_CALL_LOG is
                // checked again inside fillCallLogList.
                if (callLogItemsList != null && callLogItemsList.isEmpty()) {
                    fillCallLogList("onRequestPermissionsResult 1");
                    addNativeAdsToTheList("onRequestPermissionsResult 2");
                }

                break;

            case REQUEST_PERMISSION_PHONE_STATE_ACCESS:
                Log.d(TAG, "onRequestPermissionsResult: phone starts");

                // permissionCheck is kept in step with the loop, so grantResults[permissionCheck]
                // is the result for permission.
                int permissionCheck = 0;
                for (String permission : permissions) {
                    if (grantResults[permissionCheck] == PackageManager.PERMISSION_DENIED) {
                        if (FirebaseCrashlytics.getInstance() != null) {
                            FabricUtil.logPermissionEvents("Phone permission", false, this);
                        }

                        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                            // A grant that is already in place is treated as if a rationale is
                            // available. The never-ask-again dialog then does not open for a
                            // permission the app already holds.
                            showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);

                            int readPhoneStatePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);
                            if (readPhoneStatePermission == PackageManager.PERMISSION_GRANTED) {
                                showRationale = true;
                            }

                            if (!showRationale) {
                                Log.d(TAG, "onRequestPermissionsResult: Permission + " + permission);

                                // Opens app details settings with REQUST_CODE_PHONE. On return,
                                // onActivityResult closes the screen if READ_PHONE_STATE is still
                                // missing. Choosing the negative button closes the screen at once.
                                DialogUtil.showNeverAskAgainDialog(CallLogListActivity.this, new DialogUtil.OnDialogClickCallback() {
                                    @Override
                                    public void onPositiveClick(MaterialDialog dialog) {

                                        if (CallLogListActivity.this == null) return;

                                        // fromSettings is set before the settings screen opens, so
                                        // the return through onResume is recognized.
                                        fromSettings = true;
                                        Intent i = new Intent();
                                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        i.setData(Uri.parse("package:" + getPackageName()));
                                        startActivityForResult(i, REQUST_CODE_PHONE);

                                    }

                                    @Override
                                    public void onNegativeClick(MaterialDialog dialog) {
                                        finish();
                                    }
                                });
                            } else if (android.Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                                // A rationale is still allowed, so the full PERMISSIONS set is
                                // asked for again, with the same request code. Its results come
                                // back through this same case.
                                PermissionUtil.requestPermission(CallLogListActivity.this, getString(R.string.permission_phone_rationale), PERMISSIONS, REQUEST_PERMISSION_PHONE_STATE_ACCESS, new PermissionUtil.OnPermissionDialogButtonClickCallback() {
                                    @Override
                                    public void onNegativeClick() {
                                        finish();
                                    }

                                    @Override
                                    public void onPositiveClick() {

                                    }
                                });
                            }

                        } else {
                            // This branch is reached for a denied permission other than
                            // READ_PHONE_STATE. It checks grantResults[0], the first result in the
                            // array, and goes on to requestOtherPermissions when that one was
                            // granted.
                            boolean granted = PermissionUtil.isPermissionGranted(grantResults[0]);
                            if (granted) {
                                requestOtherPermissions("onRequestPermissionResult");
                            }
                        }
                    }

                    permissionCheck++;
                }

                break;
            // Result of the READ_CALL_LOG request made with code 10. A grant fills an empty list
            // and hides the hint. A denial shows the HTML hint, and tapping it opens the app's
            // settings page.
            case 10:
                if (isMainPermissionsGranted()) {
                    if (callLogItemsList != null && callLogItemsList.isEmpty()) {
                        fillCallLogList("PermissionResult");
                        addNativeAdsToTheList("onRequestPermissionsResult 3");
                        settingsText.setVisibility(View.GONE);
                    }
                } else {
                    settingsText.setVisibility(View.VISIBLE);
                    settingsText.setText(HtmlCompat.fromHtml(getString(R.string.please_go_to_settings_and_enable_the_call_log_permission_before_proceeding),HtmlCompat.FROM_HTML_MODE_LEGACY));
                    settingsText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + "weldavex.phoneblocker")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    });

                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    /**
     * Shown when READ_CONTACTS was denied and no rationale is allowed. Go to settings opens the
     * app details screen through goToSettings. Cancel only closes the dialog.
     */
    private void showRationalWithAction() {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.DialogLayout);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(wrapper);
        dialogBuilder.setMessage(getResources().getString(R.string.permission_required_contacts));
        dialogBuilder.setCancelable(true);

        dialogBuilder.setPositiveButton(Html.fromHtml("<font color='#8288d1'>" + getResources().getString(R.string.permission_go_to_settings) + "</font>"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

                Log.d(TAG, "onClick: cns set to true");
                goToSettings();
            }
        });
        dialogBuilder.setNegativeButton(Html.fromHtml("<font color='#8288d1'>" + getResources().getString(R.string.cancel) + "</font>"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

            }
        });

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setTitle(R.string.permission_title);
        alertDialog.show();
    }

    private void goToSettings() {
        Intent myAppSettings = new Intent();
        myAppSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        myAppSettings.setData(Uri.fromParts("package", getPackageName(), null));
        // fromSettings is set before the settings screen opens. A READ_CONTACTS grant that arrives
        // afterwards will not launch the picker on its own.
        fromSettings = true;
        startActivity(myAppSettings); //opens the settings page.
    }

    /**
     * Handles two results. After the settings screen opened for phone access, the activity
     * finishes if READ_PHONE_STATE is still missing. After the contact picker, the chosen phone
     * row is read and sent to the contact reason dialog unless it is already blocked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUST_CODE_PHONE) {
            if (!PermissionUtil.checkPermissionsGranted(this, Manifest.permission.READ_PHONE_STATE)) {
                finish();
            }

        }
        if (requestCode == PICK_CONTACT) {
            Log.d(TAG, "onActivityResult: Starts");
            if (resultCode == Activity.RESULT_OK) {

                contactData = data.getData();

                if (contactData != null) {

                    // Passing a null projection returns every column of the picked row. The NUMBER
                    // and DISPLAY_NAME lookups below use getColumnIndexOrThrow, so a missing
                    // column throws IllegalArgumentException, which is caught and logged.
                    Cursor c = getContentResolver().query(contactData, null, null, null, null);

                    try {
                        if (c != null && c.moveToFirst()) {

                            // The number is normalized before the prefix test. Example: "58
                            // 412-345" becomes "58412345", and replaceFirst then gives "0412345".
                            // A number that keeps a leading "+" does not start with "58", so it
                            // takes the else branch unchanged.
                            if (normalizePhoneNumber(c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)).trim()).startsWith("58")) {
                                String currencyNumber = normalizePhoneNumber(c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)).trim())
                                        .replaceFirst("58", "0");
                                String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)).trim();
                                // The number from getSplitNumber is rejoined as "+", index 1 and
                                // index 0. That joined form is used both for the duplicate check
                                // and as the stored number.
                                String[] numberKeyValue = CalldoradoBlocking.getSplitNumber(currencyNumber);
                                if (blockedUsersList.hasUserInBlockList("+" + numberKeyValue[1] + numberKeyValue[0])) {
                                    toastNumberAlreadyBlocked();
                                    return;
                                }

                                showAlertFromContacts("+" + numberKeyValue[1] + numberKeyValue[0], name);
                            } else {
                                // Same flow without the prefix rewrite. The normalized number is
                                // split, rejoined with "+" in front, checked against
                                // blockedUsersList and passed on.
                                String currencyNumber = normalizePhoneNumber(c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)).trim());
                                String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)).trim();
                                String[] numberKeyValue = CalldoradoBlocking.getSplitNumber(currencyNumber);
                                if (blockedUsersList.hasUserInBlockList("+" + numberKeyValue[1] + numberKeyValue[0])) {
                                    toastNumberAlreadyBlocked();
                                    return;
                                }
                                showAlertFromContacts("+" + numberKeyValue[1] + numberKeyValue[0], name);

                            }

                        }

                    } catch (IllegalArgumentException iae) {
                        Log.e(TAG, iae.getMessage());
                    } finally {
                        if (c != null) c.close();
                    }
                }
            }
        }
    }

    /**
     * Reason dialog for a picked contact. It works like showAlert, except that it takes a name and
     * a number instead of a User and always passes block type 3.
     */
    private void showAlertFromContacts(String currencyNumber, String name) {

        DialogInterface.OnClickListener onClickReason = (dialogInterface, which) -> {
            blockDialogSelection = which;
            Log.d(TAG, "blockDialogSelection = " + blockDialogSelection);
        };
        ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.DialogLayout);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(wrapper);
        if (!TextUtils.isEmpty(name) && name != null) {
            builder.setTitle(String.format(getResources().getString(R.string.Why_do_you_want_to), name));
        } else {
            builder.setTitle(String.format(getResources().getString(R.string.Why_do_you_want_to), currencyNumber));
        }
        builder.setSingleChoiceItems(R.array.manual_phonenumber_reasons, blockDialogSelection, onClickReason).setPositiveButton(Html.fromHtml("<font color='#8288d1'>" + getResources().getString(R.string.block) + "</font>"), (dialogInterface, i) -> validateOnBlockingReason(name, currencyNumber, i, 3)).setNegativeButton(Html.fromHtml("<font color='#8288d1'>" + getResources().getString(R.string.cancel_dialog) + "</font>"), (dialogInterface, i) -> dialogInterface.cancel()).setCancelable(false).show();
    }

    /**
     * Blocks a picked contact. It mirrors the User-based overload: the same spam broadcast for
     * reason index 1, the same exact blacklist entry, the same store, reload and list rebuild.
     * Name and number come in as separate strings.
     */
    private void validateOnBlockingReason(String name, String currencyNumber, int phoneType, int type) {
        User user;
        Log.d(TAG, "onClick: " + phoneType);
        String[] phoneNumberReasons = getResources().getStringArray(R.array.manual_phonenumber_reasons);
        if (blockDialogSelection == 1) {
            user = new User(
                    name,
                    currencyNumber,
                    System.currentTimeMillis(),
                    type, phoneNumberReasons[blockDialogSelection], blockDialogSelection, true);

            String[] number = CalldoradoBlocking.getSplitNumber(currencyNumber);
            if (number != null) {
                Log.d(TAG, "added " + number[0] + " : " + number[1]);
                CalldoradoBlocking.addBlackListEntry(number[1], number[0], name);
                Intent intent = new Intent();
                intent.setAction("com.calldorado.android.intent.SPAM_REQUEST");
                intent.putExtra("screenType", 2);
                intent.putExtra("spam-number", currencyNumber);
                intent.putExtra("spam-status", "1");
                sendBroadcast(intent);
            }
        } else {

            user = new User(
                    name,
                    currencyNumber,
                    System.currentTimeMillis(),
                    type, phoneNumberReasons[blockDialogSelection], blockDialogSelection, true);

            String[] number = CalldoradoBlocking.getSplitNumber(currencyNumber);
            if (number != null) {

                Log.d(TAG, "added " + number[0] + " : " + number[1]);
                CalldoradoBlocking.addBlackListEntry(number[1], number[0], name);

            }
        }

        String massageText = TextUtils.isEmpty(name) ? getResources().getString(R.string.number_blocked, currencyNumber) : getResources().getString(R.string.number_blocked, name);
        Snackbar snack = Snackbar.make(constraintTypeNumber, massageText, Snackbar.LENGTH_LONG).setActionTextColor(getResources().getColor(R.color.undo_color));
        snack.setAction(getResources().getString(R.string.undo), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayUnblockDialog(user);


            }
        });
        snack.show();
        user.setBlocked(true);
        sharedPreference.addUser(user);
        blockedUsersList = sharedPreference.getUsers();
        callLogItemsList.clear();
        fillCallLogList("after block 3");
        addNativeAdsToTheList("after block 3");
        refreshAdapter();
    }

    /**
     * Keeps only digits and '+'. Example: "+1 (555) 010-2" becomes "+15550102". Other characters
     * in the string are removed.
     */
    public String normalizePhoneNumber( String phoneNumber ) {
        return phoneNumber.replaceAll("[^0123456789+]", "");
    }


    /**
     * Closes the drawer, checks the matching menu entry and opens the chosen screen or page.
     * Entries with no case fall to the empty default.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_call_log);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }

        switch (item.getItemId()) {
            case R.id.item_home: {
                setSelectedItem(0);
                Intent intent = new Intent(this, HomeActivity.class);
                // NEW_TASK with CLEAR_TOP brings an existing instance of the target to the front
                // and clears the activities above it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            break;
            case R.id.log_calls:
                setSelectedItem(1);
                DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_call_log);
                drawerLayout.closeDrawers();
                break;
            case R.id.blocked_numbers: {
                setSelectedItem(2);
                Intent intent = new Intent(this, BlackListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            break;
            case R.id.action_terms: {
                setSelectedItem(7);
                Intent termsIntent = new Intent(Intent.ACTION_VIEW);
                termsIntent.setData(Uri.parse("https://legal.example/end-user-license-agreement/"));
                // Without an app that can open the link, startActivity throws
                // ActivityNotFoundException. It is caught, so the tap does nothing.
                try {
                    startActivity(termsIntent);
                } catch (ActivityNotFoundException e) {

                }
            }
            break;
            case R.id.show_last_aftercall: {
                setSelectedItem(5);
                Calldorado.sendStat(this, "side_nav_latest_call_pressed");
                try {
                    Log.d(TAG, "show last aftercall");
                    Calldorado.showLastCallScreen(this);
                } catch (Exception e) {

                }
            }
            break;
            case R.id.donot_disturb: {
                setSelectedItem(4);
                Intent intent = new Intent(this, DoNotDisturbActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            break;


            case R.id.action_privacy: {
                setSelectedItem(6);
                Intent privacyIntent = new Intent(Intent.ACTION_VIEW);
                privacyIntent.setData(Uri.parse("https://legal.example/privacy-policy/"));
                startActivity(privacyIntent);
            }
            break;

            case R.id.action_settings: {
                setSelectedItem(6);
                Intent intent = new Intent(this, SettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            break;
            default: {

            }
            break;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Only updates the blocked markers on the adapter that already exists. If no fill has built an
     * adapter yet, this does nothing.
     */
    private void refreshAdapter() {
        if (callLogListAdapter != null) callLogListAdapter.updateBlockedNumbers();
    }

    /**
     * Checks menu item selectedIndex and unchecks the others among indices 0 to 6, so the menu
     * needs at least seven items. The loop's int is compared with the unboxed Integer value. An
     * index of 7, used for the terms entry, matches nothing and leaves all seven unchecked.
     */
    private void setSelectedItem(Integer selectedIndex) {
        for (int i = 0; i <= 6; i++) {
            if (i == selectedIndex) {
                navigationView.getMenu().getItem(i).setChecked(true);
            } else {
                navigationView.getMenu().getItem(i).setChecked(false);
            }
        }
    }
}
