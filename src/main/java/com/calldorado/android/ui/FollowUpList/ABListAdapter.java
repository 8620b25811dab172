/*
 * ListView adapter over a list of AbEntry rows with two row kinds. Entries with entryType 200
 * become ad rows, which host the ad view supplied by the CallerIdActivity instance. All other
 * entries become ABEntryView rows showing an icon, a circle coloured by source, a title, a
 * description, a rating and a call button. getView builds a ViewHolder per new row and reuses it
 * for recycled rows of the same type. The call button dials through CallHelper when the permission
 * check passes, then reports the call to the listener given to the constructor.
 */
package com.calldorado.android.ui.FollowUpList;

import android.Manifest;
import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ad.adaptor.AdProvider;
import com.calldorado.android.ui.CallListener;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.ab.ABEntryView;
import com.calldorado.android.ui.ab.AbEntry;
import com.calldorado.android.ui.views.CircleImageView;
import com.calldorado.android.ui.views.CircleRelativeViewgroup;
import com.calldorado.android.ui.views.CustomRatingBar;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.util.AppIconLoader;
import com.calldorado.util.CallHelper;
import com.calldorado.util.OverlayPermission;

import java.util.ArrayList;

public class ABListAdapter extends BaseAdapter {

    /**
     * View type values must lie between 0 and getViewTypeCount() - 1, as ListView uses them to
     * index its recycle pools.
     */
    private static final int VIEW_TYPE_AB_ENTRY = 0;
    private static final int VIEW_TYPE_AD = 1;
    private ArrayList<AbEntry> dataset;
    private Context context;
    private CallListener callListener;

    /**
     * Captured once when the adapter is built; ad rows use it without a null check, so it must
     * exist before any ad row is bound.
     */
    private CallerIdActivity activityInstance = CallerIdActivity.getInstance();

    /**
     * The list is kept by reference, so later changes to it show up once the adapter is notified
     * of them.
     */
    public ABListAdapter(Context _context, ArrayList<AbEntry> _dataset, final CallListener callListener) {
        this.context = _context;
        this.dataset = _dataset;
        this.callListener = callListener;
    }

    @Override
    public int getCount() {
        return dataset.size();
    }

    @Override
    public Object getItem(int position) {
        return dataset.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The value 200 is the only entry type that gets the ad layout; every other value gets the
        // address-book row.
        if (dataset.get(position).getEntryType() == 200) {
            return VIEW_TYPE_AD;
        } else {
            return VIEW_TYPE_AB_ENTRY;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types let ListView keep separate recycle pools, so convertView always has the same
        // layout as the row being bound.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View zView;
        final ViewHolder curViewHolder;
        int type = getItemViewType(position);

        // A new row caches its child views in a holder stored as the view tag. Ad holders fill
        // only adContainer, and entry holders fill only the entry fields.
        if (convertView == null) {
            curViewHolder = new ViewHolder();
            if (type == VIEW_TYPE_AD) {
                zView = new BannerViewSimple(context);
                curViewHolder.adContainer = ((BannerViewSimple) zView).getAdviewContainer();
            } else {
                zView = new ABEntryView(context);
                curViewHolder.imageFrame = ((ABEntryView) zView).getAbImageFrame();
                curViewHolder.imageView = ((ABEntryView) zView).getAbImageView();
                curViewHolder.circleView = ((ABEntryView) zView).getCrv();
                curViewHolder.titleView = ((ABEntryView) zView).getAbTitleView();
                curViewHolder.descriptionView = ((ABEntryView) zView).getAbDescriptionView();
                curViewHolder.ratingBar = ((ABEntryView) zView).getAbRatingBar();
                curViewHolder.callButton = ((ABEntryView) zView).getSvgCallBtn();
            }
            zView.setTag(curViewHolder);

        } else {
            zView = convertView;
            // A recycled row is guaranteed to match the current type, so its tag holds a holder of
            // the matching kind.
            curViewHolder = (ViewHolder) convertView.getTag();
        }

        final AbEntry entry = (AbEntry) getItem(position);

        if (type == VIEW_TYPE_AB_ENTRY) {

            // Load predefined image from SVG
            SvgFontView iconDrawable = new SvgFontView(context, "\ue923");

            // Black or white icon depending on the card color
            boolean b = AppIconLoader.isLightColor(AppIconLoader.toColor(CalldoradoApplication.getInstance(context).getColorConfig().getCardColor(false)));
            // A light card colour gets a black icon and a dark one gets a white icon, so the icon
            // stays visible against the card.
            iconDrawable.setColor(b ? Color.BLACK : Color.WHITE);
            iconDrawable.setSize(50);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            int p = 0;
            if (context != null) {
                // A margin of -5dp is converted to pixels and rounded up. At density 2.0 it
                // becomes -10; at 1.5, -7.5 rounds up to -7. The negative margin pushes the icon
                // past the bottom-right corner. Without a context it stays 0.
                p = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -5.0F, context.getResources().getDisplayMetrics()));
            }

            params.setMargins(0, 0, p, p);
            curViewHolder.imageView.setImageBitmap(AppIconLoader.toBitmap(iconDrawable));
            curViewHolder.imageView.setLayoutParams(params);

            // Source type 1 and any unknown value share the same colour; only types 2 and 3
            // differ.
            switch (entry.getSourceType()) {
                case 1:
                    curViewHolder.circleView.setFillColor(XMLAttributes.getInstance(context).getCdoApiColor());
                    break;
                case 2:
                    curViewHolder.circleView.setFillColor(XMLAttributes.getInstance(context).getFacebookColor());
                    break;
                case 3:
                    curViewHolder.circleView.setFillColor(XMLAttributes.getInstance(context).getPhonebookColor());
                    break;
                default:
                    curViewHolder.circleView.setFillColor(XMLAttributes.getInstance(context).getCdoApiColor());
                    break;
            }

            // Text and colour are set for a non-empty title and the text is cleared otherwise; the
            // same rule applies to the description below.
            if (entry.getTitle() != null &&
                    !TextUtils.isEmpty(entry.getTitle())) {
                curViewHolder.titleView.setText(entry.getTitle());
                curViewHolder.titleView.setTextColor(XMLAttributes.getInstance(context).getTitleTextColor());
            } else {
                curViewHolder.titleView.setText("");
            }

            if (entry.getDescription() != null &&
                    !TextUtils.isEmpty(entry.getDescription())) {
                curViewHolder.descriptionView.setText(entry.getDescription());
                curViewHolder.descriptionView.setTextColor(XMLAttributes.getInstance(context).getDescriptionTextColor());
            } else {
                curViewHolder.descriptionView.setText("");
            }

            // The rating bar is shown only for a positive rating and is removed from the layout
            // otherwise.
            if (entry.getRating() > 0) {
                curViewHolder.ratingBar.setScore(entry.getRating());
                curViewHolder.ratingBar.setVisibility(View.VISIBLE);
            } else {
                curViewHolder.ratingBar.setVisibility(View.GONE);
            }

            // A new listener is set on every bind, replacing the one from the row's previous use,
            // so a recycled row dials its current entry.
            curViewHolder.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entry.getPhoneNumber() != null &&
                            !TextUtils.isEmpty(entry.getPhoneNumber())) {
                        DiagnosticLog.debug("ABListAdapter", "Item phone number: " + entry.getPhoneNumber());
                        // Without READ_PHONE_STATE the click does nothing; there is no prompt and
                        // no fallback.
                        if(OverlayPermission.hasPermission(ABListAdapter.this.context, Manifest.permission.READ_PHONE_STATE)) {
                            CallHelper.makeCall(context, entry.getPhoneNumber(), new CallListener() {
                                @Override
                                public void onCall() {
                                    // The outer listener may be null, so it is checked before
                                    // forwarding the call notification.
                                    if(callListener != null) {
                                        callListener.onCall();
                                    }
                                }
                            });
                        }
                    }
                }
            });

            AppIconLoader.styleCallButton(context, curViewHolder.callButton );

        } else if (type == VIEW_TYPE_AD) {

            // One ad view is shared by every ad row. It is first removed from its current parent,
            // because Android does not let a view be added while it still has one.
            AdProvider adview = activityInstance.getAdAdaptor();
            if (adview != null) {
                View adView = adview.getAdView();
                if (adView != null) {
                    DiagnosticLog.debug("TEST","adView different from null");
                    // Outside follow-up mode the container is left as it is, so a recycled ad row
                    // keeps whatever it held before.
                    if (activityInstance.isInFollowUpMode()) {
                        DiagnosticLog.debug("TEST","inlist");
                        ViewGroup parentView = (ViewGroup) adView.getParent();
                        if (parentView != null)
                            parentView.removeView(adView);

                        curViewHolder.adContainer.removeAllViews();
                        curViewHolder.adContainer.addView(adView);
                    }
                }
            }
        }

        return zView;
    }

    /**
     * Holds the child views of one row so they are looked up only when the row is first created.
     */
    static final class ViewHolder {
        FrameLayout imageFrame;
        CircleImageView imageView;
        CircleRelativeViewgroup circleView;
        TextView titleView;
        TextView descriptionView;
        CustomRatingBar ratingBar;
        SvgFontView callButton;
        LinearLayout adContainer;
    }

}
