/*
 * Shows an aftercall weather card as a bottom sheet dialog, drawn from cached weather JSON and
 * refreshed after the user grants location permission. The two-argument constructor keeps the
 * context, loads the saved unit choice and starts a location fetch. setupDialog then inflates the
 * light or dark layout, wires the permission button, ad slot, unit popup and scroll stats, and
 * binds the cached data through bindWeatherData. After the permission request, onResume sets
 * fetchWeatherOnLocation and fetches the location again, so locationFetched asks WeatherApi for
 * new data and binds the response. lastData, selectedUnit and the unit suffixes are shared by
 * every bind, so a unit change or a new location can redraw the sheet from the last data.
 */
package com.calldorado.ui.aftercall.weather;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;

import core.LocalizedStrings;
import core.Logger;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Response;
import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.AdLoader2;
import com.calldorado.ad.AdResultSet;
import com.calldorado.android.R;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.aftercall.card_list.AwarenessApi;
import com.calldorado.ui.data_models.ColorCustomization;
import com.calldorado.util.ViewUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;

import java.text.SimpleDateFormat;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AwarenessApi.LocationCallback so that each location fetch started here reports back
 * through locationFetched.
 */
public class WeatherBottomSheetFragment extends BottomSheetDialogFragment implements AwarenessApi.LocationCallback
{

    // Encoded data read by decodeString
    public static final byte[] ENCODED_STRINGS = {92, -91, -127, 21, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29,
            52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
    public static final int SHEET_ID = 198;
    /**
     * Read once in the constructor from the UI config. It then picks the theme, the sheet and row
     * layouts, the menu item layout and the popup tint, so it must be set before setupDialog runs.
     */
    boolean darkMode = false;
    /**
     * Root view inflated in setupDialog. showAdView, onResume, bindWeatherData and the weather
     * response all find their views through it, so they depend on setupDialog having run first.
     */
    View sheetView;

    // setup view context and preference
    private Context context;
    /**
     * Private preference file "WeatherCardUnits". Its key "UserUnitPicked" holds the unit code 0,
     * 1 or 2 that setUnitPreference writes.
     */
    SharedPreferences prefs;
    /**
     * Used for getIdentifier lookups of the hourly and daily weather icon drawables.
     */
    Resources resources;

    /**
     * Set only by locationFetched and null until the first callback. It decides whether the place
     * labels show a country name.
     */
    private Address address;

    // interface
    UnitChangeListener unitChangeListener;

    /**
     * Whatever bindWeatherData or the WeatherApi response last received, even when it is not a
     * JSONObject. A unit change and a location update redraw from this value instead of fetching
     * again.
     */
    Object lastData;

    // api object
    AwarenessApi awarenessApi;
    /**
     * Set when the permission button is pressed and cleared by onResume once it sees the
     * permission granted, so the grant is handled only once.
     */
    boolean permissionRequested = false;


    /**
     * Suffix added after each formatted temperature. The leading space separates it from the
     * number.
     */
    private String temperatureUnit = " \u00b0C";
    private String speedUnit = " m/s";
    private int selectedUnit = 0; //0 for C and m/s, 1 for F and mph, 2 for C and mph
    /**
     * One-shot flag. onResume sets it after a grant, and locationFetched clears it before starting
     * the weather request, so later location callbacks only rebind.
     */
    private boolean fetchWeatherOnLocation = false;
    /**
     * Last fetched location. When it is null, formatSunrise and formatSunset fall back to the
     * times in the weather data.
     */
    private Location location;


    /**
     * Used when the system makes the sheet again after a rotation or a restored process; it has
     * no context or listener then, so onCreate closes it.
     */
    public WeatherBottomSheetFragment()
    {
        // Passes nulls, so the main constructor skips all setup and every field keeps its default;
        // a sheet restored with saved state is closed in onCreate.
        this(null, null);
    }

    /**
     * The steps must run in this order: context and resources first, then the location fetch, then
     * prefs, because setUnitPreference writes through prefs. Re-applying the stored unit also
     * writes the same value back and broadcasts the matching option stat. A stored value outside 0
     * to 2 stays in selectedUnit while the suffixes keep their Celsius and m/s defaults.
     */
    public WeatherBottomSheetFragment(Context context, UnitChangeListener unitChangeListener)
    {
        try
        {
            if (context != null)
            {
                this.context = context;
                resources = context.getResources();
                awarenessApi = new AwarenessApi();

                // The result comes back through locationFetched. fetchWeatherOnLocation is still
                // false here, so that callback only stores address and location and may rebind
                // lastData.
                awarenessApi.fetchLocation(context, this);
                prefs = context.getSharedPreferences("WeatherCardUnits", Context.MODE_PRIVATE);
                selectedUnit = prefs.getInt("UserUnitPicked", 0);

                setUnitPreference(selectedUnit);

                // getInstance is checked for null before the UI config is read. Otherwise darkMode
                // stays false and the light theme and layouts are used.
                if (CalldoradoApplication.getInstance(context) != null)
                {
                    darkMode = CalldoradoApplication.getInstance(context).getConfigs().getUiConfig().isDarkModeEnabled();
                }


                this.unitChangeListener = unitChangeListener;
            }
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Picks the dark or the light bottom sheet theme
     */
    @Override
    public int getTheme()
    {
        // Also used by onCreateDialog, so the dialog theme and the inflated layouts follow the
        // same darkMode value.
        try
        {
            if (darkMode)
            {
                return R.style.CustomBottomSheetDarkMode;
            }
            else
            {
                return R.style.CustomBottomSheet;
            }
        }
        catch (Exception ignored)
        {
        }
        return super.getTheme();
    }


    /**
     * Setup the BottomSheetDialog
     */
    @SuppressLint("RestrictedApi")
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        try
        {
            // Builds the dialog with the chosen theme. If that throws it falls back to the default
            // dialog, and returns null only when both attempts fail.
            return new BottomSheetDialog(requireContext(), getTheme());
        }
        catch (Exception e)
        {
            try
            {
                return super.onCreateDialog(savedInstanceState);
            }
            catch (Exception ex)
            {
                return null;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            // Made again after a rotation or a restored process, without context or listener: it closes.
            if (savedInstanceState != null)
            {
                dismiss();
            }
        }
        catch (Exception ignored)
        {
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        try
        {
            super.onViewCreated(view, savedInstanceState);
        }
        catch (Exception ignored)
        {
        }

    }


    /**
     * Builds the whole sheet. It inflates the layout, sets the content, handles permission, loads
     * the ad, configures the behavior, adds the listeners, binds the cached data, then applies the
     * colors. Any exception ends the remaining steps quietly.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setupDialog(@NonNull Dialog dialog, int style)
    {
        try
        {
            super.setupDialog(dialog, style);
            View v;
            // check if DarkMode is true, then create darkMode layout
            if (darkMode)
            {
                v = View.inflate(getContext(), R.layout.cdo_aftercall_weather_bottom_sheet_layout_dark_mode, null);
            }
            else
            {
                v = View.inflate(getContext(), R.layout.cdo_aftercall_weather_bottom_sheet_layout, null);
            }


            sheetView = v;
            // Tints the drag handle's background with the configured drag handle color.
            ViewUtil.changeDrawableColor(v.findViewById(R.id.cdo_aftercall_weather_drag).getBackground(), CalldoradoApplication.getInstance(context).getColorCustomization().getDragHandleColor());
            // Must come before the behavior lookup further down, since v has a parent with
            // CoordinatorLayout params only after it is set as the dialog content.
            dialog.setContentView(v);
            v.findViewById(R.id.button_give_permission).setBackgroundColor(CalldoradoApplication.getInstance(context).getColorCustomization().getAccentColor(context));

            // The context is cast to Activity here and in onResume and bindWeatherData. A
            // non-Activity context throws, and the outer catch then skips the rest of setup.
            if (ActivityCompat.checkSelfPermission((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED)
            {
                // If permission is not granted request permission
                v.findViewById(R.id.button_give_permission).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        try
                        {
                            // Sets permissionRequested before asking, so that onResume, which runs
                            // after the system permission dialog closes, knows to fetch the
                            // location and weather. The result is read there rather than through a
                            // result callback, and request code 10 is only passed along.
                            StatsReceiver.broadcastStats(context, "weather_card_permission_enable_clicked", null);

                            // If permission is not granted request permission
                            permissionRequested = true;

                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10);
                            StatsReceiver.broadcastStats(context, "weather_card_permission_requested", null);
                        }
                        catch (Exception ignored)
                        {
                        }
                    }
                });

            }
            else
            {
                // With permission already granted, the view with id handle is hidden. onResume
                // hides it too after a later grant.
                v.findViewById(R.id.handle).setVisibility(View.GONE);
            }

            // The loaded result is delivered to showAdView, which fills or hides the ad container.
            new AdLoader2(context, set -> showAdView(set), AdLoader2.AdPlacement.WEATHER_PLACEMENT, AdResultSet.LoadedFrom.AFTERCALL_INTENT);
            DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;

            // The peek height equals the full display height, so the collapsed state already shows
            // the sheet at full screen size. For example, a 2340-pixel-high display gives a
            // 2340-pixel peek.
            int peekHeight = height * 1;

            // The parent is the dialog's sheet container, and its CoordinatorLayout params hold
            // the bottom sheet behavior configured below.
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) v.getParent()).getLayoutParams();
            CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();


            // Configure the bottom sheet behavior once the view is laid out
            v.post(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        ((BottomSheetBehavior) behavior).setHideable(true);
                        ((BottomSheetBehavior) behavior).setPeekHeight(peekHeight);
                        ((BottomSheetBehavior) behavior).setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    catch (Exception ignored)
                    {
                    }
                }
            });


            // Open the unit menu from the settings button
            View finalV = v;
            NestedScrollView nestedScrollView = v.findViewById(R.id.weather_nestedScroll);
            // Each click builds a new unit popup and shows it 1 px right of and 5 px below the
            // settings button.
            v.findViewById(R.id.current_weather_settings_btn).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    try
                    {
                        StatsReceiver.broadcastStats(context, "weather_card_options_clicked", null);
                        PopupWindow popupWindow = createUnitMenu();
                        // createUnitMenu returns null on failure. The call then throws, the catch
                        // absorbs it, and no popup appears.
                        popupWindow.showAsDropDown(finalV.findViewById(R.id.current_weather_settings_btn), 1, 5);
                    }
                    catch (Exception ignored)
                    {
                    }
                }
            });


            // Report when the user has scrolled to the bottom of the sheet
            nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener()
            {
                @Override
                public void onScrollChanged()
                {
                    try
                    {
                        // canScrollVertically(1) is false only when no more content is below, so
                        // the stat is sent on every scroll change that happens at the bottom.
                        if (!((NestedScrollView) finalV.findViewById(R.id.weather_nestedScroll)).canScrollVertically(1))
                        {
                            // We are at the bottom of the screen, send stats
                            StatsReceiver.broadcastStats(context, "weather_card_bottomsheet_scrolled_bottom", null);
                        }
                    }
                    catch (Exception ignored)
                    {
                    }
                }
            });


            // Show the cached weather data
            try
            {
                // Binds the cached JSON text from the weather config. A JSONException is only
                // printed, so the remaining setup still runs with an empty sheet.
                bindWeatherData(v, new JSONObject(CalldoradoApplication.getInstance(context).getConfigs().getWeatherConfig().getCachedWeatherJson()));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            // The instanceof test already excludes null. The callback is added only when the sheet
            // uses the standard bottom sheet behavior.
            if (behavior != null && behavior instanceof BottomSheetBehavior)
            {
                ((BottomSheetBehavior) behavior).setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback()
                {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState)
                    {

                        try
                        {
                            String stateName = "";
                            switch (newState)
                            {
                                case BottomSheetBehavior.STATE_DRAGGING:
                                    stateName = "DRAGGING";
                                    break;
                                case BottomSheetBehavior.STATE_SETTLING:
                                    stateName = "SETTLING";
                                    break;
                                case BottomSheetBehavior.STATE_EXPANDED:
                                    stateName = "EXPANDED";
                                    break;
                                case BottomSheetBehavior.STATE_COLLAPSED:
                                    stateName = "COLLAPSED";
                                    break;
                                // Because the behavior is hideable, dragging the sheet down
                                // reaches STATE_HIDDEN, and the fragment is dismissed with it.
                                case BottomSheetBehavior.STATE_HIDDEN:
                                    // Finish fragment when it's hidden by a drag event
                                    dismiss();
                                    stateName = "HIDDEN";
                                    break;
                            }

                            Logger.log("BottomSheetFragment", "onStateChanged: " + stateName);
                        }
                        catch (Exception ignored)
                        {
                        }

                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset)
                    {
                    }
                });
            }

            // Colors are applied last, after binding. The outlined background set at the end
            // replaces the solid accent color given to the permission button earlier.
            ColorCustomization colorCustomization = CalldoradoApplication.getInstance(context).getColorCustomization();
            sheetView.findViewById(R.id.handle).setBackgroundColor(
                    colorCustomization.getAccentColor(context));
            sheetView.findViewById(R.id.button_give_permission).setBackgroundColor(colorCustomization.getAccentColor(context));
            ((TextView) sheetView.findViewById(R.id.giver_permission)).setTextColor(colorCustomization.getTextColor());
            ((TextView) sheetView.findViewById(R.id.giver_permission_btn)).setTextColor(colorCustomization.getTextColor());
            sheetView.findViewById(R.id.button_give_permission).setBackground(createSheetBackground(colorCustomization));
        }
        catch (Exception ignored)
        {
        }

    }

    /**
     * Hides the ad container when the result is null or has no fill. Otherwise it shows the
     * container and adds the provider's view only while the container is empty, so repeated
     * results never stack ad views.
     */
    private void showAdView(AdResultSet adResultSet)
    {
        try
        {
            boolean noFill = true;

            if (adResultSet == null)
            {
                Logger.log("BottomSheetFragment", "adResultSet is null..returning");
            }
            else if (!adResultSet.hasFill())
            {
                Logger.log("BottomSheetFragment", "adResultSet does not have a fill..returning");
            }
            else
            {
                noFill = false;
            }


            if (noFill)
            {
                sheetView.findViewById(R.id.linearLayout10).setVisibility(View.GONE);
                return;
            }

            sheetView.findViewById(R.id.linearLayout10).setVisibility(View.VISIBLE);

            if (((LinearLayout) sheetView.findViewById(R.id.linearLayout10)).getChildCount() != 0)
            {
                return;
            }

            ((LinearLayout) sheetView.findViewById(R.id.linearLayout10)).addView(adResultSet.getAdProvider().getAdView());
        }
        catch (Exception ignored)
        {
        }
    }


    /**
     * Outlined background with rounded top corners, used for the permission button
     */
    private static Drawable createSheetBackground(ColorCustomization colorCustomization)
    {
        try
        {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            float c = 8;
            // Corner radii are x and y pairs for top-left, top-right, bottom-right and
            // bottom-left. The four 8s round only the top two corners, by 8 px.
            gradientDrawable.setCornerRadii(new float[]{c, c, c, c, 0, 0, 0, 0});
            gradientDrawable.setColor(Color.TRANSPARENT);
            // Transparent fill with a 3 px stroke in the text color, so only the outline is drawn.
            gradientDrawable.setStroke(3, colorCustomization.getTextColor());
            return gradientDrawable;
        }
        catch (Exception e)
        {
            return null;
        }
    }


    /*
     *Creates a popup window menu, so the user can choose their preferred unit
     * */
    private PopupWindow createUnitMenu()
    {

        try
        {
            PopupWindow popupWindow = new PopupWindow(context);

            ArrayList<String> items = new ArrayList<>();
            items.add("\u00b0C, m/s");
            items.add("\u00b0F, mph");
            items.add("\u00b0C, mph");

            ArrayAdapter<String> adapter;

            if (darkMode)
            {
                adapter = new ArrayAdapter<String>(
                        context,
                        R.layout.cdo_weather_card_menu_item_dark_mode,
                        items);

            }
            else
            {
                adapter = new ArrayAdapter<String>(
                        context,
                        R.layout.cdo_weather_card_menu_item,
                        items);
            }
            ListView listView = new ListView(context);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    try
                    {
                        // Updates the units, notifies the listener with the last data, closes the
                        // popup and rebinds the sheet. If the listener throws, the catch skips the
                        // close and the rebind.
                        setUnitPreference(position);
                        unitChangeListener.onUnitChanged(position, lastData);

                        popupWindow.dismiss();

                        try
                        {
                            bindWeatherData(sheetView, lastData);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    catch (Exception ignored)
                    {
                    }

                }
            });


            /**
             * Setup the PopupWindow
             */
            popupWindow.setFocusable(true);
            // Fixed width of 400 px, not scaled by screen density.
            popupWindow.setWidth(400);
            // mutate gives this popup its own copy of the drawable state, so the tint does not
            // change other users of the same drawable.
            Drawable backgroundItem = DrawableCompat.wrap((getResources().getDrawable(R.drawable.cdo_rounded_corners_btn))).mutate();


            if (darkMode)
            {
                DrawableCompat.setTint(backgroundItem, Color.parseColor("#484848"));
            }
            else
            {
                DrawableCompat.setTint(backgroundItem, Color.parseColor("#ffffff"));
            }
            popupWindow.setBackgroundDrawable(backgroundItem);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(listView);
            return popupWindow;
        }
        catch (Exception ignored)
        {
        }
        return null;
    }


    /**
     * Handle resuming weather fragment
     */
    @Override
    public void onResume()
    {
        // Runs on every resume. The granted branch needs permissionRequested, so a grant from
        // outside this sheet does not start a weather fetch here.
        try
        {
            super.onResume();


            // user granted permission at some point in the process
            if (ActivityCompat.checkSelfPermission((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && permissionRequested)
            {
                permissionRequested = false;
                fetchWeatherOnLocation = true;
                sheetView.findViewById(R.id.handle).setVisibility(View.GONE);
                StatsReceiver.broadcastStats(context, "weather_card_permission_granted", null);
                // With fetchWeatherOnLocation set just before, the resulting locationFetched
                // requests new weather for the fetched coordinates.
                awarenessApi.fetchLocation(context, this);
            }
            else
            {

                // Only on API level 21 exactly, every other resume fetches the location again with
                // the flag cleared. That only refreshes address and location and rebinds lastData.
                if (Build.VERSION.SDK_INT == 21)
                {
                    fetchWeatherOnLocation = false;
                    awarenessApi.fetchLocation(context, this);
                }
            }
        }
        catch (Exception ignored)
        {
        }
    }


    @Override
    public void onDestroyView()
    {
        try
        {
            super.onDestroyView();
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Binds the weather data to the views of the sheet
     */
    @SuppressLint("SetTextI18n")
    private void bindWeatherData(View view, Object data) throws JSONException
    {
        try
        {
            Logger.log("BottomSheetFragment", "setDataOnViews: ");
            // Stored before the type check, so even non-JSON data replaces lastData, and later
            // rebinds then return at once.
            lastData = data;
            if (!(data instanceof JSONObject))
            {
                return;
            }

            WeatherData weatherData = WeatherJsonParser.parseCurrentWeather((JSONObject) data);
            ArrayList<WeatherData> hourlyWeather = WeatherJsonParser.parseHourlyWeather((JSONObject) data);

            AbstractList<WeatherData> dailyWeather = WeatherJsonParser.parseDailyWeather((JSONObject) data);

            if (weatherData == null)
            {
                ConstraintLayout walkthroughConstraintLayout = view.findViewById(R.id.include);
                if (walkthroughConstraintLayout != null)
                {
                    walkthroughConstraintLayout.setVisibility(View.GONE);
                }
                return;
            }

            // Giver Permission
            ((TextView) view.findViewById(R.id.giver_permission)).setText(LocalizedStrings.getInstance(context).weatherPermissionText);
            ((TextView) view.findViewById(R.id.giver_permission_btn)).setText(LocalizedStrings.getInstance(context).weatherPermissionButtonText);


            try
            {
                ((TextView) view.findViewById(R.id.current_weather_temp_txt)).setText(WeatherUtils.formatTemperature(selectedUnit, weatherData.getTemp()) + temperatureUnit);
            }
            catch (NumberFormatException ignored)
            {
            }
            // Without location permission, the place label shows the address country or the
            // configured area name, and sunrise and sunset come straight from the data's epoch
            // seconds.
            if (ActivityCompat.checkSelfPermission((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED)
            {
                if (address != null)
                {

                    ((TextView) view.findViewById(R.id.textView7)).setText(address.getCountryName());
                }
                else
                {
                    ((TextView) view.findViewById(R.id.textView7)).setText(CalldoradoApplication.getInstance(context).getConfigs().getLocationConfig().getAreaName());

                }
                ((TextView) view.findViewById(R.id.current_weather_sunset_txt)).setText(
                        LocalizedStrings.getInstance(context).sunsetLabel
                                + formatHourMinute(Long.parseLong(weatherData.getSunset()), context));
                ((TextView) view.findViewById(R.id.current_weather_sunrise_txt)).setText(
                        LocalizedStrings.getInstance(context).sunriseLabel
                                + (formatHourMinute(Long.parseLong(weatherData.getSunrise()), context)));


                sheetView.findViewById(R.id.include2).setVisibility(View.GONE);
                sheetView.findViewById(R.id.include3).setVisibility(View.GONE);

            }
            else
            {
                // With permission, the label reads "area, country" only when the country is known
                // and differs from the area name; otherwise it shows just the area name. Sunrise
                // and sunset may then come from the fetched coordinates.
                if (address != null && address.getCountryName() != null && !address.getCountryName().equals(CalldoradoApplication.getInstance(context).getConfigs().getLocationConfig().getAreaName()))
                {
                    ((TextView) view.findViewById(R.id.textView7)).setText(
                            CalldoradoApplication.getInstance(context).getConfigs().getLocationConfig().getAreaName() + ", " + address.getCountryName());

                }
                else
                {
                    ((TextView) view.findViewById(R.id.textView7)).setText(CalldoradoApplication.getInstance(context).getConfigs().getLocationConfig().getAreaName());
                }
                ((TextView) view.findViewById(R.id.current_weather_sunrise_txt)).setText(
                        LocalizedStrings.getInstance(context).sunriseLabel
                                + formatSunrise(weatherData));
                ((TextView) view.findViewById(R.id.current_weather_sunset_txt)).setText(
                        LocalizedStrings.getInstance(context).sunsetLabel
                                + formatSunset(weatherData));

            }
            ((TextView) view.findViewById(R.id.current_forecast_main_title_txt)).setText(
                    LocalizedStrings.getInstance(context).currentForecastTitle);

            ((TextView) view.findViewById(R.id.current_weather_title_txt)).setText(WeatherUtils.getWeatherIconName(context, weatherData.getWeather().get("icon")));
            ((TextView) view.findViewById(R.id.current_weather_feels_like_txt)).setText(
                    LocalizedStrings.getInstance(context).feelsLikeLabel
                            + WeatherUtils.formatTemperature(selectedUnit, weatherData.getFeelsLike()) + temperatureUnit);
            ((TextView) view.findViewById(R.id.current_weather_wind_speed_txt)).setText(
                    LocalizedStrings.getInstance(context).windSpeedLabel + (selectedUnit == 0 ? weatherData.getWindSpeed() : "" + (int) (Float.parseFloat(weatherData.getWindSpeed()) * 2.23f)) + speedUnit + " SSE");
            ((TextView) view.findViewById(R.id.current_weather_chance_rain_txt)).setText(LocalizedStrings.getInstance(context).chanceOfRainLabel + weatherData.getPrecipitation() + "%");
            ((TextView) view.findViewById(R.id.current_weather_pressure_txt)).setText(LocalizedStrings.getInstance(context).pressureLabel + weatherData.getPressure() + "hPa");
            ((TextView) view.findViewById(R.id.current_weather_humidity_txt)).setText(LocalizedStrings.getInstance(context).humidityLabel + weatherData.getHumidity() + "%");

            // Lottie animation for current weather
            ((LottieAnimationView) view.findViewById(R.id.current_weather_lottie)).setAnimation("cdo_" + weatherData.getWeather().get("icon") + ".json");
            ((LottieAnimationView) view.findViewById(R.id.current_weather_lottie)).playAnimation();

            LinearLayout horizontalScrollView = view.findViewById(R.id.hourly_forecast_holder);

            // Hourly forecast section
            ConstraintLayout constraintLayout1 = view.findViewById(R.id.include3);

            // Make sure it is not null
            if (hourlyWeather == null)
            {
                if (constraintLayout1 != null)
                {
                    constraintLayout1.setVisibility(View.GONE);
                }
                return;
            }

            // Make it visible in case it was made gone before
            if (constraintLayout1 != null)
            {
                constraintLayout1.setVisibility(View.VISIBLE);
            }

            ((TextView) view.findViewById(R.id.hourly_forecast_main_title_txt)).setText(LocalizedStrings.getInstance(context).hourlyForecastTitle);


            // Clear child views of parent view holder
            horizontalScrollView.removeAllViews();

            // Starts at index 2, so the first two hourly entries are left out. A list of 10
            // entries gives 8 items.
            for (int i = 2; i < hourlyWeather.size(); i++)
            {

                View childLayout;
                if (darkMode)
                {
                    childLayout = View.inflate(context, R.layout.cdo_aftercall_weather_card_expanded_hourly_forcast_item_dark_mode, null);
                }
                else
                {
                    childLayout = View.inflate(context, R.layout.cdo_aftercall_weather_card_expanded_hourly_forcast_item, null);
                }
                ((TextView) childLayout.findViewById(R.id.hourly_forecast_hour))
                        .setText(formatHourMinute(
                                Long.parseLong(hourlyWeather.get(i).getTime()), context));

                // get the drawable resource itself
                int hourlyIconId = resources.getIdentifier("cdo_weather_icon_" +
                        hourlyWeather.get(i).getWeather().get("icon"), "drawable", lookupIconPackage(context));
                ((ImageView) childLayout.findViewById(R.id.hourly_forecast_lotti)).setImageDrawable(AppCompatResources.getDrawable(context, hourlyIconId));

                ((TextView) childLayout.findViewById(R.id.hourly_forecast_pop)).setText(hourlyWeather.get(i).getPrecipitation() + "%");
                ((TextView) childLayout.findViewById(R.id.hourly_forecast_temp)).setText(WeatherUtils.formatTemperature(selectedUnit, hourlyWeather.get(i).getTemp()) + temperatureUnit);
                // Width 0 with weight 1 makes all hourly items share the row's width equally.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                childLayout.setLayoutParams(layoutParams);
                horizontalScrollView.addView(childLayout);


            }


            ConstraintLayout constraintLayout = view.findViewById(R.id.include2);
            if (dailyWeather == null)
            {
                if (constraintLayout != null)
                {
                    constraintLayout.setVisibility(View.GONE);
                }
                return;
            }

            if (constraintLayout != null)
            {
                constraintLayout.setVisibility(View.VISIBLE);
            }


            ((TextView) view.findViewById(R.id.daily_forecast_main_title_txt)).setText(LocalizedStrings.getInstance(context).dailyForecastTitle);


            // Without permission and with a known country, the daily label shows only the country.
            // Otherwise it follows the same area and country rule as the current weather label.
            if (ActivityCompat.checkSelfPermission((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && address != null && address.getCountryName() != null)
            {
                ((TextView) view.findViewById(R.id.textView7_daily)).setText(address.getCountryName());
            }
            else if (address != null && address.getCountryName() != null && !address.getCountryName().equals(CalldoradoApplication.getInstance(context).getConfigs().getLocationConfig().getAreaName()))
            {
                ((TextView) view.findViewById(R.id.textView7_daily)).setText(
                        CalldoradoApplication.getInstance(context).getConfigs().getLocationConfig().getAreaName() + ", " + address.getCountryName());

            }
            else
            {
                ((TextView) view.findViewById(R.id.textView7_daily)).setText(CalldoradoApplication.getInstance(context).getConfigs().getLocationConfig().getAreaName());
            }
            // Get date,month of current day and first day from the list
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat otherFormat = new SimpleDateFormat("dd/MM/yyyy");

            // Convert seconds to milliseconds
            Date dateFirstDay = new Date(Long.parseLong(dailyWeather.get(0).getTime()) * 1000);
            String formattedDateOfFirstDay = simpleDateFormat.format(dateFirstDay);


            // Get date,month of current day
            Date date = Calendar.getInstance().getTime();
            String formattedDateOfCurrentDay = otherFormat.format(date);

            // Difference between first day and current day
            long dateForecastFirst = daysBetween(formattedDateOfFirstDay, formattedDateOfCurrentDay, "dd/MM/yyyy");

            Logger.log("BottomSheetFragment", "setDataOnViews: " + dateForecastFirst);
            if (dateForecastFirst == 0)
            {
                dateForecastFirst = 1;
            }
            // Each slot has its own try, so an index past the end of the list leaves only that
            // slot unchanged.
            try
            {
                ((TextView) view.findViewById(R.id.daily_forecast_day1)).setText(
                        formatEpochDate(Long.parseLong(dailyWeather.get((int) dateForecastFirst - 1).getTime()), "EEE, MMM dd"));
            }
            catch (Exception ignored)
            {
            }
            try
            {
                ((TextView) view.findViewById(R.id.daily_forecast_day2)).setText(
                        formatEpochDate(Long.parseLong(dailyWeather.get((int) dateForecastFirst).getTime()), "EEE, MMM dd"));
            }
            catch (Exception ignored)
            {
            }
            try
            {
                ((TextView) view.findViewById(R.id.daily_forecast_day3)).setText(
                        formatEpochDate(Long.parseLong(dailyWeather.get((int) dateForecastFirst + 1).getTime()), "EEE, MMM dd"));
            }
            catch (Exception ignored)
            {
            }

            try
            {
                ((TextView) view.findViewById(R.id.daily_forecast_day4)).setText(
                        formatEpochDate(Long.parseLong(dailyWeather.get((int) dateForecastFirst + 2).getTime()), "EEE, MMM dd"));
            }
            catch (Exception ignored)
            {
            }
            try
            {
                ((TextView) view.findViewById(R.id.daily_forecast_day5)).setText(
                        formatEpochDate(Long.parseLong(dailyWeather.get((int) dateForecastFirst + 3).getTime()), "EEE, MMM dd"));
            }
            catch (Exception ignored)
            {
            }

            try
            {
                // get the day drawable resource itself
                int daylyIconId1 = resources.getIdentifier("cdo_weather_icon_" +
                        dailyWeather.get((int) dateForecastFirst - 1).getWeather().get("icon"), "drawable", lookupIconPackage(context));
                ((ImageView) view.findViewById(R.id.daily_forecast_lotti1)).setImageDrawable(AppCompatResources.getDrawable(context, daylyIconId1));
            }
            catch (Exception ignored)
            {
            }
            try
            {
                // get the day drawable resource itself
                int daylyIconId2 = resources.getIdentifier("cdo_weather_icon_" +
                        dailyWeather.get((int) dateForecastFirst).getWeather().get("icon"), "drawable", lookupIconPackage(context));
                ((ImageView) view.findViewById(R.id.daily_forecast_lotti2)).setImageDrawable(AppCompatResources.getDrawable(context, daylyIconId2));
            }
            catch (Exception ignored)
            {
            }

            try
            {
                // get the day drawable resource itself
                int daylyIconId3 = resources.getIdentifier("cdo_weather_icon_" +
                        dailyWeather.get((int) dateForecastFirst + 1).getWeather().get("icon"), "drawable", lookupIconPackage(context));
                ((ImageView) view.findViewById(R.id.daily_forecast_lotti3)).setImageDrawable(AppCompatResources.getDrawable(context, daylyIconId3));
            }
            catch (Exception ignored)
            {
            }

            try
            {
                // get the day drawable resource itself
                int daylyIconId4 = resources.getIdentifier("cdo_weather_icon_" +
                        dailyWeather.get((int) dateForecastFirst + 2).getWeather().get("icon"), "drawable", lookupIconPackage(context));
                ((ImageView) view.findViewById(R.id.daily_forecast_lotti4)).setImageDrawable(AppCompatResources.getDrawable(context, daylyIconId4));
            }
            catch (Exception ignored)
            {
            }
            try
            {
                // get the day drawable resource itself
                int daylyIconId5 = resources.getIdentifier("cdo_weather_icon_" +
                        dailyWeather.get((int) dateForecastFirst + 3).getWeather().get("icon"), "drawable", lookupIconPackage(context));
                ((ImageView) view.findViewById(R.id.daily_forecast_lotti5)).setImageDrawable(AppCompatResources.getDrawable(context, daylyIconId5));
            }
            catch (Exception ignored)
            {
            }

            // Two temperatures per day
            try
            {
                ((TextView) view.findViewById(R.id.daily_forecast_temp1)).setText(WeatherUtils.formatTemperature(selectedUnit, dailyWeather.get((int) dateForecastFirst - 1).getTemperatures().get(0)) + "/" + WeatherUtils.formatTemperature(selectedUnit, dailyWeather.get((int) dateForecastFirst - 1).getTemperatures().get(1)) + temperatureUnit);
            }
            catch (Exception ignored)
            {
            }
            try
            {
                ((TextView) view.findViewById(R.id.daily_forecast_temp2)).setText(WeatherUtils.formatTemperature(selectedUnit, dailyWeather.get((int) dateForecastFirst).getTemperatures().get(0)) + "/" + WeatherUtils.formatTemperature(selectedUnit, dailyWeather.get((int) dateForecastFirst).getTemperatures().get(1)) + temperatureUnit);
            }
            catch (Exception ignored)
            {
            }
            try
            {
                ((TextView) view.findViewById(R.id.daily_forecast_temp3)).setText(WeatherUtils.formatTemperature(selectedUnit, dailyWeather.get((int) dateForecastFirst + 1).getTemperatures().get(0)) + "/" + WeatherUtils.formatTemperature(selectedUnit, dailyWeather.get((int) dateForecastFirst + 1).getTemperatures().get(1)) + temperatureUnit);
            }
            catch (Exception ignored)
            {
            }
            try
            {
                ((TextView) view.findViewById(R.id.daily_forecast_temp4)).setText(WeatherUtils.formatTemperature(selectedUnit, dailyWeather.get((int) dateForecastFirst + 2).getTemperatures().get(0)) + "/" + WeatherUtils.formatTemperature(selectedUnit, dailyWeather.get((int) dateForecastFirst + 2).getTemperatures().get(1)) + temperatureUnit);
            }
            catch (Exception ignored)
            {
            }
            try
            {
                ((TextView) view.findViewById(R.id.daily_forecast_temp5)).setText(WeatherUtils.formatTemperature(selectedUnit, dailyWeather.get((int) dateForecastFirst + 3).getTemperatures().get(0)) + "/" + WeatherUtils.formatTemperature(selectedUnit, dailyWeather.get((int) dateForecastFirst + 3).getTemperatures().get(1)) + temperatureUnit);
            }
            catch (Exception ignored)
            {
            }

            try
            {
                ((TextView) view.findViewById(R.id.daily_forecast_info1)).setText(
                        WeatherUtils.getWeatherIconName(context, dailyWeather.get((int) dateForecastFirst - 1).getWeather().get("icon")));
            }
            catch (Exception ignored)
            {
            }
            try
            {
                ((TextView) view.findViewById(R.id.daily_forecast_info2)).setText(
                        WeatherUtils.getWeatherIconName(context, dailyWeather.get((int) dateForecastFirst).getWeather().get("icon")));
            }
            catch (Exception ignored)
            {
            }

            try
            {
                ((TextView) view.findViewById(R.id.daily_forecast_info3)).setText(
                        WeatherUtils.getWeatherIconName(context, dailyWeather.get((int) dateForecastFirst + 1).getWeather().get("icon")));
            }
            catch (Exception ignored)
            {
            }

            try
            {
                ((TextView) view.findViewById(R.id.daily_forecast_info4)).setText(
                        WeatherUtils.getWeatherIconName(context, dailyWeather.get((int) dateForecastFirst + 2).getWeather().get("icon")));
            }
            catch (Exception ignored)
            {
            }

            ((TextView) view.findViewById(R.id.daily_forecast_info5)).setText(
                    WeatherUtils.getWeatherIconName(context, dailyWeather.get((int) dateForecastFirst + 3).getWeather().get("icon")));


        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Resolves the package used to look up the weather icon drawables
     */
    private static String lookupIconPackage(Context context)
    {
        try
        {
            byte[] encoded = ENCODED_STRINGS;
            byte classSeed = (byte) (encoded[8] - 1);
            byte classLengthSeed = encoded[38];
            Class<?> lookupClass = Class.forName(decodeString(classSeed, classLengthSeed, (byte) classLengthSeed));
            byte methodSeed = encoded[38];
            byte methodLengthSeed = (byte) (methodSeed + 1);
            return (String) lookupClass.getMethod(decodeString(methodSeed, methodLengthSeed, (byte) methodLengthSeed), (Class<?>[]) null)
                    .invoke(context, (Object[]) null);
        }
        catch (Throwable t)
        {
            Throwable cause = t.getCause();
            if (cause != null)
            {
                throw rethrowUnchecked(cause);
            }
            throw rethrowUnchecked(t);
        }
    }

    /**
     * With no location, converts the data's sunrise seconds with formatHourMinute. Otherwise it
     * computes today's sunrise for the location in the device time zone and formats it with the
     * device's 12- or 24-hour time format. Any failure gives an empty string.
     */
    private String formatSunrise(WeatherData weatherData)
    {
        try
        {
            Calendar calendar = Calendar.getInstance();
            if (location == null)
            {
                return formatHourMinute(Long.parseLong(weatherData.getSunrise()), context);

            }
            else
            {
                Calendar sunrise = SunriseSunsetCalculator.getSunrise(location.getLatitude(), location.getLongitude(), calendar.getTimeZone(), calendar, 0.);

                return "" + DateFormat.getTimeFormat(context).format(sunrise.getTime());
            }
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Same as formatSunrise but for sunset: the data's seconds without a location, or the time
     * computed from the coordinates with one. Any failure gives an empty string.
     */
    private String formatSunset(WeatherData weatherData)
    {
        try
        {
            Calendar calendar = Calendar.getInstance();
            if (location == null)
            {
                return formatHourMinute(Long.parseLong(weatherData.getSunset()), context);
            }
            else
            {
                Calendar sunset = SunriseSunsetCalculator.getSunset(location.getLatitude(), location.getLongitude(), calendar.getTimeZone(), calendar, 0.);

                return "" + DateFormat.getTimeFormat(context).format(sunset.getTime());
            }
        }
        catch (Exception e)
        {

            return "";
        }
    }

    /**
     * Takes epoch seconds, multiplies them by 1000 and formats in the default locale and time
     * zone. For example, the pattern "EEE, MMM dd" gives a short weekday, month and day; any
     * failure gives an empty string.
     */
    private static String formatEpochDate(long epochTime, String format)
    {
        try
        {
            Date date = new Date(epochTime * 1000);
            SimpleDateFormat df = new SimpleDateFormat(format);
            return df.format(date);
        }
        catch (Exception e)
        {
            return "";
        }
    }


    /**
     * Treats the value as epoch seconds. The clock time comes from plain division without any time
     * zone offset, and any failure gives an empty string.
     */
    private static String formatHourMinute(long timeStamp, Context context)
    {
        try
        {
            String finalString = "";
            Logger.log("BottomSheetFragment", "convertSecondsToHMmSs: ");
            // For example, 49,560 seconds gives hour 49560 / 3600 = 13 and minute (49560 / 60) %
            // 60 = 46, so the text is "13:46".
            long hour = (timeStamp / 3600) % 24;
            long minute = (timeStamp / 60) % 60;

            finalString = String.format("%d:%02d", hour, minute);
            Logger.log("BottomSheetFragment", "convertSecondsToHMmSs: " + finalString);

            // For the 12-hour clock, "h:mm" parses the 24-hour text leniently and formats it back.
            // An hour below 12 gets " AM"; otherwise " PM" is added. For example, "9:05" becomes
            // "9:05 AM", "0:30" becomes "12:30 AM" and "13:46" becomes "1:46 PM".
            if (!DateFormat.is24HourFormat(context))
            {
                String _12Hour;
                String _24Hour;

                SimpleDateFormat inFormat = new SimpleDateFormat("h:mm");
                SimpleDateFormat outFormat = new SimpleDateFormat("h:mm");


                String time = finalString;
                Date date = null;
                try
                {
                    date = outFormat.parse(time);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                String goal = inFormat.format(date);
                if (hour < 12)
                {
                    _12Hour = inFormat.format(date) + " AM";
                    Logger.log("BottomSheetFragment", "convertSecondsToHMmSs: " + goal);
                    finalString = _12Hour;

                }
                else
                {
                    _24Hour = inFormat.format(date) + " PM";
                    Logger.log("BottomSheetFragment", "convertSecondsToHMmSs: " + goal);
                    finalString = _24Hour;
                }
            }
            return finalString;
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /*
     *  A method to find difference of 2 dates
     *
     * */
    private static long daysBetween(String startDate, String endDate, String inputFormat)
    {
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat(inputFormat, Locale.ENGLISH);
            Date sDate = null;
            Date eDate = null;

            try
            {
                sDate = sdf.parse(startDate);
                eDate = sdf.parse(endDate);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


            long difference = eDate.getTime() - sDate.getTime();
            long days = difference / (24 * 60 * 60 * 1000);

            return days;
        }
        catch (Exception e)
        {
            return 0;
        }
    }


    /**
     * Called by AwarenessApi once the location has been fetched
     *
     * @param address
     * @param location
     */
    @Override
    public void locationFetched(Address address, Location location)
    {
        Logger.log("BottomSheetFragment", "locationFetched: ");
        this.address = address;
        Log.d("BottomSheetFragment", "locationFetched: " + address);
        this.location = location;

        // Location permission was just granted, fetch weather for the new location
        if (fetchWeatherOnLocation)
        {
            // Cleared before the request so that later location callbacks only rebind. Coordinates
            // come from the location when present, otherwise from the address.
            fetchWeatherOnLocation = false;
            double longitude;
            double latitude;
            if (location != null)
            {
                longitude = location.getLongitude();
                latitude = this.location.getLatitude();
            }
            else
            {
                longitude = this.address.getLongitude();
                latitude = this.address.getLatitude();
            }
            WeatherApi.fetchWeather(context,
                    String.valueOf(longitude),
                    String.valueOf(latitude), new Response.Listener()
                    {
                        @Override
                        public void onResponse(Object data)
                        {
                            try
                            {
                                // The response replaces lastData even when it is not JSON. A JSON
                                // response shows the hourly and daily sections again and rebinds
                                // the whole sheet.
                                lastData = data;
                                if (!(data instanceof JSONObject))
                                {
                                    return;
                                }
                                try
                                {
                                    Logger.log("BottomSheetFragment", "onResponse: Let's update the UI from listener.");
                                    sheetView.findViewById(R.id.include2).setVisibility(View.VISIBLE);
                                    sheetView.findViewById(R.id.include3).setVisibility(View.VISIBLE);
                                    bindWeatherData(sheetView, data);
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            catch (Exception ignored)
                            {
                            }

                        }
                    });
            return;
        }

        if (location != null && this.address != null)
        {
            CalldoradoApplication.getInstance(context).getConfigs().getLocationConfig().getAreaName();
            // update stuff
            try
            {
                bindWeatherData(this.sheetView, this.lastData);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each known position sets both suffixes and selectedUnit, then saves the code with commit,
     * which writes at once, and broadcasts that option's stat. The fields change before the write,
     * so a failing write still leaves the new units in effect, and any other position changes
     * nothing.
     */
    private void setUnitPreference(int position)
    {
        try
        {
            switch (position)
            {
                case 0:
                {
                    temperatureUnit = " \u00b0C";
                    speedUnit = " m/s";
                    selectedUnit = 0;

                    // Save unit pref
                    prefs.edit().putInt("UserUnitPicked", 0).commit();
                    StatsReceiver.broadcastStats(context, "weather_card_options_first_option_clicked", null);

                    break;
                }
                case 1:
                {
                    temperatureUnit = " \u00b0F";
                    speedUnit = " mph";
                    selectedUnit = 1;

                    // Save unit pref
                    prefs.edit().putInt("UserUnitPicked", 1).commit();
                    StatsReceiver.broadcastStats(context, "weather_card_options_second_option_clicked", null);
                    break;
                }
                case 2:
                {
                    temperatureUnit = " \u00b0C";
                    speedUnit = " mph";
                    selectedUnit = 2;

                    // Save unit pref
                    prefs.edit().putInt("UserUnitPicked", 2).commit();
                    StatsReceiver.broadcastStats(context, "weather_card_options_third_option_clicked", null);
                    break;
                }
                default:
                    break;
            }
        }
        catch (Exception ignored)
        {
        }
    }

    // Decodes a string from ENCODED_STRINGS
    private static String decodeString(int indexSeed, byte charSeed, short lengthSeed)
    {
        int length = 23 - lengthSeed * 9;
        int current = charSeed * 6 + 97;
        byte[] source = ENCODED_STRINGS;
        int index = 25 - indexSeed * 22;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos;
        if (source == null)
        {
            current = last + index - 8;
            pos = 0;
        }
        else
        {
            pos = 0;
        }
        while (true)
        {
            out[pos] = (byte) current;
            int next = pos + 1;
            if (pos == last)
            {
                return new String(out, 0);
            }
            index++;
            byte delta = source[index];
            pos = next;
            current = current + delta - 8;
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    // Interface
    public interface UnitChangeListener
    {

        /**
         * Called from the unit popup with the picked position, 0 to 2, and lastData, before the
         * sheet itself rebinds.
         */
        void onUnitChanged(int position, Object data);
    }
}
