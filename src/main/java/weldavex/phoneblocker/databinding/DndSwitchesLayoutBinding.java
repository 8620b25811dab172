/*
 * Gathers the views of the do-not-disturb switch layout into final fields: two switches, two text
 * views and two inner LinearLayouts, all inside a LinearLayout root. inflate builds the layout and
 * then calls bind, or callers call bind on a view they already hold. bind resolves each child by
 * id once and passes them to the private constructor. A missing child, or a root that is not a
 * LinearLayout, makes bind throw, so a returned binding has every field set.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class DndSwitchesLayoutBinding implements ViewBinding {
  /**
   * Same object as linearDnd, because bind passes the root view for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dndLocationLinearlayout;

  @NonNull
  public final LinearLayout dndNormalLinearlayout;

  @NonNull
  public final LinearLayout linearDnd;

  @NonNull
  public final Switch switchDndLocation;

  @NonNull
  public final Switch switchDonotDisturb;

  @NonNull
  public final TextView textDndLocation;

  @NonNull
  public final TextView textViewDonotDisturb;

  /**
   * Only bind calls this, after it has checked every argument for null, so each public field stays
   * non-null for the life of the binding.
   */
  private DndSwitchesLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dndLocationLinearlayout, @NonNull LinearLayout dndNormalLinearlayout,
      @NonNull LinearLayout linearDnd, @NonNull Switch switchDndLocation,
      @NonNull Switch switchDonotDisturb, @NonNull TextView textDndLocation,
      @NonNull TextView textViewDonotDisturb) {
    this.rootView = rootView;
    this.dndLocationLinearlayout = dndLocationLinearlayout;
    this.dndNormalLinearlayout = dndNormalLinearlayout;
    this.linearDnd = linearDnd;
    this.switchDndLocation = switchDndLocation;
    this.switchDonotDisturb = switchDonotDisturb;
    this.textDndLocation = textDndLocation;
    this.textViewDonotDisturb = textViewDonotDisturb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DndSwitchesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root comes back detached, and layout parameters written
    // on its root tag are not fitted to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DndSwitchesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the addView below does the attaching instead,
    // so bind still gets the layout's own root rather than the parent. parent must be non-null
    // whenever attachToParent is true, or addView fails with a NullPointerException.
    View root = inflater.inflate(R.layout.dnd_switches_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DndSwitchesLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.dnd_location_linearlayout;
      LinearLayout dndLocationLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (dndLocationLinearlayout == null) {
        break missingId;
      }

      id = R.id.dnd_normal_linearlayout;
      LinearLayout dndNormalLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (dndNormalLinearlayout == null) {
        break missingId;
      }

      // The root itself is this container, so it is cast rather than searched for and id is not
      // updated. A root of another type throws ClassCastException here.
      LinearLayout linearDnd = (LinearLayout) rootView;

      id = R.id.switch_dnd_location;
      Switch switchDndLocation = ViewBindings.findChildViewById(rootView, id);
      if (switchDndLocation == null) {
        break missingId;
      }

      id = R.id.switch_donotDisturb;
      Switch switchDonotDisturb = ViewBindings.findChildViewById(rootView, id);
      if (switchDonotDisturb == null) {
        break missingId;
      }

      id = R.id.text_dnd_location;
      TextView textDndLocation = ViewBindings.findChildViewById(rootView, id);
      if (textDndLocation == null) {
        break missingId;
      }

      id = R.id.textView_donotDisturb;
      TextView textViewDonotDisturb = ViewBindings.findChildViewById(rootView, id);
      if (textViewDonotDisturb == null) {
        break missingId;
      }

      return new DndSwitchesLayoutBinding((LinearLayout) rootView, dndLocationLinearlayout,
          dndNormalLinearlayout, linearDnd, switchDndLocation, switchDonotDisturb, textDndLocation,
          textViewDonotDisturb);
    }
    // For example, if both inner LinearLayouts are found but switch_dnd_location is not, id still
    // holds R.id.switch_dnd_location, and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
