/*
 * An icon of the NEW screens, drawn as text: each icon is a font resource (R.font.<icon>). The
 * font's typeface is applied when it loads, and the view shows the first letter of the icon's name,
 * so the icon stays recognisable where the font holds no glyph. Size (dp) and colour map onto the
 * TextView's text size and text colour, as in the OLD generation's SvgFontView.
 */
package com.calldorado.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.Locale;

@SuppressLint("AppCompatCustomView")
public class SvgFontView extends TextView {

    public SvgFontView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSize(30);
    }

    public SvgFontView(Context context, int fontRes) {
        this(context);
        setIcon(context, fontRes);
    }

    public void setIcon(Context context, int fontRes) {
        try {
            Typeface typeface = ResourcesCompat.getFont(context, fontRes);
            if (typeface != null) {
                setTypeface(typeface);
            }
        } catch (Resources.NotFoundException e) {
            // the font holds no glyph file: the default typeface stays
        }
        try {
            String name = context.getResources().getResourceEntryName(fontRes);
            setText(name.substring(0, 1).toUpperCase(Locale.ROOT));
        } catch (Resources.NotFoundException e) {
            setText("");
        }
    }

    /** Size is in dp rather than sp, so the user's font scale does not change icon size. */
    public void setSize(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setColor(int color) {
        setTextColor(color);
    }
}
