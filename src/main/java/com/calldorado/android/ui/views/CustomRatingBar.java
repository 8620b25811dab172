/*
 * Shows a score as a horizontal row of five star images and, unless display-only, lets the user
 * set it by touching or dragging. The star drawables must be set before setupStars, because
 * createStar and refreshStars read them and every later refresh indexes mStarsViews. A touch
 * position becomes a score through getScoreForPosition, refreshStars picks on, half or off images,
 * and the touched star is scaled up until the finger moves to another star or lifts. Listeners get
 * onRatingChanged only when a touch changes the score, not from setScore.
 */
package com.calldorado.android.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CustomRatingBar extends LinearLayout {
    /**
     * Fixed star count used by the view array, the touch mapping and the refresh loop.
     */
    private final int mMaxStars = 5;

    private float mCurrentScore = 1f;

    public IRatingBarCallbacks getOnScoreChanged() {
        return onScoreChanged;
    }

    public void setOnScoreChanged(IRatingBarCallbacks onScoreChanged) {
        this.onScoreChanged = onScoreChanged;
    }

    private IRatingBarCallbacks onScoreChanged;

    private float mStarPadding = 10f;

    private ImageView[] mStarsViews;

    private Drawable mStarOnResource;
    private Drawable mStarOffResource;
    private Drawable mStarHalfResource;

    /**
     * X of the last ACTION_DOWN, which ACTION_MOVE compares against to detect a wide drag.
     */
    private double mLastX;
    private boolean mOnlyForDisplay;
    private boolean mHalfStars = false;

    /**
     * Index of the star now scaled up, or -1 after release; getImageView turns -1 into null, so
     * the release animation is skipped.
     */
    private int mLastStarId;

    public CustomRatingBar(Context context) {
        super(context);
        init();
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mOnlyForDisplay = false;
        mHalfStars = false;
    }

    /**
     * Call once, after the drawables are set: each call adds five more views and replaces the
     * array, so earlier stars stay in the layout but are no longer refreshed.
     */
    public void setupStars() {
        mStarsViews = new ImageView[mMaxStars];
        for (int i = 0; i < mMaxStars; i++) {
            ImageView v = createStar();
            addView(v);
            mStarsViews[i] = v;
        }
        refreshStars();
    }

    public float getScore() {
        return mCurrentScore;
    }

    public void setScore(float score) {
        // Rounds to the nearest half: 3.3 gives 6.6, which rounds to 7 and halves to 3.5; with
        // half stars off, Math.round then makes it 4.
        score = ((float) Math.round(score * 2) / 2);
        mCurrentScore = mHalfStars ? score : Math.round(score);
        refreshStars();
    }

    /**
     * The inverse of setOnlyForDisplay; both write the same flag.
     */
    public void setScrollToSelect(boolean on) {
        mOnlyForDisplay = !on;
    }

    public Drawable getStarOnResource() {
        return mStarOnResource;
    }

    public void setStarOnResource(Drawable mStarOnResource) {
        this.mStarOnResource = mStarOnResource;
    }

    public Drawable getStarOffResource() {
        return mStarOffResource;
    }

    public void setStarOffResource(Drawable mStarOffResource) {
        this.mStarOffResource = mStarOffResource;
    }

    public void setOnlyForDisplay(boolean onlyForDisplay) {
        mOnlyForDisplay = onlyForDisplay;
    }

    public void setStarPadding(float starPadding) {
        this.mStarPadding = starPadding;
    }

    public boolean isHalfStars() {
        return mHalfStars;
    }

    public void setHalfStars(boolean halfStars) {
        mHalfStars = halfStars;
    }

    /**
     * Half-star mode splits each star into three slots, so position/width/3 is the position
     * measured in stars. With a 500px bar each star is 100px, and x=230 gives 2.3, doubled 4.6,
     * rounded 5, halved 2.5, while whole mode rounds 2.3 to 2. Only a negative whole-mode result
     * becomes 1, so a touch near the left edge still yields 0 and leaves every star off.
     */
    private float getScoreForPosition(float position) {
        float width = getWidth() / (mMaxStars * 3f);
        if (mHalfStars) {
            return Math.min(((float) Math.round(position / width / 3 * 2) / 2), mMaxStars);
        }
        float score = Math.round(position / (getWidth() / (float) mMaxStars));
        return score < 0 ? 1 : Math.min(score, mMaxStars);
    }

    /**
     * Converts a score to a zero-based star index: 2.5 rounds to 3, giving index 2 (the third
     * star), and 0 gives -1, which getImageView turns into null.
     */
    private int getImageForScore(float currentScore) {
        int imageId = -1;
        if (currentScore > 0) {
            imageId = Math.round(currentScore) - 1;
        }

        return imageId;
    }

    private void refreshStars() {
        // The modulo test also passes for whole numbers, but the half branch below only fires for
        // a star where star - 0.5 <= score < star. Score 2.5 lights stars 1 and 2, half-fills star
        // 3 and turns 4 and 5 off, while score 3 leaves star 4 off.
        boolean halfStar = mCurrentScore != 0 && mCurrentScore % 0.5 == 0 && mHalfStars;
        for (int i = 1; i <= mMaxStars; i++) {
            int star = i;
            if (star <= mCurrentScore) {
                mStarsViews[i - 1].setImageDrawable(mStarOnResource);
            } else if (halfStar && (star - 0.5) <= mCurrentScore) {
                mStarsViews[i - 1].setImageDrawable(mStarHalfResource);
            } else {
                mStarsViews[i - 1].setImageDrawable(mStarOffResource);
            }
        }
    }

    /**
     * MATCH_PARENT with weight 1 gives every star an equal share of the width, which
     * getScoreForPosition relies on when dividing by five; padding is read here, so setStarPadding
     * affects only stars created after it.
     */
    private ImageView createStar() {
        ImageView v = new ImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.weight = 1f;
        v.setPadding(((int) mStarPadding), 0, ((int) mStarPadding), 0);
        v.setAdjustViewBounds(true);
        v.setScaleType(ImageView.ScaleType.FIT_CENTER);
        v.setLayoutParams(params);
        v.setImageDrawable(mStarOffResource);
        return v;
    }

    /**
     * An out-of-range index such as -1, or a missing array, yields null instead of throwing.
     */
    public ImageView getImageView(int id) {
        try {
            return mStarsViews[id];
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Takes every touch, so the star ImageViews never receive events and all input goes to
     * onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Display-only mode still consumes the event, so it does not reach views behind the bar.
        if (mOnlyForDisplay) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                float prevScore = mCurrentScore;
                mCurrentScore = getScoreForPosition(event.getX());
                animateStarPressed(getImageView(getImageForScore(mCurrentScore)));
                mLastStarId = getImageForScore(mCurrentScore);
                if (prevScore != mCurrentScore) {
                    refreshStars();
                    if (onScoreChanged != null) {
                        onScoreChanged.onRatingChanged(mCurrentScore);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Once the finger is more than 50px horizontally from the down point, ancestors
                // are asked not to intercept, so a scrolling parent cannot take over the drag.
                if (Math.abs(event.getX() - mLastX) > 50) {
                    requestDisallowInterceptTouchEvent(true);
                }

                prevScore = mCurrentScore;
                mCurrentScore = getScoreForPosition(event.getX());
                if (prevScore != mCurrentScore) {
                    animateStarRelease(getImageView(mLastStarId));
                    animateStarPressed(getImageView(getImageForScore(mCurrentScore)));
                    mLastStarId = getImageForScore(mCurrentScore);
                    refreshStars();
                    if (onScoreChanged != null) {
                        onScoreChanged.onRatingChanged(mCurrentScore);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                animateStarRelease(getImageView(mLastStarId));
                mLastStarId = -1;
                break;
        }
        return true;
    }

    private void animateStarPressed(ImageView imageView) {
        if (imageView != null) {
            ViewCompat.animate(imageView).scaleX(1.2f).scaleY(1.2f).setDuration(100).start();
        }
    }

    private void animateStarRelease(ImageView imageView) {
        if (imageView != null) {
            ViewCompat.animate(imageView).scaleX(1f).scaleY(1f).setDuration(100).start();
        }
    }

    /**
     * Receives the new score each time a touch changes it.
     */
    public interface IRatingBarCallbacks {
        void onRatingChanged(float rating);
    }
}
