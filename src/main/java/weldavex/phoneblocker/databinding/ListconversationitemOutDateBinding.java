/*
 * Binds the listconversationitem_out_date layout: a RelativeLayout root with a date header, a
 * message and a time text view. Both inflate overloads build the views from the resource and send
 * the root to bind. bind finds the three views by id in a fixed order and either wraps them with
 * the root or throws an exception naming the first id it did not find. Instances exist only
 * through bind, because the constructor is private.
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

public final class ListconversationitemOutDateBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView textViewDateHeader;

    @NonNull
    public final TextView textViewMsg;

    @NonNull
    public final TextView textViewTime;

    private ListconversationitemOutDateBinding(@NonNull RelativeLayout rootView,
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
    public static ListconversationitemOutDateBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so the returned root is detached and has no
        // parent-derived LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListconversationitemOutDateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent only to build LayoutParams. If attachToParent is true, the
        // parent must be non-null, because addView is called on it directly.
        View root = inflater.inflate(R.layout.listconversationitem_out_date, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListconversationitemOutDateBinding bind(@NonNull View rootView) {
        int id;
        // Every required view must be present. The first null lookup jumps out of the block, and
        // id tells the code after the block which view was absent.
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

            // The root is cast only after all three lookups succeed, so a missing child is
            // reported before a wrong root type would be.
            return new ListconversationitemOutDateBinding((RelativeLayout) rootView,
                    textViewDateHeader, textViewMsg, textViewTime);
        }
        // Reached only through a break. id then holds one of the three ids, e.g.
        // R.id.textViewDateHeader when the header is the view that is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
