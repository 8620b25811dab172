/*
 * Wraps the content_call_log layout, a ConstraintLayout holding a RecyclerView, three
 * ConstraintLayout sections, two images, three text views and a separator view. Either inflate
 * overload passes the new root to bind, which looks up each of the ten child ids in a fixed order.
 * bind throws on the first id that is absent, so a constructed binding has every field set. Unlike
 * the other binding classes here, bind checks and throws right after each lookup instead of
 * jumping to one shared error path.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class ContentCallLogBinding implements ViewBinding {
    /**
     * The ConstraintLayout at the top of the inflated tree. It is not one of the ten looked-up
     * children; bind sets it with a cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView callLogRecyclerView;

    @NonNull
    public final ConstraintLayout constraintAddContact;

    @NonNull
    public final ConstraintLayout constraintBootm;

    @NonNull
    public final ConstraintLayout constraintTypeNumber;

    @NonNull
    public final ImageView imgAddContact;

    @NonNull
    public final ImageView imgTypeNumber;

    @NonNull
    public final TextView settingText;

    @NonNull
    public final TextView textviewAddCotact;

    @NonNull
    public final TextView textviewTypeNumber;

    /**
     * Typed as plain View, so any widget that carries view_separator is accepted without a type
     * check.
     */
    @NonNull
    public final View viewSeparator;

    /**
     * Called only from bind, after all ten lookups have returned non-null views.
     */
    private ContentCallLogBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView callLogRecyclerView,
            @NonNull ConstraintLayout constraintAddContact,
            @NonNull ConstraintLayout constraintBootm,
            @NonNull ConstraintLayout constraintTypeNumber,
            @NonNull ImageView imgAddContact, @NonNull ImageView imgTypeNumber,
            @NonNull TextView settingText, @NonNull TextView textviewAddCotact,
            @NonNull TextView textviewTypeNumber, @NonNull View viewSeparator) {
        this.rootView = rootView;
        this.callLogRecyclerView = callLogRecyclerView;
        this.constraintAddContact = constraintAddContact;
        this.constraintBootm = constraintBootm;
        this.constraintTypeNumber = constraintTypeNumber;
        this.imgAddContact = imgAddContact;
        this.imgTypeNumber = imgTypeNumber;
        this.settingText = settingText;
        this.textviewAddCotact = textviewAddCotact;
        this.textviewTypeNumber = textviewTypeNumber;
        this.viewSeparator = viewSeparator;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Single-argument form: inflates with no parent, which leaves the root without container
     * layout params.
     */
    @NonNull
    public static ContentCallLogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentCallLogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. Attaching happens through the addView below, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.content_call_log, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentCallLogBinding bind(@NonNull View rootView) {
        // Each block sets id, searches the root's descendants and, on null, converts the id to a
        // name such as package:id/callLogRecyclerView before throwing. The first missing view in
        // this order is the one reported.
        int id = R.id.callLogRecyclerView;
        RecyclerView callLogRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (callLogRecyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Resource names are snake_case (constraint_add_contact) while fields are camelCase
        // (constraintAddContact). The R.id spellings, including constraint_bootm and
        // textview_add_cotact, must match the layout's ids exactly.
        id = R.id.constraint_add_contact;
        ConstraintLayout constraintAddContact = ViewBindings.findChildViewById(rootView, id);
        if (constraintAddContact == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.constraint_bootm;
        ConstraintLayout constraintBootm = ViewBindings.findChildViewById(rootView, id);
        if (constraintBootm == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.constraint_type_number;
        ConstraintLayout constraintTypeNumber = ViewBindings.findChildViewById(rootView, id);
        if (constraintTypeNumber == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.img_add_contact;
        ImageView imgAddContact = ViewBindings.findChildViewById(rootView, id);
        if (imgAddContact == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.img_type_number;
        ImageView imgTypeNumber = ViewBindings.findChildViewById(rootView, id);
        if (imgTypeNumber == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.setting_text;
        TextView settingText = ViewBindings.findChildViewById(rootView, id);
        if (settingText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.textview_add_cotact;
        TextView textviewAddCotact = ViewBindings.findChildViewById(rootView, id);
        if (textviewAddCotact == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.textview_type_number;
        TextView textviewTypeNumber = ViewBindings.findChildViewById(rootView, id);
        if (textviewTypeNumber == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.view_separator;
        View viewSeparator = ViewBindings.findChildViewById(rootView, id);
        if (viewSeparator == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast only here, after every lookup, so a missing id is reported before a
        // wrong root type would be.
        return new ContentCallLogBinding((ConstraintLayout) rootView, callLogRecyclerView,
                constraintAddContact, constraintBootm, constraintTypeNumber, imgAddContact,
                imgTypeNumber, settingText, textviewAddCotact, textviewTypeNumber, viewSeparator);
    }
}
