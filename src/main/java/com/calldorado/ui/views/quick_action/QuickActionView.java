/*
 * Builds a horizontal quick-action bar from a list of menu items, mapping an item's id to a
 * weighted icon button with its own glyph, click handler and text color, or, for the custom id, to
 * a padded container around a supplied view. The constructor stores the caller's flags, search and
 * listener, sizes the bar, picks a dark or light background from the spam flag, copies the list
 * and then calls setView, which reads all of that state. setSpamIcons turns the spam flag on,
 * drops the children and runs setView again over the same list. A throwable raised while building,
 * checked ones included, leaves setView unchecked through rethrow.
 */
package com.calldorado.ui.views.quick_action;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.aftercall.cards.BlockedPackages;
import common.Logger;

import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.blocking.BlockManager;
import com.calldorado.configs.Configs;
import com.calldorado.search.Search;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.views.SvgFontView;
import com.calldorado.ui.wic.animation.ViewProxy;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.TelephonyUtil;
import com.calldorado.util.ViewUtil;

import java.util.ArrayList;

@SuppressWarnings("FieldCanBeLocal")
public class QuickActionView extends LinearLayout {

    /**
     * Menu ids matched by the switch in setView; an item whose id is none of these still gets a
     * clickable button, but with only its background set.
     */
    public static final int MENU_CALL = 0;
    public static final int MENU_SMS = 1;
    public static final int MENU_SAVE = 2;
    public static final int MENU_EDIT = 3;
    public static final int MENU_BLOCK = 4;
    public static final int MENU_WIC_SMS = 5;
    public static final int MENU_WIC_MUTE = 6;
    public static final int MENU_WIC_REMINDER = 7;
    public static final int MENU_WIC_HANGUP = 8;
    public static final int MENU_WIC_RECORD = 9;
    public static final int MENU_WIC_CUSTOM = 10;
    private static final String TAG = "QuickActionView";

    /**
     * Byte table that decode walks as a run of signed steps; the entry at position 38 is also read
     * as the first decode seed in setView.
     */
    public static final byte[] encodedBytes =
            {29, -123, -27, 30, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
    /**
     * Masked with 5 in setView to give the character seed for the method-name decode.
     */
    public static final int maskKey = 67;

    private Context context;
    /**
     * Reassigned for every item setView loops over, so once the loop ends it holds the last font
     * view created; getSvgFontView returns it, and the block button's click handler reads it at
     * click time.
     */
    private SvgFontView svgFontView;
    /**
     * Alias of the record button's font view, used by that button's click handler to recolor and
     * disable it.
     */
    private SvgFontView recordingFontView;
    /**
     * Wrapper for the custom item's view; it is built once and reused across rebuilds, so the
     * custom view is added to a parent only one time.
     */
    private LinearLayout customViewLayout;
    /**
     * May be null; the click handlers test it before acting, and the SMS and mute buttons send
     * their stats event only when it is set.
     */
    private QuickActionListener quickActionListener;
    /**
     * The bar's own list of items; init replaces its contents, and setView iterates it on the
     * first build and on each rebuild.
     */
    private ArrayList<MenuItem2> menuList = new ArrayList<>();
    private Configs cfg;
    /**
     * Chooses the bar background in init and the button background and text color in setView.
     */
    private boolean isSpam = false;
    private boolean isNativeActionAdded = false;
    /**
     * When false, the record item still gets a button, but with no glyph and no click handler.
     */
    private boolean shouldShowRecordIcon = false;
    /**
     * Optional; when present, the block check derives its lookup number through
     * TelephonyUtil.getPhoneNo.
     */
    private Search search;


    /**
     * Forwards to init; note that init takes search before the listener, unlike this signature.
     */
    public QuickActionView(final Context context,
                           final ArrayList<MenuItem2> menuList,
                           final QuickActionListener menuListener,
                           boolean isSpam, Search search, boolean shouldShowRecordIcon) {
        super(context);
        init(context, menuList, search, menuListener, isSpam, shouldShowRecordIcon);
    }

    private void init(final Context context,
                      final ArrayList<MenuItem2> menuList,
                      final Search search,
                      final QuickActionListener menuListener,
                      boolean isSpam, boolean shouldShowRecordIcon) {
        // The fields are set before anything else because setView, called at the end, reads all of
        // them.
        this.context = context;
        quickActionListener = menuListener;
        this.isSpam = isSpam;
        this.search = search;
        this.shouldShowRecordIcon = shouldShowRecordIcon;


        // The row height is 2dp plus the buttons' 48dp, each converted to pixels once.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                CustomizationUtil.convertDpToPixel(2, context)
                        + CustomizationUtil.convertDpToPixel(48, context)));
        // Horizontal so that the weighted buttons share the width side by side.
        setOrientation(HORIZONTAL);

        // Spam bars get a translucent dark background and others a light one, and setView reuses
        // the same two colors for the button selectors; setSpamIcons does not repaint this
        // background.
        if (isSpam) {
            this.setBackgroundColor(Color.parseColor("#AA000000"));
        } else {
            this.setBackgroundColor(Color.parseColor("#d4dce4"));
        }

        // Clearing and then copying keeps later changes to the caller's list structure from
        // reaching this bar; the MenuItem2 objects themselves are shared.
        this.menuList.clear();
        this.menuList.addAll(menuList);

        cfg = CalldoradoApplication.getInstance(context).getConfigs();

        // Builds the children now, so the bar is already filled when construction returns.
        setView();

    }

    /**
     * Declares no methods, so the click handlers can only test it for null.
     */
    public interface QuickActionListener {
    }

    /**
     * Only stores the flag and does not rebuild; the existing buttons keep their colors until
     * setView runs again.
     */
    public void setIsSpam(final boolean isSpam) {
        this.isSpam = isSpam;
    }

    /**
     * Forces spam styling; removeAllViews comes first so that the rebuilt buttons replace the old
     * ones instead of following them.
     */
    public void setSpamIcons() {
        this.isSpam = true;

        this.removeAllViews();
        this.setView();
    }

    /**
     * Creates the buttons in list order. The outer catch is needed because the reflective blocks
     * may throw a checked Throwable, which rethrow passes on unchecked.
     */
    private void setView() {
        try {
            for (final MenuItem2 item : menuList) {
                // A new font view is created for every item, custom ones included, although a
                // custom item's font view is never added.
                svgFontView = new SvgFontView(context);

                // Zero width with weight 1 splits the row evenly, so four items in a 1080px-wide
                // bar each get 270px; the height is the 48dp part of the bar height.
                final LayoutParams lpIcons = new LayoutParams(0,
                        CustomizationUtil.convertDpToPixel(48, context), 1.0f);

                svgFontView.setLayoutParams(lpIcons);
                svgFontView.setClickable(true);
                // The tag carries the menu id so the button can be matched back to its item.
                svgFontView.setTag(item.getMenuId());

                // Glyph size 30 sits centred inside the 48dp button.
                svgFontView.setSize(30);
                svgFontView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

                // The pressed-state selector uses the bar color at 0.8 alpha, so the button blends
                // with the background chosen in init.
                if (isSpam) {
                    ViewUtil.setBackground(svgFontView,
                            ViewUtil.setSelector(ViewUtil.adjustAlpha(Color.parseColor("#AA000000"), 0.8f), 0));

                } else {
                    ViewUtil.setBackground(svgFontView,
                            ViewUtil.setSelector(ViewUtil.adjustAlpha(Color.parseColor("#d4dce4"),  0.8f), 0));

                }

                Logger.debug("QAV", "setView() isSpam = " + isSpam);

                // The id picks the glyph, the click handler and the text color; an id with no case
                // leaves the button plain.
                switch (item.getMenuId()) {
                    case MENU_CALL:
                        svgFontView.setIcon(context, R.font.call);
                        svgFontView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                    if(quickActionListener != null) {
                                        // QuickActionListener declares no callbacks
                                    }
                                }
                        });
                        // In spam mode the color depends on a string obtained by reflection:
                        // decode builds a class name and a method name, the no-argument method is
                        // invoked on context, and its String result goes to
                        // BlockedPackages.isAllowed. An allowed result gives the dark gray, and
                        // any other result the app's color-provider color; outside spam mode the
                        // gray is used directly.
                        if(isSpam){
                            String name;
                            try {
                                // Two decode seeds come from the table entry at position 38: that
                                // entry for the characters, and that entry plus one for both the
                                // index and the length.
                                byte seed = encodedBytes[38];
                                byte next = (byte) (seed + 1);
                                Class<?> target = Class.forName(decode(seed, next, next));
                                // The method name uses its own character seed, maskKey masked with
                                // 5, with the table entry as the index and length seed.
                                byte methodSeed = (byte) (maskKey & 5);
                                byte methodIndex = encodedBytes[38];
                                name = (String) target.getMethod(decode(methodSeed, methodIndex, methodIndex), (Class<?>[]) null)
                                        .invoke(context, (Object[]) null);
                            } catch (Throwable e) {
                                // Reflection wraps a failure from the invoked method, so the
                                // underlying cause is thrown when there is one and the original
                                // throwable otherwise; either one then leaves setView through
                                // rethrow.
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            // Only the glyph color depends on this check; the click handler is the
                            // same either way.
                            if(BlockedPackages.isAllowed(name)){
                                svgFontView.setTextColor(Color.parseColor("#44444f"));
                            }else {
                                svgFontView.setTextColor(CalldoradoApplication.getInstance(context).getColorProvider().getColor(true));
                            }
                        }else {
                            svgFontView.setTextColor(Color.parseColor("#44444f"));
                        }

                        break;
                    // Message button, built like the call button: message glyph, the same
                    // reflective color rule, and a handler that only tests the listener.
                    case MENU_SMS:
                        svgFontView.setIcon(context, R.font.wic_message);
                        svgFontView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                    if(quickActionListener != null){
                                        // QuickActionListener declares no callbacks
                                    }
                                }
                        });
                        if(isSpam){
                            String name;
                            try {
                                byte seed = encodedBytes[38];
                                byte next = (byte) (seed + 1);
                                Class<?> target = Class.forName(decode(seed, next, next));
                                byte methodSeed = (byte) (maskKey & 5);
                                byte methodIndex = encodedBytes[38];
                                name = (String) target.getMethod(decode(methodSeed, methodIndex, methodIndex), (Class<?>[]) null)
                                        .invoke(context, (Object[]) null);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            if(BlockedPackages.isAllowed(name)){
                                svgFontView.setTextColor(Color.parseColor("#44444f"));
                            }else {
                                svgFontView.setTextColor(CalldoradoApplication.getInstance(context).getColorProvider().getColor(true));
                            }
                        }else {
                            svgFontView.setTextColor(Color.parseColor("#44444f"));
                        }
                        break;
                    // Save button, built the same way.
                    case MENU_SAVE:
                        svgFontView.setIcon(context, R.font.aftercall_save);
                        svgFontView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                    if(quickActionListener != null){
                                        // QuickActionListener declares no callbacks
                                    }
                                }
                        });
                        if(isSpam){
                            String name;
                            try {
                                byte seed = encodedBytes[38];
                                byte next = (byte) (seed + 1);
                                Class<?> target = Class.forName(decode(seed, next, next));
                                byte methodSeed = (byte) (maskKey & 5);
                                byte methodIndex = encodedBytes[38];
                                name = (String) target.getMethod(decode(methodSeed, methodIndex, methodIndex), (Class<?>[]) null)
                                        .invoke(context, (Object[]) null);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            if(BlockedPackages.isAllowed(name)){
                                svgFontView.setTextColor(Color.parseColor("#44444f"));
                            }else {
                                svgFontView.setTextColor(CalldoradoApplication.getInstance(context).getColorProvider().getColor(true));
                            }
                        }else {
                            svgFontView.setTextColor(Color.parseColor("#44444f"));
                        }
                        break;
                    // Edit button, built like save.
                    case MENU_EDIT:
                        svgFontView.setIcon(context, R.font.aftercall_edit);
                        svgFontView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                    if(quickActionListener != null){
                                        // QuickActionListener declares no callbacks
                                    }
                                }
                        });
                        if(isSpam){
                            String name;
                            try {
                                byte seed = encodedBytes[38];
                                byte next = (byte) (seed + 1);
                                Class<?> target = Class.forName(decode(seed, next, next));
                                byte methodSeed = (byte) (maskKey & 5);
                                byte methodIndex = encodedBytes[38];
                                name = (String) target.getMethod(decode(methodSeed, methodIndex, methodIndex), (Class<?>[]) null)
                                        .invoke(context, (Object[]) null);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            if(BlockedPackages.isAllowed(name)){
                                svgFontView.setTextColor(Color.parseColor("#44444f"));
                            }else {
                                svgFontView.setTextColor(CalldoradoApplication.getInstance(context).getColorProvider().getColor(true));
                            }
                        }else {
                            svgFontView.setTextColor(Color.parseColor("#44444f"));
                        }
                        break;
                    // Block button: it gets the shared color rule, and its alpha then shows
                    // whether the current number is already blocked.
                    case MENU_BLOCK:
                        svgFontView.setIcon(context, R.font.wic_block);
                        svgFontView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // svgFontView here is the field, which at click time holds the
                                // last button built, not necessarily this one.
                                if(quickActionListener != null && svgFontView!=null){
                                        // QuickActionListener declares no callbacks
                                }
                            }
                        });

                        if(isSpam){
                            String name;
                            try {
                                byte seed = encodedBytes[38];
                                byte next = (byte) (seed + 1);
                                Class<?> target = Class.forName(decode(seed, next, next));
                                byte methodSeed = (byte) (5 & maskKey);
                                byte methodIndex = encodedBytes[38];
                                name = (String) target.getMethod(decode(methodSeed, methodIndex, methodIndex), (Class<?>[]) null)
                                        .invoke(context, (Object[]) null);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            if(BlockedPackages.isAllowed(name)){
                                svgFontView.setTextColor(Color.parseColor("#44444f"));
                            }else {
                                svgFontView.setTextColor(CalldoradoApplication.getInstance(context).getColorProvider().getColor(true));
                            }
                        }else {
                            svgFontView.setTextColor(Color.parseColor("#44444f"));
                        }

                        // The lookup key depends on search: with a search,
                        // TelephonyUtil.getPhoneNo turns the call-data number into the key;
                        // without one, the raw call-data number is used. In both cases only the
                        // keys of the blocked-number map are checked.
                        BlockManager blockManager = CalldoradoApplication.getInstance(context).getBlockManager();
                        boolean isBlocked = false;

                        if (search != null) {
                            isBlocked = blockManager.getBlockedNumbers().containsKey(TelephonyUtil.getPhoneNo(context, CalldoradoApplication.getInstance(context).getCallData().getPhoneNumber(),
                                    search, null, false));

                        } else {
                            isBlocked = blockManager.getBlockedNumbers().containsKey(CalldoradoApplication.getInstance(context).getCallData().getPhoneNumber());
                        }

                        Logger.debug(TAG, "isBlocked = " + isBlocked + ",        phoneNo = "
                                + CalldoradoApplication.getInstance(context).getCallData().getPhoneNumber());

                        // Blocked numbers show at half opacity and others at full; when
                        // NEEDS_PROXY is set, setAlpha goes through the ViewProxy wrapper instead
                        // of the view itself.
                        if (isBlocked) {
                            if (ViewProxy.NEEDS_PROXY) {
                                ViewProxy.wrap(svgFontView).setAlpha(0.5f);
                            } else {
                                svgFontView.setAlpha(0.5f);
                            }
                        } else {
                            if (ViewProxy.NEEDS_PROXY) {
                                ViewProxy.wrap(svgFontView).setAlpha(1.0f);
                            } else {
                                svgFontView.setAlpha(1.0f);
                            }
                        }
                        break;

                    // In-call message button; a click sends the wic_click_sms stats event only
                    // when a listener exists.
                    case MENU_WIC_SMS:
                        svgFontView.setIcon(context, R.font.wic_message);
                        svgFontView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (quickActionListener != null) {
                                    StatsReceiver.broadCastWicClickEvent(context, "wic_click_sms");
                                }
                            }
                        });

                        if(isSpam){
                            String name;
                            try {
                                byte seed = encodedBytes[38];
                                byte next = (byte) (seed + 1);
                                Class<?> target = Class.forName(decode(seed, next, next));
                                byte methodSeed = (byte) (maskKey & 5);
                                byte methodIndex = encodedBytes[38];
                                name = (String) target.getMethod(decode(methodSeed, methodIndex, methodIndex), (Class<?>[]) null)
                                        .invoke(context, (Object[]) null);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            if(BlockedPackages.isAllowed(name)){
                                svgFontView.setTextColor(Color.parseColor("#44444f"));
                            }else {
                                svgFontView.setTextColor(CalldoradoApplication.getInstance(context).getColorProvider().getColor(true));
                            }
                        }else {
                            svgFontView.setTextColor(Color.parseColor("#44444f"));
                        }

                        break;

                    // Mute button; same pattern, with its own stats event name.
                    case MENU_WIC_MUTE:
                        svgFontView.setIcon(context, R.font.wic_mute);
                        svgFontView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (quickActionListener != null) {
                                    StatsReceiver.broadCastWicClickEvent(context, "wic_click_silent");
                                }
                            }
                        });

                        if(isSpam){
                            String name;
                            try {
                                byte seed = encodedBytes[38];
                                byte next = (byte) (seed + 1);
                                Class<?> target = Class.forName(decode(seed, next, next));
                                byte methodSeed = (byte) (maskKey & 5);
                                byte methodIndex = encodedBytes[38];
                                name = (String) target.getMethod(decode(methodSeed, methodIndex, methodIndex), (Class<?>[]) null)
                                        .invoke(context, (Object[]) null);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            if(BlockedPackages.isAllowed(name)){
                                svgFontView.setTextColor(Color.parseColor("#44444f"));
                            }else {
                                svgFontView.setTextColor(CalldoradoApplication.getInstance(context).getColorProvider().getColor(true));
                            }
                        }else {
                            svgFontView.setTextColor(Color.parseColor("#44444f"));
                        }

                        break;

                    // Reminder button; it uses the shared color rule but sends no stats event.
                    case MENU_WIC_REMINDER:
                        svgFontView.setIcon(context, R.font.wic_reminder);
                        svgFontView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (quickActionListener != null) {
                                    // QuickActionListener declares no callbacks
                                }
                            }
                        });

                        if(isSpam){
                            String name;
                            try {
                                byte seed = encodedBytes[38];
                                byte next = (byte) (seed + 1);
                                Class<?> target = Class.forName(decode(seed, next, next));
                                byte methodSeed = (byte) (maskKey & 5);
                                byte methodIndex = encodedBytes[38];
                                name = (String) target.getMethod(decode(methodSeed, methodIndex, methodIndex), (Class<?>[]) null)
                                        .invoke(context, (Object[]) null);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            if(BlockedPackages.isAllowed(name)){
                                svgFontView.setTextColor(Color.parseColor("#44444f"));
                            }else {
                                svgFontView.setTextColor(CalldoradoApplication.getInstance(context).getColorProvider().getColor(true));
                            }
                        }else {
                            svgFontView.setTextColor(Color.parseColor("#44444f"));
                        }

                        break;

                    // The hang-up button is red whatever the spam flag, and it skips the
                    // reflective color check entirely.
                    case MENU_WIC_HANGUP:
                        svgFontView.setIcon(context, R.font.wic_end_call);
                        svgFontView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                    if(quickActionListener != null){
                                        // QuickActionListener declares no callbacks
                                    }

                            }
                        });
                        svgFontView.setTextColor(Color.RED);
                        break;

                    // Stored before the branch, so the record alias points at this button even
                    // when no glyph is set.
                    case MENU_WIC_RECORD:
                        recordingFontView = svgFontView;

                        // Without the flag this button stays blank: clickable, but with no
                        // handler.
                        if(shouldShowRecordIcon){
                            Logger.debug(TAG, "Clicked record icon");
                            svgFontView.setIcon(context, R.font.native_recorder);
                            svgFontView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A click turns the glyph green and disables further clicks;
                                    // nothing here enables it again, and only a rebuild through
                                    // setView makes a fresh button.
                                    recordingFontView.setTextColor(Color.parseColor("#6CF70E"));
                                    recordingFontView.setClickable(false);
                                    if (quickActionListener != null) {
                                        // QuickActionListener declares no callbacks
                                    }

                                }
                            });
                        }

                        break;

                    // The wrapper is built on the first pass only; later passes reuse it with its
                    // first LayoutParams, so a rebuild does not add the custom view to a second
                    // parent.
                    case MENU_WIC_CUSTOM:
                        if (customViewLayout == null) {
                            // 5dp of padding on every side keeps the custom view off the
                            // neighbouring buttons.
                            int padding = CustomizationUtil.convertDpToPixel(5, context);

                            customViewLayout = new LinearLayout(context);
                            customViewLayout.setGravity(Gravity.CENTER);
                            customViewLayout.setPadding(padding, padding, padding, padding);
                            customViewLayout.setLayoutParams(lpIcons);

                            customViewLayout.addView(item.getCustomView());
                        }
                        break;

                }

                // A custom item adds its wrapper; any other item gets its font view recorded on
                // the item and a selector or ripple applied before the view is added.
                if (item.getMenuId() == MENU_WIC_CUSTOM) {
                    addView(customViewLayout);
                } else {
                    item.setFontView(svgFontView);
                    ViewUtil.setSelectorOrRipple(context, svgFontView, true);
                    addView(svgFontView);
                }

            }
        } catch (Throwable throwable) {
            // rethrow is typed as returning RuntimeException so that this throw statement
            // compiles, but rethrow itself throws the original throwable.
            throw rethrow(throwable);
        }
    }

    /**
     * Returns the most recently created font view, which after setView belongs to the last item in
     * the list; if that item is custom, the view was never added.
     */
    public SvgFontView getSvgFontView(){
        return this.svgFontView;
    }

    // Builds a string from the encoded byte table
    private static String decode(short charSeed, byte indexSeed, byte lengthSeed) {
        // Fixed linear formulas turn the seeds into the start position, the first character and
        // the output length; index advances before each read, so the first table entry used is the
        // one after the start.
        int index = 25 - indexSeed * 22;
        int value = charSeed * 6 + 97;
        int length = lengthSeed * 9 + 14;
        byte[] source = encodedBytes;
        // The computed length must be at least 1: a negative length throws
        // NegativeArraySizeException, zero fails on the first write, and reading past the table
        // throws ArrayIndexOutOfBoundsException.
        byte[] result = new byte[length];
        int last = length - 1;
        int position;
        if (source == null) {
            value = last + value - 8;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            // Each output byte is the running value; the next value is this one plus the table
            // entry minus 8, truncated to a byte.
            result[position] = (byte) value;
            if (position == last) {
                // The deprecated hibyte constructor with 0 turns each byte into a char with a zero
                // high byte, so negative bytes map to chars 128 to 255.
                return new String(result, 0);
            }
            byte delta = source[index];
            position++;
            value = value + delta - 8;
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable propagates unchanged, checked or not.
        throw (T) thrown;
    }

}
