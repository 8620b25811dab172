/*
 * Shows icon glyphs as text in the typeface supplied by CalldoradoApplication, so the string
 * passed to setIcon selects the icon. Every constructor runs init, which applies that typeface and
 * a 30dp default size. Size and colour setters map onto the TextView's text size and text colour.
 */
package com.calldorado.android.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;

@SuppressLint("AppCompatCustomView")
public class SvgFontView extends TextView {
  private int defaultDimension = 0;
  private int TYPE_BOLD = 1;
  private int TYPE_ITALIC = 2;

  private int FONT_ARIAL = 1;
  private int FONT_OPEN_SANS = 2;
  private int fontName;
  private int fontType;
  private boolean drawAsCircle = false;

  public SvgFontView(Context context) {
    super(context);
    init(null, 0);
  }

  public SvgFontView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs, 0);
  }

  public SvgFontView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs, defStyle);
  }

  /**
   * init runs before setIcon, so the typeface is in place before the glyph text is set.
   */
  public SvgFontView(Context context, String text) {
    super(context);
    init(null, 0);
    setIcon(text);
  }

  private void init(AttributeSet attrs, int defStyle) {
    setTypeface(CalldoradoApplication.getInstance(getContext()).getTypeface());
    setSize(30);
  }

  public void setIcon(String icon) {
    setText(icon);
  }

  /**
   * Size is in dp rather than sp, so the user's font-scale setting does not change icon size.
   */
  public void setSize(int size) {
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
  }

  public void setColor(int color) {
    setTextColor(color);
  }

  public void setDrawAsCircle(boolean drawAsCircle) {
    this.drawAsCircle = drawAsCircle;
  }
}
