/*
 * Binds the listimportitem layout: a LinearLayout root with contact name, message and phone number
 * text views. inflate builds the views from the resource and hands the root to bind. bind finds
 * the three children by id and either returns them with the root or throws an exception naming the
 * first id it did not find. Callers can bind an already inflated root directly, but it must have
 * the same ids and a LinearLayout root.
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

public final class ListimportitemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textViewContactName;

    @NonNull
    public final TextView textViewMsg;

    @NonNull
    public final TextView textViewPhoneNumber;

    private ListimportitemBinding(@NonNull LinearLayout rootView,
                                  @NonNull TextView textViewContactName,
                                  @NonNull TextView textViewMsg,
                                  @NonNull TextView textViewPhoneNumber) {
        this.rootView = rootView;
        this.textViewContactName = textViewContactName;
        this.textViewMsg = textViewMsg;
        this.textViewPhoneNumber = textViewPhoneNumber;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListimportitemBinding inflate(@NonNull LayoutInflater inflater) {
        // The result is detached. Its root's XML layout attributes are not turned into
        // LayoutParams because no parent is given.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListimportitemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only informs LayoutParams creation. Attaching happens in the next step, and
        // needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.listimportitem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListimportitemBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its id, so breaking out leaves id pointing at the view that was
        // not found. A layout missing only textViewPhoneNumber fails on the last check, after the
        // other two were found.
        missingId: {
            id = R.id.textViewContactName;
            TextView textViewContactName = ViewBindings.findChildViewById(rootView, id);
            if (textViewContactName == null) {
                break missingId;
            }

            id = R.id.textViewMsg;
            TextView textViewMsg = ViewBindings.findChildViewById(rootView, id);
            if (textViewMsg == null) {
                break missingId;
            }

            id = R.id.textViewPhoneNumber;
            TextView textViewPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (textViewPhoneNumber == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root. It runs only after all three children were
            // found.
            return new ListimportitemBinding((LinearLayout) rootView, textViewContactName,
                    textViewMsg, textViewPhoneNumber);
        }
        // The exception text uses the resource name instead of the raw integer id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
