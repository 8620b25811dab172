/*
 * Wraps the conversation_title_layout layout, a RelativeLayout holding a home image plus title and
 * subtitle text views. bind casts the root first, then looks up the three children by id in order.
 * It throws with the name of the first missing id. Because the root reference is stored in two
 * fields, rootView and LayoutTitle point to the same view.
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

/**
 * The root view doubles as the {@code LayoutTitle} field.
 */
public final class ConversationTitleLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Filled from the root cast, not from an id lookup. Changing its visibility or listeners
     * therefore acts on the whole inflated tree.
     */
    @NonNull
    public final RelativeLayout LayoutTitle;

    @NonNull
    public final ImageView imageViewHome;

    @NonNull
    public final TextView textViewSubTitle;

    @NonNull
    public final TextView textViewTitleName;

    private ConversationTitleLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout LayoutTitle, @NonNull ImageView imageViewHome,
            @NonNull TextView textViewSubTitle, @NonNull TextView textViewTitleName) {
        this.rootView = rootView;
        this.LayoutTitle = LayoutTitle;
        this.imageViewHome = imageViewHome;
        this.textViewSubTitle = textViewSubTitle;
        this.textViewTitleName = textViewTitleName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConversationTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConversationTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the root only gets layout params derived from the parent. The
        // later addView needs a non-null parent.
        View root = inflater.inflate(R.layout.conversation_title_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConversationTitleLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast comes before any lookup, so a root of the wrong type fails with
            // ClassCastException before any missing child is reported. id is still unassigned
            // here, which is fine because this step cannot break to the error path.
            RelativeLayout layoutTitle = (RelativeLayout) rootView;

            id = R.id.imageViewHome;
            ImageView imageViewHome = ViewBindings.findChildViewById(rootView, id);
            if (imageViewHome == null) {
                break missingId;
            }

            id = R.id.textViewSubTitle;
            TextView textViewSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewSubTitle == null) {
                break missingId;
            }

            id = R.id.textViewTitleName;
            TextView textViewTitleName = ViewBindings.findChildViewById(rootView, id);
            if (textViewTitleName == null) {
                break missingId;
            }

            // layoutTitle is passed twice: once as rootView and once as LayoutTitle.
            return new ConversationTitleLayoutBinding(layoutTitle, layoutTitle,
                    imageViewHome, textViewSubTitle, textViewTitleName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
