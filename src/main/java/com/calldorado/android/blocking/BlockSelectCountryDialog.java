/*
 * Shows an untitled dialog in which the user picks a country from a searchable list, then passes
 * the choice to a CountrySelectListener. onCreate builds every view in code: a header whose back
 * icon closes the dialog, a gradient search row, and a RecyclerView. The RecyclerView is fed by
 * the inner CountryAdapter with the country list loaded in the constructor and sorted in onCreate.
 * Typing in the search field runs the adapter's Filter, which replaces its filteredList and
 * refreshes the rows. Tapping a row goes through CountryPickerListener to the outer listener, and
 * the dialog does not dismiss itself on a pick.
 */
package com.calldorado.android.blocking;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.broadcast.AppStrings;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.ui.data_models.ColorCustomization;
import com.calldorado.android.Logger;
import com.calldorado.android.XMLAttributes;
import com.calldorado.ui.views.HeaderView;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.util.AppUtils;
import com.calldorado.util.Country;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class BlockSelectCountryDialog extends Dialog {

    private RecyclerView countryList;
    /**
     * Receives the picked country; the adapter's row callback created in onCreate forwards to it.
     */
    CountrySelectListener listener;
    /**
     * Created near the end of onCreate; the search TextWatcher calls its filter, which only
     * happens once the user types, so the adapter already exists by then.
     */
    CountryAdapter adapter;
    Context context;
    EditText searchField;
    /**
     * Hidden until the field holds text; the TextWatcher and its own click handler switch its
     * visibility.
     */
    SvgFontView clearButton;
    private LinearLayout searchRow;
    /**
     * Raw list from AppUtils.getCountries, loaded once at construction and sorted in place in
     * onCreate before it becomes the adapter's data.
     */
    private List allCountries;

    protected BlockSelectCountryDialog(@NonNull Context context, final CountrySelectListener l) {
        super(context);
        this.context = context;
        listener = l;

        allCountries = AppUtils.getCountries();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView at the end of this method, because window features can't
        // be requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Logger.log("BlockSelectCountryDialog", "setupLayout");
        LinearLayout base = new LinearLayout(context);
        base.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams baseLayoutParam = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        base.setLayoutParams(baseLayoutParam);
        base.setBackgroundColor(XMLAttributes.getInstance(context).getBackgroundColor());

        final ImageView secondaryImageButton = new ImageView(context);
        HeaderView headerView = new HeaderView(context, null, true,
                false, false, false,
                secondaryImageButton, false, true, "a", AppStrings.getInstance(context).headerTitle, new HeaderView.IconBackListener() {
            @Override
            public void onBackIconClicked() {

                // The isShowing check stops dismiss from running on a dialog that is already
                // closed.
                if (isShowing()) {
                    dismiss();
                }

            }

            @Override
            public void onDebug() {
            }
        });

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color:
            window.setStatusBarColor(Color.BLACK);

        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(56, context));
        headerView.setLayoutParams(params);
        base.addView(headerView);

        searchRow = new LinearLayout(context);
        searchRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same horizontal padding from XMLAttributes is applied to both sides, so the search
        // row lines up with the header edges.
        searchRow.setPadding(AppUtils.dpToPx(XMLAttributes.getInstance(context).getHorizontalPadding(), context),
                0,
                AppUtils.dpToPx(XMLAttributes.getInstance(context).getHorizontalPadding(), context),
                0);

        searchRow.setLayoutParams(llParams);
        searchRow.setGravity(Gravity.CENTER_HORIZONTAL);
        ColorCustomization colors = CalldoradoApplication.getInstance(context).getColorCustomization();
        // Left-to-right gradient between the two client colors, the same pair used for the
        // aftercall background.
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{colors.getGradientStartColor(false), colors.getGradientEndColor(false)});
        searchRow.setBackgroundDrawable(gd);

        // Add the search field as a child of the row:
        FrameLayout frameLayout = new FrameLayout(context);
        // Width 0 with weight 1 makes the frame take all row width left over after the search icon
        // is measured.
        LinearLayout.LayoutParams flParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        // The 16dp right padding keeps the field clear of the search icon; the 16dp bottom padding
        // gives the row its lower margin.
        frameLayout.setPadding(AppUtils.dpToPx(0, context), AppUtils.dpToPx(2, context), AppUtils.dpToPx(16, context), AppUtils.dpToPx(16, context));
        frameLayout.setLayoutParams(flParams);

        FrameLayout.LayoutParams searchFieldParams = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        searchField = new EditText(context);
        searchField.setHint(AppStrings.getInstance(context).searchHint);
        searchField.setInputType(InputType.TYPE_CLASS_TEXT);
        searchField.clearFocus();
        searchField.setTextColor(XMLAttributes.getInstance(context).getTextColor());
        // Runs on every layout pass, not just once. Each time it builds a fresh rectangle with a
        // 1dp white stroke and the card color and sets it as the field's background.
        searchField.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        final GradientDrawable gd = new GradientDrawable();
                        gd.setShape(GradientDrawable.RECTANGLE);
                        gd.setStroke(AppUtils.dpToPx(1, context), Color.parseColor("#FFFFFF"));
                        gd.setColor(XMLAttributes.getInstance(context).getCardColor());

                        AppUtils.setBackgroundCompat(searchField, gd);
                    }
                });
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s; both hold the new text here, so an empty field
                // hides the clear button while any other text shows it.
                if (TextUtils.isEmpty(searchField.getText())) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit hands the full current text to a new Filter from the adapter. The
                // filter works in the background and then replaces the rows through
                // publishResults.
                adapter.getFilter().filter(s);
            }
        });

        frameLayout.addView(searchField, searchFieldParams);

        FrameLayout.LayoutParams clearButtonFrameParam = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Icon glyph drawn by SvgFontView; placed in the same frame as the field so it overlays
        // the field's right edge.
        clearButton = new SvgFontView(context, "\ue927");
        clearButton.setSize(20);
        clearButtonFrameParam.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        clearButtonFrameParam.setMargins(0, 0, AppUtils.dpToPx(5, context), 0);

        clearButton.setColor(XMLAttributes.getInstance(context).getTextColor());
        clearButton.setVisibility(View.GONE);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher, which filters with an empty string and
                // so brings back every country.
                searchField.setText("");
                // GONE here, while the watcher uses INVISIBLE for the same empty state; either way
                // the button is hidden.
                clearButton.setVisibility(View.GONE);
            }
        });

        frameLayout.addView(clearButton, clearButtonFrameParam);
        searchRow.addView(frameLayout);

        // Add a focus stealer so the search field does not get focus when the dialog opens:
        LinearLayout focusStealer = new LinearLayout(context);
        // Zero width and height, so it takes focus without taking space in the row.
        focusStealer.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        focusStealer.setFocusable(true);
        focusStealer.setFocusableInTouchMode(true);
        // Add the focusStealer:
        searchRow.addView(focusStealer);
        // Focus is taken after the view joins the row, so the EditText does not open the keyboard
        // as soon as the dialog appears.
        focusStealer.requestFocus();

        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.gravity = Gravity.CENTER_VERTICAL;
        // The 7dp bottom margin raises the icon to roughly match the field, whose frame has 16dp
        // bottom padding.
        lParams.setMargins(0, 0, 0, AppUtils.dpToPx(7, context));

        // Add the search icon to the search row:
        SvgFontView searchIcon = new SvgFontView(context, "\ue92e");
        // Uses the client's aftercall text and icon color so it contrasts with the gradient row.
        searchIcon.setColor(colors.getHeaderTextColor(false));
        searchRow.addView(searchIcon, lParams);

        if (searchRow != null) {
            base.addView(searchRow);

        }

        RelativeLayout emailListFrame = new RelativeLayout(context);

        // Height MATCH_PARENT with weight 1 lets the list frame take the vertical space left below
        // the header and search row.
        LinearLayout.LayoutParams emailListFrameParam = new
                LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f);

        countryList = new RecyclerView(context);

        RecyclerView.LayoutParams emailPageListParam = new
                RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);

        countryList.setLayoutParams(emailPageListParam);
        countryList.setLayoutManager(new LinearLayoutManager(context));

        // Sorts by Country's natural order, in place. The adapter keeps this same list as both its
        // full and filtered list, so the first view is sorted and filter results keep that order.
        Collections.sort(allCountries);
        Logger.log("BlockSelectCountryDialog", "allCountries.size() = " + allCountries.size());

        // Bridges row taps to the dialog's own listener. Only the adapter knows which Country a
        // row holds, and only the dialog holds the outer listener.
        adapter = new CountryAdapter(context, allCountries, new CountryPickerListener() {
            @Override
            public void onCountryPicked(Country country) {
                listener.onCountrySelected(country);
            }
        });
        countryList.setAdapter(adapter);

        emailListFrame.addView(countryList, emailListFrameParam);
        base.addView(emailListFrame);

        setContentView(base);

        try {
            // Done after setContentView so the dialog window spans the screen width while its
            // height follows the content. A null window only prints a stack trace, and the dialog
            // keeps its default size.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds two lists: countries, the full set every filter pass searches, and filteredList, what
     * the rows show. filteredList is replaced each time publishResults runs.
     */
    class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryHolder> implements Filterable {

        private static final String TAG = "CountryAdapter";
        private List<Country> countries;
        private Context context;
        private CountryPickerListener mListener;
        private List<Country> filteredList = null;

        protected CountryAdapter(Context context, List<Country> countries,
                                 CountryPickerListener listener) {

            Logger.log(TAG, "CountryAdapter()");

            this.context = context;
            this.countries = countries;
            // Starts equal to the full list so every country shows before any search is typed.
            this.filteredList = countries;
            this.mListener = listener;
        }

        @Override
        public CountryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Logger.log(TAG, "onCreateViewHolder()");


            // The row frame is empty here; CountryHolder's constructor fills it with the name and
            // flag views.
            FrameLayout frame = new FrameLayout(context);

            RecyclerView.LayoutParams recyclerParams = new RecyclerView.LayoutParams
                    (RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);

            frame.setLayoutParams(recyclerParams);
            return new CountryHolder(frame);
        }

        @Override
        public void onBindViewHolder(CountryHolder holder, int position) {
            // position indexes filteredList, not countries, so it matches getItemCount after any
            // filter.
            final Country country = filteredList.get(position);

            Logger.log(TAG, "onBindViewHolder()");

            // A non-empty dial code is appended in brackets. For example, name "Denmark" with
            // dialCode "45" shows "Denmark (+45)"; a null or empty code shows the name alone.
            if (country.prefix != null && !country.prefix.equals("")) {
                String name = country.name + " (+" + country.prefix + ")";
                holder.nameView.setText(name);
            } else {
                holder.nameView.setText(country.name);

            }

            // Flags are set only on API 23 and up, the same check that decides whether buildLayout
            // added flagView to the row at all.
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    String emoji = countryCodeToEmoji(country.code.toUpperCase());

                    holder.flagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.dpToPx(14, context));
                    holder.flagView.setText(emoji);

                } catch (Exception ex) {
                    Logger.log(TAG, "Failed to show emoji flag for country: " + country.name);
                }
            }

            // A new listener is set on every bind because holders are reused, so the closure must
            // capture the country now at this position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log(TAG, "User selected country - name = " + country.name);
                    mListener.onCountryPicked(country);
                }
            });
        }

        @Override
        public int getItemCount() {
            return filteredList.size();
        }

        public class CountryHolder extends RecyclerView.ViewHolder {

            private TextView nameView;
            private TextView flagView;

            public CountryHolder(View itemView) {
                super(itemView);
                buildLayout();

                // itemView is always the FrameLayout built in onCreateViewHolder, so this cast
                // holds.
                FrameLayout emailListItem = (FrameLayout) itemView;
                emailListItem.setBackgroundColor(XMLAttributes.getInstance(context).getCardColor());
                emailListItem.setClickable(true);
                emailListItem.setFocusable(true);
                emailListItem.addView(buildLayout());
            }

            /**
             * Builds one row: a vertical layout holding a horizontal name/flag line and, below it,
             * a divider. It also assigns the holder's flagView and nameView fields to the views it
             * creates.
             */
            private LinearLayout buildLayout() {
                LinearLayout emailItemLayout = new LinearLayout(context);

                LinearLayout.LayoutParams emailItemParam = new
                        LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                emailItemLayout.setOrientation(LinearLayout.VERTICAL);
                emailItemLayout.setLayoutParams(emailItemParam);

                LinearLayout emailRowLayout = new LinearLayout(context);
                emailRowLayout.setOrientation(LinearLayout.HORIZONTAL);

                emailRowLayout.setPadding(AppUtils.dpToPx(XMLAttributes.getInstance(context).getItemPadding(), context),
                        AppUtils.dpToPx(XMLAttributes.getInstance(context).getItemPadding(), context),
                        AppUtils.dpToPx(XMLAttributes.getInstance(context).getItemPadding(), context),
                        AppUtils.dpToPx(XMLAttributes.getInstance(context).getItemPadding(), context));

                LinearLayout.LayoutParams emailRowParam = new
                        LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                emailRowParam.gravity = Gravity.CENTER_VERTICAL;
                emailRowLayout.setLayoutParams(emailRowParam);

                flagView = new TextView(context);
                flagView.setGravity(Gravity.CENTER_VERTICAL);

                LinearLayout.LayoutParams flagViewParams = new
                        LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                if (Build.VERSION.SDK_INT >= 23) {
                    emailRowLayout.addView(flagView, flagViewParams);
                }

                nameView = new TextView(context);

                LinearLayout.LayoutParams nameViewParams = new LinearLayout.LayoutParams
                        (0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);

                // The 10dp left padding separates the name from the flag, which is present only on
                // API 23 and up; older versions have no flag, so no left gap.
                if (Build.VERSION.SDK_INT >= 23) {
                    nameView.setPadding(AppUtils.dpToPx(10, context), 0,
                            AppUtils.dpToPx(10, context), 0);
                } else {
                    nameView.setPadding(0, 0,
                            AppUtils.dpToPx(10, context), 0);
                }

                nameView.setGravity(Gravity.CENTER_VERTICAL);
                nameView.setTextColor(XMLAttributes.getInstance(context).getTextColor());
                // Takes the smaller of dpToPx(8) and 20. For example, if dpToPx(8) returns 16 the
                // size is 16; if it returns 24 the size is capped at 20.
                int textSize = (AppUtils.dpToPx(8, context) < 20) ? AppUtils.dpToPx(8, context) : 20;
                nameView.setTextSize(textSize);
                nameView.setSingleLine(true);

                emailRowLayout.addView(nameView, nameViewParams);

                emailItemLayout.addView(emailRowLayout);

                // The row divider:
                TextView row_divider = new TextView(context);
                row_divider.setBackgroundColor(XMLAttributes.getInstance(context).getBackgroundColor());
                // One dp in pixels, rounded up so it is never under one pixel. For example,
                // density 1.5 gives 1.5, which rounds to 2; density 0.75 gives 1.
                int dividerHeight = context != null
                        ? (int) Math.ceil(TypedValue.applyDimension
                        (TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics()))
                        : 0;

                // Height 1dp:
                row_divider.setLayoutParams(new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));

                // Add the row divider:
                emailItemLayout.addView(row_divider);

                return emailItemLayout;
            }

        }

        /**
         * Turns a two-letter uppercase code into a flag emoji. Each letter is shifted from 'A'
         * (0x41) into the Unicode regional indicator block starting at 0x1F1E6. For example, "US":
         * 'U' is 0x55, and 0x55 - 0x41 = 20, giving 0x1F1FA; 'S' gives 0x1F1F8. Together they form
         * the flag sequence. Only the first two characters are read.
         */
        private String countryCodeToEmoji(String countryCode) {

            int firstLetter = Character.codePointAt(countryCode, 0) - 0x41 + 0x1F1E6;
            int secondLetter = Character.codePointAt(countryCode, 1) - 0x41 + 0x1F1E6;

            return new String(Character.toChars(firstLetter)) + new String(Character.toChars(secondLetter));
        }

        @Override
        public Filter getFilter() {
            // A new Filter is created on every call, so each keystroke in the search field gets
            // its own filter instance.
            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    Logger.log(TAG, "performFiltering()    constraint = " + constraint);

                    // A non-null, non-empty constraint also turns the clear button on, the same
                    // state the TextWatcher sets.
                    if (constraint != null && constraint.length() != 0) {
                        clearButton.setVisibility(View.VISIBLE);

                        // Strip all leading '+' and '0' characters
                        boolean canFetchAgain = true;
                        // Strips leading '+' and '0' characters so a typed number matches the
                        // stored dial code. For example, "+0044" becomes "44". If only '+' or '0'
                        // characters were typed, the constraint becomes "", which later matches
                        // every country.
                        do {
                            if (constraint.charAt(0) == '+' || constraint.charAt(0) == '0') {
                                if (constraint.length() > 1) {
                                    constraint = constraint.subSequence(1, constraint.length());
                                } else {
                                    constraint = "";
                                    canFetchAgain = false;
                                }
                            } else {
                                canFetchAgain = false;
                            }
                        } while (canFetchAgain);
                    }

                    FilterResults filterResults = new FilterResults();

                    // Sized to the full list, the most a single filter pass can return.
                    List filterList = new ArrayList<>(countries.size());

                    if (constraint != null) {

                        for (Country country : countries) {

                            // A country matches if its name or its dial code starts with the
                            // constraint. The name is lowercased with the English locale and the
                            // constraint with the default locale. For example, "de" matches
                            // "Denmark", and "45" matches dial code "45".
                            if (country.name
                                    .toLowerCase(Locale.ENGLISH)
                                    .startsWith(constraint.toString().toLowerCase())
                                    || country.prefix
                                    .startsWith(constraint.toString().toLowerCase())) {

                                filterList.add(country);
                            }
                        }

                        // When the constraint is null, values and count are left at their
                        // defaults.
                        filterResults.values = filterList;
                        filterResults.count = filterList.size();
                    }

                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Replaces the visible list with the new matches, and notifyDataSetChanged
                    // rebinds all rows against it.
                    filteredList = (ArrayList) results.values;
                    notifyDataSetChanged();
                }
            };
        }

    }

    /**
     * Outward callback of the dialog, called with the country behind each tapped row; the dialog
     * stays open afterward.
     */
    public interface CountrySelectListener {
        void onCountrySelected(Country country);
    }

    /**
     * Adapter-level row callback; onCreate implements it to forward to CountrySelectListener.
     */
    public interface CountryPickerListener {

        void onCountryPicked(Country country);
    }

}
