/*
 * Turns every match of a regular expression in a string into a clickable LinkSpan drawn with the
 * current link and text colors. Every span runs the same TextAction when clicked, and the mode
 * decides whether the span is underlined.
 */
package com.calldorado.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.View;

import com.calldorado.android.DiagnosticLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkHighlighter {
    private Context context;

    private int linkColor;
    private int textColor;
    private int pressColor;
    private int bgColor;

    private static final String TAG = "gdy";

    public static final class HighlightMode {
        public static final int MODE_UNDERLINE = 2;
        public static final int MODE_PLAIN = 1;
        /**
         * values() hands out a copy, so callers cannot change this shared array.
         */
        private static final int[] VALUES = {MODE_PLAIN, MODE_UNDERLINE};

        public static int[] values() {
            return VALUES.clone();
        }

        protected HighlightMode() {
        }
    }

    /**
     * Links are blue on black text until setColors is called.
     */
    public LinkHighlighter(Context context) {
        linkColor = Color.parseColor("#0000FF");
        pressColor = Color.parseColor("#0000FF");
        textColor = 0xFF000000;
        bgColor = 0xFF000000;

        this.context = context;
    }

    /**
     * Pattern.compile throws PatternSyntaxException for an invalid regexp. For the text Call
     * 555-1234 with regexp \d{3}-\d{4}, one span covers offsets 5 to 13. With no match, the text
     * comes back unstyled.
     */
    public final SpannableStringBuilder applyLinks(final TextAction textAction, final String text, String regexp, final int mode) {
        Pattern pattern = Pattern.compile(regexp);

        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        Matcher phoneMatcher = pattern.matcher(text);

        while (phoneMatcher.find()) {
            int matchStart = phoneMatcher.start();
            int matchEnd = phoneMatcher.end();
            final CharSequence clickedText = text.subSequence(matchStart, matchEnd);

            // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of the match outside
            // the span.
            spannable.setSpan(new LinkSpan(this.context, linkColor, textColor) {
                @Override
                public void onClick(View widget) {
                    DiagnosticLog.debug(TAG, String.format("Clicked", clickedText));

                    textAction.execute();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    if (mode == HighlightMode.MODE_UNDERLINE)
                        ds.setUnderlineText(true);
                    else
                        ds.setUnderlineText(false);
                }
            }, matchStart, matchEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    /**
     * Replaces all four colors, but only spans created by later applyLinks calls use the new link
     * and text colors.
     */
    public final void setColors(int linkColor, int text, int pressColor, int bgColor) {
        this.linkColor = linkColor;
        this.textColor = text;
        this.pressColor = pressColor;
        this.bgColor = bgColor;
    }
}
