/*
 * Wraps the custom_alert_dialog layout, a LinearLayout holding title, message and icon views, a
 * scroller, a list view, a check box, a button layout and negative and positive buttons. Either
 * inflate overload feeds its root to bind, which finds the children by id in a fixed order. On the
 * first miss, bind breaks to one error path and throws with that id's resource name. The root is
 * stored twice, as rootView and as layoutAlertDialog, so both name the same LinearLayout.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class CustomAlertDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout buttonLayout;

    @NonNull
    public final Button buttonNegativeButton;

    @NonNull
    public final Button buttonPositiveButton;

    @NonNull
    public final CheckBox checkBoxShowDialog;

    @NonNull
    public final ImageView imageViewIcon;

    /**
     * Not looked up by id but set to the root itself, so this field and getRoot return one view.
     */
    @NonNull
    public final LinearLayout layoutAlertDialog;

    @NonNull
    public final ListView listView;

    /**
     * Unlike the root alias, this ScrollView is a child found by R.id.scroller, so it is a view
     * distinct from the root.
     */
    @NonNull
    public final ScrollView scroller;

    @NonNull
    public final TextView textViewMessage;

    @NonNull
    public final TextView textViewTitle;

    /**
     * Only bind calls this. It passes the root twice, as rootView and as layoutAlertDialog, along
     * with every child it found.
     */
    private CustomAlertDialogBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout buttonLayout, @NonNull Button buttonNegativeButton,
            @NonNull Button buttonPositiveButton, @NonNull CheckBox checkBoxShowDialog,
            @NonNull ImageView imageViewIcon, @NonNull LinearLayout layoutAlertDialog,
            @NonNull ListView listView, @NonNull ScrollView scroller,
            @NonNull TextView textViewMessage, @NonNull TextView textViewTitle) {
        this.rootView = rootView;
        this.buttonLayout = buttonLayout;
        this.buttonNegativeButton = buttonNegativeButton;
        this.buttonPositiveButton = buttonPositiveButton;
        this.checkBoxShowDialog = checkBoxShowDialog;
        this.imageViewIcon = imageViewIcon;
        this.layoutAlertDialog = layoutAlertDialog;
        this.listView = listView;
        this.scroller = scroller;
        this.textViewMessage = textViewMessage;
        this.textViewTitle = textViewTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false, so the parent only supplies layout params. The root
        // joins parent only through the addView below, which fails on a null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.custom_alert_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomAlertDialogBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so a break leaves it on the missing view. For example, if
        // only checkBoxShowDialog is absent, the first three lookups succeed, the fourth breaks,
        // and the message names checkBoxShowDialog.
        missingId: {
            id = R.id.buttonLayout;
            LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }

            id = R.id.buttonNegativeButton;
            Button buttonNegativeButton = ViewBindings.findChildViewById(rootView, id);
            if (buttonNegativeButton == null) {
                break missingId;
            }

            id = R.id.buttonPositiveButton;
            Button buttonPositiveButton = ViewBindings.findChildViewById(rootView, id);
            if (buttonPositiveButton == null) {
                break missingId;
            }

            id = R.id.checkBoxShowDialog;
            CheckBox checkBoxShowDialog = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxShowDialog == null) {
                break missingId;
            }

            id = R.id.imageViewIcon;
            ImageView imageViewIcon = ViewBindings.findChildViewById(rootView, id);
            if (imageViewIcon == null) {
                break missingId;
            }

            // Taken by a cast between the lookups. A wrong root type throws ClassCastException
            // here only when the five earlier lookups succeeded; otherwise the missing-id error
            // comes first.
            LinearLayout layoutAlertDialog = (LinearLayout) rootView;

            id = R.id.listView;
            ListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.scroller;
            ScrollView scroller = ViewBindings.findChildViewById(rootView, id);
            if (scroller == null) {
                break missingId;
            }

            id = R.id.textViewMessage;
            TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
            if (textViewMessage == null) {
                break missingId;
            }

            id = R.id.textViewTitle;
            TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewTitle == null) {
                break missingId;
            }

            // This root cast repeats the earlier one, so both fields refer to the same
            // LinearLayout.
            return new CustomAlertDialogBinding((LinearLayout) rootView, buttonLayout,
                    buttonNegativeButton, buttonPositiveButton, checkBoxShowDialog, imageViewIcon,
                    layoutAlertDialog, listView, scroller, textViewMessage, textViewTitle);
        }
        // getResourceName yields a full name of the form package:id/entry, which is appended to
        // the message's fixed prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
