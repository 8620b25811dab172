/*
 * Wraps the changenotificationdialog layout, whose root is a ScrollView, in an object that holds
 * typed references to its labels, check boxes, two buttons, two edit fields and preview text
 * views. Either inflate overload builds the view tree and hands the root to bind. bind finds every
 * child by resource id and only then calls the private constructor, so a returned instance has all
 * of its view fields filled. If the layout lacks any expected id, bind throws rather than
 * returning a partial binding. The fields are final and set once, so callers read views from the
 * binding instead of searching the tree themselves.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class ChangenotificationdialogBinding implements ViewBinding {
    /**
     * Same object as scroller. getRoot returns it typed as ScrollView, so callers can use it
     * without a cast.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final LinearLayout AddContactLayout;

    @NonNull
    public final RelativeLayout LayoutNotificationSound;

    @NonNull
    public final RelativeLayout LayoutNotificationVibration;

    @NonNull
    public final LinearLayout LinearLayout01;

    @NonNull
    public final TextView TextView01;

    @NonNull
    public final TextView TextViewEditNotificationText;

    @NonNull
    public final TextView TextViewLabelNotificationTitle;

    @NonNull
    public final Button buttonChangeIcon;

    @NonNull
    public final Button buttonDefault;

    @NonNull
    public final CheckBox changeNotificationSoundCb;

    @NonNull
    public final TextView changeNotificationSubTv;

    @NonNull
    public final CheckBox changeNotificationVibrateCb;

    @NonNull
    public final TextView changeNotificationVibrateTv;

    @NonNull
    public final EditText editTextNotificationText;

    @NonNull
    public final EditText editTextNotificationTitle;

    /**
     * Not looked up by id: bind fills it with the root view itself, so this field and getRoot
     * refer to one ScrollView.
     */
    @NonNull
    public final ScrollView scroller;

    @NonNull
    public final TextView textViewHint;

    @NonNull
    public final TextView textViewNotificationTextPreview;

    @NonNull
    public final TextView textViewNotificationTitlePreview;

    /**
     * Only bind calls this, and only after every lookup has returned a view, so each argument is
     * non-null. The argument order must match the order in which bind passes them.
     */
    private ChangenotificationdialogBinding(@NonNull ScrollView rootView,
            @NonNull LinearLayout AddContactLayout,
            @NonNull RelativeLayout LayoutNotificationSound,
            @NonNull RelativeLayout LayoutNotificationVibration,
            @NonNull LinearLayout LinearLayout01,
            @NonNull TextView TextView01,
            @NonNull TextView TextViewEditNotificationText,
            @NonNull TextView TextViewLabelNotificationTitle, @NonNull Button buttonChangeIcon,
            @NonNull Button buttonDefault, @NonNull CheckBox changeNotificationSoundCb,
            @NonNull TextView changeNotificationSubTv,
            @NonNull CheckBox changeNotificationVibrateCb,
            @NonNull TextView changeNotificationVibrateTv,
            @NonNull EditText editTextNotificationText, @NonNull EditText editTextNotificationTitle,
            @NonNull ScrollView scroller, @NonNull TextView textViewHint,
            @NonNull TextView textViewNotificationTextPreview,
            @NonNull TextView textViewNotificationTitlePreview) {
        this.rootView = rootView;
        this.AddContactLayout = AddContactLayout;
        this.LayoutNotificationSound = LayoutNotificationSound;
        this.LayoutNotificationVibration = LayoutNotificationVibration;
        this.LinearLayout01 = LinearLayout01;
        this.TextView01 = TextView01;
        this.TextViewEditNotificationText = TextViewEditNotificationText;
        this.TextViewLabelNotificationTitle = TextViewLabelNotificationTitle;
        this.buttonChangeIcon = buttonChangeIcon;
        this.buttonDefault = buttonDefault;
        this.changeNotificationSoundCb = changeNotificationSoundCb;
        this.changeNotificationSubTv = changeNotificationSubTv;
        this.changeNotificationVibrateCb = changeNotificationVibrateCb;
        this.changeNotificationVibrateTv = changeNotificationVibrateTv;
        this.editTextNotificationText = editTextNotificationText;
        this.editTextNotificationTitle = editTextNotificationTitle;
        this.scroller = scroller;
        this.textViewHint = textViewHint;
        this.textViewNotificationTextPreview = textViewNotificationTextPreview;
        this.textViewNotificationTitlePreview = textViewNotificationTitlePreview;
    }

    /**
     * Returns the outermost view of the inflated tree, which is the view to attach or display, as
     * required by ViewBinding.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container. Use the
     * three-argument overload when the parent is known.
     */
    @NonNull
    public static ChangenotificationdialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed to the inflater with attachToRoot false, so the root gets layout params
     * suited to that parent but is not yet added to it.
     */
    @NonNull
    public static ChangenotificationdialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.changenotificationdialog, parent, false);
        // The root is added by hand only when attachToParent is true. In that case parent must not
        // be null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // Child lookups run on the fresh root before the caller sees the binding, so a mismatch
        // between layout and class fails right at inflation.
        return bind(root);
    }

    @NonNull
    public static ChangenotificationdialogBinding bind(@NonNull View rootView) {
        // Each step assigns the id it is about to search for, so after a break this variable names
        // exactly the view that was not found.
        int id;
        // Labeled block: a failed lookup breaks out to the error path below it, while full success
        // returns from inside it. The code after the block therefore runs only on failure.
        missingId: {
            id = R.id.AddContactLayout;
            // findChildViewById returns null, not an exception, when no descendant has the id. The
            // typed local expects a LinearLayout; a view of another type with this id throws
            // ClassCastException here.
            LinearLayout AddContactLayout = ViewBindings.findChildViewById(rootView, id);
            if (AddContactLayout == null) {
                break missingId;
            }

            id = R.id.LayoutNotificationSound;
            RelativeLayout LayoutNotificationSound = ViewBindings.findChildViewById(rootView, id);
            if (LayoutNotificationSound == null) {
                break missingId;
            }

            id = R.id.LayoutNotificationVibration;
            RelativeLayout LayoutNotificationVibration = ViewBindings.findChildViewById(rootView, id);
            if (LayoutNotificationVibration == null) {
                break missingId;
            }

            id = R.id.LinearLayout01;
            LinearLayout LinearLayout01 = ViewBindings.findChildViewById(rootView, id);
            if (LinearLayout01 == null) {
                break missingId;
            }

            id = R.id.TextView01;
            TextView TextView01 = ViewBindings.findChildViewById(rootView, id);
            if (TextView01 == null) {
                break missingId;
            }

            id = R.id.TextViewEditNotificationText;
            TextView TextViewEditNotificationText = ViewBindings.findChildViewById(rootView, id);
            if (TextViewEditNotificationText == null) {
                break missingId;
            }

            id = R.id.TextViewLabelNotificationTitle;
            TextView TextViewLabelNotificationTitle = ViewBindings.findChildViewById(rootView, id);
            if (TextViewLabelNotificationTitle == null) {
                break missingId;
            }

            id = R.id.buttonChangeIcon;
            Button buttonChangeIcon = ViewBindings.findChildViewById(rootView, id);
            if (buttonChangeIcon == null) {
                break missingId;
            }

            id = R.id.buttonDefault;
            Button buttonDefault = ViewBindings.findChildViewById(rootView, id);
            if (buttonDefault == null) {
                break missingId;
            }

            // From here on the resource ids are snake_case (change_notification_sound_cb) while
            // the fields are camelCase (changeNotificationSoundCb). The R.id names must match the
            // layout's ids exactly.
            id = R.id.change_notification_sound_cb;
            CheckBox changeNotificationSoundCb = ViewBindings.findChildViewById(rootView, id);
            if (changeNotificationSoundCb == null) {
                break missingId;
            }

            id = R.id.change_notification_sub_tv;
            TextView changeNotificationSubTv = ViewBindings.findChildViewById(rootView, id);
            if (changeNotificationSubTv == null) {
                break missingId;
            }

            id = R.id.change_notification_vibrate_cb;
            CheckBox changeNotificationVibrateCb = ViewBindings.findChildViewById(rootView, id);
            if (changeNotificationVibrateCb == null) {
                break missingId;
            }

            id = R.id.change_notification_vibrate_tv;
            TextView changeNotificationVibrateTv = ViewBindings.findChildViewById(rootView, id);
            if (changeNotificationVibrateTv == null) {
                break missingId;
            }

            id = R.id.editTextNotificationText;
            EditText editTextNotificationText = ViewBindings.findChildViewById(rootView, id);
            if (editTextNotificationText == null) {
                break missingId;
            }

            id = R.id.editTextNotificationTitle;
            EditText editTextNotificationTitle = ViewBindings.findChildViewById(rootView, id);
            if (editTextNotificationTitle == null) {
                break missingId;
            }

            // The cast runs only after fifteen successful lookups. A root of the wrong type is
            // therefore reported as ClassCastException only when every earlier id was found; an
            // earlier missing id produces the NullPointerException below instead.
            ScrollView scroller = (ScrollView) rootView;

            id = R.id.textViewHint;
            TextView textViewHint = ViewBindings.findChildViewById(rootView, id);
            if (textViewHint == null) {
                break missingId;
            }

            id = R.id.textViewNotificationTextPreview;
            TextView textViewNotificationTextPreview = ViewBindings.findChildViewById(rootView, id);
            if (textViewNotificationTextPreview == null) {
                break missingId;
            }

            id = R.id.textViewNotificationTitlePreview;
            TextView textViewNotificationTitlePreview = ViewBindings.findChildViewById(rootView, id);
            if (textViewNotificationTitlePreview == null) {
                break missingId;
            }

            // The root is passed both as rootView and as scroller, so the two fields alias one
            // view.
            return new ChangenotificationdialogBinding((ScrollView) rootView, AddContactLayout,
                    LayoutNotificationSound, LayoutNotificationVibration, LinearLayout01, TextView01,
                    TextViewEditNotificationText, TextViewLabelNotificationTitle, buttonChangeIcon,
                    buttonDefault, changeNotificationSoundCb, changeNotificationSubTv,
                    changeNotificationVibrateCb, changeNotificationVibrateTv, editTextNotificationText,
                    editTextNotificationTitle, scroller, textViewHint, textViewNotificationTextPreview,
                    textViewNotificationTitlePreview);
        }
        // Turns the numeric id into its full resource name of the form package:id/entry. For
        // example, a missing buttonDefault yields a message ending in id/buttonDefault.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view throws, so bind never returns a binding whose @NonNull fields hold null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
