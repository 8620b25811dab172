/*
 * Binds dnd_chosen_location_bottomsheet, a LinearLayout root holding an ImageView arrow, a
 * LinearLayout button, a RecyclerView, a LinearLayout for empty places and two TextViews. The root
 * is also exposed as chosenLocationsBottomSheet. inflate passes the built tree to bind, which
 * resolves the six children in a fixed order and throws an exception naming the first absent id,
 * so a returned binding has every field non-null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class DndChosenLocationBottomsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bottomSheetArrow;

  /**
   * This is the same object as rootView. bind obtains it by casting the root, not by a lookup, so
   * it is never reported as missing.
   */
  @NonNull
  public final LinearLayout chosenLocationsBottomSheet;

  @NonNull
  public final LinearLayout chosenLocationsBtn;

  /**
   * This binding only locates the RecyclerView. Any adapter for it is set by the code that uses
   * the binding.
   */
  @NonNull
  public final RecyclerView chosenLocationsRecyclerview;

  @NonNull
  public final LinearLayout emptyPlacesLinear;

  @NonNull
  public final TextView emptyPlacesTextview;

  @NonNull
  public final TextView emptyPlacesTextview1;

  private DndChosenLocationBottomsheetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bottomSheetArrow, @NonNull LinearLayout chosenLocationsBottomSheet,
      @NonNull LinearLayout chosenLocationsBtn,
      @NonNull RecyclerView chosenLocationsRecyclerview,
      @NonNull LinearLayout emptyPlacesLinear, @NonNull TextView emptyPlacesTextview,
      @NonNull TextView emptyPlacesTextview1) {
    this.rootView = rootView;
    this.bottomSheetArrow = bottomSheetArrow;
    this.chosenLocationsBottomSheet = chosenLocationsBottomSheet;
    this.chosenLocationsBtn = chosenLocationsBtn;
    this.chosenLocationsRecyclerview = chosenLocationsRecyclerview;
    this.emptyPlacesLinear = emptyPlacesLinear;
    this.emptyPlacesTextview = emptyPlacesTextview;
    this.emptyPlacesTextview1 = emptyPlacesTextview1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DndChosenLocationBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach. The caller must place the returned LinearLayout itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DndChosenLocationBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so bind receives the inflated root rather than the parent. attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.dnd_chosen_location_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DndChosenLocationBottomsheetBinding bind(@NonNull View rootView) {
    // id always holds the id of the latest search, so leaving the block reports exactly the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.bottom_sheet_arrow;
      ImageView bottomSheetArrow = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetArrow == null) {
        break missingId;
      }

      // The root needs no lookup, so this cast sits between searches. If bottom_sheet_arrow is
      // missing, the missing-view exception is thrown before the cast. If the arrow is found and
      // the root is not a LinearLayout, ClassCastException is thrown here.
      LinearLayout chosenLocationsBottomSheet = (LinearLayout) rootView;

      id = R.id.chosen_locations_btn;
      LinearLayout chosenLocationsBtn = ViewBindings.findChildViewById(rootView, id);
      if (chosenLocationsBtn == null) {
        break missingId;
      }

      id = R.id.chosen_locations_recyclerview;
      RecyclerView chosenLocationsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (chosenLocationsRecyclerview == null) {
        break missingId;
      }

      id = R.id.empty_places_linear;
      LinearLayout emptyPlacesLinear = ViewBindings.findChildViewById(rootView, id);
      if (emptyPlacesLinear == null) {
        break missingId;
      }

      id = R.id.empty_places_textview;
      TextView emptyPlacesTextview = ViewBindings.findChildViewById(rootView, id);
      if (emptyPlacesTextview == null) {
        break missingId;
      }

      // This is the last check. For example, if only empty_places_textview1 is missing, the five
      // earlier lookups succeed and the message names that id.
      id = R.id.empty_places_textview1;
      TextView emptyPlacesTextview1 = ViewBindings.findChildViewById(rootView, id);
      if (emptyPlacesTextview1 == null) {
        break missingId;
      }

      // The root is cast a second time for rootView. It is the same object already stored as
      // chosenLocationsBottomSheet.
      return new DndChosenLocationBottomsheetBinding((LinearLayout) rootView, bottomSheetArrow,
          chosenLocationsBottomSheet, chosenLocationsBtn, chosenLocationsRecyclerview,
          emptyPlacesLinear, emptyPlacesTextview, emptyPlacesTextview1);
    }
    // getResourceName turns the failing id into a package:type/name string, for example ending in
    // id/chosen_locations_recyclerview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
