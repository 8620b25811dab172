/*
 * Shows the device call log as a list with native banner ad slots and a footer, and lets the user
 * block or unblock numbers from that list, from a typed number, or from a picked contact. onCreate
 * builds the drawer and RecyclerView, then checks phone permissions. Once READ_CALL_LOG is
 * granted, fillCallLogList reads the call log into callLogItemsList, and addNativeAdsToTheList
 * inserts ad items, appends a Footer and builds a new adapter. Blocking saves a User through
 * SharedPreference and adds a Calldorado block entry, and unblocking removes both.
 * callLogItemsList is shared state: most paths fill it only while it is empty, and block or
 * unblock clears and rebuilds it.
 */
package weldavex.new_design.views;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.role.RoleManager;
import android.content.ActivityNotFoundException;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.calldorado.Calldorado;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import weldavex.new_design.AdRequesterSingleton;
import weldavex.new_design.CustomLinearLayoutManager;
import weldavex.new_design.DividerItemDecoration;
import weldavex.new_design.adapter.CallLogListAdapter;
import weldavex.new_design.interfaces.InAppAdListener;
import weldavex.new_design.lists.CallLogItemList;
import weldavex.new_design.models.Footer;
import weldavex.new_design.models.NativeBannerAdItem;
import weldavex.new_design.models.User;
import weldavex.new_design.utils.DialogUtil;
import weldavex.new_design.utils.FabricUtil;
import weldavex.new_design.utils.PermissionUtil;
import weldavex.new_design.utils.SharedPreference;
import weldavex.new_design.utils.Util;
import weldavex.phoneblocker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallLogListActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Request code for the app-details settings screen opened from the never-ask-again dialog. On
     * return, onActivityResult finishes the activity if READ_PHONE_STATE is still not granted.
     */
    protected static final int REQUST_CODE_PHONE = 4444;
    private static final String TAG = "CallLogListActivity";
    /**
     * Request code for the contact picker. The picked phone row is read back in onActivityResult.
     */
    private static final int PICK_CONTACT = 3;
    /**
     * Request code for READ_CONTACTS. When the permission is granted, onRequestPermissionsResult
     * opens the picker directly, unless fromSettings is set.
     */
    protected static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 5;
    /**
     * Request code whose result logs contacts and location outcomes, then fills the list if it is
     * empty.
     */
    protected static final int REQUEST_PERMISSION_OTHER_ACCESS = 2222;
    protected static final int REQUEST_CALL_SCREEN_ROLE_PERMISSIONS = 1122;
    /**
     * Request code for the PERMISSIONS array that PermissionUtil requests when READ_PHONE_STATE is
     * missing.
     */
    protected static final int REQUEST_PERMISSION_PHONE_STATE_ACCESS = 1111;
    private RecyclerView callLogRecyclerView;
    private CallLogListAdapter callLogListAdapter;
    /**
     * Index chosen in the manual-add type list. validateBlockingReasons reads it: 0 and indexes of
     * 2 and up add an exact entry, and 1 adds a starts-with entry. It is reset to 0 each time that
     * dialog opens.
     */
    private int checkedItem;
    private ConstraintLayout constraintTypeNumber, constraintAddContact;
    /**
     * Holds User rows, NativeBannerAdItem slots and one trailing Footer. The adapter is built on
     * this same list object, so in-place changes show up after a notify.
     */
    private CallLogItemList callLogItemsList = new CallLogItemList();
    /**
     * Copy of the saved block list. Before each duplicate check it is reloaded from
     * sharedPreference.getUsers().
     */
    private CallLogItemList blockedUsersList = new CallLogItemList();
    NavigationView navigationView;
    private SharedPreference sharedPreference;
    Uri contactData;
    /**
     * Set when the user is sent to the app settings screen. onResume then refills an empty list
     * and clears the flag. While it is set, a READ_CONTACTS grant does not open the picker.
     */
    boolean fromSettings;
    /**
     * Hint shown when READ_CALL_LOG is missing. fillCallLogList and the result for request code 10
     * toggle it.
     */
    TextView settingsText;
    /**
     * Set to this in onCreate and used as the Activity argument for the PermissionUtil calls.
     */
    private Activity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before handleLocalPermissions. When permissions are already granted,
        // the permission path fills the list right away and touches settingsText and the
        // RecyclerView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_layout_call_log);
        // Records a usage statistic through the Calldorado SDK each time this screen is created.
        Calldorado.sendStat(this, "side_nav_call_log_pressed");
        instance = this;

        sharedPreference = new SharedPreference(this);
        initViews();

        handleLocalPermissions();

        blockedUsersList = sharedPreference.getUsers();
    }


    /**
     * Init views.
     */
    private void initViews() {
        // The toolbar id comes from the Calldorado opt-in library's R class, not the app's own R.
        Toolbar toolbar = findViewById(com.calldorado.optin.R.id.toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout_call_log);
        // The toggle links the toolbar's navigation icon to the drawer. syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // MENU DRAWER WILL BE USING THIS
        navigationView = findViewById(R.id.nav_view);
        // Drawer menu taps go to onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);

        TextView titleText = findViewById(R.id.toolbar_title);
        if (null != titleText) {
            titleText.setText(R.string.menu_call_log);
        }

        // Vertical, non-reversed layout. setHasFixedSize tells RecyclerView that item changes
        // never resize the view itself.
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        callLogRecyclerView = findViewById(R.id.callLogRecyclerView);
        callLogRecyclerView.setHasFixedSize(true);
        callLogRecyclerView.setLayoutManager(linearLayoutManager);
        callLogRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                1));


        /*
         *  WHEN CLICKED: ADD PHONE NUMBER MANUALLY
         * */
        constraintTypeNumber = findViewById(R.id.constraint_type_number);

        /*
         *  WHEN CLICKED: IMPORT FROM CONTACTS
         * */
        constraintAddContact = findViewById(R.id.constraint_add_contact);

        // Tapping opens the manual number dialog, which chains into the reason dialog.
        constraintTypeNumber.setOnClickListener(view -> {
            addPhoneNumber();
        });

        /*
         *  WHEN ADD CONTACT CLICKED: IMPORT CONTACT FROM DIALOG
         * */
        constraintAddContact.setOnClickListener(view -> {
            // Opens the contact picker, asking for READ_CONTACTS first when it is not granted.
            chooseContact();
        });


        /*
         *  LOG CALLS TEXT SETTINGS MESSAGE
         * */
        settingsText = findViewById(R.id.setting_text);


        /*
         * TO CHECK THE CORRECT ELEMENT IN MENU
         * */
        setSelectedItem(1);
    }

    /**
     * Add phone number.
     */
    public void addPhoneNumber() {
        // Reset to match the preselected index 0 below. Without it, a choice from an earlier
        // dialog would apply while item 0 appears checked.
        checkedItem = 0;
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.DialogLayout);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
        alertDialogBuilder.setTitle(getString(R.string.add_number))
                .setSingleChoiceItems(R.array.manual_phonenumber_types, 0,
                        (dialog, which) -> checkedItem = which);

        // Inflated with a null parent because the AlertDialog supplies the container. The
        // annotation silences the lint warning about this.
        @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.dialog_manually_add, null);
        final EditText userInput = dialogView.findViewById(R.id.dialog_add_et);
        alertDialogBuilder.setView(dialogView)
                .setPositiveButton(Html.fromHtml("<font color='#8288d1'>" + getResources().getString(R.string.block) + "</font>"), (dialog, id) -> {
                    String phoneNumber = userInput.getText().toString().trim();
                    blockedUsersList = sharedPreference.getUsers();
                    if (blockedUsersList.hasUserInBlockList(phoneNumber)) {
                        toastNumberAlreadyBlocked();
                    } else {
                        showAlertWhyDoYouWantToBlock(userInput);
                    }
                })
                .setNegativeButton(Html.fromHtml("<font color='#8288d1'>" + getResources().getString(R.string.cancel_dialog) + "</font>"),
                        (dialogInterface, i) ->
                                dialogInterface.cancel()).show();
    }

    /**
     * Show alert why do you want to block.
     *
     * @param userInput the user input
     */
    private void showAlertWhyDoYouWantToBlock(EditText userInput) {
        // Reads the same EditText again, which still holds the text after the first dialog closes.
        String number = userInput.getText().toString().trim();
        // Trimmed empty input opens no dialog and blocks nothing.
        if (!number.equals("")) {
            ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.DialogLayout);

            AlertDialog.Builder alertDialogBuilder1stOfAll = new AlertDialog.Builder(ctw);
            // The reason list preselects blockDialogSelection, which all reason dialogs share. The
            // last reason picked in any of them is therefore the default here.
            alertDialogBuilder1stOfAll.setTitle(String.format(getResources().getString(R.string.Why_do_you_want_to), number))
                    .setSingleChoiceItems(R.array.manual_phonenumber_reasons, blockDialogSelection,
                            (dialog, which) -> blockDialogSelection = which).setPositiveButton(Html.fromHtml("<font color='#8288d1'>" + getResources().getString(R.string.block) + "</font>"),
                            (dialog, id) ->

                            {
                                // Checks the saved list again on confirm, since a block may have
                                // been added while the dialog was open.
                                blockedUsersList = sharedPreference.getUsers();
                                if (blockedUsersList.hasUserInBlockList(number)) {
                                    toastNumberAlreadyBlocked();
                                } else {
                                    validateBlockingReasons(number);
                                }
                            }).
                            setNegativeButton(Html.fromHtml("<font color='#8288d1'>" + getResources().getString(R.string.cancel_dialog) + "</font>"),
                                    (dialogInterface, i) -> dialogInterface.cancel()).show();

        }
    }

    /**
     * Validate blocking reasons.
     *
     * @param number the number
     */
    private void validateBlockingReasons(String number) {
        getResources().getStringArray(R.array.manual_phonenumber_types);
        // options is indexed by blockDialogSelection, so the stored User keeps both the reason
        // text and its index.
        String options[] = getResources().getStringArray(R.array.manual_phonenumber_reasons);
        User newUser;
        // checkedItem from the first dialog decides the User type and which Calldorado block call
        // runs.
        switch (checkedItem) {
            case 0:
                // Exact-number block, stored with type 0. The SDK entry is added only when
                // getSplitNumber returns an array, and it gets an empty name.
                newUser = new User(null, number, sharedPreference.getRandomColor(),
                        System.currentTimeMillis(),
                        0, options[blockDialogSelection], blockDialogSelection, true);

                String[] splitNumber0 = Calldorado.getSplitNumber(this, number);
                if (splitNumber0 != null) {
                    Calldorado.addBlockEntryIfNotPresent(this, splitNumber0[1], splitNumber0[0], "");
                }
                break;
            case 1:
                // Starts-with block, stored with type 1. It calls addBlockNumberStartingWith and
                // requires both elements of the split array to be non-null.
                newUser = new User(null, number, sharedPreference.getRandomColor(),
                        System.currentTimeMillis(),
                        1, options[blockDialogSelection], blockDialogSelection, true);

                String[] splitNumber1 = Calldorado.getSplitNumber(this, number);
                if (splitNumber1 != null && splitNumber1[1] != null && splitNumber1[0] != null) {
                    Calldorado.addBlockNumberStartingWith(this, splitNumber1[1], splitNumber1[0]);
                }

                break;
            default:
                // Any other index is stored like case 0 with type 0. Here the name is passed as
                // null, and both split elements must be non-null.
                newUser = new User(null, number, sharedPreference.getRandomColor(),
                        System.currentTimeMillis(),
                        0, options[blockDialogSelection], blockDialogSelection, true);
                newUser.setBlocked(true);

                String[] splitNumberDefault = Calldorado.getSplitNumber(this, number);
                if (splitNumberDefault != null && splitNumberDefault[1] != null && splitNumberDefault[0] != null) {
                    Calldorado.addBlockEntryIfNotPresent(this, splitNumberDefault[1], splitNumberDefault[0], null);
                }

                break;
        }
        // Add blocked user to shared preferences
        sharedPreference.addUser(newUser);
        // The adapter refreshes its blocked marks only when the new User matches a row now shown
        // in the call log.
        if (callLogItemsList.hasCallLogItem(newUser)) {
            refreshAdapter();
        }
        toastNumberBlocked(newUser);
    }

    /**
     *  TOAST: NUMBER BLOCKED
     * */
    private void toastNumberBlocked(User newUser) {
        // The number_blocked string is formatted with the raw phone number, since a manually added
        // User has a null name.
        String message = String.format(getResources().getString(R.string.number_blocked), newUser.getPhoneNumber());
        // The Snackbar is anchored to the add-number view. Its undo action opens the unblock
        // confirmation rather than removing the entry directly.
        Snackbar.make(constraintTypeNumber, message, Snackbar.LENGTH_LONG)
                .setActionTextColor(getResources().getColor(R.color.undo_color))
                .setAction(getResources().getString(R.string.undo), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displayUnblockDialog(newUser);
                    }
                })
                .show();
    }

    /**
     *  TOAST: NUMBER ALREADY BLOCKED
     * */
    private void toastNumberAlreadyBlocked() {
        Toast toast = Toast.makeText(getApplicationContext(), R.string.block_already_blocked,
                Toast.LENGTH_SHORT);
        // dpToPx converts 70dp to pixels, so the toast's offset above the bottom edge scales with
        // screen density.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, Util.dpToPx(70));
        toast.show();
    }

    /**
     * Choose contact.
     */
    public void chooseContact() {

        // Without READ_CONTACTS, only the permission request happens. The picker opens later from
        // onRequestPermissionsResult once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        } else {
            Log.i(TAG, "chooseContact");
            Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            // Setting the Phone content type makes the picker return a phone data row.
            // onActivityResult can then read Phone.NUMBER and DISPLAY_NAME from it.
            i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(i, PICK_CONTACT);
        }
    }

    private void handleLocalPermissions() {
        Log.d(TAG, "handleLocalPermissions");
        // When READ_PHONE_STATE is missing, PermissionUtil shows a rationale and requests the
        // whole PERMISSIONS array under code 1111.
        if (!PermissionUtil.checkPermissionsGranted(instance, Manifest.permission.READ_PHONE_STATE)) {
            PermissionUtil.requestPermission(instance,
                    getString(R.string.permission_phone_rationale), PERMISSIONS, REQUEST_PERMISSION_PHONE_STATE_ACCESS
                    , new PermissionUtil.OnPermissionDialogButtonClickCallback() {
                        @Override
                        public void onPositiveClick() {
                            Log.d(TAG, "user accepted local phone permission");
                            // Runs only above API 26. It fills the list when READ_CALL_LOG is
                            // already granted and the list is empty; otherwise it requests
                            // READ_CALL_LOG under code 10.
                            if (Build.VERSION.SDK_INT > 26) {
                                if (ContextCompat.checkSelfPermission(CallLogListActivity.this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                                    if (callLogItemsList != null && callLogItemsList.isEmpty()) {
                                        fillCallLogList("handleLocalPermissions");
                                        addNativeAdsToTheList("handleLocalPermissions");
                                    }
                                } else {

                                    ActivityCompat.requestPermissions(CallLogListActivity.this,
                                            new String[]{Manifest.permission.READ_CALL_LOG},
                                            10);

                                }
                            }
                        }

                        @Override
                        public void onNegativeClick() {
                            Log.d(TAG, "onNegativeClick");
                            // Declining the rationale closes the screen.
                            finish();
                        }
                    });
        } else {
            Log.d(TAG, "cdo callback. Permissions ok, filling log list");
            // With READ_PHONE_STATE already granted, control moves on to the call-log permission
            // and list filling.
            requestOtherPermissions("handleLocalPermissions");
        }

    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout_call_log);
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    protected boolean isMainPermissionsGranted() {
        // Below API 23 permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        boolean permissionsOk = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
        return permissionsOk;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: basesize" + callLogItemsList.size());
        /*
        * IF THE APP PERMISSION SETTINGS HAVE BEEN CHANGED, CHECKING AGAIN WHEN ACTIVITY IS RESUMED
        * */
        paused = false;
        // Both branches fill an empty list the same way. The first also clears fromSettings, which
        // stays set when the list was already filled.
        if (fromSettings && (callLogItemsList != null
                && callLogItemsList.isEmpty())) {
            fillCallLogList("onResume");
            addNativeAdsToTheList("onResume");
            fromSettings = false;
        } else {
            if (callLogItemsList != null && callLogItemsList.isEmpty()) {
                fillCallLogList("onResume2");
                addNativeAdsToTheList("onResume2");
            }
        }

        if (callLogListAdapter != null) {
            // Re-marks blocked rows against the saved block list each time the screen returns to
            // the foreground.
            callLogListAdapter.updateBlockedNumbers();
        }

        Log.d(TAG, "onResume: ");
        SharedPreferences sp = getSharedPreferences("inAppAd", MODE_PRIVATE);
        // commit writes the flag synchronously, before onResume returns.
        sp.edit().putBoolean("onAdLeftApplication", false).commit();

        if (adClosed) {
            adClosed = false;
            Calldorado.createSettingsActivity(this);
        }

    }

    private void addNativeAdsToTheList(String from) {
        // Does nothing for an empty list, so no Footer or adapter is created until at least one
        // row exists.
        if (!callLogItemsList.isEmpty()) {
            Log.d(TAG, "Adding NativeBannerAds to the list from " + from);
            // A list of 2 to 4 rows gets one ad before its last row. For example, 3 rows put the
            // ad at index 2, giving row, row, ad, row. A single row falls through to the loop
            // below, which adds no ad because index 4 is past the end.
            if (2 <= callLogItemsList.size() && callLogItemsList.size() <= 4) {
                int lastItemPos = callLogItemsList.size() - 1;
                callLogItemsList.add(lastItemPos, new NativeBannerAdItem());
                Log.d(TAG, "Between 2 and 4 items");
            } else {
                // Longer lists get the first ad at index 4, then one every ceil(screen height /
                // item height) positions. For example, a 1920px screen with 150px items gives
                // ceil(12.8) = 13, so ads go at 4, 17 and 30 while the index stays below the
                // growing size.
                int i = 4;
                int h = (int) getResources().getDimension(R.dimen.list_item_height);
                double how_much_fit = Util.getScreenHeight(this) / (double) h;
                how_much_fit = Math.ceil(how_much_fit);
                Log.d(TAG, "items per ad = " + how_much_fit);
                // The compound += narrows the double step back to int. size() is read each pass,
                // so every inserted ad extends the bound.
                for (; i < callLogItemsList.size(); i += how_much_fit) {
                    Log.d(TAG, "Adding NativeBannerAd to the list at index " + i);
                    NativeBannerAdItem banner = new NativeBannerAdItem();
                    callLogItemsList.add(i, banner);
                }
            }
            // The requester fills the ad slots asynchronously. Each callback posts its adapter
            // update through the RecyclerView so it runs on the UI thread.
            AdRequesterSingleton.getInstance(this).requestNativeBannerAds(callLogItemsList, new InAppAdListener() {
                @Override
                public void onAdSucces() {
                    // The null check covers callbacks that arrive before the first adapter exists.
                    if (callLogListAdapter != null) {
                        callLogRecyclerView.post(() -> callLogListAdapter.notifyDataSetChanged());
                    }
                }

                @Override
                public void onError(@NonNull NativeBannerAdItem adItem) {
                    // A failed slot is removed from the list, and the adapter is given the list
                    // again so no empty ad row stays.
                    if (callLogListAdapter != null) {
                        callLogItemsList.remove(adItem);
                        callLogRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                callLogListAdapter.setAndNotifyBaseCallLogItems(callLogItemsList);
                            }
                        });
                    }
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onLoggingImpression() {

                }

                @Override
                public void onRunningThroughListDone(ArrayList<NativeBannerAdItem> list) {
                    // Removes every ad item the requester reports back, then resets the adapter's
                    // items.
                    for (NativeBannerAdItem offer : list) {
                        if (callLogItemsList != null) {
                            callLogItemsList.remove(offer);
                        }
                    }

                    if (callLogListAdapter != null) {
                        callLogRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                callLogListAdapter.setAndNotifyBaseCallLogItems(callLogItemsList);
                            }
                        });

                    }
                }

                @Override
                public void onMediaDownloaded() {

                }
            });

            // The Footer is appended after the ad slots, so it is the last item. Callers clear the
            // list before refilling, so footers and ads do not pile up.
            callLogItemsList.add(new Footer());
            // Each call builds a new adapter and replaces the one on the RecyclerView.
            setupAdapter();
        }
    }

    /**
     * Fill call log list.
     */
    private void fillCallLogList(String from) {
        Cursor c = null;
        // Only these five columns are read.
        String[] strFields = {
                CallLog.Calls.CACHED_NAME,
                CallLog.Calls.NUMBER,
                CallLog.Calls.DURATION,
                CallLog.Calls.DATE,
                CallLog.Calls.GEOCODED_LOCATION
        };

        try {
            Log.d(TAG, "Filling Call Log list from " + from);
            // Without READ_CALL_LOG on API 23 and later, the method returns early and leaves the
            // list and settingsText as they are.
            if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "returning w/o filling list");
                return;
            }

            // Sorted newest first, so the first entry for a caller is its most recent call.
            c = getContentResolver().query(CallLog.Calls.CONTENT_URI, strFields, null, null, CallLog.Calls.DATE + " DESC");

            if (c != null) {
                // Column indexes are looked up once, outside the row loop.
                int number = c.getColumnIndex(CallLog.Calls.NUMBER);
                int name = c.getColumnIndex(CallLog.Calls.CACHED_NAME);
                int duration = c.getColumnIndex(CallLog.Calls.DURATION);
                int date = c.getColumnIndex(CallLog.Calls.DATE);
                int geoCodedLocation = c.getColumnIndex(CallLog.Calls.GEOCODED_LOCATION);

                if (c.moveToFirst()) {
                    do {
                        String callerName = c.getString(name);
                        String phNumber = c.getString(number);
                        String durationStr = c.getString(duration);
                        String dateStr = c.getString(date);
                        Log.d(TAG, dateStr);
                        String geocodedLocationStr = c.getString(geoCodedLocation);

                        // Each row becomes a User with a random color, the current time, type 0
                        // and no reason. Its blocked flag comes from blockedUsersList.
                        User user = new User(callerName, phNumber,
                                ColorGenerator.DEFAULT.getRandomColor(),
                                System.currentTimeMillis(),
                                0,
                                "", 0,
                                blockedUsersList.hasUserInBlockList(phNumber));
                        user.setCountry(geocodedLocationStr);
                        // Date and duration are stored as the raw strings the cursor returns.
                        user.setDate(dateStr);
                        user.setDuration(durationStr);
                        // Rows that hasCallLogItem already matches are skipped. With newest-first
                        // order, the entry kept for a match is the most recent one.
                        if (!callLogItemsList.hasCallLogItem(user)) {
                            callLogItemsList.add(user);
                        }

                    } while (c.moveToNext());

                }
            } else {
                Log.d(TAG, "cursor null");
            }
            if (isMainPermissionsGranted()) {
                // The hint is hidden once READ_CALL_LOG is granted.
                settingsText.setVisibility(View.GONE);
            } else {
                settingsText.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            // Any failure while reading is logged. The rows added so far stay in the list, and
            // finally still closes the cursor.
            Log.d(TAG, "exception filling list   ");
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }


    /**
     * Show dialog to block the number.
     *
     * @param item the item
     */
    private void startDialog(final User item) {
        Log.d(TAG, "item phone = " + item.getPhoneNumber());
        blockedUsersList.clear();
        // Reloads the saved list so a number blocked since the last load counts as already added.
        blockedUsersList = sharedPreference.getUsers();
        if (!blockedUsersList.doesCallLogItemMatchAnyUsers(item)) {
            // Call-log rows are blocked with type 2.
            showAlert(item, 2);
        } else {
            Log.w(TAG, "Already added ");
            Snackbar.make(constraintTypeNumber, getString(R.string.block_already_blocked), Snackbar.LENGTH_LONG).show();
        }
    }

    private void showAlert(User item, int type) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.DialogLayout);

        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder1stOfAll = new androidx.appcompat.app.AlertDialog.Builder(ctw);
        // The dialog title uses the contact name when there is one and falls back to the number.
        if (!TextUtils.isEmpty(item.getName()) && item.getName() != null) {
            alertDialogBuilder1stOfAll.setTitle(String.format(getResources().getString(R.string.Why_do_you_want_to), item.getName()));
        } else {
            alertDialogBuilder1stOfAll.setTitle(String.format(getResources().getString(R.string.Why_do_you_want_to), item.getPhoneNumber()));
        }
        // The shared blockDialogSelection is preselected and updated on each tap.
        // validateOnBlockingReason reads it after the dialog closes.
        alertDialogBuilder1stOfAll.setSingleChoiceItems(R.array.manual_phonenumber_reasons, blockDialogSelection,
                        (dialog, which) -> {
                            blockDialogSelection = which;
                            Log.d(TAG, "blockDialogSelection = " + blockDialogSelection);
                        })
                .setPositiveButton(Html.fromHtml("<font color='#8288d1'>" + getResources().getString(R.string.block) + "</font>"),
                        (dialog, id) ->

                                validateOnBlockingReason(item, id, type))
                .setNegativeButton(Html.fromHtml("<font color='#8288d1'>" + getResources().getString(R.string.cancel_dialog) + "</font>"),
                        (dialogInterface, i) -> {
                            Log.d(TAG, "onClick: " + i);
                            dialogInterface.cancel();
                        })
                .setCancelable(false)
                .show();

    }

    /**
     * Validate On Blocking Reason.
     *
     * @param item the item
     * @param type the type
     */
    private void validateOnBlockingReason(User item, int id, int type) {

        Log.d(TAG, "onClick: " + id);
        String options[] = getResources().getStringArray(R.array.manual_phonenumber_reasons);
        User newUser;
        // Reason index 1 also sends a SPAM_REQUEST broadcast with the number and status "1". It
        // does this only when getSplitNumber returns an array.
        if (blockDialogSelection == 1) {
            newUser = new User(item.getName(), item.getPhoneNumber(),
                    sharedPreference.getRandomColor(),
                    System.currentTimeMillis(),
                    type, options[blockDialogSelection], blockDialogSelection, true);

            String[] splitNumber = Calldorado.getSplitNumber(this, item.getPhoneNumber());
            if (splitNumber != null) {
                Log.d(TAG, "added " + splitNumber[0] + " : " + splitNumber[1]);
                Calldorado.addBlockEntryIfNotPresent(this, splitNumber[1], splitNumber[0], item.getName());
                Intent intent = new Intent();
                intent.setAction("com.calldorado.android.intent.SPAM_REQUEST");
                intent.putExtra("screenType", 2);
                intent.putExtra("spam-number", item.getPhoneNumber());
                intent.putExtra("spam-status", "1");
                sendBroadcast(intent);
            }

        } else {
            // Any other reason only adds the Calldorado block entry, with the contact name
            // attached.
            newUser = new User(item.getName(), item.getPhoneNumber(),
                    sharedPreference.getRandomColor(),
                    System.currentTimeMillis(),
                    type, options[blockDialogSelection], blockDialogSelection, true);

            String[] splitNumber = Calldorado.getSplitNumber(this, item.getPhoneNumber());
            if (splitNumber != null) {
                Log.d(TAG, "added " + splitNumber[0] + " : " + splitNumber[1]);

                Calldorado.addBlockEntryIfNotPresent(this, splitNumber[1], splitNumber[0], item.getName());
            }
        }

        String message;
        // The message names the contact when it has a name and otherwise shows the number.
        if (TextUtils.isEmpty(item.getName())) {
            message = getResources().getString(R.string.number_blocked, item.getPhoneNumber());
        } else {
            message = getResources().getString(R.string.number_blocked, item.getName());
        }

        // Undo opens the unblock confirmation for the User just created.
        Snackbar.make(constraintTypeNumber, message, Snackbar.LENGTH_LONG)
                .setActionTextColor(getResources().getColor(R.color.undo_color))
                .setAction(getResources().getString(R.string.undo), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displayUnblockDialog(newUser);
                    }
                })
                .show();

        // Changing view status
        newUser.setBlocked(true);
        // After saving, the list is cleared and rebuilt. The clear drops old ad slots and the
        // Footer, and fillCallLogList re-reads each row's blocked flag.
        sharedPreference.addUser(newUser);
        callLogItemsList.clear();
        fillCallLogList("after block 2");
        addNativeAdsToTheList("after block 2 2");
        // Runs on the adapter that addNativeAdsToTheList has just replaced.
        refreshAdapter();

        Log.d(TAG, "blocked from call log--------- :" + item);
    }


    /**
     * Request other permissions.
     */
    private void requestOtherPermissions(String from) {
        Log.d(TAG, "requestOtherPermissions: " + from);
        // Above API 26 this matches the positive-click path in handleLocalPermissions: fill when
        // READ_CALL_LOG is granted, otherwise request it under code 10.
        if (Build.VERSION.SDK_INT > 26) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                if (callLogItemsList != null && callLogItemsList.isEmpty()) {
                    fillCallLogList("requestOtherPermissions 1");
                    addNativeAdsToTheList("requestOtherPermissions 1");
                }
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_CALL_LOG},
                        10);
            }
        } else {
            if (Util.isAndroid6()) {
                List<String> permissionsNeeded = new ArrayList<>();
                List<String> permissionsList = new ArrayList<>();

                if (permissionsList.size() > 0) {
                    if (permissionsNeeded.size() > 0) {
                        // Need Rationale
                        String message = "You need to grant access to " + permissionsNeeded.get(0);
                        for (int i = 1; i < permissionsNeeded.size(); i++) {
                            message = message + ", " + permissionsNeeded.get(i);
                        }
                        return;
                    }
                    ActivityCompat.requestPermissions(CallLogListActivity.this, permissionsList.toArray(new String[permissionsList.size()]),
                            REQUEST_PERMISSION_OTHER_ACCESS);
                } else {
                    callLogItemsList.clear();
                    if (callLogItemsList != null && callLogItemsList.isEmpty()) {
                        fillCallLogList("requestOtherPermissions 2");
                        addNativeAdsToTheList("requestOtherPermissions 2");
                    }
                }
            } else {
                // Versions that skip both checks fill an empty list straight away.
                if (callLogItemsList != null && callLogItemsList.isEmpty()) {
                    fillCallLogList("requestOtherPermissions 3");
                    addNativeAdsToTheList("requestOtherPermissions 3");
                }
            }
        }
    }

    boolean paused = false;

    private void setupAdapter() {
        // A row tap offers blocking when the adapter reports the number as not blocked. Otherwise
        // it opens the unblock confirmation.
        callLogListAdapter = new CallLogListAdapter(this, callLogItemsList,
                item -> {
                    if (!callLogListAdapter.checkIfBlocked(item.getPhoneNumber())) {
                        Log.d(TAG, "name:" + item.getName() +
                                "   phone:" + item.getPhoneNumber());
                        startDialog(item);
                    }

                    // Display dialog to undo blocking number
                    else {
                        Log.d(TAG, "name:" + item.getName() +
                                "   phone:" + item.getPhoneNumber() +
                                "   phone:" + item.getPhoneNumber() +
                                "   phone:" + item.getPhotoUrl() +
                                "   phone:" + item.getDate() +
                                "   phone:" + item.getDuration() +
                                "   phone:" + item.getPhoneNumber() +
                                "   phone:" + item.getPhoneNumber());

                        displayUnblockDialog(item);
                    }
                });
        // Replaces any previous adapter. invalidate asks for a redraw.
        callLogRecyclerView.setAdapter(callLogListAdapter);
        callLogRecyclerView.invalidate();
    }

    private void displayUnblockDialog(User user) {
        String message;
        // The message uses the name when it is set and otherwise uses the number.
        if (!TextUtils.isEmpty(user.getName()) && user.getName() != null) {
            message = String.format(getResources().getString(R.string.blocking_mode), user.getName());
        } else {
            message = String.format(getResources().getString(R.string.blocking_mode), user.getPhoneNumber());
        }

        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.DialogLayout);
        new androidx.appcompat.app.AlertDialog.Builder(ctw)
                .setTitle(R.string.unblocking)
                .setMessage(message)
                .setPositiveButton(Html.fromHtml("<font color='#8288d1'>" + getResources().getString(R.string.yes) + "</font>"),
                        (dialog, which) -> {
                            // On confirm, a Snackbar offers undo through startDialog, which
                            // re-blocks via the reason dialog.
                            String unblockedMessage;
                            if (TextUtils.isEmpty(user.getName())) {
                                unblockedMessage = getResources().getString(R.string.number_unblocked, user.getPhoneNumber());
                            } else {
                                unblockedMessage = getResources().getString(R.string.number_unblocked, user.getName());
                            }

                            Snackbar.make(constraintTypeNumber, unblockedMessage, Snackbar.LENGTH_LONG)
                                    .setAction(getResources().getString(R.string.undo), view -> {

                                        startDialog(user);

                                    })
                                    .setActionTextColor(getResources().getColor(R.color.undo_color))
                                    .show();

                            // Removing from SharedPreferences 
                            sharedPreference.removeUsers(user);

                            // Removing from phone block list 
                            String[] splitNumber = Calldorado.getSplitNumber(this, user.getPhoneNumber());
                            if (splitNumber != null) {
                                Calldorado.deleteBlockEntryIfPresent(this, splitNumber[1], splitNumber[0]);
                            }

                            // Refresh list 
                            callLogItemsList.clear();
                            // The list is rebuilt as after blocking, so the row loses its blocked
                            // mark and the ads and Footer are recreated.
                            fillCallLogList("after unblock");
                            addNativeAdsToTheList("after unblock");
                            refreshAdapter();
                            dialog.dismiss();
                        })
                .setNegativeButton(Html.fromHtml("<font color='#8288d1'>" + getResources().getString(com.calldorado.optin.R.string.no) + "</font>"),
                        (dialog, which) -> dialog.dismiss())

                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d(TAG, "requestCode = " + requestCode + ",     permissions = " + permissions.toString() + ",     grantResults = " + grantResults.toString());
        // The switch is keyed by the request code passed when each permission was requested.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS:
                Log.d(TAG, "onRequestPermissionsResult: starts");
                // An empty result array means the request was cancelled, so nothing happens.
                if (grantResults.length == 0) {
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    String permissionDenied = permissions[0];
                    Log.d(TAG, "onRequestPermissionsResult: Permission" + permissionDenied);
                    // After a denial, shouldShowRequestPermissionRationale returns false when the
                    // user chose not to be asked again. That case gets a dialog leading to
                    // settings; a plain denial gets a toast.
                    showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissionDenied);
                    Log.d(TAG, "onRequestPermissionsResult: showRat" + showRationale);
                    if (!showRationale) {
                        Log.d(TAG, "onRequestPermissionsResult: Permission + " + permissionDenied);
                        showRationalWithAction();
                    } else {
                        Toast.makeText(this, R.string.permission_required_contacts, Toast.LENGTH_SHORT).show();
                    }
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED && !fromSettings) {
                    Log.i(TAG, "chooseContact");
                    Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(i, PICK_CONTACT);
                }
                break;

            // Each permission from the PERMISSIONS request is checked in turn, and every denial
            // logs a permission event.
            case REQUEST_PERMISSION_PHONE_STATE_ACCESS:
                Log.d(TAG, "onRequestPermissionsResult: phone starts");
                // If request is cancelled, the result arrays are empty.
                for (int i = 0, len = permissions.length; i < len; i++) {
                    String permission = permissions[i];

                    // user has rejected our permission request
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (FirebaseCrashlytics.getInstance() != null)
                            FabricUtil.logPermissionEvents("Phone permission", false, this);
                        // Only a READ_PHONE_STATE denial leads to a dialog. The other denied
                        // permissions are only logged.
                        if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                            showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                                showRationale = true;
                            }
                            // When the system will no longer prompt, the dialog sends the user to
                            // the app settings screen with REQUST_CODE_PHONE. Declining closes the
                            // screen.
                            if (!showRationale) {
                                Log.d(TAG, "onRequestPermissionsResult: Permission + " + permission);
                                DialogUtil.showNeverAskAgainDialog(this, new DialogUtil.OnDialogClickCallback() {
                                    @Override
                                    public void onPositiveClick(MaterialDialog materialDialog) {
                                        if (CallLogListActivity.this == null)
                                            return;

                                        fromSettings = true;

                                        Intent settingsIntent = new Intent();
                                        settingsIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.parse("package:" + getPackageName());
                                        settingsIntent.setData(uri);
                                        startActivityForResult(settingsIntent, REQUST_CODE_PHONE);
                                    }

                                    @Override
                                    public void onNegativeClick(MaterialDialog materialDialog) {
                                        finish();
                                    }
                                });
                            } else {

                                // Otherwise the rationale and request for the whole array are
                                // shown again. Declining closes the screen.
                                if (android.Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                                    PermissionUtil.requestPermission(this, getString(R.string.permission_phone_rationale), PERMISSIONS,
                                            REQUEST_PERMISSION_PHONE_STATE_ACCESS, new PermissionUtil.OnPermissionDialogButtonClickCallback() {
                                                @Override
                                                public void onPositiveClick() {
                                                }

                                                @Override
                                                public void onNegativeClick() {
                                                    finish();
                                                }
                                            });
                                }
                            }
                        } else if (PermissionUtil.isPermissionGranted(grantResults[0])) {
                            requestOtherPermissions("onRequestPermissionResult");
                        }
                    }
                }
                break;

            case REQUEST_PERMISSION_OTHER_ACCESS:

                // Results for WRITE_CONTACTS and ACCESS_COARSE_LOCATION are collected by
                // permission name. Each one present is logged as granted or denied.
                HashMap<String, Object> permissionMap = new HashMap<>();
                for (String permission : permissions) {
                    if (permission.equals(Manifest.permission.WRITE_CONTACTS)) {
                        permissionMap.put(Manifest.permission.WRITE_CONTACTS, 0);
                    }
                    if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        permissionMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, 0);
                    }
                }
                for (int i = 0, len = permissions.length; i < len; i++) {
                    String permission = permissions[i];
                    permissionMap.put(permission, grantResults[i]);
                }

                if (permissionMap.get(Manifest.permission.WRITE_CONTACTS) != null) {
                    if (((int) permissionMap.get(Manifest.permission.WRITE_CONTACTS)) == PackageManager.PERMISSION_GRANTED) {
                        if (FirebaseCrashlytics.getInstance() != null)
                            FabricUtil.logPermissionEvents("Contacts permission", true, this);
                        // user has granted our permission request
                    } else {
                        if (FirebaseCrashlytics.getInstance() != null)
                            FabricUtil.logPermissionEvents("Contacts permission", false, this);

                    }
                }

                if (permissionMap.get(Manifest.permission.ACCESS_COARSE_LOCATION) != null) {
                    if (((int) permissionMap.get(Manifest.permission.ACCESS_COARSE_LOCATION)) == PackageManager.PERMISSION_GRANTED) {
                        if (FirebaseCrashlytics.getInstance() != null)
                            FabricUtil.logPermissionEvents("Location permission", true, this);
                        // user has granted our permission request
                    } else {
                        if (FirebaseCrashlytics.getInstance() != null)
                            FabricUtil.logPermissionEvents("Location permission", false, this);

                    }
                }

                // The list is filled afterwards whatever the outcome, if it is still empty.
                if (callLogItemsList != null && callLogItemsList.isEmpty()) {
                    fillCallLogList("onRequestPermissionsResult 1");
                    addNativeAdsToTheList("onRequestPermissionsResult 2");
                }

                break;
            // Code 10 is the READ_CALL_LOG request made in handleLocalPermissions and
            // requestOtherPermissions.
            case 10:
                // With the permission granted, an empty list is filled and the hint hidden.
                if (isMainPermissionsGranted()) {
                    if (callLogItemsList != null && callLogItemsList.isEmpty()) {
                        fillCallLogList("PermissionResult");
                        addNativeAdsToTheList("onRequestPermissionsResult 3");
                        settingsText.setVisibility(View.GONE);
                    }
                } else {
                    // Otherwise the hint shows an HTML message. Tapping it opens the app's
                    // settings page in a new task.
                    settingsText.setVisibility(View.VISIBLE);
                    settingsText.setText(HtmlCompat.fromHtml(getString(R.string.please_go_to_settings_and_enable_the_call_log_permission_before_proceeding), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    settingsText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CallLogListActivity.this.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:weldavex.phoneblocker")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    });
                }
                break;
            default:
                // Unknown request codes go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void showRationalWithAction() {
        // Shown when READ_CONTACTS was denied with no further prompt. The positive button opens
        // the app settings page.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.permission_required_contacts));
        builder.setCancelable(true);
        builder.setPositiveButton(getResources().getString(R.string.permission_go_to_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Log.d(TAG, "onClick: cns set to true");

                goToSettings();
            }
        });
        builder.setNegativeButton(getResources().getString(com.calldorado.optin.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.setTitle(R.string.permission_title);
        alert.show();
    }

    private void refreshAdapter() {
        // The adapter is null until addNativeAdsToTheList first runs setupAdapter on a non-empty
        // list.
        if (callLogListAdapter != null) {
            callLogListAdapter.updateBlockedNumbers();
        }
    }


    boolean showRationale = true;
    /**
     * Requested together, under code 1111, whenever READ_PHONE_STATE is missing.
     */
    private String[] PERMISSIONS = {
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.CALL_PHONE
    };


    /**
     * Go to settings.
     */
    private void goToSettings() {
        Intent settingsIntent = new Intent();
        settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
        // Set before leaving, so onResume refills an empty list once the user comes back.
        fromSettings = true;
        startActivity(settingsIntent);
    }

    private boolean adClosed = false;

    private void activateBlocking() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Calldorado.activateCallBlocking(this, true, null);
        } else {
            RoleManager roleManager = getSystemService(RoleManager.class);
            if (roleManager.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING)) {
                if (roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)) {
                    Calldorado.activateCallBlocking(getApplicationContext(),true, "CallBlockerFragment");
                } else {
                    Intent intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING);
                    startActivityForResult(intent, CallLogListActivity.REQUEST_CALL_SCREEN_ROLE_PERMISSIONS);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings page opened with this code closes the screen if
        // READ_PHONE_STATE is still denied.
        if (requestCode == REQUST_CODE_PHONE) {
            if (!PermissionUtil.checkPermissionsGranted(this, Manifest.permission.READ_PHONE_STATE)) {
                finish();
            }
        }

        if (requestCode == PICK_CONTACT) {
            Log.d(TAG, "onActivityResult: Starts");
            // Only RESULT_OK with a non-null URI goes on to query the picked row.
            if (resultCode == Activity.RESULT_OK) {
                contactData = data.getData();
                if (contactData != null) {
                    Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        try {
                            // The saved list is reloaded so the duplicate check is current.
                            blockedUsersList = sharedPreference.getUsers();
                            // A normalized number starting with "58" has that prefix replaced once
                            // by "0". replaceFirst hits index 0 because the prefix was just
                            // matched. For example, "(58) 412-555" normalizes to "58412555" and
                            // becomes "0412555".
                            if (normalizePhoneNumber(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)).trim()).startsWith("58")) {
                                String beforeModification = normalizePhoneNumber(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)).trim());
                                String afterModification = beforeModification.replaceFirst("58", "0");
                                String contactName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME)).trim();

                                if (blockedUsersList.hasUserInBlockList(afterModification)) {
                                    toastNumberAlreadyBlocked();
                                } else {
                                    showAlertFromContacts(afterModification, contactName);
                                }
                            } else {
                                // Other numbers are only normalized before the duplicate check and
                                // the reason dialog.
                                String number = normalizePhoneNumber(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)).trim());
                                String contactName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME)).trim();

                                if (blockedUsersList.hasUserInBlockList(number)) {
                                    toastNumberAlreadyBlocked();
                                } else {
                                    showAlertFromContacts(number, contactName);
                                }
                            }
                        } catch (IllegalArgumentException e) {
                            Log.e(TAG, e.getMessage());
                        } finally {
                            cursor.close();
                        }
                    } else if (cursor != null) {
                        // A cursor with no rows is closed without reading.
                        cursor.close();
                    }
                }
            }
        }
    }

    /**
     * Show alert from contacts.
     *
     * @param number the number
     * @param name   the name
     */
    private void showAlertFromContacts(String number, String name) {
        // Same reason dialog as showAlert, but for a number and name taken from a contact.
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.DialogLayout);

        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder1stOfAll = new androidx.appcompat.app.AlertDialog.Builder(ctw);
        if (!TextUtils.isEmpty(name) && name != null) {
            alertDialogBuilder1stOfAll.setTitle(String.format(getResources().getString(R.string.Why_do_you_want_to), name));
        } else {
            alertDialogBuilder1stOfAll.setTitle(String.format(getResources().getString(R.string.Why_do_you_want_to), number));
        }
        alertDialogBuilder1stOfAll.setSingleChoiceItems(R.array.manual_phonenumber_reasons, blockDialogSelection,
                        (dialog, which) -> {
                            blockDialogSelection = which;
                            Log.d(TAG, "blockDialogSelection = " + blockDialogSelection);
                        })
                .setPositiveButton(Html.fromHtml("<font color='#8288d1'>" + getResources().getString(R.string.block) + "</font>"),
                        (dialog, which) -> validateOnBlockingReason(name, number, which, 3))
                .setNegativeButton(Html.fromHtml("<font color='#8288d1'>" + getResources().getString(R.string.cancel_dialog) + "</font>"),
                        (dialog, which) -> dialog.cancel())
                .setCancelable(false)
                .show();

    }

    /**
     * Validate on blocking reason.
     *
     * @param name   the name
     * @param number the number
     * @param id     the id
     * @param type   the type
     */
    private void validateOnBlockingReason(String name, String number, int id, int type) {
        Log.d(TAG, "onClick: " + id);
        String options[] = getResources().getStringArray(R.array.manual_phonenumber_reasons);

        User newUser;
        // Mirrors the User-based overload. Reason index 1 also sends the SPAM_REQUEST broadcast.
        if (blockDialogSelection == 1) {
            newUser = new User(name, number,
                    sharedPreference.getRandomColor(),
                    System.currentTimeMillis(),
                    type, options[blockDialogSelection], blockDialogSelection, true);

            String[] splitNumber = Calldorado.getSplitNumber(this, number);
            if (splitNumber != null) {
                Log.d(TAG, "added " + splitNumber[0] + " : " + splitNumber[1]);
                Calldorado.addBlockEntryIfNotPresent(this, splitNumber[1], splitNumber[0], name);
                Intent intent = new Intent();
                intent.setAction("com.calldorado.android.intent.SPAM_REQUEST");
                intent.putExtra("screenType", 2);
                intent.putExtra("spam-number", number);
                intent.putExtra("spam-status", "1");
                sendBroadcast(intent);
            }

        } else {
            newUser = new User(name, number,
                    sharedPreference.getRandomColor(),
                    System.currentTimeMillis(),
                    type, options[blockDialogSelection], blockDialogSelection, true);

            String[] splitNumber = Calldorado.getSplitNumber(CallLogListActivity.this, number);
            if (splitNumber != null) {
                Log.d(TAG, "added " + splitNumber[0] + " : " + splitNumber[1]);
                Calldorado.addBlockEntryIfNotPresent(this, splitNumber[1], splitNumber[0], name);
            }
        }

        String message;
        if (TextUtils.isEmpty(name)) {
            message = getResources().getString(R.string.number_blocked, number);
        } else {
            message = getResources().getString(R.string.number_blocked, name);
        }
        Snackbar.make(constraintTypeNumber, message, Snackbar.LENGTH_LONG)
                .setActionTextColor(getResources().getColor(R.color.undo_color))
                .setAction(getResources().getString(R.string.undo), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displayUnblockDialog(newUser);
                    }
                })
                .show();

        // Changing view status
        newUser.setBlocked(true);
        // After saving, the list is rebuilt so a matching call-log row shows as blocked.
        sharedPreference.addUser(newUser);
        callLogItemsList.clear();
        fillCallLogList("after block 3");
        addNativeAdsToTheList("after block 3");
        refreshAdapter();
    }

    /**
     * Normalize phone number
     *
     * @param phoneNumber the phoneNumber
     * @return the phone number
     */
    public String normalizePhoneNumber(String phoneNumber) {
        // Keeps only digits and '+'. For example, "+1 (555) 010-9999" becomes "+15550109999".
        return phoneNumber.replaceAll("[^0123456789+]", "");
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer is closed first whichever item was tapped.
        DrawerLayout drawer = findViewById(R.id.drawer_layout_call_log);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        switch (item.getItemId()) {
            case R.id.item_home:
                setSelectedItem(0);
                // NEW_TASK with CLEAR_TOP reuses an existing instance of the target and drops
                // activities above it.
                Intent intent = new Intent(this, HomeActivity.class);
                // Clear activities on top of the target
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.log_calls:
                // The call log item closes the drawer and stays on this screen.
                setSelectedItem(1);
                DrawerLayout dr = findViewById(R.id.drawer_layout_call_log);
                dr.closeDrawers();
                break;
            case R.id.blocked_numbers:
                setSelectedItem(2);
                Intent blacklistIntent = new Intent(this, BlackListActivity.class);
                // Clear activities on top of the target
                blacklistIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(blacklistIntent);
                break;
            case R.id.donot_disturb:
                setSelectedItem(4);
                Intent dndIntent = new Intent(this, DoNotDisturbActivity.class);
                // Clear activities on top of the target
                dndIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(dndIntent);
                break;

            /*
             * CALLDORADO: LAUNCH LAST CALL
             * */
            case R.id.show_last_aftercall:
                setSelectedItem(5);
                Calldorado.sendStat(this, "side_nav_latest_call_pressed");
                try {
                    Log.d(TAG, "show last aftercall");
                    // Any exception from showing the last call screen is swallowed, so the tap
                    // does nothing.
                    Calldorado.showLastCallScreen(this);
                } catch (Exception e) {

                }

                break;

            /*
             * CALLDORADO: LAUNCH SETTINGS
             * */
            case R.id.action_settings:
                setSelectedItem(6);
                Intent settingsIntent = new Intent(this, SettingsActivity.class);
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(settingsIntent);
                break;

            case R.id.action_terms:
                setSelectedItem(7);
                // ActivityNotFoundException, raised when no app can view the link, is swallowed.
                Intent termsIntent = new Intent(Intent.ACTION_VIEW);
                termsIntent.setData(Uri.parse("https://legal.calldorado.com/usage-and-privacy-terms/"));
                try {
                    startActivity(termsIntent);
                } catch (ActivityNotFoundException e) {
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks the menu item at the given index as checked and unchecks the others.
     */

    private void setSelectedItem(Integer index) {
        // Indexes 0 to 6 are walked, so the menu needs at least seven items or getItem throws.
        // Index 7, used for the terms item, matches none and leaves every item unchecked.
        for (int i = 0; i <= 6; i++) {
            if (i == index) {
                navigationView.getMenu().getItem(i).setChecked(true);
            } else {
                navigationView.getMenu().getItem(i).setChecked(false);
            }
        }
    }


    /*
     * SHOW DIALOG REASON WHY
     * */
    private int blockDialogSelection = 0;
}
