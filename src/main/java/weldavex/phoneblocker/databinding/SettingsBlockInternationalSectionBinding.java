/*
 * Binds the views of the settings_block_international_section layout to typed fields, so callers
 * reach a country search box, an accepted-countries card, two linear layouts, a selected-countries
 * list and three text views without doing their own lookups. Both inflate overloads end in bind.
 * bind fetches every required child by id in a fixed order and then either builds the object or
 * throws. The fields are final and are set once by the private constructor, which only bind calls,
 * so a binding always holds views from a single tree.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class SettingsBlockInternationalSectionBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is kept private and handed out through getRoot, and bind requires
   * it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteSearchCountry;

  @NonNull
  public final CardView cardViewAcceptedCountries;

  @NonNull
  public final LinearLayout linearLayoutChooseInternationalNum;

  @NonNull
  public final LinearLayout linearLayoutRememberAddCountry;

  @NonNull
  public final RecyclerView recyclerViewSelectedCountries;

  @NonNull
  public final TextView textViewAcceptCallsCountryLimit;

  @NonNull
  public final TextView textViewBlockInternational;

  @NonNull
  public final TextView textViewBlockInternationalDesc;

  private SettingsBlockInternationalSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoCompleteTextView autoCompleteSearchCountry,
      @NonNull CardView cardViewAcceptedCountries,
      @NonNull LinearLayout linearLayoutChooseInternationalNum,
      @NonNull LinearLayout linearLayoutRememberAddCountry,
      @NonNull RecyclerView recyclerViewSelectedCountries,
      @NonNull TextView textViewAcceptCallsCountryLimit, @NonNull TextView textViewBlockInternational,
      @NonNull TextView textViewBlockInternationalDesc) {
    this.rootView = rootView;
    this.autoCompleteSearchCountry = autoCompleteSearchCountry;
    this.cardViewAcceptedCountries = cardViewAcceptedCountries;
    this.linearLayoutChooseInternationalNum = linearLayoutChooseInternationalNum;
    this.linearLayoutRememberAddCountry = linearLayoutRememberAddCountry;
    this.recyclerViewSelectedCountries = recyclerViewSelectedCountries;
    this.textViewAcceptCallsCountryLimit = textViewAcceptCallsCountryLimit;
    this.textViewBlockInternational = textViewBlockInternational;
    this.textViewBlockInternationalDesc = textViewBlockInternationalDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBlockInternationalSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no layout params from a parent
    // and the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBlockInternationalSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always false for attaching, so the inflater can derive the root's layout
    // params from parent while the add happens below under this method's control.
    View root = inflater.inflate(R.layout.settings_block_international_section, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBlockInternationalSectionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // Lookups run in this order and id is overwritten before each one, so a break leaves id
      // naming the first view that was missing; views after it are not checked.
      id = R.id.autoComplete_SearchCountry;
      // ViewBindings.findChildViewById searches the views below rootView, so a match on rootView
      // itself does not count.
      AutoCompleteTextView autoCompleteSearchCountry = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteSearchCountry == null) {
        break missingId;
      }

      id = R.id.cardView_acceptedCountries;
      CardView cardViewAcceptedCountries = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAcceptedCountries == null) {
        break missingId;
      }

      id = R.id.linearLayout_chooseInternationalNum;
      LinearLayout linearLayoutChooseInternationalNum = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutChooseInternationalNum == null) {
        break missingId;
      }

      id = R.id.linearLayout_rememberAddCountry;
      LinearLayout linearLayoutRememberAddCountry = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRememberAddCountry == null) {
        break missingId;
      }

      id = R.id.recyclerView_selectedCountries;
      RecyclerView recyclerViewSelectedCountries = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSelectedCountries == null) {
        break missingId;
      }

      id = R.id.textView_acceptCallsCountryLimit;
      TextView textViewAcceptCallsCountryLimit = ViewBindings.findChildViewById(rootView, id);
      if (textViewAcceptCallsCountryLimit == null) {
        break missingId;
      }

      id = R.id.textView_blockInternational;
      TextView textViewBlockInternational = ViewBindings.findChildViewById(rootView, id);
      if (textViewBlockInternational == null) {
        break missingId;
      }

      id = R.id.textView_blockInternationalDesc;
      TextView textViewBlockInternationalDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewBlockInternationalDesc == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, for example when
      // bind is handed a view other than this layout's root.
      return new SettingsBlockInternationalSectionBinding((ConstraintLayout) rootView,
          autoCompleteSearchCountry, cardViewAcceptedCountries, linearLayoutChooseInternationalNum,
          linearLayoutRememberAddCountry, recyclerViewSelectedCountries,
          textViewAcceptCallsCountryLimit, textViewBlockInternational, textViewBlockInternationalDesc);
    }
    // getResourceName turns the numeric id into a package:type/name string, so a missing card view
    // yields a message ending in id/cardView_acceptedCountries.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get an exception instead of a partly filled binding; bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
