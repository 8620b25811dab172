/*
 * Binds the listprofileheader layout: a LinearLayout root, also exposed as AddProfileListHeader,
 * that contains one add-profile text view. inflate builds the views from the resource and hands
 * the root to bind. bind casts the root, looks up the single child and either returns the holder
 * or throws an exception naming that id.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class ListprofileheaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The same view as rootView under another name, not a separate child.
     */
    @NonNull
    public final LinearLayout AddProfileListHeader;

    @NonNull
    public final TextView textViewAddProfile;

    private ListprofileheaderBinding(@NonNull LinearLayout rootView,
                                  @NonNull LinearLayout AddProfileListHeader,
                                  @NonNull TextView textViewAddProfile) {
        this.rootView = rootView;
        this.AddProfileListHeader = AddProfileListHeader;
        this.textViewAddProfile = textViewAddProfile;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListprofileheaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached view with no parent-derived LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListprofileheaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false. With attachToParent true, the addView call below needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.listprofileheader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListprofileheaderBinding bind(@NonNull View rootView) {
        // The root view itself is the add-profile header.
        LinearLayout AddProfileListHeader = (LinearLayout) rootView;

        // Only one view is required, so the id is used directly with no tracking variable or
        // labeled block. The root cast above has already failed if the root was not a
        // LinearLayout.
        TextView textViewAddProfile = ViewBindings.findChildViewById(rootView, R.id.textViewAddProfile);
        if (textViewAddProfile == null) {
            // The only id that can be missing here is textViewAddProfile, so the message always
            // names that resource.
            String missingId = rootView.getResources().getResourceName(R.id.textViewAddProfile);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is passed twice, as rootView and as AddProfileListHeader.
        return new ListprofileheaderBinding((LinearLayout) rootView, AddProfileListHeader,
                textViewAddProfile);
    }
}
