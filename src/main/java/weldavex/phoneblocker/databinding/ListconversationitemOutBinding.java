/*
 * Binds the listconversationitem_out layout: a RelativeLayout root holding a message view and a
 * time text view, with no date header. inflate creates the views from the resource and passes the
 * root to bind. bind finds both children by id and returns them in a holder, or throws an
 * exception that names the first id it could not find.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class ListconversationitemOutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView textViewMsg;

    @NonNull
    public final TextView textViewTime;

    private ListconversationitemOutBinding(@NonNull RelativeLayout rootView,
                                  @NonNull TextView textViewMsg, @NonNull TextView textViewTime) {
        this.rootView = rootView;
        this.textViewMsg = textViewMsg;
        this.textViewTime = textViewTime;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListconversationitemOutBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached root whose XML layout attributes were not resolved against any
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListconversationitemOutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false here. Attaching is done through addView below, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.listconversationitem_out, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListconversationitemOutBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run message first, then time. With both views missing, only textViewMsg is
        // reported, because the break happens before id is set to textViewTime.
        missingId: {
            id = R.id.textViewMsg;
            TextView textViewMsg = ViewBindings.findChildViewById(rootView, id);
            if (textViewMsg == null) {
                break missingId;
            }

            id = R.id.textViewTime;
            TextView textViewTime = ViewBindings.findChildViewById(rootView, id);
            if (textViewTime == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a RelativeLayout. Any other root type
            // throws a ClassCastException here, even after both children were found.
            return new ListconversationitemOutBinding((RelativeLayout) rootView, textViewMsg,
                    textViewTime);
        }
        // The message is built from the resource name of whichever id caused the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
