/*
 * Wraps the conversation_bar layout, a RelativeLayout root with one bound TextView, textViewCall.
 * inflate creates the tree, and bind finds the text view by id, throwing with the id's resource
 * name if it is absent.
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

public final class ConversationBarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView textViewCall;

    private ConversationBarBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView textViewCall) {
        this.rootView = rootView;
        this.textViewCall = textViewCall;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConversationBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConversationBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false. When attachToParent is true the root is added to
        // parent afterwards, so parent must then be non-null.
        View root = inflater.inflate(R.layout.conversation_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConversationBarBinding bind(@NonNull View rootView) {
        int id;
        // Even with a single lookup, the labeled block routes a null result to the shared error
        // path after it, where id still holds R.id.textViewCall.
        missingId: {
            id = R.id.textViewCall;
            TextView textViewCall = ViewBindings.findChildViewById(rootView, id);
            if (textViewCall == null) {
                break missingId;
            }

            // The cast to RelativeLayout comes after the lookup, so a missing text view is
            // reported before a wrong root type.
            return new ConversationBarBinding((RelativeLayout) rootView, textViewCall);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
