/*
 * Binds the settings_content_layout screen by finding five included sections under its
 * ConstraintLayout root and binding each with its own binding class. Callers then reach nested
 * views through chained fields, such as settingsCallSection.textViewCallsTitle. bind handles the
 * sections in a fixed order, binding each one as soon as its container is found, and then either
 * returns the composed binding or throws.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class SettingsContentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The fields hold child bindings rather than raw views, so each included layout's own views are
   * reached one level down.
   */
  @NonNull
  public final BlockingOptionsSectionBinding blockingOptionsSection;

  @NonNull
  public final SettingsCallSectionBinding settingsCallSection;

  @NonNull
  public final SettingsDateformatSectionBinding settingsDateformatSection;

  @NonNull
  public final SettingsInformationSectionBinding settingsInformationSection;

  @NonNull
  public final MainToolbarBinding settingsToolbar;

  private SettingsContentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlockingOptionsSectionBinding blockingOptionsSection,
      @NonNull SettingsCallSectionBinding settingsCallSection,
      @NonNull SettingsDateformatSectionBinding settingsDateformatSection,
      @NonNull SettingsInformationSectionBinding settingsInformationSection,
      @NonNull MainToolbarBinding settingsToolbar) {
    this.rootView = rootView;
    this.blockingOptionsSection = blockingOptionsSection;
    this.settingsCallSection = settingsCallSection;
    this.settingsDateformatSection = settingsDateformatSection;
    this.settingsInformationSection = settingsInformationSection;
    this.settingsToolbar = settingsToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsContentLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.blocking_options_section;
      // Found as a plain View and then handed to that section's bind, which does that section's
      // own lookups.
      View blockingOptionsSection = ViewBindings.findChildViewById(rootView, id);
      if (blockingOptionsSection == null) {
        break missingId;
      }
      // The section is bound before the next outer lookup, so any exception from this inner bind
      // stops the remaining sections from being looked up.
      BlockingOptionsSectionBinding binding_blockingOptionsSection = BlockingOptionsSectionBinding.bind(blockingOptionsSection);

      id = R.id.settings_call_section;
      View settingsCallSection = ViewBindings.findChildViewById(rootView, id);
      if (settingsCallSection == null) {
        break missingId;
      }
      // SettingsCallSectionBinding.bind throws its own NullPointerException for a missing inner
      // view such as textView_callsTitle before settings_dateformat_section is even looked up.
      // That error bypasses the missingId block below and names the inner id.
      SettingsCallSectionBinding binding_settingsCallSection = SettingsCallSectionBinding.bind(settingsCallSection);

      id = R.id.settings_dateformat_section;
      View settingsDateformatSection = ViewBindings.findChildViewById(rootView, id);
      if (settingsDateformatSection == null) {
        break missingId;
      }
      SettingsDateformatSectionBinding binding_settingsDateformatSection = SettingsDateformatSectionBinding.bind(settingsDateformatSection);

      id = R.id.settings_information_section;
      View settingsInformationSection = ViewBindings.findChildViewById(rootView, id);
      if (settingsInformationSection == null) {
        break missingId;
      }
      SettingsInformationSectionBinding binding_settingsInformationSection = SettingsInformationSectionBinding.bind(settingsInformationSection);

      // The toolbar comes last, so a missing settings_toolbar is reported only after all four
      // sections above were found and bound.
      id = R.id.settings_toolbar;
      View settingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (settingsToolbar == null) {
        break missingId;
      }
      MainToolbarBinding binding_settingsToolbar = MainToolbarBinding.bind(settingsToolbar);

      // Reached only when all five sections were found and bound. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new SettingsContentLayoutBinding((ConstraintLayout) rootView,
          binding_blockingOptionsSection, binding_settingsCallSection,
          binding_settingsDateformatSection, binding_settingsInformationSection,
          binding_settingsToolbar);
    }
    // Only reached for the five outer ids; the message names whichever section container was
    // absent first, for example id/settings_call_section.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
