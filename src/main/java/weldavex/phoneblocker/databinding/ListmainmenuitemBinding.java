/*
 * Binds the listmainmenuitem layout: a RelativeLayout root holding an image view and name,
 * description and info text views. The linearLayout field also refers to that root, despite its
 * type being RelativeLayout. inflate builds the views from the resource and passes the root to
 * bind. bind does the lookups in a fixed order and returns a holder, or throws an exception naming
 * the first id it could not find. Both inflate overloads end in bind, so all binding checks happen
 * in one place.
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

public final class ListmainmenuitemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imageViewItem;

    /**
     * Declared as a RelativeLayout and assigned the root itself, so it is the same object that
     * getRoot returns.
     */
    @NonNull
    public final RelativeLayout linearLayout;

    @NonNull
    public final TextView textViewDescription;

    @NonNull
    public final TextView textViewInfo;

    @NonNull
    public final TextView textViewName;

    private ListmainmenuitemBinding(@NonNull RelativeLayout rootView,
                                  @NonNull ImageView imageViewItem,
                                  @NonNull RelativeLayout linearLayout,
                                  @NonNull TextView textViewDescription, @NonNull TextView textViewInfo,
                                  @NonNull TextView textViewName) {
        this.rootView = rootView;
        this.imageViewItem = imageViewItem;
        this.linearLayout = linearLayout;
        this.textViewDescription = textViewDescription;
        this.textViewInfo = textViewInfo;
        this.textViewName = textViewName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListmainmenuitemBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached root whose layout attributes were not resolved against any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListmainmenuitemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to create LayoutParams. Attaching is manual, so attachToParent
        // set to true needs a non-null parent.
        View root = inflater.inflate(R.layout.listmainmenuitem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListmainmenuitemBinding bind(@NonNull View rootView) {
        int id;
        // The order matters for error reporting. imageViewItem is checked before the root cast, so
        // a missing image view is reported even when the root type is also wrong.
        missingId: {
            id = R.id.imageViewItem;
            ImageView imageViewItem = ViewBindings.findChildViewById(rootView, id);
            if (imageViewItem == null) {
                break missingId;
            }

            // The root view itself is the linearLayout field.
            RelativeLayout linearLayout = (RelativeLayout) rootView;

            // If the root is not a RelativeLayout, the cast above throws a ClassCastException
            // before this lookup and the ones after it.
            id = R.id.textViewDescription;
            TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
            if (textViewDescription == null) {
                break missingId;
            }

            id = R.id.textViewInfo;
            TextView textViewInfo = ViewBindings.findChildViewById(rootView, id);
            if (textViewInfo == null) {
                break missingId;
            }

            id = R.id.textViewName;
            TextView textViewName = ViewBindings.findChildViewById(rootView, id);
            if (textViewName == null) {
                break missingId;
            }

            // The root appears twice in the call: as rootView and as linearLayout.
            return new ListmainmenuitemBinding((RelativeLayout) rootView, imageViewItem,
                    linearLayout, textViewDescription, textViewInfo, textViewName);
        }
        // id holds one of the four child ids here, e.g. R.id.textViewInfo when only that view is
        // missing, because the cast never causes a break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
