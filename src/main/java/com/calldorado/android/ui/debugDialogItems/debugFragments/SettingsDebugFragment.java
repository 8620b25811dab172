/*
 * Builds, entirely in code, a read-only debug page of client configuration values, followed by a
 * row of four buttons that choose the caller info card sort mode. The values shown are premium and
 * billing details, target SDK, aftercall creation time and load type, the user's aftercall
 * switches and the stored card list size. getView stacks these as text blocks, divided by
 * drawSeparator lines, in a vertical layout and wraps it in the container from DebugDialogUtils.
 * createCardSettingsLayout supplies the buttons, which write the chosen mode back to ClientConfig
 * as soon as one is tapped.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ui.debugDialogItems.DebugDialogUtils;
import com.calldorado.data.SkuInfo;
import com.calldorado.data.Setting;
import com.calldorado.util.AppIconLoader;

public class SettingsDebugFragment extends BaseDebugFragment {

    public static final String TAG = "in";
    /**
     * The four sort-mode buttons, assigned as the loop in createCardSettingsLayout creates them
     * and kept so that any button's click handler can turn all of them black before turning the
     * tapped one green.
     */
    Button ranButton, callTimeButton, callsButton, totalTimeButton;
    /**
     * Set at the start of getView and used by every view built after that, including the objects
     * created inside the click handlers.
     */
    Context context;
    final CalldoradoApplication application = CalldoradoApplication.getInstance(context);
    /**
     * Source of every value this page displays.
     */
    final ClientConfig config = application.getClientConfig();

    /**
     * Factory that stores the page name "Settings" under PAGE_NAME_KEY in the fragment's
     * arguments.
     */
    public static SettingsDebugFragment newInstance() {
        Bundle args = new Bundle();
        args.putString("PAGE_NAME_KEY", "Settings");
        SettingsDebugFragment fragment = new SettingsDebugFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        // With no XML layout, BaseDebugFragment calls getView with null and shows whatever view it
        // returns.
        return NO_RESOURCE_LAYOUT;
    }

    @Override
    protected View getView(View view) {
        // The view argument is always null here because setLayout returns NO_RESOURCE_LAYOUT, so
        // the whole page is built from this context.
        context = getContext();

        LinearLayout mainLayout = new LinearLayout(context);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(ll);

        //.................PREMIUM......................
        TextView premiumText = new TextView(context);
        premiumText.setTextColor(Color.BLACK);
        boolean showAds = config.isShowAds();
        SkuInfo billingInfo = config.getBillingInfo();
        // Premium is printed as the inverse of isShowAds, so isShowAds false gives "Is premium =
        // true". When there is no SkuInfo, the sku line prints "null" instead of dereferencing
        // it.
        premiumText.setText("\nPremium details: \n\nIs premium = " + !showAds + "\nOwned items = " +
                config.getOwnedItems() + "\nActive subs = " + config.getActiveSubs() + "\nSku from app = " +

                config.getExtraData() + "\nSku from cdo = " + (billingInfo != null ? billingInfo.getSku() : null));

        mainLayout.addView(premiumText);
        mainLayout.addView(drawSeparator());

        //................TARGET API LEVEL..............
        TextView targetText = new TextView(context);
        targetText.setTextColor(Color.BLACK);
        int target = AppIconLoader.getTargetSdkVersion(context);

        targetText.setText("Target SDK = " + target);
        mainLayout.addView(targetText);
        mainLayout.addView(drawSeparator());

        //.................AFTERCALL CREATE TIME & LOAD TYPE......................

        TextView afterCallTime = new TextView(context);
        afterCallTime.setText("Aftercall created at = " + config.getCallerIdCreatedTime() + "\nLoad type = " + config.getLoadType());
        afterCallTime.setTextColor(Color.BLACK);
        mainLayout.addView(afterCallTime);
        mainLayout.addView(drawSeparator());

        //...................USER AFTERCALL SETTINGS........................

        TextView accountText = new TextView(context);
        Setting settings = config.getSettings();

        // One line per aftercall switch from Setting, each printed as true or false.
        accountText.setText("User aftercall settings: \n\n" +
                "isWic = " + settings.isWic() +
                "\nisWic_in_contacts = " + settings.isWicInContacts() +
                "\nnoAnswer = " + settings.isNoAnswer() +
                "\nnoAnswer_in_contacts = " + settings.isNoAnswerInContacts() +
                "\nisMissed_call = " + settings.isMissedCall() +
                "\nisMissed_call_in_contacts = " + settings.isMissedCallInContacts() +
                "\nisCompleted_call = " + settings.isCompletedCall() +
                "\nisCompleted_call_in_contacts = " + settings.isCompletedCallInContacts() +
                "\nisShow_unknown_caller = " + settings.isUnknownCaller() +
                "\nisLocation_enabled = " + settings.isLocationEnabled());
        accountText.setTextColor(Color.BLACK);
        mainLayout.addView(accountText);
        mainLayout.addView(drawSeparator());

        // ...............CARD LIST SIZE..........
        TextView callsText = new TextView(context);
        callsText.setTextColor(Color.BLACK);
        // Reads the default SharedPreferences, so when the cardListSize key was never written the
        // page shows 0.
        callsText.setText("cardListSize: " + PreferenceManager.getDefaultSharedPreferences(context).getInt("cardListSize", 0) + "\n");
        mainLayout.addView(callsText);
        mainLayout.addView(drawSeparator());

        // ..................CARD LIST SETTINGS............

        mainLayout.addView(createCardSettingsLayout());

        // The finished layout goes inside the container from DebugDialogUtils, and that container
        // is the view the base class returns from onCreateView.
        ViewGroup v = DebugDialogUtils.createContainer(context);
        v.addView(mainLayout);
        return v;


    }

    /**
     * Builds a title and a horizontal row of four buttons, one per sort mode 0 to 3. The mode
     * currently stored in ClientConfig is drawn green and the rest black. If the stored mode is
     * outside 0 to 3, no button starts green.
     */
    private View createCardSettingsLayout() {
        final LinearLayout ll = new LinearLayout(context);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(layoutParams);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tl = new TextView(context);
        tl.setText("Caller info card settings:");
        tl.setTextColor(Color.BLACK);
        ll.addView(tl, layoutParams);

        final LinearLayout rb_ll = new LinearLayout(context);
        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rb_ll.setLayoutParams(ll_params);
        rb_ll.setOrientation(LinearLayout.HORIZONTAL);

        // The loop index doubles as the sort mode value: button i stores i when tapped. For
        // example, tapping "callT/t" (i = 2) calls setCardSortMode(2).
        for (int i = 0; i < 4; i++) {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Read again on each pass, but nothing in the loop changes it, so every button
            // compares against the same stored mode.
            final int selectedButtonIndex = CalldoradoApplication.getInstance(context).getClientConfig().getCardSortMode();
            final Button b = new Button(context);
            b.setLayoutParams(p);
            // The numeric text is temporary, because the switch below replaces it with the mode's
            // label.
            b.setText(String.valueOf(i));
            if (selectedButtonIndex == i) {
                b.setTextColor(Color.GREEN);
            } else {
                b.setTextColor(Color.BLACK);
            }
            // A final copy of i is needed because the anonymous listener cannot capture the loop
            // variable, which keeps changing.
            final int index = i;
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Resetting all four remembered buttons first makes them behave like radio
                    // buttons, leaving only the tapped one green. The null checks cover any button
                    // not yet assigned.
                    if (ranButton != null) {
                        ranButton.setTextColor(Color.BLACK);
                    }
                    if (callsButton != null) {
                        callsButton.setTextColor(Color.BLACK);
                    }
                    if (callTimeButton != null) {
                        callTimeButton.setTextColor(Color.BLACK);
                    }
                    if (totalTimeButton != null) {
                        totalTimeButton.setTextColor(Color.BLACK);
                    }
                    b.setTextColor(Color.GREEN);
                    CalldoradoApplication app = CalldoradoApplication.getInstance(context);
                    ClientConfig c = app.getClientConfig();
                    // The mode is saved at once with no confirm step, so it changes as soon as a
                    // button is tapped.
                    c.setCardSortMode(index);
                }
            });
            // Gives each index its label and the field the click handler resets. This order fixes
            // which label stores which mode number.
            switch (i) {

                case 0:
                    b.setText("ran");
                    ranButton = b;
                    break;
                case 1:
                    b.setText("calls/t");
                    callsButton = b;
                    break;
                case 2:
                    b.setText("callT/t");
                    callTimeButton = b;
                    break;
                case 3:
                    b.setText("totalT");
                    totalTimeButton = b;
                    break;
            }
            rb_ll.addView(b);
        }
        ll.addView(rb_ll);
        return ll;
    }

    @Override
    public void onPageSelected() {
    }

    @Override
    public String getFragmentName() {
        // Matches the PAGE_NAME_KEY argument set in newInstance.
        return "Settings";
    }
}
