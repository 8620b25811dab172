/*
 * Builds a horizontally scrolling row of call-screen action buttons from the comma-separated
 * carousel order in the client config. init drops "quicksms" without SMS permission, lets
 * modifyItensList drop "block", and can swap one entry with position 3. It then inflates one item
 * per remaining token, choosing either a custom image resource or a font icon on a rounded
 * gradient, and attaches a click handler that forwards to the listener. Each item also gets a
 * CarouselItem in the same order, which getCarouselPosition scans. The constructors set every
 * field before calling init because init reads isInContacts and the listener, and
 * changeContactToEdit rebuilds the whole row.
 */
package com.calldorado.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.data.IconCustomization;
import com.calldorado.ui.data_models.ColorCustomization;
import com.calldorado.data.Search;
import com.calldorado.util.AppIconLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class CarouselView extends HorizontalScrollView {
    private static final String TAG = "CarouselView";
    private int rating;
    private Search search;

    /**
     * Callbacks fired by item clicks; onBlock receives the clicked item view so the listener can
     * anchor UI to it.
     */
    public interface CarousellItemClickListener {
        void onSms();

        void onCall();

        void onSettings();

        void onEditContact();

        void onAddContact();

        void onBlock(View view);

        void onSmsQuick();
    }

    /**
     * Types recorded on each CarouselItem so callers can find an item's index through
     * getCarouselPosition.
     */
    public enum CarouselItemType {
        Call,
        SmsQuick,
        ContactSaveEdit,
        Sms,
        Settings,
        Share,
        Remind,
        Native,
        Block
    }

    /**
     * Pairs a type with its font icon view. The view is set only when the item uses a font icon
     * rather than an image resource. The type stays null for tokens whose switch case sets none,
     * so getCarouselPosition never matches those items.
     */
    public final class CarouselItem {
        private CarouselItemType itemType;
        private SvgFontView view;

        public final void setView(SvgFontView view) {
            this.view = view;
        }

        public final void setItemType(CarouselItemType carouselItemType) {
            this.itemType = carouselItemType;
        }
    }

    /**
     * May be null, in which case init attaches no click handlers and the items are inert.
     */
    private CarousellItemClickListener carousellItemClickListener;
    private Context context;
    private boolean isBusiness;
    private boolean isCia;
    /**
     * Chooses between the edit and save icons in init. The contact item's click handler also reads
     * it again at click time to pick onEditContact or onAddContact.
     */
    private boolean isInContacts;
    private boolean isSearch;
    private boolean isSpam;
    private SvgFontView saveEditFontView;
    private String callType;
    private String name;
    private String number;
    /**
     * One entry per inflated item in display order, so an entry's index equals its child index in
     * the carousel container; init replaces the list on every call.
     */
    private ArrayList<CarouselItem> carouselItemList;
    private boolean manualSearch;
    private long callDuration = 0;
    private int debugCounter = 0;

    /**
     * Leaves the listener null and every flag false, so a contact item shows the save icon and no
     * item is clickable.
     */
    public CarouselView(Context context) {
        super(context);
        this.context = context;
        init(-1);
    }

    /**
     * Takes no listener, so the items get no click handlers; swapIndex is passed on to init to
     * exchange that entry with entry 3.
     */
    public CarouselView(Context context, String callType, String name, String number, boolean isCia, boolean isBusiness, boolean isSpam, boolean isSearch, Search search, boolean isInContacts, int swapIndex) {
        super(context);
        this.context = context;
        this.callType = callType;
        this.name = name;
        this.number = number;
        this.isCia = isCia;
        this.isBusiness = isBusiness;
        this.isSpam = isSpam;
        this.isSearch = isSearch;
        this.search = search;
        this.isInContacts = isInContacts;
        this.carousellItemClickListener = null;
        init(swapIndex);
    }

    public CarouselView(Context context, String callType, String name, String number, boolean isCia, boolean isBusiness, boolean isSpam, boolean isSearch, Search search, boolean isInContacts, CarousellItemClickListener carousellItemClickListener) {
        super(context);
        this.context = context;
        this.callType = callType;
        this.name = name;
        this.number = number;
        this.isCia = isCia;
        this.isBusiness = isBusiness;
        this.isSpam = isSpam;
        this.isSearch = isSearch;
        this.search = search;
        this.isInContacts = isInContacts;
        this.carousellItemClickListener = carousellItemClickListener;
        init(-1);
    }

    // Removes the "block" entry by shifting the following items left when AppIconLoader says to hide it.
    public String[] modifyItensList(String[] items) {
        // The flag is set at the first matching "block". From then on each slot takes its right
        // neighbour, and the last slot is left as a duplicate that copyOfRange drops. For example,
        // ["phone","block","message"] becomes ["phone","message","message"] and is returned as
        // ["phone","message"]. Only one element is ever removed, and the passed array is changed
        // in place. shouldHideBlock is consulted only for "block" tokens because of the
        // short-circuit &&.
        boolean blockFound = false;
        for (int index = 0; index < items.length; index++) {
            if ("block".equals(items[index]) && AppIconLoader.shouldHideBlock(this.context)) {
                blockFound = true;
            }
            if (blockFound && index < items.length - 1) {
                items[index] = items[index + 1];
            }
        }
        // Without a removal, the same array instance is returned unchanged.
        return blockFound ? Arrays.copyOfRange(items, 0, items.length - 1) : items;
    }

    /**
     * swapIndex is -1 for no swap; otherwise the filtered list must have more than 3 entries and
     * more than swapIndex entries, or the swap throws ArrayIndexOutOfBoundsException.
     */
    public void init(int swapIndex) {
        String carouselOrder = CalldoradoApplication.getInstance(this.context).getClientConfig().getCarouselOrder();
        // A null order becomes "", which splits into one empty token, so one default item is
        // built. Quick SMS is stripped below API 23 or when SEND_SMS is not granted, and only
        // where it is followed by a comma, so a trailing "quicksms" with no comma after it
        // survives.
        String[] items = modifyItensList((carouselOrder == null ? "" : (Build.VERSION.SDK_INT < 23 || !AppIconLoader.hasPermission(this.context, "android.permission.SEND_SMS"))
                ? carouselOrder.replaceAll("quicksms,", "") : carouselOrder).split(","));
        // For example, swapIndex 5 exchanges entries 3 and 5, which happens after the block entry
        // has been removed.
        if (swapIndex != -1) {
            String swapped = items[3];
            items[3] = items[swapIndex];
            items[swapIndex] = swapped;
        }
        setHorizontalScrollBarEnabled(false);
        // Inflates the layout as this scroll view's single child, which is why a rebuild must
        // remove the existing child first.
        inflate(this.context, R.layout.cdo_carousel_view, this);
        ViewGroup container = (LinearLayout) findViewById(R.id.carousel_container);
        this.carouselItemList = new ArrayList<>();
        IconCustomization iconConfig = CalldoradoApplication.getInstance(this.context).getIconCustomization();
        ColorCustomization customization = CalldoradoApplication.getInstance(this.context).getColorCustomization();
        for (int index = 0; index < items.length; index++) {
            View itemView = (LinearLayout) inflate(this.context, R.layout.cdo_carousel_list_item, null);
            RelativeLayout itemLayout = (RelativeLayout) itemView.findViewById(R.id.carousel_item);
            CarouselItem carouselItem = new CarouselItem();
            // The horizontal padding depends only on the total item count, so every item gets the
            // same spacing.
            int verticalPadding = this.context.getResources().getDimensionPixelSize(R.dimen.padding_top_bottom);
            ((LinearLayout) itemView.findViewById(R.id.carousel_item_container))
                    .setPadding(adjustPadding(items.length), verticalPadding, adjustPadding(items.length), verticalPadding);
            SvgFontView iconView = new SvgFontView(this.context);
            iconView.setTextColor(Color.WHITE);
            int iconPadding = this.context.getResources().getDimensionPixelSize(R.dimen.carousel_item_padding);
            iconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            GradientDrawable drawable;
            int iconResId;
            // The first case that matches the token decides the background gradient, the image
            // resource id and the click callback. An unrecognised token gets no background and no
            // image, and it still adds a bare font-icon item with a null type.
            switch (items[index]) {
                case "phone":
                    drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                            new int[]{Color.parseColor(""), Color.parseColor("")});
                    iconResId = iconConfig.getCallIcon();
                    iconView.setIcon("");
                    if (this.carousellItemClickListener != null) {
                        itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                CarouselView.this.carousellItemClickListener.onCall();
                            }
                        });
                    }
                    carouselItem.setItemType(CarouselItemType.Call);
                    break;
                case "quicksms":
                    drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                            new int[]{Color.parseColor(""), Color.parseColor("")});
                    iconResId = iconConfig.getQuickSmsIcon();
                    iconView.setIcon("");
                    if (this.carousellItemClickListener != null) {
                        itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                CarouselView.this.carousellItemClickListener.onSmsQuick();
                            }
                        });
                    }
                    carouselItem.setItemType(CarouselItemType.SmsQuick);
                    break;
                case "contact":
                    drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                            new int[]{Color.parseColor(""), Color.parseColor("")});
                    // An existing contact gets the edit icon and an unknown number gets the save
                    // icon; the click handler below makes the same choice again when it runs.
                    if (this.isInContacts) {
                        iconResId = iconConfig.getEditContactIcon();
                        iconView.setIcon("");
                    } else {
                        iconResId = iconConfig.getSaveContactIcon();
                        iconView.setIcon("");
                    }
                    if (this.carousellItemClickListener != null) {
                        itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                if (CarouselView.this.isInContacts) {
                                    CarouselView.this.carousellItemClickListener.onEditContact();
                                    return;
                                }
                                CarouselView.this.carousellItemClickListener.onAddContact();
                            }
                        });
                    }
                    carouselItem.setItemType(CarouselItemType.ContactSaveEdit);
                    break;
                case "message":
                    drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                            new int[]{Color.parseColor(""), Color.parseColor("")});
                    iconResId = iconConfig.getSmsIcon();
                    iconView.setIcon("");
                    if (this.carousellItemClickListener != null) {
                        itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                CarouselView.this.carousellItemClickListener.onSms();
                            }
                        });
                    }
                    carouselItem.setItemType(CarouselItemType.Sms);
                    break;
                case "settings":
                    drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                            new int[]{Color.parseColor(""), Color.parseColor("")});
                    iconResId = iconConfig.getSettingsIcon();
                    iconView.setIcon("");
                    if (this.carousellItemClickListener != null) {
                        itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                CarouselView.this.carousellItemClickListener.onSettings();
                            }
                        });
                    }
                    break;
                case "block":
                    drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                            new int[]{Color.parseColor(""), Color.parseColor("")});
                    iconView.setIcon("");
                    if (this.carousellItemClickListener != null) {
                        itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                CarouselView.this.carousellItemClickListener.onBlock(view);
                            }
                        });
                    }
                    carouselItem.setItemType(CarouselItemType.Settings);
                    // An id of 0 sends this item down the font-icon path below.
                    iconResId = 0;
                    break;
                case "native":
                    // Unlike the other cases, the gradient here comes from the app's color
                    // customization, and no click handler is attached.
                    drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                            new int[]{CalldoradoApplication.getInstance(this.context).getColorCustomization().getGradientStartColor(false),
                            CalldoradoApplication.getInstance(this.context).getColorCustomization().getGradientEndColor(false)});
                    iconView.setIcon("");
                    carouselItem.setItemType(CarouselItemType.Native);
                    iconResId = 0;
                    break;
                case "share":
                    drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                            new int[]{Color.parseColor(""), Color.parseColor("")});
                    iconView.setIcon("");
                    if (this.carousellItemClickListener != null) {
                        itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                CarousellItemClickListener listener = CarouselView.this.carousellItemClickListener;
                            }
                        });
                    }
                    carouselItem.setItemType(CarouselItemType.Share);
                    iconResId = 0;
                    break;
                case "remind":
                    drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                            new int[]{Color.parseColor(""), Color.parseColor("")});
                    iconView.setIcon("");
                    if (this.carousellItemClickListener != null) {
                        itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                CarousellItemClickListener listener = CarouselView.this.carousellItemClickListener;
                            }
                        });
                    }
                    carouselItem.setItemType(CarouselItemType.Remind);
                    iconResId = 0;
                    break;
                default:
                    drawable = null;
                    iconResId = 0;
                    break;
            }
            // Styling is applied to the font view even when an image resource is used instead and
            // the view is never added.
            AppIconLoader.applyIconStyle(this.context, iconView);
            // Ids 0 and -1 both mean no custom image. Those items get the font icon on the rounded
            // gradient, and only those have their view recorded in the CarouselItem.
            if (iconResId != 0 && iconResId != -1) {
                ImageView imageView = new ImageView(this.context);
                imageView.setImageResource(iconResId);
                itemLayout.addView(imageView);
            } else {
                int cornerRadius = this.context.getResources().getDimensionPixelSize(R.dimen.carousel_item_radius);
                if (drawable != null) {
                    float radius = cornerRadius;
                    // GradientDrawable takes eight values, an x and a y radius for each of the
                    // four corners, so all corners are rounded equally.
                    drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
                    itemLayout.setBackgroundDrawable(drawable);
                }
                itemLayout.addView(iconView);
                carouselItem.setView(iconView);
            }
            itemView.setBackgroundColor(customization.getCardBackgroundColor());
            container.addView(itemView);
            // Appending to the list and the container in the same step keeps their indices aligned
            // for getCarouselPosition.
            this.carouselItemList.add(carouselItem);
        }
    }

    /**
     * Splits the free screen width left after the outer margins and the item widths. With a screen
     * width of 1080, a margin of 16 and an item size of 120, four items leave 1080-32-480=568 and
     * return 568/8=71 per side. Any count above 5 is treated as 6, which leaves 1080-32-720=328
     * and returns 328/9=36. Items beyond six therefore overflow into the scroll area.
     */
    public int adjustPadding(int itemCount) {
        if (itemCount > 5) {
            itemCount = 6;
        }
        int outerMargins = this.context.getResources().getDimensionPixelSize(R.dimen.card_view_margin_outer) * 2;
        int itemsWidth = this.context.getResources().getDimensionPixelSize(R.dimen.carousel_item_size) * itemCount;
        int freeSpace = AppIconLoader.getScreenWidth(this.context) - outerMargins - itemsWidth;
        int evenPadding = freeSpace / (itemCount * 2);
        double count = itemCount;
        int crowdedPadding = freeSpace / (int) (count * 1.5);
        if (itemCount > 5) {
            return crowdedPadding;
        }
        return evenPadding;
    }

    /**
     * Rebuilds with swapIndex -1, so a swap given to the constructor is not reapplied.
     */
    public void changeContactToEdit() {
        this.isInContacts = true;
        // init inflates the carousel again; the scroll view holds only one child.
        removeAllViews();
        init(-1);
    }

    /**
     * Returns the live list, which is replaced whenever init runs again.
     */
    public ArrayList<CarouselItem> getCarouselItemList() {
        return this.carouselItemList;
    }

    /**
     * Linear scan that returns the index of the first item with the given type, or -1 when none
     * matches.
     */
    public int getCarouselPosition(CarouselItemType carouselItemType) {
        Iterator<CarouselItem> iterator = this.carouselItemList.iterator();
        int position = 0;
        while (true) {
            if (!iterator.hasNext()) {
                return -1;
            }
            if (iterator.next().itemType == carouselItemType) {
                return position;
            }
            position++;
        }
    }
}
