/*
 * Binds the listprofileitem layout: a LinearLayout root with six text views for a profile's name
 * and its call-handling settings. inflate creates the views from the resource and passes the root
 * to bind. bind looks up all six children by id in a fixed order and returns them with the root,
 * or throws an exception that names the first id it could not find. The constructor is private, so
 * bind is the only way to get an instance, and every field is final once built.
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

public final class ListprofileitemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textViewBlockAllCall;

    @NonNull
    public final TextView textViewBlockHidden;

    @NonNull
    public final TextView textViewCallBlockMethod;

    @NonNull
    public final TextView textViewPhonebookOnlyCall;

    @NonNull
    public final TextView textViewProfileName;

    @NonNull
    public final TextView textViewShowNotificationCall;

    /**
     * Takes the views already found by bind. It does no checks of its own and only stores what it
     * is given.
     */
    private ListprofileitemBinding(@NonNull LinearLayout rootView,
                                  @NonNull TextView textViewBlockAllCall,
                                  @NonNull TextView textViewBlockHidden,
                                  @NonNull TextView textViewCallBlockMethod,
                                  @NonNull TextView textViewPhonebookOnlyCall,
                                  @NonNull TextView textViewProfileName,
                                  @NonNull TextView textViewShowNotificationCall) {
        this.rootView = rootView;
        this.textViewBlockAllCall = textViewBlockAllCall;
        this.textViewBlockHidden = textViewBlockHidden;
        this.textViewCallBlockMethod = textViewCallBlockMethod;
        this.textViewPhonebookOnlyCall = textViewPhonebookOnlyCall;
        this.textViewProfileName = textViewProfileName;
        this.textViewShowNotificationCall = textViewShowNotificationCall;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListprofileitemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root stays detached and its XML layout attributes are not
        // turned into LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListprofileitemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only guides LayoutParams creation. addView below is called on it directly, so
        // attachToParent set to true requires a non-null parent.
        View root = inflater.inflate(R.layout.listprofileitem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListprofileitemBinding bind(@NonNull View rootView) {
        int id;
        // Six sequential lookups share one id variable. Whichever fails first ends the block, e.g.
        // a missing textViewCallBlockMethod is reported while the three lookups after it never
        // run.
        missingId: {
            id = R.id.textViewBlockAllCall;
            TextView textViewBlockAllCall = ViewBindings.findChildViewById(rootView, id);
            if (textViewBlockAllCall == null) {
                break missingId;
            }

            id = R.id.textViewBlockHidden;
            TextView textViewBlockHidden = ViewBindings.findChildViewById(rootView, id);
            if (textViewBlockHidden == null) {
                break missingId;
            }

            id = R.id.textViewCallBlockMethod;
            TextView textViewCallBlockMethod = ViewBindings.findChildViewById(rootView, id);
            if (textViewCallBlockMethod == null) {
                break missingId;
            }

            id = R.id.textViewPhonebookOnlyCall;
            TextView textViewPhonebookOnlyCall = ViewBindings.findChildViewById(rootView, id);
            if (textViewPhonebookOnlyCall == null) {
                break missingId;
            }

            id = R.id.textViewProfileName;
            TextView textViewProfileName = ViewBindings.findChildViewById(rootView, id);
            if (textViewProfileName == null) {
                break missingId;
            }

            id = R.id.textViewShowNotificationCall;
            TextView textViewShowNotificationCall = ViewBindings.findChildViewById(rootView, id);
            if (textViewShowNotificationCall == null) {
                break missingId;
            }

            // The LinearLayout cast runs only after all six children were found. A root of another
            // type then throws a ClassCastException rather than the missing-view exception.
            return new ListprofileitemBinding((LinearLayout) rootView, textViewBlockAllCall,
                    textViewBlockHidden, textViewCallBlockMethod, textViewPhonebookOnlyCall,
                    textViewProfileName, textViewShowNotificationCall);
        }
        // Reached only on a break, so id is always the first of the six ids whose view was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
