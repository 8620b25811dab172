/*
 * Wraps the country_spinner_layout layout, a LinearLayout with two text views for a country code
 * and a country name. inflate passes the new root to bind, which finds both views by id, the code
 * view first. bind throws naming the first id it cannot find; only after both are found is the
 * root cast and the binding built.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class CountrySpinnerLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found under the resource id textView_countryCode; the field name drops the underscore.
     */
    @NonNull
    public final TextView textViewCountryCode;

    @NonNull
    public final TextView textViewCountryName;

    private CountrySpinnerLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull TextView textViewCountryCode, @NonNull TextView textViewCountryName) {
        this.rootView = rootView;
        this.textViewCountryCode = textViewCountryCode;
        this.textViewCountryName = textViewCountryName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CountrySpinnerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CountrySpinnerLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false, so parent only supplies layout params. The root joins
        // parent through the addView below, which needs parent to be non-null when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.country_spinner_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CountrySpinnerLayoutBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks here to the throw below, with id still set to the failing
        // resource. For example, if the layout has textView_countryCode but lacks
        // textView_countryName, the block ends with id equal to R.id.textView_countryName and the
        // message names that id.
        missingId: {
            id = R.id.textView_countryCode;
            TextView textViewCountryCode = ViewBindings.findChildViewById(rootView, id);
            if (textViewCountryCode == null) {
                break missingId;
            }

            id = R.id.textView_countryName;
            TextView textViewCountryName = ViewBindings.findChildViewById(rootView, id);
            if (textViewCountryName == null) {
                break missingId;
            }

            return new CountrySpinnerLayoutBinding((LinearLayout) rootView,
                    textViewCountryCode, textViewCountryName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
