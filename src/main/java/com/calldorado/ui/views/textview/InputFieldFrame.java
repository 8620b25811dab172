package com.calldorado.ui.views.textview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.calldorado.util.CustomizationUtil;

/**
 * Provides a FrameLayout with a customizable EditText and border lines to highlight wrong entered values
 */

public class InputFieldFrame extends FrameLayout {

    public static final int LINE_RIGHT = 0xDCA;
    public static final int LINE_LEFT = 0xDCB;
    public static final int LINE_TOP = 0xDCC;
    public static final int LINE_BOTTOM = 0xDCD;

    public static final int CEDIT_TEXT = 0xDCE;

    private static final int BORDER_LINE_COLOR_CORRECT = 0xFFCCCCCC;
    private static final int BORDER_LINE_COLOR_WRONG = 0xFFFF0000;
    private boolean hasTopBar;

    public InputFieldFrame(Context context, String autoCompleteName, int id, int type, boolean hasTopBar) {
        super(context);
        this.hasTopBar = hasTopBar;

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, CustomizationUtil.dpToPx(context, 48));
        setLayoutParams(lp);
        setBackgroundColor(Color.WHITE);
        setId(id);

        //Top border line
        View borderLineTop = getNewBorderLine(context, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.TOP, LINE_TOP);
        if (hasTopBar) {
            addView(borderLineTop);
        }
        //Bottom border line
        View borderLineBottom = getNewBorderLine(context, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM, LINE_BOTTOM);
        addView(borderLineBottom);

        //Left border line
        View borderLineLeft = getNewBorderLine(context, LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT,
                Gravity.LEFT, LINE_LEFT);
        addView(borderLineLeft);

        //right border line
        View borderLineRight = getNewBorderLine(context, LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT,
                Gravity.RIGHT, LINE_RIGHT);
        addView(borderLineRight);


        //CEditText Setup
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        CEditText cEditTextinputField = new CEditText(context, autoCompleteName, type);
        cEditTextinputField.setLayoutParams(lp);
        cEditTextinputField.setId(CEDIT_TEXT);

        addView(cEditTextinputField);
    }


    /**
     * Resets the color of the top-, left-, right-  and bottom border of the InputFieldFrame to grey
     */
    public void resetInputBorderColors() {
        findViewById(LINE_BOTTOM).setBackgroundColor(BORDER_LINE_COLOR_CORRECT);
        findViewById(LINE_LEFT).setBackgroundColor(BORDER_LINE_COLOR_CORRECT);
        findViewById(LINE_RIGHT).setBackgroundColor(BORDER_LINE_COLOR_CORRECT);
        if (hasTopBar) {
            findViewById(LINE_TOP).setBackgroundColor(BORDER_LINE_COLOR_CORRECT);
        }

    }

    /**
     * Sets the color of the top-, left-, right- and bottom border of the InputFieldFrame to red
     */
    public void setWrongInputBorderColors() {
        findViewById(LINE_BOTTOM).setBackgroundColor(BORDER_LINE_COLOR_WRONG);
        findViewById(LINE_LEFT).setBackgroundColor(BORDER_LINE_COLOR_WRONG);
        findViewById(LINE_RIGHT).setBackgroundColor(BORDER_LINE_COLOR_WRONG);
        if (hasTopBar) {
            findViewById(LINE_TOP).setBackgroundColor(BORDER_LINE_COLOR_WRONG);
        }
    }


    /**
     * Requests the focus on the CEditText
     */
    public void setFocusOnCEditText() {
        findViewById(CEDIT_TEXT).requestFocus();
        findViewById(CEDIT_TEXT).requestFocusFromTouch();
    }


    // HELPER METHODS

    /**
     * Returns a configured border line used for the InputFieldFrame
     *
     * @param context     The given Context
     * @param width       The width of the line in px, WRAP_CONTENT for a 1dp line
     * @param height      The height of the line in px, WRAP_CONTENT for a 1dp line
     * @param gravity     The gravity in which the border should be used for
     * @param borderLinID The id of the border line
     * @return The configured border line
     */
    private View getNewBorderLine(Context context, int width, int height, int gravity, int borderLinID) {
        LayoutParams lp = new LayoutParams(width, height);
        if (width == LayoutParams.WRAP_CONTENT) {
            lp.width = CustomizationUtil.dpToPx(context, 1);
        }
        if (height == LayoutParams.WRAP_CONTENT) {
            lp.height = CustomizationUtil.dpToPx(context, 1);
        }
        lp.gravity = gravity;
        View borderLine = new FrameLayout(context);
        borderLine.setLayoutParams(lp);
        borderLine.setBackgroundColor(BORDER_LINE_COLOR_CORRECT);
        borderLine.setId(borderLinID);

        return borderLine;
    }
}
