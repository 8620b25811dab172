package weldavex.phoneblocker;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The call log's layout manager: a LinearLayoutManager. The list is rebuilt from the call log while rows may still
 * be animating, so predictive item animations are off.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
