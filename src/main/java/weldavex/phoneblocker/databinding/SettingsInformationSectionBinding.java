/*
 * Wraps the information section of the settings screen, whose root is a ConstraintLayout. It
 * exposes four LinearLayout rows and seven TextViews as public final fields. Both inflate
 * overloads hand the inflated root to bind. bind looks up each of the eleven ids in a fixed order
 * and builds the object only when all are present. The first absent id becomes a
 * NullPointerException naming that resource. Callers show getRoot() and then use the fields, which
 * all refer into that one view tree.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class SettingsInformationSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutPrivacy;

  @NonNull
  public final LinearLayout linearLayoutRateUs;

  @NonNull
  public final LinearLayout linearLayoutReportIssue;

  @NonNull
  public final LinearLayout linearLayoutTermsConditions;

  @NonNull
  public final TextView textViewCallInfoSettings;

  @NonNull
  public final TextView textViewCallInfoSettingsDesc;

  @NonNull
  public final TextView textViewInformation;

  @NonNull
  public final TextView textViewPrivacy;

  @NonNull
  public final TextView textViewRateUs;

  @NonNull
  public final TextView textViewRateUsDesc;

  @NonNull
  public final TextView textViewTermsConditions;

  /**
   * Only bind calls this constructor, and it passes it only references it has already checked for
   * null. So every field of an instance points at a real view.
   */
  private SettingsInformationSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearLayoutPrivacy, @NonNull LinearLayout linearLayoutRateUs,
      @NonNull LinearLayout linearLayoutReportIssue,
      @NonNull LinearLayout linearLayoutTermsConditions,
      @NonNull TextView textViewCallInfoSettings, @NonNull TextView textViewCallInfoSettingsDesc,
      @NonNull TextView textViewInformation, @NonNull TextView textViewPrivacy,
      @NonNull TextView textViewRateUs, @NonNull TextView textViewRateUsDesc,
      @NonNull TextView textViewTermsConditions) {
    this.rootView = rootView;
    this.linearLayoutPrivacy = linearLayoutPrivacy;
    this.linearLayoutRateUs = linearLayoutRateUs;
    this.linearLayoutReportIssue = linearLayoutReportIssue;
    this.linearLayoutTermsConditions = linearLayoutTermsConditions;
    this.textViewCallInfoSettings = textViewCallInfoSettings;
    this.textViewCallInfoSettingsDesc = textViewCallInfoSettingsDesc;
    this.textViewInformation = textViewInformation;
    this.textViewPrivacy = textViewPrivacy;
    this.textViewRateUs = textViewRateUs;
    this.textViewRateUsDesc = textViewRateUsDesc;
    this.textViewTermsConditions = textViewTermsConditions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind cast from its argument, not a copy or a new
    // view.
    return rootView;
  }

  @NonNull
  public static SettingsInformationSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a detached section. It is equal to calling the three-argument overload
    // with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsInformationSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the section's own root, which bind needs. The
    // parent, when given, still supplies layout params for it.
    View root = inflater.inflate(R.layout.settings_information_section, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView, after
    // inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether or not the root was attached, the same lookups run on it, so the result does not
    // depend on the attach choice.
    return bind(root);
  }

  @NonNull
  public static SettingsInformationSectionBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view for the error.
    int id;
    // Rows are checked before text views, in the order of the field list. Only the first absent id
    // reaches the error; later lookups never run.
    missingId: {
      id = R.id.linearLayout_privacy;
      LinearLayout linearLayoutPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPrivacy == null) {
        break missingId;
      }

      id = R.id.linearLayout_rateUs;
      LinearLayout linearLayoutRateUs = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRateUs == null) {
        break missingId;
      }

      id = R.id.linearLayout_reportIssue;
      LinearLayout linearLayoutReportIssue = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutReportIssue == null) {
        break missingId;
      }

      id = R.id.linearLayout_termsConditions;
      LinearLayout linearLayoutTermsConditions = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTermsConditions == null) {
        break missingId;
      }

      // From here the lookups switch from LinearLayout to TextView. The type each local is
      // declared with must match the view in the layout, or the assignment fails with
      // ClassCastException.
      id = R.id.textView_callInfoSettings;
      TextView textViewCallInfoSettings = ViewBindings.findChildViewById(rootView, id);
      if (textViewCallInfoSettings == null) {
        break missingId;
      }

      id = R.id.textView_callInfoSettingsDesc;
      TextView textViewCallInfoSettingsDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewCallInfoSettingsDesc == null) {
        break missingId;
      }

      id = R.id.textView_information;
      TextView textViewInformation = ViewBindings.findChildViewById(rootView, id);
      if (textViewInformation == null) {
        break missingId;
      }

      id = R.id.textView_privacy;
      TextView textViewPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrivacy == null) {
        break missingId;
      }

      id = R.id.textView_rateUs;
      TextView textViewRateUs = ViewBindings.findChildViewById(rootView, id);
      if (textViewRateUs == null) {
        break missingId;
      }

      id = R.id.textView_rateUsDesc;
      TextView textViewRateUsDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewRateUsDesc == null) {
        break missingId;
      }

      id = R.id.textView_termsConditions;
      TextView textViewTermsConditions = ViewBindings.findChildViewById(rootView, id);
      if (textViewTermsConditions == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned non-null. The cast also requires the
      // layout's top view to be a ConstraintLayout.
      return new SettingsInformationSectionBinding((ConstraintLayout) rootView,
          linearLayoutPrivacy, linearLayoutRateUs, linearLayoutReportIssue,
          linearLayoutTermsConditions, textViewCallInfoSettings, textViewCallInfoSettingsDesc,
          textViewInformation, textViewPrivacy, textViewRateUs, textViewRateUsDesc,
          textViewTermsConditions);
    }
    // For example, if only linearLayout_rateUs and textView_privacy are missing, id still holds
    // linearLayout_rateUs. That id is checked first, so the message names only it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
