package com.calldorado.optin.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calldorado.optin.progressbar.components.StateItem;
import com.calldorado.optin.progressbar.components.StateItemDescription;
import com.calldorado.optin.progressbar.components.StateItemNumber;
import com.calldorado.optin.progressbar.listeners.OnStateItemClickListener;

/**
 * A row of numbered circles joined by a line, one per opt-in page. States up to the current one
 * are drawn in the foreground colour, the others in the background colour.
 */
public class StateProgressBar extends View {

    public enum StateNumber {
        ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5);

        private final int value;

        StateNumber(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private int maxStateNumber = 5;
    private int currentStateNumber = 1;
    private int foregroundColor = Color.parseColor("#1E88E5");
    private int backgroundColor = Color.parseColor("#BDBDBD");
    private int stateNumberForegroundColor = Color.WHITE;
    private int stateNumberBackgroundColor = Color.BLACK;
    private boolean animateToCurrentState;
    private int animationDuration = 500;
    private OnStateItemClickListener onStateItemClickListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StateProgressBar(Context context) {
        this(context, null);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMaxStateNumber(StateNumber maximumState) {
        maxStateNumber = maximumState.getValue();
        if (currentStateNumber > maxStateNumber) {
            currentStateNumber = maxStateNumber;
        }
        invalidate();
    }

    public int getMaxStateNumber() {
        return maxStateNumber;
    }

    public void setCurrentStateNumber(StateNumber currentStateNumber) {
        this.currentStateNumber = Math.min(currentStateNumber.getValue(), maxStateNumber);
        invalidate();
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    public void setStateNumberForegroundColor(int stateNumberForegroundColor) {
        this.stateNumberForegroundColor = stateNumberForegroundColor;
        invalidate();
    }

    public void enableAnimationToCurrentState(boolean animateToCurrentState) {
        this.animateToCurrentState = animateToCurrentState;
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setOnStateItemClickListener(OnStateItemClickListener listener) {
        this.onStateItemClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maxStateNumber < 1) {
            return;
        }
        float cellWidth = getWidth() / (float) maxStateNumber;
        float cy = getHeight() / 2f;
        float radius = Math.min(cellWidth, getHeight()) * 0.35f;
        paint.setStrokeWidth(radius / 3f);
        for (int i = 0; i < maxStateNumber - 1; i++) {
            paint.setColor(i + 1 < currentStateNumber ? foregroundColor : backgroundColor);
            canvas.drawLine(cellWidth * (i + 0.5f), cy, cellWidth * (i + 1.5f), cy, paint);
        }
        textPaint.setTextSize(radius);
        for (int i = 0; i < maxStateNumber; i++) {
            boolean reached = i < currentStateNumber;
            float cx = cellWidth * (i + 0.5f);
            paint.setColor(reached ? foregroundColor : backgroundColor);
            canvas.drawCircle(cx, cy, radius, paint);
            textPaint.setColor(reached ? stateNumberForegroundColor : stateNumberBackgroundColor);
            canvas.drawText(String.valueOf(i + 1), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onStateItemClickListener != null && event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int position = Math.min(maxStateNumber - 1, (int) (event.getX() / (getWidth() / (float) maxStateNumber)));
            StateItem item = new StateItem(
                    StateItemNumber.builder().number(position + 1).color(foregroundColor).build(),
                    StateItemDescription.builder().text(String.valueOf(position + 1)).build(),
                    position + 1 == currentStateNumber);
            onStateItemClickListener.onStateItemClick(this, item, position, position + 1 == currentStateNumber);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
