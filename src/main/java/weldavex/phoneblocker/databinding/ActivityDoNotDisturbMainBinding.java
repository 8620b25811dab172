/*
 * View binding for the activity_do_not_disturb_main layout, whose root must be a ConstraintLayout.
 * bind looks up seven children in a fixed order. Three of them, dnd_chosen_location_bottomsheet,
 * dnd_switches_layout and main_toolbar, are wrapped by their own bindings, whose bind calls can
 * throw for views missing inside them. The first missing ID aborts with a NullPointerException
 * naming it, so a partly filled binding is never built.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class ActivityDoNotDisturbMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View disabledDndLocationView;

  /**
   * A nested binding: views inside this child are reached one level deeper, through its own
   * fields.
   */
  @NonNull
  public final DndChosenLocationBottomsheetBinding dndChosenLocationBottomsheet;

  @NonNull
  public final DndSwitchesLayoutBinding dndSwitchesLayout;

  @NonNull
  public final MainToolbarBinding mainToolbar;

  /**
   * Only the container is bound; whatever fragment it hosts is not reachable through this binding.
   */
  @NonNull
  public final FragmentContainerView map;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ListView suggestionListview;

  private ActivityDoNotDisturbMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull View disabledDndLocationView,
      @NonNull DndChosenLocationBottomsheetBinding dndChosenLocationBottomsheet,
      @NonNull DndSwitchesLayoutBinding dndSwitchesLayout, @NonNull MainToolbarBinding mainToolbar,
      @NonNull FragmentContainerView map, @NonNull SearchView searchView,
      @NonNull ListView suggestionListview) {
    this.rootView = rootView;
    this.disabledDndLocationView = disabledDndLocationView;
    this.dndChosenLocationBottomsheet = dndChosenLocationBottomsheet;
    this.dndSwitchesLayout = dndSwitchesLayout;
    this.mainToolbar = mainToolbar;
    this.map = map;
    this.searchView = searchView;
    this.suggestionListview = suggestionListview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoNotDisturbMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoNotDisturbMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_do_not_disturb_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoNotDisturbMainBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom, so when several views are missing only the first in this order is
    // reported.
    missingId: {
      id = R.id.disabled_dnd_location_view;
      View disabledDndLocationView = ViewBindings.findChildViewById(rootView, id);
      if (disabledDndLocationView == null) {
        break missingId;
      }

      id = R.id.dnd_chosen_location_bottomsheet;
      // Found as a plain View, then wrapped by DndChosenLocationBottomsheetBinding.bind, which
      // checks that child's own views.
      View dndChosenLocationBottomsheet = ViewBindings.findChildViewById(rootView, id);
      if (dndChosenLocationBottomsheet == null) {
        break missingId;
      }
      DndChosenLocationBottomsheetBinding binding_dndChosenLocationBottomsheet = DndChosenLocationBottomsheetBinding.bind(dndChosenLocationBottomsheet);

      id = R.id.dnd_switches_layout;
      View dndSwitchesLayout = ViewBindings.findChildViewById(rootView, id);
      if (dndSwitchesLayout == null) {
        break missingId;
      }
      // A failure inside this nested bind throws its own exception, so the later lookups for
      // main_toolbar, map, search_view and suggestion_listview never run.
      DndSwitchesLayoutBinding binding_dndSwitchesLayout = DndSwitchesLayoutBinding.bind(dndSwitchesLayout);

      id = R.id.main_toolbar;
      View mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }
      // The same pattern for the toolbar child; MainToolbarBinding.bind reports any view missing
      // inside it.
      MainToolbarBinding binding_mainToolbar = MainToolbarBinding.bind(mainToolbar);

      id = R.id.map;
      FragmentContainerView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.search_view;
      // The found view is returned as the androidx.appcompat SearchView, so the layout must use
      // that class or the assignment throws ClassCastException.
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.suggestion_listview;
      ListView suggestionListview = ViewBindings.findChildViewById(rootView, id);
      if (suggestionListview == null) {
        break missingId;
      }

      return new ActivityDoNotDisturbMainBinding((ConstraintLayout) rootView, disabledDndLocationView,
          binding_dndChosenLocationBottomsheet, binding_dndSwitchesLayout, binding_mainToolbar, map,
          searchView, suggestionListview);
    }
    // Reached only through a break; for example, if every earlier child was found but map was not,
    // id is R.id.map.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
