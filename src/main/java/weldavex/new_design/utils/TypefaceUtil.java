/*
 * Applies fonts loaded from the app's assets to text views. It can do this one view at a time from
 * a fixed set of paths, or recursively across a whole view tree. It also puts a custom title view
 * into a Toolbar.
 */
package weldavex.new_design.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.work.R;

public class TypefaceUtil {
    public static final String ROBOTO_REGULAR = "fonts/Roboto-Regular.ttf";
    public static final String ROBOTO_LIGHT = "fonts/Roboto-Light.ttf";
    public static final String LOL_FONT = "fonts/Friz-Quadrata-Regular.ttf";

    public static final String ROBOTO_THIN = "fonts/Roboto-Thin.ttf";


    public static void applyRobotoLight(Context context, TextView textView) {
        applyFont(context, textView, ROBOTO_LIGHT);
    }

    public static void applyLolFont(Context context, TextView textView) {
        applyFont(context, textView, LOL_FONT);
    }

    public static void applyRobotoThin(Context context, TextView textView) {
        applyFont(context, textView, ROBOTO_THIN);
    }

    public static void applyRobotoRegular(Context context, TextView textView) {
        applyFont(context, textView, ROBOTO_REGULAR);
    }

    /**
     * Loads the font file again on every call; nothing is cached here.
     */
    public static void applyFont(Context context, TextView textView, String path) {
        Typeface typeFace =
                Typeface.createFromAsset(context.getAssets(), path);
        textView.setTypeface(typeFace);
    }

    /**
     * Inflates the toolbar layout with a null parent, so the root's layout params are not applied.
     * It then sets the title and adds the view as a child, so calling it twice adds a second title
     * view.
     */
    public static void setFontToolbar(Activity mActivity, Toolbar mToolbar, String mTitle) {
        LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mCustomView = mInflater.inflate(weldavex.phoneblocker.R.layout.toolbar, null);
        TextView mTitleTextView = mCustomView.findViewById(weldavex.phoneblocker.R.id.toolbar_title);
        mTitleTextView.setText(mTitle);
        mToolbar.addView(mCustomView);
        mToolbar.setTag(mToolbar);
    }


    /**
     * Walks the tree depth-first, and nested ViewGroups recurse. Each TextView, including
     * subclasses such as Button and EditText, gets the typeface and subpixel text positioning;
     * other views are skipped.
     */
    public static void setTypeFace(Typeface type, ViewGroup v) {

        for (int i = 0; i < v.getChildCount(); i++)
        {
            View child = v.getChildAt(i);
            if (child instanceof ViewGroup)
            {
                setTypeFace(type, (ViewGroup) child);
            }
            else if (child instanceof TextView)
            {
                TextView tv = ((TextView)child);
                tv.setTypeface(type);
                int flags = tv.getPaintFlags();
                // The OR keeps the existing paint flags and only adds subpixel positioning.
                flags |= Paint.SUBPIXEL_TEXT_FLAG;
                tv.setPaintFlags(flags);


            }
        }
    }
}
