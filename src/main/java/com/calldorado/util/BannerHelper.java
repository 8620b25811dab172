/*
 * Shows a temporary 50 dp message bar across the top of a given parent view, optionally with a
 * button labelled with Localization's undoAction text. createBannerLayout builds the bar with a
 * negative top margin equal to its height, so it starts hidden above the parent's top edge, and
 * slideIn animates that margin to 0. A Handler posted for 3500 ms later starts a translationY
 * animation whose RemoveOnEnd listener removes the bar. Both public methods must run on a
 * thread with a Looper, since new Handler() binds to the calling thread.
 */
package com.calldorado.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.Dialogs.DialogActionListener;

import app.consent.Localization;

import java.util.Locale;

public final class BannerHelper {
    public static void showBanner(final Context context, final ViewGroup g
            , String text) {
        final LinearLayout layout = createBannerLayout(context, g, text);

        g.addView(layout);
        slideIn(layout);

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The height is read here, 3500 ms after showing, when the bar has been laid out;
                // RemoveOnEnd hides and removes the bar when this animation ends.
                ObjectAnimator animator = ObjectAnimator.ofFloat(layout, "translationY", -layout.getHeight());
                animator.addListener(new RemoveOnEnd(layout, g));
                animator.setDuration(250L).start();
            }
        }, 3500L);
    }

    public static void showBannerWithButton(final Context context, final ViewGroup g, String text, final DialogActionListener listener) {
        final LinearLayout layout = createBannerLayout(context, g, text);
        Button button = new Button(context);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The button sits centred in the 50 dp bar.
        buttonParams.gravity = Gravity.CENTER_VERTICAL;
        button.setLayoutParams(buttonParams);

        if (Build.VERSION.SDK_INT >= 14) {
            button.setAllCaps(true);
        } else {
            button.getText();
            Locale.getDefault();
        }

        AppIconLoader.styleButton(context, button);
        // Both the TextView and the View minimum width and height are cleared so neither imposes a
        // size beyond text and padding.
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        int i = AppIconLoader.dpToPx(10, context);
        int j = AppIconLoader.dpToPx(15, context);
        button.setPadding(j, i, j, i);
        button.setText(Localization.forDeviceLocale(context).undoAction);
        button.setTextColor(XMLAttributes.getInstance(context).getButtonTextColor());
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                view.setEnabled(false);
                // Runs the caller's action first, then starts the same dismissal the timer would.
                listener.onAction();
                ObjectAnimator animator = ObjectAnimator.ofFloat(layout, "translationY", -layout.getHeight());
                animator.addListener(new RemoveOnEnd(layout, g));
                animator.setDuration(250L).start();
            }
        });
        layout.addView(button);
        g.addView(layout);
        slideIn(layout);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(layout, "translationY", -layout.getHeight());
                animator.addListener(new RemoveOnEnd(layout, g));
                animator.setDuration(250L).start();
            }
        }, 3500L);
    }

    private static LinearLayout createBannerLayout(Context context, ViewGroup group, String text) {
        LinearLayout banner = new LinearLayout(context);
        int i = AppIconLoader.dpToPx(50, context);
        // Each supported parent type gets its own LayoutParams with full width, 50 dp height,
        // top gravity and a top margin of minus that height; any other parent gets none here
        // and its defaults apply on addView.
        if (group instanceof LinearLayout) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, i);
            params.setMargins(0, -i, 0, 0);
            params.gravity = Gravity.TOP;
            banner.setLayoutParams(params);
        } else if (group instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, i);
            params.setMargins(0, -i, 0, 0);
            // ALIGN_PARENT_TOP is the RelativeLayout counterpart of the top gravity used for the
            // other parents.
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            banner.setLayoutParams(params);
        } else if (group instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, i);
            params.setMargins(0, -i, 0, 0);
            params.gravity = Gravity.TOP;
            banner.setLayoutParams(params);
        }
        // Horizontal orientation with vertical centring places the text and an optional
        // button side by side.
        banner.setOrientation(LinearLayout.HORIZONTAL);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        banner.setBackgroundColor(Color.parseColor("#4D5161"));
        TextView textView = new TextView(context);
        // Zero width with weight 1 lets the text take all the width the button leaves.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0F;
        textView.setLayoutParams(layoutParams);
        textView.setPadding(AppIconLoader.dpToPx(15, context), 0, AppIconLoader.dpToPx(15, context), 0);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        banner.addView(textView);
        return banner;
    }

    private static void slideIn(final LinearLayout layout) {
        layout.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams marginLayoutParams;
        // Only these three LayoutParams types carry the margin this animation drives; with any
        // other type the bar appears without sliding.
        if (layout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            marginLayoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        } else if (layout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            marginLayoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        } else if (layout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            marginLayoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
        } else {
            marginLayoutParams = null;
        }

        if (marginLayoutParams != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(marginLayoutParams.topMargin, 0);
            final ViewGroup.MarginLayoutParams params = marginLayoutParams;
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animator) {
                    // Each update writes the animated integer into topMargin and requests a
                    // layout, since changing the params object alone does not move the view.
                    params.topMargin = ((Integer) animator.getAnimatedValue()).intValue();
                    layout.requestLayout();
                }
            });
            valueAnimator.setDuration(250L);
            valueAnimator.start();
        }
    }

    public static interface OnDismissListener {
    }

    /**
     * Finishes a banner's dismissal: when the animation ends the bar is set to GONE
     * and removed from the parent it was added to, while start, repeat and cancel do nothing.
     */
    static final class RemoveOnEnd implements Animator.AnimatorListener {
        RemoveOnEnd(final LinearLayout layout, final ViewGroup group) {
            this.layout = layout;
            this.group = group;
            this.dismissListener = null;
        }

        @Override
        public final void onAnimationCancel(Animator animator) {
        }

        @Override
        public final void onAnimationEnd(Animator animator) {
            this.layout.setVisibility(View.GONE);
            this.group.removeView(this.layout);
        }

        @Override
        public final void onAnimationRepeat(Animator animator) {
        }

        @Override
        public final void onAnimationStart(Animator animator) {
        }

        final LinearLayout layout;
        final ViewGroup group;
        final BannerHelper.OnDismissListener dismissListener;
    }
}
