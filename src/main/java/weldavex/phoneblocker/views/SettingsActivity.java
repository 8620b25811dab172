package weldavex.phoneblocker.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calldorado.Calldorado;
import com.calldorado.blocking.BlockType;
import com.calldorado.blocking.BlockingState;
import com.calldorado.blocking.CalldoradoBlocking;
import com.google.android.material.navigation.NavigationView;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import weldavex.phoneblocker.R;
import weldavex.phoneblocker.adapter.CountryArrayAdapter;
import weldavex.phoneblocker.adapter.tagadapter.MeasureHelper;
import weldavex.phoneblocker.adapter.tagadapter.TagAdapter;
import weldavex.phoneblocker.databinding.ActivitySettingsBinding;
import weldavex.phoneblocker.databinding.BlockingOptionsSectionBinding;
import weldavex.phoneblocker.databinding.SettingsBlockInternationalSectionBinding;
import weldavex.phoneblocker.databinding.SettingsContentLayoutBinding;
import weldavex.phoneblocker.models.Country;
import weldavex.phoneblocker.presentation.main.view.HomeActivity;
import weldavex.phoneblocker.rating.SendFeedBackDialog;
import weldavex.phoneblocker.utils.DialogUtilKtn;
import weldavex.phoneblocker.utils.SharedPreference;
import weldavex.phoneblocker.views.licenses.LicenseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The app's settings: how a blocked call is ended (hang up or mute), block all but contacts, block private numbers,
 * block international numbers except the accepted countries, the call log's date format, the latest call and the
 * caller-id settings, rate, report an issue, privacy and terms. Each blocking setting is stored in SharedPreference
 * and handed to Calldorado blocking.
 */
public class SettingsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final String PRIVACY_URL = "https://legal.example/privacy-policy/";
    private static final String TERMS_URL = "https://legal.example/end-user-license-agreement/";

    private ActivitySettingsBinding binding;
    private SharedPreference sharedPreference;
    /**
     * Country codes blocked as prefixes for the accepted-countries rule, so they can be taken back.
     */
    private static final String PREFIXES_KEY = "international_blocked_prefixes";

    private final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (binding.drawerLayoutSettings.isDrawerOpen(GravityCompat.START)) {
                binding.drawerLayoutSettings.closeDrawer(GravityCompat.START);
            } else {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        sharedPreference = new SharedPreference(this);
        SettingsContentLayoutBinding content = binding.settingsContentLayout;

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawerLayoutSettings,
                content.settingsToolbar.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        binding.drawerLayoutSettings.addDrawerListener(toggle);
        toggle.syncState();
        content.settingsToolbar.toolbarTitle.setText(R.string.menu_settings);
        binding.navView.setNavigationItemSelectedListener(this);
        setSelectedItem(5);

        initBlockingOptions(content.blockingOptionsSection);

        content.settingsCallSection.constraintLatestCall.setOnClickListener(v -> {
            Calldorado.sendStat(this, "settings_latest_call_pressed");
            try {
                Calldorado.showLastCallScreen(this);
            } catch (Exception e) {
            }
        });
        content.settingsCallSection.linearLayoutCallInfSettings.setOnClickListener(v ->
                startActivity(new Intent(this, com.calldorado.ui.settings.SettingsActivity.class)));

        if (sharedPreference.getDateFormatSharedPref()) {
            content.settingsDateformatSection.radioBtnMonthFirst.setChecked(true);
        } else {
            content.settingsDateformatSection.radioBtnDayFirst.setChecked(true);
        }
        // A true preference selects the month-first date format (CallLogListAdapter).
        content.settingsDateformatSection.radioGroupDateFormat.setOnCheckedChangeListener((group, checkedId) ->
                sharedPreference.setDateFormatSharedPref(checkedId == R.id.radioBtn_monthFirst));

        content.settingsInformationSection.linearLayoutRateUs.setOnClickListener(v -> new RateUsCustomDialog(this).show());
        content.settingsInformationSection.linearLayoutReportIssue.setOnClickListener(v -> {
            SendFeedBackDialog dialog = new SendFeedBackDialog(this, 0);
            dialog.setRateSharedPreferenceContext(this);
            dialog.show();
        });
        content.settingsInformationSection.linearLayoutPrivacy.setOnClickListener(v -> openLink(PRIVACY_URL));
        content.settingsInformationSection.linearLayoutTermsConditions.setOnClickListener(v -> openLink(TERMS_URL));

        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    private void initBlockingOptions(BlockingOptionsSectionBinding section) {
        showBlockingMethod(section);
        section.layoutBlockMethod.setOnClickListener(v ->
                DialogUtilKtn.INSTANCE.chooseBlockingMethodDialog(this, new DialogUtilKtn.OnChoiceDialogClickCallback() {
                    @Override
                    public void onNegativeClick(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                    }

                    @Override
                    public void onPositiveClick(DialogInterface dialogInterface, int choice) {
                        sharedPreference.setBlockingMethod(choice);
                        CalldoradoBlocking.setBlockType(choice == 1 ? BlockType.MUTE : BlockType.HANGUP);
                        showBlockingMethod(section);
                        dialogInterface.dismiss();
                    }
                }));

        section.switchBlockExceptContacts.setChecked(sharedPreference.getBlockingExceptContacts());
        section.switchBlockExceptContacts.setOnCheckedChangeListener((button, checked) -> {
            sharedPreference.setBlockingExceptContacts(checked);
            // Whitelist mode lets through only the whitelist and, with contacts not blocked, the contacts.
            CalldoradoBlocking.activateCallBlocking(checked ? BlockingState.WHITELIST_BLOCKING : BlockingState.BLACKLIST_BLOCKING, null, null);
            CalldoradoBlocking.blockContacts(false);
        });

        section.switchBlockPrivate.setChecked(sharedPreference.getBlockingPrivateNumbers());
        section.switchBlockPrivate.setOnCheckedChangeListener((button, checked) -> {
            sharedPreference.setBlockingPrivateNumbers(checked);
            CalldoradoBlocking.setBlockPrivateNumbers(checked);
        });

        section.switchBlockInternational.setChecked(sharedPreference.getBlockingInternationalNumbers());
        section.switchBlockInternational.setOnCheckedChangeListener((button, checked) -> {
            sharedPreference.setBlockingInternationalNumbers(checked);
            applyInternationalBlocking();
            if (checked) showAcceptedCountriesDialog();
        });
        section.textViewBlockInternational.setOnClickListener(v -> {
            if (sharedPreference.getBlockingInternationalNumbers()) showAcceptedCountriesDialog();
        });
    }

    private void showBlockingMethod(BlockingOptionsSectionBinding section) {
        section.textViewBlockMethod.setText(sharedPreference.getBlockingMethod() == 1 ? R.string.mute : R.string.hang_up);
    }

    /**
     * The country picker: a search field over all countries and the accepted ones as tags that can be removed.
     */
    private void showAcceptedCountriesDialog() {
        SettingsBlockInternationalSectionBinding section = SettingsBlockInternationalSectionBinding.inflate(getLayoutInflater());
        List<Country> accepted = new ArrayList<>(sharedPreference.getAcceptedCountryCalls());
        section.recyclerViewSelectedCountries.setLayoutManager(new LinearLayoutManager(this));
        Runnable[] showTags = new Runnable[1];
        showTags[0] = () -> {
            TagAdapter tagAdapter = new TagAdapter(new ArrayList<>(accepted), position -> {
                accepted.remove(position);
                saveAcceptedCountries(accepted);
                showTags[0].run();
            });
            tagAdapter.setMeasureHelper$phoneblocker(new MeasureHelper(tagAdapter, accepted.size()));
            section.recyclerViewSelectedCountries.setAdapter(tagAdapter);
            section.cardViewAcceptedCountries.setVisibility(accepted.isEmpty() ? View.GONE : View.VISIBLE);
        };
        showTags[0].run();

        CountryArrayAdapter countryAdapter = new CountryArrayAdapter(this, R.layout.country_spinner_layout, allCountries(this));
        section.autoCompleteSearchCountry.setThreshold(1);
        section.autoCompleteSearchCountry.setAdapter(countryAdapter);
        section.autoCompleteSearchCountry.setOnItemClickListener((parent, view, position, id) -> {
            Country country = countryAdapter.getItem(position);
            section.autoCompleteSearchCountry.setText("");
            if (!accepted.contains(country)) {
                accepted.add(country);
                saveAcceptedCountries(accepted);
                showTags[0].run();
            }
        });

        new AlertDialog.Builder(this, R.style.DialogLayout)
                .setView(section.getRoot())
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void saveAcceptedCountries(List<Country> accepted) {
        sharedPreference.setAcceptedCountryCalls(accepted);
        sharedPreference.setBlockCountries(!accepted.isEmpty());
        applyInternationalBlocking();
    }

    /**
     * Hands the international rule to Calldorado blocking. With no accepted countries every international number is
     * blocked. With accepted countries, the country codes of all other countries are blocked as prefixes instead,
     * so the accepted ones (and the home country) ring through. Switching off takes back what was added.
     */
    private void applyInternationalBlocking() {
        android.content.SharedPreferences prefs = getSharedPreferences(SharedPreference.PREFS_NAME, MODE_PRIVATE);
        Set<String> previous = new HashSet<>(prefs.getStringSet(PREFIXES_KEY, new HashSet<>()));
        Set<String> wanted = new HashSet<>();
        boolean on = sharedPreference.getBlockingInternationalNumbers();
        List<Country> accepted = sharedPreference.getAcceptedCountryCalls();
        if (on && !accepted.isEmpty()) {
            Set<String> allowed = new HashSet<>();
            for (Country c : accepted) allowed.add(c.getDial_code().replace("+", ""));
            allowed.add(String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(homeRegion(this))));
            for (Country c : allCountries(this)) {
                String code = c.getDial_code().replace("+", "");
                if (!allowed.contains(code)) wanted.add(code);
            }
        }
        CalldoradoBlocking.setBlockInternationalNumbers(on && accepted.isEmpty());
        for (String code : previous) if (!wanted.contains(code)) CalldoradoBlocking.deleteBlockedPrefix(code);
        for (String code : wanted) if (!previous.contains(code)) CalldoradoBlocking.addBlockedPrefix(code);
        prefs.edit().putStringSet(PREFIXES_KEY, wanted).apply();
    }

    private static String homeRegion(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getSimCountryIso();
        if (iso == null || iso.isEmpty()) iso = Locale.getDefault().getCountry();
        return iso.toUpperCase(Locale.ROOT);
    }

    /**
     * Every country with a calling code, named in the device's language, by name.
     */
    static List<Country> allCountries(Context context) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        String home = homeRegion(context);
        List<Country> countries = new ArrayList<>();
        for (String region : util.getSupportedRegions()) {
            String name = new Locale("", region).getDisplayCountry();
            countries.add(new Country(name, "+" + util.getCountryCodeForRegion(region), region, region.equals(home)));
        }
        Collections.sort(countries, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        return countries;
    }

    private void openLink(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // Without an app to open the link, the tap does nothing.
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (binding.drawerLayoutSettings.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayoutSettings.closeDrawer(GravityCompat.START);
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
            intent = new Intent(this, BlackListActivity.class);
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
        } else if (id == R.id.action_privacy) {
            setSelectedItem(6);
            openLink(PRIVACY_URL);
        } else if (id == R.id.action_terms) {
            setSelectedItem(7);
            openLink(TERMS_URL);
        } else if (id == R.id.action_licenses) {
            startActivity(new Intent(this, LicenseActivity.class));
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return true;
    }

    /**
     * Checks the drawer item at pos (0 home ... 7 terms, the menu's order) and unchecks the others.
     */
    private void setSelectedItem(int pos) {
        for (int i = 0; i <= 7; i++) {
            binding.navView.getMenu().getItem(i).setChecked(i == pos);
        }
    }
}
