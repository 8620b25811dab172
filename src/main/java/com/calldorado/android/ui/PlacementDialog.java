/*
 * Lets the user choose a top, center or bottom window placement using three radio rows, stored as
 * 0, 1 and 2 in ClientConfig. onCreate builds the whole view in code: a title, dividers, a
 * scrolling list of rows from getPlacementItemLayout, and a bar with cancel and change buttons.
 * initializeView then checks the row that matches the stored location. Clicking a row only moves
 * the check and updates currentSelection; the change button writes currentSelection to
 * ClientConfig and saves a last position through saveWICPosition before dismissing, while cancel
 * dismisses without saving. Radio buttons come in two sets, material on Lollipop and later and
 * plain before that, and every access picks the set with the same SDK check.
 */
package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.broadcast.AppStrings;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.android.ui.views.radiobutton.RadioButtonMaterial;
import com.calldorado.util.AppUtils;

import java.util.Arrays;

public class PlacementDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "PlacementDialog";

    private Context context;
    /**
     * Used by initializeView when the stored location is not 0, 1 or 2.
     */
    private static final int DEFAULT_PLACEMENT = 1;
    /**
     * Boxed Integer values, so Arrays.asList gives a List<Integer> whose contains() matches an
     * autoboxed int; an int[] would become a one-element list and never match.
     */
    private static final Integer[] PLACEMENT_OPTIONS = {0, 1, 2};

    /**
     * Holds -1 only until initializeView runs; after that it is always 0, 1 or 2, since only
     * initializeView and row clicks assign it.
     */
    private int currentSelection = -1;
    private LinearLayout option1Layout, option2Layout, option3Layout;
    /**
     * Only one of the two radio button sets is ever created, chosen by SDK level; the other set
     * stays null.
     */
    private RadioButton rButton1Old, rButton2Old, rButton3Old;
    private RadioButtonMaterial rButton1Mat, rButton2Mat, rButton3Mat;
    private Button changeButton, cancelButton;
    private SettingsActivity.PositionListener positionListener;

    public static final int SETTINGS_PLACEMENT_TOP = 9001;
    public static final int SETTINGS_PLACEMENT_CENTER = 9002;
    public static final int SETTINGS_PLACEMENT_BOTTOM = 9003;


    public PlacementDialog(Context context, SettingsActivity.PositionListener positionListener) {
        super(context);
        this.context = context;
        this.positionListener = positionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layout.setLayoutParams(layoutParams);
        // Background, text color, sizes and paddings all come from the XMLAttributes instance for
        // this context.
        layout.setBackgroundColor(XMLAttributes.getInstance(context).getDialogBackgroundColor());

        // Title
        TextView textView = new TextView(context);
        textView.setText(AppStrings.getInstance(context).placementTitle);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getTitleTextSize());
        textView.setTextColor(XMLAttributes.getInstance(context).getTextColor());
        // The horizontal padding value is used on all four sides of the title, converted by
        // DpToInt.
        textView.setPadding(DpToInt(XMLAttributes.getInstance(context).getHorizontalPadding(), context), DpToInt(XMLAttributes.getInstance(context).getHorizontalPadding(), context), DpToInt(XMLAttributes.getInstance(context).getHorizontalPadding(), context), DpToInt(XMLAttributes.getInstance(context).getHorizontalPadding(), context));
        textView.setBackgroundColor(XMLAttributes.getInstance(context).getDialogBackgroundColor());
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(textView, textViewParams);

        // Divider
        layout.addView(getDivider(context));

        // Create ScrollView for checkbox section
        ScrollView scrollView = new ScrollView(context);
        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Create layout for the checkboxes and add it as a child to the scroll view
        LinearLayout checkBoxLayout = new LinearLayout(context);
        checkBoxLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams checkBoxLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Checkboxes
        option1Layout = getPlacementItemLayout(context, AppStrings.getInstance(context).placementTop, 9401);
        AppUtils.applyTouchFeedback(option1Layout);
        checkBoxLayout.addView(option1Layout);
        checkBoxLayout.addView(getDivider(context));

        option2Layout = getPlacementItemLayout(context, AppStrings.getInstance(context).placementCenter, 9402);
        AppUtils.applyTouchFeedback(option2Layout);
        checkBoxLayout.addView(option2Layout);
        checkBoxLayout.addView(getDivider(context));

        option3Layout = getPlacementItemLayout(context, AppStrings.getInstance(context).placementBottom, 9403);
        AppUtils.applyTouchFeedback(option3Layout);
        checkBoxLayout.addView(option3Layout);

        scrollView.addView(checkBoxLayout, checkBoxLayoutParams);
        layout.addView(scrollView, scrollViewParams);

        // Bottom bar
        ViewGroup bottomBar = DialogHandler.createButtonBar(context);

        // Cancel button
        cancelButton = DialogHandler.createCancelButton(context);
        AppUtils.applyTouchFeedback(cancelButton);
        cancelButton.setOnClickListener(this);
        bottomBar.addView(cancelButton);

        // Apply button
        changeButton = DialogHandler.createActionButton(context, AppStrings.getInstance(context).changeButtonText);
        AppUtils.applyTouchFeedback(changeButton);
        changeButton.setOnClickListener(this);
        bottomBar.addView(changeButton);
        layout.addView(bottomBar);


        // Both window calls come before setContentView; touches outside the dialog do not close
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(layout);
        // Must run after the three rows are built, because setSwitches calls setChecked on the
        // radio buttons those rows create.
        initializeView();

        // A transparent window background leaves only the layout's own background color visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Make the window the screen width minus 25dp and wrap content in height
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        // Example: on a 1080 px wide screen where dpToPx(25) returns 75, the window is 1005 px
        // wide; its height follows the content.
        lp.width = AppUtils.getScreenWidth(context) - AppUtils.dpToPx(25,context);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Builds one clickable horizontal row in which the title text takes all remaining width
     * through weight 1 and a non-clickable radio button sits at the end, so a tap anywhere on the
     * row reaches onClick through the row. r_id both sets the text view id and picks which radio
     * button field is created; any value other than 9401 to 9403 gives a row with no radio button.
     */
    private LinearLayout getPlacementItemLayout(Context context, String title, int r_id) {
        // This linear layout for both text and radiobutton
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams lParmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(lParmas);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setOnClickListener(this);
        int pad = AppUtils.dpToPx(7, context);
        layout.setPadding(pad, pad, pad, pad);
        layout.setClickable(true);

        // Placement item text
        TextView textView = new TextView(context);
        textView.setId(r_id);
        textView.setText(title);
        textView.setTextColor(XMLAttributes.getInstance(context).getTextColor());
        // Two units larger than the configured text size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getTextSize()+2);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.weight = 1;
        textView.setPadding(DpToInt(XMLAttributes.getInstance(context).getHorizontalPadding(), context), DpToInt(XMLAttributes.getInstance(context).getVerticalPadding(), context), DpToInt(XMLAttributes.getInstance(context).getHorizontalPadding(), context), DpToInt(XMLAttributes.getInstance(context).getVerticalPadding(), context));
        layout.addView(textView, textViewParams);

        LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rParams.gravity = Gravity.CENTER_VERTICAL;
        // 10 dp on both sides separates the radio button from the text and from the row edge.
        rParams.setMargins(DpToInt(10, context), 0, DpToInt(10, context), 0);

        // Proper radio buttons for appropriate API levels
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            switch (r_id) {
                case 9401:
                    rButton1Mat = new RadioButtonMaterial(context);
                    rButton1Mat.setLayoutParams(rParams);
                    // Not clickable, so taps fall through to the row's listener and the check
                    // changes only through setSwitches.
                    rButton1Mat.setClickable(false);
                    layout.addView(rButton1Mat, rParams);
                    break;
                case 9402:
                    rButton2Mat = new RadioButtonMaterial(context);
                    rButton2Mat.setLayoutParams(rParams);
                    rButton2Mat.setClickable(false);
                    layout.addView(rButton2Mat, rParams);
                    break;
                case 9403:
                    rButton3Mat = new RadioButtonMaterial(context);
                    rButton3Mat.setLayoutParams(rParams);
                    rButton3Mat.setClickable(false);
                    layout.addView(rButton3Mat, rParams);
                    break;
            }
        } else {
            switch (r_id) {
                case 9401:
                    rButton1Old = new RadioButton(context);
                    rButton1Old.setLayoutParams(rParams);
                    rButton1Old.setClickable(false);
                    layout.addView(rButton1Old, rParams);
                    break;
                case 9402:
                    rButton2Old = new RadioButton(context);
                    rButton2Old.setLayoutParams(rParams);
                    rButton2Old.setClickable(false);
                    layout.addView(rButton2Old, rParams);
                    break;
                case 9403:
                    rButton3Old = new RadioButton(context);
                    rButton3Old.setLayoutParams(rParams);
                    rButton3Old.setClickable(false);
                    layout.addView(rButton3Old, rParams);
                    break;

            }
        }

        return layout;
    }

    /**
     * A full-width view 1 dp high, painted in the divider color, placed between the title and the
     * list and between rows.
     */
    private TextView getDivider(Context context) {
        TextView divider = new TextView(context);
        divider.setBackgroundColor(XMLAttributes.getInstance(context).getDividerColor());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DpToInt(1, context));
        divider.setLayoutParams(params);

        return divider;
    }

    /**
     * Row taps only change the visible check and currentSelection; nothing is stored until the
     * change button is pressed.
     */
    @Override
    public void onClick(View view) {
        if (view == option1Layout) {
            setSwitches(0);
            currentSelection = 0;
        } else if (view == option2Layout) {
            setSwitches(1);
            currentSelection = 1;
        } else if (view == option3Layout) {
            setSwitches(2);
            currentSelection = 2;
        } else if (view==changeButton){
            // The chosen index is written first, then saveWICPosition records a matching last
            // location.
            CalldoradoApplication.getInstance(context).getClientConfig().setWindowLocation(currentSelection);
            saveWICPosition();
            dismiss();
        } else if (view==cancelButton){
            // Dismisses without writing anything to ClientConfig.
            dismiss();
        }
    }
    /**
     * Checks the radio button for selection 0, 1 or 2 and unchecks the other two; any other value
     * changes nothing. Its SDK check must match the one in getPlacementItemLayout, since only that
     * set of fields is non-null.
     */
    private void setSwitches(int selection) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            switch (selection) {
                case 0:
                    rButton1Mat.setChecked(true);
                    rButton2Mat.setChecked(false);
                    rButton3Mat.setChecked(false);
                    break;
                case 1:
                    rButton1Mat.setChecked(false);
                    rButton2Mat.setChecked(true);
                    rButton3Mat.setChecked(false);
                    break;
                case 2:
                    rButton1Mat.setChecked(false);
                    rButton2Mat.setChecked(false);
                    rButton3Mat.setChecked(true);
                    break;
            }
        } else {
            switch (selection) {
                case 0:
                    rButton1Old.setChecked(true);
                    rButton2Old.setChecked(false);
                    rButton3Old.setChecked(false);
                    break;
                case 1:
                    rButton1Old.setChecked(false);
                    rButton2Old.setChecked(true);
                    rButton3Old.setChecked(false);
                    break;
                case 2:
                    rButton1Old.setChecked(false);
                    rButton2Old.setChecked(false);
                    rButton3Old.setChecked(true);
                    break;
            }
        }
    }
    /**
     * Example: a stored location of 2 selects the bottom row, while a stored 5 or -1 falls back to
     * DEFAULT_PLACEMENT and selects the center row.
     */
    private void initializeView() {
        int placement = CalldoradoApplication.getInstance(context).getClientConfig().getWindowLocation();
        if (!Arrays.asList(PLACEMENT_OPTIONS).contains(placement)){
            currentSelection = DEFAULT_PLACEMENT;
        }else{
            currentSelection = placement;
        }
        setSwitches(currentSelection);
    }

    /**
     * Converts dp to pixels and rounds up: at a density of 1.5, 1 dp gives 1.5, which becomes 2.
     * Returns 0 when the context is null.
     */
    private int DpToInt(int dp, Context c) {
        return (c != null) ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, c.getResources().getDisplayMetrics())) : 0;
    }

    private void saveWICPosition(){
        //this is what will set the actual position
        Point wicPoint = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(wicPoint);
        int height = wicPoint.y;
        int offset = AppUtils.dpToPx(50, context);
        int offset2 = AppUtils.dpToPx(220, context);
        ClientConfig mClientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
        // Cleared before the new last location is stored.
        mClientConfig.setWindowLocationSetFromWic(false);
        switch (currentSelection){
            case 0:
                // Selection 0 stores the top offset reported by AppUtils.getTopOffset.
                mClientConfig.setWindowLastWicLocation(AppUtils.getTopOffset(context));
                break;
            case 1:
                mClientConfig.setWindowLastWicLocation((height/2)-(offset2/2));
                break;
            case 2:
                mClientConfig.setWindowLastWicLocation(height-offset);
                break;
        }
    }
}
