/*
 * A single-line, bold, 13dp text field whose input rules come from the type passed to the
 * three-argument constructor. The two AttributeSet constructors only forward to AppCompatEditText
 * and apply none of that setup.
 */
package com.calldorado.ui.views.textview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Customized EditText with predefined colors.
 */
public class CEditText extends AppCompatEditText {

    /**
     * Values for the constructor's type argument, matched by its switch.
     */
    public static final int TYPE_NUMBER = 0x00;
    public static final int TYPE_NAME = 0x01;

    private int textColor = Color.parseColor("");
    private int hintColor = Color.parseColor("");



    public CEditText(Context context, String autoCompleteName, int type) {
        super(context);
        setSingleLine(true);
        // Any type other than these two matches neither case and keeps the default input type.
        switch (type) {
            case TYPE_NUMBER:
                setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case TYPE_NAME:
                // setRawInputType changes only the input type reported to the keyboard, without
                // replacing the key listener or transformation method.
                setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                break;
        }
        setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        setHintTextColor(hintColor);
        setTextColor(textColor);
        // Size is in density-independent pixels, so it scales with screen density.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // Resource id 0 removes the background drawable entirely.
        setBackgroundResource(0);
        
        setDrawingCacheEnabled(true);

        // The hint shows autoCompleteName while the field is empty.
        setHint(autoCompleteName);
    }

    /**
     * @param context context
     * @param attrs   attrs
     */
    public CEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param context      context
     * @param attrs        attrs
     * @param defStyleAttr defStyle
     */
    public CEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
