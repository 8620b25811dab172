/*
 * Binds the listconversationitem_in_date layout to typed fields. Either inflate path builds the
 * views from that resource and hands the root to bind. bind finds the date header, message and
 * time text views by id and stores them, with the RelativeLayout root, in final fields. Because
 * every path ends in bind, a layout without any of the three ids fails when it is first bound, not
 * later when a field is read.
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

public final class ListconversationitemInDateBinding implements ViewBinding {
    /**
     * The same object that getRoot returns; it is set once in the constructor and never replaced.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView textViewDateHeader;

    @NonNull
    public final TextView textViewMsg;

    @NonNull
    public final TextView textViewTime;

    private ListconversationitemInDateBinding(@NonNull RelativeLayout rootView,
                                  @NonNull TextView textViewDateHeader, @NonNull TextView textViewMsg,
                                  @NonNull TextView textViewTime) {
        this.rootView = rootView;
        this.textViewDateHeader = textViewDateHeader;
        this.textViewMsg = textViewMsg;
        this.textViewTime = textViewTime;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListconversationitemInDateBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflater has no container to turn the root's XML layout attributes
        // into LayoutParams, and the root stays detached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListconversationitemInDateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can create matching LayoutParams. attachToRoot
        // is always false, and attaching is done by hand below, so attachToParent set to true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.listconversationitem_in_date, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListconversationitemInDateBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so on a break it still holds the id that failed.
        // For example, if textViewMsg is absent, the exception names that id and textViewTime is
        // never searched.
        missingId: {
            id = R.id.textViewDateHeader;
            TextView textViewDateHeader = ViewBindings.findChildViewById(rootView, id);
            if (textViewDateHeader == null) {
                break missingId;
            }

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

            return new ListconversationitemInDateBinding((RelativeLayout) rootView, textViewDateHeader,
                    textViewMsg, textViewTime);
        }
        // getResourceName turns the numeric id into its readable resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
