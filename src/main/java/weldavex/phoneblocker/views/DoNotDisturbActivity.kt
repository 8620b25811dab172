/*
 * Runs a do-not-disturb screen with two switches. One switch turns call blocking to whitelist mode
 * after the phone permissions are checked, and turning it off goes back to blacklist mode. The
 * other switch enables location-based do-not-disturb: the user taps the map or searches for a
 * place, and up to five places are saved to SharedPreference, registered as geofences and drawn as
 * markers with circles. The in-memory selectedPlacesList mirrors the saved places, and mMap stays
 * null until onMapReady, so map drawing repeats once the map arrives. Permission dialogs and the
 * settings screens report back through onRequestPermissionsResult and onActivityResult, keyed by
 * request codes 28, 100 and 120.
 */
package weldavex.phoneblocker.views

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.calldorado.Calldorado
import com.calldorado.blocking.BlockingState
import com.calldorado.blocking.CalldoradoBlocking
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView

import weldavex.phoneblocker.R
import weldavex.phoneblocker.getHtmlText
import weldavex.phoneblocker.isToday
import weldavex.phoneblocker.adapter.tagadapter.PlacesAdapter
import weldavex.phoneblocker.databinding.ActivityDoNotDisturbBinding
import weldavex.phoneblocker.geofence.GeoFenceHelper
import weldavex.phoneblocker.geofence.LocationHelper
import weldavex.phoneblocker.geofence.NotificationHelper
import weldavex.phoneblocker.location_permission.LocationDialog
import weldavex.phoneblocker.models.Places
import weldavex.phoneblocker.places.AutoCompleteHelper
import weldavex.phoneblocker.places.SearchPlacesHelper
import weldavex.phoneblocker.places.SuggestionListAdapter
import weldavex.phoneblocker.presentation.main.view.HomeActivity
import weldavex.phoneblocker.utils.Constants
import weldavex.phoneblocker.utils.KeyboardUtil
import weldavex.phoneblocker.utils.Permissions
import weldavex.phoneblocker.utils.RemoteConfigHelper
import weldavex.phoneblocker.utils.ScheduleNotDisturbNotification
import weldavex.phoneblocker.utils.SharedPreference
import weldavex.phoneblocker.utils.Utils
import weldavex.phoneblocker.utils.hasPermission
import weldavex.phoneblocker.utils.requestBackgroundLocationQ
import weldavex.phoneblocker.utils.requestBackgroundLocationR
import weldavex.phoneblocker.utils.requestForegroundLocationM
import weldavex.phoneblocker.utils.requestNotification
import weldavex.phoneblocker.utils.requestUpgradeToFineLocation
import weldavex.phoneblocker.viewmodels.HomeViewModel

import java.io.IOException
import java.util.Calendar
import java.util.LinkedList
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The activity registers itself as the listener for the navigation drawer, the map-ready callback,
 * map clicks and place removal from the chosen-places list.
 */
class DoNotDisturbActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, OnMapReadyCallback, GoogleMap.OnMapClickListener, PlacesAdapter.RemoveTaggedCountryListener {

    private lateinit var binding: ActivityDoNotDisturbBinding
    /**
     * Created and registered in initView for the "dnd_switch_off" action. It only unchecks the
     * do-not-disturb switch and does not touch the saved preference.
     */
    private lateinit var mBroadcastReceiver: BroadcastReceiver
    /**
     * Assigned in drawerInit, which must run before anything that sets isDraggable or state or
     * adds a callback on it.
     */
    private lateinit var choosenLocationsBottomSheet: BottomSheetBehavior<LinearLayout>
    /**
     * Set to true only when the user checks the switch on an API level above M. The permission
     * result, the settings result and the dialog cancel listener read it to decide whether to
     * apply or undo do-not-disturb.
     */
    private var isNotDisturb: Boolean = false
    /**
     * Nullable, and every use goes through ?., so a null view model makes each `isDndEnabled(...)
     * == false` test false and skips the switch back to blacklist blocking.
     */
    private var viewModel: HomeViewModel? = null
    /**
     * Used only for isProviderEnabled(GPS_PROVIDER) checks before the location toggle is enabled.
     */
    private lateinit var manager: LocationManager
    private lateinit var geoFencingClient: GeofencingClient
    private lateinit var geoFenceHelper: GeoFenceHelper
    private lateinit var tagPlacesAdapter: PlacesAdapter
    /**
     * The adapter is built over this same list object. addDNDPlace and onRemove change it and then
     * write it back to SharedPreference, so the two copies stay in step.
     */
    private var selectedPlacesList: MutableList<Places> = ArrayList()
    /**
     * Keeps checkGPSEnable from stacking a second GPS dialog. Both dialog buttons reset it to
     * false.
     */
    private var gpsDialogShown: Boolean = false
    /**
     * Scratch flag that checkAddPlaceExistBefore resets to false on every call.
     */
    private var placeExistBefore: Boolean = false
    /**
     * Null until onMapReady runs. Callers either test it or use ?., except addMarker, which
     * requires it to be set.
     */
    private var mMap: GoogleMap? = null
    private var mapFragment: SupportMapFragment? = null
    /**
     * Set to true just before a suggestion is written into the search box. The onQueryTextChange
     * that follows then clears suggestions instead of starting a new autocomplete, and resets the
     * flag.
     */
    private var localQueryTextChange = false
    /**
     * Stays null when the Places API is disabled in remote config, so every call on it uses ?.
     */
    var suggestionAdapter: SuggestionListAdapter? = null

    /**
     * The map is requested asynchronously before initView runs, so initView normally works with a
     * null mMap and onMapReady later draws the map part.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDoNotDisturbBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        // Sends this stat on every creation of the activity, including recreation.
        Calldorado.sendStat(this, "side_nav_donotdisturb_pressed")

        manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as? SupportMapFragment
        // Uses !! here, so a layout without a SupportMapFragment under R.id.map throws. onMapReady
        // is called later, not inside this call.
        mapFragment!!.getMapAsync(this)
        initView()

    }

    private fun initView() {
        drawerInit()
        createDNDNotificationChannel()
        // Runs before the switch is read from preferences, because it may force the saved
        // do-not-disturb flag to false when phone permissions are missing.
        checkPermissionOnStart()
        binding.activityDoNotDisturbMain.dndSwitchesLayout.switchDonotDisturb.isChecked =
            SharedPreference(this).notDisturb
        binding.activityDoNotDisturbMain.dndSwitchesLayout.switchDonotDisturb.setOnClickListener { view: View? ->
            if (binding.activityDoNotDisturbMain.dndSwitchesLayout.switchDonotDisturb.isChecked) {
                // Above M (API 24 and later) the switch goes through checkAndRequest. On M and
                // below, whitelist blocking, contact blocking, the reminder and the saved flag are
                // applied directly. For example, on API 23 the else branch runs with no permission
                // check.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    isNotDisturb = true
                    checkAndRequest(isNotDisturb)
                } else {
                    CalldoradoBlocking.activateCallBlocking(
                        BlockingState.WHITELIST_BLOCKING,
                        null,
                        "DoNotDisturbActivity"
                    )
                    CalldoradoBlocking.blockContacts(true)
                    // Schedules the reminder with argument 30. The same value is used in
                    // resultFromPermissions.
                    ScheduleNotDisturbNotification(this).scheduleReminder(30)
                    SharedPreference(this).setNotDisturbSharedPref(true)
                }
            } else {
                SharedPreference(this).setNotDisturbSharedPref(false)
                binding.activityDoNotDisturbMain.dndSwitchesLayout.switchDonotDisturb.isChecked =
                    false
                ScheduleNotDisturbNotification(this).cancelNotification()
                checkEmptyPlaces()

                // Blacklist blocking and blockContacts(false) are restored only when the view
                // model's isDndEnabled check on the preferences returns false.
                if (viewModel?.isDndEnabled(
                        SharedPreference(this)
                    ) == false
                ) {
                    CalldoradoBlocking.activateCallBlocking(
                        BlockingState.BLACKLIST_BLOCKING,
                        null,
                        "DoNotDisturbActivity"
                    )
                    CalldoradoBlocking.blockContacts(false)
                }
                Log.d(
                    "SettingsActivity",
                    "Don't Disturb shared : " + SharedPreference(this).notDisturb
                )
            }
        }

        // Receives broadcasts only while it is registered, that is from initView onward, for the
        // action in the filter below.
        mBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    "dnd_switch_off" -> binding.activityDoNotDisturbMain.dndSwitchesLayout.switchDonotDisturb.isChecked =
                        false
                }
            }
        }

        val filter = IntentFilter("dnd_switch_off")
        registerReceiver(mBroadcastReceiver, filter)

        // Loads the saved places once. Later changes go through selectedPlacesList and are written
        // back.
        selectedPlacesList = if (SharedPreference(this).getSelectedDNDPlaces() != null) SharedPreference(this).getSelectedDNDPlaces() else ArrayList()
        // Restores the location switch from preferences. enableDNDLocationToggle returns without
        // changes when both fine and background location are denied.
        if (SharedPreference(this).dndLocation) enableDNDLocationToggle() else disableDNDLocationToggle()
        // Checking the switch starts the permission and GPS flow and, separately, posts a
        // notification if the device is already inside a saved place. Unchecking it disables
        // location do-not-disturb.
        binding.activityDoNotDisturbMain.dndSwitchesLayout.switchDndLocation.setOnClickListener {
            if (binding.activityDoNotDisturbMain.dndSwitchesLayout.switchDndLocation.isChecked) {
                enableUserLocationV1()
                // Runs right after the permission flow has started, whatever that flow decides.
                showNotificationsForCurrentLocation()
            } else {
                disableDNDLocationToggle()
            }
        }
        initSuggestAdapter()
        initSearchView()
        geoFencingClient = LocationServices.getGeofencingClient(this)
        geoFenceHelper = GeoFenceHelper(this)
        // Registers a geofence again for every saved place when location do-not-disturb is on.
        // Each success also draws a circle, which is skipped if the map is not ready yet.
        if (SharedPreference(this).dndLocation) for (place in selectedPlacesList) addGeofence(
            place
        )
        // Setting a click listener makes the overlay clickable, so touches on it are consumed and
        // do not reach the views beneath.
        binding.activityDoNotDisturbMain.disabledDndLocationView.setOnClickListener { }

        // Flips the arrow: rotationX 360 when collapsed, and 180 when expanded or half expanded.
        // Dragging and settling states leave it unchanged.
        choosenLocationsBottomSheet.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> binding.activityDoNotDisturbMain.dndChosenLocationBottomsheet.bottomSheetArrow.rotationX =
                        360f
                    BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_HALF_EXPANDED -> binding.activityDoNotDisturbMain.dndChosenLocationBottomsheet.bottomSheetArrow.rotationX =
                        180f
                    else -> {}
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })

        // The button toggles between collapsed and half expanded, and fully expanded also
        // collapses. Intermediate states are ignored.
        binding.activityDoNotDisturbMain.dndChosenLocationBottomsheet.chosenLocationsBtn.setOnClickListener {
            when (choosenLocationsBottomSheet.state) {
                BottomSheetBehavior.STATE_COLLAPSED -> choosenLocationsBottomSheet.state =
                    BottomSheetBehavior.STATE_HALF_EXPANDED
                BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_HALF_EXPANDED -> choosenLocationsBottomSheet.state =
                    BottomSheetBehavior.STATE_COLLAPSED
                else -> {}
            }
        }
        
        // Index 3 is the Do Not Disturb item, matching the index used in onNavigationItemSelected.
        setSelectedItem(3)
        val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        // The title is set only if a view with toolbar_title is found.
        toolbarTitle?.setText(R.string.do_not_disturb)
    }

    /**
     * Checks exactly one of the drawer items 0 to 7 and unchecks the rest. The menu must have at
     * least eight items, or getItem throws.
     */
    private fun setSelectedItem(currentItemIndex: Int) {
        for(index in 0..7) {
            if (index == currentItemIndex) {
                binding.navView.menu.getItem(index).isChecked = true
            } else {
                binding.navView.menu.getItem(index).isChecked = false
            }
        }
    }

    /**
     * Does nothing unless location do-not-disturb is saved as on. With GPS on it enables the
     * toggle (now with a map, so the location layer and markers are added), rebuilds the list,
     * redraws the places and centres on the device. With GPS off it asks to enable GPS.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        googleMap.setOnMapClickListener(this)
        if (SharedPreference(this).dndLocation) {
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                enableDNDLocationToggle()
                tagsPlacesAdapter()
                drawDNDLocationsOnMap()
                getDeviceLocation()
            } else {
                checkGPSEnable()
            }
        }
    }

    /**
     * Each branch marks its item and then starts its screen with NEW_TASK | CLEAR_TOP, assigning
     * the new Intent to the activity's own intent property.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == R.id.item_home) {
            setSelectedItem(0)
            intent = Intent(this, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        } else if (id == R.id.log_calls) {
            setSelectedItem(1)
            intent = Intent(this, CallLogListActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        } else if (id == R.id.blocked_numbers) {
            setSelectedItem(2)
            intent = Intent(this, BlackListActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        } else if (id == R.id.donot_disturb) {
            // This screen is already shown, so it only closes the drawer.
            binding.drawerDnd.closeDrawers()
            setSelectedItem(3)
        } else if (id == R.id.show_last_aftercall) {
            setSelectedItem(4)
            Calldorado.sendStat(this, "side_nav_latest_call_pressed")
            // Any failure of the last-call screen is printed and ignored.
            try {
                Calldorado.showLastCallScreen(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (id == R.id.action_settings) {
            setSelectedItem(5)
            intent = Intent(this, SettingsActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        } else if (id == R.id.action_privacy) {
            setSelectedItem(6)
            // Opens the policy page in a viewer app. ActivityNotFoundException is caught for when
            // no app handles ACTION_VIEW.
            intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://legal.example/privacy-policy/")
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        } else if (id == R.id.action_terms) {
            setSelectedItem(7)
            intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://legal.example/end-user-license-agreement/")
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }

        // Returning false tells NavigationView not to show the item as selected itself; the
        // checked state is set by setSelectedItem.
        return false
    }

    /*
    * This function initializes Nav Drawer
    * */
    private fun drawerInit() {
        // The toggle links the drawer to the toolbar's navigation icon. syncState aligns the icon
        // with the drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(
            this,
            binding.drawerDnd,
            binding.activityDoNotDisturbMain.mainToolbar.toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        binding.drawerDnd.addDrawerListener(toggle)
        toggle.syncState()
        binding.navView.setNavigationItemSelectedListener(this)
        // Assigns the lateinit bottom sheet behaviour that initView and the toggle helpers depend
        // on.
        choosenLocationsBottomSheet =
            BottomSheetBehavior.from(binding.activityDoNotDisturbMain.dndChosenLocationBottomsheet.chosenLocationsBottomSheet)
    }

    /*
     * This function creates the notification channels on Oreo+
     * */
    private fun createDNDNotificationChannel() {
        try {
            // Channels exist only on O and later. Both are created in one call with high
            // importance, and creating a channel with an existing ID updates it instead of
            // duplicating it. Any exception is printed and ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val dndChannel = NotificationChannel(
                    "dnd_channel",
                    getString(R.string.do_not_disturb),
                    NotificationManager.IMPORTANCE_HIGH
                )
                dndChannel.description = getString(R.string.do_not_disturb_desc)

                val dndLocationChannel = NotificationChannel(
                    "dnd_location_channel",
                    getString(R.string.do_not_disturb_at_location),
                    NotificationManager.IMPORTANCE_HIGH
                )
                dndLocationChannel.description = getString(R.string.do_not_disturb_location_desc)

                val notificationManager =
                    applicationContext.getSystemService(NotificationManager::class.java)

                notificationManager!!.createNotificationChannels(
                    listOf(
                        dndChannel, dndLocationChannel
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns at once on M and below, matching the switch handler, which skips permission checks
     * there.
     */
    private fun checkPermissionOnStart() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return
        }
        val permissionsDenied: MutableList<String> = LinkedList()
        var permission: String

        // Collects every phone permission that is not granted. Even one missing permission forces
        // do-not-disturb off and resets blocking to blacklist, with contacts and international
        // numbers not blocked.
        for (i in Permissions.PERMISSIONS_PHONE.indices) {
            permission = Permissions.PERMISSIONS_PHONE[i]
            if (!this.hasPermission(permission)) {
                permissionsDenied.add(permission)
            }
        }
        val size = permissionsDenied.size
        if (size > 0) {
            SharedPreference(this).setNotDisturbSharedPref(false)
            binding.activityDoNotDisturbMain.dndSwitchesLayout.switchDonotDisturb.isChecked =
                false
            ScheduleNotDisturbNotification(this).cancelNotification()

            CalldoradoBlocking.activateCallBlocking(
                BlockingState.BLACKLIST_BLOCKING,
                null,
                "SettingsActivity"
            )
            CalldoradoBlocking.blockContacts(false)
            CalldoradoBlocking.setBlockInternationalNumbers(false)
        }

        if (SharedPreference(this).dndLocation) {
            // On Q and later the toggle needs background location plus notification permission;
            // earlier versions need only fine location. If the permissions are missing, the toggle
            // is disabled.
            if (Permissions.isAndroidQAndGreater) {
                if (hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) && hasPermission(
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                ) {
                    if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        // At this point in onCreate mMap is normally still null, so nothing is
                        // enabled here, and onMapReady does it later.
                        mMap?.let { enableDNDLocationToggle() }
                    } else {
                        checkGPSEnable()
                    }
                    // Runs after the GPS check whether or not GPS is on.
                    nudgeFineLocationPermission()
                } else {
                    disableDNDLocationToggle()
                }
            } else {
                if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        mMap?.let { enableDNDLocationToggle() }
                    } else {
                        checkGPSEnable()
                    }
                } else {
                    disableDNDLocationToggle()
                }
            }
        } else {
            // When location do-not-disturb is saved as off, only the switch view is unchecked; the
            // blocking state is not changed.
            binding.activityDoNotDisturbMain.dndSwitchesLayout.switchDndLocation.isChecked = false
        }
    }

    /**
     * If any phone permission is missing, the settings dialog is shown. Otherwise do-not-disturb
     * is applied at once.
     */
    private fun checkAndRequest(isNotDisturbPermission: Boolean) {
        val permissionsDenied =
            Permissions.PERMISSIONS_PHONE.any { permission -> !hasPermission(permission) }
        if (permissionsDenied) {
            showLogPermissionDialog()
        } else {
            resultFromPermissions(isNotDisturbPermission)
        }
    }

    /**
     * The positive button opens this app's details screen with request code 100, and
     * onActivityResult reapplies do-not-disturb if all phone permissions are granted on return.
     */
    private fun showLogPermissionDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.permissions_needed))
        builder.setMessage(getString(R.string.call_log_permission_message))
        builder.setPositiveButton(
            getString(R.string.call_log_permission_go_to_settings),
            DialogInterface.OnClickListener { dialog, which ->
                val i = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // Builds the "package:<name>" URI that the application-details settings screen
                // expects.
                i.data = Uri.fromParts("package", packageName, null)
                startActivityForResult(i, 100)
                dialog.dismiss()
            })

        val dialog = builder.create()
        // Runs only when the dialog is cancelled (back or a tap outside), not when the button
        // dismisses it. It undoes the switch when it was turned on; otherwise it only clears
        // international-number blocking.
        dialog.setOnCancelListener { dialogInterface ->
            if (isNotDisturb) {
                SharedPreference(this).setNotDisturbSharedPref(false)
                binding.activityDoNotDisturbMain.dndSwitchesLayout.switchDonotDisturb.isChecked = false
                if (viewModel?.isDndEnabled(SharedPreference(this)) == false) {
                    CalldoradoBlocking.activateCallBlocking(
                        BlockingState.BLACKLIST_BLOCKING,
                        null,
                        "DoNotDisturbActivity"
                    )
                    CalldoradoBlocking.blockContacts(false)
                }
                Log.d(
                    "DoNotDisturbActivity",
                    "Don't Disturb shared : " + SharedPreference(this).notDisturb
                )
            } else {
                CalldoradoBlocking.setBlockInternationalNumbers(false)
            }
        }
        dialog.show()
    }

    /*
    * Turns Do Not Disturb on once the phone permissions are granted.
    * */
    private fun resultFromPermissions(isNotDisturbPermission: Boolean) {
        // Does nothing when the flag is false, so callers can pass isNotDisturb without checking
        // it.
        if (isNotDisturbPermission) {
            SharedPreference(this).setNotDisturbSharedPref(true)
            binding.activityDoNotDisturbMain.dndSwitchesLayout.switchDonotDisturb.isChecked = true

            // schedule the Do Not Disturb reminder notification
            ScheduleNotDisturbNotification(this).scheduleReminder(30)
            Log.d(
                "SettingsActivity",
                "Don't Disturb shared : " + SharedPreference(this).notDisturb
            )

            // Applies whitelist blocking after the preference and reminder are set, the same order
            // as the M-and-below path in initView.
            CalldoradoBlocking.activateCallBlocking(
                BlockingState.WHITELIST_BLOCKING,
                null,
                "DoNotDisturbActivity"
            )
            CalldoradoBlocking.blockContacts(true)
        }
    }

    /*
     * This function handles requestPermission() callback
     * */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // For code 28, Permissions.permissionsResults is rebuilt from scratch, pairing each
            // permission with whether it was granted. For example, [A granted, B denied] gives
            // {A=true, B=false}, so the switch is unchecked. This happens only if isNotDisturb is
            // true, and the saved preference is left unchanged.
            28 -> {
                // The results are read only when both arrays have the same length, so the indexes
                // line up.
                if (permissions.size == grantResults.size) {
                    var index = 0
                    Permissions.permissionsResults = mapOf()
                    while (index < permissions.size) {
                        val permissionGranted = grantResults[index] == PackageManager.PERMISSION_GRANTED
                        Permissions.permissionsResults += permissions[index] to permissionGranted
                        index++
                    }
                    if (Permissions.permissionsResults.containsValue(false)) {
                        if (isNotDisturb) {
                            binding.activityDoNotDisturbMain.dndSwitchesLayout.switchDonotDisturb.isChecked = false
                        }
                    } else {
                        resultFromPermissions(isNotDisturb)
                    }
                }
            }
            // Code 120 uses the same tiered checks as enableUserLocationV1. On Q exactly, a denied
            // background-location result shows the feedback dialog and stops there.
            120 -> {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    val index = permissions.indexOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    if (index != -1 && grantResults[index] == PackageManager.PERMISSION_DENIED) {
                        LocationDialog(
                            getString(R.string.location_dialog_title2),
                            getHtmlText(
                                R.string.location_dialog_text_feedback,
                                getString(R.string.location_dialog_featurename)
                            ),
                            getString(R.string.ok)
                        ).apply {
                            // Disables the location toggle while the dialog is being built, before
                            // it is shown.
                            disableDNDLocationToggle()
                        }.show(supportFragmentManager, "LocationDialog")
                        return
                    }
                }

                // Newer tiers are tested first: S+ needs background location and notifications; Q
                // and R need fine and background location; M+ needs fine location; below M the
                // toggle is enabled directly.
                if (Permissions.isAndroidSAndGreater) {
                    if (hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) && hasPermission(
                            Manifest.permission.POST_NOTIFICATIONS
                        )
                    ) {
                        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            enableDNDLocationToggle()
                        } else {
                            checkGPSEnable()
                        }
                    } else {
                        disableDNDLocationToggle()
                    }
                } else if (Permissions.isAndroidQAndGreater) {
                    if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) && hasPermission(
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        )
                    ) {
                        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            enableDNDLocationToggle()
                        } else {
                            checkGPSEnable()
                        }
                    } else {
                        disableDNDLocationToggle()
                    }
                } else if (Permissions.isAndroidMAndGreater) {
                    if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            enableDNDLocationToggle()
                        } else {
                            checkGPSEnable()
                        }
                    } else {
                        disableDNDLocationToggle()
                    }
                } else {
                    enableDNDLocationToggle()
                }
            }
            else -> {}
        }
    }

    /*
     * This function to get result for enable GPS
     * */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is ignored. The outcome is read again from the GPS provider and the granted
        // permissions, because the settings screen returns no useful result.
        // Code 100 is the app's settings screen opened from the phone permission dialog.
        if (requestCode == 100 && Permissions.PERMISSIONS_PHONE.all { hasPermission(it) }) {
            resultFromPermissions(isNotDisturb)
        }
        // Code 120 also comes from the GPS settings screen opened in checkGPSEnable. On success
        // this path also recentres the camera, rebuilds the list and redraws the places, which the
        // permission-result path does not.
        if (requestCode == 120) {
            if (Permissions.isAndroidQAndGreater) {
                if (hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) && hasPermission(
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                ) {
                    if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        enableDNDLocationToggle()
                        getDeviceLocation()
                        tagsPlacesAdapter()
                        drawDNDLocationsOnMap()
                    } else {
                        checkGPSEnable()
                    }
                } else {
                    disableDNDLocationToggle()
                }
            } else if (Permissions.isAndroidMAndGreater) {
                if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        enableDNDLocationToggle()
                        getDeviceLocation()
                        tagsPlacesAdapter()
                        drawDNDLocationsOnMap()
                    } else {
                        checkGPSEnable()
                    }
                } else {
                    disableDNDLocationToggle()
                }
            } else {
                if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    enableDNDLocationToggle()
                    getDeviceLocation()
                    tagsPlacesAdapter()
                    drawDNDLocationsOnMap()
                } else {
                    checkGPSEnable()
                }
            }
        }
    }

    /**
     * The search box and suggestion list are shown only when remote config enables the Places API.
     */
    private fun initSuggestAdapter() {
        if (RemoteConfigHelper.isPlacesApiEnabled()) {
            binding.activityDoNotDisturbMain.searchView.visibility = View.VISIBLE
            suggestionAdapter = SuggestionListAdapter(this)
            binding.activityDoNotDisturbMain.suggestionListview.adapter = suggestionAdapter

            suggestionAdapter?.onClickItemListener {
                runOnUiThread { // make below lines run on main thread
                    // Setting the flag first keeps the setQuery call below from starting another
                    // autocomplete request. Because submit is true, it goes on to
                    // onQueryTextSubmit and runs a full search for the chosen text.
                    localQueryTextChange = true
                    binding.activityDoNotDisturbMain.searchView.setQuery(
                        it,
                        true
                    )
                    // Empties the suggestion list once a suggestion has been picked.
                    suggestionAdapter?.loadData(java.util.ArrayList())
                }
            }
        } else {
            binding.activityDoNotDisturbMain.searchView.visibility = View.GONE
        }
    }

    private fun initSearchView() {
        // Both the remote-config switch and a non-blank key are needed; otherwise the search box
        // is hidden.
        val key: String = RemoteConfigHelper.getApiKey()
        if (RemoteConfigHelper.isPlacesApiEnabled()) {
            if (key.isNotBlank()) {
                binding.activityDoNotDisturbMain.searchView.visibility = View.VISIBLE
                binding.activityDoNotDisturbMain.searchView.queryHint =
                    this.getString(R.string.search_for_location_to_add)
                binding.activityDoNotDisturbMain.searchView.setIconifiedByDefault(false)
                // Expanding and then clearing focus leaves the field open without focus, so the
                // keyboard is not shown on start.
                binding.activityDoNotDisturbMain.searchView.onActionViewExpanded()
                binding.activityDoNotDisturbMain.searchView.clearFocus()
                binding.activityDoNotDisturbMain.searchView.setOnClickListener {
                    binding.activityDoNotDisturbMain.searchView.onActionViewExpanded()
                }
                // Returning true consumes the close event, so SearchView's default close handling
                // does not run; it only loses focus and hides the keyboard.
                binding.activityDoNotDisturbMain.searchView.setOnCloseListener {
                    binding.activityDoNotDisturbMain.searchView.clearFocus()
                    KeyboardUtil.hideKeyboard(this)
                    true
                }
                binding.activityDoNotDisturbMain.searchView.setOnQueryTextListener(object :
                    SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String): Boolean {
                        // The search is biased to the camera target, so it needs the map.
                        // Returning false leaves the submit to SearchView's default handling.
                        if (mMap == null) return false
                        KeyboardUtil.hideKeyboard(this@DoNotDisturbActivity)
                        val cameraPosition = mMap?.cameraPosition?.target

                        // Sends the query with the camera target's latitude and longitude as
                        // strings. The results go to DoNotDisturbActivityPlaceSearchCallback.
                        SearchPlacesHelper.search(
                            this@DoNotDisturbActivity,
                            key,
                            query,
                            cameraPosition?.latitude.toString(),
                            cameraPosition?.longitude.toString(),
                            DoNotDisturbActivityPlaceSearchCallback(this@DoNotDisturbActivity)
                        )

                        return true
                    }

                    override fun onQueryTextChange(newText: String): Boolean {
                        // Autocomplete starts only from three characters, with a map, and outside
                        // a programmatic change. For example, "ab" clears the suggestions and
                        // "abc" requests them.
                        if (newText.length >= 3 && mMap != null && !localQueryTextChange) {
                            val cameraPosition = mMap?.cameraPosition?.target

                            AutoCompleteHelper.autoComplete(
                                this@DoNotDisturbActivity,
                                key,
                                newText,
                                cameraPosition?.latitude.toString(),
                                cameraPosition?.longitude.toString(),
                                DoNotDisturbActivitySuggestionCallback(this@DoNotDisturbActivity)
                            )

                            // Returns without resetting localQueryTextChange, which is false on
                            // this path anyway.
                            return true
                        } else {
                            runOnUiThread { // make below lines run on main thread
                                suggestionAdapter?.loadData(java.util.ArrayList())
                            }
                        }

                        // Resets the flag after the one programmatic change it was set for.
                        localQueryTextChange = false

                        return false
                    }
                })
            } else {
                binding.activityDoNotDisturbMain.searchView.visibility = View.GONE
            }
        } else {
            binding.activityDoNotDisturbMain.searchView.visibility = View.GONE
        }
    }

    override fun onMapClick(latLng: LatLng) {
        // A new place is considered only while fewer than five are saved.
        when (checkPlacesLimit()) {
            true -> checkAddPlaceExistBefore(latLng)
            false -> {}
        }
    }

    /**
     * Needs a ready map and a non-null point, since both are forced with !!. Each marker moves the
     * camera to zoom 16, so drawing several places ends on the last one.
     */
    private fun addMarker(latLng: LatLng?) {
        mMap!!.addMarker(MarkerOptions().position(latLng!!))
        mMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
    }

    /**
     * Draws the geofence radius from Constants. Nothing is drawn when the point or the map is
     * null. The stroke alpha is 225 and the fill alpha is 65, so the outline is nearly opaque and
     * the inside translucent.
     */
    private fun addCircle(latLng: LatLng?) {
        latLng?.let { it ->
            mMap?.addCircle(
                CircleOptions()
                    .center(it)
                    .radius(Constants.GEO_FENCE_RAIDUS.toDouble())
                    .strokeColor(Color.argb(225, 63, 81, 181))
                    .fillColor(Color.argb(65, 63, 81, 181))
                    .strokeWidth(4f)
            )
        }
    }

    /**
     * Location permission is not checked here. Callers are relied on to hold it, which the lint
     * suppression hides.
     */
    @SuppressLint("MissingPermission")
    private fun addGeofence(place: Places) {
        val geofence = geoFenceHelper.getGeofence(place)
        val geofencingRequest = geoFenceHelper.getGeofencingRequest(geofence)
        val pendingIntent = geoFenceHelper.getPendingIntent()
        // The circle is drawn only after the geofence is added. A failure is only logged, with the
        // helper's error text.
        val task = geoFencingClient.addGeofences(geofencingRequest, pendingIntent)
        task.addOnSuccessListener {
            addCircle(place.latLng)
            Log.d("MainActivity", "onSuccess: Geofence Added...")
        }
            .addOnFailureListener { e ->
                val errorMessage = geoFenceHelper.getErrorString(e)
                Log.d("MainActivity", "onFailure: ${errorMessage!!}")
            }
    }

    /**
     * On S and later, without fine location, it offers the upgrade at most once a day. The
     * timestamp is saved before the prompt, so a dismissed prompt also waits until the next day.
     */
    private fun nudgeFineLocationPermission() {
        if (
            Permissions.isAndroidSAndGreater
            && !hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            val sharedPreference = SharedPreference(this)
            if (!isToday(sharedPreference.getUpgradeToFineLocationLastShown())) {
                // Launched on the main dispatcher in lifecycleScope, so it is cancelled if the
                // activity is destroyed first.
                lifecycleScope.launch(Dispatchers.Main) {
                    sharedPreference.setUpgradeToFineLocationLastShown(
                        Calendar.getInstance().timeInMillis
                    )
                    requestUpgradeToFineLocation(
                        fragmentManager = supportFragmentManager,
                        onCancelClicked = {}
                    )
                }
            }
        }
    }

    /**
     * Saves the place before redrawing, because drawDNDLocationsOnMap reads the places from
     * preferences and not from the list.
     */
    private fun addDNDPlace(place: Places) {
        selectedPlacesList.add(place)
        SharedPreference(this).setSelectedDNDPlaces(selectedPlacesList)
        tagsPlacesAdapter()
        addGeofence(place)
        // Half-expands the sheet so the newly added place is visible in the list.
        choosenLocationsBottomSheet.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        drawDNDLocationsOnMap()
    }

    /**
     * Builds a new adapter over the same list on every call instead of notifying the old one, then
     * refreshes the empty view.
     */
    private fun tagsPlacesAdapter() {
        tagPlacesAdapter = PlacesAdapter(selectedPlacesList, this)
        val lm = LinearLayoutManager(this)
        binding.activityDoNotDisturbMain.dndChosenLocationBottomsheet.chosenLocationsRecyclerview.layoutManager =
            lm

        binding.activityDoNotDisturbMain.dndChosenLocationBottomsheet.chosenLocationsRecyclerview.adapter =
            tagPlacesAdapter
        checkEmptyPlaces()
    }

    /**
     * Reads the geofence ID from the entry before it is removed. The order matters, because
     * removeAt shifts the later items down.
     */
    override fun onRemove(position: Int) {
        geoFenceHelper.removeGeoFence(
            geoFencingClient,
            selectedPlacesList[position].geoFenceID
        )
        selectedPlacesList.removeAt(position)
        SharedPreference(this).setSelectedDNDPlaces(selectedPlacesList)
        checkEmptyPlaces()
        tagsPlacesAdapter()
        drawDNDLocationsOnMap()
    }

    /**
     * Reverse-geocodes one result. It returns "locality, subAdminArea" when both are present,
     * subAdminArea when only it is present, and otherwise locality. For example, "X" and "Y" give
     * "X, Y"; blank and "Y" give "Y". It returns "" when there is no result or a caught exception
     * occurs.
     */
    private fun getAddress(lat: Double, lng: Double): String {
        val geoCoder = Geocoder(this, Locale.getDefault())
        var ret = ""
        try {
            val addresses: List<Address?>? = geoCoder.getFromLocation(lat, lng, 1)
            if (addresses != null && addresses.isNotEmpty()) {
                val address = addresses[0]
                ret = if (
                    !address!!.locality.isNullOrBlank() && !address.subAdminArea.isNullOrBlank()
                ) {
                    address.locality + ", " + address.subAdminArea
                } else {
                    if (address.locality.isNullOrBlank() && !address.subAdminArea.isNullOrBlank()) {
                        address.subAdminArea
                    } else {
                        address.locality
                    }
                }
            }
        } catch (ignored: NullPointerException) {
            ignored.printStackTrace()
        } catch (ignored: IndexOutOfBoundsException) {
            ignored.printStackTrace()
            Toast.makeText(this, "You don't have address!", Toast.LENGTH_SHORT).show()
        } catch (ignored: IOException) {
            // Geocoder throws IOException when the network lookup fails. The user gets the
            // no-internet toast and "" is returned.
            ignored.printStackTrace()
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        }
        return ret
    }

    /**
     * Checks the saved places, not selectedPlacesList. With none saved, it shows the empty view
     * and clears the in-location flag.
     */
    private fun checkEmptyPlaces() {
        if (SharedPreference(this).getSelectedDNDPlaces().isEmpty()) {
            binding.activityDoNotDisturbMain.dndChosenLocationBottomsheet.emptyPlacesLinear.visibility = View.VISIBLE
            SharedPreference(this).setIsUserInLocationPlaces(false)
        } else {
            binding.activityDoNotDisturbMain.dndChosenLocationBottomsheet.emptyPlacesLinear.visibility = View.GONE
        }
    }

    internal fun checkPlacesLimit(): Boolean {
        val placesSize = SharedPreference(this).getSelectedDNDPlaces().size
        // The limit is five saved places. With five saved, a sixth tap shows the toast and returns
        // false.
        if (placesSize >= 5) {
            Toast.makeText(
                this,
                getString(R.string.max_locations_reached),
                Toast.LENGTH_LONG
            ).show()
            return false
        }
        return true
    }

    /*
   * This function asks the user to enable GPS
   * */
    private fun checkGPSEnable() {
        // The dialog cannot be cancelled, so only Yes or No close it. Yes opens the location
        // settings with code 120, handled in onActivityResult, and No disables location
        // do-not-disturb.
        val contextThemeWrapper =
            ContextThemeWrapper(this, R.style.DialogLayout)
        val alertDialogBuilder = AlertDialog.Builder(contextThemeWrapper)
        alertDialogBuilder.setMessage(getString(R.string.gps_disabled))
            .setCancelable(false)
            .setPositiveButton(
                Html.fromHtml("<font color='#8288d1'>" + resources.getString(R.string.yes) + "</font>")
            ) { dialog, _ ->
                startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    120
                )
                gpsDialogShown = false
                dialog.cancel()
            }.setNegativeButton(
                Html.fromHtml("<font color='#8288d1'>" + resources.getString(R.string.no) + "</font>")
            ) { dialog, _ ->
                disableDNDLocationToggle()
                gpsDialogShown = false
                dialog.cancel()
            }
        val alertDialog = alertDialogBuilder.create()
        // show alert dialog
        if (!gpsDialogShown) {
            alertDialog.show()
            gpsDialogShown = true
        }
    }

    private fun drawDNDLocationsOnMap() {
        //loop to view the list of selectedDNDPlaces.
        if (mMap != null) {
            // clear removes all markers and circles, including those drawn by addGeofence, and
            // then every saved place is drawn again from preferences.
            mMap!!.clear()
            for (place in SharedPreference(this).getSelectedDNDPlaces()) {
                addMarker(place.latLng)
                addCircle(place.latLng)
            }
        }
    }

    /*
     * This function gets the device last know location.
     * */
    private fun getDeviceLocation() {
        /*
         * Get the best and most recent location of the device, which may be null in rare
         * cases when a location is not available.
         */
        try {
            // Runs only with fine location. lastLocation may complete with null, and then the
            // camera does not move. When a location is present, the camera is moved to it at zoom
            // 14.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val mFusedLocationProviderClient =
                    LocationServices.getFusedLocationProviderClient(this)
                val locationResult = mFusedLocationProviderClient.lastLocation
                locationResult.addOnCompleteListener(
                    this@DoNotDisturbActivity
                ) { task ->
                    if (task.isSuccessful && locationResult.result != null) {

                        // Set the map's camera position to the current location of the device.
                        mMap?.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                LatLng(
                                    locationResult.result!!.latitude,
                                    locationResult.result!!.longitude
                                ), 14.0f
                            )
                        )
                    }
                    val currentLocation = if (task.isSuccessful) task.result else null
                    if (currentLocation != null) {
                        mMap?.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                LatLng(
                                    currentLocation.latitude,
                                    currentLocation.longitude
                                ), 14.0f
                            )
                        )
                    }
                }
            }
        } catch (e: SecurityException) {
            // A SecurityException, thrown when the permission is revoked between the check and the
            // call, is only logged.
            Log.e("Exception: %s", e.message, e)
        }
    }

    private fun enableUserLocationV1() {
        // Tiered by version, newest first. If the permissions are present, the toggle is enabled,
        // or GPS is requested when it is off. If they are missing, the matching request helper is
        // shown, and its cancel disables the toggle. Below M the toggle is enabled directly.
        if (Permissions.isAndroidSAndGreater) {
            if (hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                // On S and later, with background location, the toggle is enabled only if
                // notifications are also granted. The code then moves on to the follow-up prompts.
                if (hasPermission(Manifest.permission.POST_NOTIFICATIONS)) {
                    if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        enableDNDLocationToggle()
                    } else {
                        checkGPSEnable()
                    }
                }
                val sharedPreference = SharedPreference(this)
                // The fine-location upgrade prompt takes priority, at most once a day. The
                // notification request is shown only when that prompt is skipped.
                if (
                    !hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    && !isToday(sharedPreference.getUpgradeToFineLocationLastShown())) {
                    sharedPreference.setUpgradeToFineLocationLastShown(
                        Calendar.getInstance().timeInMillis
                    )
                    requestUpgradeToFineLocation(
                        fragmentManager = this.supportFragmentManager,
                        onCancelClicked = {}
                    )
                } else if (!hasPermission(Manifest.permission.POST_NOTIFICATIONS)) {
                    requestNotification(
                        fragmentManager = supportFragmentManager,
                        onCancelClicked = {
                            disableDNDLocationToggle()
                        }
                    )
                }
            } else {
                requestBackgroundLocationR(
                    fragmentManager = supportFragmentManager,
                    onCancelClicked = {
                        disableDNDLocationToggle()
                    }
                )
            }
        } else if (Permissions.isAndroidRAndGreater) {
            if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    enableDNDLocationToggle()
                } else {
                    checkGPSEnable()
                }
            } else {
                requestBackgroundLocationR(
                    supportFragmentManager,
                    onCancelClicked = {
                        disableDNDLocationToggle()
                    }
                )
            }
        } else if (Permissions.isAndroidQAndGreater) {
            if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    enableDNDLocationToggle()
                } else {
                    checkGPSEnable()
                }
            } else {
                requestBackgroundLocationQ(
                    fragmentManager = supportFragmentManager,
                    onCancelClicked = {
                        disableDNDLocationToggle()
                    }
                )
            }
        } else if (Permissions.isAndroidMAndGreater) {
            if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    enableDNDLocationToggle()
                } else {
                    checkGPSEnable()
                }
            } else {
                requestForegroundLocationM(
                    supportFragmentManager,
                onCancelClicked = {
                    disableDNDLocationToggle()
                })
            }
        } else {
            enableDNDLocationToggle()
        }
    }

    /**
     * The lint suppression covers isMyLocationEnabled. The check below returns early only when
     * both fine and background location are denied.
     */
    @SuppressLint("MissingPermission")
    private fun enableDNDLocationToggle() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) !=
            PackageManager.PERMISSION_GRANTED
        ) return

        // Skipped while the map is not ready, and onMapReady calls this again later. The location
        // button is moved through Utils on the map fragment's view.
        mMap?.let {
            it.isMyLocationEnabled = true
            it.uiSettings.isMyLocationButtonEnabled = true
            Utils().myLocationButtonPosition(mapFragment!!.requireView())
            for (place in SharedPreference(this).getSelectedDNDPlaces()) {
                addCircle(place.latLng)
                addMarker(place.latLng)
            }
        }

        // The switch, the saved flag, the overlay and the sheet's draggability are updated even
        // when the map is null.
        binding.activityDoNotDisturbMain.dndSwitchesLayout.switchDndLocation.isChecked = true
        SharedPreference(this).setDNDLocation(true)
        binding.activityDoNotDisturbMain.disabledDndLocationView.visibility = View.GONE
        choosenLocationsBottomSheet.isDraggable = true
        tagsPlacesAdapter()
    }

    /**
     * Checks each saved place against the current location with range 100. It sends one
     * high-priority notification for every place in range, so two places in range send it twice.
     */
    private fun showNotificationsForCurrentLocation() {
        val helper = NotificationHelper(this)
        val places = SharedPreference(this).getSelectedDNDPlaces()
        LocationHelper.getCurrentLocation(this) { location ->
            if (location != null) {
                for (place in places) {
                    // Places with no coordinates are skipped.
                    place.latLng?.let {
                        if (LocationHelper.isLocationInRange(
                                it.latitude,
                                it.longitude,
                                location.latitude,
                                location.longitude,
                                100
                            )
                        ) {
                            helper.sendHighPriorityNotification(
                                getString(R.string.do_not_disturb_on),
                                getString(R.string.do_not_disturb_on_desc),
                                DoNotDisturbActivity::class.java
                            )
                        }
                    }
                }
            }
        }
    }

    private fun disableDNDLocationToggle() {
        binding.activityDoNotDisturbMain.dndSwitchesLayout.switchDndLocation.isChecked = false
        SharedPreference(this).setDNDLocation(false)
        binding.activityDoNotDisturbMain.disabledDndLocationView.visibility = View.VISIBLE
        choosenLocationsBottomSheet.isDraggable = false
        // Restores blacklist blocking only when call do-not-disturb is also off, so this switch
        // does not undo the other one. The notification with ID 12222 is cancelled in both cases.
        if (!SharedPreference(this).getNotDisturb()) {
            CalldoradoBlocking.activateCallBlocking(
                BlockingState.BLACKLIST_BLOCKING,
                null,
                null
            )
            CalldoradoBlocking.blockContacts(false)
        }
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(12222)
    }

    /**
     * Duplicates are found by geocoded address name, not by coordinates. Two taps that resolve to
     * the same text count as one place, and the second shows the toast.
     */
    internal fun checkAddPlaceExistBefore(latLng: LatLng) {
        placeExistBefore = false
        if (selectedPlacesList.isNotEmpty()) {
            for (place in selectedPlacesList) {
                if (place.name == getAddress(latLng.latitude, latLng.longitude)) {
                    placeExistBefore = true
                    break
                }
            }
            if (!placeExistBefore) {
                addDNDPlace(Places(getAddress(latLng.latitude, latLng.longitude), latLng))
            } else {
                Toast.makeText(this, getString(R.string.place_exist_before), Toast.LENGTH_LONG)
                    .show()
            }
        } else {
            // With no saved places, a tap whose address resolves to blank text is not added.
            if (getAddress(latLng.latitude, latLng.longitude).isNotBlank()) {
                addDNDPlace(Places(getAddress(latLng.latitude, latLng.longitude), latLng))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // With no places left, location do-not-disturb is saved as off, so the next start does not
        // restore the toggle.
        if (selectedPlacesList.isEmpty()) {
            SharedPreference(this).setDNDLocation(false)
        }
    }
}
