package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

/**
 * A view binding class for the passwordsettingsdialog.xml layout file.
 * This class provides a simpler and more efficient way to interact with views in the layout.
 */
public final class PasswordsettingsdialogBinding implements ViewBinding {

    /** The root view of the layout. */
    @NonNull
    private final ScrollView rootView;

    /** The LinearLayout that holds the dialog's content. */
    @NonNull
    public final LinearLayout AddProfileLayout;

    /** The RadioGroup for selecting the password type. */
    @NonNull
    public final RadioGroup RadioGroupPasswordType;

    /** The EditText for entering the password. */
    @NonNull
    public final EditText editTextPassword;

    /** The RadioButton for selecting a numeric password. */
    @NonNull
    public final RadioButton radioButtonNumber;

    /** The RadioButton for selecting a text password. */
    @NonNull
    public final RadioButton radioButtonText;

    /** The ScrollView that makes the content scrollable. */
    @NonNull
    public final ScrollView scroller;

    /** The TextView for the password label. */
    @NonNull
    public final TextView textViewPassword;

    /** The TextView for the password type label. */
    @NonNull
    public final TextView textViewPasswordType;

    /**
     * Private constructor for the PasswordsettingsdialogBinding class.
     *
     * @param rootView The root view of the layout.
     * @param addProfileLayout The LinearLayout that holds the dialog's content.
     * @param RadioGroupPasswordType The RadioGroup for selecting the password type.
     * @param editTextPassword The EditText for entering the password.
     * @param radioButtonNumber The RadioButton for selecting a numeric password.
     * @param radioButtonText The RadioButton for selecting a text password.
     * @param scroller The ScrollView that makes the content scrollable.
     * @param textViewPassword The TextView for the password label.
     * @param textViewPasswordType The TextView for the password type label.
     */
    private PasswordsettingsdialogBinding(@NonNull ScrollView rootView, @NonNull LinearLayout addProfileLayout,
                                         @NonNull RadioGroup RadioGroupPasswordType, @NonNull EditText editTextPassword,
                                         @NonNull RadioButton radioButtonNumber, @NonNull RadioButton radioButtonText,
                                         @NonNull ScrollView scroller, @NonNull TextView textViewPassword,
                                         @NonNull TextView textViewPasswordType) {
        // All nine arguments are non-null, because bind() calls this constructor only after every
        // lookup has succeeded. rootView and scroller are the same ScrollView object, since bind()
        // passes the root for both.
        this.rootView = rootView;
        this.AddProfileLayout = addProfileLayout;
        this.RadioGroupPasswordType = RadioGroupPasswordType;
        this.editTextPassword = editTextPassword;
        this.radioButtonNumber = radioButtonNumber;
        this.radioButtonText = radioButtonText;
        this.scroller = scroller;
        this.textViewPassword = textViewPassword;
        this.textViewPasswordType = textViewPasswordType;
    }

    /**
     * Gets the root view of the layout.
     *
     * @return The root ScrollView.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        // This returns the ScrollView that bind() received, so it is the view to add to a dialog
        // or container.
        return rootView;
    }

    /**
     * Inflates the layout and returns a `PasswordsettingsdialogBinding` instance.
     *
     * @param inflater The LayoutInflater to use.
     * @return A `PasswordsettingsdialogBinding` instance.
     */
    @NonNull
    public static PasswordsettingsdialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater drops the root's XML layout_ attributes, and the root comes
        // back detached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and returns a `PasswordsettingsdialogBinding` instance.
     *
     * @param inflater The LayoutInflater to use.
     * @param parent The parent view for the layout.
     * @param attachToParent Whether the inflated layout should be attached to the parent.
     * @return A `PasswordsettingsdialogBinding` instance.
     */
    @NonNull
    public static PasswordsettingsdialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // Passing the parent while forcing false lets the parent build layout parameters from the
        // root's XML without adding it. The addView below does the attaching. A true
        // attachToParent therefore requires a non-null parent.
        View root = inflater.inflate(R.layout.passwordsettingsdialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds a view to this class.
     *
     * @param rootView The root view to bind.
     * @return A `PasswordsettingsdialogBinding` instance.
     * @throws NullPointerException If a required view is not found.
     */
    @NonNull
    public static PasswordsettingsdialogBinding bind(@NonNull View rootView) {
        // id is declared outside the labeled block, so after any break it still holds the ID whose
        // lookup failed. The message below then names that ID.
        int id;
        missingId: {
            id = R.id.AddProfileLayout;
            // findChildViewById searches only the root's descendants, never the root itself. Its
            // result is cast to the variable's type, so a view with this ID but of another class
            // throws ClassCastException.
            LinearLayout AddProfileLayout = ViewBindings.findChildViewById(rootView, id);
            if (AddProfileLayout == null) {
                break missingId;
            }

            // The lookups run in this fixed order and stop at the first miss. When several views
            // are absent, only the earliest one in this sequence is reported.
            id = R.id.RadioGroupPasswordType;
            RadioGroup RadioGroupPasswordType = ViewBindings.findChildViewById(rootView, id);
            if (RadioGroupPasswordType == null) {
                break missingId;
            }

            id = R.id.editTextPassword;
            EditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
            if (editTextPassword == null) {
                break missingId;
            }

            id = R.id.radioButtonNumber;
            RadioButton radioButtonNumber = ViewBindings.findChildViewById(rootView, id);
            if (radioButtonNumber == null) {
                break missingId;
            }

            id = R.id.radioButtonText;
            RadioButton radioButtonText = ViewBindings.findChildViewById(rootView, id);
            if (radioButtonText == null) {
                break missingId;
            }

            // The scroller is the root itself, not a child lookup. It cannot be missing, but the
            // cast throws ClassCastException if the bound view is not a ScrollView.
            ScrollView scroller = (ScrollView) rootView;

            id = R.id.textViewPassword;
            TextView textViewPassword = ViewBindings.findChildViewById(rootView, id);
            if (textViewPassword == null) {
                break missingId;
            }

            id = R.id.textViewPasswordType;
            TextView textViewPasswordType = ViewBindings.findChildViewById(rootView, id);
            if (textViewPasswordType == null) {
                break missingId;
            }

            return new PasswordsettingsdialogBinding((ScrollView) rootView, AddProfileLayout, RadioGroupPasswordType,
                    editTextPassword, radioButtonNumber, radioButtonText, scroller, textViewPassword,
                    textViewPasswordType);
        }
        // This is reached only through a break. getResourceName turns the numeric ID into its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
