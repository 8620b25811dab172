/*
 * Binds the listsearchheader layout: a LinearLayout root, also exposed as searchLayout, containing
 * a search edit field and a text view. inflate builds the views from the resource and delegates to
 * bind. bind looks up both children by id around a cast of the root, and either returns the holder
 * or throws an exception naming the first absent id.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class ListsearchheaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText editTextSearch;

    /**
     * Refers to the root itself, so it is the same object that getRoot returns.
     */
    @NonNull
    public final LinearLayout searchLayout;

    @NonNull
    public final TextView textViewX;

    private ListsearchheaderBinding(@NonNull LinearLayout rootView,
                                  @NonNull EditText editTextSearch,
                                  @NonNull LinearLayout searchLayout, @NonNull TextView textViewX) {
        this.rootView = rootView;
        this.editTextSearch = editTextSearch;
        this.searchLayout = searchLayout;
        this.textViewX = textViewX;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListsearchheaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached root with no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListsearchheaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false. Attaching is done by hand, which requires a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.listsearchheader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListsearchheaderBinding bind(@NonNull View rootView) {
        int id;
        // editTextSearch is checked before the root is cast, so a missing edit field is reported
        // even if the root is not a LinearLayout.
        missingId: {
            id = R.id.editTextSearch;
            EditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
            if (editTextSearch == null) {
                break missingId;
            }

            // The root view itself is the search layout.
            LinearLayout searchLayout = (LinearLayout) rootView;

            id = R.id.textViewX;
            TextView textViewX = ViewBindings.findChildViewById(rootView, id);
            if (textViewX == null) {
                break missingId;
            }

            // The root is passed both as rootView and as searchLayout.
            return new ListsearchheaderBinding((LinearLayout) rootView, editTextSearch, searchLayout,
                    textViewX);
        }
        // id is either R.id.editTextSearch or R.id.textViewX, whichever lookup returned null
        // first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
