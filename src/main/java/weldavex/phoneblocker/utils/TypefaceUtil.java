/*
 * Applies typefaces from the app's font assets to text views. The named helpers pass one of the
 * asset paths to applyFont. setTypeFace takes a typeface that is already loaded and walks a view
 * group to set it on every nested text view. setFontToolbar inflates the toolbar layout, sets its
 * title text and adds it to a toolbar.
 */
package weldavex.phoneblocker.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import weldavex.phoneblocker.R;

public class TypefaceUtil {

    /**
     * Paths relative to the assets folder, passed unchanged to Typeface.createFromAsset.
     */
    public static final String LOL_FONT = "fonts/Friz-Quadrata-Regular.ttf";
    public static final String ROBOTO_THIN = "fonts/Roboto-Thin.ttf";
    public static final String ROBOTO_REGULAR = "fonts/Roboto-Regular.ttf";
    public static final String ROBOTO_LIGHT = "fonts/Roboto-Light.ttf";


    public static void applyRobotoLight(Context context, TextView target) {
        applyFont(context, target, ROBOTO_LIGHT);
    }

    public static void applyLolFont(Context context, TextView target) {
        applyFont(context, target, LOL_FONT);
    }

    public static void applyRobotoThin(Context context, TextView target) {
        applyFont(context, target, ROBOTO_THIN);
    }

    public static void applyRobotoRegular(Context context, TextView target) {
        applyFont(context, target, ROBOTO_REGULAR);
    }

    public static void applyFont(Context context, TextView target, String font) {
        // Nothing is cached, so each call reads and builds the typeface from the asset again.
        target.setTypeface(Typeface.createFromAsset(context.getAssets(), font));
    }

    public static void setFontToolbar(Activity context, Toolbar toolbar, String title) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so layout params on the layout's root are not applied; the
        // layout must contain a text view with the id toolbar_title.
        View quitView = inflater.inflate(R.layout.toolbar, null);
        final TextView tv = quitView.findViewById(R.id.toolbar_title);
        tv.setText(title);
        toolbar.addView(quitView);
        toolbar.setTag(toolbar);
    }

    public static void setTypeFace(final Typeface font, final ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); ++i) {
            View nextChild = toolbar.getChildAt(i);
            // Groups are tested first and recursed into, so text views at any depth are reached;
            // other leaf views are left unchanged.
            if (nextChild instanceof ViewGroup) {
                setTypeFace(font, (ViewGroup) nextChild);
            } else if (nextChild instanceof TextView) {
                TextView textViewChild = ((TextView) nextChild);
                textViewChild.setTypeface(font);
                // OR keeps the existing paint flags and only adds subpixel text positioning.
                textViewChild.setPaintFlags(textViewChild.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            }
        }
    }

}
