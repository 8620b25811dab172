/*
 * Wraps the consent_loading layout, whose root is a ConstraintLayout, and exposes only that root,
 * since no child view is bound. inflate builds the tree and passes it to bind, which checks for
 * null and casts.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import weldavex.phoneblocker.R;

public final class ConsentLoadingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ConsentLoadingBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConsentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConsentLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. The root joins the parent through the addView
        // below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.consent_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConsentLoadingBinding bind(@NonNull View rootView) {
        // An explicit check is needed because there are no id lookups here that would fail on a
        // null root. The message names the argument.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ConsentLoadingBinding((ConstraintLayout) rootView);
    }
}
