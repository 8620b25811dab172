/*
 * Binds the listitem_users layout: a LinearLayout root that also serves as MainHolder, containing
 * an image view and two text views. inflate creates the views from the resource and delegates to
 * bind. bind casts the root, finds the three children by id and builds the holder, or throws an
 * exception naming the first absent id. The field names are camel-cased forms of the snake_case
 * ids, such as imageView for image_view.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class ListitemUsersBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The same object as rootView, exposed under a second name. It is not a distinct child view.
     */
    @NonNull
    public final LinearLayout MainHolder;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textoPhone;

    @NonNull
    public final TextView textoUser;

    private ListitemUsersBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout MainHolder,
            @NonNull ImageView imageView, @NonNull TextView textoPhone,
            @NonNull TextView textoUser) {
        this.rootView = rootView;
        this.MainHolder = MainHolder;
        this.imageView = imageView;
        this.textoPhone = textoPhone;
        this.textoUser = textoUser;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListitemUsersBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the view detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListitemUsersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false. When attachToParent is true the code calls addView on
        // parent itself, so parent must not be null in that case.
        View root = inflater.inflate(R.layout.listitem_users, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListitemUsersBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root view itself is the main holder.
            LinearLayout MainHolder = (LinearLayout) rootView;

            // The root cast above comes first, so a root that is not a LinearLayout fails with a
            // ClassCastException before this lookup runs.
            id = R.id.image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.texto_phone;
            TextView textoPhone = ViewBindings.findChildViewById(rootView, id);
            if (textoPhone == null) {
                break missingId;
            }

            id = R.id.texto_user;
            TextView textoUser = ViewBindings.findChildViewById(rootView, id);
            if (textoUser == null) {
                break missingId;
            }

            // The same root is passed both as rootView and as MainHolder, so both fields refer to
            // one view.
            return new ListitemUsersBinding((LinearLayout) rootView, MainHolder, imageView,
                    textoPhone, textoUser);
        }
        // Reached only after a break, with id holding R.id.image_view, R.id.texto_phone or
        // R.id.texto_user, whichever lookup failed first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
