package weldavex.phoneblocker.views;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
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
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.Calldorado;
import com.calldorado.blocking.CalldoradoBlocking;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import weldavex.phoneblocker.DividerItemDecoration;
import weldavex.phoneblocker.R;
import weldavex.phoneblocker.adapter.BlackListAdapter;
import weldavex.phoneblocker.lists.CallLogItemList;
import weldavex.phoneblocker.models.User;
import weldavex.phoneblocker.presentation.main.view.HomeActivity;
import weldavex.phoneblocker.utils.Constants;
import weldavex.phoneblocker.utils.SharedPreference;
import weldavex.phoneblocker.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Blocked-numbers screen: lists the stored blocked numbers and prefixes, newest first, adds a typed number (exactly,
 * or every number starting with it) with a reason, and unblocks an entry. Every change is written both to the
 * app's stored users and to the Calldorado blocking lists, as the call log screen does.
 */
public class BlackListActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = BlackListActivity.class.getSimpleName();

    private SharedPreference sharedPreference;
    private BlackListAdapter blackListAdapter;
    private CallLogItemList blockedUsersList = new CallLogItemList();
    private NavigationView navigationView;
    private ConstraintLayout constraintBottom;
    private TextView emptyText, emptyText2;
    /**
     * Index of the chosen type in manual_phonenumber_types (0 exactly, 1 starts with) and of the chosen reason in
     * manual_phonenumber_reasons.
     */
    private int checkedItem;
    private int blockDialogSelection = 0;

    private final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            DrawerLayout drawer = findViewById(R.id.drawer_layout_blocked_numbers);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_layout_blocked_numbers);
        sharedPreference = new SharedPreference(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout_blocked_numbers);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        TextView title = findViewById(R.id.toolbar_title);
        if (title != null) {
            title.setText(R.string.menu_blocked_numbers);
        }

        RecyclerView recyclerView = findViewById(R.id.RecViewUser);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL));
        blackListAdapter = new BlackListAdapter(this, blockedUsersList);
        blackListAdapter.setClickListener((view, position) -> {
            if (position != RecyclerView.NO_POSITION && blackListAdapter.getItem(position) instanceof User) {
                displayUnblockDialog((User) blackListAdapter.getItem(position));
            }
        });
        recyclerView.setAdapter(blackListAdapter);

        emptyText = findViewById(R.id.empty_text);
        emptyText2 = findViewById(R.id.empty_text2);
        constraintBottom = findViewById(R.id.constraint_bottom);
        constraintBottom.setOnClickListener(view -> addPhoneNumber());

        setSelectedItem(2);
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadBlockedNumbers();
    }

    /**
     * Rebuilds the list from the stored users, newest first, and shows the empty texts when there are none.
     */
    private void loadBlockedNumbers() {
        List<User> users = sharedPreference.getUsersList();
        if (users == null) users = new ArrayList<>();
        Collections.sort(users);
        blockedUsersList = new CallLogItemList();
        blockedUsersList.addAll(users);
        blackListAdapter.setUserList(blockedUsersList);
        int empty = blockedUsersList.isEmpty() ? View.VISIBLE : View.GONE;
        emptyText.setVisibility(empty);
        emptyText2.setVisibility(empty);
    }

    /**
     * Manual entry: the user types a number and picks a type from manual_phonenumber_types, then a reason.
     */
    private void addPhoneNumber() {
        checkedItem = 0;
        DialogInterface.OnClickListener onClickListener = (dialogInterface, i) -> checkedItem = i;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogLayout));
        alertDialog.setTitle(getString(R.string.add_number)).setSingleChoiceItems(R.array.manual_phonenumber_types, 0, onClickListener);
        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_manually_add, null);
        final EditText addEt = dialogLayout.findViewById(R.id.dialog_add_et);
        alertDialog.setView(dialogLayout)
                .setPositiveButton(Html.fromHtml("<font color='#8288d1'>" + getString(R.string.block) + "</font>"), (dialogInterface, i) -> {
                    String number = addEt.getText().toString().trim();
                    if (blockedUsersList.hasUserInBlockList(number)) {
                        toastNumberAlreadyBlocked();
                        return;
                    }
                    showAlertWhyDoYouWantToBlock(number);
                })
                .setNegativeButton(Html.fromHtml("<font color='#8288d1'>" + getString(R.string.cancel_dialog) + "</font>"), (dialogInterface, i) -> dialogInterface.cancel())
                .show();
    }

    private void showAlertWhyDoYouWantToBlock(String number) {
        // Blank input closes the flow silently and stores nothing.
        if (number.equals("")) {
            return;
        }
        DialogInterface.OnClickListener onClickReason = (dialogInterface, which) -> blockDialogSelection = which;
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogLayout))
                .setTitle(String.format(getString(R.string.Why_do_you_want_to), number))
                .setSingleChoiceItems(R.array.manual_phonenumber_reasons, blockDialogSelection, onClickReason)
                .setPositiveButton(Html.fromHtml("<font color='#8288d1'>" + getString(R.string.block) + "</font>"), (dialogInterface, i) -> {
                    if (blockedUsersList.hasUserInBlockList(number)) {
                        toastNumberAlreadyBlocked();
                        return;
                    }
                    blockNumber(number);
                })
                .setNegativeButton(Html.fromHtml("<font color='#8288d1'>" + getString(R.string.cancel_dialog) + "</font>"), (dialogInterface, i) -> dialogInterface.cancel())
                .show();
    }

    /**
     * Stores the number with the chosen type and reason and adds it to Calldorado blocking: type 0 as an exact
     * blacklist entry (prefix and base number), type 1 as a "starts with" entry. A number getSplitNumber can't
     * split (it gives empty parts) is still stored, without a Calldorado entry, as the call log screen does.
     */
    private void blockNumber(String number) {
        String[] reasons = getResources().getStringArray(R.array.manual_phonenumber_reasons);
        int type = checkedItem == Constants.BLOCK_STARTS_WITH ? Constants.BLOCK_STARTS_WITH : Constants.BLOCK_EXACTLY;
        User user = new User(null, number, System.currentTimeMillis(), type, reasons[blockDialogSelection], blockDialogSelection, true);
        String[] split = CalldoradoBlocking.getSplitNumber(number);
        if (split != null && !split[0].isEmpty() && !split[1].isEmpty()) {
            if (type == Constants.BLOCK_STARTS_WITH) {
                CalldoradoBlocking.addBlockNumberStartingWithEntry(split[0]);
            } else {
                CalldoradoBlocking.addBlackListEntry(split[1], split[0], "");
            }
        }
        sharedPreference.addUser(user);
        loadBlockedNumbers();
        Snackbar.make(constraintBottom, getString(R.string.number_blocked, number), Snackbar.LENGTH_LONG)
                .setActionTextColor(getResources().getColor(R.color.undo_color))
                .setAction(getString(R.string.undo), v -> unblock(user))
                .show();
    }

    private void displayUnblockDialog(User item) {
        String shown = TextUtils.isEmpty(item.getName()) ? item.getPhoneNumber() : item.getName();
        new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogLayout))
                .setTitle(R.string.unblocking)
                .setMessage(String.format(getString(R.string.blocking_mode), shown))
                .setPositiveButton(Html.fromHtml("<font color='#8288d1'>" + getString(R.string.yes) + "</font>"), (dialog, which) -> {
                    unblock(item);
                    Snackbar.make(constraintBottom, getString(R.string.number_unblocked, shown), Snackbar.LENGTH_LONG).show();
                    dialog.dismiss();
                })
                .setNegativeButton(Html.fromHtml("<font color='#8288d1'>" + getString(R.string.no) + "</font>"), (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Removes the user from storage and its entry from the Calldorado list it was added to.
     */
    private void unblock(User item) {
        sharedPreference.removeUsers(item);
        String[] split = item.getPhoneNumber() == null ? null : CalldoradoBlocking.getSplitNumber(item.getPhoneNumber());
        if (split != null && split[0] != null && split[1] != null) {
            if (item.getBlockType() == Constants.BLOCK_STARTS_WITH) {
                CalldoradoBlocking.deleteBlockNumberStartingWithEntry(split[0]);
            } else {
                CalldoradoBlocking.deleteBlackListEntry(split[1], split[0]);
            }
        }
        loadBlockedNumbers();
    }

    private void toastNumberAlreadyBlocked() {
        Toast toast = Toast.makeText(getApplicationContext(), R.string.block_already_blocked, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, Util.dpToPx(70));
        toast.show();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout_blocked_numbers);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        Intent intent = null;
        int id = item.getItemId();
        if (id == R.id.item_home) {
            setSelectedItem(0);
            intent = new Intent(this, HomeActivity.class);
        } else if (id == R.id.log_calls) {
            setSelectedItem(1);
            intent = new Intent(this, CallLogListActivity.class);
        } else if (id == R.id.blocked_numbers) {
            setSelectedItem(2);
        } else if (id == R.id.donot_disturb) {
            setSelectedItem(3);
            intent = new Intent(this, DoNotDisturbActivity.class);
        } else if (id == R.id.show_last_aftercall) {
            setSelectedItem(4);
            Calldorado.sendStat(this, "side_nav_latest_call_pressed");
            try {
                Calldorado.showLastCallScreen(this);
            } catch (Exception e) {
            }
        } else if (id == R.id.action_settings) {
            setSelectedItem(5);
            intent = new Intent(this, SettingsActivity.class);
        } else if (id == R.id.action_privacy) {
            setSelectedItem(6);
            openLink("https://legal.example/privacy-policy/");
        } else if (id == R.id.action_terms) {
            setSelectedItem(7);
            openLink("https://legal.example/end-user-license-agreement/");
        } else if (id == R.id.action_licenses) {
            startActivity(new Intent(this, weldavex.phoneblocker.views.licenses.LicenseActivity.class));
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return true;
    }

    private void openLink(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // Without an app to open the link, the tap does nothing.
        }
    }

    /**
     * Checks the drawer item at pos (0 home ... 7 terms, the menu's order) and unchecks the others.
     */
    private void setSelectedItem(int pos) {
        for (int i = 0; i <= 7; i++) {
            navigationView.getMenu().getItem(i).setChecked(i == pos);
        }
    }
}
