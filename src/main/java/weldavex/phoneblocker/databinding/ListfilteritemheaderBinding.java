/*
 * Binds the listfilteritemheader layout: a RelativeLayout root that also acts as the filter
 * header, with an image view and two text views inside it. inflate builds the view tree from the
 * resource and passes its root to bind. bind casts the root, looks up the three children by id and
 * returns them in a holder, or throws an exception naming the first missing id. Both filterHeader
 * and getRoot give back the same view object.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class ListfilteritemheaderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Refers to the same object as rootView, so changing one changes the other. It is not a
     * separate child.
     */
    @NonNull
    public final RelativeLayout filterHeader;

    @NonNull
    public final ImageView imageViewShowCall;

    @NonNull
    public final TextView textViewClear;

    @NonNull
    public final TextView textViewShow;

    private ListfilteritemheaderBinding(@NonNull RelativeLayout rootView,
                                  @NonNull RelativeLayout filterHeader,
                                  @NonNull ImageView imageViewShowCall,
                                  @NonNull TextView textViewClear, @NonNull TextView textViewShow) {
        this.rootView = rootView;
        this.filterHeader = filterHeader;
        this.imageViewShowCall = imageViewShowCall;
        this.textViewClear = textViewClear;
        this.textViewShow = textViewShow;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListfilteritemheaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to resolve the root's layout attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListfilteritemheaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching. The manual addView below relies on parent
        // being non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.listfilteritemheader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListfilteritemheaderBinding bind(@NonNull View rootView) {
        int id;
        // The root cast runs before any lookup, so a root that is not a RelativeLayout throws a
        // ClassCastException before any id is checked.
        missingId: {
            // The root view itself is the filter header.
            RelativeLayout filterHeader = (RelativeLayout) rootView;

            // From here on, id tracks the current lookup. If textViewClear is missing, for
            // example, the exception names it and textViewShow is never looked up.
            id = R.id.imageViewShowCall;
            ImageView imageViewShowCall = ViewBindings.findChildViewById(rootView, id);
            if (imageViewShowCall == null) {
                break missingId;
            }

            id = R.id.textViewClear;
            TextView textViewClear = ViewBindings.findChildViewById(rootView, id);
            if (textViewClear == null) {
                break missingId;
            }

            id = R.id.textViewShow;
            TextView textViewShow = ViewBindings.findChildViewById(rootView, id);
            if (textViewShow == null) {
                break missingId;
            }

            // The same root reference is passed twice: once as rootView and once as filterHeader.
            return new ListfilteritemheaderBinding((RelativeLayout) rootView, filterHeader,
                    imageViewShowCall, textViewClear, textViewShow);
        }
        // id always holds one of the three child ids here, because the root cast in the block
        // cannot cause a break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
