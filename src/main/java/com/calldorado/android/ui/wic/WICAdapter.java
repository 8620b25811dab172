/*
 * Binds a list of option labels to recycled WICListItemView rows and reports row clicks to a
 * WicOptionListener. On first use, getView builds a row and caches its sub-views in a ViewHolder.
 * On every call it sets the label, styles the header for non-SMS lists and attaches a click
 * handler for that position. The list can be swapped with setList and the listener set at any
 * time, since both are read at bind or click time.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.DiagnosticLog;

import java.util.ArrayList;

/**
 * List adapter for the WIC options. It extends
 * BaseAdapter so we can apply this adapter to any list view
 */
public class WICAdapter extends BaseAdapter {

    private static final String TAG = "WICAdapter";
    private Context context;
    private ArrayList<String> list;
    /**
     * -1 means no selection; setSelectedIndex stores and logs a new value.
     */
    private int selectedIndex = -1;
    private boolean isSmsItem = false;
    private WicOptionListener wicOptionListener;

    public WICAdapter(Context context, ArrayList<String> list, boolean isSmsItem) {
        this.context = context;
        this.list = list;
        this.isSmsItem = isSmsItem;
    }


    /** {@inheritDoc} */
    @Override
    public int getCount() {
        return list.size();
    }

    /** {@inheritDoc} */
    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    /** {@inheritDoc} */
    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the list changes.
        return position;
    }

    /** {@inheritDoc} */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DiagnosticLog.debug(TAG, "position = " + position);
        ViewHolder holder = null;

        View view;
        if (convertView == null) {
            view = new WICListItemView(context, isSmsItem);
            holder = new ViewHolder();
            // Sub-views are found by the fixed ids 2002, 2001 and 2000. The title colour and
            // visibility are set only here because recycled rows keep them.
            holder.headerView = view.findViewById(2002);
            holder.radioButton = (RadioButton) view.findViewById(2000);
            holder.titleView = (TextView) view.findViewById(2001);
            holder.titleView.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTitleTextColor());
            holder.titleView.setVisibility(View.VISIBLE);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // A null label returns the row as it was last bound, so a recycled row keeps its previous
        // text.
        if(getItem(position) == null){
            return view;
        }

        String label = getItem(position);
        holder.titleView.setText(label);

        if (!isSmsItem) {

            // For non-SMS lists the header is shown as a coloured oval only up to KitKat and
            // hidden on later versions. It is reset on every bind so recycled rows follow the same
            // rule.
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
                holder.headerView.setVisibility(View.VISIBLE);
                roundBgShape(holder.headerView, CalldoradoApplication.getInstance(context).getColorScheme().getHeaderColor());
            } else {
                holder.headerView.setVisibility(View.GONE);
            }
        } else {
            // For SMS lists the header is left untouched, and position 3 only logs.
            if(position == 3){
                DiagnosticLog.debug(TAG,"showing edittext instead of header for item 3");
            }
        }

        view.setFocusable(true);
        view.setClickable(true);
        // A new listener is set on each bind so a recycled row reports its current position and
        // label; clicks before setWicOptionListener are ignored.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (wicOptionListener != null) {
                    wicOptionListener.onOptionSelected(position, getItem(position));
                }
            }
        });
        return view;
    }

    public void setSelectedIndex(int selectedIndex) {
        DiagnosticLog.debug(TAG, "Index " + selectedIndex);
        this.selectedIndex = selectedIndex;
    }

    final class ViewHolder {
        RadioButton radioButton;
        TextView titleView;
        View headerView;
    }

    public void setWicOptionListener(WicOptionListener wicOptionListener) {
        this.wicOptionListener = wicOptionListener;
    }

    /**
     * Interface definition for a callback to be invoked user click on the list options
     */
    public interface WicOptionListener {

        /**
         * @param position item position of row
         * @param option   option name
         */
        void onOptionSelected(int position, String option);
    }

    /**
     * Replaces the reference without calling notifyDataSetChanged, so an attached list view
     * refreshes only after that is called.
     */
    public void setList(ArrayList<String> wicAnswers) {
        list = wicAnswers;
    }

    /**
     * This method is responsible for preparing header view shape
     *
     * @param view - view object
     * @param color - color value
     */
    private void roundBgShape(View view, int color) {
        // Replaces the view's background with an oval filled with the given colour.
        GradientDrawable cShape = new GradientDrawable();
        cShape.setShape(GradientDrawable.OVAL);
        cShape.setColor(color);
        view.setBackgroundDrawable(cShape);
    }
}
